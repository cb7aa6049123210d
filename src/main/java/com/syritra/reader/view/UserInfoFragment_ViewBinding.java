/*
 * Wires UserInfoFragment's widgets and click handling to an inflated view, and undoes that wiring
 * on unbind. The constructor looks up fourteen widget fields by id and stores them on the
 * fragment. It then attaches a debouncing click listener to sixteen views, each forwarding to the
 * fragment's single onClick, whose id switch chooses the action. The clickable views are also kept
 * in this object's own fields so unbind can remove their listeners. unbind may run once per
 * binding: it drops the fragment reference, nulls the widget fields, detaches every listener and
 * throws on a second call.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.UserScoreLayout;
import com.syritra.reader.layout.UserSettingLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private UserInfoFragment target;

  /**
   * This field and the view fields below keep each clickable view so unbind can clear its
   * listener; they are separate from the fragment's widget fields.
   */
  private View viewDraweeAvatar;

  private View viewTvRecharge;

  private View viewLayoutMyvip;

  private View viewIvEdit;

  private View viewTvLogin;

  private View viewLayoutMessage;

  private View viewLayoutWaiter;

  private View viewLayoutPaylog;

  private View viewLayoutSetting;

  private View viewLayoutPurchaselog;

  private View viewLayoutAutosubscribe;

  private View viewLayoutHelp;

  private View viewLayoutMyComment;

  private View viewLayoutAbout;

  private View viewLayoutService;

  private View viewLayoutInvitefriend;

  /**
   * Marked for the UI thread because it looks up views and attaches listeners to them.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description in its message, when the id is absent from
    // the layout, so a missing id fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.drawee_avatar, "field 'draweeAvatar' and method 'onClick'");
    // castView checks that the found view is a SimpleDraweeView and fails with the field
    // description otherwise.
    target.draweeAvatar = Utils.castView(view, R.id.drawee_avatar, "field 'draweeAvatar'", SimpleDraweeView.class);
    viewDraweeAvatar = view;
    // The debouncing listener drops further clicks until a posted task re-enables it, so a rapid
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for widgets that need no
    // listener.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "", ImageView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvPackyear = Utils.findRequiredViewAsType(source, R.id.tv_packyear, "field 'tvPackyear'", TextView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", RelativeLayout.class);
    target.layoutUserNo = Utils.findRequiredViewAsType(source, R.id.layout_user_no, "field 'layoutUserNo'", RelativeLayout.class);
    // Same pattern as the avatar: the fragment field is set, the listener attached, and the view
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivNewmessage = Utils.findRequiredViewAsType(source, R.id.iv_newmessage, "field 'ivNewmessage'", ImageView.class);
    target.scoreGold = Utils.findRequiredViewAsType(source, R.id.score_gold, "field 'scoreGold'", UserScoreLayout.class);
    target.scoreVolume = Utils.findRequiredViewAsType(source, R.id.score_volume, "field 'scoreVolume'", UserScoreLayout.class);
    target.scoreScore = Utils.findRequiredViewAsType(source, R.id.score_score, "field 'scoreScore'", UserScoreLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_myvip, "field 'layoutMyvip' and method 'onClick'");
    target.layoutMyvip = Utils.castView(view, R.id.layout_myvip, "field 'layoutMyvip'", UserSettingLayout.class);
    viewLayoutMyvip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    // The edit icon gets a listener but no fragment field, so only the view is kept here; the same
    // holds for every later clickable id in this constructor.
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onClick'");
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onClick'");
    viewLayoutMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_waiter, "method 'onClick'");
    viewLayoutWaiter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_paylog, "method 'onClick'");
    viewLayoutPaylog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    viewLayoutSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_purchaselog, "method 'onClick'");
    viewLayoutPurchaselog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_autosubscribe, "method 'onClick'");
    viewLayoutAutosubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onClick'");
    viewLayoutHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_comment, "method 'onClick'");
    viewLayoutMyComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
    viewLayoutAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service, "method 'onClick'");
    viewLayoutService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invitefriend, "method 'onClick'");
    viewLayoutInvitefriend = view;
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
    UserInfoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else; this null is what the guard above checks on the next call.
    this.target = null;

    // Nulling the widget fields is what makes UserInfoFragment.showUserInfo skip drawing after the
    // view is destroyed, since it checks layoutUser.
    target.draweeAvatar = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvGrade = null;
    target.tvPackyear = null;
    target.layoutUser = null;
    target.layoutUserNo = null;
    target.tvRecharge = null;
    target.ivNewmessage = null;
    target.scoreGold = null;
    target.scoreVolume = null;
    target.scoreScore = null;
    target.layoutMyvip = null;
    target.tvRank = null;

    // The fragment reuses its cached root view, so listeners are removed explicitly; otherwise
    // clicks on the old widgets would still reach onClick until the next bind replaces them.
    viewDraweeAvatar.setOnClickListener(null);
    viewDraweeAvatar = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewLayoutMyvip.setOnClickListener(null);
    viewLayoutMyvip = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewLayoutMessage.setOnClickListener(null);
    viewLayoutMessage = null;
    viewLayoutWaiter.setOnClickListener(null);
    viewLayoutWaiter = null;
    viewLayoutPaylog.setOnClickListener(null);
    viewLayoutPaylog = null;
    viewLayoutSetting.setOnClickListener(null);
    viewLayoutSetting = null;
    viewLayoutPurchaselog.setOnClickListener(null);
    viewLayoutPurchaselog = null;
    viewLayoutAutosubscribe.setOnClickListener(null);
    viewLayoutAutosubscribe = null;
    viewLayoutHelp.setOnClickListener(null);
    viewLayoutHelp = null;
    viewLayoutMyComment.setOnClickListener(null);
    viewLayoutMyComment = null;
    viewLayoutAbout.setOnClickListener(null);
    viewLayoutAbout = null;
    viewLayoutService.setOnClickListener(null);
    viewLayoutService = null;
    viewLayoutInvitefriend.setOnClickListener(null);
    viewLayoutInvitefriend = null;
  }
}
