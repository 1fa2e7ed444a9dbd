/*
 * Wraps the context's two storage areas: read-only assets packed with the app, and files in its
 * private storage.
 */
package com.cytezo.circleattack.framework.implementation;

import android.content.Context;

import com.cytezo.circleattack.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets from the app's assets; files from the app's private files.
 */
public class AndroidFileIO implements FileIO {
    private final Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readAsset(String filename) throws IOException {
        return context.getAssets().open(filename);
    }

    @Override
    public InputStream readFile(String filename) throws IOException {
        // A missing file throws, which GameScreen's loadScores relies on.
        return context.openFileInput(filename);
    }

    @Override
    public OutputStream writeFile(String filename) throws IOException {
        // MODE_PRIVATE replaces any existing file rather than appending to it.
        return context.openFileOutput(filename, Context.MODE_PRIVATE);
    }
}
