/*
 * Lets a new user pick interests across nine categories. Each category is a radio button, and
 * checking one fills the LabelsView with that category's multi-select labels from the cached
 * dictionary JSON, preselecting the ids already stored. The current label selection is written
 * back into interestInfos, keyed by category id, whenever the category changes and when the
 * header's right view is clicked. That click sends every stored entry through the presenter. A
 * reply that succeeds with code 200 posts the Card and Me tab types on the event bus and closes
 * the screen.
 */
package com.galvolix.curvy.activity;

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

public class RegisterInterestsActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView,
        RadioGroup.OnCheckedChangeListener {

    /**
     * One button per interest category; a change of its check drives saving the old labels and
     * loading the new ones.
     */
    private RadioGroup interestsRg;
    /**
     * Shows the labels of one category; its tag holds that category's PluserDataID, set in
     * typeCheckedChanged, which tells setInterestsData where to save.
     */
    private LabelsView labelsView;
    private TextView titleTv;
    private View rightView;
    /**
     * Stored selections from the intent, keyed by category id, with comma-joined label ids as
     * values; updated in place here and sent as a whole.
     */
    private SparseArray<DetailOrInterestInfo> interestInfos;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_register_interests);
        isShowBackBut = false;
        return true;
    }

    @Override
    protected void initViews() {
        // getExtras() and the array must both be present, since interestInfos.get is later called
        // without a null check.
        interestInfos = super.getIntent().getExtras().getSparseParcelableArray("interestInfos");

        labelsView = super.findViewById(R.id.register_interests_item_label_view);
        interestsRg = super.findViewById(R.id.activity_register_interests_type_rg);
        titleTv = super.findViewById(R.id.activity_register_interests_title_tv);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);

        // Attached before initInterestsView, so checking a category there loads its labels right
        // away.
        interestsRg.setOnCheckedChangeListener(this);

        super.isShowBackBut = false;

        initInterestsView();
    }

    /**
     * Builds the nine category buttons and checks the first one that has no stored value; if every
     * category already has one, the first button is checked instead.
     */
    private void initInterestsView() {
        List<PluserDataID> pluserDataIDS = findInterestsData();

        for (int i = 0; i < pluserDataIDS.size(); i++) {
            PluserDataID dataId = pluserDataIDS.get(i);
            int viewBgId = 0;
            LayoutInflater inflater = LayoutInflater.from(App.mContext);
            // Null when the intent held nothing for this category.
            DetailOrInterestInfo interestInfo = interestInfos.get(dataId.getId());
            View view = inflater.inflate(R.layout.info_radio_item, interestsRg, false);
            RadioButton typeRb = (RadioButton) view;
            switch (dataId) {
                case SDItemDictionaryTypeHOBBIES_LIFESTYLE:
                    typeRb.setId(R.id.interests_radio_hobbies_rb);
                    viewBgId = R.drawable.interests_radio_hobbies_style;
                    break;

                case SDItemDictionaryTypeMOVIES_TV_SHOWS:
                    typeRb.setId(R.id.interests_radio_movies_rb);
                    viewBgId = R.drawable.interests_radio_movies_style;
                    break;

                case SDItemDictionaryTypeGAMES:
                    typeRb.setId(R.id.interests_radio_games_rb);
                    viewBgId = R.drawable.interests_radio_games_style;
                    break;

                case SDItemDictionaryTypeMUSIC:
                    typeRb.setId(R.id.interests_radio_music_rb);
                    viewBgId = R.drawable.interests_radio_music_style;
                    break;

                case SDItemDictionaryTypeOUTDOORS:
                    typeRb.setId(R.id.interests_radio_outdoors_rb);
                    viewBgId = R.drawable.interests_radio_outdoors_style;
                    break;

                case SDItemDictionaryTypeSPORTS:
                    typeRb.setId(R.id.interests_radio_sports_rb);
                    viewBgId = R.drawable.interests_radio_sports_style;
                    break;

                case SDItemDictionaryTypeFOODS:
                    typeRb.setId(R.id.interests_radio_foods_rb);
                    viewBgId = R.drawable.interests_radio_foods_style;
                    break;

                case SDItemDictionaryTypeDRINKS:
                    typeRb.setId(R.id.interests_radio_drinks_rb);
                    viewBgId = R.drawable.interests_radio_drinks_style;
                    break;

                case SDItemDictionaryTypeREADING:
                    typeRb.setId(R.id.interests_radio_reading_rb);
                    viewBgId = R.drawable.interests_radio_reading_style;
                    break;
            }

            typeRb.setBackgroundResource(viewBgId);
            interestsRg.addView(view);
            // The tag is set before setChecked below, because the listener that call fires reads
            // the tag.
            typeRb.setTag(dataId);
            // Checks only the first category whose stored value is missing or empty; once a button
            // is checked, later ones are passed over. Example: if hobbies and movies have values
            // but games doesn't, games is checked.
            if (interestsRg.getCheckedRadioButtonId() == -1 &&
                    (interestInfo == null || StringUtils.isEmpty(interestInfo.getValue()))) {
                typeRb.setChecked(true);
            }
        }

        // Every category already has a value, so the first button is used.
        if (interestsRg.getCheckedRadioButtonId() == -1) {
            RadioButton typeRb = (RadioButton) interestsRg.getChildAt(0);
            typeRb.setChecked(true);
        }
    }

    /**
     * The nine categories, shown by initInterestsView in this order.
     */
    private List<PluserDataID> findInterestsData() {
        List<PluserDataID> pluserDataIDS = new ArrayList<>();
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeHOBBIES_LIFESTYLE);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeMOVIES_TV_SHOWS);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeGAMES);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeMUSIC);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeOUTDOORS);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeSPORTS);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeFOODS);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeDRINKS);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeREADING);
        return pluserDataIDS;
    }

    @Override
    protected void initListener() {
        rightView.setOnClickListener(new BaseActivity.ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_view) {
            // Saves the labels on screen first, otherwise the current category's latest selection
            // would be missing from the upload.
            setInterestsData();

            List<DetailOrInterestInfo> interestOrDetailsInfos = new ArrayList<>();
            for (int i = 0; i < interestInfos.size(); i++) {
                DetailOrInterestInfo uInfo = interestInfos.valueAt(i);
                interestOrDetailsInfos.add(uInfo);
            }
            // Sends only when there is at least one entry; with none, the click does nothing and
            // the screen stays.
            if (interestOrDetailsInfos.size() > 0) {
                mPresenter.updateInterestInfos(interestOrDetailsInfos, true);
            }
        }
    }

    /**
     * Writes the selection of the category shown in labelsView into interestInfos as comma-joined
     * label ids; ids 3 and 7 give "3,7". Does nothing before any labels are loaded, since the tag
     * is still null then. An empty selection list stores an empty string, replacing any earlier
     * value.
     */
    private void setInterestsData() {
        PluserDataID typeId = (PluserDataID) labelsView.getTag();
        if (typeId != null) {
            List<Object> selectLabelDatas = labelsView.getSelectLabelDatas();
            if (selectLabelDatas != null) {
                StringBuffer buffer = new StringBuffer();
                for (Object o : selectLabelDatas) {
                    MutableArray m = (MutableArray) o;
                    String cValue = m.getId();
                    buffer.append(StringUtils.isEmpty(buffer.toString()) ? cValue : "," + cValue);
                }

                DetailOrInterestInfo uInfo = new DetailOrInterestInfo(typeId.getId(), PluserTypeID.SDItemTYPE_INTEREST.getType(), buffer.toString());
                interestInfos.put(typeId.getId(), uInfo);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves the old category's labels before typeCheckedChanged replaces the labels and the
        // tag; in the other order, the previous category's changes would be lost.
        setInterestsData();

        typeCheckedChanged(group, checkedId);
    }

    /**
     * Loads the checked category's labels from AppDataManager, keyed by [category id, interest
     * type], and uses the returned key as the title.
     */
    private void typeCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton typeRadio = group.findViewById(checkedId);
        PluserDataID id = (PluserDataID) typeRadio.getTag();

        DetailOrInterestInfo uInfo = interestInfos.get(id.getId());
        int[] params = new int[]{id.getId(), PluserTypeID.SDItemTYPE_INTEREST.getType()};
        KeyValue keyValue = AppDataManager.Instance().findDataById(params);

        Gson gson = new Gson();
        Type type = new TypeToken<List<List<String>>>() {
        }.getType();
        // Each entry is [name, value] with an optional third element, its attribution.
        List<List<String>> contentList = gson.fromJson(keyValue.getValue(), type);

        List<MutableArray> labels = new ArrayList<>();
        List<Integer> selects = new ArrayList<>();

        titleTv.setText(keyValue.getKey());
        for (int i = 0; i < contentList.size(); i++) {
            List<String> list = contentList.get(i);
            String value = list.get(1);
            String itemName = list.get(0);
            String attribution = list.size() > 2 ? list.get(2) : null;
            labels.add(new MutableArray(value, itemName, attribution));

            // Preselects every label whose value is among the stored comma-separated ids: a stored
            // "2,5" with those values at positions 0 and 3 gives selects [0, 3].
            if (uInfo != null) {
                String uValue = uInfo.getValue();
                if (!StringUtils.isEmpty(uValue)) {
                    String[] uValues = uValue.split(",");
                    for (String s : uValues) {
                        if (value.equals(s)) {
                            selects.add(i);
                        }
                    }
                }
            }
        }

        labelsView.setLabels(labels, new LabelsView.LabelTextProvider<MutableArray>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, MutableArray data) {
                return data.getKey();
            }
        });

        labelsView.setSelects(selects);
        // Set last, so setInterestsData saves later selections under this category.
        labelsView.setTag(id);
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Only a success with code 200 leaves the screen; otherwise the user stays and can click
        // again.
        if (result.isSuccess()) {
            if (result.getCode() == 200) {
                UIHelper.log("更新用户兴趣信息成功：" + data.toString());
                MainTabType[] tabTypes = new MainTabType[]{MainTabType.Card, MainTabType.Me};
                EventBusManager.Instance().post(tabTypes);
                super.finish();
            }
        }
    }

    /**
     * Empty, so back doesn't leave this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
