/*
 * Mirrors WebView page-load progress onto an optional ProgressBar. The bar is hidden once progress
 * reaches 100 and shown for any other value. Console messages and new-window requests go straight
 * to the WebChromeClient defaults. setProgressBar has to be called before progress reaches a bar;
 * until then onProgressChanged only calls super.
 */
package com.obroto.booklog.base.webview;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class MyWebChromeClient extends WebChromeClient
{
    private String          TAG = getClass().getSimpleName();
    ProgressBar             mProgressBar;
    boolean                 mIsExecuteScript;
    Activity                mActivity;
    int mOldProgress;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);

        // Without a bar from setProgressBar, progress updates are ignored here.
        if (mProgressBar == null)
            return;

        mProgressBar.setProgress(newProgress);
        if (newProgress == 100)
            mProgressBar.setVisibility(View.GONE);
        else
            mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * progressBar must not be null, because setProgress(0) is called on it right away to reset any
     * earlier progress.
     */
    public void setProgressBar(ProgressBar progressBar)
    {
        mProgressBar = progressBar;
        mProgressBar.setProgress(0);
    }
}
