package com.zentafen.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zentafen.device.Gallery;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * Changes the user's avatar: a photo picked from the gallery is uploaded, then the user of
 * getBasicInfo, with its address and the user's gender as face flag, is sent as the new basic
 * info and stored.
 */
public abstract class UploadAvatarActivity extends BaseActivity {
    private ImageView avatarIv;
    private Button chooseBt;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.me_avatar_title);
        findViewById(R.id.header_layout_right_operate_view).setVisibility(View.GONE);
        LinearLayout contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        int size = getResources().getDisplayMetrics().widthPixels / 2;
        contentLayout.addView(avatarIv = new ImageView(this), new LinearLayout.LayoutParams(size, size));
        contentLayout.addView(chooseBt = new Button(this));
        chooseBt.setText(R.string.me_choose_photo);
        BaseUserInfo userInfo = AppUserManager.Instance().getBaseUserInfo();
        Glide.with(this).load(userInfo.getCropUrl(300))
                .placeholder(Tools.getUserGenderAvatarBigImg(userInfo.getGender(), getGenderParams())).into(avatarIv);
    }

    @Override
    protected void initListener() {
        chooseBt.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        RequestManager.uploadPicture(this, Gallery.pickPicture(), result -> {
            if (!UIHelper.isOk(result)) return;
            String avatar = new Gson().fromJson(result.getData(), String.class);
            Glide.with(this).load(avatar).into(avatarIv);
            BasicInfo basicInfo = getBasicInfo(avatar, AppUserManager.Instance().getBaseUserInfo().getGender());
            RequestManager requestManager = new RequestManager("updateBasic", this, answer -> {
                if (!UIHelper.isOk(answer)) return;
                AppUserManager.Instance().setUserInfo(basicInfo);
                saved(this);
            });
            requestManager.showDialog();
            requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_USER_BASE_INFO_URL), new Gson().toJson(basicInfo));
        });
    }

    /**
     * After a change of the user's profile: the Me tab refreshes, and the screen closes.
     */
    public static void saved(Activity activity) {
        EventBusManager.Instance().post(new MainTabType[]{MainTabType.Me});
        UIHelper.showToast(R.string.lab_success);
        activity.finish();
    }

    /**
     * The gender dictionary's {data id, type}, for the placeholder of the user's gender.
     */
    protected abstract int[] getGenderParams();

    /**
     * The user to send, with the new avatar and face flag.
     */
    protected abstract BasicInfo getBasicInfo(String avatar, int genderType);
}
