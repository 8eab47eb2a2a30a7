/*
 * Downloads one gift animation on a background thread and passes the file, or null, to the
 * listener on the main thread.
 */
package com.zentafen.library.utils;

import android.os.AsyncTask;

import com.zentafen.library.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a gift animation into cacheDir/svga, named by the MD5 of its address, and hands the file
 * on; null when it could not be fetched.
 */
public class AsyncGiftCache extends AsyncTask<String, Void, File> {
    private final OnGiftCacheListener listener;

    public interface OnGiftCacheListener {
        void onPostExecute(File file);
    }

    public AsyncGiftCache(OnGiftCacheListener listener) {
        this.listener = listener;
    }

    @Override
    protected File doInBackground(String... urls) {
        String url = urls[0];
        File dir = new File(App.mContext.getCacheDir(), "svga");
        // The same address always gives the same name, e.g. ".../rose.svga" gives its MD5 plus
        // ".svga"; each run downloads again over it.
        File file = new File(dir, Tools.md5(url) + url.substring(url.lastIndexOf(".")));
        try (InputStream in = new URL(url).openStream()) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Removes any partly written file so no truncated animation stays.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        listener.onPostExecute(file);
    }
}
