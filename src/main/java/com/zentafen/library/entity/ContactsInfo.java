package com.zentafen.library.entity;

/**
 * One row of a contacts tab: who liked, visited or was liked, when, and whether it is new.
 */
public class ContactsInfo {
    private String id;
    private ObjectUserInfo userInfo;
    private boolean newFlag;
    private long createdAt;

    public String getId() {
        return id;
    }

    public ObjectUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
