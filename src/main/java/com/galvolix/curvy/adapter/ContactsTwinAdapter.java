/*
 * Gives the base contacts adapter the gender dictionary ids it uses and the upgrade event name to
 * report for each tab.
 */
package com.galvolix.curvy.adapter;

import android.content.Context;

import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.zentafen.contacts.adapter.ContactsAdapter;
import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.library.entity.PlayEventNameIndex;

/**
 * The app's contacts rows.
 */
public class ContactsTwinAdapter extends ContactsAdapter {

    public ContactsTwinAdapter(Context context, ContactsTabType type) {
        super(context, type);
    }

    @Override
    protected int[] getGenderParams() {
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }

    @Override
    protected PlayEventNameIndex getPlayEventNameIndex(ContactsTabType contactsTabType) {
        // Both tabs use index 3. LikedMe gets its own event name, and every other tab gets the
        // visitors one.
        return new PlayEventNameIndex(3, contactsTabType == ContactsTabType.LikedMe
                ? "Contacts_likedMe_upgrade_success" : "Contacts_visitors_upgrade_success");
    }
}
