/*
 * Support fragment base that unpacks its arguments, records its host activity and binds views with
 * ButterKnife. Once the view exists it drives subclasses through createView, init and load.
 * Arguments are decoded with CommonActivity.getData into a map (mData) or any other object
 * (mObject). Lifecycle callbacks log a PREV line before delegating to the superclass and a NEXT
 * line after, each tagged with the callback's name.
 */
package com.obroto.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obroto.common.ui.CommonActivity;
import com.obroto.common.util.LogUtils;

import java.util.Map;

public abstract class AbstractFragment extends Fragment {
  /**
   * Assigned in onAttach by casting the context, so the host must be an Activity.
   */
  protected Activity        mActivity;
  protected Fragment        mFragment;
  
  protected String          TAG           = getClass().getSimpleName();
  protected View            mView;
  protected Object          mObject;
  protected Map<String, String> mData;

  /**
   * Passed as the last argument of every LogUtils.t call in this class, and subclasses may
   * reassign it.
   */
  protected boolean         LOGP_ENABLED  = true;
  
  protected boolean         mFirstCalled  = false;
  
  @Override 
  public void onCreate(Bundle savedInstanceState) {
    mFragment = this;

    // Arguments are optional; without them mData and mObject both stay null.
    if (getArguments() != null) {
      Object o = CommonActivity.getData(getArguments());
      // A Map goes to mData through an unchecked cast to String keys and values; any other value,
      // including null, goes to mObject.
      if ((o != null) && Map.class.isInstance(o)) mData = (Map)o;
      else mObject = o;
    }
    // An empty anonymous class declared in a method reports that method through
    // getEnclosingMethod, so the log shows "onCreate" without a hard-coded name. Each such
    // expression declares its own anonymous class.
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onCreate(savedInstanceState);
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  

  @Override
  public void onResume() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onResume();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  
  @Override 
  public void onAttach (Context context) {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onAttach(context);
    // The cast runs after super.onAttach, so mActivity is set before onCreate and onViewCreated.
    mActivity = (Activity) context;
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  
  @Override 
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    // Only a PREV line is logged because the method returns the superclass result at once.
    return super.onCreateView(inflater, parent, savedInstanceState);
  }
  
  @Override 
  public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding runs before createView so the bound fields are ready there, and mView is stored
    // before the hooks can read it.
    ButterKnife.bind(this, view);
    this.mView = view;
    // The hooks always run in this order, createView then init then load, once for each time a
    // view is created, so they run again when the view is recreated.
    createView();
    init();
    load();
  }

  abstract protected void createView();
  
  abstract protected void init();
  
  abstract protected void load();
  
  /**
   * Returns null by default, and AbstractToolBarFragmentActivity uses this only when its intent
   * has no title extra.
   */
  public String getTitle() {
    return null;
  }
  
  /**
   * Defaults to the simple class name: a subclass named MyFragment returns "MyFragment".
   */
  public String getPageTitle() {
    return getClass().getSimpleName();
  }
  
  @Override 
  public void onStart() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onStart();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }  
  
  @Override 
  public void onPause() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onPause();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  
  @Override 
  public void onStop() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onStop();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  
  @Override 
  public void onDestroyView() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onDestroyView();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }

  @Override 
  public void onDestroy() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onDestroy();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  
  @Override 
  public void onDetach() {
    LogUtils.t(TAG, "PREV: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
    super.onDetach();
    LogUtils.t(TAG, "NEXT: " + new Object(){}.getClass().getEnclosingMethod().getName(), LOGP_ENABLED);
  }
  
}
