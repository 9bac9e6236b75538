/*
 * Hosts a single fragment whose class name comes from the FRAGMENT_CLASS extra, and passes all
 * intent extras to it as its arguments. An optional BACK_ANIMATION extra chooses the closing
 * animation, with RIGHT as the default. A back press is first offered to the fragment if it is a
 * BaseWebViewFragment; otherwise the activity closes with that animation.
 */
package com.obroto.booklog.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.AbstractActionBarActivity;
import com.obroto.booklog.activity.base.BaseWebViewFragment;
import com.obroto.booklog.app.ActivityUtils;

/**
 * webview 상세 activity.
 */
public class DetailWebActivity extends AbstractActionBarActivity {

    private Activity mActivity = this;

    private ActivityUtils.Animation mBackAnimation = ActivityUtils.Animation.RIGHT;

    /** actvity request code. */
    public static final int REQCODE_TERMINALDETAIL = 5000;

    /** actvity request code. */
    public static final int REQCODE_TERMINALRELOADPASS = 5001;

    /** actvity request code. */
    public static final int REQCODE_TERMINALSELECT = 5002;

    /** actvity request code. */
    public static final int REQCODE_DATACODESELECT = 5003;

    /** actvity request code. */
    public static final int REQCODE_FINDSERIAL = 5004;

    /** actvity request code. */
    public static final int REQCODE_ADDRSELECT = 5005;


    /** actvity request code. */
    public static final int REQCODE_SUBSIDIARYSELECT = 5006;

    /** actvity request code. */
    public static final int REQCODE_GROUPCODESELECT = 5007;

    /** actvity request code. */
    public static final int REQCODE_DELIVERYSELECT = 5008;

    /** actvity request code. */
    public static final int REQCODE_ORDERDETAIL = 5009;

    /**
     * key for title.
     */
    public static final String TITLE = "title";

    /**
     * key for subtitle.
     */
    public static final String SUBTITLE = "subtitle";

    /**
     * Fragment Class Key.
     */
    public static final String FRAGMENT_CLASS = "fragment_class";

    public static final String DATA = "data";

    public static final String DATA2 = "data2";

    public static final String BACK_ANIMATION = "back_animation";

    public static final String INVISIBLE_HOME = "home_invisible";

    public static final String START_TAB = "startTab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity finishes immediately instead of restoring its fragment, so this
        // screen only exists when launched fresh with its extras.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Layout 설정.
        setContentView(R.layout.activity_common);

        // The intent must carry extras: the fragment class name and the animation key are read
        // from this bundle.
        Bundle bundle = getIntent().getExtras();

        if (savedInstanceState == null) {
            try {
                Log.w("DetailWebActivity", bundle.getString(FRAGMENT_CLASS));
                // The named class must be a Fragment with a public no-argument constructor. If
                // lookup or creation fails, the error is only printed and the container stays
                // empty.
                Fragment fragment = (Fragment) Class.forName(bundle.getString(FRAGMENT_CLASS)).newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // An absent key keeps the RIGHT default set on the field.
        if (bundle.containsKey(BACK_ANIMATION)) {
            mBackAnimation = (ActivityUtils.Animation) bundle.getSerializable(BACK_ANIMATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only a BaseWebViewFragment in the container can consume the back press and keep the
        // activity open; with any other fragment, or none, the activity closes.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof BaseWebViewFragment && ((BaseWebViewFragment) fragment).onBackPressed()) {
            return;
        }

        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the chosen animation is
        // applied to the closing transition.
        ActivityUtils.onBackPressed(this, mBackAnimation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
