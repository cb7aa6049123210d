/*
 * Binds UserSignActivity's CongView field and sends back-button clicks to the no-argument onClick,
 * then undoes both in unbind. The source view must contain both ids, or construction throws.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;

public class UserSignActivity_ViewBinding implements Unbinder {
  private UserSignActivity target;

  private View viewIvBack;

  @UiThread
  public UserSignActivity_ViewBinding(UserSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSignActivity_ViewBinding(final UserSignActivity target, View source) {
    this.target = target;

    View view;
    target.congView = Utils.findRequiredViewAsType(source, R.id.congView, "field 'congView'", CongView.class);
    // The back button is bound only for clicks; it is kept in viewIvBack only so that unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the onClick that takes no view.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, a second call to unbind throws instead of clearing again.
    this.target = null;

    target.congView = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
