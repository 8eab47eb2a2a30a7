/*
 * Mutual-match screen whose only override gives the parent a two-element array: the gender
 * dictionary id, then the detail type.
 */
package com.galvolix.curvy.activity;

import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.zentafen.main.activity.MutualMatchActivity;

public class LikeEachOtherActivity extends MutualMatchActivity {
    @Override
    protected int[] getGenderParams() {
        return new int[]{ PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType() };
    }
}
