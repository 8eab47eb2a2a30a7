package com.zentafen.sign.fragment;

import android.graphics.BitmapFactory;
import android.view.View;

import com.google.gson.Gson;
import com.zentafen.device.Gallery;
import com.zentafen.library.R;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * The avatar step, which may be skipped: a picture from the gallery, uploaded to the server, whose
 * address becomes the avatar; until then the picture of the chosen gender shows.
 */
public abstract class RegisterAvatarFragment extends BaseRegisterFragment {

    @Override
    protected void initStep() {
        titleTv.setText(R.string.sign_avatar_title);
        avatarIv.setVisibility(View.VISIBLE);
        avatarIv.setImageResource(Tools.getUserGenderAvatarBigImg(basicInfo().getGender(), getGenderParams()));
        actionBt.setVisibility(View.VISIBLE);
        actionBt.setText(R.string.sign_avatar_choose);
        actionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload(Gallery.pickPicture());
            }
        });
    }

    private void upload(final byte[] picture) {
        RequestManager.uploadPicture(requireActivity(), picture, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                if (!isAdded()) return;
                if (UIHelper.isOk(result)) {
                    // The answer is the address of the file.
                    basicInfo().setAvatar(new Gson().fromJson(result.getData(), String.class));
                    avatarIv.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
                }
            }
        });
    }

    @Override
    public boolean fill(BasicInfo basicInfo) {
        return true;
    }

    /**
     * The gender dictionary: {data id, type}.
     */
    protected abstract int[] getGenderParams();
}
