/*
 * Shows the "resourceUris" strings as ViewPager pages. Each page is an ImageView made on demand
 * and loaded by Glide behind a placeholder. The pager opens at the "position" extra, and a page
 * listener keeps an index-of-total caption in step. The screen has no listeners or click handling
 * of its own.
 */
package com.zentafen.library.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zentafen.library.R;
import com.zentafen.library.utils.UIHelper;

import java.util.ArrayList;

/**
 * The photo viewer: the photos of "resourceUris", one a page, opened at "position", with the
 * page's number over them.
 */
public class NetWorkResourceCheckActivity extends BaseActivity {
    private ArrayList<String> resourceUris;
    private TextView indexTv;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_resource_check);
        return true;
    }

    @Override
    protected void initViews() {
        resourceUris = getIntent().getStringArrayListExtra("resourceUris");
        indexTv = findViewById(R.id.activity_network_resource_check_index_tv);
        ViewPager viewPager = findViewById(R.id.activity_network_resource_check_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes from the extra's list, read in initViews before the adapter is
                // set.
                return resourceUris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own image view, so identity decides the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Added to the container before loading starts; destroyItem removes the same view
                // when the pager drops the page.
                container.addView(imageView);
                Glide.with(imageView).load(resourceUris.get(position)).placeholder(R.mipmap.app_default_pic).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // Jumps without animation; the caption is then set directly rather than left to the page
        // listener.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shown 1-based: position 0 of 5 photos reads as 1 of 5.
        indexTv.setText(UIHelper.getString(R.string.visit_photo_index, position + 1, resourceUris.size()));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }
}
