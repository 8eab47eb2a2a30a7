/*
 * Subclasses the library SayHiCommunicationDialog only to supply this app's gender parameters,
 * dictionary id first and type second.
 */
package com.galvolix.curvy.view;

import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;

public class SayHiCommunicationDialog extends com.zentafen.interact.view.SayHiCommunicationDialog {

    @Override
    protected int[] getGenderParams() {
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId() , PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }
}
