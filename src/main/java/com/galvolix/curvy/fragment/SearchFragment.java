/*
 * Hosts the search tab. A RadioGroup with one button per SearchTabType switches between child list
 * fragments, each made through an ARouter route and afterwards hidden or shown. A filter panel is
 * built from the app's gender and age dictionaries. It is filled from the filter saved as JSON
 * under SearchChildFragment.FILTER_KEY and written back there when run. Running the filter saves
 * the JSON, closes the panel, posts a Search tab event and starts the routed SearchActivity with
 * the same JSON as an extra.
 */
package com.galvolix.curvy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.fragment.NormalBaseFragment;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.search.entity.SearchParamInfo;
import com.zentafen.search.entity.SearchTabType;
import com.zentafen.search.fragment.SearchChildFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search tab: a list per SearchTabType (each a SearchChildFragment, made when its tab is
 * first chosen) and the filter panel, which edits the saved filter (gender, age range, place),
 * saves it and shows its results in SearchActivity.
 */
public class SearchFragment extends NormalBaseFragment {
    /**
     * The filter panel, whose visibility doubles as its open or closed state for closeFilter and
     * onDelayClick.
     */
    private View filterView;
    private View filterTv;
    private View runBt;
    private RadioGroup tabsRg;
    private LinearLayout gendersVg;
    private Spinner minAgeSp;
    private Spinner maxAgeSp;
    private EditText placeEt;
    /** The age dictionary's entries, [age, id]. */
    private List<List<String>> ages;
    /**
     * Checked at the end of initViews; that check drives the first showTab.
     */
    private SearchTabType currentTab = SearchTabType.All;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        filterView = rootView.findViewById(R.id.fragment_search_filter_layout);
        filterTv = rootView.findViewById(R.id.fragment_search_filter_tv);
        runBt = rootView.findViewById(R.id.fragment_search_run_bt);
        tabsRg = rootView.findViewById(R.id.fragment_search_tabs_rg);
        gendersVg = rootView.findViewById(R.id.fragment_search_genders_layout);
        minAgeSp = rootView.findViewById(R.id.fragment_search_min_age_sp);
        maxAgeSp = rootView.findViewById(R.id.fragment_search_max_age_sp);
        placeEt = rootView.findViewById(R.id.fragment_search_place_et);
        // Each checkbox shows the dictionary name (index 0) and carries the dictionary id (index
        // 1) as its tag. openFilter and runSearch read that tag back.
        for (List<String> gender : dictionary(PluserDataID.SDItemDictionaryTypeGENDER)) {
            CheckBox genderCb = new CheckBox(mActivity);
            genderCb.setText(gender.get(0));
            genderCb.setTag(gender.get(1));
            gendersVg.addView(genderCb);
        }
        ages = dictionary(PluserDataID.SDItemDictionaryTypeAGE);
        List<String> ageNames = new ArrayList<>();
        for (List<String> age : ages) ageNames.add(age.get(0));
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, ageNames);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Both spinners share one adapter, so a selected position is also an index into ages.
        minAgeSp.setAdapter(ageAdapter);
        maxAgeSp.setAdapter(ageAdapter);
        // The titles are indexed by enum ordinal, so the array needs one entry for each
        // SearchTabType, in enum order.
        String[] titles = getResources().getStringArray(R.array.search_tabs);
        for (SearchTabType tabType : SearchTabType.values()) {
            RadioButton tabRb = new RadioButton(mActivity);
            // A RadioGroup needs a distinct id on each button to keep them exclusive and to report
            // which one was checked.
            tabRb.setId(View.generateViewId());
            tabRb.setTag(tabType);
            tabRb.setText(titles[tabType.ordinal()]);
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            tabsRg.addView(tabRb, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // The listener has to be in place before the first button is checked, or checking it would
        // not call showTab and no list would appear.
        initListener();
        ((RadioButton) tabsRg.findViewWithTag(currentTab)).setChecked(true);
    }

    @Override
    protected void initListener() {
        // onDelayClick tells the two views apart by identity.
        filterTv.setOnClickListener(new ClickListener());
        runBt.setOnClickListener(new ClickListener());
        tabsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab((SearchTabType) group.findViewById(checkedId).getTag());
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v == filterTv) {
            // closeFilter returns true only when there was nothing to close, so a tap closes an
            // open panel and opens a closed one.
            if (closeFilter()) openFilter();
        } else if (v == runBt) {
            runSearch();
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * Closes the filter panel: false when it was open, true when there was nothing to close.
     */
    public boolean closeFilter() {
        // A null panel, as before initViews, counts as closed.
        if (filterView == null || filterView.getVisibility() != View.VISIBLE) return true;
        filterView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Shows the list of the tab, hiding the others; its fragment is made through its route.
     */
    private void showTab(SearchTabType tabType) {
        // Fragments are tagged with the tab's enum name, so each tab has at most one child
        // fragment. Hiding rather than removing the others keeps their state.
        currentTab = tabType;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (SearchTabType other : SearchTabType.values()) {
            Fragment fragment = manager.findFragmentByTag(other.name());
            if (fragment != null && other != tabType) transaction.hide(fragment);
        }
        Fragment fragment = manager.findFragmentByTag(tabType.name());
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            // completion resolves the route to its class. newInstance then needs a public
            // no-argument constructor, and a reflection failure is rethrown as
            // IllegalStateException.
            Postcard postcard = ARouter.getInstance().build("/app/SearchChildFragment");
            LogisticsCenter.completion(postcard);
            try {
                fragment = (Fragment) postcard.getDestination().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            Bundle arguments = new Bundle();
            // The child learns its tab through this argument.
            arguments.putSerializable("searchTabType", tabType);
            fragment.setArguments(arguments);
            transaction.add(R.id.fragment_search_content_layout, fragment, tabType.name());
        }
        // Allows the commit after the state has been saved instead of throwing; such a change can
        // be lost if the fragment state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the panel with the saved filter; without an age range it offers the whole range.
     */
    private void openFilter() {
        SearchParamInfo<PreferenceInfo> filter = savedFilter();
        // A saved filter with no condition is treated as an empty one, which unchecks every gender
        // box.
        PreferenceInfo condition = filter.getCondition() == null ? new PreferenceInfo() : filter.getCondition();
        List<String> genderIds = ids(condition.getGender());
        for (int i = 0; i < gendersVg.getChildCount(); i++) {
            CheckBox genderCb = (CheckBox) gendersVg.getChildAt(i);
            // Tags are Strings, so contains compares them by equals with the saved ids.
            genderCb.setChecked(genderIds.contains(genderCb.getTag()));
        }
        List<String> range = ids(condition.getAgeRange());
        // A range counts only if it holds exactly two ids that are both in the age dictionary.
        // Otherwise the spinners span the whole list, from the first entry to the last. The two
        // ids may come in either order: ids at positions 7 and 2 give a minimum of 2 and a maximum
        // of 7.
        int first = range.size() == 2 ? agePosition(range.get(0)) : -1;
        int second = range.size() == 2 ? agePosition(range.get(1)) : -1;
        boolean known = first >= 0 && second >= 0;
        minAgeSp.setSelection(known ? Math.min(first, second) : 0);
        maxAgeSp.setSelection(known ? Math.max(first, second) : ages.size() - 1);
        placeEt.setText(filter.getPlace());
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the panel's filter, has the lists follow it and shows its results.
     */
    private void runSearch() {
        // Starting from the saved filter keeps the fields this panel does not edit, such as
        // contactsGender.
        SearchParamInfo<PreferenceInfo> filter = savedFilter();
        PreferenceInfo condition = filter.getCondition() == null ? new PreferenceInfo() : filter.getCondition();
        StringBuilder genders = new StringBuilder();
        for (int i = 0; i < gendersVg.getChildCount(); i++) {
            CheckBox genderCb = (CheckBox) gendersVg.getChildAt(i);
            // The tags of checked boxes are joined with commas in view order; boxes tagged "1" and
            // "3" give "1,3".
            if (genderCb.isChecked()) genders.append(genders.length() == 0 ? "" : ",").append(genderCb.getTag());
        }
        // With nothing checked the gender is null, which clears the gender condition.
        condition.setGender(genders.length() == 0 ? null : genders.toString());
        // Reversed spinners are put in order, so a minimum at position 7 and a maximum at 2 still
        // produce ages[7] and ages[2], with ages[7]'s id written first.
        int min = Math.min(minAgeSp.getSelectedItemPosition(), maxAgeSp.getSelectedItemPosition());
        int max = Math.max(minAgeSp.getSelectedItemPosition(), maxAgeSp.getSelectedItemPosition());
        // The upper age first, as EditPreferencesActivity writes a range.
        condition.setAgeRange(ages.get(max).get(1) + "," + ages.get(min).get(1));
        filter.setCondition(condition);
        filter.setPlace(placeEt.getText().toString().trim());
        // The saved and passed filter carries no tab or page.
        filter.setSearchTabType(null);
        filter.setPage(null);
        // One JSON string is both stored and handed to SearchActivity, so the two always match.
        String json = new Gson().toJson(filter);
        Tools.updateDataSp(SearchChildFragment.FILTER_KEY, json);
        closeFilter();
        // Posted as an array of MainTabType. CardFragment's handler for that event ignores it,
        // because it reacts only to Card and All.
        EventBusManager.Instance().post(new MainTabType[]{MainTabType.Search});
        Postcard postcard = ARouter.getInstance().build("/app/SearchActivity").withString("searchParamJson", json);
        LogisticsCenter.completion(postcard);
        // An explicit Intent to the routed class. Copying the postcard's extras carries
        // searchParamJson across.
        Intent intent = new Intent(App.mContext, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivity(intent);
    }

    /**
     * With nothing saved, "{}" parses to a filter whose fields are all null, hence the null checks
     * on getCondition.
     */
    private SearchParamInfo<PreferenceInfo> savedFilter() {
        return new Gson().fromJson(Tools.getDataParam(SearchChildFragment.FILTER_KEY, "{}"),
                new TypeToken<SearchParamInfo<PreferenceInfo>>() {
                }.getType());
    }

    /**
     * A linear scan by dictionary id; -1 when the id is not in the age list.
     */
    private int agePosition(String id) {
        for (int i = 0; i < ages.size(); i++) {
            if (ages.get(i).get(1).equals(id)) return i;
        }
        return -1;
    }

    private static List<String> ids(String commaSeparated) {
        // Null or empty input gives an empty list. split drops trailing empty pieces, so "1,2,"
        // gives [1, 2]. Arrays.asList's list is fixed-size and is only read here.
        return StringUtils.isEmpty(commaSeparated) ? new ArrayList<String>() : Arrays.asList(commaSeparated.split(","));
    }

    private static List<List<String>> dictionary(PluserDataID dataId) {
        // The dictionary value is JSON for a list of pairs. initViews reads each pair as [shown
        // name, id].
        String items = AppDataManager.Instance().findDataById(dataId.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()).getValue();
        return new Gson().fromJson(items, new TypeToken<List<List<String>>>() {
        }.getType());
    }
}
