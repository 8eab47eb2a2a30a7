/*
 * Builds one radio button per entry of the gender dictionary that AppDataManager finds for
 * getGenderParams. fill writes the checked button's code into basicInfo as an int, and refuses
 * when nothing is checked.
 */
package com.zentafen.sign.fragment;

import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.manager.AppDataManager;

import java.util.List;

/**
 * The gender step: one choice of the app's gender dictionary.
 */
public abstract class RegisterGenderFragment extends BaseRegisterFragment {

    @Override
    protected void initStep() {
        titleTv.setText(R.string.sign_gender_title);
        choiceRg.setVisibility(View.VISIBLE);
        KeyValue genders = AppDataManager.Instance().findDataById(getGenderParams());
        // The value is a JSON list of pairs, label first and code second. An entry ["Woman","2"]
        // becomes a button labelled Woman and tagged "2".
        List<List<String>> entries = new Gson().fromJson(genders.getValue(), new TypeToken<List<List<String>>>() {}.getType());
        for (List<String> entry : entries) {
            RadioButton genderRb = new RadioButton(requireActivity());
            // Each button needs its own id for the RadioGroup to track which one is checked and
            // report it through getCheckedRadioButtonId.
            genderRb.setId(View.generateViewId());
            genderRb.setText(entry.get(0));
            genderRb.setTag(entry.get(1));
            choiceRg.addView(genderRb);
        }
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        // With nothing checked the id is View.NO_ID, for which findViewById returns null, so the
        // step refuses.
        View checked = choiceRg.findViewById(choiceRg.getCheckedRadioButtonId());
        if (checked == null) return refuse(R.string.sign_gender_error);
        // The tag holds the code as text; a code that is not a number makes parseInt throw.
        basicInfo.setGender(Integer.parseInt((String) checked.getTag()));
        return true;
    }

    /**
     * The gender dictionary: {data id, type}.
     */
    protected abstract int[] getGenderParams();
}
