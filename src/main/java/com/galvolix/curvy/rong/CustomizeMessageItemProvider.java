/*
 * Binds the library's custom message item provider to CustomizeMessage and supplies this app's
 * gender parameters as a two-element array, dictionary id first and type second.
 */
package com.galvolix.curvy.rong;

import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.zentafen.library.rong.CustomizeMessage;

import io.rong.imkit.model.ProviderTag;

@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends com.zentafen.library.rong.CustomizeMessageItemProvider{

    @Override
    protected int[] getGenderParams() {
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId() , PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }
}
