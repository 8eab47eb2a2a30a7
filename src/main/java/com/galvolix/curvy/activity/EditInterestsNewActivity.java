/*
 * Lets the user pick interests from a dictionary held by the app data manager and submit them.
 * initViews reads the launch extras and sets up the toolbar, then initData parses the dictionary
 * JSON into label entries and preselects those whose value appears in the passed comma-separated
 * string. Tapping the header's right view joins the selected ids and hands them to UserPresenter.
 * findDataCallBack receives the outcome, broadcasts which main tabs to refresh and closes the
 * screen. The isPerfect extra switches to a mode with a centered title, no back button and no
 * back-press exit.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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

public class EditInterestsNewActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView {
    /**
     * Set from the "isPerfect" extra; when true the user cannot leave with back, and a successful
     * save also refreshes the Card tab.
     */
    private boolean isPerfect;
    private LabelsView labelView;
    private View rightView;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_interests_new);
        return true;
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void initViews() {
        isPerfect = super.getIntent().getBooleanExtra("isPerfect", false);
        String interestValue = super.getIntent().getStringExtra("interestValue");
        labelView = super.findViewById(R.id.activity_edit_interests_label_view);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);
        TextView toolbarTitleTv = super.findViewById(R.id.header_layout_content_tv);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) toolbarTitleTv.getLayoutParams();
        if (isPerfect) {
            layoutParams.gravity = Gravity.CENTER;
        }
        // isShowBackBut is inherited; hiding the back button in isPerfect mode pairs with
        // onBackPressed ignoring back presses.
        isShowBackBut = !isPerfect;
        toolbarTitleTv.setText(R.string.lab_my_interests);
        toolbarTitleTv.setLayoutParams(layoutParams);
        // Runs after labelView is found, since initData fills it.
        initData(interestValue);
    }

    private void initData(String interestValue) {
        List<Integer> select = new ArrayList<>();
        List<MutableArray> data = new ArrayList<>();
        Type typeList = new TypeToken<List<List<String>>>() {
        }.getType();
        int typeDetail = PluserTypeID.SDItemTYPE_DETAIL.getType();
        int typeInterest = PluserDataID.SDItemDictionaryTypeINTERESTS.getId();
        KeyValue keyValue = AppDataManager.Instance().findDataById(typeInterest, typeDetail);
        Gson gson = new Gson();
        // The dictionary value is a JSON array of arrays, each holding a name at index 0, a value
        // at index 1 and an optional attribution at index 2.
        List<List<String>> asset = gson.fromJson(keyValue.getValue(), typeList);
        for (int i = 0; i < asset.size(); i++) {
            List<String> strings = asset.get(i);
            String itemValue = strings.get(1);
            String itemName = strings.get(0);
            String attribution = null;
            if (strings.size() > 2) {
                attribution = strings.get(2);
            }
            data.add(new MutableArray(itemValue, itemName, attribution));
            // Preselection stores list positions, not values: with interestValue "3,7" and entries
            // whose values are "1", "3", "7", select becomes [1, 2].
            if (!StringUtils.isEmpty(interestValue)) {
                String[] split = interestValue.split(",");
                for (String value : split) {
                    if (itemValue.equals(value)) {
                        select.add(i);
                    }
                }
            }
        }
        // Labels show each entry's key, and the same MutableArray objects come back from
        // getSelectLabelDatas on save.
        labelView.setLabels(data, new LabelsView.LabelTextProvider<MutableArray>() {

            @Override
            public CharSequence getLabelText(TextView label, int position, MutableArray data) {
                return data.getKey();
            }
        });
        labelView.setSelects(select);
    }

    @Override
    protected void initListener() {
        rightView.setOnClickListener(new BaseActivity.ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_view) {
            List<MutableArray> selectLabelDatas = labelView.getSelectLabelDatas();
            // With nothing selected no request is sent and only a toast is shown.
            if (selectLabelDatas != null && selectLabelDatas.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (MutableArray data : selectLabelDatas) {
                    // The first id is appended bare and later ones with a leading comma, so ids
                    // "3" and "7" give "3,7".
                    buffer.append(StringUtils.isEmpty(buffer.toString()) ? data.getId() : "," + data.getId());
                }
                int typeDetail = PluserTypeID.SDItemTYPE_DETAIL.getType();
                int typeInterest = PluserDataID.SDItemDictionaryTypeINTERESTS.getId();
                DetailOrInterestInfo interestInfo = new DetailOrInterestInfo(typeInterest, typeDetail, buffer.toString());
                // The result arrives later in findDataCallBack.
                mPresenter.updateDetailsInfo(interestInfo, true);
            } else {
                UIHelper.showToast(R.string.not_submit_content);
            }
        }
    }

    @Override
    public void findDataCallBack(Result result, Object obj) {
        // Only a successful result with code 200 counts; anything else shows the result's message
        // or the generic network failure text and keeps the screen open.
        if (result.isSuccess() && result.getCode() == 200) {
            MainTabType[] mainTabTypes = getMainTabTypes();
            // Subscribers receive the tabs to refresh: Me alone, or Card then Me in isPerfect
            // mode.
            EventBusManager.Instance().post(mainTabTypes);
            UIHelper.showToast(R.string.lab_success);
            super.finish();
        } else
            UIHelper.showToast(result, R.string.network_request_failed);
    }

    private MainTabType[] getMainTabTypes() {
        List<MainTabType> mainTabTypes = new ArrayList<>();
        if (isPerfect)
            mainTabTypes.add(MainTabType.Card);
        mainTabTypes.add(MainTabType.Me);
        return mainTabTypes.toArray(new MainTabType[0]);
    }

    @Override
    public void onBackPressed() {
        // In isPerfect mode back presses are swallowed, so only a successful save closes the
        // screen.
        if (isPerfect)
            return;
        super.onBackPressed();
    }
}
