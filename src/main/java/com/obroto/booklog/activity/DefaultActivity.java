package com.obroto.booklog.activity;

import com.obroto.common.ui.CommonActivity;

/**
 * Hosts the fragment named by the "fragment_class" extra under the "title" extra.
 */
public class DefaultActivity extends CommonActivity {
}
