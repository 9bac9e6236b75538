package com.obroto.booklog.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the web screen: close() ends it through closeApplication().
 */
public class BaseCaulyActivity extends AppCompatActivity {

    public void close() {
        closeApplication();
    }

    protected void closeApplication() {
        finish();
    }
}
