/*
 * Nickname step: the field starts with basicInfo's current nickName, and fill stores the trimmed
 * text, refusing an empty one.
 */
package com.zentafen.sign.fragment;

import android.text.InputType;

import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;

/**
 * The nickname step; a sign-in service's name is offered.
 */
public class RegisterNickFragment extends BaseRegisterFragment {

    @Override
    protected void initStep() {
        // The title resource also serves as the hint.
        showInput(R.string.sign_nick_title, R.string.sign_nick_title,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, basicInfo().getNickName());
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        if (input().isEmpty()) return refuse(R.string.sign_nick_error);
        basicInfo.setNickName(input());
        return true;
    }
}
