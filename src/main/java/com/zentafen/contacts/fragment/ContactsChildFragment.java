package com.zentafen.contacts.fragment;

import android.content.Context;
import android.view.View;

import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.contacts.presenter.ContactsPresenter;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.PlayEventNameIndex;
import com.zentafen.library.entity.Result;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * One contacts list, of one ContactsTabType.
 */
public abstract class ContactsChildFragment extends BaseMvpFragment<IBaseView, ContactsPresenter> implements IBaseView {

    @Override
    public ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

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

    @Override
    public void findDataCallBack(Result result, Object data) {
    }

    protected abstract PlayEventNameIndex getPlayEventNameIndex(ContactsTabType contactsTabType);

    protected abstract GeneralRecyclerAdapter getContactsAdapter(Context context, ContactsTabType contactsTabType);
}
