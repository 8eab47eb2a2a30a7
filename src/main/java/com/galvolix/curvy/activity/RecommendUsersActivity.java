/*
 * Routed recommended-users screen whose only override gives the parent a two-element array: the
 * gender dictionary id, then the detail type.
 */
package com.galvolix.curvy.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;

@Route(path = "/app/RecommendUsersActivity")
public class RecommendUsersActivity extends com.zentafen.main.activity.RecommendUsersActivity {

    @Override
    protected int[] getGenderParams() {
        return new int[]{ PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType() };
    }
}
