package com.obroto.booklog.activity.base;

/**
 * The app's fragments build their views in onCreateView, so the library's hooks stay empty.
 * Only the two home tabs override load(), the library's hook that runs once the view is made.
 */
public abstract class AbstractFragment extends com.obroto.common.ui.base.AbstractFragment {

    @Override
    protected void createView() {
    }

    @Override
    protected void init() {
    }

    @Override
    protected void load() {
    }
}
