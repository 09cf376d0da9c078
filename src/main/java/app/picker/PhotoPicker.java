package app.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evsazo.lwblibrary.permiss.TCPermissionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.permission.PermissionChecker;

/**
 * Takes a photo with the camera or picks an image or a video from the phone's gallery for a screen, and hands the
 * screen files it can upload: the camera's photo, a picked item's path, a bitmap saved as a JPEG in the app's cache.
 * The results come back to the screen's onActivityResult under the request code it gave.
 */
public class PhotoPicker {
    private static final String AUTHORITY = "com.evsazo.bcfa.provider";

    private final PermissionChecker permissionChecker;
    private File imageFile;

    private PhotoPicker(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public static PhotoPicker newInstance(PermissionChecker permissionChecker) {
        return new PhotoPicker(permissionChecker);
    }

    /** A picker for a screen (the topic editor, the after-sale page); it asks for the camera where needed. */
    public static PhotoPicker getInstance(PermissionChecker permissionChecker) {
        return newInstance(permissionChecker);
    }

    public static PhotoPicker getInstance(Context context) {
        return newInstance(new PermissionChecker(context));
    }

    /** Opens the camera, which saves its photo to {@link #getImageFile()}; asks for the camera first where needed. */
    public void takePhoto(Activity activity, int requestCode) {
        if (permissionChecker != null && permissionChecker.anyPermissionDenied(Manifest.permission.CAMERA)) {
            TCPermissionsActivity.startActivityForResult(activity, TCPermissionsActivity.PERMISSONS_REQUEST_CODE, Manifest.permission.CAMERA);
            return;
        }
        File dir = new File(activity.getCacheDir(), "photos");
        dir.mkdirs();
        imageFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, imageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public void pickVideo(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** The file of the last photo taken. */
    public File getImageFile() {
        return imageFile;
    }

    /** The after-sale page's names for the camera's photo and a picked image's path. */
    public File getPhotoFile() {
        return getImageFile();
    }

    public String getImagePath(Context context, Intent data) {
        return getImagePathFromIntent(context, data);
    }

    public String getImagePathFromIntent(Context context, Intent data) {
        return data == null ? "" : getFilePath(context, data.getData());
    }

    /**
     * The path of a picked item: a file's own path, the gallery's path of it, or else a copy in the app's cache;
     * "" when it can't be read.
     */
    public String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // no path column: copied below
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            return "";
        }
    }

    /** Saves the cropped bitmap of the image at path as a JPEG in the app's cache; its path, or "" on failure. */
    public String saveCroppedBitmap(Context context, Bitmap bitmap, String path) {
        return saveJpeg(context, bitmap, "crop_" + new File(path).getName(), 90);
    }

    /** The after-sale page's name for {@link #saveCroppedBitmap}. */
    public String getPhotoPath(Context context, Bitmap bitmap, String path) {
        return saveCroppedBitmap(context, bitmap, path);
    }

    /** The publish page's save: the bitmap, or else the image at path, as in {@link #processImage}. */
    public String savePicture(Context context, String path, Bitmap bitmap) {
        return processImage(context, path, bitmap != null ? bitmap : BitmapFactory.decodeFile(path));
    }

    /** The after-sale page's name for {@link #processImage}. */
    public String getBasePhoto(Context context, String path, Bitmap bitmap) {
        return processImage(context, path, bitmap);
    }

    /** Compresses the bitmap of the image at path into a JPEG in the app's cache; its path, or "" on failure. */
    public String processImage(Context context, String path, Bitmap bitmap) {
        return saveJpeg(context, bitmap, "compressed_" + new File(path).getName(), 70);
    }

    private static String saveJpeg(Context context, Bitmap bitmap, String name, int quality) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(context.getCacheDir(), name.endsWith(".jpg") ? name : name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
