/*
 * Lazily created singleton that wraps the system ClipboardManager and forwards text clip changes
 * to one callback. init must run before a listener is added or removed, since both use mClipboard.
 * At most one listener is registered at a time: a second add call is ignored until
 * removePrimaryClipChangedListener clears the stored one.
 */
package com.valsanex.content;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardManagerHelper {

    private static ClipboardManagerHelper sInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; its
     * clipboard stays whatever the last init set.
     */
    public static ClipboardManagerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ClipboardManagerHelper();
        }
        return sInstance;
    }


    private Context mContext;
    private ClipboardManager mClipboard;

    private ClipboardManagerHelper() {

    }

    public void init(Context context) {
        mContext = context;
        mClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void addPrimaryClipChangedListener(final OnCallBack onCallBack) {
        // While a listener is registered, a later call keeps the first callback and drops the new
        // one.
        if (mOnPrimaryClipChangedListener == null) {
            mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // A cleared clipboard, or a clip without text, has nothing to report.
                    CharSequence text = mClipboard.getText();
                    if (text == null) return;
                    String pasteData = text.toString();
                    onCallBack.onPrimaryClipChanged(pasteData);
                }
            };

            mClipboard.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        }
    }

    public void removePrimaryClipChangedListener() {
        if (mOnPrimaryClipChangedListener != null) {
            mClipboard.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
            // Clearing the field lets a later add register a fresh listener with a new callback.
            mOnPrimaryClipChangedListener = null;
        }
    }

    //members
    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;


    public interface OnCallBack {
        void onPrimaryClipChanged(String pasteData);
    }

}
