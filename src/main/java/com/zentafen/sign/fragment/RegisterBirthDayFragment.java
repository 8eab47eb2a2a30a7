/*
 * Lets the user pick a birthday in a date dialog opened from the action button, keeps it as text
 * and shows it as the button's label; fill refuses until a date has been picked.
 */
package com.zentafen.sign.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;

import java.util.Locale;

/**
 * The birthday step: a date chosen in a date picker, kept as yyyy-MM-dd.
 */
public class RegisterBirthDayFragment extends BaseRegisterFragment {
    /**
     * Null until a date is set; it lives in the fragment, so a refused Next click does not lose
     * it.
     */
    private String birthday;

    @Override
    protected void initStep() {
        titleTv.setText(R.string.sign_birthday_title);
        actionBt.setVisibility(View.VISIBLE);
        actionBt.setText(R.string.sign_birthday_choose);
        actionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at 1 January 1995, since its month argument is 0-based.
                new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is 0-based, hence + 1: picking 20 May 1995 arrives as
                        // month 4 and becomes 1995-05-20. Locale.US keeps the digits ASCII.
                        birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        actionBt.setText(birthday);
                    }
                }, 1995, 0, 1).show();
            }
        });
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        if (birthday == null) return refuse(R.string.sign_birthday_error);
        basicInfo.setBirthday(birthday);
        return true;
    }
}
