/*
 * Email step: a text field typed for email addresses, whose trimmed text fill stores only when
 * Patterns.EMAIL_ADDRESS matches all of it.
 */
package com.zentafen.sign.fragment;

import android.text.InputType;
import android.util.Patterns;

import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;

/**
 * The email step (identity type 1).
 */
public class RegisterEmailFragment extends BaseRegisterFragment {

    @Override
    protected void initStep() {
        showInput(R.string.sign_email_title, R.string.sign_email_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, null);
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        // input() trims, so surrounding spaces pass and are not stored; an empty field fails the
        // match.
        if (!Patterns.EMAIL_ADDRESS.matcher(input()).matches()) return refuse(R.string.sign_email_error);
        basicInfo.setEmail(input());
        return true;
    }
}
