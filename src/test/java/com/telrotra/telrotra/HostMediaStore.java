/*
 * Serves the "media" content provider during Robolectric tests. Rows live in a static list shared
 * by every instance, and the list is cleared whenever a provider is created. add, insert, update
 * and delete edit that list, query filters and sorts it, and openFile and openTypedAssetFile open
 * the row's file or a video's poster. photo, image and video write test media to disk. feedVideo
 * registers a video's metadata, frames and track with Robolectric's retriever and extractor
 * shadows, so code reading those files finds them.
 */
package com.telrotra.telrotra;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media store (authority "media"), as the device's would be: rows of images and videos
 * over files, queried by collection with an optional bucket filter, newest first; inserts write
 * new files in the host's folder. A video's poster image answers thumbnail requests. feedVideo
 * tells the host's media decoders what a video file holds.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Both fields are static, so tests can add rows and feedVideo can update durations without a
     * provider instance. folder is where insert names new files, and it must be set before insert
     * is used.
     */
    static final List<ContentValues> rows = new ArrayList<>();
    static File folder;

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    /** Adds a row over file; kind is "images" or "video". */
    public static Uri add(String kind, File file, String mime, String bucketId, String bucketName, long dateSeconds) {
        ContentValues row = new ContentValues();
        row.put("_id", rows.size() + 1L);
        row.put("kind", kind);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("mime_type", mime);
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucketName);
        row.put("date_added", dateSeconds);
        row.put("date_modified", dateSeconds);
        // Duration starts at 0; feedVideo sets it for rows already present over the same file.
        row.put("duration", 0L);
        rows.add(row);
        return Uri.parse("content://media/external/" + kind + "/media/" + row.getAsLong("_id"));
    }

    /** The host's camera: a JPEG of one colour, with an EXIF orientation unless it is 0. */
    public static File photo(File file, int width, int height, int orientation) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), image(width, height, Bitmap.CompressFormat.JPEG));
        // Orientation 0 writes no EXIF tag at all.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same colour and compression uses quality 90, so the bytes depend
        // only on size and format.
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** The host's camera records a video: its file, its poster (FILE.jpg), and what the decoders find in it. */
    public static File video(File file, int width, int height, long durationMs, int rotation) throws IOException {
        file.getParentFile().mkdirs();
        // The video file is 4096 zero bytes. Its poster, FILE.jpg, is a quarter of each side but
        // at least 1 pixel, so 1920×1080 gives 480×270 and 2×2 gives 1×1.
        Files.write(file.toPath(), new byte[4096]);
        Files.write(new File(file.getPath() + ".jpg").toPath(),
                image(Math.max(1, width / 4), Math.max(1, height / 4), Bitmap.CompressFormat.JPEG));
        feedVideo(file, width, height, durationMs, rotation);
        return file;
    }

    /** What the host's retriever and extractor find in a video file: its size, length, rotation, frames and samples. */
    public static void feedVideo(File file, int width, int height, long durationMs, int rotation) throws IOException {
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, 18, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, 19, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, 24, String.valueOf(rotation));
        ShadowMediaMetadataRetriever.addMetadata(path, 9, String.valueOf(durationMs));
        // A frame is added every 500 ms from 0 through durationMs inclusive, keyed in
        // microseconds; 1200 ms gives frames at 0, 500 and 1000 ms. The blue channel changes with
        // time so frames differ, and a zero width or height adds no frames.
        for (long ms = 0; width > 0 && height > 0 && ms <= durationMs; ms += 500) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(40, 90, (int) (ms / 50 % 255)));
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, frame);
        }
        // The extractor gets a single AVC track whose sample data is the file's own bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", width, height),
                Files.readAllBytes(file.toPath()));
        // Only rows already in the list for this absolute path take the duration; a row added
        // afterwards starts at 0.
        for (ContentValues row : rows) {
            if (file.getAbsolutePath().equals(row.getAsString("_data"))) {
                row.put("duration", durationMs);
            }
        }
    }

    private static ContentValues row(Uri uri) throws FileNotFoundException {
        for (ContentValues row : rows) {
            // Rows are found by the URI's trailing id with a linear scan. An unknown id raises
            // FileNotFoundException, which getType, update and delete turn into null or 0.
            if (row.getAsLong("_id") == ContentUris.parseId(uri)) {
                return row;
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = uri.getPathSegments().get(1);
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            // When any selection is given, only its first argument is used, compared with
            // bucket_id; the selection text itself is not read. Rows with is_pending = 1 stay
            // hidden until an update changes it.
            boolean inBucket = selection == null || selectionArgs[0].equals(row.getAsString("bucket_id"));
            if (kind.equals(row.getAsString("kind")) && inBucket && !Integer.valueOf(1).equals(row.getAsInteger("is_pending"))) {
                found.add(row);
            }
        }
        // Rows come newest first by date_modified, then date_added. List.sort is stable, so rows
        // with equal dates keep their insertion order.
        found.sort(Comparator.comparing((ContentValues row) -> row.getAsLong("date_modified"))
                .thenComparing(row -> row.getAsLong("date_added")).reversed());
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns follow the projection, and a column the row lacks comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return row(uri).getAsString("mime_type");
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String kind = uri.getPathSegments().get(1);
        // The file is named by _display_name in folder, and nothing is written to it here; callers
        // write through openFile. The bucket id is the hash of relative_path and the name is its
        // last segment, so "Pictures/TelroTra" gives "TelroTra".
        File file = new File(folder, values.getAsString("_display_name"));
        String bucket = values.getAsString("relative_path");
        Uri added = add(kind, file, values.getAsString("mime_type"), String.valueOf(bucket.hashCode()),
                bucket.substring(bucket.lastIndexOf('/') + 1), System.currentTimeMillis() / 1000);
        // The caller's values are copied onto the new row last, so they win over what add set,
        // including is_pending.
        rows.get(rows.size() - 1).putAll(values);
        return added;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            // Values merge into the row, so setting is_pending to 0 makes an inserted row visible
            // to query.
            row(uri).putAll(values);
            return 1;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            ContentValues row = row(uri);
            new File(row.getAsString("_data")).delete();
            return rows.remove(row) ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(row(uri).getAsString("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    /** Thumbnails: an image answers with itself, a video with its poster (the file PATH.jpg). */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        ContentValues row = row(uri);
        String path = row.getAsString("_data") + ("video".equals(row.getAsString("kind")) ? ".jpg" : "");
        // Length -1 means the whole file from offset 0. The MIME filter and options are not read.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
    }
}
