/*
 * Location step: the user types a place, or presses the button to take LocationFix.current(),
 * whose country, state and city names fill the field. fill stores the fix's coordinates and names
 * only while the text still equals that formatted place. Any other text goes in as the city name
 * alone, with zero coordinates.
 */
package com.zentafen.sign.fragment;

import android.text.InputType;
import android.view.View;

import com.zentafen.device.LocationFix;
import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.LocationInfo;
import com.zentafen.library.utils.UIHelper;

/**
 * The location step: a city typed, or the device's location fix.
 */
public class RegisterLocationFragment extends BaseRegisterFragment {
    /**
     * Last result of LocationFix.current(); it stays after the text is edited, which is why fill
     * compares the text with it.
     */
    private LocationInfo fix;

    @Override
    protected void initStep() {
        showInput(R.string.sign_location_title, R.string.sign_location_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, null);
        actionBt.setVisibility(View.VISIBLE);
        actionBt.setText(R.string.sign_location_fix);
        actionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fix = LocationFix.current();
                inputEt.setText(place(fix));
            }
        });
    }

    private static String place(LocationInfo info) {
        // The same formatting is used to fill the field and to compare in fill, so an untouched
        // text always matches.
        return UIHelper.getLocationSerialStr(info.getCountryName(), info.getStateName(), info.getCityName());
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        if (input().isEmpty()) return refuse(R.string.sign_location_error);
        // A text changed after the fix is a typed city, without coordinates.
        LocationInfo place = fix != null && input().equals(place(fix)) ? fix : new LocationInfo(0, 0, input(), null, null);
        // Example: after the button the user retypes the field as Boston, so latitude 0, longitude
        // 0, cityName Boston and null state and country are stored.
        basicInfo.setLatitude(place.getLatitude());
        basicInfo.setLongitude(place.getLongitude());
        basicInfo.setCityName(place.getCityName());
        basicInfo.setStateName(place.getStateName());
        basicInfo.setCountryName(place.getCountryName());
        return true;
    }
}
