/*
 * Hosts one fragment from getFragment in the container of activity_common. The toolbar title comes
 * from the intent's title extra, or from the fragment's getTitle when the extra is absent.
 */
package com.obroto.common.ui.base;

import android.os.Bundle;

import com.obroto.common.R;

public abstract class AbstractToolBarFragmentActivity extends AbstractToolBarActivity {
  public static final String ARG_COMMON_TITLE = "title";

  @Override 
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // The layout is set here so setActionBar in createView can find the toolbar and the container.
    setContentView(R.layout.activity_common);
  }
  
	@Override 
	protected void init() { 
	}

	@Override 
	protected void createView(Bundle savedInstanceState){ 
	  // Neither this class nor its base calls createView, so a subclass must call it after
	  // onCreate. replace removes any fragment already in the container.
	  AbstractFragment fragment = getFragment();
	  String title = getIntent().getStringExtra(ARG_COMMON_TITLE);
    setActionBar(title == null ? fragment.getTitle() : title, true, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
	@Override 
	protected void load(){ 
	}
	
  public abstract AbstractFragment getFragment();
}
