// Stand-in for BottomBar's OnTabSelectListener: hears which tab became selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
