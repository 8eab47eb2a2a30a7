/*
 * Makes the shared contacts screen build this package's ContactsChildFragment for its tabs.
 */
package com.galvolix.curvy.fragment;

public class ContactsFragment extends com.zentafen.contacts.fragment.ContactsFragment {

    @Override protected com.zentafen.contacts.fragment.ContactsChildFragment getContactsChildFragment() {
        return new ContactsChildFragment();
    }
}
