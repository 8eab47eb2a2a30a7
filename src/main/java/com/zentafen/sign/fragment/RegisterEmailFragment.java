package com.zentafen.sign.fragment;

public class RegisterEmailFragment extends BaseRegisterFragment {
}
