package com.obroto.booklog.activity.viewer;

import android.webkit.JavascriptInterface;

/**
 * webview Java Script Interface.
 */
public final class ViewJavascriptInterface {

    /** log tag. */
    private String TAG = getClass().getSimpleName();

    /** JavascriptInterface에 사용될 패키지명. */
    public final static String JS_INTERFACE_PKG = "interface";

    ViewerFragment mFragment;

    /**
     * Page scripts call these as interface.prev() and interface.next(), the name set by
     * JS_INTERFACE_PKG. They arrive on the WebView's bridge thread, so both forward to the
     * fragment on the UI thread, where its dialog can be built.
     */
    public ViewJavascriptInterface(ViewerFragment fragment) {
        mFragment = fragment;
    }

    /** 이전화. */
    @JavascriptInterface
    public void prev() {
        mFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.prev();
            }
        });
    }

    /** 다음화. */
    @JavascriptInterface
    public void next() {
        mFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.next();
            }
        });
    }

}
