/*
 * Edits three match preferences (who to show, age range, who may make contact) held in the current
 * user's PreferenceInfo and saves them through UserPresenter. initViews loads the stored
 * preference, builds one row per property and fills each row's text and tag from the matching
 * dictionary via intExtraData. A row's tag holds its selected MutableArray list; the pickers
 * (DataSelectDialog for lists, SectionSelectDialog for the age range) read it as the current
 * selection and replace it on confirm. Saving walks the rows, turns each tag into a comma-joined
 * id string and routes it to a PreferenceInfo field by the row title. On success the stored user
 * info gets the new preference and the screen closes.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.MutableArray;
import com.zentafen.library.entity.Result;
import com.zentafen.library.entity.UserProperty;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.DataSelectDialog;
import com.zentafen.library.view.SectionSelectDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/EditPreferencesActivity")
public class EditPreferencesActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView {
    private View rightView;
    private LinearLayout contentVg;
    /**
     * Filled by findUserProperties with three rows, in the order show me, age range, allow
     * contact.
     */
    private List<UserProperty> userProperties;
    /**
     * Falls back to an empty PreferenceInfo when the user has none, so findUserProperties can read
     * its getters; the save path builds its own fresh instance instead.
     */
    private PreferenceInfo preferenceInfo;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    protected void initViews() {
        AppUserInfo appUserInfo = (AppUserInfo) AppUserManager.Instance().getUserInfo();
        preferenceInfo = appUserInfo.getPreference();
        if (preferenceInfo == null) {
            preferenceInfo = new PreferenceInfo();
        }
        contentVg = super.findViewById(R.id.activity_edit_preferences_content_layout);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);
        TextView toolbarTitleTv = super.findViewById(R.id.header_layout_content_tv);
        // Must follow the preferenceInfo assignment above, because the properties copy their
        // current values from it.
        userProperties = findUserProperties();
        toolbarTitleTv.setText(R.string.lab_preferences_title);
        initExtraData();
    }

    @Override
    protected void initListener() {
        rightView.setOnClickListener(new BaseActivity.ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_view) {
            int childCount = contentVg.getChildCount();
            // A new PreferenceInfo is built from scratch, so a row with an empty tag leaves its
            // field unset rather than keeping the stored value.
            PreferenceInfo preferenceInfo = new PreferenceInfo();
            // Each inflated row occupies two children of contentVg with the row first, so stepping
            // by two visits only rows; getChildAt(i * 2) in initExtraData relies on the same
            // layout.
            for (int i = 0; i < childCount; i += 2) {
                LinearLayout child = (LinearLayout) contentVg.getChildAt(i);
                TextView valueTv = child.findViewById(R.id.edit_user_item_value_tv);
                TextView titleTv = child.findViewById(R.id.edit_user_item_title_tv);
                ArrayList<MutableArray> tag = (ArrayList<MutableArray>) valueTv.getTag();
                if (tag != null && tag.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (MutableArray mutableArray : tag) {
                        buffer.append(StringUtils.isEmpty(buffer.toString()) ? mutableArray.getId() : "," + mutableArray.getId());
                    }
                    String value = titleTv.getText().toString();
                    // The field is chosen by comparing the displayed title with the string
                    // resources, so a row whose title matches none of the three is skipped.
                    if (UIHelper.getString(R.string.lab_show_me).equals(value)) {
                        preferenceInfo.setGender(buffer.toString());
                    } else if (UIHelper.getString(R.string.lab_age_range).equals(value)) {
                        preferenceInfo.setAgeRange(buffer.toString());
                    } else if (UIHelper.getString(R.string.lab_allow_contact).equals(value)) {
                        preferenceInfo.setContactsGender(buffer.toString());
                    }
                }
            }
            mPresenter.updatePreference(preferenceInfo, true);
        }
    }

    private void initExtraData() {
        for (int i = 0; i < userProperties.size(); i++) {
            UserProperty userProperty = userProperties.get(i);
            // Inflating with attachToRoot true adds the layout's content to contentVg and returns
            // contentVg, which is why the row is then fetched by index instead of from the return
            // value.
            LayoutInflater.from(this).inflate(R.layout.edit_user_item, contentVg, true);
            LinearLayout child = (LinearLayout) contentVg.getChildAt(i * 2);
            TextView titleTv = child.findViewById(R.id.edit_user_item_title_tv);
            TextView valueTv = child.findViewById(R.id.edit_user_item_value_tv);
            View editView = child.findViewById(R.id.edit_user_item_edit_view);
            // Only the allow contact row gets the VIP icon, since it is the only property that is
            // neither show me nor age range.
            if (userProperty.getTitleResId() != R.string.lab_show_me && userProperty.getTitleResId() != R.string.lab_age_range) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_vip_small, 0);
            }
            // Fills the text and tag before any click, so the pickers open with the stored
            // selection.
            intExtraData(userProperty.getValue(), userProperty.getDataID(), valueTv);
            titleTv.setText(userProperty.getTitleResId());
            editView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The age row uses the range picker with both end entries included and a
                    // difference of 5; non-VIP users tapping allow contact are sent to the upgrade
                    // screen instead of a picker.
                    if (userProperty.getTitleResId() == R.string.lab_age_range) {
                        selectCombinationData(valueTv, PluserDataID.SDItemDictionaryTypeAGE, R.string.lab_age_range, true, 5, false);
                    } else if (!AppUserManager.Instance().isVipFlag() && userProperty.getTitleResId() == R.string.lab_allow_contact) {
                        UIHelper.startPlayActivity("Edit_preferences_upgrade_success", 0);
                    } else {
                        selectData(valueTv, userProperty.getTitleResId(), userProperty.getDataID(), userProperty.isMultiple(), false);
                    }
                }
            });

        }
    }

    private void selectData(TextView textView, int resId, int dataType, boolean isMultiple, boolean isReset) {
        int type = PluserTypeID.SDItemTYPE_DETAIL.getType();
        int[] types = {dataType, type};
        KeyValue keyValue = AppDataManager.Instance().findDataById(types);
        Type typeList = new TypeToken<List<List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        List<List<String>> asset = gson.fromJson(keyValue.getValue(), typeList);
        // Entries are keyed by name in insertion order, so the picker lists them in dictionary
        // order; a repeated name keeps its first position but holds the later entry's object.
        Map<String, MutableArray> data = new LinkedHashMap<>();
        for (int i = 0; i < asset.size(); i++) {
            List<String> strings = asset.get(i);
            String itemValue = strings.get(1);
            String itemName = strings.get(0);
            String attribution = null;
            if (strings.size() > 2) {
                attribution = strings.get(2);
            }
            MutableArray mutableArray = new MutableArray(itemValue, itemName, attribution);
            data.put(itemName, mutableArray);
        }
        DataSelectDialog selectDialog = new DataSelectDialog();
        ArrayList<MutableArray> allData = new ArrayList<>(data.values());
        // The row's current tag is passed as the preselection; it is null until intExtraData or an
        // earlier confirm sets it.
        ArrayList<MutableArray> selectData = (ArrayList<MutableArray>) textView.getTag();
        selectDialog.setOnConfirmListener(new DataSelectDialog.OnConfirmListener() {
            @Override
            public void getValue(List<MutableArray> list) {
                StringBuffer buffer = new StringBuffer();
                for (MutableArray mutableArray : list) {
                    // The text shows names joined by ", " while the tag keeps the objects, whose
                    // ids are what onDelayClick later submits.
                    buffer.append(StringUtils.isEmpty(buffer.toString()) ? mutableArray.getKey() : ", " + mutableArray.getKey());
                }
                textView.setText(buffer.toString());
                textView.setTag(list);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReset", isReset);
        bundle.putBoolean("isMultiple", isMultiple);
        bundle.putParcelableArrayList("allData", allData);
        bundle.putParcelableArrayList("selectData", selectData);
        bundle.putString("headerTitle", UIHelper.getString(resId));
        selectDialog.setArguments(bundle);
        FragmentManager fm = super.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(selectDialog, "dataSelectDialog");
        // commitAllowingStateLoss lets the dialog be added without throwing even if the activity
        // state has already been saved.
        ft.commitAllowingStateLoss();


    }

    private void selectCombinationData(TextView textView, PluserDataID dataId, int resId, boolean includeEnds, int maxValue, boolean isReset) {
        int type = PluserTypeID.SDItemTYPE_DETAIL.getType();
        int[] types = {dataId.getId(), type};
        KeyValue keyValue = AppDataManager.Instance().findDataById(types);
        Type typeList = new TypeToken<List<List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        List<List<String>> asset = gson.fromJson(keyValue.getValue(), typeList);
        Map<String, MutableArray> data = new LinkedHashMap<>();
        // values holds only the names offered to the range picker, and the dialog's indices point
        // into it rather than into asset: with five entries and includeEnds false, index 0 is
        // asset entry 1.
        List<String> values = new ArrayList<>();
        for (int i = 0; i < asset.size(); i++) {
            List<String> strings = asset.get(i);
            String itemValue = strings.get(1);
            String itemName = strings.get(0);
            String attribution = null;
            if (strings.size() > 2) {
                attribution = strings.get(2);
            }
            MutableArray mutableArray = new MutableArray(itemValue, itemName, attribution);
            data.put(itemName, mutableArray);
            // first and last entries are only offered when includeEnds is set
            if (i == 0 || i == (asset.size() - 1)) {
                if (includeEnds) {
                    values.add(itemName);
                }
            } else
                values.add(itemName);
        }
        SectionSelectDialog sectionSelectDialog = new SectionSelectDialog();
        sectionSelectDialog.setOnConfirmListener(new SectionSelectDialog.OnConfirmListener() {
            @Override
            public void getValue(int min, int max) {
                StringBuffer buffer = new StringBuffer();
                List<MutableArray> list = new ArrayList<>();
                // When either index equals -198 the list stays empty, so both the text and the tag
                // are cleared.
                if (min != -198 && max != -198) {
                    String k1 = values.get(min);
                    String k2 = values.get(max);
                    MutableArray mutableArray = data.get(k1);
                    MutableArray mutableArray1 = data.get(k2);
                    // The entry at the max index is stored first and the one at the min index
                    // second, and the text joins their keys with " - " in that order.
                    list.add(mutableArray1);
                    list.add(mutableArray);
                    for (MutableArray mutableArray2 : list) {
                        buffer.append(StringUtils.isEmpty(buffer.toString()) ? mutableArray2.getKey() : " - " + mutableArray2.getKey());
                    }
                }
                textView.setText(buffer.toString());
                textView.setTag(list);
            }
        });
        Bundle bundle = new Bundle();
        ArrayList<MutableArray> mutableArrays = (ArrayList<MutableArray>) textView.getTag();
        int min = 0;
        int max = 0;
        // Preselection happens only for a tag of exactly two entries: the first entry's key index
        // is sent as minValue and the second's as maxValue, and indexOf gives -1 for a key not in
        // values; otherwise both stay 0.
        if (mutableArrays != null && mutableArrays.size() == 2) {
            MutableArray cmax = mutableArrays.get(0);
            MutableArray cmin = mutableArrays.get(1);
            min = values.indexOf(cmax.getKey());
            max = values.indexOf(cmin.getKey());
        }
        bundle.putInt("minValue", min);
        bundle.putInt("maxValue", max);

        bundle.putBoolean("isReset", isReset);
        bundle.putStringArrayList("data", (ArrayList<String>) values);
        // The method's maxValue is sent under "difference"; the age row passes 5.
        bundle.putInt("difference", maxValue);

        bundle.putString("headerTitle", UIHelper.getString(resId));
        sectionSelectDialog.setArguments(bundle);
        FragmentManager fm = super.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(sectionSelectDialog, "sectionSelectDialog");
        ft.commitAllowingStateLoss();
    }


    private void intExtraData(String value, int dataType, TextView valueTv) {
        // With an empty stored value the row keeps no text and a null tag.
        if (StringUtils.isEmpty(value)) {
            return;
        }
        String[] split = value.split(",");
        int type = PluserTypeID.SDItemTYPE_DETAIL.getType();
        int[] types = {dataType, type};
        KeyValue keyValue = AppDataManager.Instance().findDataById(types);
        Type typeList = new TypeToken<List<List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        List<List<String>> asset = gson.fromJson(keyValue.getValue(), typeList);
        List<MutableArray> matches = new ArrayList<>();
        for (int i = 0; i < asset.size(); i++) {
            List<String> strings = asset.get(i);
            String itemValue = strings.get(1);
            String itemName = strings.get(0);
            String attribution = null;
            if (strings.size() > 2) {
                attribution = strings.get(2);
            }
            MutableArray mutableArray = new MutableArray(itemValue, itemName, attribution);

            // Matches follow dictionary order, not the order in value, and a code listed twice is
            // added twice.
            for (String in : split) {
                if (itemValue.equals(in)) {
                    matches.add(mutableArray);
                }
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (MutableArray mutableArray : matches) {
            String separator = ", ";
            // Age values are joined with " - " like the range picker's text; other dictionaries
            // use ", ".
            if (dataType == PluserDataID.SDItemDictionaryTypeAGE.getId()) {
                separator = " - ";
            }
            buffer.append(StringUtils.isEmpty(buffer.toString()) ? mutableArray.getKey() : separator + mutableArray.getKey());
        }
        valueTv.setText(buffer.toString());
        valueTv.setTag(matches);

    }

    private List<UserProperty> findUserProperties() {
        List<UserProperty> userProperties = new ArrayList<>();
        UserProperty showMeProperty = new UserProperty(R.string.lab_show_me, PluserDataID.SDItemDictionaryTypeGENDER.getId(), preferenceInfo.getGender(), true);
        userProperties.add(showMeProperty);
        UserProperty ageRangeProperty = new UserProperty(R.string.lab_age_range, PluserDataID.SDItemDictionaryTypeAGE.getId(), preferenceInfo.getAgeRange(), true);
        userProperties.add(ageRangeProperty);
        // Allow contact reads the same gender dictionary as show me but feeds contactsGender;
        // every row is marked multiple, though the age row never reaches the list picker.
        UserProperty allowContactProperty = new UserProperty(R.string.lab_allow_contact, PluserDataID.SDItemDictionaryTypeGENDER.getId(), preferenceInfo.getContactsGender(), true);
        userProperties.add(allowContactProperty);
        return userProperties;
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object obj) {
        if (result.isSuccess() && result.getCode() == 200) {
            // Broadcasts that the Card, Me and Search tabs need refreshing.
            MainTabType[] mainTabTypes = {MainTabType.Card, MainTabType.Me, MainTabType.Search};
            AppUserInfo userInfo = (AppUserInfo) AppUserManager.Instance().getUserInfo();
            // The object delivered with the result is stored as the user's preference, so
            // reopening this screen shows the saved values.
            userInfo.setPreference((PreferenceInfo) obj);
            AppUserManager.Instance().setUserInfo(userInfo);
            EventBusManager.Instance().post(mainTabTypes);
            UIHelper.showToast(R.string.lab_success);
            super.finish();
        } else
            UIHelper.showToast(result, R.string.network_request_failed);
    }

}
