package com.soltazo;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/**
 * Downloaded media in the app's cache folder, one file per URL. The oldest files go first when
 * there are more than MAX_FILES.
 */
public class FileCache {
    private static final int MAX_FILES = 200;
    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "media");
        cacheDir.mkdirs();
    }

    public File getFile(String url) {
        File[] files = cacheDir.listFiles();
        if (files != null && files.length > MAX_FILES) {
            Arrays.sort(files, new FileModifiedComparator(this));
            for (int i = 0; i < files.length - MAX_FILES; i++)
                files[i].delete();
        }
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }
}
