/*
 * Builds and shows alert dialogs through one full overload. The shorter two pass in the defaults:
 * the first makes the dialog cancelable, and both leave out the cancel button.
 */
package com.valsanex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsanex.core.R;

public class WidgetUtils {

    public static AlertDialog alertDialog(Context context, String title, String msg,
                                          DialogInterface.OnClickListener ok) {
        return alertDialog(context, title, msg, true, ok, null);
    }

    public static AlertDialog alertDialog(Context context, String title, String msg, boolean cancelable,
                                          DialogInterface.OnClickListener ok) {
        return alertDialog(context, title, msg, cancelable, ok, null);
    }

    /**
     * The OK button runs ok, which may be null. A cancel button shows only with a cancel listener,
     * and a title only when it is not empty.
     */
    public static AlertDialog alertDialog(Context context, String title, String msg, boolean cancelable,
                                          DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) {
        // The message, the cancelable flag and the OK button are set on every dialog, while the
        // title and the cancel button depend on the checks below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.common_ok, ok);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the dialog without
        // a title.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // A null cancel listener means no negative button at all, not a button that does nothing.
        if (cancel != null) builder.setNegativeButton(R.string.common_cancel, cancel);
        // show() creates and displays the dialog in one call, so the returned dialog is already on
        // screen.
        return builder.show();
    }
}
