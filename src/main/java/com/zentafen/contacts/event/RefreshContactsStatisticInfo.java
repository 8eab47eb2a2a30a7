package com.zentafen.contacts.event;

/**
 * Asks the contacts tab to count its new rows again.
 */
public class RefreshContactsStatisticInfo {
    private final boolean refresh;

    public RefreshContactsStatisticInfo(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
