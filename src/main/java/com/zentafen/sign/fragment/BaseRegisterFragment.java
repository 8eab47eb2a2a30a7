package com.zentafen.sign.fragment;

import androidx.fragment.app.Fragment;

/**
 * One step of registration.
 */
public abstract class BaseRegisterFragment extends Fragment {
}
