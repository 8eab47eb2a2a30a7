/*
 * Lets the user answer, change or remove about-me answers, one question at a time. initViews fills
 * the question list and adds the views in code. showQuestion shows the entry at the current index,
 * and onDelayClick either moves to the next question or saves the shown one through the presenter.
 * The next and remove buttons are never both visible: next appears only when choosing among
 * several questions, and remove only when editing one given question.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.entity.QuestionInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.UploadAvatarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one about-me answer. "questionInfo" is the answered question of a slot, which may also be
 * removed (an empty answer, which the server takes as removal); without it, the unanswered
 * questions of "questionInfos" are offered one at a time. Saving an answer under 10 or over 200
 * characters is refused.
 */
public class EditAboutActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView {
    /**
     * Either the single given question or the unanswered ones from the list extra. At least one
     * must end up here, since showQuestion reads entry zero at once.
     */
    private final List<QuestionInfo> questions = new ArrayList<>();
    /**
     * Position of the shown question. It is always kept below questions.size() by the modulo in
     * onDelayClick.
     */
    private int index;
    private TextView questionTv;
    private EditText answerEt;
    private Button nextBt, removeBt;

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
        QuestionInfo questionInfo = getIntent().getParcelableExtra("questionInfo");
        if (questionInfo != null) {
            questions.add(questionInfo);
        } else {
            // Used only when "questionInfo" is absent, so the caller must then pass
            // "questionInfos"; a missing list makes this loop throw.
            for (QuestionInfo info : getIntent().<QuestionInfo>getParcelableArrayListExtra("questionInfos")) {
                // Questions that already have an answer are skipped, so this mode only offers new
                // ones.
                if (StringUtils.isEmpty(info.getAnswer())) questions.add(info);
            }
        }
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.me_about_title);
        LinearLayout contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        // The views are created in code and added in this order, which sets their order on screen.
        contentLayout.addView(questionTv = new TextView(this));
        contentLayout.addView(answerEt = new EditText(this));
        contentLayout.addView(nextBt = new Button(this));
        contentLayout.addView(removeBt = new Button(this));
        nextBt.setText(R.string.me_another_question);
        nextBt.setVisibility(questionInfo == null ? View.VISIBLE : View.GONE);
        removeBt.setText(R.string.me_remove_answer);
        removeBt.setVisibility(questionInfo != null ? View.VISIBLE : View.GONE);
        showQuestion();
    }

    private void showQuestion() {
        // Replaces the edit text with the stored answer, so text typed but not saved is dropped
        // when moving to another question.
        QuestionInfo questionInfo = questions.get(index);
        questionTv.setText(questionInfo.getContent());
        answerEt.setHint(questionInfo.getRemark());
        answerEt.setText(questionInfo.getAnswer());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.header_layout_right_operate_view).setOnClickListener(new ClickListener());
        nextBt.setOnClickListener(new ClickListener());
        removeBt.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view == nextBt) {
            // Wraps around: with three questions, index 2 goes back to 0. With one question it
            // stays at 0.
            index = (index + 1) % questions.size();
            showQuestion();
            return;
        }
        // Remove sends an empty answer and skips the length check below. The header save trims the
        // typed text first, so leading and trailing spaces don't count.
        String answer = view == removeBt ? "" : answerEt.getText().toString().trim();
        // For example, a trimmed answer of 9 characters is refused and one of 13 passes. Length
        // counts Java chars.
        if (view != removeBt && (answer.length() < 10 || answer.length() > 200)) {
            UIHelper.showToast(R.string.about_length_error);
            return;
        }
        // The answer is stored on the question object before the request is sent, so it stays
        // changed here even if the server refuses it.
        questions.get(index).setAnswer(answer);
        mPresenter.updateAboutInfo(questions.get(index), true);
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Only a successful reply leads on. A failure leaves the screen open with the edited text.
        if (UIHelper.isOk(result)) UploadAvatarActivity.saved(this);
    }
}
