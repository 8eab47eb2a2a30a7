package com.zentafen.sign.fragment;

public class RegisterLocationFragment extends BaseRegisterFragment {
}
