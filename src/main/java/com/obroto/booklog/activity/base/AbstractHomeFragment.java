package com.obroto.booklog.activity.base;

/**
 * A home tab: every callFirst refreshes it through onCallFirst.
 */
public abstract class AbstractHomeFragment extends AbstractFragment implements BaseTabInterface {

    @Override
    public void callFirst() {
        onCallFirst();
    }

    public abstract void onCallFirst();
}
