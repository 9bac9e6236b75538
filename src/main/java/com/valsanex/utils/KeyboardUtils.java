/*
 * Detects soft-keyboard visibility from layout size changes and shows or hides the keyboard for a
 * view. setOnKeyboardVisible registers a global layout listener that, after each layout pass,
 * compares the root view's height gap against a threshold and calls show or hide on the supplied
 * callback.
 */
package com.valsanex.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.obroto.booklog.R;
import com.obroto.booklog.common.util.SizeUtil;

public class KeyboardUtils {
    public static void setOnKeyboardVisible(
        final View rootView,
        final OnKeyboardVisible onKeyboardVisible) {
        // The listener is never removed and fires on every layout, so show or hide can be called
        // many times in a row with the same state.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Space taken from the root view, minus the top tab bar, is assumed to be the keyboard
                        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                        int apps_top_tab_bar_height = (int) rootView.getResources().getDimension(R.dimen.apps_top_tab_bar_height);
                        final int finalHeightDiff = heightDiff - apps_top_tab_bar_height;

                        Handler handler = new Handler();
                        // A zero delay still defers the callback to a later message on the main
                        // thread, after the current layout pass ends.
                        handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if(finalHeightDiff > SizeUtil.dpToPx(100)) { //keyboard is taken to be taller than 100dp
                                        onKeyboardVisible.show();
                                    }else{
                                        onKeyboardVisible.hide();
                                    }
                                }
                            },0);
                    }
                });
    }

    public static void showKeyboard(View view, boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            inputMethodManager.showSoftInput(view, 0);
        } else {
            // Hiding is keyed on the view's window token rather than the view itself; flag 0 sets
            // no extra hide conditions.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnKeyboardVisible {
        void show();
        void hide();
    }
}
