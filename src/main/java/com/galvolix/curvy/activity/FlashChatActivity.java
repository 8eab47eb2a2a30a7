/*
 * Extends the library's flash chat screen to load the other user's avatar and show up to three
 * labels describing them. Labels come from the user's interest and personal detail codes, each
 * resolved against a dictionary from AppDataManager into PluserMutableArray entries whose codes
 * appear in the stored value. Interests are preferred: more than three are sampled down at random,
 * and fewer than three are topped up with randomly picked detail entries. Detail labels also show
 * their attribution.
 */
package com.galvolix.curvy.activity;

import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.FlashUserInfo;
import com.galvolix.curvy.entity.PluserMutableArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FlashChatActivity extends com.zentafen.main.activity.FlashChatActivity {
    @Override
    protected void initViews() {
        super.initViews();
        // The placeholder is a gender-based avatar taken from the gender dictionary, shown while
        // the cropped image loads.
        int userGenderAvatarSvg = Tools.getUserGenderAvatarSvgCircleImg(objectUserInfo.getGender(), new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()});
        LabelsView labelsView = super.findViewById(R.id.activity_flash_chat_label_view);
        RequestOptions requestOptions = new RequestOptions().placeholder(userGenderAvatarSvg);
        RequestOptions centerCrop = requestOptions.transform(new CircleCrop(), new CenterCrop());
        Glide.with(App.mContext).load(objectUserInfo.getCropUrl(150)).apply(centerCrop).into(avatarIv);

        // Depends on objectUserInfo and avatarIv having been set by super.initViews above.
        setLabelTags(labelsView);
    }

    private void setLabelTags(LabelsView labelsView) {
        List<DetailOrInterestInfo> interestList = ((FlashUserInfo) objectUserInfo).getInterestList();
        List<DetailOrInterestInfo> personDetailList = ((FlashUserInfo) objectUserInfo).getPersonDetailList();
        List<PluserMutableArray> interestData = findMutableData(interestList, PluserTypeID.SDItemTYPE_INTEREST.getType());
        List<PluserMutableArray> personDetailData = findMutableData(personDetailList, PluserTypeID.SDItemTYPE_DETAIL.getType());
        List<PluserMutableArray> data = new ArrayList<>();
        // Examples: 5 interests give 3 random ones; exactly 3 are used as they are; 1 interest
        // with 4 details gives num 2, so two random details follow the interest.
        if (interestData.size() >= 3) {
            if (interestData.size() > 3) {
                data = findRandomMas(interestData, 3);
            } else {
                data = interestData;
            }
        } else {
            data.addAll(interestData);
            int num = 3 - interestData.size();
            // When there are no more details than needed, all of them are added, so fewer than
            // three labels can result.
            List<PluserMutableArray> others = personDetailData.size() > num ? findRandomMas(personDetailData, num) : personDetailData;
            data.addAll(others);
        }
        labelsView.setLabels(data, new LabelsView.LabelTextProvider<PluserMutableArray>() {

            @Override
            public CharSequence getLabelText(TextView label, int position, PluserMutableArray data) {
                // The type stored in each entry by findMutableArray decides whether the
                // attribution is prefixed.
                if (data.getType() == PluserTypeID.SDItemTYPE_DETAIL.getType()) {
                    return data.getAttribution() + " - " + data.getKey();
                } else {
                    return data.getKey();
                }
            }
        });
    }

    /**
     * Draws random indices until the set holds bound distinct entries, judged by the set's
     * equality; the result follows the HashSet's order, not the input's. Callers only pass lists
     * longer than bound.
     */
    private ArrayList<PluserMutableArray> findRandomMas(List<PluserMutableArray> mutableArrays, int bound) {
        Random random = new Random();
        int size = mutableArrays.size();
        Set<PluserMutableArray> set = new HashSet<>();
        ArrayList<PluserMutableArray> list = new ArrayList<>();
        while (set.size() < bound) {
            int randomInt = random.nextInt(size);
            PluserMutableArray mutableArray = mutableArrays.get(randomInt);
            set.add(mutableArray);
        }
        list.addAll(set);
        return list;
    }

    private List<PluserMutableArray> findMutableData(List<DetailOrInterestInfo> infoList, int type) {
        List<PluserMutableArray> data = new ArrayList<>();
        // A null list yields an empty result, so a user without interests or details contributes
        // no labels of that kind.
        if (infoList == null) {
            return data;
        }
        for (DetailOrInterestInfo info : infoList) {
            data.addAll(findMutableArray(info, type));
        }
        return data;
    }

    private List<PluserMutableArray> findMutableArray(DetailOrInterestInfo info, int type) {
        // The info's code selects which dictionary to read within the given type; a missing or
        // empty dictionary yields no entries.
        KeyValue keyValue = AppDataManager.Instance().findDataById(info.getCode(), type);
        List<PluserMutableArray> list = new ArrayList<>();
        if (keyValue == null || StringUtils.isEmpty(keyValue.getValue())) {
            return list;
        }
        Type typeList = new TypeToken<List<List<String>>>() {
        }.getType();
        Gson gson = new Gson();
        List<List<String>> entries = gson.fromJson(keyValue.getValue(), typeList);
        for (int i = 0; i < entries.size(); i++) {
            List<String> strings = entries.get(i);
            String code = strings.get(1);
            String key = strings.get(0);
            String attribution = null;
            if (strings.size() > 2) {
                attribution = strings.get(2);
            }
            // Each entry remembers its type and the dictionary key, which lets the label provider
            // tell details from interests.
            PluserMutableArray mutableArray = new PluserMutableArray(type, code, key, attribution, keyValue.getKey());
            if (info != null) {
                String value = info.getValue();
                if (!StringUtils.isEmpty(value)) {
                    String[] split = value.split(",");
                    for (String in : split) {
                        // Only entries whose code appears in the comma-separated value are kept,
                        // and a code listed twice is added twice.
                        if (code.equals(in)) {
                            list.add(mutableArray);
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected Class getObjectUserClass() {
        return FlashUserInfo.class;
    }
}
