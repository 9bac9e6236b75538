/*
 * Looks up views under one root view and wraps them in query helpers. Each constructor picks the
 * root: an Activity's decor view, a Fragment's view or a given view. Each accessor runs
 * findViewById on that root and returns either the raw view or a PViewQuery subclass.
 */
package com.valsanex.query;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

public class PQuery {

    protected View mContentView;

    public PQuery(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
    }

    /**
     * The fragment's view must already be created, because every lookup calls findViewById on the
     * stored root.
     */
    public PQuery(Fragment fragment) {
        mContentView = fragment.getView();
    }

    public PQuery(View view) {
        mContentView = view;
    }

    public PViewQuery id(int id) {
        return new PViewQuery(mContentView.findViewById(id));
    }

    /**
     * Unchecked cast: the caller's target type decides T, and a mismatch fails with a
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T v(int id) {
        return (T) mContentView.findViewById(id);
    }

    public PTextQuery text(int id) {
        return new PTextQuery(mContentView.findViewById(id));
    }

    public ImageView image(int id) {
        return (ImageView) mContentView.findViewById(id);
    }

    public PButtonQuery button(int id) {
        id(id);
        return new PButtonQuery(mContentView.findViewById(id));
    }

    public PScrollQuery scroll(int id) {
        id(id);
        return new PScrollQuery(mContentView.findViewById(id));
    }

}
