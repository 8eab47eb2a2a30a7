/*
 * Walks a new user through a set of profile detail questions, one type at a time. A row of type
 * buttons is built either from the ids passed in the intent or from three types drawn at random
 * from ten, and only the first button is shown at start. Checking a type fills the option group
 * from the cached dictionary JSON. Checking an option sends that answer through the presenter,
 * records it in typeValues, then reveals and checks the next unanswered type. When every type has
 * a value, the screen opens RegisterAboutActivity or posts the Card and Me tabs on the event bus,
 * then finishes.
 */
package com.galvolix.curvy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.QuestionInfo;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RegisterDetailsActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements RadioGroup.OnCheckedChangeListener, IBaseView {

    /**
     * Holds the answer options for the type checked in detailsRg; it is cleared and rebuilt on
     * every type change.
     */
    private RadioGroup contentRg;
    /**
     * One radio button per detail type being asked; the checked button decides what contentRg
     * shows.
     */
    private RadioGroup detailsRg;
    private TextView titleTv;
    /**
     * Header view that skips ahead to the next screen; it is hidden when the intent carries
     * undoneDetailIds.
     */
    private View rightView;
    /**
     * Unanswered questions from the intent, handed on to RegisterAboutActivity once all details
     * are done; may be null.
     */
    private ArrayList<QuestionInfo> questionInfos;
    /**
     * Maps each type button's view id to its chosen option value, null until answered; a null or
     * empty value marks that type as still to be asked.
     */
    private Map<Integer, String> typeValues = new HashMap<>();

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_register_details);
        isShowBackBut = false;
        return true;
    }

    @Override
    protected void initViews() {
        // May be null when the caller passes no questions; valueCheckedChanged checks for that
        // before using it.
        questionInfos = super.getIntent().getParcelableArrayListExtra("undoneQuestions");
        int[] undoneDetailIds = super.getIntent().getIntArrayExtra("undoneDetailIds");

        contentRg = super.findViewById(R.id.activity_register_details_content_rg);
        detailsRg = super.findViewById(R.id.activity_register_details_type_rg);
        titleTv = super.findViewById(R.id.activity_register_details_title_tv);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);
        // Any non-null array hides the skip view, even an empty one, although initDetailsView then
        // still picks random types.
        if (undoneDetailIds != null) {
            rightView.setVisibility(View.GONE);
        }

        // Must be attached before initDetailsView, because checking the first type button there
        // fires onCheckedChanged, which loads that type's options.
        detailsRg.setOnCheckedChangeListener(this);

        initDetailsView(undoneDetailIds);
    }

    private void initDetailsView(int[] undoneDetailIds) {
        int[] detailIds;
        // A null or empty array means a fresh pass: three random types out of the ten from
        // findDetailsData.
        if (undoneDetailIds == null || undoneDetailIds.length <= 0) {
            List<PluserDataID> detailsData = findDetailsData();
            List<PluserDataID> randomDetailsData = findRandomDetailsData(detailsData);

            detailIds = new int[randomDetailsData.size()];
            for (int i = 0; i < randomDetailsData.size(); i++) {
                detailIds[i] = randomDetailsData.get(i).getId();
            }
        } else {
            detailIds = undoneDetailIds;
        }

        // Builds one type button per id, in the order the ids are given.
        for (int i = 0; i < detailIds.length; i++) {
            int detailId = detailIds[i];
            PluserDataID dataId = null;
            int viewId = 0;
            int viewBgId = 0;
            LayoutInflater inflater = LayoutInflater.from(App.mContext);
            View view = inflater.inflate(R.layout.info_radio_item, detailsRg, false);
            RadioButton detailRb = (RadioButton) view;
            // Only ids 1 to 10 are mapped. Any other id leaves dataId null and viewId 0.
            switch (detailId) {
                case 1:
                    dataId = PluserDataID.SDItemDictionaryTypeOCCUPATION;
                    viewId = R.id.detail_radio_occupation_rb;
                    viewBgId = R.drawable.detail_radio_occupation_style;
                    break;

                case 2:
                    dataId = PluserDataID.SDItemDictionaryTypeANNUAL_INCOME;
                    viewId = R.id.detail_radio_annual_income_rb;
                    viewBgId = R.drawable.detail_radio_annual_income_style;
                    break;

                case 3:
                    dataId = PluserDataID.SDItemDictionaryTypeHEIGHT;
                    viewId = R.id.detail_radio_height_rb;
                    viewBgId = R.drawable.detail_radio_height_style;
                    break;

                case 4:
                    dataId = PluserDataID.SDItemDictionaryTypeBODY_TYPE;
                    viewId = R.id.detail_radio_body_type_rb;
                    viewBgId = R.drawable.detail_radio_body_type_style;
                    break;

                case 5:
                    dataId = PluserDataID.SDItemDictionaryTypeBODY_SHAPE;
                    viewId = R.id.detail_radio_body_shape_rb;
                    viewBgId = R.drawable.detail_radio_body_shape_style;
                    break;

                case 6:
                    dataId = PluserDataID.SDItemDictionaryTypeRELIGION;
                    viewId = R.id.detail_radio_religion_rb;
                    viewBgId = R.drawable.detail_radio_religion_style;
                    break;

                case 7:
                    dataId = PluserDataID.SDItemDictionaryTypeETHNICITY;
                    viewId = R.id.detail_radio_ethnicity_rb;
                    viewBgId = R.drawable.detail_radio_ethnicity_style;
                    break;

                case 8:
                    dataId = PluserDataID.SDItemDictionaryTypeHAVING_KIDS;
                    viewId = R.id.detail_radio_having_kids_rb;
                    viewBgId = R.drawable.detail_radio_having_kids_style;
                    break;

                case 9:
                    dataId = PluserDataID.SDItemDictionaryTypeSMOKING;
                    viewId = R.id.detail_radio_smoking_rb;
                    viewBgId = R.drawable.detail_radio_smoking_style;
                    break;

                case 10:
                    dataId = PluserDataID.SDItemDictionaryTypeDRINKING;
                    viewId = R.id.detail_radio_drinking_rb;
                    viewBgId = R.drawable.detail_radio_drinking_style;
                    break;
            }

            detailRb.setBackgroundResource(viewBgId);
            // Seeds every type as unanswered, so valueCheckedChanged will walk to it later.
            typeValues.put(viewId, null);

            detailsRg.addView(view);
            // setId comes before setChecked, so the group reports viewId, the key used in
            // typeValues, to onCheckedChanged.
            detailRb.setId(viewId);
            detailRb.setTag(dataId);
            // Only the first button is checked and visible; since the listener is already
            // attached, this loads its options, and the rest stay hidden until valueCheckedChanged
            // reveals them in order.
            detailRb.setChecked(i == 0);
            detailRb.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Draws random indexes until three distinct types are in the set, so the list must hold at
     * least three distinct entries for the loop to end; with ten it does. The returned order
     * follows the HashSet's iteration, not the draw order.
     */
    private List<PluserDataID> findRandomDetailsData(List<PluserDataID> detailsData) {
        Random random = new Random();
        int i = detailsData.size();  // 随机总数
        Set<PluserDataID> set = new HashSet<>();
        List<PluserDataID> list = new ArrayList<>();
        while (set.size() < 3) {  // 设置选中数量
            set.add(detailsData.get(random.nextInt(i)));
        }
        list.addAll(set);
        return list;
    }

    /**
     * The ten detail types eligible for the random draw, in the same order as the switch cases in
     * initDetailsView.
     */
    private List<PluserDataID> findDetailsData() {
        List<PluserDataID> pluserDataIDS = new ArrayList<>();
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeOCCUPATION);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeANNUAL_INCOME);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeHEIGHT);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeBODY_TYPE);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeBODY_SHAPE);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeRELIGION);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeETHNICITY);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeHAVING_KIDS);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeSMOKING);
        pluserDataIDS.add(PluserDataID.SDItemDictionaryTypeDRINKING);
        return pluserDataIDS;
    }

    @Override
    protected void initListener() {
        // onDelayClick below handles clicks on this view by its id.
        rightView.setOnClickListener(new BaseActivity.ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_view) {
            // Skipping opens RegisterAboutActivity without the undone-questions extra and closes
            // this screen; answers already picked were sent one by one when chosen.
            super.startActivity(new Intent(this, RegisterAboutActivity.class));
            super.finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.activity_register_details_type_rg) {
            // Detached while the options are rebuilt, so removing and prechecking buttons can't
            // fire valueCheckedChanged; typeCheckedChanged reattaches it at its end.
            contentRg.setOnCheckedChangeListener(null);
            // Null when the type is unanswered, in which case no option gets prechecked.
            String value = typeValues.get(checkedId);
            typeCheckedChanged(group, checkedId, value);
        } else if (group.getId() == R.id.activity_register_details_content_rg) {
            valueCheckedChanged(group, checkedId);
        }
    }

    /**
     * Saves the picked option for the checked type and moves on. The type id comes from the
     * PluserDataID tag on the checked type button, and the value comes from the option button's
     * tag.
     */
    private void valueCheckedChanged(RadioGroup group, int checkedId) {
        int typeCheckedViewId = detailsRg.getCheckedRadioButtonId();
        RadioButton typeCheckedView = detailsRg.findViewById(typeCheckedViewId);
        int typeId = ((PluserDataID) typeCheckedView.getTag()).getId();

        RadioButton radioButton = group.findViewById(checkedId);
        String value = radioButton.getTag().toString();

        DetailOrInterestInfo uInfo = new DetailOrInterestInfo(typeId, PluserTypeID.SDItemTYPE_DETAIL.getType(), value);
        // Recorded before the scan below, so this type no longer counts as unanswered.
        typeValues.put(typeCheckedViewId, value);

        // Each answer is sent on its own as soon as it is picked.
        mPresenter.updateDetailsInfo(uInfo, false);

        // Finds the first type, in button order, whose value is still empty; revealing and
        // checking it fires onCheckedChanged, which loads its options, and the method returns
        // here.
        final int typeRadioCount = detailsRg.getChildCount();
        for (int i = 0; i < typeRadioCount; i++) {
            View view = detailsRg.getChildAt(i);
            String s = typeValues.get(view.getId());
            if (StringUtils.isEmpty(s)) {
                RadioButton radioButton1 = (RadioButton) view;
                view.setVisibility(View.VISIBLE);
                radioButton1.setChecked(true);
                return;
            }
        }

        // The skip view is visible only when no undoneDetailIds were passed, so this branch is the
        // fresh registration path.
        if (rightView.getVisibility() == View.VISIBLE) {
            super.startActivity(new Intent(this, RegisterAboutActivity.class));
        } else {
            if (questionInfos != null && questionInfos.size() > 0) {
                Intent intent = new Intent(this, RegisterAboutActivity.class);
                intent.putParcelableArrayListExtra("undoneQuestions", questionInfos);
                super.startActivity(intent);
            } else {
                // Nothing is left to ask, so the Card and Me tab types are posted on the event bus
                // instead of opening another screen.
                MainTabType[] tabTypes = new MainTabType[]{MainTabType.Card, MainTabType.Me};
                EventBusManager.Instance().post(tabTypes);
            }
        }

        // Reached only once every type has a value.
        super.finish();
    }

    /**
     * Rebuilds the option group for the checked type. The options come from AppDataManager, keyed
     * by [type id, detail type], as a JSON list of [name, value] pairs, and the returned key
     * becomes the title.
     */
    private void typeCheckedChanged(RadioGroup group, int checkedId, String value) {
        contentRg.removeAllViews();
        RadioButton typeRadio = group.findViewById(checkedId);
        PluserDataID id = (PluserDataID) typeRadio.getTag();
        int[] params = new int[]{id.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
        KeyValue keyValue = AppDataManager.Instance().findDataById(params);
        Gson gson = new Gson();
        Type type = new TypeToken<List<List<String>>>() {
        }.getType();
        // Only the first two elements of each entry are read below.
        List<List<String>> contentList = gson.fromJson(keyValue.getValue(), type);

        titleTv.setText(keyValue.getKey());
        for (int i = 0; i < contentList.size(); i++) {
            List<String> items = contentList.get(i);
            String itemName = items.get(0);
            String itemValue = items.get(1);

            LayoutInflater inflater = LayoutInflater.from(App.mContext);
            View view = inflater.inflate(R.layout.content_radio_item, contentRg, false);
            RadioButton radioButton = (RadioButton) view;
            // Prechecks the saved value, so going back to an answered type shows the earlier
            // choice; a null value matches nothing.
            radioButton.setChecked(itemValue.equals(value));
            // Option ids are derived from the type button's id: if that id is N, option i = 2 gets
            // N + 102.
            radioButton.setId(typeRadio.getId() + (i + 100));
            radioButton.setTag(itemValue);
            radioButton.setText(itemName);
            contentRg.addView(view);
        }

        // Reattached only after all buttons are added, so the prechecked button doesn't trigger a
        // save.
        contentRg.setOnCheckedChangeListener(this);
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Only logs; a failed update shows nothing and doesn't hold up the flow.
        if (result.isSuccess()) {
            if (result.getCode() == 200) {
                UIHelper.log("修改个人详细信息成功：" + data.toString());
            }
        }
    }

    /**
     * Left empty so back does nothing; the screen is left only by finishing the questions or
     * through the skip view.
     */
    @Override
    public void onBackPressed() {
    }
}
