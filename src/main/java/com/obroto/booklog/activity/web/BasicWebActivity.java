package com.obroto.booklog.activity.web;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.BaseCaulyActivity;
import com.obroto.booklog.activity.base.BaseTabInterface;
import com.obroto.booklog.activity.base.BaseWebViewFragment;
import com.obroto.booklog.app.ActivityUtils;

/**
 * webview 기본 activity.
 */
public class BasicWebActivity extends BaseCaulyActivity {

    /**
     * Hosts one fragment whose class name comes from the FRAGMENT_CLASS extra; all extras are
     * passed on to it.
     */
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

        // When recreated from saved state the activity just finishes instead of rebuilding the
        // fragment, so the check below is always true when reached.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Layout 설정.
        setContentView(R.layout.activity_common);

        // Extras are required: bundle is used without a null check. FRAGMENT_CLASS must name a
        // Fragment class with a public no-argument constructor. Reflection failures are only
        // printed, and the container stays empty.
        Bundle bundle = getIntent().getExtras();

        if (savedInstanceState == null) {
            try {
                Log.w("DefaultWebActivity", bundle.getString(FRAGMENT_CLASS));
                Fragment fragment = (Fragment) Class.forName(bundle.getString(FRAGMENT_CLASS)).newInstance();
                // The fragment gets the same extras as its arguments, for example url and AppInfo
                // for BasicWebViewFragment.
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
                // A tab fragment such as the cafe board loads its page on callFirst.
                if (fragment instanceof BaseTabInterface) {
                    ((BaseTabInterface) fragment).callFirst();
                }
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // BACK_ANIMATION is optional; without it the close animation stays RIGHT.
        if (bundle.containsKey(BACK_ANIMATION)) {
            mBackAnimation = (ActivityUtils.Animation) bundle.getSerializable(BACK_ANIMATION);
        }
    }

    @Override
    protected void closeApplication() {
        super.onBackPressed();
        ActivityUtils.onBackPressed(this, mBackAnimation);
    }

    @Override
    public void onBackPressed() {
        // Only a BaseWebViewFragment in the container can consume the back press, for example by
        // going back in WebView history, and keep the activity open.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof BaseWebViewFragment && ((BaseWebViewFragment) fragment).onBackPressed()) {
            return;
        }

        close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
