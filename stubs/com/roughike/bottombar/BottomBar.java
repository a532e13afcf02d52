// Stand-in for BottomBar's BottomBar: a plain row of tabs read from the XML resource named by the layout attribute bb_tabXmlResource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Only the bb_tabXmlResource attribute is read from the layout, unlike BottomBar, which also takes
 * attributes such as bb_behavior and bb_inActiveTabAlpha. The tabs are plain equal-width views
 * with no shifting mode or animation.
 */
public class BottomBar extends LinearLayout {

    private int mCurrentTabId = View.NO_ID;
    private OnTabSelectListener mSelectListener;
    private OnTabReselectListener mReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabsXml = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                tabsXml = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (tabsXml != 0) {
            addTabs(tabsXml);
        }
    }

    private void addTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = View.NO_ID;
                int icon = 0;
                CharSequence title = null;
                // Only a tab's id, icon and title are read here. BottomBar also applies per-tab
                // attributes such as activeColor, inActiveColor, barColorWhenSelected and
                // badgeHidesWhenActive.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if ("id".equals(name)) {
                        id = parser.getAttributeResourceValue(i, View.NO_ID);
                    } else if ("icon".equals(name)) {
                        icon = parser.getAttributeResourceValue(i, 0);
                    } else if ("title".equals(name)) {
                        int res = parser.getAttributeResourceValue(i, 0);
                        title = res != 0 ? getResources().getText(res) : parser.getAttributeValue(i);
                    }
                }
                final BottomBarTab tab = new BottomBarTab(getContext(), id, icon, title);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTabWithId(v.getId());
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                if (mCurrentTabId == View.NO_ID) {
                    mCurrentTabId = id;
                }
                tab.setActive(id == mCurrentTabId);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Can't read the tabs of the bottom bar", e);
        } finally {
            parser.close();
        }
    }

    public BottomBarTab getTabWithId(int tabId) {
        return (BottomBarTab) findViewById(tabId);
    }

    /** Selecting the current tab again counts as a reselection. */
    public void selectTabWithId(int tabId) {
        if (getTabWithId(tabId) == null) {
            throw new IllegalArgumentException("No tab with id " + tabId);
        }
        if (tabId == mCurrentTabId) {
            if (mReselectListener != null) {
                mReselectListener.onTabReSelected(tabId);
            }
            return;
        }
        mCurrentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            BottomBarTab tab = (BottomBarTab) getChildAt(i);
            tab.setActive(tab.getId() == tabId);
        }
        if (mSelectListener != null) {
            mSelectListener.onTabSelected(tabId);
        }
    }

    /** The listener hears the current tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mSelectListener = listener;
        if (listener != null && mCurrentTabId != View.NO_ID) {
            listener.onTabSelected(mCurrentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        mReselectListener = listener;
    }
}
