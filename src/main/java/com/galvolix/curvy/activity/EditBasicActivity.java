/*
 * Edits the nickname, birthday, gender and place of the user passed in. The birthday picker and
 * the location button write straight into that object and redraw their labels. The header save
 * checks the nickname, copies the nickname and gender in, and sends the whole object. When the
 * server replies with its saved copy, nickname, birthday and gender are copied into the stored
 * user, and the location is refreshed from the same reply.
 */
package com.galvolix.curvy.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.device.LocationFix;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.entity.LocationInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.UploadAvatarActivity;

import java.util.List;
import java.util.Locale;

/**
 * Edits the basic info of "userInfo": nickname, birthday, gender and place (the device's location
 * fix). An empty nickname is refused. What the server keeps is copied into the stored user.
 */
public class EditBasicActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView {
    /**
     * The object being edited. The handlers change it in place, and it is sent whole on save.
     */
    private AppUserInfo userInfo;
    private EditText nickEt;
    private RadioGroup genderRg;
    private Button birthdayBt, placeBt;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void initViews() {
        // The "userInfo" extra is required; without it the nickname line below throws.
        userInfo = getIntent().getParcelableExtra("userInfo");
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.me_basic_title);
        LinearLayout contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        contentLayout.addView(nickEt = new EditText(this));
        contentLayout.addView(birthdayBt = new Button(this));
        contentLayout.addView(genderRg = new RadioGroup(this));
        contentLayout.addView(placeBt = new Button(this));
        nickEt.setHint(R.string.me_nick_hint);
        nickEt.setText(userInfo.getNickName());
        // The gender dictionary's choices, each button's id being the gender's value.
        String genders = AppDataManager.Instance().findDataById(PluserDataID.SDItemDictionaryTypeGENDER.getId(),
                PluserTypeID.SDItemTYPE_DETAIL.getType()).getValue();
        // The value is parsed as a JSON array of two-string pairs, label first and numeric value
        // second. For example, ["A","2"] makes a button labelled A with id 2. A non-numeric value
        // makes parseInt throw.
        for (List<String> item : new Gson().<List<List<String>>>fromJson(genders, new TypeToken<List<List<String>>>() {
        }.getType())) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(item.get(0));
            radioButton.setId(Integer.parseInt(item.get(1)));
            genderRg.addView(radioButton);
        }
        // Selects the button whose id equals the user's gender value.
        genderRg.check(userInfo.getGender());
        showBirthdayPlace();
    }

    private void showBirthdayPlace() {
        // With no birthday, the label shows an empty value rather than a default date.
        birthdayBt.setText(getString(R.string.me_birthday, StringUtils.isEmpty(userInfo.getBirthday()) ? "" : userInfo.getBirthday()));
        placeBt.setText(getString(R.string.me_place, UIHelper.getLocationSerialStr(userInfo.getCountryName(),
                userInfo.getStateName(), userInfo.getCityName())));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.header_layout_right_operate_view).setOnClickListener(new ClickListener());
        birthdayBt.setOnClickListener(new ClickListener());
        placeBt.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view == birthdayBt) {
            // The stored birthday must be in yyyy-MM-dd form. With none, the picker opens at
            // 2000-01-01. For "1995-07-14" it opens at year 1995, month index 6 (the picker counts
            // months from 0) and day 14.
            String[] date = (StringUtils.isEmpty(userInfo.getBirthday()) ? "2000-01-01" : userInfo.getBirthday()).split("-");
            new DatePickerDialog(this, (picker, year, month, day) -> {
                // Converts back to a 1-based month with zero padding. Year 1995, month 6 and day 4
                // give "1995-07-04". Locale.US keeps the digits ASCII.
                userInfo.setBirthday(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                showBirthdayPlace();
            }, Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2])).show();
        } else if (view == placeBt) {
            // A fix replaces the coordinates and all three place names together. Like the
            // birthday, it reaches the server only on save.
            LocationInfo location = LocationFix.current();
            userInfo.setLatitude(location.getLatitude());
            userInfo.setLongitude(location.getLongitude());
            userInfo.setCityName(location.getCityName());
            userInfo.setStateName(location.getStateName());
            userInfo.setCountryName(location.getCountryName());
            showBirthdayPlace();
        } else if (nickEt.getText().toString().trim().isEmpty()) {
            UIHelper.showToast(R.string.me_nick_empty);
        } else {
            userInfo.setNickName(nickEt.getText().toString().trim());
            // If no gender button is checked, getCheckedRadioButtonId returns -1, and that is what
            // gets sent.
            userInfo.setGender(genderRg.getCheckedRadioButtonId());
            mPresenter.updateBasic(userInfo, true);
        }
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        if (!UIHelper.isOk(result)) return;
        // Works from the server's saved copy, not the local one, so values the server changed are
        // what get stored.
        AppUserInfo saved = new Gson().fromJson(result.getData(), AppUserInfo.class);
        // Assumes the stored user is an AppUserInfo; the cast throws otherwise.
        AppUserInfo stored = (AppUserInfo) AppUserManager.Instance().getUserInfo();
        stored.setNickName(saved.getNickName());
        stored.setBirthday(saved.getBirthday());
        stored.setGender(saved.getGender());
        // Also stores the user.
        AppUserManager.Instance().refreshLocationInfo(saved);
        UploadAvatarActivity.saved(this);
    }
}
