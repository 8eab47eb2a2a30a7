package com.zentafen.contacts.presenter;

import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * The contacts tabs' requests.
 */
public class ContactsPresenter extends BasePresenter<IBaseView> {

    /**
     * Clears the new flag of one row on the server.
     */
    public void updateContactsFlag(String id, ContactsTabType contactsTabType) {
    }
}
