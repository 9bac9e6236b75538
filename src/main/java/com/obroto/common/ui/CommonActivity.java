package com.obroto.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obroto.common.R;
import com.obroto.common.ui.base.AbstractFragment;
import com.obroto.common.ui.base.AbstractToolBarFragmentActivity;

/**
 * Hosts the fragment named by the "fragment_class" extra, with the extras as its arguments and
 * the "title" extra in the toolbar.
 */
public class CommonActivity extends AbstractToolBarFragmentActivity {

  /**
   * The "data" extra that ActivityUtils puts in, or null.
   */
  public static Object getData(Bundle bundle) {
    return bundle.getSerializable("data");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.appbar).setVisibility(View.VISIBLE);
    init();
    createView(savedInstanceState);
    load();
  }

  @Override
  public AbstractFragment getFragment() {
    return (AbstractFragment) Fragment.instantiate(this, getIntent().getStringExtra("fragment_class"), getIntent().getExtras());
  }
}
