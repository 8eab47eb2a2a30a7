package com.zentafen.sign.fragment;

public abstract class RegisterAvatarFragment extends BaseRegisterFragment {

    protected abstract int[] getGenderParams();
}
