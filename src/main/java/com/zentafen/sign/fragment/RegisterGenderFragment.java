package com.zentafen.sign.fragment;

public abstract class RegisterGenderFragment extends BaseRegisterFragment {

    protected abstract int[] getGenderParams();
}
