/*
 * Wraps a WebView in a pull-to-refresh container, so a pull reloads the page and the spinner stops
 * when any load finishes. The page's title goes to the listener. The page can also call share
 * through the cong object, which stores a ShareContent and then, on the UI thread, asks the
 * listener to show a share button; the host reads the stored content later through
 * getShareContent. The listener is optional: with none set, titles are dropped and share requests
 * only replace the stored content.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page with pull-down-to-reload. The page reaches the app through the JavaScript object
 * "cong": cong.share(url, title, thumb, description) hands over what to share.
 */
public class CongView extends SwipeRefreshLayout {

    /**
     * Callbacks to the screen that holds the view; both are called on the UI thread.
     */
    public interface WebListener {
        void setTitle(String title);

        void showShareButton();
    }

    /**
     * Holds the four values exactly as the page passed them; nothing is checked or changed.
     */
    public static class ShareContent {
        private final String url;
        private final String title;
        private final String thumb;
        private final String description;

        ShareContent(String url, String title, String thumb, String description) {
            this.url = url;
            this.title = title;
            this.thumb = thumb;
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getDescription() {
            return description;
        }
    }

    private final WebView webView;
    private WebListener webListener;
    /**
     * The most recent share request, replaced by each call to share; null until the page first
     * calls it.
     */
    private ShareContent shareContent;

    public CongView(Context context) {
        this(context, null);
    }

    public CongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // With JavaScript off, the page could not run at all and so could never reach the cong
        // object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the refresh spinner after every finished load, whether it was started by a
                // pull or by setUrl.
                setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webListener != null) {
                    webListener.setTitle(title);
                }
            }
        });
        // Only methods marked @JavascriptInterface, here just share, are callable from the page
        // under the name cong.
        webView.addJavascriptInterface(this, "cong");
        addView(webView);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void share(String url, String title, String thumb, String description) {
        // The WebView calls this on one of its own background threads, so the field is written
        // here but the listener call is posted to the UI thread.
        shareContent = new ShareContent(url, title, thumb, description);
        post(new Runnable() {
            @Override
            public void run() {
                if (webListener != null) {
                    webListener.showShareButton();
                }
            }
        });
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Disabling the layout turns off the pull gesture, so true stops reloads by pulling.
     */
    public void setStopPullDown(boolean stop) {
        setEnabled(!stop);
    }

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }
}
