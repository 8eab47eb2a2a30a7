package com.zentafen.sign.fragment;

import android.text.InputType;

import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;

import io.rong.imlib.MD5;

/**
 * The password step (identity type 1): at least 6 characters, kept as its MD5 as account deletion
 * sends it.
 */
public class RegisterPassFragment extends BaseRegisterFragment {

    @Override
    protected void initStep() {
        showInput(R.string.sign_pass_title, R.string.sign_pass_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, null);
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        String password = inputEt.getText().toString();
        if (password.length() < 6) return refuse(R.string.sign_pass_error);
        basicInfo.setPassword(MD5.encrypt(password));
        return true;
    }
}
