/*
 * Builds a single-line text-input AlertDialog. The title and hint are shown above the field, and
 * the keyboard is forced visible. The positive button's click handler is attached once the dialog
 * is shown. Pressing it dismisses the dialog and passes the typed text to the caller's
 * OnClickListener.
 */
package com.obroto.common.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obroto.common.R;
import com.valsanex.util.DisplayUtils;

public class AlertDialogUtils {

    public interface OnClickListener {
        void onPositiveButtonClick(String text);
    }

    /**
     * 文本输入对话框
     *
     * @param context
     * @param title
     * @param hint
     * @param defaultValue
     * @param isSelect
     * @param onCompleteListener
     * @return
     */
    public static AlertDialog makeEditTextDialog(Activity context, String title, String hint, final String defaultValue, final boolean isSelect, final OnClickListener onCompleteListener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine();
        editText.setGravity(Gravity.LEFT);
        // 设置 dp单位
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Posted so the text is set after the view is attached, letting selectAll highlight it for
        // immediate overwrite.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setText(defaultValue);
                if (isSelect) {
                    editText.selectAll();
                }
            }
        });
        // The positive button gets a null listener here; its real handler is attached in onShow,
        // and the cancel button keeps the dialog's default dismiss.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(hint)
                .setView(editText, DisplayUtils.dpToPx(context, 10), 0, DisplayUtils.dpToPx(context, 10), 0)
                .setPositiveButton(R.string.common_ok, null)
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        // 强制显示键盘
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // android.R.id.button1 is the id of the positive button.
                if (view.getId() == android.R.id.button1) {
                    alertDialog.dismiss();
                    // The text is read after dismiss; an empty field gives an empty string.
                    onCompleteListener.onPositiveButtonClick(editText.getText().toString());
                }
            }
        };

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's buttons exist only once it is shown, so handlers are set here,
                // replacing the dialog's own click handling for those buttons.
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(onClickListener);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onClickListener);
            }
        });
        return alertDialog;
    }
}
