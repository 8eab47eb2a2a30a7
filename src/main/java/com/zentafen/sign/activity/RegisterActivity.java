/*
 * Runs sign-up as a sequence of step fragments shown one at a time in a single container. Each
 * Next click asks the current step to write its field into basicInfo. A refused step keeps the
 * user on it; an accepted one moves on, or after the last step posts basicInfo as JSON to the
 * register URL. A stored user on the answer is then sent to getRoutePath, together with the splash
 * screen's simple name.
 */
package com.zentafen.sign.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.sign.fragment.BaseRegisterFragment;

import java.util.List;

/**
 * Registration, one step (fragment) at a time, filling basicInfo; the last step sends it.
 */
public abstract class RegisterActivity extends BaseActivity {
    /**
     * Nothing here assigns it. Steps read it through getBasicInfo (the nickname step prefills from
     * it), fill writes into it, and register serialises it as it stands.
     */
    protected BasicInfo basicInfo;
    /**
     * Taken once in initViews, and every step is indexed in this same list. An empty list makes
     * showStep(0) throw.
     */
    private List<BaseRegisterFragment> fragments;
    /**
     * Index of the step on screen; only showStep sets it, so it stays within 0 to fragments.size()
     * - 1.
     */
    private int step;
    private Button nextBt;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sign_register);
        return true;
    }

    /**
     * Needs basicInfo set first: shows the first step.
     */
    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.sign_up);
        nextBt = findViewById(R.id.sign_register_next_bt);
        // The fragment instances live for the whole sign-up, so a step's own fields, such as a
        // picked birthday, are kept between refused clicks.
        fragments = getRegisterFragment();
        showStep(0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.sign_register_next_bt).setOnClickListener(new ClickListener());
    }

    /**
     * Example with three steps: accepted clicks on steps 0 and 1 show steps 1 and 2, and on step 2
     * (2 + 1 == 3) register is called instead.
     */
    @Override
    protected void onDelayClick(View view) {
        // A step that refuses its field says why and stays.
        if (fragments == null || !fragments.get(step).fill(basicInfo)) return;
        if (step + 1 < fragments.size()) showStep(step + 1);
        else register();
    }

    private void showStep(int index) {
        step = index;
        // commitNow runs the replace at once, so the new step's views exist before the button
        // label changes and before the next click can reach its fill.
        getSupportFragmentManager().beginTransaction().replace(R.id.sign_register_step_fl, fragments.get(index)).commitNow();
        // Only the last index gets sign_done; with three steps, index 2 shows done and indexes 0
        // and 1 show next.
        nextBt.setText(index + 1 < fragments.size() ? R.string.sign_next : R.string.sign_done);
    }

    private void register() {
        RequestManager requestManager = new RequestManager("register", this, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                // Navigation happens only when storeUser accepts the result; otherwise the screen
                // stays with the steps as filled.
                if (LoginActivity.storeUser(result)) {
                    LoginActivity.signedIn(RegisterActivity.this, getRoutePath(), getSplashSimpleName());
                }
            }
        });
        // The dialog is shown before the asynchronous post so it covers the wait for the callback.
        requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.REGISTER_URL), new Gson().toJson(basicInfo));
    }

    /**
     * The user being registered, as the steps have filled it so far.
     */
    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    /**
     * Passed on to LoginActivity.signedIn along with the route path.
     */
    protected abstract String getSplashSimpleName();

    /**
     * The steps, in order.
     */
    public abstract List<BaseRegisterFragment> getRegisterFragment();

    /**
     * Where a registered user goes.
     */
    public abstract String getRoutePath();
}
