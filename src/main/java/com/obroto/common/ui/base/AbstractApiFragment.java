/*
 * Fragment base that adds abstract API-request and refresh hooks.
 */
package com.obroto.common.ui.base;

public abstract class AbstractApiFragment extends AbstractFragment {

  abstract protected void requestApi(boolean refresh);

  abstract protected void refresh(boolean showHelpOnEmpty);

}
