package com.zentafen.sign.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.sign.activity.RegisterActivity;

/**
 * One step of registration: a title and the views of its field (each step shows the ones it
 * uses); fill checks the field and writes it into the user being registered.
 */
public abstract class BaseRegisterFragment extends Fragment {
    protected TextView titleTv;
    protected EditText inputEt;
    protected RadioGroup choiceRg;
    protected Button actionBt;
    protected ImageView avatarIv;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_register_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.sign_step_title_tv);
        inputEt = view.findViewById(R.id.sign_step_input_et);
        choiceRg = view.findViewById(R.id.sign_step_choice_rg);
        actionBt = view.findViewById(R.id.sign_step_action_bt);
        avatarIv = view.findViewById(R.id.sign_step_avatar_iv);
        initStep();
    }

    /**
     * Sets the title and shows the step's views.
     */
    protected abstract void initStep();

    /**
     * Writes the step's field into basicInfo; false, after telling the user why, when the field is
     * refused.
     */
    public abstract boolean fill(BasicInfo basicInfo);

    /**
     * The user being registered.
     */
    protected BasicInfo basicInfo() {
        return ((RegisterActivity) requireActivity()).getBasicInfo();
    }

    /**
     * Shows the text field with its title, hint, input type and current text.
     */
    protected void showInput(int titleResId, int hintResId, int inputType, String text) {
        titleTv.setText(titleResId);
        inputEt.setVisibility(View.VISIBLE);
        inputEt.setHint(hintResId);
        inputEt.setInputType(inputType);
        inputEt.setText(text);
    }

    protected String input() {
        return inputEt.getText().toString().trim();
    }

    protected boolean refuse(int messageResId) {
        UIHelper.showToast(messageResId);
        return false;
    }
}
