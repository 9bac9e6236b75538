/*
 * Drives one webtoon site's viewer through injected JavaScript. List, prev and next follow links
 * in the page's .sc2 block, and onPageFinished saves a recent item built from Open Graph tags.
 * Paging down forces lazily loaded images to load. onPageStarted resets mNaverIndex to 1, and each
 * pageDown loads image toon_<n> and then advances the index, so the counter tracks paging within
 * one loaded page.
 */
package com.obroto.booklog.activity.web.toolbar.detail.webtoon;

import android.view.View;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.activity.web.toolbar.detail.DetailWebViewDefaultToolbar;
import com.obroto.booklog.common.widgets.CatchScrollWebView;
import com.obroto.booklog.preferences.SettingPreferencesUtils;

public class WebtoonNaverDetailToolbarImpl extends DetailWebViewDefaultToolbar {

    public WebtoonNaverDetailToolbarImpl(DetailWebViewFragment fragment, View view, CatchScrollWebView webView, AppInfo appInfo) {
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
    public boolean getViewerToolbarCompress() {
        return SettingPreferencesUtils.getViewerToolbarCompress(TAG, true);
    }

    @Override
    public void onPageStarted() {
        mNaverIndex = 1;
    }

    @Override
    public void onPageFinished() {
        // bl_id takes the value of the first query parameter of og:url, and og:title is split on '
        // - '. For a URL ending '?titleId=123&no=4' and a title 'Foo - Ep 4', this gives
        // 'naver_webtoon_123', title 'Foo' and subject 'Ep 4'.
        executeScript("bl_id = 'naver_webtoon_' + $$('meta[property=\"og:url\"]')[0].content.split('?')[1].split('&')[0].split('=')[1];" +
                "bl_site = '네이버 웹툰';" +
                "bl_title = $$('meta[property=\"og:title\"]')[0].content.split(' - ')[0];" +
                "bl_subject = $$('meta[property=\"og:title\"]')[0].content.split(' - ')[1];" +
                "bl_url = $$('meta[property=\"og:url\"]')[0].content;" +
                "bl_image = $$('meta[property=\"og:image\"]')[0].content;" +
                "interface.saveRecentItem(bl_id, bl_site, bl_title, bl_subject, bl_url, bl_image);");
    }

    @Override
    public void pageDown() {
        super.pageDown();
        // Wrapping the javascript: URL in void lets loadUrl run the script without replacing the
        // page. The $Element check skips the work when the page lacks that helper or that image,
        // but the index still advances afterwards.
        mWebView.loadUrl("javascript:void((function(){" +
                "if (typeof $Element != 'undefined' && $Element('toon_" + mNaverIndex + "') != null) {" +
                "var elImage = $Element('toon_" + mNaverIndex + "').$value();" +
                "elImage.removeAttribute('height');" +
                "elImage.removeAttribute('minHeight');" +
                "elImage.style.display = 'block';" +
                "elImage.src = elImage.getAttribute('data-lazy-src');" +
                "elImage.parentNode.style.height = ''}" +
                "})())");
        mNaverIndex++;
    }

    @Override
    public void list() {
        executeScript("location.href = $$('.sc2 a')[$$('.sc2 a').length-1].href;");
    }

    @Override
    public void prev() {
        // list() treats the last .sc2 link as the list link, so two links leave only one episode
        // link, at [0]. Its text decides whether to go back or to show the alert. With three or
        // more links, [0] is taken as prev.
        executeScript("if ($$('.sc2 a').length == 2) {" +
                "    if ($$('.sc2 a')[0].text == '이전화') { location.href = $$('.sc2 a')[0].href;" +
                "     } else { alert('첫화입니다.'); } } else {" +
                "     location.href = $$('.sc2 a')[0].href; }");
    }

    @Override
    public void next() {
        executeScript("if ($$('.sc2 a').length == 2) {" +
                "     if ($$('.sc2 a')[0].text == '다음화') { location.href = $$('.sc2 a')[0].href;" +
                "     } else { alert('마지막화입니다.'); } } else {" +
                "    location.href = $$('.sc2 a')[1].href; } ");
    }
}
