/*
 * Shows a dialog that lets the user rename a file while keeping its extension, and reports the
 * renamed file through a callback. The text field is filled after it is attached with the current
 * name minus its last extension, all of it selected, and the soft keyboard is requested. The click
 * handler is attached in onShow because the dialog's buttons can only be fetched once it is shown.
 * Setting it on the button replaces the default handler that would dismiss the dialog on any
 * click.
 */
package com.obroto.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valsanex.core.R;
import com.valsanex.util.DisplayUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class FileUiUtils {
    public interface OnCompleteListener {
        void onComplete(File renameFile);
    }

    public static void renameAlertDialog(final Activity activity, final File file, final OnCompleteListener onCompleteListener) {
        final EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setGravity(Gravity.LEFT);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only the part after the last dot is dropped: report.final.pdf shows report.final, and a
        // name with no dot shows in full.
        editText.post(new Runnable() {
            @Override
            public void run() {
                // 확장자 제외한 이름
                String name = file.getName();
                int dotIndex = name.lastIndexOf(".");
                if (dotIndex >= 0) name = name.substring(0, dotIndex);

                editText.setText(name);
                editText.selectAll();
            }
        });
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage("파일 이름 변경")
                .setView(editText, DisplayUtils.dpToPx(activity, 10), 0, DisplayUtils.dpToPx(activity, 10), 0)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Asks for the soft keyboard as soon as the dialog window appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // button1 is the platform id of the positive button, so clicks on the neutral
                // button, which gets the same listener, do nothing.
                if (v.getId() == android.R.id.button1) {
                    // The original last extension is appended again, so "a.tar.gz" renamed to "b"
                    // becomes "b.gz"; a name without one gets none. Another existing file is never
                    // replaced, and only a rename that took place reaches the listener.
                    String extension = FilenameUtils.getExtension(file.getName());
                    String newFilePath = file.getParent() + "/" + editText.getText() + (extension.isEmpty() ? "" : "." + extension);
                    File renameFile = new File(newFilePath);
                    // Even when renameTo is skipped or fails, the dialog still closes.
                    boolean renamed = (renameFile.equals(file) || !renameFile.exists()) && file.renameTo(renameFile);
                    alertDialog.dismiss();
                    if (renamed) onCompleteListener.onComplete(renameFile);
                }
            }
        };

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(onClickListener);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onClickListener);
            }
        });

        alertDialog.show();
    }
}
