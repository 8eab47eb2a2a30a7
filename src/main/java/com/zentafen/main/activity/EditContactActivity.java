/*
 * Builds one label and one text field for each ContactDataID value, fills the fields from the
 * "sparseContactInfos" extra, and keeps each field in contactEts under the value's id. The
 * header's right button leads to onDelayClick, which reads every field back, trims it and posts
 * the whole list as JSON to the update-contacts URL while a dialog shows. Only an OK answer hands
 * over to UploadAvatarActivity.saved, which closes the screen; on any other answer the edits stay
 * on screen.
 */
package com.zentafen.main.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.data.ContactDataID;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the user's contact details ("sparseContactInfos", keyed by ContactDataID id): one field
 * per kind; saving sends them all, an empty one removing that contact.
 */
public class EditContactActivity extends BaseActivity {
    /**
     * Filled once in initViews and read in onDelayClick; a ContactDataID id used twice would keep
     * only the last field, so the post would carry one entry for that id.
     */
    private final SparseArray<EditText> contactEts = new SparseArray<>();

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    protected void initViews() {
        // The array may lack some ids; get then returns null and that field starts empty.
        SparseArray<ProfileContactInfo> contactInfos = getIntent().getExtras().getSparseParcelableArray("sparseContactInfos");
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.lab_my_contacts);
        LinearLayout contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        String[] names = getResources().getStringArray(R.array.me_contact_names);
        for (ContactDataID dataID : ContactDataID.values()) {
            TextView nameTv = new TextView(this);
            // Indexed by ordinal, so me_contact_names needs its entries in the enum's order and at
            // least as many entries as there are values, or this throws.
            nameTv.setText(names[dataID.ordinal()]);
            EditText valueEt = new EditText(this);
            ProfileContactInfo contactInfo = contactInfos.get(dataID.getId());
            if (contactInfo != null) valueEt.setText(contactInfo.getValue());
            contentLayout.addView(nameTv);
            contentLayout.addView(valueEt);
            contactEts.put(dataID.getId(), valueEt);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.header_layout_right_operate_view).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        List<ProfileContactInfo> contactInfos = new ArrayList<>();
        // SparseArray walks its keys in ascending order, so the list goes out sorted by id: fields
        // put under ids 3 then 1 are sent as 1, 3.
        for (int i = 0; i < contactEts.size(); i++) {
            // Trimming makes a field of only spaces send an empty value.
            contactInfos.add(new ProfileContactInfo(contactEts.keyAt(i), contactEts.valueAt(i).getText().toString().trim()));
        }
        RequestManager requestManager = new RequestManager("updateContacts", this, result -> {
            if (UIHelper.isOk(result)) UploadAvatarActivity.saved(this);
        });
        // The dialog is shown before the request starts, so it is up for the whole request.
        requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_CONTACT_URL), new Gson().toJson(contactInfos));
    }
}
