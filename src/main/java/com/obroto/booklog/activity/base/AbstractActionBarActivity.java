package com.obroto.booklog.activity.base;

import android.os.Bundle;

/**
 * The app's activities set up their views in onCreate, so the library's hooks stay empty.
 */
public abstract class AbstractActionBarActivity extends com.obroto.common.ui.base.AbstractActionBarActivity {

    @Override
    protected void init() {
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
    }

    @Override
    protected void load() {
    }
}
