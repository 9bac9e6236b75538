/*
 * Maps list, prev and next onto anchors inside .list_man, .prev and .next on one webtoon viewer.
 * The injected JavaScript picks the first match with jQuery and dispatches a synthetic click that
 * bubbles and can be cancelled. onPageFinished is empty, so this class adds no recent-item saving
 * on load, and all three actions are reported available.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonTtaleDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonTtaleDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        executeScript("bl_l=jQuery('.list_man a').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        // The selectors match by class, so if the page has several .prev blocks, the anchor that
        // comes first in document order is the one clicked.
        executeScript("bl_l=jQuery('.prev a').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('.next a').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
