/*
 * Callback with one success hook and one failure hook, neither taking data.
 */
package com.valsanex.listener;

/**
 * コールバック
 */
public interface OnCallBack {
    void onSuccess();

    void onFailure();
}
