package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The phone's gallery: a few photos (plain solid PNGs) and a short video (one second of solid-colour frames, JPEG
 * samples in a QuickTime file), made on this machine into the phone's DCIM/Camera and listed by its media store, as
 * the camera app would have left them. The phone's media decoder (Robolectric's retriever) knows the video's length,
 * size and first frame.
 */
public final class Album extends ContentProvider {
    private static final Color[] PHOTO_COLOURS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
    private static final Color[] CLIP_COLOURS = {Color.ORANGE, Color.MAGENTA, Color.CYAN, Color.PINK};
    private static final int CLIP_FRAMES = 10, CLIP_WIDTH = 160, CLIP_HEIGHT = 120;
    private final List<File> media = new ArrayList<>(); // the photos, then the video; a row's id is its place + 1

    /** The camera folder, and photo number i (from 1) in it. */
    public static File photo(int i) {
        return new File(camera(), "IMG_" + i + ".png");
    }

    private static File camera() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** Makes the gallery's files once and lists them in the phone's media store. */
    static void present() {
        Album album = new Album();
        try {
            camera().mkdirs();
            for (int i = 0; i < PHOTO_COLOURS.length; i++) {
                album.media.add(photo(i + 1));
                if (!photo(i + 1).exists()) {
                    ImageIO.write(solid(PHOTO_COLOURS[i], 400, 400), "png", photo(i + 1));
                }
            }
            File clip = new File(camera(), "VID_1.mov");
            album.media.add(clip);
            if (!clip.exists()) {
                Files.write(clip.toPath(), clip());
            }
            DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(CLIP_FRAMES * 100));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(CLIP_WIDTH));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(CLIP_HEIGHT));
            Bitmap first = Bitmap.createBitmap(CLIP_WIDTH, CLIP_HEIGHT, Bitmap.Config.ARGB_8888);
            first.eraseColor(CLIP_COLOURS[0].getRGB());
            ShadowMediaMetadataRetriever.addFrame(source, 0, first);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        album.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, album);
    }

    private static BufferedImage solid(Color colour, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        return image;
    }

    /** The clip's bytes: ftyp, the frames (mdat), then the movie's one video track (moov), ten frames a second. */
    private static byte[] clip() throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < CLIP_FRAMES; i++) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(solid(CLIP_COLOURS[i * CLIP_COLOURS.length / CLIP_FRAMES], CLIP_WIDTH, CLIP_HEIGHT), "jpg", jpeg);
            sizes.add(jpeg.size());
            frames.write(jpeg.toByteArray());
        }
        int duration = CLIP_FRAMES * 100; // in ms, the time scale of the movie and the track
        byte[] ftyp = box("ftyp", "qt  ", 0, "qt  ");
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", 0, 0, 0, 1000, duration, 0x10000, (short) 0x100, new byte[10], matrix, new int[6], 2);
        byte[] tkhd = box("tkhd", 7, 0, 0, 1, 0, duration, new byte[8], 0, 0, matrix, CLIP_WIDTH << 16, CLIP_HEIGHT << 16);
        byte[] mdhd = box("mdhd", 0, 0, 0, 1000, duration, (short) 0x55c4, (short) 0);
        byte[] hdlr = box("hdlr", 0, 0, "vide", new int[3], "VideoHandler\0");
        byte[] name = new byte[32];
        byte[] entry = box("jpeg", new byte[6], (short) 1, new int[4], (short) CLIP_WIDTH, (short) CLIP_HEIGHT,
                0x480000, 0x480000, 0, (short) 1, name, (short) 24, (short) -1);
        int[] stsz = new int[3 + CLIP_FRAMES];
        stsz[2] = CLIP_FRAMES;
        for (int i = 0; i < CLIP_FRAMES; i++) {
            stsz[3 + i] = sizes.get(i);
        }
        byte[] stbl = box("stbl", box("stsd", 0, 1, entry), box("stts", 0, 1, CLIP_FRAMES, 100),
                box("stsc", 0, 1, 1, CLIP_FRAMES, 1), box("stsz", stsz), box("stco", 0, 1, ftyp.length + 8));
        byte[] minf = box("minf", box("vmhd", 1, new byte[8]), box("dinf", box("dref", 0, 1, box("url ", 1))), stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(box("mdat", frames.toByteArray()));
        out.write(moov);
        return out.toByteArray();
    }

    /** A box of the QuickTime file: its size, its type, then the parts (ints, shorts, text, bytes, int arrays). */
    private static byte[] box(String type, Object... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        for (Object p : parts) {
            if (p instanceof Integer) d.writeInt((Integer) p);
            else if (p instanceof Short) d.writeShort((Short) p);
            else if (p instanceof String) d.write(((String) p).getBytes(StandardCharsets.US_ASCII));
            else if (p instanceof byte[]) d.write((byte[]) p);
            else for (int i : (int[]) p) d.writeInt(i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(8 + body.size());
        o.write(type.getBytes(StandardCharsets.US_ASCII));
        o.write(body.toByteArray());
        return out.toByteArray();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean videos = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
        boolean images = uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
        MatrixCursor c = new MatrixCursor(projection);
        String last = uri.getLastPathSegment();
        for (int i = 0; i < media.size(); i++) {
            File f = media.get(i);
            String id = String.valueOf(i + 1);
            if ((f.getName().endsWith(".mov") ? !videos : !images) || last != null && last.matches("\\d+") && !last.equals(id)) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                switch (projection[k]) {
                    case MediaStore.MediaColumns._ID: row[k] = id; break;
                    case MediaStore.MediaColumns.DATA: row[k] = f.getAbsolutePath(); break;
                    case MediaStore.MediaColumns.BUCKET_ID: row[k] = "1"; break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[k] = "Camera"; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[k] = f.getName(); break;
                    case MediaStore.MediaColumns.TITLE: row[k] = f.getName().replaceAll("\\..*", ""); break;
                    case MediaStore.MediaColumns.SIZE: row[k] = f.length(); break;
                    case MediaStore.MediaColumns.DURATION: row[k] = f.getName().endsWith(".mov") ? CLIP_FRAMES * 100 : null; break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[k] = getType(Uri.fromFile(f)); break;
                    default: row[k] = null;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(media.get(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String last = uri.getLastPathSegment();
        if ("content".equals(uri.getScheme()) && (last == null || !last.matches("\\d+"))) {
            return uri.getPath().contains("/video/") ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.dir/image";
        }
        File f = last != null && last.matches("\\d+") ? media.get(Integer.parseInt(last) - 1) : new File(uri.getPath());
        return f.getName().endsWith(".mov") ? "video/quicktime" : "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // a picture saved to the gallery (MediaStore.Images.Media.insertImage) goes to Pictures, its bytes through openFile
        if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            return null;
        }
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        picture.getParentFile().mkdirs();
        media.add(picture);
        return ContentUris.withAppendedId(uri, media.size());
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
