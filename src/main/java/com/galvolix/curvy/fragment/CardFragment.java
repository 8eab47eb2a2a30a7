/*
 * Fills the swipe-card template for matching: it loads recommended users, shuffles them into the
 * card adapter, and maps pass, like and say-hi actions on the top card to services and screens.
 * Every action reads the top card's user from cardPanelView rather than keeping its own state.
 * When the current user's own profile arrives, it checks in fixed order which parts are unfinished
 * and opens the first matching registration screen, or requests location data when nothing is
 * missing. Helpers build code-keyed tables from the profile lists and work out which required
 * items are still empty.
 */
package com.galvolix.curvy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.galvolix.curvy.R;
import com.galvolix.curvy.activity.RegisterAboutActivity;
import com.galvolix.curvy.activity.RegisterDetailsActivity;
import com.galvolix.curvy.activity.RegisterInterestsActivity;
import com.galvolix.curvy.activity.SayHiActivity;
import com.galvolix.curvy.adapter.MatchCardAdapter;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.QuestionInfo;
import com.galvolix.curvy.entity.UserDetailInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.card.adapter.template.CardAdapter;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.LikeChooseInfo;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.event.SayHiInfo;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.EditContactActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Description：匹配
 */
public class CardFragment extends com.zentafen.card.fragment.template.CardFragment {

    @Override protected void specifyPassUser(String userId) {
        UserDetailInfo userDetailInfo = (UserDetailInfo) cardPanelView.getObject();
        // Acts only if the top card belongs to userId; clicking the pass button reuses the normal
        // pass path, so no other card is skipped.
        if (null != userDetailInfo && userDetailInfo.getBaseInfo().getUserId().equals(userId)) {
            passIb.performClick();
        }
    }

    @Override protected void sayHiMsgOperate() {
        UserDetailInfo userDetailInfo = (UserDetailInfo) cardPanelView.getObject();
        if (null != userDetailInfo) {
            AppUserInfo userInfo = userDetailInfo.getBaseInfo();
            // Users whose state Tools.isNotFindUserDetail flags are not opened.
            if (Tools.isNotFindUserDetail(userInfo.getState())) return;
            Intent intent = new Intent(App.mContext, SayHiActivity.class);
            // isSayHi tells SayHiActivity whether a greeting was already sent to this user.
            intent.putExtra("isSayHi", userDetailInfo.isSayHi());
            intent.putExtra("appUserInfo", userInfo);
            super.startActivity(intent);
        }
    }

    /**
     * Main-thread event callback for a sent greeting; only the top card is updated, and setting
     * sayHi keeps showUserCard showing the message icon for that user afterwards.
     */
    public void onEventMainThread(@NonNull SayHiInfo sayHiInfo) {
        UserDetailInfo userDetailInfo = (UserDetailInfo) cardPanelView.getObject();
        if (null != userDetailInfo && userDetailInfo.getBaseInfo().getUserId().equals(sayHiInfo.getUserId())) {
            hiMsgIb.setImageResource(R.mipmap.icon_message);
            userDetailInfo.setSayHi(true);
        }
    }

    @Override protected CardAdapter getCardAdapter() {
        return new MatchCardAdapter(mActivity);
    }

    @Override protected int getUserGenderAvatarSvgCircleImg(int gender) {
        // The gender is resolved together with the gender dictionary id and the detail type id,
        // the same pair the registration fragments supply.
        return Tools.getUserGenderAvatarSvgCircleImg(gender, new int[] {
                PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType(),
        });
    }

    /**
     * Sends a dislike (false) for the top card; the target comes from cardPanelView, and the
     * choice is put on the inherited intent and handed to UIHelper.startService.
     */
    @Override public void nopeOperate(Object dataObject) {
        UserDetailInfo userDetailInfo = (UserDetailInfo) cardPanelView.getObject();
        if (null != userDetailInfo) {
            LikeChooseInfo likeChooseInfo = new LikeChooseInfo(userDetailInfo.getBaseInfo().getUserId(), false);
            likeChooseInfo.setNickName(userDetailInfo.getBaseInfo().getNickName());
            likeChooseInfo.setAvatarUrl(userDetailInfo.getBaseInfo().getAvatar());
            likeChooseInfo.setVipFlag(userDetailInfo.getBaseInfo().isVipFlag());
            likeChooseInfo.setGender(userDetailInfo.getBaseInfo().getGender());
            intent.putExtra("likeChooseInfo", likeChooseInfo);
            UIHelper.startService(intent);
        }
    }

    @Override public void likeOperate(Object dataObject) {
        UserDetailInfo userDetailInfo = (UserDetailInfo) cardPanelView.getObject();
        if (null != userDetailInfo) {
            // Same as nopeOperate but with true, marking a like.
            LikeChooseInfo likeChooseInfo = new LikeChooseInfo(userDetailInfo.getBaseInfo().getUserId(), true);
            likeChooseInfo.setNickName(userDetailInfo.getBaseInfo().getNickName());
            likeChooseInfo.setAvatarUrl(userDetailInfo.getBaseInfo().getAvatar());
            likeChooseInfo.setVipFlag(userDetailInfo.getBaseInfo().isVipFlag());
            likeChooseInfo.setGender(userDetailInfo.getBaseInfo().getGender());
            intent.putExtra("likeChooseInfo", likeChooseInfo);
            UIHelper.startService(intent);
        }
    }

    @Override public void showUserCard(Object dataObject) {
        UserDetailInfo userDetail = (UserDetailInfo) cardPanelView.getObject();
        if (null != userDetail) {
            // Shows the say-hi icon until a greeting has been sent, then the message icon.
            hiMsgIb.setImageResource(!userDetail.isSayHi() ? R.mipmap.icon_say_hi : R.mipmap.icon_message);
        }
    }

    @Override public void showFinish() {
        setLoadingType(MatchEnum.NextRound);
    }

    @Override public void findDataCallBack(Result result, Object data) {
        // Code 6100 is checked before the tag, so RequestCap is shown whichever request produced
        // it.
        if (result.getCode() == 6100) {
            setLoadingType(MatchEnum.RequestCap);
        } else if ("recommendCards".equals(result.getTag())) {
            if (result.isSuccess() && result.getCode() == 200) {
                Type type = new TypeToken<List<UserDetailInfo>>() {}.getType();
                List<UserDetailInfo> userDetailList = new Gson().fromJson(result.getData(), type);
                if (userDetailList.size() != 0) {
                    // Shuffling gives a different card order on each load, for instance A, B, C
                    // may show as C, A, B.
                    Collections.shuffle(userDetailList);
                    setLoadingType(MatchEnum.Complete);
                    cardAdapter.notifyDataSetChanged(userDetailList);
                } else {
                    setLoadingType(MatchEnum.Empty);
                }
            } else {
                setLoadingType(MatchEnum.Failed);
            }
        } else if ("findUserDetail".equals(result.getTag())) {
            if (result.isSuccess() && result.getCode() == 200) {
                Type type = new TypeToken<UserDetailInfo>() {}.getType();
                UserDetailInfo userInfo = new Gson().fromJson(result.getData(), type);

                // Keyed by item code so getUndoneDataIds can look items up directly by
                // PluserDataID id.
                SparseArray<DetailOrInterestInfo> personDetails = getDetailOrInterestInfos(userInfo.getPersonDetailList());
                SparseArray<DetailOrInterestInfo> interests = getDetailOrInterestInfos(userInfo.getInterestList());
                AppUserManager.Instance().getBaseUserInfo();
                List<PluserDataID> undoneInterest = findInterestsData();
                List<QuestionInfo> questionInfoList = userInfo.getQuestionInfos();
                if (null == questionInfoList) questionInfoList = new ArrayList<>();
                ArrayList<QuestionInfo> unanswered = getUndoneQuestion(questionInfoList);
                SparseArray<ProfileContactInfo> contactInfos = super.getContactInfos(userInfo.getContactDetailList());
                //未填写的
                int[] undoneInterestIds = getUndoneDataIds(interests, undoneInterest, false);
                int[] undoneDetailIds = getUndoneDataIds(personDetails, findDetailsData(), true);
                // Screens are chosen in priority order: missing details, required contacts,
                // unanswered questions, then interests; only the first match opens.
                if (undoneDetailIds.length > 0) {
                    Intent intent = new Intent(super.getContext(), RegisterDetailsActivity.class);
                    // Questions go along only when fewer than three are answered: five questions
                    // with three unanswered gives 5 - 3 = 2 answered, so the three unanswered ones
                    // are attached.
                    if ((questionInfoList.size() - unanswered.size()) < 3) {
                        intent.putParcelableArrayListExtra("undoneQuestions", unanswered);
                    }
                    intent.putExtra("undoneDetailIds", undoneDetailIds);
                    super.startActivity(intent);
                } else if (super.isRequireFillInContacts(contactInfos)) {
                    Intent intent = new Intent(super.getContext(), EditContactActivity.class);
                    Bundle bundle = super.getEditContactBundle(contactInfos);
                    intent.putExtras(bundle);
                    super.startActivity(intent);
                } else if (unanswered.size() > 0 && (questionInfoList.size() - unanswered.size() < 3)) {//自问自答小于3条并且未填写
                    Intent intent = new Intent(super.getContext(), RegisterAboutActivity.class);
                    intent.putParcelableArrayListExtra("undoneQuestions", unanswered);
                    super.startActivity(intent);
                } else if (undoneInterestIds.length > 0 && (undoneInterest.size() == undoneInterestIds.length)) {
                    //兴趣全部未填写时才要求填写
                    Intent intent = new Intent(getContext(), RegisterInterestsActivity.class);
                    // Reached only when all nine interest categories are empty; with eight empty
                    // and one filled, 8 differs from 9 and the flow goes on to
                    // requestLocationData.
                    Bundle bundle = new Bundle();
                    // Existing interests are passed on keyed by code.
                    bundle.putSparseParcelableArray("interestInfos", interests);
                    intent.putExtras(bundle);
                    super.startActivity(intent);
                } else {
                    // Reached only when none of the checks above found anything left to fill in.
                    requestLocationData();
                }
            } else {
                UIHelper.showToast(result, R.string.network_request_failed);
            }
        }
    }

    /**
     * A null list gives an empty result; a question counts as unanswered when its answer is empty.
     */
    private ArrayList<QuestionInfo> getUndoneQuestion(List<QuestionInfo> questionInfos) {
        ArrayList<QuestionInfo> unanswered = new ArrayList<>();
        if (null != questionInfos) {
            for (QuestionInfo question : questionInfos) {
                if (StringUtils.isEmpty(question.getAnswer())) {
                    unanswered.add(question);
                }
            }
        }
        return unanswered;
    }

    /**
     * A null list gives an empty table; when codes repeat, the last item with that code is kept.
     */
    public SparseArray<DetailOrInterestInfo> getDetailOrInterestInfos(List<DetailOrInterestInfo> infoList) {
        SparseArray<DetailOrInterestInfo> information = new SparseArray<>();
        if (null != infoList) {
            for (DetailOrInterestInfo item : infoList) {
                information.put(item.getCode(), item);
            }
        }
        return information;
    }

    /**
     * Builds a new list of the nine interest categories on each call, so callers get their own
     * copy.
     */
    private List<PluserDataID> findInterestsData() {//获取兴趣爱好的数据
        List<PluserDataID> undoneInterest = new ArrayList<>();
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeHOBBIES_LIFESTYLE);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeMOVIES_TV_SHOWS);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeGAMES);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeMUSIC);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeOUTDOORS);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeSPORTS);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeFOODS);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeDRINKS);
        undoneInterest.add(PluserDataID.SDItemDictionaryTypeREADING);
        return undoneInterest;
    }

    /**
     * Builds the ten required detail categories on each call.
     */
    private List<PluserDataID> findDetailsData() {//获取个人信息的数据
        List<PluserDataID> undoneDetailType = new ArrayList<>(); //详情必填的数据
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeOCCUPATION);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeANNUAL_INCOME);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeHEIGHT);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeBODY_TYPE);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeBODY_SHAPE);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeRELIGION);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeETHNICITY);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeHAVING_KIDS);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeSMOKING);
        undoneDetailType.add(PluserDataID.SDItemDictionaryTypeDRINKING);
        return undoneDetailType;
    }

    /**
     * 获取未填写的info ids
     *
     * @param infos     现有信息列表
     * @param assetList 基数列表
     */
    private int[] getUndoneDataIds(SparseArray<DetailOrInterestInfo> infos, List<PluserDataID> assetList, boolean isRandom) {
        ArrayList<PluserDataID> undoneTypes = new ArrayList<>();
        for (PluserDataID item : assetList) {
            // An item is undone when no entry has its id or the entry's value is empty.
            DetailOrInterestInfo detailInfo = infos.get(item.getId());
            if (null == detailInfo || StringUtils.isEmpty(detailInfo.getValue())) {
                undoneTypes.add(item); //未填写的列表
            }
        }
        // Sampling applies only when isRandom is set: with seven of ten details missing, three
        // random ids are returned; with exactly three missing, all three are kept in list order.
        if (undoneTypes.size() > 3 && isRandom) {
            undoneTypes = findRandomDetailsData(undoneTypes);
        }
        int[] undoneIds = new int[undoneTypes.size()];
        for (int i = 0; i < undoneTypes.size(); i++) {
            undoneIds[i] = undoneTypes.get(i).getId();
        }
        return undoneIds;
    }

    /**
     * Requires at least three distinct entries, since the loop keeps drawing random indexes until
     * three different ones are in the set; the caller passes only lists longer than three. The
     * result follows HashSet order, not input order.
     */
    private ArrayList<PluserDataID> findRandomDetailsData(List<PluserDataID> assetList) {
        int distinct = 3;//随机数的个数
        Random random = new Random();
        int size = assetList.size();
        Set<PluserDataID> infoHashSets = new HashSet<>();
        while (infoHashSets.size() < distinct) {
            PluserDataID pluserDataID = assetList.get(random.nextInt(size));
            infoHashSets.add(pluserDataID);
        }
        ArrayList<PluserDataID> random3Data = new ArrayList<>();
        random3Data.addAll(infoHashSets);
        return random3Data;
    }
}
