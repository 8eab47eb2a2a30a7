/*
 * Shows one question at a time from a list, lets the user cycle through them, and submits a typed
 * answer through UserPresenter. Questions come from the intent extra "undoneQuestions". If that
 * extra is missing or empty, the screen fetches them with questionAnswers and shows them once
 * findDataCallBack parses the reply. The refresh button steps to the next question and the
 * header's right button submits the current one. Any reply to the submission leads to backOperate,
 * which either opens MainActivity or posts tab types, then finishes.
 */
package com.galvolix.curvy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.entity.QuestionInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.EmptyRelativeView;

import java.lang.reflect.Type;
import java.util.List;

public class RegisterAboutActivity extends BaseMvpActivity<IBaseView, UserPresenter>
        implements BaseActivity.OnBackListener, IBaseView, EmptyRelativeView.FailedListener {

    private EmptyRelativeView emptyInteractionView;
    private View contentView, rightView, refreshView;
    private EditText answerEt;
    private TextView questionTv;
    private List<QuestionInfo> questionInfos;
    /**
     * Position of the shown question in questionInfos; it wraps back to 0 past the end.
     */
    private int index = 0;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_register_about);
        return true;
    }

    @Override
    protected void initViews() {
        emptyInteractionView = super.findViewById(R.id.activity_register_about_empty_interaction_view);
        questionInfos = super.getIntent().getParcelableArrayListExtra("undoneQuestions");
        contentView = super.findViewById(R.id.activity_register_about_content_view);
        refreshView = super.findViewById(R.id.activity_register_about_refresh_ib);
        questionTv = super.findViewById(R.id.activity_register_about_question_tv);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);
        answerEt = super.findViewById(R.id.activity_register_about_answer_et);
        if (questionInfos != null && questionInfos.size() > 0) {
            initAboutMeView(questionInfos.get(index));
            contentView.setVisibility(View.VISIBLE);
            UIHelper.showKeyBoard(answerEt);
            // Clearing isShowBackBut makes backOperate post the tab event rather than start
            // MainActivity.
            isShowBackBut = false;
        } else {
            contentView.setVisibility(View.GONE);
            // Only when the list has to be fetched is this activity registered as the parent's
            // onBackListener.
            onBackListener = this;
            loadData();
        }
    }

    private void loadData() {
        emptyInteractionView.setLoadingType(EmptyRelativeView.RefreshEnum.Loading);
        // The reply arrives in findDataCallBack, which treats a result tagged "questionAnswers" as
        // this fetch.
        mPresenter.questionAnswers(false);
    }

    @Override
    public void failedClick() {
        loadData();
    }

    @Override
    protected void initListener() {
        emptyInteractionView.setFailedListener(this);
        rightView.setOnClickListener(new ClickListener());
        // onDelayClick below tells the two views apart by id.
        refreshView.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.activity_register_about_refresh_ib) {
            index++;
            // Wraps around: with 3 questions, index 2 advances to 3 and is reset to 0.
            if (index >= questionInfos.size()) index = 0;
            initAboutMeView(questionInfos.get(index));
        } else if (view.getId() == R.id.header_layout_right_operate_view) {
            String text = answerEt.getText().toString();
            // An answer under 10 or over 200 characters shows the length message and is not
            // submitted.
            if (text.length() >= 10 && text.length() <= 200) {
                // The answer is written into the listed QuestionInfo before submitting, so showing
                // this question again fills the field with it.
                QuestionInfo questionInfo = questionInfos.get(index);
                questionInfo.setAnswer(text);
                mPresenter.updateAboutInfo(questionInfo, true);
            } else
                UIHelper.showToast(R.string.about_length_error);
        }
    }

    private void initAboutMeView(QuestionInfo questionInfo) {
        answerEt.setText(questionInfo.getAnswer());
        // The remark appears as the hint only while the answer field is empty.
        answerEt.setHint(questionInfo.getRemark());
        questionTv.setText(questionInfo.getContent());
    }

    @Override
    public void backOperate() {
        // When the list came from the intent, isShowBackBut was cleared, so this posts the Card
        // and Me tab types. Otherwise, while it is still true, it starts MainActivity with
        // firstSession set to true.
        if (isShowBackBut) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("firstSession", true);
            super.startActivity(intent);
        } else
            EventBusManager.Instance().post(new MainTabType[]{ MainTabType.Card, MainTabType.Me });
        // Finishes in both branches.
        super.finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object obj) {
        if ("questionAnswers".equals(result.getTag())) {
            // Only a successful result with code 200 counts. Anything else shows the failed state,
            // whose retry reaches loadData again through failedClick.
            if (result.isSuccess() && result.getCode() == 200) {
                emptyInteractionView.setLoadingType(EmptyRelativeView.RefreshEnum.Complete);
                Type type = new TypeToken<List<QuestionInfo>>(){}.getType();
                // The fetched list replaces any list from the intent, and index is reused as it
                // stands. An empty list shows the empty state.
                questionInfos = new Gson().fromJson(result.getData(), type);
                if (questionInfos.isEmpty()) {
                    emptyInteractionView.setLoadingType(EmptyRelativeView.RefreshEnum.Empty);
                    return;
                }
                initAboutMeView(questionInfos.get(index));
                contentView.setVisibility(View.VISIBLE);
                UIHelper.showKeyBoard(answerEt);
            } else emptyInteractionView.setLoadingType(EmptyRelativeView.RefreshEnum.Failed);
        } else {
            // Any other tag is the submission reply. Success is only logged, and backOperate runs
            // whether the submission succeeded or not.
            if (result.isSuccess() && result.getCode() == 200)
                UIHelper.log("About问答提交成功：" + obj.toString());
            backOperate();
        }
    }
}
