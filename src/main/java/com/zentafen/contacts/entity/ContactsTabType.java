package com.zentafen.contacts.entity;

/**
 * The contacts tabs: who liked me, who visited me, whom I liked.
 */
public enum ContactsTabType {
    LikedMe, Visitors, MyLikes
}
