/*
 * Registers the library GoldInadequateDialog under a route path and gives it this app's gender
 * parameters, dictionary id first and type second.
 */
package com.galvolix.curvy.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;

@Route(path = "/app/GoldInadequateDialog")
public class GoldInadequateDialog extends com.zentafen.interact.view.GoldInadequateDialog{

    @Override
    protected int[] getGenderParams() {
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId() , PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }

}
