package com.zentafen.device;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * Stand-in for the device's photo gallery (not rebuilt): each pick gives a new plain picture, one
 * colour, as PNG bytes.
 */
public class Gallery {
    private static final Random RANDOM = new Random();

    public static byte[] pickPicture() {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
