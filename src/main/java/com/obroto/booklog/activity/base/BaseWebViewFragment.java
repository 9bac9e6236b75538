package com.obroto.booklog.activity.base;

import com.valsanex.query.PQuery;

/**
 * A fragment that holds a web view; the hosting activity asks it first on back.
 */
public abstract class BaseWebViewFragment extends AbstractFragment {

    protected PQuery mPq;

    /**
     * @return true when the fragment used the back press itself
     */
    public abstract boolean onBackPressed();
}
