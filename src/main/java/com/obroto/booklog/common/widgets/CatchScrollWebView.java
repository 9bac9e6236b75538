/*
 * WebView that reports scroll position and direction to one listener, but only while a finger is
 * on the view: onTouchEvent keeps a touch flag and onScrollChanged checks it before reporting. The
 * nested InnerWebViewClient sends non-http links to other apps and, after setClearHistory, clears
 * back history once the next page finishes loading. That client casts its view to this class, so
 * it fits only here.
 */
package com.obroto.booklog.common.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CatchScrollWebView extends WebView {

    private String TAG = this.getClass().getSimpleName();
    public OnReachedListener mOnReachedListener = null;
    public View mCaulyView;
    private int mMinDistance = 0;
    private boolean mTouched = false;
    /**
     * A scroll step must exceed 10 pixels before an up or down direction is reported.
     */
    private static int SCROLL_MINIMUM_RANGE = 10;

    /**
     * Set by setClearHistory and reset by InnerWebViewClient after it clears history.
     */
    public boolean mIsClearHistory = false;

    public CatchScrollWebView(Context context) {
        super(context);
    }

    public CatchScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CatchScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * distance is the pixel margin within which the top or bottom edge counts as reached.
     */
    public void setOnReachedListener (OnReachedListener listener, int distance) {
        mOnReachedListener = listener;
        mMinDistance = distance;
    }

    public abstract interface OnReachedListener {
        public abstract void onTopReached(View v);
        public abstract void onBottomReached(View v);
        public abstract void onMiddleReached(View v);
        public abstract void onScrollUp(View v);
        public abstract void onScrollDown(View v);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {

        // Scrolls after ACTION_UP or ACTION_CANCEL, such as flings or programmatic scrolls, report
        // nothing.
        if (!mTouched) {
            return;
        }

        if (mOnReachedListener != null) {
            // Top is tested first, so on a page shorter than the margins top wins over bottom.
            if (y <= mMinDistance) {
                mOnReachedListener.onTopReached(this);
            } else if (getContentHeight() * getScale() - (getHeight() + y) <= mMinDistance) {
                mOnReachedListener.onBottomReached(this);
            } else {
                mOnReachedListener.onMiddleReached(this);
            }
            // Steps of 10 pixels or less still fire a position callback but no direction.
            if (Math.abs(y - oldy) > SCROLL_MINIMUM_RANGE) {
                if (y > oldy) {
                    mOnReachedListener.onScrollDown(this);
                } else {
                    mOnReachedListener.onScrollUp(this);
                }
            }
        }

        super.onScrollChanged(x, y, oldx, oldy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks a gesture in progress so scrolls it causes are reported.
                mTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setClearHistory() {
        mIsClearHistory = true;
    }

    public static class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);

            // http, https로 시작하지 않는 경우엔...
            if(uri.getScheme().indexOf("http") < 0){
                // A scheme with "http" anywhere in it stays in the WebView; others, such as tel or
                // market, go to an app through ACTION_VIEW, which needs the view's context to be
                // an Activity.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ((Activity) view.getContext()).startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException activityEx) {
                    // If no app handles the link, a Play Store web URL is built from its host and
                    // query and loaded instead of the link.
                    Uri storeUri = Uri.parse(url);
                    view.loadUrl("http://play.google.com/store/apps/" + storeUri.getHost() + "?" + storeUri.getQuery());
                    return true;
                }
            }

            // false lets the WebView load http and https links itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flushes cookies to persistent storage after each page load.
            CookieSyncManager.getInstance().sync();

            // 히스토리 초기화가 필요한 경우 클리어함
            CatchScrollWebView v = (CatchScrollWebView) view;
            if (v.mIsClearHistory) {
                // Clearing after the load keeps the new page and drops only earlier entries.
                view.clearHistory();
                // Reset so only the first load after setClearHistory clears history.
                v.mIsClearHistory = false;
            }
            super.onPageFinished(view, url);
        }
    }


}
