/*
 * Lets the user tag interests in nine categories: a radio group of category buttons selects which
 * category a LabelsView shows, and the label selections are folded into interestInfos. Switching
 * category first saves the shown category's selections, then loads the new category's options from
 * a dictionary entry parsed as JSON and preselects the stored values. The header's right view
 * saves the current category and sends every entry through the presenter. Only a successful reply
 * posts an event naming the Me tab and returns interestInfos as the activity result. The tag on
 * labelsView records which category its labels belong to and links these steps.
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
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.MutableArray;
import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditInterestsActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView, RadioGroup.OnCheckedChangeListener {
    private RadioGroup interestsRg;
    private LabelsView labelsView;
    private TextView titleTv;
    private View rightView;
    /**
     * Entries keyed by interest category id; each value joins the getId of the selected labels
     * with commas.
     */
    private SparseArray<DetailOrInterestInfo> interestInfos;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_interests);
        return true;
    }

    @Override
    protected void initViews() {
        Bundle bundle = super.getIntent().getExtras();
        // Expected from the launching intent; every later lookup and put uses it directly.
        interestInfos = bundle.getSparseParcelableArray("interestInfos");

        labelsView = super.findViewById(R.id.register_interests_item_label_view);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);
        interestsRg = super.findViewById(R.id.activity_edit_interests_type_rg);
        titleTv = super.findViewById(R.id.activity_edit_interests_title_tv);
        TextView contentTv = super.findViewById(R.id.header_layout_content_tv);

        // Attached before the buttons are built, so the first check below loads the first
        // category's labels.
        interestsRg.setOnCheckedChangeListener(this);

        contentTv.setText(R.string.lab_my_interests);

        initInterestsView();
    }

    /**
     * Builds one button per category in findInterestsData order. It checks the first category
     * whose entry is missing or empty, or else the first button. Ids are set inside the switch,
     * before addView.
     */
    private void initInterestsView() {
        View view;
        RadioButton radioButton;
        PluserDataID dataID;
        int drawableID = 0;
        List<PluserDataID> list = findInterestsData();
        for (int i = 0; i < list.size(); i++) {
            dataID = list.get(i);
            view = LayoutInflater.from(App.mContext).inflate(R.layout.info_radio_item, interestsRg, false);
            radioButton = (RadioButton) view;
            switch (dataID) {
                case SDItemDictionaryTypeHOBBIES_LIFESTYLE:
                    radioButton.setId(R.id.interests_radio_hobbies_rb);
                    drawableID = R.drawable.interests_radio_hobbies_style;
                    break;
                case SDItemDictionaryTypeMOVIES_TV_SHOWS:
                    radioButton.setId(R.id.interests_radio_movies_rb);
                    drawableID = R.drawable.interests_radio_movies_style;
                    break;
                case SDItemDictionaryTypeGAMES:
                    radioButton.setId(R.id.interests_radio_games_rb);
                    drawableID = R.drawable.interests_radio_games_style;
                    break;
                case SDItemDictionaryTypeMUSIC:
                    radioButton.setId(R.id.interests_radio_music_rb);
                    drawableID = R.drawable.interests_radio_music_style;
                    break;
                case SDItemDictionaryTypeOUTDOORS:
                    radioButton.setId(R.id.interests_radio_outdoors_rb);
                    drawableID = R.drawable.interests_radio_outdoors_style;
                    break;
                case SDItemDictionaryTypeSPORTS:
                    radioButton.setId(R.id.interests_radio_sports_rb);
                    drawableID = R.drawable.interests_radio_sports_style;
                    break;
                case SDItemDictionaryTypeFOODS:
                    radioButton.setId(R.id.interests_radio_foods_rb);
                    drawableID = R.drawable.interests_radio_foods_style;
                    break;
                case SDItemDictionaryTypeDRINKS:
                    radioButton.setId(R.id.interests_radio_drinks_rb);
                    drawableID = R.drawable.interests_radio_drinks_style;
                    break;
                case SDItemDictionaryTypeREADING:
                    radioButton.setId(R.id.interests_radio_reading_rb);
                    drawableID = R.drawable.interests_radio_reading_style;
                    break;
            }
            radioButton.setBackgroundResource(drawableID);
            interestsRg.addView(view);
            radioButton.setTag(dataID);
            // getCheckedRadioButtonId stays -1 until a button is checked, so later unfilled
            // categories are skipped. Example: hobbies filled and movies empty means movies opens.
            DetailOrInterestInfo info = interestInfos.get(dataID.getId());
            if (interestsRg.getCheckedRadioButtonId() == -1 && (info == null || StringUtils.isEmpty(info.getValue()))) {
                radioButton.setChecked(true);
            }
        }
        // Every category is filled, so the first one opens.
        if (interestsRg.getCheckedRadioButtonId() == -1) {
            ((RadioButton) interestsRg.getChildAt(0)).setChecked(true);
        }
    }

    private List<PluserDataID> findInterestsData() {
        List<PluserDataID> list = new ArrayList<>();
        list.add(PluserDataID.SDItemDictionaryTypeHOBBIES_LIFESTYLE);
        list.add(PluserDataID.SDItemDictionaryTypeMOVIES_TV_SHOWS);
        list.add(PluserDataID.SDItemDictionaryTypeGAMES);
        list.add(PluserDataID.SDItemDictionaryTypeMUSIC);
        list.add(PluserDataID.SDItemDictionaryTypeOUTDOORS);
        list.add(PluserDataID.SDItemDictionaryTypeSPORTS);
        list.add(PluserDataID.SDItemDictionaryTypeFOODS);
        list.add(PluserDataID.SDItemDictionaryTypeDRINKS);
        list.add(PluserDataID.SDItemDictionaryTypeREADING);
        return list;
    }

    @Override
    protected void initListener() {
        // Routes clicks on the header's right view through the base class's listener; onDelayClick
        // handles that view's id.
        rightView.setOnClickListener(new BaseActivity.ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        // Saves the shown category first so its latest selections are in the list sent; with no
        // entries at all, no request is made.
        if (view.getId() == R.id.header_layout_right_operate_view) {
            setInterestsData();

            List<DetailOrInterestInfo> list = new ArrayList<>();
            for (int i = 0; i < interestInfos.size(); i++) {
                list.add(interestInfos.valueAt(i));
            }

            if (list.size() > 0) {
                // The reply reaches findDataCallBack, the only place here that sets the result and
                // finishes this screen.
                mPresenter.updateInterestInfos(list, true);
            }
        }
    }

    /**
     * Folds the labels' current selections into interestInfos under the category held in
     * labelsView's tag. The tag is null until the first typeCheckedChanged, so the first call from
     * onCheckedChanged does nothing. Example: selected labels with ids 3 and 7 give "3,7"; an
     * empty, non-null selection stores an empty string.
     */
    private void setInterestsData() {
        PluserDataID dataID = (PluserDataID) labelsView.getTag();

        if (dataID != null) {
            List<MutableArray> list = labelsView.getSelectLabelDatas();

            if (list != null) {
                StringBuffer stringBuffer = new StringBuffer();
                String code;
                for (MutableArray lab : list) {
                    code = stringBuffer.toString();
                    // A separator is added only once the buffer holds text: the first id goes in
                    // bare, and each later id follows a comma.
                    stringBuffer.append(StringUtils.isEmpty(code) ? lab.getId() : "," + lab.getId());
                }
                DetailOrInterestInfo info = new DetailOrInterestInfo(dataID.getId(), PluserTypeID.SDItemTYPE_INTEREST.getType(), stringBuffer.toString());
                interestInfos.put(dataID.getId(), info);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Order matters: saving runs while labelsView still shows the previous category, and after
        // typeCheckedChanged the labels and tag belong to the new one.
        setInterestsData();
        typeCheckedChanged(group, checkedId);
    }

    private void typeCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        PluserDataID dataID = (PluserDataID) radioButton.getTag();
        DetailOrInterestInfo info = interestInfos.get(dataID.getId());

        int[] params = new int[2];
        params[0] = dataID.getId();
        params[1] = PluserTypeID.SDItemTYPE_INTEREST.getType();
        // Looks up the dictionary entry for this category id and the interest type; its key titles
        // the screen and its value is a JSON array of arrays.
        KeyValue keyValue = AppDataManager.Instance().findDataById(params);
        Type listType = new TypeToken<List<List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        List<List<String>> contentList = gson.fromJson(keyValue.getValue(), listType);

        List<MutableArray> data = new ArrayList<>();
        List<Integer> selectPosList = new ArrayList<>();

        titleTv.setText(keyValue.getKey());

        for (int i = 0; i < contentList.size(); i++) {
            List<String> item = contentList.get(i);
            String value = item.get(1);
            String itemKey = item.get(0);
            // Items are read as [label, value, optional attribution]; the third element is used
            // only when present.
            String attribution = item.size() > 2 ? item.get(2) : null;

            // The label text comes from getKey in the provider below, and setInterestsData joins
            // getId of the selected items.
            data.add(new MutableArray(value, itemKey, attribution));

            if (info != null) {
                String strValue = info.getValue();
                if (!StringUtils.isEmpty(strValue)) {
                    // Marks position i when the item's value appears in the stored comma list; a
                    // missing or empty entry leaves nothing selected.
                    String[] strValues = strValue.split(",");
                    for (String s : strValues) {
                        if (value.equals(s)) {
                            selectPosList.add(i);
                        }
                    }
                }
            }
        }

        labelsView.setLabels(data, new LabelsView.LabelTextProvider<MutableArray>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, MutableArray data) {
                return data.getKey();
            }
        });

        labelsView.setSelects(selectPosList);
        // Ties these labels to dataID for the next setInterestsData call.
        labelsView.setTag(dataID);
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Success requires code 200; any other outcome shows a toast and the screen stays open.
        if (result.isSuccess() && result.getCode() == 200) {
            UIHelper.log("更新用户兴趣信息成功：" + data.toString());
            MainTabType[] types = new MainTabType[1];
            types[0] = MainTabType.Me;
            EventBusManager.Instance().post(types);
            setResultData();
        } else {
            UIHelper.showToast(result, R.string.network_request_failed);
        }
    }

    private void setResultData() {
        // Folds the shown category in once more before the array is returned under the key it
        // arrived with.
        setInterestsData();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("interestInfos", interestInfos);
        intent.putExtras(bundle);
        super.setResult(RESULT_OK, intent);
        super.finish();
    }
}
