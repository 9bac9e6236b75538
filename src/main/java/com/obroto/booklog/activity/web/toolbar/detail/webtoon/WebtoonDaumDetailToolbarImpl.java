/*
 * Drives episode navigation on one webtoon site's viewer by passing JavaScript to executeScript.
 * For list, prev and next, the script finds a page button with jQuery and dispatches a synthetic
 * click on it that bubbles and can be cancelled. onPageFinished reads the page's Open Graph title
 * and image meta tags and passes the derived id, site label, title, subject, URL and image to
 * interface.saveRecentItem. All three is-methods return true, so every action is reported as
 * available on any page.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;

public class WebtoonDaumDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonDaumDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
        // The regex cuts the title from a space, digits, then '부', '화' or '.', and a space,
        // through to the end. For an og:title of 'Foo 12화 Bar', bl_title is 'Foo' and bl_id is
        // 'daum_webtoon_Foo'. Removing 'Foo ' from the title then leaves a bl_subject of '12화
        // Bar'.
        executeScript("bl_id = 'daum_webtoon_' + jQuery('meta[property=\"og:title\"]')[0].content.replace(/\\s\\d+(부|화|\\.)\\s.*/g, '');" +
                "bl_site = '다음 웹툰';" +
                "bl_title = jQuery('meta[property=\"og:title\"]')[0].content.replace(/\\s\\d+(부|화|\\.)\\s.*/g, '');" +
                "bl_subject = jQuery('meta[property=\"og:title\"]')[0].content.replace(bl_title + ' ', '');" +
                "bl_url = location.href;" +
                "bl_image = jQuery('meta[property=\"og:image\"]')[0].content;" +
                "interface.saveRecentItem(bl_id, bl_site, bl_title, bl_subject, bl_url, bl_image);");
    }

    @Override
    public void list() {
        executeScript("bl_l=jQuery('.btn_home').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void prev() {
        executeScript("bl_l=jQuery('.btn_viewer.btn_prev').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }

    @Override
    public void next() {
        executeScript("bl_l=jQuery('.btn_viewer.btn_next').get(0);" +
                " bl_e=document.createEvent('HTMLEvents');" +
                " bl_e.initEvent('click',true,true);" +
                " bl_l.dispatchEvent(bl_e); ");
    }
}
