/*
 * Gives the avatar registration step the gender dictionary id paired with the detail type id, the
 * same pair CardFragment uses.
 */
package com.galvolix.curvy.fragment;

import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;

public class RegisterAvatarFragment extends com.zentafen.sign.fragment.RegisterAvatarFragment {

    @Override protected int[] getGenderParams() {
        return new int[] {
                PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType(),
        };
    }
}
