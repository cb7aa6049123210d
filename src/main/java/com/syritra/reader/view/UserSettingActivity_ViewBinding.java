/*
 * Binds UserSettingActivity's views. It assigns tvPhone and rgLan from the source view and sends
 * clicks on six views to target.onClick through debouncing listeners. unbind reverses this once,
 * and a second call throws. Every lookup is required, so construction throws if the activity's
 * content is missing any of these ids.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  private View[] clickViews;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rgLan = Utils.findRequiredViewAsType(source, R.id.rg_lan, "field 'rgLan'", RadioGroup.class);
    // To make another view clickable, add its id here; the loop keeps each view so that unbind can
    // clear its listener.
    int[] ids = {R.id.iv_back, R.id.layout_profile, R.id.layout_mobile, R.id.layout_pass, R.id.tv_logout, R.id.layout_third};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i] = view;
      // The debouncing listener ignores further clicks in the same frame, so a quick double tap
      // runs onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call to unbind fails the check above.
    this.target = null;

    target.tvPhone = null;
    target.rgLan = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
