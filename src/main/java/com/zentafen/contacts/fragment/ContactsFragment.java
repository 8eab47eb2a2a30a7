/*
 * The tab bar is built at run time, one title with a badge for each ContactsTabType, in the enum's
 * order. Selecting a tab creates its child list on first use, stores it under the tab type's name
 * as its tag, and hides the others, all in one transaction that commits at once. The fragment's
 * own presenter only asks for the new-row counts; findDataCallBack writes those counts to the
 * badges and posts their sum. The presenter and the event bus registration are set up in
 * onActivityCreated and released in onDestroy. A subclass supplies the concrete child fragment.
 */
package com.zentafen.contacts.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.contacts.R;
import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.contacts.event.RefreshContactsStatisticInfo;
import com.zentafen.contacts.presenter.ContactsPresenter;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.Result;
import com.zentafen.library.event.MainNotifyInfo;
import com.zentafen.library.fragment.NormalBaseFragment;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.BadgeView;

/**
 * The contacts tab: one child list per ContactsTabType, opened at the "childTab" argument (the
 * tab type's position). Each tab title carries the count of its new rows, asked again on
 * RefreshContactsStatisticInfo; the sum goes to the main screen's contacts tab.
 */
public abstract class ContactsFragment extends NormalBaseFragment implements IBaseView {
    /**
     * Titles are matched to tab types by index, so this array must follow the order of
     * ContactsTabType and have an entry for each value; a value without a title would overflow the
     * array in initViews.
     */
    private static final int[] TITLES = {R.string.contacts_tab_liked_me, R.string.contacts_tab_visitors, R.string.contacts_tab_my_likes};

    private final ContactsPresenter presenter = new ContactsPresenter();
    private final ContactsTabType[] tabTypes = ContactsTabType.values();
    private final TextView[] tabViews = new TextView[tabTypes.length];
    private final BadgeView[] badgeViews = new BadgeView[tabTypes.length];
    /**
     * Starts at -1 so that the first selectTab call is never skipped by the equality check.
     */
    private int selected = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Paired with detach and unregister in onDestroy.
        presenter.attach(this);
        EventBusManager.Instance().register(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBusManager.Instance().unregister(this);
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initViews(View rootView) {
        LinearLayout tabsLayout = rootView.findViewById(R.id.contacts_tabs_layout);
        for (int i = 0; i < tabTypes.length; i++) {
            FrameLayout frame = new FrameLayout(rootView.getContext());
            tabViews[i] = new TextView(rootView.getContext());
            tabViews[i].setText(TITLES[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            // The tag holds the tab's position, which onDelayClick reads back to select the tab.
            tabViews[i].setTag(i);
            frame.addView(tabViews[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A width of 0 with weight 1 shares the bar's width equally among the tabs.
            tabsLayout.addView(frame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            badgeViews[i] = new BadgeView(rootView.getContext());
            badgeViews[i].setTargetView(tabViews[i]);
            badgeViews[i].setBadgeGravity(Gravity.TOP | Gravity.END);
        }
        initListener();
        Bundle arguments = getArguments();
        // A missing or out-of-range childTab falls back to the first tab; for example, childTab 5
        // opens LikedMe.
        int childTab = arguments == null ? 0 : arguments.getInt("childTab", 0);
        selectTab(childTab >= 0 && childTab < tabTypes.length ? childTab : 0);
    }

    @Override
    protected void initListener() {
        for (TextView tabView : tabViews) tabView.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        selectTab((Integer) v.getTag());
    }

    @Override
    protected void loadData() {
        // Only the counts are asked for here; each child list loads itself through its own
        // loadData.
        presenter.contactsStatistic();
    }

    /**
     * Shows the child list of the tab at this position, making it on its first showing.
     */
    public void selectTab(int position) {
        // Tapping the tab already shown does nothing.
        if (position == selected) return;
        selected = position;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabTypes.length; i++) {
            tabViews[i].setTextColor(UIHelper.getColor(i == position ? R.color.colorPrimary : R.color.color999999));
            tabViews[i].setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            // Looking a child up by its tag lets one already in the manager be shown or hidden
            // rather than added a second time.
            Fragment child = manager.findFragmentByTag(tabTypes[i].name());
            // Only the selected tab gets a new child; a tab that has never been selected has no
            // fragment until it is.
            if (i == position && child == null) {
                child = getContactsChildFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable(ContactsChildFragment.TAB_TYPE, tabTypes[i]);
                child.setArguments(arguments);
                // The tab type goes in the child's arguments under TAB_TYPE, which the child reads
                // in its initViews.
                transaction.add(R.id.contacts_container, child, tabTypes[i].name());
            } else if (child != null) {
                if (i == position) transaction.show(child);
                else transaction.hide(child);
            }
        }
        // commitNow applies the transaction at once, so the next findFragmentByTag already sees a
        // child that was just added.
        transaction.commitNow();
    }

    public void onEventMainThread(RefreshContactsStatisticInfo info) {
        // Only an event whose flag is true reloads the counts.
        if (info.isRefresh()) presenter.contactsStatistic();
    }

    /**
     * A refresh of all tabs or of this one (a user blocked, the VIP state changed) loads the
     * counts and the lists again.
     */
    public void onEventMainThread(MainTabType... mainTabTypes) {
        // Only the first entry that is All or Contacts triggers a reload, followed by a return, so
        // (Contacts, All) reloads once.
        for (MainTabType mainTabType : mainTabTypes) {
            if (mainTabType != MainTabType.All && mainTabType != MainTabType.Contacts) continue;
            presenter.contactsStatistic();
            // Every child list present is refreshed, hidden ones included.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof ContactsChildFragment) ((ContactsChildFragment) child).refresh();
            }
            return;
        }
    }

    @Override
    public FragmentActivity getMyActivity() {
        return getActivity();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Failed answers and answers that arrive after the view is gone are dropped, and the
        // badges keep their old values.
        if (!result.isSuccess() || result.getCode() != 200 || result.getData() == null || getView() == null) return;
        JsonObject counts = JsonParser.parseString(result.getData()).getAsJsonObject();
        int total = 0;
        for (int i = 0; i < tabTypes.length; i++) {
            // A tab type missing from the answer counts as 0; for example,
            // {"LikedMe":3,"Visitors":2} gives badges of 3, 2 and 0 and a total of 5.
            int count = counts.has(tabTypes[i].name()) ? counts.get(tabTypes[i].name()).getAsInt() : 0;
            badgeViews[i].setTextValue(String.valueOf(count));
            total += count;
        }
        // The sum becomes the count on the main screen's contacts tab.
        EventBusManager.Instance().post(new MainNotifyInfo(MainTabType.Contacts, total));
    }

    /**
     * Called once for each tab, the first time that tab is selected; it must return a new
     * ContactsChildFragment.
     */
    protected abstract ContactsChildFragment getContactsChildFragment();
}
