package com.evsazo.bcfa.publish;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The phone's album: PNG files in the media store's image table, as a gallery app would have put them. */
public final class Album extends ContentProvider {
    private final List<File> images = new ArrayList<>();

    /** Places count solid-colour photos in the media store and returns the album. */
    public static Album withPhotos(int count) throws IOException {
        Album album = new Album();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int i = 0; i < count; i++) {
            File f = new File(dir, "photo" + (i + 1) + ".png");
            Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i % colours.length]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            album.images.add(f);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        album.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, album);
        return album;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        boolean isImages = uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
        String last = uri.getLastPathSegment();
        for (int i = 0; isImages && i < images.size(); i++) {
            String id = String.valueOf(i + 1);
            if (last != null && last.matches("\\d+") && !last.equals(id)) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                switch (projection[k]) {
                    case MediaStore.MediaColumns._ID: row[k] = id; break;
                    case MediaStore.MediaColumns.DATA: row[k] = images.get(i).getAbsolutePath(); break;
                    case MediaStore.MediaColumns.BUCKET_ID: row[k] = "1"; break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[k] = "Camera"; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[k] = images.get(i).getName(); break;
                    default: row[k] = null;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int i = Integer.parseInt(uri.getLastPathSegment()) - 1;
        return ParcelFileDescriptor.open(images.get(i), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
