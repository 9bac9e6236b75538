/*
 * Clicks navigation links in the page's first .order_area element. The injected JavaScript walks
 * that element with plain DOM calls instead of jQuery, then dispatches a synthetic bubbling click
 * on the chosen anchor. All three is-methods return true, and onPageFinished is empty, so this
 * class saves nothing on load.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonMtDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonMtDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        // The td index selects the action: cell 0 is next, cell 1 is the list and cell 2 is prev.
        // Each action takes the first anchor inside its cell.
        executeScript("bl_l=document.getElementsByClassName('order_area')[0].getElementsByTagName('td')[1].getElementsByTagName('a')[0];" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        // If that element holds fewer than three td cells, the lookup yields undefined and the
        // script throws before any click is dispatched.
        executeScript("bl_l=document.getElementsByClassName('order_area')[0].getElementsByTagName('td')[2].getElementsByTagName('a')[0];" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=document.getElementsByClassName('order_area')[0].getElementsByTagName('td')[0].getElementsByTagName('a')[0];" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
