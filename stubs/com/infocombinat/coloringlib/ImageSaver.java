// Stand-in for the colouring library's bitmap store, written from its callers.
package com.infocombinat.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private final Context context;
    private String fileName, directoryName;

    public ImageSaver(Context context) { this.context = context; }

    public ImageSaver setFileName(String fileName) { this.fileName = fileName; return this; }

    public ImageSaver setDirectoryName(String directoryName) { this.directoryName = directoryName; return this; }

    private File file() { return new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName); }

    public void save(Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Bitmap load() {
        try (FileInputStream in = new FileInputStream(file())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
