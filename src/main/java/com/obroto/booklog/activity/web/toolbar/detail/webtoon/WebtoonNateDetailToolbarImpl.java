/*
 * Drives list, prev and next on this site's viewer by injecting JavaScript. The script takes the
 * first element with class btn_list, btn_prev or btn_next via jQuery and dispatches a synthetic
 * click that bubbles and can be cancelled. onPageFinished is empty, so this class adds no
 * recent-item saving, and all three actions are reported available.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonNateDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonNateDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
        super(fragment, view, webView, appInfo);
    }

    @Override
    public boolean isPrev() {
        return true;
    }

    @Override
    public boolean isNext() {
        return true;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void list() {
        executeScript("bl_l=jQuery('.btn_list').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        // Only the first match counts, through get(0). If the page repeats a button, for example
        // at the top and at the bottom, the one that comes first in document order is clicked.
        executeScript("bl_l=jQuery('.btn_prev').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('.btn_next').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
