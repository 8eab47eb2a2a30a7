/*
 * Abstract list fragment: a subclass supplies the row adapter and the play event for the upgrade
 * prompt. initViews reads the tab type from the arguments and wires both the refresh and the
 * load-more of GeneralRefreshView to the presenter's contactsList for that type. Each page that
 * comes back passes through findDataCallBack into the refresh view. refresh() runs from loadData,
 * and ContactsFragment also calls it when the contacts tab is refreshed.
 */
package com.zentafen.contacts.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.contacts.R;
import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.contacts.presenter.ContactsPresenter;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.ContactsInfo;
import com.zentafen.library.entity.PageDates;
import com.zentafen.library.entity.PlayEventNameIndex;
import com.zentafen.library.entity.Result;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.GeneralRefreshView;

/**
 * One contacts list, of the ContactsTabType of the "tabType" argument, paged from the server. A
 * user who is not VIP sees an upgrade prompt above the tabs whose rows are locked.
 */
public abstract class ContactsChildFragment extends BaseMvpFragment<IBaseView, ContactsPresenter> implements IBaseView {
    /**
     * ContactsFragment stores the tab type under this key when it creates a child.
     */
    public static final String TAB_TYPE = "tabType";

    private ContactsTabType contactsTabType;
    private GeneralRefreshView generalRefreshView;
    private View upgradeView;

    @Override
    public ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts_child, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        // requireArguments throws if the fragment was created without arguments, so the bundle
        // holding the tab type must be set before the fragment is shown.
        contactsTabType = (ContactsTabType) requireArguments().getSerializable(TAB_TYPE);
        upgradeView = rootView.findViewById(R.id.contacts_child_upgrade_tv);
        generalRefreshView = rootView.findViewById(R.id.contacts_child_refresh_view);
        generalRefreshView.setBaseAdapter(getContactsAdapter(getActivity(), contactsTabType));
        generalRefreshView.initAppRecyclerView();
        // Refresh and load-more send the same request; only the page and limit handed over by the
        // refresh view tell them apart.
        generalRefreshView.setLoadingListener(new GeneralRefreshView.LoadingListener() {
            @Override
            public void onRefresh(int page, int limit) {
                mPresenter.contactsList(contactsTabType, page, limit);
            }

            @Override
            public void onLoadMore(int page, int limit) {
                mPresenter.contactsList(contactsTabType, page, limit);
            }
        });
        initListener();
    }

    @Override
    protected void initListener() {
        upgradeView.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // The upgrade prompt opens the play screen with the event name and index that the subclass
        // gives for this tab.
        PlayEventNameIndex playEventNameIndex = getPlayEventNameIndex(contactsTabType);
        UIHelper.startPlayActivity(playEventNameIndex.getEventName(), playEventNameIndex.getIndex());
    }

    @Override
    protected void loadData() {
        refresh();
    }

    /**
     * Loads the first page again, and shows the upgrade prompt by the user's VIP state.
     */
    public void refresh() {
        // MyLikes is never locked; LikedMe and Visitors show the prompt only while the user is not
        // VIP.
        boolean locked = !AppUserManager.Instance().isVipFlag() && contactsTabType != ContactsTabType.MyLikes;
        upgradeView.setVisibility(locked ? View.VISIBLE : View.GONE);
        generalRefreshView.scrollToPositionRefresh();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // An answer can arrive after the view is gone; the views held by the fields would then be
        // stale.
        if (getView() == null) return;
        // The refresh view hears about every result, failures included, while rows are set only
        // from a successful answer that has data.
        generalRefreshView.refreshComplete(result);
        if (result.isSuccess() && result.getCode() == 200 && result.getData() != null) {
            PageDates<ContactsInfo> pageDates = new Gson().fromJson(result.getData(),
                    new TypeToken<PageDates<ContactsInfo>>() {}.getType());
            generalRefreshView.setRecyclerData(pageDates, true);
        }
    }

    /**
     * The subclass gives the play event name and index for a locked tab.
     */
    protected abstract PlayEventNameIndex getPlayEventNameIndex(ContactsTabType contactsTabType);

    /**
     * The subclass gives the adapter that draws this tab type's rows.
     */
    protected abstract GeneralRecyclerAdapter getContactsAdapter(Context context, ContactsTabType contactsTabType);
}
