// Stand-in for BottomBar's OnTabReselectListener: hears a tap on the tab already selected.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
