/*
 * Activity that finishes itself during onCreate, so starting it shows no screen of its own.
 */
package com.obroto.common.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PauseActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    finish();
    return;
  }
}
