package com.zentafen.sign.fragment;

public class RegisterNickFragment extends BaseRegisterFragment {
}
