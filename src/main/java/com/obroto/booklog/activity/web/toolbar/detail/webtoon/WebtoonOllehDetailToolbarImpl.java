/*
 * Drives list, prev and next on one webtoon viewer through injected JavaScript. Prev and next
 * dispatch a synthetic bubbling click on the first .pre_times or .nxt_times element that jQuery
 * finds. onPageFinished is empty, so this class adds no recent-item saving on load, and all three
 * actions are reported available.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonOllehDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonOllehDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        // Instead of clicking a button, list navigates to the episode-list URL built from the
        // page's global webtoonseq. It therefore depends on the page defining that variable.
        executeScript("location.href = 'http://m.webtoon.olleh.com/m/toon/timesList.kt?webtoonseq=' + webtoonseq");
    }

    @Override
    public void prev() {
        executeScript("bl_l=jQuery('.pre_times').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('.nxt_times').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
