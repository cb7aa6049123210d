/*
 * Shows the account page: a logged-in panel with avatar, name, sex, VIP grade, rank and three
 * score values, or a logged-out panel with zeroed scores, and routes taps on its rows to other
 * screens. onCreateView inflates the layout once and reuses the cached view afterwards. onResume
 * first paints whatever user the session holds, then subscribes to UserInfoApi and repaints when a
 * user arrives. Every repaint goes through showUserInfo, which also stores the user in the
 * userInfo field that checkLoginAndNetwork reads to gate most row taps. onDestroyView unbinds the
 * widgets, and showUserInfo skips drawing while they are null.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.syritra.reader.layout.UserScoreLayout;
import com.syritra.reader.layout.UserSettingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrenex.xlib.a.UserSession;
import com.telrenex.xlib.api.request.UserInfoApi;
import com.telrenex.xlib.api.exception.ApiException;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.event.NewUserGiftEvent;
import com.telrenex.xlib.event.RechargeEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends BaseFragment {

    @BindView(R.id.layout_user) RelativeLayout layoutUser;
    @BindView(R.id.layout_user_no) RelativeLayout layoutUserNo;
    @BindView(R.id.drawee_avatar) SimpleDraweeView draweeAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_grade) TextView tvGrade;
    @BindView(R.id.tv_rank) TextView tvRank;
    @BindView(R.id.iv_sex) ImageView ivSex;
    @BindView(R.id.tv_packyear) TextView tvPackyear;
    @BindView(R.id.tv_recharge) TextView tvRecharge;
    @BindView(R.id.iv_newmessage) ImageView ivNewmessage;
    @BindView(R.id.score_gold) UserScoreLayout scoreGold;
    @BindView(R.id.score_volume) UserScoreLayout scoreVolume;
    @BindView(R.id.score_score) UserScoreLayout scoreScore;
    @BindView(R.id.layout_myvip)
    UserSettingLayout layoutMyvip;

    /**
     * Holds the binding from the most recent ButterKnife.bind call in onCreateView; onDestroyView
     * releases it, so it must be set before the view is destroyed.
     */
    Unbinder unbinder;
    /**
     * Inflated once and kept across view destructions, so a returning fragment shows the same
     * widgets instead of inflating the layout again.
     */
    private View rootView;
    /**
     * The user last passed to showUserInfo, or null while the logged-out panel is showing;
     * checkLoginAndNetwork treats null as not logged in.
     */
    private UserInfo userInfo;

    @Override
    public String getTitle() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_userinfo, container, false);
            ButterKnife.bind(this, rootView);
            // Starts in the logged-out state; onResume repaints with the session user right after.
            showUserInfo(null);
        } else {
            // Reuse the cached view; detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View can have only one parent, and the framework throws if a child that still has
            // one is added to another container, so the old parent must release it before the view
            // is returned.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binds again on every call because onDestroyView unbinds, and unbinding nulls all bound
        // widget fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paints the cached session data at once so the screen is not empty while the refresh
        // runs; a null session user gives the logged-out panel.
        showUserInfo(UserSession.getInstance().getUserInfo());
        UserInfoApi.getInstance().subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(@NonNull UserInfo userInfo) throws Exception {
                showUserInfo(userInfo);
                // Only the exact string "1" posts the gift event; null or any other value does
                // nothing.
                if("1".equals(userInfo.getNew_user_gift())){
                    EventBus.getDefault().post(new NewUserGiftEvent());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only an ApiException clears the panel and logs the session out; any other error
                // leaves the last painted user on screen.
                if (throwable instanceof ApiException) {
                    showUserInfo(null);
                    UserSession.getInstance().logout();
                }
            }
        });
    }

    private void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Both checks matter: rootView is null before the first inflation, and layoutUser is null
        // after unbind, which can happen while a subscription callback is still pending.
        if (rootView != null && layoutUser != null) {
            if (userInfo == null) {
                layoutUser.setVisibility(View.GONE);
                layoutUserNo.setVisibility(View.VISIBLE);
                tvRecharge.setVisibility(View.GONE);
                scoreGold.setValue("0");
                scoreVolume.setValue("0");
                scoreScore.setValue("0");

                // Resets to the largest size so a smaller size chosen for a previous user's long
                // values does not carry over.
                scoreGold.setScoreSize(16);
                scoreVolume.setScoreSize(16);
                scoreScore.setScoreSize(16);

                draweeAvatar.setImageURI(Uri.parse("res://cong/" + R.drawable.user_avatar_default));
                layoutMyvip.setDesc("");
            } else {
                layoutUser.setVisibility(View.VISIBLE);
                layoutUserNo.setVisibility(View.GONE);
                tvRecharge.setVisibility(View.VISIBLE);

                scoreGold.setValue(userInfo.getGold());
                scoreVolume.setValue(userInfo.getSilver());
                scoreScore.setValue(userInfo.getScore());

                // Shrink the score text when any of the values gets long
                if (userInfo.getGold().length() <= 11 && userInfo.getSilver().length() <= 11 && userInfo.getScore().length() <= 11) {
                    // Size tiers: all three values at most 7 characters give 16; any value of 8 to
                    // 11 characters gives 14; any value over 11 gives 12. For example, gold
                    // "12345678" with short silver and score lands in the 14 tier.
                    if (userInfo.getGold().length() <= 7 && userInfo.getSilver().length() <= 7 && userInfo.getScore().length() <= 7) {
                        scoreGold.setScoreSize(16);
                        scoreVolume.setScoreSize(16);
                        scoreScore.setScoreSize(16);
                    } else {
                        scoreGold.setScoreSize(14);
                        scoreVolume.setScoreSize(14);
                        scoreScore.setScoreSize(14);
                    }
                } else {
                    scoreGold.setScoreSize(12);
                    scoreVolume.setScoreSize(12);
                    scoreScore.setScoreSize(12);
                }
                // The avatar string is parsed as given; unlike the logged-out branch, no default
                // image is used here.
                draweeAvatar.setImageURI(Uri.parse(userInfo.getAvatar()));
                tvName.setText(userInfo.getNickname());

                // Any value other than "1", including null, shows the girl icon.
                if ("1".equals(userInfo.getSex())) {
                    ivSex.setImageResource(R.drawable.user_boy);
                } else {
                    ivSex.setImageResource(R.drawable.user_girl);
                }

                if ("1".equals(userInfo.getSvip())) {
                    tvPackyear.setVisibility(View.VISIBLE);
                    tvPackyear.setText("");
                } else {
                    // INVISIBLE rather than GONE, so the badge keeps the space it takes in the
                    // layout.
                    tvPackyear.setVisibility(View.INVISIBLE);
                }

                // The grade text is still set when the view is hidden, so the "VIP0" caption
                // remains in the hidden view.
                if ("VIP0".equals(userInfo.getVip_info().getVip_now().getCaption())) {
                    tvGrade.setVisibility(View.GONE);
                } else {
                    tvGrade.setVisibility(View.VISIBLE);
                }
                tvGrade.setText(userInfo.getVip_info().getVip_now().getCaption());

                // A null rank or an empty caption hides the rank label and leaves its old text in
                // place.
                if (userInfo.getRank() == null || TextUtils.isEmpty(userInfo.getRank().getCaption())) {
                    tvRank.setVisibility(View.GONE);
                } else {
                    tvRank.setVisibility(View.VISIBLE);
                    tvRank.setText(userInfo.getRank().getCaption());
                }


                if ("1".equals(userInfo.getSvip())) {
                    // Cleared first, so a parse failure below leaves the description blank rather
                    // than showing a previous user's date.
                    layoutMyvip.setDesc("");
                    try {
                        // svip_end is read as seconds and multiplied by 1000 for milliseconds, for
                        // example "86400" becomes 86400000, then formatted as year-month-day. A
                        // non-numeric or missing value throws and is caught below.
                        String expire = TimeUtils.millis2String(Long.parseLong(userInfo.getSvip_info().getSvip_end())*1000,"yyyy-MM-dd");
                        // Puts a Chinese label for the annual membership's expiry in front of the
                        // formatted date.
                        layoutMyvip.setDesc("您的包年会员到期时间：" + expire);
                    }catch (Exception e){}
                } else {
                    layoutMyvip.setDesc("");
                }
            }
            // Runs for both panels; a missing preference counts as false and hides the new-message
            // marker.
            if (App.preferences.getBoolean("show_new_message", false)) {
                ivNewmessage.setVisibility(View.VISIBLE);
            } else {
                ivNewmessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound widget field and detaches the row click listeners; the cached rootView
        // itself is kept for the next onCreateView.
        unbinder.unbind();
    }

    /**
     * One handler for all sixteen clickable ids; the switch on the view id picks the action.
     */
    @OnClick({R.id.tv_login, R.id.drawee_avatar, R.id.tv_recharge, R.id.layout_setting, R.id.iv_edit, R.id.layout_myvip, R.id.layout_invitefriend, R.id.layout_message, R.id.layout_waiter, R.id.layout_paylog, R.id.layout_purchaselog, R.id.layout_my_comment, R.id.layout_autosubscribe, R.id.layout_help, R.id.layout_service, R.id.layout_about})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Login opens without any check.
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.iv_edit:
            // The edit icon and the avatar fall through to the same action.
            case R.id.drawee_avatar:
                // Most rows need a displayed user and a network connection. When either is
                // missing, checkLoginAndNetwork shows a toast and nothing opens.
                if (checkLoginAndNetwork()) {
                    getContext().startActivity(new Intent(getContext(), UserInfoEditActivity.class));
                }
                break;
            case R.id.tv_recharge: {
                // Recharge is only announced on the EventBus; whichever subscriber handles
                // RechargeEvent decides what happens next.
                EventBus.getDefault().post(new RechargeEvent());
                break;
            }
            case R.id.layout_setting: {
                if (checkLoginAndNetwork()) {
                    getActivity().startActivity(new Intent(getContext(), UserSettingActivity.class));
                }
                break;
            }
            case R.id.layout_myvip:
                if (checkLoginAndNetwork()) {
                    // Appends a path to the fixed base address and opens it in the in-app web
                    // screen.
                    openWebPage("https://v3.bookapp.example/".concat("app/user/vip"));
                }
                break;
            case R.id.layout_invitefriend:
                // Checks only the session, not the displayed user or the network, and gives no
                // toast when logged out.
                if(UserSession.isLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), UserInviteLogActivity.class));
                }
                break;
            case R.id.layout_message:
                if (checkLoginAndNetwork()) {
                    getContext().startActivity(new Intent(getContext(), UserMessageActivity.class));
                }
                break;
            case R.id.layout_waiter:
                // Opens without a login or network check, as do the autosubscribe, help, service
                // and about rows.
                getContext().startActivity(new Intent(getContext(), UserPushMessageActivity.class));
                break;
            case R.id.layout_paylog:
                if (checkLoginAndNetwork()) {
                    getContext().startActivity(new Intent(getContext(), UserPayLogActivity.class));
                }
                break;
            case R.id.layout_purchaselog:
                if (checkLoginAndNetwork()) {
                    // Started through the host activity, so the result for request code 101
                    // reaches that activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(new Intent(getContext(), UserPurchaseLogActivity.class), 101);
                }
                break;
            case R.id.layout_my_comment:
                if (checkLoginAndNetwork()) {
                    openWebPage("https://v3.bookapp.example/".concat("app/user/comments"));
                }
                break;
            case R.id.layout_autosubscribe:
                getActivity().startActivity(new Intent(getContext(), UserSubscribeActivity.class));
                break;
            case R.id.layout_help: {
                openWebPage("https://v3.bookapp.example/".concat("html/help.html"));
                break;
            }
            case R.id.layout_service: {
                openWebPage("https://v3.bookapp.example/".concat("app/service"));
                break;
            }
            case R.id.layout_about: {
                getActivity().startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            }
        }
    }

    private boolean checkLoginAndNetwork() {
        // Login is judged by what showUserInfo last painted, not by the session. The login check
        // runs first, so a logged-out user who is also offline sees only the first toast.
        if (userInfo == null) {
            ToastUtils.showShortToastSafe("");
            return false;
        } else if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToastSafe("");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the address to WebActivity in the "url" extra and starts it through the fragment
     * itself, while some rows start their screens through the activity.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
