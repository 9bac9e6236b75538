/*
 * Chains start-up through callbacks: Maintenance.init runs first, its response starts
 * S3RestManager.requestAppList, and that response refreshes the tabs whose views exist.
 */
package com.obroto.booklog.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obroto.booklog.app.Maintenance;
import com.obroto.booklog.common.callback.OnCallBackListener;
import com.obroto.booklog.network.S3RestManager;

/**
 * The start: maintenance check, then the app list, then the shown tabs refill.
 */
public abstract class BaseHomeActivity extends AbstractActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Maintenance.getInstance().init(this, new OnCallBackListener() {
            @Override
            public void onResponse() {
                // Sent only from inside the maintenance callback, so the app list is not requested
                // until the maintenance check has answered.
                S3RestManager.requestAppList(BaseHomeActivity.this, new OnCallBackListener() {
                    @Override
                    public void onResponse() {
                        callFirst();
                    }
                });
            }
        });
    }

    /**
     * Refreshes every tab whose view is shown.
     */
    protected void callFirst() {
        // A fragment that is added but has no view yet is skipped here and gets no callFirst from
        // this pass.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseTabInterface && fragment.getView() != null) {
                ((BaseTabInterface) fragment).callFirst();
            }
        }
    }
}
