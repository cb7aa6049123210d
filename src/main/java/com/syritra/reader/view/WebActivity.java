/*
 * Shows a web page in a CongView and, when a book id is known, a bottom bar to read the book, add
 * it to the bookcase or open its downloads. The id comes from the "bookid" extra or, failing that,
 * from a "/book/detail/<digits>" part of the "url" extra. The add button's state is set from
 * ContentCache at start, after a bookcase add call, and from BookcaseEvent posts on EventBus,
 * which is registered in onCreate and unregistered in onDestroy. CongView calls back into setTitle
 * and showShareButton through WebListener.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;
import com.syritra.reader.reader.ReaderUtil;
import com.syritra.xreader.view.DownloadActivity;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.a.ContentCache;
import com.telrenex.xlib.event.BookcaseEvent;
import com.telrenex.xlib.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity implements CongView.WebListener {

    @BindView(R.id.tv_addCase)
    TextView tvAddCase;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.v_bottom)
    View vBottom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.congView)
    CongView congView;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;

    /**
     * Null, empty or "0" means no book, which hides the bottom bar; every bottom action uses this
     * id.
     */
    String bookId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        bookId = getIntent().getStringExtra("bookid");
        if (TextUtils.isEmpty(bookId)) {
            // 未传入书籍id时，从详情页地址中解析
            Pattern p = Pattern.compile(".*/book/detail/(\\d+).*");
            Matcher m = p.matcher(url);
            if (m.find()) {
                bookId = m.group(1);
            }
        }
        congView.setWebListener(this);
        congView.setUrl(url);
        updateBottomBar();

        // The cache is only checked when there is an id; otherwise the add button keeps its layout
        // state.
        if (!TextUtils.isEmpty(bookId))
            updateAddCaseState(ContentCache.contains(bookId));

        // Registered after the views are bound, because onMessageEvent updates tvAddCase.
        EventBus.getDefault().register(this);
    }

    private void updateBottomBar() {
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            vBottom.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.GONE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from sending events to the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "网页";
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookcaseEvent event) {
        // Events for other books are ignored, and the null check covers pages opened without any
        // id.
        if (bookId != null && bookId.equals(event.getBookId())) {
            updateAddCaseState(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's own history first and only leaves the activity when there
        // is none left.
        if (congView.getWebView().canGoBack()) {
            congView.getWebView().goBack();
        } else {
            finish();
        }
    }

    @OnClick({R.id.iv_share, R.id.tv_addCase, R.id.tv_read, R.id.tv_download})
    public void onClick(View view) {
        // The network check runs before all four buttons, so reading and downloading are also
        // blocked while offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToastSafe("请检查网络连接");
            return;
        }

        switch (view.getId()) {
            case R.id.tv_read:
                openReader();
                break;

            case R.id.iv_share:
                CongView.ShareContent share = congView.getShareContent();
                // Null means the page has not supplied share data yet, and the tap then does
                // nothing.
                if (share != null)
                    share(share);
                break;
            case R.id.tv_addCase:
                addToBookshelf();
                break;
            case R.id.tv_download:
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("bookid", bookId);
                startActivity(intent);
                break;
        }
    }

    private void share(CongView.ShareContent content) {
        UMWeb web = new UMWeb(content.getUrl());
        web.setTitle(content.getTitle());//标题
        web.setThumb(new UMImage(this, content.getThumb()));  //缩略图
        web.setDescription(content.getDescription());//描述

        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share clients return their results through this activity, so they must be forwarded
        // to UMShareAPI for sharing to finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void openReader() {
        ReaderUtil.INSTANCE.goToReaderActivity(this, bookId);
    }

    private void addToBookshelf() {
        // A book already in the cache only disables the button, with no network call.
        if (ContentCache.contains(bookId)) {
            updateAddCaseState(true);
            return;
        }

        BookcaseApi.add(bookId).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The result is cast to Boolean, but its value is not used: any successful
                // emission marks the book as added.
                onAdded((Boolean) o);
            }

            public void onAdded(@NonNull Boolean aBoolean) throws Exception {
                updateAddCaseState(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // ResponseTransformer has shown the failure; the button stays enabled for another try.
                updateAddCaseState(false);
            }
        });
    }

    /**
     * Passing false only enables the button again; the "已加入" text and colour from an earlier true
     * call are not reset.
     */
    private void updateAddCaseState(boolean exist) {
        tvAddCase.setEnabled(!exist);
        if (exist) {
            tvAddCase.setText("已加入");
            tvAddCase.setTextColor(getResources().getColor(R.color.descColor));
        }
    }

    @Override
    public void setTitle(String title) {
        // The page title is shown after passing through StringUtil.format.
        tvTitle.setText(StringUtil.format(title));
    }

    @Override
    public void showShareButton() {
        // The share icon appears 1000 ms after the page asks for it.
        ivShare.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivShare.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }
}
