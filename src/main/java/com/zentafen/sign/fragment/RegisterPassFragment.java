package com.zentafen.sign.fragment;

public class RegisterPassFragment extends BaseRegisterFragment {
}
