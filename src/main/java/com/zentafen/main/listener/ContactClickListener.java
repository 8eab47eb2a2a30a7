/*
 * One listener per contact icon. It holds the card's contact array, the kind of contact the icon
 * stands for, the card owner's name, and whether the card is the user's own. onClick looks the
 * kind up by its id and builds its label and a "missing" message. On another user's card a missing
 * contact only raises a toast. Otherwise a dialog shows the value or the missing message, and on
 * the user's own card it adds an edit button that passes the same array to EditContactActivity.
 */
package com.zentafen.main.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.R;
import com.zentafen.library.data.ContactDataID;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.EditContactActivity;

/**
 * A tap on one contact icon of a user's card: a dialog with the contact when the user gave it,
 * else a word that it is missing. On the user's own card the dialog offers editing the contacts.
 */
public class ContactClickListener implements View.OnClickListener {
    private final SparseArray<ProfileContactInfo> contactInfos;
    private final ContactDataID contactDataID;
    private final String userName;
    private final boolean isMe;
    private final FragmentActivity activity;

    public ContactClickListener(SparseArray<ProfileContactInfo> contactInfos, ContactDataID contactDataID,
                                String userName, FragmentActivity activity) {
        // Used for other users' cards: isMe is false, so no edit button is offered.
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
        ProfileContactInfo contactInfo = contactInfos.get(contactDataID.getId());
        // visit_contact_names is indexed by ordinal, so it needs its entries in the enum's order.
        String typeName = activity.getResources().getStringArray(R.array.visit_contact_names)[contactDataID.ordinal()];
        String missing = UIHelper.getString(R.string.visit_contact_missing, userName, typeName);
        // A stored entry with an empty value counts as missing, the same as no entry at all.
        boolean hasValue = contactInfo != null && !StringUtils.isEmpty(contactInfo.getValue());
        // Only another user's missing contact stops here; on the user's own card a missing contact
        // still opens the dialog, so it can be edited.
        if (!hasValue && !isMe) {
            UIHelper.showToast(missing);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(typeName)
                .setMessage(hasValue ? contactInfo.getValue() : missing)
                .setPositiveButton(android.R.string.ok, null);
        if (isMe) {
            builder.setNeutralButton(R.string.visit_contact_edit, (dialog, which) -> {
                Bundle bundle = new Bundle();
                // The key must match the one EditContactActivity reads with
                // getSparseParcelableArray.
                bundle.putSparseParcelableArray("sparseContactInfos", contactInfos);
                activity.startActivity(new Intent(activity, EditContactActivity.class).putExtras(bundle));
            });
        }
        builder.show();
    }
}
