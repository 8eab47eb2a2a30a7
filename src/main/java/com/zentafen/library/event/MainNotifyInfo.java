package com.zentafen.library.event;

import com.zentafen.library.entity.MainTabType;

/**
 * A count to show on a tab of the main screen; 0 clears it.
 */
public class MainNotifyInfo {
    private MainTabType tabType;
    private int count;

    public MainNotifyInfo(MainTabType tabType, int count) {
        this.tabType = tabType;
        this.count = count;
    }

    public MainTabType getTabType() {
        return tabType;
    }

    public int getCount() {
        return count;
    }
}
