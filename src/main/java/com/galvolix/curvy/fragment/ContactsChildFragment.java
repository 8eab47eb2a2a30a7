/*
 * Supplies the contacts tab pieces: a twin adapter built for each tab, and an upgrade-success
 * event name that is the liked-me name for LikedMe and the visitors name for every other tab.
 */
package com.galvolix.curvy.fragment;

import android.content.Context;

import com.galvolix.curvy.adapter.ContactsTwinAdapter;
import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.PlayEventNameIndex;

public class ContactsChildFragment extends com.zentafen.contacts.fragment.ContactsChildFragment {

    @Override protected PlayEventNameIndex getPlayEventNameIndex(ContactsTabType contactsTabType) {
        if (contactsTabType == ContactsTabType.LikedMe) {
            // Both names use index 3; only the event name differs.
            return new PlayEventNameIndex(3, "Contacts_likedMe_upgrade_success");
        } else {
            return new PlayEventNameIndex(3, "Contacts_visitors_upgrade_success");
        }
    }

    @Override protected GeneralRecyclerAdapter getContactsAdapter(Context context, ContactsTabType contactsTabType) {
        return new ContactsTwinAdapter(context, contactsTabType);
    }
}
