/*
 * Sets the window title from the title extra and, on first creation only, adds a ViewerFragment
 * that receives all of the intent's extras as its arguments.
 */
package com.obroto.booklog.activity.viewer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.obroto.booklog.R;

/**
 * Shows the episode text in ViewerFragment, which gets the extras contents, title and subject.
 */
public class ViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        setTitle(getIntent().getStringExtra(ViewerFragment.PARAM_TITLE));

        // Skipped when state is restored, because the fragment manager brings back the earlier
        // fragment and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new ViewerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
