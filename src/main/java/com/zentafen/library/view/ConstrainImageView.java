package com.zentafen.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo as wide as its space and three quarters as high again, whatever the picture's size.
 */
public class ConstrainImageView extends AppCompatImageView {

    public ConstrainImageView(Context context) {
        this(context, null);
    }

    public ConstrainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width * 4 / 3);
    }
}
