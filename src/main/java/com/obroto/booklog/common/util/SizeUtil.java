/*
 * Screen measurement helpers that read DisplayMetrics and resources from the application instance.
 * They cover dp to pixel conversion, screen size and density, status bar and action bar heights,
 * and the space left below the last full text line on detail screens. setActionBarHeight waits for
 * the first global layout, when the action bar has a measured height.
 */
package com.obroto.booklog.common.util;

import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obroto.booklog.AppApplication;
import com.obroto.booklog.R;

public class SizeUtil
{

    public static int dpToPx(int dp)
    {
        float density = AppApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5dp at density
        // 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dp * density + 0.5F);
    }

    public static int getWidth()
    {
        return AppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight()
    {
        return AppApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 화면 높이에서 상태바와 상단 영역 높이를 뺀 뒤, 줄 높이로 나눈 나머지(빈 공간 높이)를 반환함.
     *
     * @param view 보이는 경우 48dp를 추가로 제외하는 뷰
     */
    public static int getMunpiaDetailflexibleSpaceHeight(View view)
    {
        float density = AppApplication.getInstance().getResources().getDisplayMetrics().density;

        int screenH = AppApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        int screenW = AppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        float TEXTSIZE = 24;

        // The leftover height is what remains after subtracting the status bar and 48dp, or 96dp
        // if view is shown, then taking the remainder by a line height that grows with screen
        // width. For example, screenH 1920, status bar 72, density 3, view visible: 1920-72-288 =
        // 1560. The line height is 24×1.5×(1080/480) = 81, and 1560 % 81 gives 21px.
        return (int) ((int) (screenH - getStatusBarHeight() - (48  + ((view != null && view.getVisibility() != View.GONE) ? 48 : 0) ) * density) % (TEXTSIZE * 1.5f * (screenW / 480f)));
    }

    public static int getMunpia2DetailflexibleSpaceHeight(int showingTextSize)
    {
        float density = AppApplication.getInstance().getResources().getDisplayMetrics().density;
        int screenH = AppApplication.getInstance().getResources().getDisplayMetrics().heightPixels;

        // 상태바와 메뉴(40dp) 높이를 제외
        int statusBarHeight = getStatusBarHeight();
        // For example, screenH 1920, status bar 72 and density 3 give 1920-72-120 = 1728. With
        // showingTextSize 20, 1728 % 60 leaves 48px.
        int contentHeight = (int) (screenH - statusBarHeight  -  40 * density);
        int showingVisibleHeight = (int) (contentHeight % (showingTextSize * density));
        Log.w("SizeUtil", "contentHeight : " + contentHeight);
        Log.w("SizeUtil", "flexibleSpaceHeight : " + showingVisibleHeight);

        return showingVisibleHeight;
    }

    public static float getDpi()
    {
        return AppApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the platform dimen status_bar_height and returns 0 when the resource is not found.
     */
    private static int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = AppApplication.getInstance().getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = AppApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getActionBarHeight()
    {
        int result = 0;
        TypedValue tv = new TypedValue();
        // Returns 0 when the theme does not resolve actionBarSize. Otherwise the value is
        // converted to pixels with the app's display metrics.
        if (AppApplication.getInstance().getTheme().resolveAttribute(
                R.attr.actionBarSize, tv, true))
        {
            result = TypedValue.complexToDimensionPixelSize(tv.data, AppApplication.getInstance().getResources().getDisplayMetrics());
        }

        return result;
    }

    public static void setActionBarHeight(final View actionBarBackgourndView, final ActionBar actionBar)
    {
        ViewTreeObserver vto = actionBarBackgourndView.getViewTreeObserver();
        // The listener removes itself first, so the height is copied only once, on the first
        // layout after registration.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                actionBarBackgourndView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int actionbarHeight = actionBar.getHeight();
                ViewGroup.LayoutParams layout = actionBarBackgourndView.getLayoutParams();
                // The background view takes the action bar's laid-out pixel height, so the two are
                // the same height.
                layout.height = actionbarHeight;
                actionBarBackgourndView.setLayoutParams(layout);
            }
        });
    }

}
