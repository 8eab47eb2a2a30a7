/*
 * Pairs myUser and objUser, fixed at construction with no setters, so one object carries both
 * users' places to the map.
 */
package com.zentafen.library.entity;

/**
 * The two users a map shows together.
 */
public class ConvergeLocationInfo {
    private BaseUserInfo myUser;
    private BaseUserInfo objUser;

    public ConvergeLocationInfo(BaseUserInfo myUser, BaseUserInfo objUser) {
        this.myUser = myUser;
        this.objUser = objUser;
    }

    public BaseUserInfo getMyUser() {
        return myUser;
    }

    public BaseUserInfo getObjUser() {
        return objUser;
    }
}
