package com.zentafen.sign.fragment;

public class RegisterBirthDayFragment extends BaseRegisterFragment {
}
