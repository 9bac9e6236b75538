/*
 * Injects JavaScript that clicks elements by id: #list for the list action, #left-episode for prev
 * and #right-episode for next. Each click is a synthetic HTMLEvents click that bubbles and can be
 * cancelled. onPageFinished is empty, so this class adds no recent-item saving, and prev, next and
 * list are reported available on every page.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonLezhinToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonLezhinToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        executeScript("bl_l=jQuery('#list').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        // Prev maps to the left-hand episode control and next to the right-hand one, so swapping
        // the ids would reverse the direction of the two buttons.
        executeScript("bl_l=jQuery('#left-episode').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('#right-episode').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
