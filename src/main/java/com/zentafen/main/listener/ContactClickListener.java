package com.zentafen.main.listener;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.data.ContactDataID;
import com.zentafen.library.entity.ProfileContactInfo;

/**
 * A tap on one contact icon of a user's card.
 */
public class ContactClickListener implements View.OnClickListener {
    private final SparseArray<ProfileContactInfo> contactInfos;
    private final ContactDataID contactDataID;
    private final String userName;
    private final boolean isMe;
    private final FragmentActivity activity;

    public ContactClickListener(SparseArray<ProfileContactInfo> contactInfos, ContactDataID contactDataID,
                                String userName, FragmentActivity activity) {
        this(contactInfos, contactDataID, userName, false, activity);
    }

    public ContactClickListener(SparseArray<ProfileContactInfo> contactInfos, ContactDataID contactDataID,
                                String userName, boolean isMe, FragmentActivity activity) {
        this.contactInfos = contactInfos;
        this.contactDataID = contactDataID;
        this.userName = userName;
        this.isMe = isMe;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
