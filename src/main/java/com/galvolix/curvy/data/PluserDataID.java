/*
 * Maps profile dictionary categories to int ids for lookup through getId. Interest categories use
 * the fixed ids 1 to 9. Detail categories are offsets from PluserTypeID.SDItemTYPE_DETAIL's type
 * value.
 */
package com.galvolix.curvy.data;

public enum PluserDataID {
    SDItemDictionaryTypeHOBBIES_LIFESTYLE(1),
    SDItemDictionaryTypeMOVIES_TV_SHOWS(2),
    SDItemDictionaryTypeGAMES(3),
    SDItemDictionaryTypeMUSIC(4),
    SDItemDictionaryTypeOUTDOORS(5),
    SDItemDictionaryTypeSPORTS(6),
    SDItemDictionaryTypeFOODS(7),
    SDItemDictionaryTypeDRINKS(8),
    SDItemDictionaryTypeREADING(9),

    /**
     * SDItemTYPE_DETAIL's type is 1, so detail ids run from 1 (OCCUPATION) to 14 (MEMBERLEVEL).
     * For example HEIGHT is 1 + 2 = 3, the same as GAMES, so one id can belong to both an interest
     * and a detail constant.
     */
    SDItemDictionaryTypeOCCUPATION(PluserTypeID.SDItemTYPE_DETAIL.getType()),
    SDItemDictionaryTypeANNUAL_INCOME(PluserTypeID.SDItemTYPE_DETAIL.getType() + 1),
    SDItemDictionaryTypeHEIGHT(PluserTypeID.SDItemTYPE_DETAIL.getType() + 2),
    SDItemDictionaryTypeBODY_TYPE(PluserTypeID.SDItemTYPE_DETAIL.getType() + 3),
    SDItemDictionaryTypeBODY_SHAPE(PluserTypeID.SDItemTYPE_DETAIL.getType() + 4),
    SDItemDictionaryTypeRELIGION(PluserTypeID.SDItemTYPE_DETAIL.getType() + 5),
    SDItemDictionaryTypeETHNICITY(PluserTypeID.SDItemTYPE_DETAIL.getType() + 6),
    SDItemDictionaryTypeHAVING_KIDS(PluserTypeID.SDItemTYPE_DETAIL.getType() + 7),
    SDItemDictionaryTypeSMOKING(PluserTypeID.SDItemTYPE_DETAIL.getType() + 8),
    SDItemDictionaryTypeDRINKING(PluserTypeID.SDItemTYPE_DETAIL.getType() + 9),
    SDItemDictionaryTypeAGE(PluserTypeID.SDItemTYPE_DETAIL.getType() + 10),
    SDItemDictionaryTypeGENDER(PluserTypeID.SDItemTYPE_DETAIL.getType() + 11),
    SDItemDictionaryTypeINTERESTS(PluserTypeID.SDItemTYPE_DETAIL.getType() + 12),
    SDItemDictionaryTypeMEMBERLEVEL(PluserTypeID.SDItemTYPE_DETAIL.getType() + 13);

    /**
     * Set once by the constructor; there is no setter.
     */
    private int id;

    PluserDataID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
