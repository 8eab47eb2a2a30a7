/*
 * Lets the user pick a value for each of ten profile detail types, with one radio group of type
 * buttons driving a second group of value buttons. Choosing a type rebuilds the value list from a
 * dictionary entry parsed as JSON. Choosing a value stores it in detailInfos, sends it through the
 * presenter and moves the selection to the next type that has no entry. detailInfos is the shared
 * state: it arrives in the launching intent, is updated on each pick, and is returned as the
 * activity result when the user leaves. Leaving also posts an event naming the Me tab.
 */
package com.galvolix.curvy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the checked-change listener for both radio groups; onCheckedChanged tells them apart
 * by group id.
 */
public class EditDetailsActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements RadioGroup.OnCheckedChangeListener, IBaseView, BaseActivity.OnBackListener {
    private RadioGroup contentRg, detailsRg;
    private TextView titleTv;
    /**
     * Saved entries keyed by detail type id; a missing key counts as unfilled when the next type
     * is chosen.
     */
    private SparseArray<DetailOrInterestInfo> detailInfos;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_details);

        // Registers this activity as the base class's back listener; backOperate, like
        // onBackPressed, ends in setResultData.
        onBackListener = this;

        return true;
    }

    @Override
    protected void initViews() {
        Bundle bundle = super.getIntent().getExtras();
        // The launching intent is expected to carry detailInfos, since every later lookup and put
        // uses it directly; detailInfo may be absent and only chooses the type opened first.
        detailInfos = bundle.getSparseParcelableArray("detailInfos");
        DetailOrInterestInfo detailInfo = bundle.getParcelable("detailInfo");

        contentRg = super.findViewById(R.id.activity_edit_details_content_rg);
        detailsRg = super.findViewById(R.id.activity_edit_details_type_rg);
        TextView contentTv = super.findViewById(R.id.header_layout_content_tv);
        titleTv = super.findViewById(R.id.activity_edit_details_title_tv);

        // Set before the buttons are built, so the first setChecked in initDetailsView fires
        // typeCheckedChanged and fills the value list.
        detailsRg.setOnCheckedChangeListener(this);

        contentTv.setText(R.string.lab_my_details);

        initDetailsView(detailInfo);
    }

    /**
     * Builds one button per detail type in findDetailsData order and picks the initial type. Each
     * check fires typeCheckedChanged, because the listener is already attached.
     */
    private void initDetailsView(DetailOrInterestInfo detailInfo) {
        View view;
        RadioButton radioButton;
        PluserDataID dataID;
        int drawableID = 0, radioID = 0;
        List<PluserDataID> list = findDetailsData();
        for (int i = 0; i < list.size(); i++) {
            dataID = list.get(i);
            // Reset on each pass so a type outside the switch gets zero rather than the previous
            // type's id and drawable.
            radioID = 0;
            drawableID = 0;
            view = LayoutInflater.from(App.mContext).inflate(R.layout.info_radio_item, detailsRg, false);
            radioButton = (RadioButton) view;
            switch (dataID) {
                case SDItemDictionaryTypeOCCUPATION:
                    radioID = R.id.detail_radio_occupation_rb;
                    drawableID = R.drawable.detail_radio_occupation_style;
                    break;
                case SDItemDictionaryTypeANNUAL_INCOME:
                    radioID = R.id.detail_radio_annual_income_rb;
                    drawableID = R.drawable.detail_radio_annual_income_style;
                    break;
                case SDItemDictionaryTypeHEIGHT:
                    radioID = R.id.detail_radio_height_rb;
                    drawableID = R.drawable.detail_radio_height_style;
                    break;
                case SDItemDictionaryTypeBODY_TYPE:
                    radioID = R.id.detail_radio_body_type_rb;
                    drawableID = R.drawable.detail_radio_body_type_style;
                    break;
                case SDItemDictionaryTypeBODY_SHAPE:
                    radioID = R.id.detail_radio_body_shape_rb;
                    drawableID = R.drawable.detail_radio_body_shape_style;
                    break;
                case SDItemDictionaryTypeRELIGION:
                    radioID = R.id.detail_radio_religion_rb;
                    drawableID = R.drawable.detail_radio_religion_style;
                    break;
                case SDItemDictionaryTypeETHNICITY:
                    radioID = R.id.detail_radio_ethnicity_rb;
                    drawableID = R.drawable.detail_radio_ethnicity_style;
                    break;
                case SDItemDictionaryTypeHAVING_KIDS:
                    radioID = R.id.detail_radio_having_kids_rb;
                    drawableID = R.drawable.detail_radio_having_kids_style;
                    break;
                case SDItemDictionaryTypeSMOKING:
                    radioID = R.id.detail_radio_smoking_rb;
                    drawableID = R.drawable.detail_radio_smoking_style;
                    break;
                case SDItemDictionaryTypeDRINKING:
                    radioID = R.id.detail_radio_drinking_rb;
                    drawableID = R.drawable.detail_radio_drinking_style;
                    break;
            }
            radioButton.setBackgroundResource(drawableID);
            detailsRg.addView(view);
            // The id is set before setChecked so the group records this id as checked;
            // typeCheckedChanged later finds the button by it and derives the value ids from it.
            radioButton.setId(radioID);
            // The tag carries the detail type to typeCheckedChanged and to the advance loop in
            // valueCheckedChanged.
            radioButton.setTag(dataID);
            if (detailInfo != null) {
                // Only a button whose type id equals detailInfo's code is checked; if none
                // matches, the fallback below checks the first.
                radioButton.setChecked(detailInfo.getCode() == dataID.getId());
            } else {
                DetailOrInterestInfo info = detailInfos.get(dataID.getId());
                // getCheckedRadioButtonId stays -1 until a button is checked, so only the first
                // unfilled type is chosen. Example: occupation has a value and annual income has
                // none, so annual income is checked and later types are skipped.
                if (detailsRg.getCheckedRadioButtonId() == -1 && (info == null || StringUtils.isEmpty(info.getValue()))) {
                    radioButton.setChecked(true);
                }
            }
        }
        // Nothing checked means every type is filled or detailInfo matched no type, so the first
        // type is opened.
        if (detailsRg.getCheckedRadioButtonId() == -1) {
            ((RadioButton) detailsRg.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Fixed order of the type buttons, which the advance loop in valueCheckedChanged also follows.
     */
    private List<PluserDataID> findDetailsData() {
        List<PluserDataID> list = new ArrayList<>();
        list.add(PluserDataID.SDItemDictionaryTypeOCCUPATION);
        list.add(PluserDataID.SDItemDictionaryTypeANNUAL_INCOME);
        list.add(PluserDataID.SDItemDictionaryTypeHEIGHT);
        list.add(PluserDataID.SDItemDictionaryTypeBODY_TYPE);
        list.add(PluserDataID.SDItemDictionaryTypeBODY_SHAPE);
        list.add(PluserDataID.SDItemDictionaryTypeRELIGION);
        list.add(PluserDataID.SDItemDictionaryTypeETHNICITY);
        list.add(PluserDataID.SDItemDictionaryTypeHAVING_KIDS);
        list.add(PluserDataID.SDItemDictionaryTypeSMOKING);
        list.add(PluserDataID.SDItemDictionaryTypeDRINKING);
        return list;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDelayClick(View view) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Detaching the value listener first keeps removeAllViews and the setChecked calls made
        // during the rebuild from reaching valueCheckedChanged; typeCheckedChanged reattaches it
        // at its end.
        if (group.getId() == R.id.activity_edit_details_type_rg) {
            contentRg.setOnCheckedChangeListener(null);
            typeCheckedChanged(group, checkedId);
        } else if (group.getId() == R.id.activity_edit_details_content_rg) {
            valueCheckedChanged(group, checkedId);
        }
    }

    /**
     * Stores the picked value under the type currently checked in detailsRg, then passes it to the
     * presenter with false as the second argument; the reply reaches findDataCallBack.
     */
    private void valueCheckedChanged(RadioGroup group, int checkedId) {
        int radId = detailsRg.getCheckedRadioButtonId();
        RadioButton radioButton = detailsRg.findViewById(radId);
        PluserDataID dataID = (PluserDataID) radioButton.getTag();

        radioButton = group.findViewById(checkedId);
        String value = radioButton.getTag().toString();

        DetailOrInterestInfo info = new DetailOrInterestInfo(dataID.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType(), value);
        detailInfos.put(dataID.getId(), info);

        mPresenter.updateDetailsInfo(info, false);

        // Move on to the first detail type that has no value yet
        int childCount = detailsRg.getChildCount();
        // Only a missing entry counts as unfilled here, not an empty value as in initDetailsView.
        // Checking a type fires typeCheckedChanged, which rebuilds the value list inside this
        // callback. If every type has an entry, the current type stays selected.
        for (int i = 0; i < childCount; i++) {
            radioButton = (RadioButton) detailsRg.getChildAt(i);
            dataID = (PluserDataID) radioButton.getTag();
            info = detailInfos.get(dataID.getId());
            if (info == null) {
                radioButton.setChecked(true);
                break;
            }
        }
    }

    private void typeCheckedChanged(RadioGroup group, int checkedId) {
        // Old value buttons are dropped; onCheckedChanged has already detached the value listener,
        // so this reports no change.
        contentRg.removeAllViews();
        RadioButton radioButton = group.findViewById(checkedId);
        PluserDataID dataID = (PluserDataID) radioButton.getTag();
        DetailOrInterestInfo info = detailInfos.get(dataID.getId());

        int[] params = new int[2];
        params[0] = dataID.getId();
        params[1] = PluserTypeID.SDItemTYPE_DETAIL.getType();
        // Looks up the dictionary entry by the pair of detail type id and detail category; its key
        // becomes the title and its value is a JSON array of pairs.
        KeyValue keyValue = AppDataManager.Instance().findDataById(params);
        Type listType = new TypeToken<List<List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        // Each inner list is read as [label, value]: index 0 is the button text and index 1 the
        // tag that valueCheckedChanged stores.
        List<List<String>> contentList = gson.fromJson(keyValue.getValue(), listType);

        titleTv.setText(keyValue.getKey());

        for (int i = 0; i < contentList.size(); i++) {
            List<String> item = contentList.get(i);
            String key = item.get(0), value = item.get(1);

            // Example of the ids: if the type button's id is T, the item at index 2 gets T + 102,
            // and that is the checkedId valueCheckedChanged later looks up.
            View view = LayoutInflater.from(App.mContext).inflate(R.layout.content_radio_item, contentRg, false);
            RadioButton itemButton = (RadioButton) view;
            // Pre-checks the item equal to the stored value; with no entry, nothing is checked.
            itemButton.setChecked(info != null && value.equals(info.getValue()));

            // Item ids are derived from the selected type button's id
            itemButton.setId(radioButton.getId() + (i + 100));

            itemButton.setTag(value);
            itemButton.setText(key);

            contentRg.addView(view);
        }

        // Reattached only after the list is complete, so the pre-check above does not count as a
        // user pick.
        contentRg.setOnCheckedChangeListener(this);
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        if (result.isSuccess()) {
            if (result.getCode() == 200) {
                UIHelper.log("修改个人详细信息成功：" + data.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResultData();
    }

    @Override
    public void backOperate() {
        setResultData();
    }

    /**
     * Posts a one-element MainTabType array holding Me on the event bus, returns detailInfos under
     * the same key it arrived with, and finishes.
     */
    private void setResultData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        MainTabType[] types = new MainTabType[1];
        types[0] = MainTabType.Me;
        EventBusManager.Instance().post(types);
        bundle.putSparseParcelableArray("detailInfos", detailInfos);
        intent.putExtras(bundle);
        super.setResult(RESULT_OK, intent);
        super.finish();
    }
}
