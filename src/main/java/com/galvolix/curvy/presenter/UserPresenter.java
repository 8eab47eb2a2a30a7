/*
 * Turns profile, interest, preference, album, report, block and lookup requests from a view into
 * UserModel calls. Each method reads the view's activity as the context, passes a tag string equal
 * to its own name, forwards isFirst unchanged and hands the presenter itself to the model. Some
 * structured inputs are serialised to JSON with Gson here, while others reach the model as
 * objects.
 */
package com.galvolix.curvy.presenter;

import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.galvolix.curvy.entity.QuestionInfo;
import com.galvolix.curvy.model.UserModel;
import com.google.gson.Gson;
import com.zentafen.library.entity.BaseInfo;
import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

import java.util.List;

/**
 * Each method sends its request only while the view is still held (viewRef.get() non-null);
 * otherwise the call does nothing and nothing comes back.
 */
public class UserPresenter extends BasePresenter<IBaseView > {
    /**
     * One model per presenter, created with it and shared by every request method below.
     */
    private UserModel model = new UserModel();

    public void updateDetailsInfo(DetailOrInterestInfo info, boolean isFirst) {
        if(viewRef.get() != null){
            Gson gson = new Gson();
            // The model receives the detail only as a Gson-made JSON string, so changes to the
            // entity's fields change what is sent.
            String data = gson.toJson(info);
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.updateDetailsInfo("updateDetailsInfo" , data , mContext , isFirst , this);
        }
    }

    public void questionAnswers(boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.questionAnswers("questionAnswers" , mContext , isFirst , this);
        }
    }

    public void updateAboutInfo(QuestionInfo questionInfo, boolean isFirst) {
        if(viewRef.get() != null){
            Gson gson = new Gson();
            String data = gson.toJson(questionInfo);
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.updateAboutInfo("updateAboutInfo" , data , mContext , isFirst , this);
        }
    }

    public void updateInterestInfos(List<DetailOrInterestInfo> list, boolean isFirst) {
        if(viewRef.get() != null){
            Gson gson = new Gson();
            // The whole list is serialised at once, so the model gets a JSON array; an empty list
            // gives "[]".
            String data = gson.toJson(list);
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.updateInterestInfos("updateInterestInfos" , data , mContext , isFirst , this);
        }
    }

    public void reportUser(String reportedId, String reason, boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            // Unlike most calls here, isFirst comes before the context in this model signature, as
            // it also does in blockUser.
            model.reportUser("reportUser" , reportedId , reason , isFirst , mContext , this);
        }
    }

    public void blockUser(String userId, boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.blockUser("blockUser" , userId , isFirst , mContext , this);
        }
    }

    public void findUserDetail(String userId, boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.findUserDetail("findUserDetail" , userId , mContext , isFirst , this);
        }
    }

    public void updatePreference(PreferenceInfo preferenceInfo, boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            // The preference object is handed over as is, not turned into JSON as in the detail,
            // about and interest updates.
            model.updatePreference("updatePreference" ,  preferenceInfo , mContext , isFirst , this);
        }
    }

    public void updateAlbums(String json_image, boolean isFirst ) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            // The album data arrives as a string the caller has already built, and it is passed
            // through untouched.
            model.updateAlbums("updateAlbums"  , json_image , mContext , isFirst , this);
        }
    }

    public void updateBasic(BaseInfo baseInfo, boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            // Like the preference update, the basic info object goes to the model without
            // serialisation.
            model.updateBasic("updateBasic" ,  baseInfo , mContext , isFirst , this);
        }
    }

    public void findSignActivityInfo(boolean isFirst) {
        if(viewRef.get() != null){
            FragmentActivity mContext =  viewRef.get().getMyActivity();
            model.findSignActivityInfo("findSignActivityInfo" , mContext , isFirst , this);
        }
    }
}
