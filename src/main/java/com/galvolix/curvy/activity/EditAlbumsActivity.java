/*
 * Edits a working copy of the user's photo list. Each photo is shown as a one-third-width
 * thumbnail with a remove button, and the whole list is rebuilt after every change. Adding a photo
 * uploads it at once and appends the returned URL. Removing a photo only changes the local copy,
 * and the server gets the list only when the header save button serializes it with Gson.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galvolix.curvy.R;
import com.galvolix.curvy.presenter.UserPresenter;
import com.google.gson.Gson;
import com.zentafen.device.Gallery;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.entity.AlbumInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.UploadAvatarActivity;

import java.util.ArrayList;

/**
 * Edits the user's photos ("albumInfos"): adds photos picked from the gallery (uploaded at once),
 * removes photos, and saves the list. Also leads to the avatar screen.
 */
@Route(path = "/app/EditAlbumsActivity")
public class EditAlbumsActivity extends BaseMvpActivity<IBaseView, UserPresenter> implements IBaseView {
    /**
     * Local copy of the photos. Additions and removals stay here until the save button sends the
     * whole list.
     */
    private final ArrayList<AlbumInfo> albumInfos = new ArrayList<>();
    private LinearLayout photosLayout;
    private Button avatarBt, addBt;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void initViews() {
        // The "albumInfos" extra is required; addAll throws if it is missing.
        albumInfos.addAll(getIntent().<AlbumInfo>getParcelableArrayListExtra("albumInfos"));
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.me_albums_title);
        LinearLayout contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        // The avatar and add buttons come first, followed by the scrolling photo list.
        contentLayout.addView(avatarBt = new Button(this));
        contentLayout.addView(addBt = new Button(this));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(photosLayout = new LinearLayout(this));
        contentLayout.addView(scrollView);
        avatarBt.setText(R.string.me_change_avatar);
        addBt.setText(R.string.me_add_photo);
        photosLayout.setOrientation(LinearLayout.VERTICAL);
        showPhotos();
    }

    private void showPhotos() {
        // Clears and redraws every row, so each call reflects the list exactly, including after a
        // removal.
        photosLayout.removeAllViews();
        // Each thumbnail is a square one third of the screen width: on a screen 1080 px wide that
        // is 360 × 360.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (AlbumInfo albumInfo : albumInfos) {
            LinearLayout rowLayout = new LinearLayout(this);
            ImageView photoIv = new ImageView(this);
            // Requests the 300 px crop and shows the default picture while loading.
            Glide.with(this).load(albumInfo.getCropUrl(300)).placeholder(R.mipmap.app_default_pic).into(photoIv);
            rowLayout.addView(photoIv, new LinearLayout.LayoutParams(size, size));
            Button removeBt = new Button(this);
            removeBt.setText(R.string.me_remove);
            // ArrayList.remove removes the first element equal to this album, then the rows are
            // redrawn. Nothing reaches the server until save.
            removeBt.setOnClickListener(v -> {
                albumInfos.remove(albumInfo);
                showPhotos();
            });
            rowLayout.addView(removeBt);
            photosLayout.addView(rowLayout);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.header_layout_right_operate_view).setOnClickListener(new ClickListener());
        addBt.setOnClickListener(new ClickListener());
        avatarBt.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view == avatarBt) {
            // Opened by route path, so the class that starts is the one the "app" group table maps
            // to this key.
            ARouter.getInstance().build("/app/UploadAvatarActivity").navigation(this);
        } else if (view == addBt) {
            // The upload runs as soon as a picture is picked. On success the reply's data is
            // parsed as a JSON string (the photo's URL) and appended, but it is saved to the album
            // list only by a later save.
            RequestManager.uploadPicture(this, Gallery.pickPicture(), result -> {
                if (UIHelper.isOk(result)) {
                    albumInfos.add(new AlbumInfo(new Gson().fromJson(result.getData(), String.class)));
                    showPhotos();
                }
            });
        } else {
            // [{url}, ...]
            mPresenter.updateAlbums(new Gson().toJson(albumInfos), true);
        }
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Only a successful save leads on; a failure leaves the edited list on screen.
        if (UIHelper.isOk(result)) UploadAvatarActivity.saved(this);
    }
}
