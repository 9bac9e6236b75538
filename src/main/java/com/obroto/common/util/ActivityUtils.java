/*
 * Starts activities, and activities that host a fragment, from an Activity or a support Fragment,
 * then applies a shared slide transition. Every public overload ends in a startActivityForResult
 * call on the activity or fragment, followed by setAnimation. A request code of -1 stands for a
 * plain start that returns no result. Fragment screens are launched with an intent for
 * CommonActivity or a given class, carrying the fragment class name, the title and optional data
 * as extras. A static flag, cleared for one second by disableAnimation, suppresses the transition
 * for launches made in that window.
 */
package com.obroto.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.obroto.common.R;
import com.obroto.common.ui.CommonActivity;

import java.io.Serializable;

public class ActivityUtils {
    /**
     * Read by setAnimation on every launch; being static, one disableAnimation call affects every
     * caller in the process until its timer fires.
     */
    private static boolean sEnableAnimation = true;

    public static void disableAnimation() {
        sEnableAnimation = false;
        
        // 1초 후 애니메이션 다시 사용
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sEnableAnimation = true;
            }
        }, 1000);
    }

    public static void startActivity(Activity activity, Class c, Bundle bundle) {
        // -1 relies on the Android rule that a negative request code delivers no onActivityResult.
        startActivityForResult(activity, c, bundle, -1);
    }

    public static void startActivityForResult(Activity activity, Class c, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, c);
        intent.putExtras(bundle);
        startActivityForResult(activity, intent, requestCode);
    }

    public static void startActivity(Activity activity, Intent intent) {
        startActivityForResult(activity, intent, -1);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);

        // overridePendingTransition applies to the transition just requested, so it has to come
        // after the start call.
        setAnimation(activity);
    }

    public static void startActivityForResult(Fragment fragment, Class c, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), c);
        intent.putExtras(bundle);
        startActivityForResult(fragment, intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);

        // The transition is set on the host activity, since a Fragment has no
        // overridePendingTransition of its own.
        setAnimation(fragment.getActivity());
    }


    /*
     * common activity
     */
    public static void startFragment(Activity activity, String fragmentClass, String title, Object data) {
        startFragmentForResult(activity, fragmentClass, title, data, -1/*requestCode*/);
    }

    public static void startFragment(Activity activity, Class c, String fragmentClass, String title, Object data) {
        // Unlike the other Activity overloads, this one passes showToolbar as false and lets the
        // caller choose the activity class.
        startFragmentForResult(activity, c, fragmentClass, title, data, -1, false /*showToolbar*/);
    }

    public static void startFragmentForResult(Activity activity, String fragmentClass, String title, Object data, int requestCode) {
        startFragmentForResult(activity, fragmentClass, title, data, requestCode, true /*showToolbar*/);
    }

    public static void startFragmentForResult(Activity activity, String fragmentClass, String title, Object data, int requestCode, boolean showToolbar) {
        activity.startActivityForResult(makeCommonActivityIntent(activity, CommonActivity.class, fragmentClass, title, data, showToolbar, false), requestCode);

        setAnimation(activity);
    }

    public static void startFragmentForResult(Activity activity, Class c, String fragmentClass, String title, Object data, int requestCode, boolean showToolbar) {
        activity.startActivityForResult(makeCommonActivityIntent(activity, c, fragmentClass, title, data, showToolbar, false), requestCode);

        setAnimation(activity);
    }

    public static void startFragment(Fragment fragment, String fragmentClass, String title, Object data) {
        startFragmentForResult(fragment, fragmentClass, title, data, -1/*requestCode*/);
    }

    public static void startFragmentForResult(Fragment fragment, String fragmentClass, String title, Object data, int requestCode) {
        startFragmentForResult(fragment, title, fragmentClass, data, requestCode, true /*showToolbar*/, false /*fullScreen*/);
    }

    /**
     * Parameter order here is title before fragmentClass, the reverse of the other overloads,
     * which is why the five-argument version swaps them when delegating.
     */
    public static void startFragmentForResult(Fragment fragment, String title, String fragmentClass, Object data, int requestCode, boolean showToolbar, boolean fullScreen) {
        fragment.startActivityForResult(makeCommonActivityIntent(fragment.getActivity(), CommonActivity.class, fragmentClass, title, data, showToolbar, fullScreen), requestCode);

        setAnimation(fragment.getActivity());
    }

    /**
     * Extras use the keys title, fragment_class and data. data is added only when non-null and is
     * cast to Serializable, so any other non-null object throws ClassCastException before the
     * launch.
     */
    private static Intent makeCommonActivityIntent(Activity activity, Class c, String fragmentClass, String title, Object data, boolean showToolbar, boolean fullScreen) {
        Intent intent = new Intent(activity, c);

        intent.putExtra("title", title);
        intent.putExtra("fragment_class", fragmentClass);
        if (data != null) intent.putExtra("data", (Serializable) data);

        return intent;
    }

    private static void setAnimation(Activity activity) {
        // When disabled, the system's default transition is left in place.
        if (sEnableAnimation) {
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
