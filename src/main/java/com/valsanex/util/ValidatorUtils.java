/*
 * Checks strings for email form, trimmed length, emptiness and numeric parsing, and counts the
 * checked boxes in an array.
 */
package com.valsanex.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.CheckBox;

public class ValidatorUtils {

    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static boolean isInLength(String text, int min, int max) {
        if (text == null) {
            return false;
        } else {
            // Bounds are inclusive and apply to the trimmed text, so "  ab " passes for min 2, max
            // 2.
            return text.trim().length() >= min && text.trim().length() <= max;
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static int countCheckedCheckBox(CheckBox[] checkBoxs) {

        int checkedCount = 0;
        for ( CheckBox checkBox : checkBoxs ) {
            if ( checkBox.isChecked() ) {
                checkedCount++;
            }
        }

        return checkedCount;
    }

    public static boolean isInt(String value) {
        try {
            // Validity is whatever parseInt accepts: an optional sign and decimal digits within
            // int range; null, surrounding blanks or "2147483648" give false.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public static boolean isFloat(String value) {
        try {
            // parseFloat trims whitespace and also accepts forms such as "1e3", "NaN" and
            // "Infinity".
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}
