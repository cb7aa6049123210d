/*
 * Binds WebActivity's fields and click handlers to views in the source. Three views are both
 * fields and click targets, five are fields only, and the back and read views only take clicks.
 * Every lookup is required, so a layout missing any of these ids fails at construction. Each click
 * target is also kept in a private field, and unbind nulls the activity's fields and removes all
 * five listeners, throwing if it is called twice.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View viewIvBack;

  private View viewIvShare;

  private View viewTvAddCase;

  private View viewTvRead;

  private View viewTvDownload;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, so the same view serves as both the field and the click
    // source; the description string names both uses in any error.
    view = Utils.findRequiredView(source, R.id.tv_addCase, "field 'tvAddCase' and method 'onClick'");
    target.tvAddCase = Utils.castView(view, R.id.tv_addCase, "field 'tvAddCase'", TextView.class);
    viewTvAddCase = view;
    // Every click target except the back button calls onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vBottom is kept as a plain View, so it needs no cast.
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.congView = Utils.findRequiredViewAsType(source, R.id.congView, "field 'congView'", CongView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button calls the onClick that takes no view.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read, "method 'onClick'");
    viewTvRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddCase = null;
    target.ivShare = null;
    target.tvDownload = null;
    target.vBottom = null;
    target.tvTitle = null;
    target.congView = null;
    target.layoutBottom = null;
    target.layoutTop = null;

    // Removing the listeners drops the references to the activity that they capture.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvAddCase.setOnClickListener(null);
    viewTvAddCase = null;
    viewTvRead.setOnClickListener(null);
    viewTvRead = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
  }
}
