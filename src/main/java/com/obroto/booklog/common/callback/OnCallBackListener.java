package com.obroto.booklog.common.callback;

/**
 * onResponse carries no data, so implementers must get any result themselves.
 */
public interface OnCallBackListener
{
    /**
     * 응답을 받은 후 이벤트를 처리한다.
     */
    public void onResponse();
}
