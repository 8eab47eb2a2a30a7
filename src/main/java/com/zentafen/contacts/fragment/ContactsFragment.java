package com.zentafen.contacts.fragment;

import android.view.View;

import com.zentafen.library.fragment.NormalBaseFragment;

/**
 * The contacts tab: one child list per ContactsTabType, opened at the "childTab" argument.
 */
public abstract class ContactsFragment extends NormalBaseFragment {

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected void loadData() {
    }

    protected abstract ContactsChildFragment getContactsChildFragment();
}
