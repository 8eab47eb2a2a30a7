package com.zentafen.search.entity;

/**
 * The search lists: everyone, those online now, those new.
 */
public enum SearchTabType {
    All, Online, New
}
