/*
 * Greets a newly signed-in user by nickname and leads only forward, to the registration details
 * screen. Back presses are ignored, and the screen closes itself once the user moves on.
 */
package com.galvolix.curvy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.UIHelper;

@Route(path = "/app/WelcomeActivity")
public class WelcomeActivity extends BaseActivity {

    private View submitView;
    private TextView nickTv;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_welcome);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tints the system bars after the base creation steps have run.
        setSystemBarTint();
    }

    @Override
    protected void initViews() {
        submitView = super.findViewById(R.id.activity_welcome_submit_view);
        BaseUserInfo baseUserInfo = AppUserManager.Instance().getBaseUserInfo();

        nickTv = super.findViewById(R.id.activity_welcome_nick_tv);
        // The nickname comes from the stored current user and is filled into the lab_welcome_nick
        // template.
        nickTv.setText(UIHelper.getString(R.string.lab_welcome_nick, baseUserInfo.getNickName()));
    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(new ClickListener());
    }

    /**
     * Empty body: the back key does nothing, so the submit view is the only way on.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onDelayClick(View view) {
        if(view.getId() == R.id.activity_welcome_submit_view){
            startActivity(new Intent(this, RegisterDetailsActivity.class));
            // Finishing removes this screen from the back stack, so going back from the details
            // screen does not return here.
            finish();
        }
    }

}
