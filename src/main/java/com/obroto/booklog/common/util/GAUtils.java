/*
 * Holds the category, action and label strings for analytics events and sends them as single
 * events through the app tracker. Category, Action and Label are nested holders of Korean display
 * strings, grouped by screen or feature. easyTrack combines one of each into an EventBuilder hit.
 */
package com.obroto.booklog.common.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obroto.booklog.AppApplication;

public class GAUtils
{
    /**
     * Category values are sent unchanged as the event category string. Editing one changes how new
     * events are grouped in reports, compared with events already sent.
     */
    final public class Category
    {
        public final static String GA_CATEGORY_SETTING      = "설정";
        public final static String GA_CATEGORY_RECENT       = "최근";
        public final static String GA_CATEGORY_ZZIM         = "찜";
        public final static String GA_CATEGORY_AD           = "광고";
        public final static String GA_CATEGORY_APP_INSTALL  = "앱 설치";
        /**
         * Same text as Action.GA_ACTION_UNINSTALL. The two differ only in whether they are sent as
         * the category or the action.
         */
        public final static String GA_CATEGORY_APP_REMOVE   = "앱 삭제";
        public final static String GA_CATEGORY_RUN_EXIT     = "실행/종료";
        public final static String GA_CATEGORY_VIEWER       = "뷰어";
        public final static String GA_CATEGORY_VIEW         = "화면";
        public final static String GA_CATEGORY_WEBTOON_WEB  = "웹툰(web)";
        public final static String GA_CATEGORY_WEBTOON_APP  = "웹툰(app)";
        public final static String GA_CATEGORY_WEBNOVEL_WEB = "웹소설(web)";
        public final static String GA_CATEGORY_WEBNOVEL_APP = "웹소설(app)";
        public final static String GA_CATEGORY_EBOOK_APP    = "eBook(app)";
        public final static String GA_CATEGORY_MUNPIA       = "문피아";
        public final static String GA_CATEGORY_BOOKSTORE_WEB = "인터넷 서점(web)";
        public final static String GA_CATEGORY_BOOKSTORE_APP = "인터넷 서점(app)";
        /**
         * These two sit in Category even though they lack the GA_CATEGORY_ prefix.
         */
        public final static String WEB_LOG_VIEWER= "웹로그 뷰어";
        public final static String WEB_LOG= "웹로그";
    }

    /**
     * Event action strings, grouped under Korean headings. Some texts also appear as category
     * values.
     */
    final public class Action
    {
        // 설정
        public final static String GA_ACTION_CAULY       = "카울리";
        public final static String GA_ACTION_EXIT        = "종료";
        public final static String GA_ACTION_PRESENT     = "출석체크";
        public final static String GA_ACTION_MYPAGE      = "마이페이지";

        // 최근
        public final static String GA_ACTION_BOARD      = "게시판";
        public final static String GA_ACTION_APP        = "앱";
        public final static String GA_ACTION_WEB        = "웹";
        public final static String GA_ACTION_PLAYSTORE  = "Play Store";
        /**
         * Same text as Category.GA_CATEGORY_APP_REMOVE.
         */
        public final static String GA_ACTION_UNINSTALL  = "앱 삭제";
        public final static String GA_ACTION_RUN        = "실행";
        public final static String GA_ACTION_INFO       = "앱 정보";
        public final static String GA_ACTION_BROWSER    = "브라우저로 보기";

        public final static String VIEW_CLICK           = "뷰 클릭";
        public final static String PAGE_UP_CLICK        = "위로 클릭";
        public final static String PAGE_DOWN_CLICK      = "아래로 클릭";
        public final static String MENU_CLICK           = "메뉴 클릭";
        public final static String PREV_CLICK           = "이전 클릭";
        public final static String NEXT_CLICK           = "다음 클릭";
        public final static String LIST_CLICK           = "목록 클릭";

        /**
         * CLICK is a separate value from VIEW_CLICK through LIST_CLICK, so reports count those
         * clicks apart from it.
         */
        public final static String CLICK                = "클릭";
        public final static String BROWSER_CLICK        = "브라우저 클릭";
        public final static String CONTINUE_VIEW        = "이어보기";
        public final static String DELETE               = "삭제";
        public final static String ZZIM_ADD             = "찜 추가";

        public final static String SMALL_DOWN_CLICK     = "조금 아래로 클릭";
    }

    /**
     * Labels for the outcome of a full-screen ad: shown, not shown, or clicked.
     */
    public class Label
    {

        final static public String GA_LABEL_CAULY_CLOSEAD_TRUE = "전면광고 노출";
        final static public String GA_LABEL_CAULY_CLOSEAD_FALSE = "전면광고 미노출";
        final static public String GA_LABEL_CAULY_CLOSEAD_CLICK = "전면광고 클릭";
    }

    /**
     * If getTracker returns null, the event is dropped without any error. Otherwise each call
     * sends one event hit with category, action and label exactly as passed.
     */
    public static void easyTrack(String category, String action, String label)
    {
        Tracker tracker = AppApplication.getInstance().getTracker(AppApplication.TrackerName.APP_TRACKER);
        if (tracker == null)
            return;

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * webtype must not be null, because equals is called on it.
     */
    public static String getWebTypeName(String webtype)
    {
        // 타입과 관계없이 빈 문자열을 반환한다.
        if (!webtype.equals("app"))
            webtype.equals("web");

        return "";
    }
}
