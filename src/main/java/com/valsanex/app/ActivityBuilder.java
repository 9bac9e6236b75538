/*
 * Builds an explicit Intent for a target activity class and launches it from either an Activity or
 * a support Fragment. The Intent can carry a Bundle of extras and a transition animation. Callers
 * construct the builder, optionally call setBundle and setAnimation, then call start. The extras
 * and animation are read only inside start, so the setters must come before it. Every launch goes
 * through startActivityForResult with the stored request code.
 */
package com.valsanex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class ActivityBuilder {

    private Activity mActivity;
    private Fragment mFragment;
    private Bundle mBundle = null;
    /**
     * -1 is the request code the one-argument constructors pass; a negative code makes
     * startActivityForResult behave like a plain startActivity with no result.
     */
    private int mRequestCode = -1;
    private boolean mEnableAnimation = false;
    private int mEnterAnim;
    private int mExitAnim;

    public ActivityBuilder(@NonNull Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public ActivityBuilder(@NonNull Fragment fragment, int requestCode) {
        mFragment = fragment;
        // mActivity supplies the Intent's context and the transition in start, so the fragment
        // should already be attached when the builder is created.
        mActivity = fragment.getActivity();
        mRequestCode = requestCode;
    }

    public ActivityBuilder(@NonNull Activity activity) {
        this(activity, -1);
    }

    public ActivityBuilder(@NonNull Fragment fragment) {
        this(fragment, -1);
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * @param enterAnim A resource ID of the animation resource to use for the
     *                  incoming activity.  Use 0 for no animation.
     * @param exitAnim  A resource ID of the animation resource to use for the
     *                  outgoing activity.  Use 0 for no animation.
     */
    public void setAnimation(int enterAnim, int exitAnim) {
        mEnableAnimation = true;
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
    }

    public void start(@Nullable Class<?> cls) {
        Intent intent = getIntent(mActivity, cls);

        // Launching through the fragment routes the result to the fragment's onActivityResult; the
        // activity is used only when no fragment was given.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, mRequestCode);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, mRequestCode);
        }

        // overridePendingTransition applies to the launch just requested, so it has to follow the
        // start call.
        if (mEnableAnimation) {
            mActivity.overridePendingTransition(mEnterAnim, mExitAnim);
        }
    }

    //private methods

    private Intent getIntent(@NonNull Context context, @Nullable Class<?> cls) {
        Intent intent = new Intent();
        // setClass makes the Intent explicit, targeting cls inside the context's package.
        intent.setClass(context, cls);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        return intent;
    }
}
