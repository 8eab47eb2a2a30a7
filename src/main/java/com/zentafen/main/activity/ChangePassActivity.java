/*
 * A password-change screen: initViews finds the three fields and turns the header's right view
 * into a save action, initListener wires that view, and onDelayClick validates the input and sends
 * the change. Only a new password of six or more characters that matches its confirmation is sent.
 * The old password is checked by the server alone.
 */
package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * Changes the password: the old one, checked by the server, then the new one twice.
 */
public class ChangePassActivity extends BaseActivity {
    private EditText oldEt, newEt, confirmEt;
    private TextView rightView;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pass);
        return true;
    }

    @Override
    protected void initViews() {
        oldEt = findViewById(R.id.change_pass_old_et);
        newEt = findViewById(R.id.change_pass_new_et);
        confirmEt = findViewById(R.id.change_pass_confirm_et);
        // The header's right view is shown here and labelled as the save action.
        rightView = findViewById(R.id.header_layout_right_operate_view);
        rightView.setText(R.string.acc_save);
        rightView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.acc_change_pass);
    }

    @Override
    protected void initListener() {
        rightView.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        String newPass = newEt.getText().toString();
        // Length counts characters, so "abc12" (5 of them) is refused before the match check runs.
        if (newPass.length() < 6) {
            UIHelper.showToast(R.string.acc_pass_too_short);
        } else if (!newPass.equals(confirmEt.getText().toString())) {
            UIHelper.showToast(R.string.acc_pass_not_match);
        } else {
            JsonObject body = new JsonObject();
            // Both passwords go through Tools.md5, so the body never carries them as typed.
            body.addProperty("oldPassword", Tools.md5(oldEt.getText().toString()));
            body.addProperty("newPassword", Tools.md5(newPass));
            RequestManager requestManager = new RequestManager("changePass", this, result -> {
                // isOk already shows the server's message or the network failure, so only success
                // needs handling here, and the screen stays open after a failure.
                if (UIHelper.isOk(result)) {
                    UIHelper.showToast(R.string.acc_pass_changed);
                    finish();
                }
            });
            // The progress dialog is shown before the request starts.
            requestManager.showDialog();
            requestManager.postAsync(Tools.getCompleteUrl(Constants.CHANGE_PASS_URL), body.toString());
        }
    }
}
