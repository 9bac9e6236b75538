package com.obroto.booklog.activity.base;

/**
 * A tab that refreshes itself when it is shown.
 */
public interface BaseTabInterface {
    void callFirst();
}
