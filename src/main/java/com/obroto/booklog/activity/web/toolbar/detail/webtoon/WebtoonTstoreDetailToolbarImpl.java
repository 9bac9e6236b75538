/*
 * Injects JavaScript that clicks links on one webtoon viewer, each through a synthetic click that
 * bubbles. List uses the first anchor under .wt_ing1, while prev and next use the first and last
 * items of the .wt_list list. onPageFinished is empty, so this class adds no recent-item saving,
 * and all three actions are reported available.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonTstoreDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonTstoreDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        executeScript("bl_l=jQuery('.wt_ing1 a').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        // Prev takes the anchor in the first li and next takes the one in the last li. Both
        // therefore depend on the order of items in .wt_list, and a list in the opposite order
        // would swap their direction.
        executeScript("bl_l=jQuery('.wt_list ul li:first a').get(0); if (bl_l == null) return;" +
                "bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('.wt_list ul li:last a').get(0); if (bl_l == null) return;" +
                "bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
