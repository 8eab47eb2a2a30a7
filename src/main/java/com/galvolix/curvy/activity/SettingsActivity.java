/*
 * Settings screen with links to the privacy policy and terms, password change, the block list,
 * logout and account deletion. Views are looked up in initViews and each gets a ClickListener in
 * initListener; onDelayClick then picks the action by view id. Deleting the account goes through a
 * confirm dialog, then an optional password dialog, then SystemPresenter.disableAccount. The
 * server reply arrives in findDataCallBack, where success calls the app's exitAppStartSplash.
 */
package com.galvolix.curvy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvolix.curvy.R;
import com.galvolix.curvy.presenter.SystemPresenter;
import com.google.gson.Gson;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.Result;
import com.zentafen.library.entity.WebInfo;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.ChangePassActivity;
import com.zentafen.main.view.PassConfirmDialog;

import java.util.Locale;

/**
 * Implements OnConfirmListener so the password dialog can hand the typed password back through
 * getValue.
 */
public class SettingsActivity extends BaseMvpActivity<IBaseView, SystemPresenter> implements IBaseView,PassConfirmDialog.OnConfirmListener{

    private TextView privacyPolicyView;
    private TextView termsServiceView;
    private View changePassView;
    private TextView versionNameTv;
    private View blockListView;
    private View deleteAccountView;
    private View logoutView;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_settings);
        return true;
    }

    @Override
    protected void initViews() {
        privacyPolicyView = super.findViewById(R.id.activity_settings_privacy_policy_tv);
        termsServiceView = super.findViewById(R.id.activity_settings_terms_service_tv);
        changePassView=super.findViewById(R.id.activity_settings_change_pass_tv);
        blockListView=super.findViewById(R.id.activity_settings_block_list_tv);
        deleteAccountView=super.findViewById(R.id.activity_settings_delete_account_bt);
        versionNameTv=super.findViewById(R.id.activity_settings_version_name_tv);
        logoutView =  super.findViewById(R.id.activity_settings_log_out_bt);

        TextView headerTv  =  super.findViewById(R.id.header_layout_content_tv);

        versionNameTv.setText("Version 2.6.3");
        headerTv.setText(R.string.setting);
    }

    @Override
    protected void initListener() {
        privacyPolicyView.setOnClickListener(new ClickListener());
        termsServiceView.setOnClickListener(new ClickListener());
        changePassView.setOnClickListener(new ClickListener());
        blockListView.setOnClickListener(new ClickListener());
        deleteAccountView.setOnClickListener(new ClickListener());
        logoutView.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Logout asks first. Cancel does nothing, and only the logout button calls
        // exitAppStartSplash; back and outside taps cannot dismiss the dialog.
        if (v.getId() == R.id.activity_settings_log_out_bt) { // 退出登录
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(R.string.want_to_log_out);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.lab_cancel, null);
            builder.setPositiveButton(R.string.lab_logout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((App)App.mContext).exitAppStartSplash();
                }
            });
            builder.show();
        }
        else if (v.getId() == R.id.activity_settings_delete_account_bt) { // 删除账号
            // The positive slot is cancel. The negative slot, shown in grey through an HTML font
            // tag, is the confirm action and starts passConfirm.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.disable_your_account);
            builder.setMessage(R.string.lab_disable_account_desc);
            builder.setPositiveButton(R.string.lab_cancel, null);
            builder.setNegativeButton(Html.fromHtml("<font color='#c5c5c5'>" +
                    super.getString(R.string.lab_confirm) + "</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {passConfirm();}
            });
            builder.show();
        }
        else if (v.getId()==R.id.activity_settings_privacy_policy_tv){ // 隐私政策
            String value = privacyPolicyView.getText().toString();
            String url = Tools.getCompleteUrl("privacy");
            WebInfo webInfo = new WebInfo(value, url);
            Uri netWebUri = Uri.parse("pluser://" + App.mContext.getApplicationInfo().processName).buildUpon()
                    .appendPath("NetWeb").appendPath("params".toLowerCase(Locale.US))
                    .appendQueryParameter("webInfoJson", new Gson().toJson(webInfo)).build();
            startActivity(new Intent(Intent.ACTION_VIEW, netWebUri));
        }
        else if (v.getId()==R.id.activity_settings_terms_service_tv){//使用条款
            // Same deep link as the privacy policy, built with the terms label and the "terms"
            // url.
            String value = termsServiceView.getText().toString();
            String url = Tools.getCompleteUrl("terms");
            WebInfo webInfo = new WebInfo(value, url);
            Uri netWebUri = Uri.parse("pluser://" + App.mContext.getApplicationInfo().processName).buildUpon()
                    .appendPath("NetWeb").appendPath("params".toLowerCase(Locale.US))
                    .appendQueryParameter("webInfoJson", new Gson().toJson(webInfo)).build();
            startActivity(new Intent(Intent.ACTION_VIEW, netWebUri));

        }
        else if (v.getId()==R.id.activity_settings_change_pass_tv){
            startActivity(new Intent(this,ChangePassActivity.class));
        }
        else if (v.getId()==R.id.activity_settings_block_list_tv){
            startActivity(new Intent(this,BlockedMembersActivity.class));

        }

    }

    /**
     * The listener is set before the commit, so it is in place when the dialog is shown.
     * commitAllowingStateLoss avoids an exception after state is saved, but the dialog can be lost
     * then. A user without a password (isInputPass false) is asked none.
     */
    private void passConfirm() {
        // The extra defaults to true, so a missing extra still shows the password dialog; the skip
        // path sends a null password.
        if (!getIntent().getBooleanExtra("isInputPass", true)) {
            getValue(null);
            return;
        }
        PassConfirmDialog passConfirmDialog = new PassConfirmDialog();
        FragmentManager manager = super.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(passConfirmDialog, "passConfirmDialog");
        passConfirmDialog.setOnConfirmListener(this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void getValue(String pass) {
        // Called by the password dialog with the typed password, or directly with null; the
        // presenter's reply comes back in findDataCallBack.
        mPresenter.disableAccount(pass);
    }

    @Override
    public SystemPresenter createPresenter() {
        return new SystemPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object flag) {
        // Only a success with code 200 signs out; any other reply shows a toast built from the
        // result and network_request_failed.
        if (result.isSuccess() && result.getCode() == 200)
            ((App)App.mContext).exitAppStartSplash();
        else
            UIHelper.showToast(result, R.string.network_request_failed);
    }


}
