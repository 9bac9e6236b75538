/*
 * Maps the toolbar's list, prev and next actions onto links inside the page's .nav block. Each
 * action injects JavaScript that takes the first matching element with jQuery and dispatches a
 * synthetic click event on it. onPageFinished is empty, so this class adds no recent-item saving
 * on load, and all three is-methods return true whatever the page.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonFoxtoonDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonFoxtoonDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        // The list target is the first anchor under .nav .title. The event is created with bubbles
        // and cancelable both true, so handlers attached higher in the page tree also receive it.
        executeScript("bl_l=jQuery('.nav .title a').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        executeScript("bl_l=jQuery('.nav a.prev').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('.nav a.next').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
