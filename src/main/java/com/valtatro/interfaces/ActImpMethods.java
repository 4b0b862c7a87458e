/*
 * Lifecycle hooks that activities and fragments implement for setup.
 */
package com.valtatro.interfaces;

public interface ActImpMethods {
    void initVariable();

    void findViews();

    void postInitView();

    void loadData();

    void addAdapter();
}
