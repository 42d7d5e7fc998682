/*
 * Drives the media handlers of the app's method channel through AppHost under Robolectric, and
 * checks results by decoding the returned JPEG bytes or by reading the returned maps, lists and
 * paths. Photos and videos are built in a per-test temporary folder. HostMediaStore.add registers
 * them as content rows, and the handlers then resolve those rows by uri. Each test pairs a worked
 * size, order or file case with the empty or missing input that must give null or false. The
 * gallery helper seeds a fixed set of rows that both the listing test and the album test depend
 * on.
 */
package com.telrotra.telrotra;

import static com.telrotra.telrotra.AppHost.args;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TelroTraBackend;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so files written here
     * do not carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new instance for every test method, so each test gets its own launched host.
     */
    private final AppHost host = AppHost.launch(null);

    /**
     * Writes raw bytes under the temporary folder, replacing any file of that name, and returns
     * the file so a test can register, serve or hash it.
     */
    private File file(String name, byte[] data) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Has HostMediaStore write a photo with the given pixel size and orientation value into the
     * temporary folder; readMediaBytes is expected to undo that orientation.
     */
    private File photo(String name, int width, int height, int orientation) throws Exception {
        return HostMediaStore.photo(new File(folder.getRoot(), name), width, height, orientation);
    }

    /**
     * Decodes returned bytes and gives {width, height}; the cast fails if a handler returned
     * something other than a byte array, and undecodable bytes give a null bitmap, so getWidth
     * throws.
     */
    private static int[] size(Object jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray((byte[]) jpeg, 0, ((byte[]) jpeg).length);
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    /**
     * Has HostMediaStore write a video with the given frame size, length in milliseconds and
     * rotation in degrees.
     */
    private File video(String name, int width, int height, long durationMs, int rotation) throws Exception {
        return HostMediaStore.video(new File(folder.getRoot(), name), width, height, durationMs, rotation);
    }

    @Test
    public void thumbnailsOfImagesAndVideos() throws Exception {
        Uri photo = HostMediaStore.add("images", photo("a.jpg", 800, 600, 0), "image/jpeg", "1", "Kamera", 100);
        Uri clip = HostMediaStore.add("video", video("v.mp4", 640, 360, 2000, 0), "video/mp4", "1", "Kamera", 200);
        // With size 120 the 800x600 photo comes back 120x90: the long side becomes 120 and the
        // short side keeps the 4:3 ratio, 600 * 120 / 800 = 90.
        assertArrayEquals(new int[]{120, 90}, size(host.call("getMediaThumbnail", args("uri", photo.toString(), "size", 120))));
        // No size is passed for the clip, and its 640x360 frame comes back 160x90, which is the
        // same 16:9 ratio with 160 on the long side.
        assertArrayEquals(new int[]{160, 90}, size(host.call("getMediaThumbnail", args("uri", clip.toString(), "type", "video"))));
        // An empty uri and the uri of a row that was never added both give null rather than an
        // error.
        assertNull(host.call("getMediaThumbnail", args("uri", "")));
        assertNull(host.call("getMediaThumbnail", args("uri", "content://media/external/images/media/99")));
    }

    @Test
    public void videoFrameIsDownscaledTo720() throws Exception {
        File clip = video("f.mp4", 1920, 1080, 3000, 0);
        // The 1920x1080 frame taken one second in is scaled so its long side is 720: 1080 * 720 /
        // 1920 = 405.
        assertArrayEquals(new int[]{720, 405}, size(host.call("getVideoFrame", args("filePath", clip.getPath(), "timeMs", 1000))));
        File small = video("s.mp4", 320, 240, 1000, 0);
        // A 320x240 frame is already under the limit and comes back at its own size, not enlarged;
        // a frame is still returned when timeMs is left out.
        assertArrayEquals(new int[]{320, 240}, size(host.call("getVideoFrame", args("filePath", small.getPath()))));
        // An empty path and a path to a file that does not exist both give null.
        assertNull(host.call("getVideoFrame", args("filePath", "")));
        assertNull(host.call("getVideoFrame", args("filePath", new File(folder.getRoot(), "none.mp4").getPath())));
    }

    @Test
    public void videoInfoSwapsSidesWhenRotated() throws Exception {
        // The clip is stored as 1920x1080 with 90 degrees of rotation, so the reported sides are
        // swapped to the upright 1080x1920.
        Map<?, ?> info = (Map<?, ?>) host.call("getVideoInfo", args("filePath", video("r.mp4", 1920, 1080, 4500, 90).getPath()));
        assertEquals(1080, info.get("width"));
        assertEquals(1920, info.get("height"));
        assertEquals(4500L, info.get("durationMs"));
        // The ratio is width over height after the swap: 1080 / 1920 = 0.5625.
        assertEquals(0.5625, (Double) info.get("aspectRatio"), 1e-9);
        // A 0x0 clip gives no usable ratio, and 0.5625 is expected again in its place.
        info = (Map<?, ?>) host.call("getVideoInfo", args("filePath", video("z.mp4", 0, 0, 1000, 0).getPath()));
        assertEquals(0.5625, (Double) info.get("aspectRatio"), 1e-9);
        // 180 degrees of rotation leaves the sides in place, so the ratio stays 1280 / 720.
        info = (Map<?, ?>) host.call("getVideoInfo", args("filePath", video("w.mp4", 1280, 720, 1000, 180).getPath()));
        assertEquals(1280.0 / 720, (Double) info.get("aspectRatio"), 1e-9);
        assertNull(host.call("getVideoInfo", args("filePath", "")));
        String unreadable = new File(folder.getRoot(), "none.mp4").getPath();
        // Robolectric's metadata retriever is set to throw for this path, so the handler reaches
        // its failure branch and must answer null.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addException(
                org.robolectric.shadows.util.DataSource.toDataSource(unreadable), new IllegalArgumentException("no such file"));
        assertNull(host.call("getVideoInfo", args("filePath", unreadable)));
    }

    @Test
    public void readMediaBytesTurnsUprightAndDownscales() throws Exception {
        // Orientation 6 is the EXIF quarter turn, so the 1600x1200 photo is first made upright as
        // 1200x1600 and then scaled to an 800 long side, giving 600x800; a plain file path is
        // accepted here.
        assertArrayEquals(new int[]{600, 800}, size(host.call("readMediaBytes", args("uri", photo("e.jpg", 1600, 1200, 6).getPath(), "maxDimension", 800))));
        Uri plain = HostMediaStore.add("images", photo("p.jpg", 1600, 1200, 0), "image/jpeg", "1", "Kamera", 1);
        // The same photo, registered as a content uri with orientation 0, is only scaled:
        // 1600x1200 becomes 800x600.
        assertArrayEquals(new int[]{800, 600}, size(host.call("readMediaBytes", args("uri", plain.toString(), "maxDimension", 800))));
        // Orientation 3 is a half turn, which keeps the sides; with no maxDimension the photo
        // comes back 1440x1080, the same 4:3 ratio with a long side of 1440.
        assertArrayEquals(new int[]{1440, 1080}, size(host.call("readMediaBytes", args("uri", photo("m.jpg", 1600, 1200, 3).getPath()))));
        // An empty uri and a path to a file that does not exist both give null.
        assertNull(host.call("readMediaBytes", args("uri", "")));
        assertNull(host.call("readMediaBytes", args("uri", new File(folder.getRoot(), "none.jpg").getPath())));
    }

    @Test
    public void compressToJpegShrinksToMaxDimension() {
        // A 1000x500 PNG with maxDimension 400 and quality 50 comes back 400x200, so the handler
        // both rescales and re-encodes.
        byte[] jpeg = (byte[]) host.call("compressToJpeg", args("bytes", HostMediaStore.image(1000, 500, Bitmap.CompressFormat.PNG), "maxDimension", 400, "quality", 50));
        assertArrayEquals(new int[]{400, 200}, size(jpeg));
        // A JPEG stream begins with the bytes FF D8, so this second byte shows the output was
        // re-encoded as JPEG rather than returned as PNG.
        assertEquals(0xD8, jpeg[1] & 0xff);
        // Empty input bytes give null.
        assertNull(host.call("compressToJpeg", args("bytes", new byte[0])));
    }

    @Test
    public void trimVideoKeepsWholeFilesAndCutsRanges() throws Exception {
        File clip = video("t.mp4", 640, 360, 10000, 90);
        // On a 10 s clip, a range that drops only 120 ms at the front and 100 ms at the end counts
        // as the whole file, so the input path itself is returned.
        assertEquals(clip.getPath(), host.call("trimVideo", args("inputPath", clip.getPath(), "startMs", 120, "endMs", 9900)));
        // A real cut from 2 s to 5 s writes a new .mp4 under the activity's cache directory, and
        // the size check shows more than 1 KiB of media was written.
        String cut = (String) host.call("trimVideo", args("inputPath", clip.getPath(), "startMs", 2000, "endMs", 5000));
        assertNotEquals(clip.getPath(), cut);
        assertTrue(cut.startsWith(host.activity.getCacheDir().getPath()) && cut.endsWith(".mp4"));
        assertTrue(new File(cut).length() > 1024);
        // A missing input file and a blank path both give null; neither call passes a range.
        assertNull(host.call("trimVideo", args("inputPath", new File(folder.getRoot(), "none.mp4").getPath())));
        assertNull(host.call("trimVideo", args("inputPath", " ")));
    }

    @Test
    public void copyUriToTempFileCopiesContent() throws Exception {
        byte[] data = HostMediaStore.image(50, 50, Bitmap.CompressFormat.JPEG);
        Uri uri = HostMediaStore.add("images", file("c.jpg", data), "image/jpeg", "1", "Kamera", 1);
        // The uri points at a registered content row, and the copy must match the registered bytes
        // exactly and end in the requested extension.
        String path = (String) host.call("copyUriToTempFile", args("uri", uri.toString(), "ext", "jpg"));
        assertTrue(path.endsWith(".jpg"));
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
        assertNull(host.call("copyUriToTempFile", args("uri", "")));
        // A video uri whose row was never added gives null.
        assertNull(host.call("copyUriToTempFile", args("uri", "content://media/external/video/media/77")));
    }

    @Test
    public void saveMediaToGalleryDownloadsIntoMediaStore() throws Exception {
        byte[] png = HostMediaStore.image(30, 20, Bitmap.CompressFormat.PNG);
        file("pic.PNG", png);
        // The backend serves files from the temporary folder, so the pic.PNG written above is
        // reachable under /files/pic.PNG.
        TelroTraBackend server = TelroTraBackend.start(0, "t", folder.getRoot());
        try {
            assertEquals(true, host.call("saveMediaToGallery", args("url", server.baseUrl() + "/files/pic.PNG")));
            Map<?, ?> saved = (Map<?, ?>) ((List<?>) host.call("listGalleryMedia", null)).get(0);
            assertEquals("image/png", saved.get("mimeType"));
            // The saved name gets a numeric suffix and a lowercase extension, even though the
            // source name ends in .PNG.
            assertTrue(((String) saved.get("name")).matches("Kestrel_\\d+\\.png"));
            assertEquals("Kestrel", saved.get("bucketName"));
            // The file written into HostMediaStore.folder holds exactly the downloaded bytes.
            assertArrayEquals(png, Files.readAllBytes(new File(HostMediaStore.folder, (String) saved.get("name")).toPath()));
            // A download that finds nothing and an empty url both report false and add no row, so
            // the store holds only the first save.
            assertEquals(false, host.call("saveMediaToGallery", args("url", server.baseUrl() + "/files/missing.jpg")));
            assertEquals(false, host.call("saveMediaToGallery", args("url", "")));
            assertEquals(1, HostMediaStore.rows.size());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Seeds four rows whose last numbers match the newest-first order the listing tests expect:
     * 2.jpg 300, 4.mp4 200, 1.jpg 100, 3.jpg 50; 3.jpg has no bucket at all.
     */
    private void gallery() throws Exception {
        HostMediaStore.add("images", file("1.jpg", new byte[1]), "image/jpeg", "10", "Kamera", 100);
        HostMediaStore.add("images", file("2.jpg", new byte[1]), "image/jpeg", "20", "Ekran", 300);
        HostMediaStore.add("images", file("3.jpg", new byte[1]), "image/jpeg", null, null, 50);
        HostMediaStore.add("video", file("4.mp4", new byte[1]), "video/mp4", "10", "Kamera", 200);
    }

    /**
     * Joins the name entries of a list of maps with single spaces so an order can be compared as
     * one string; trim drops the trailing space.
     */
    private static String names(Object list) {
        StringBuilder names = new StringBuilder();
        for (Object item : (List<?>) list) {
            names.append(((Map<?, ?>) item).get("name")).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void listGalleryMediaByTypeBucketAndPage() throws Exception {
        gallery();
        // With no arguments only images are listed, newest first.
        assertEquals("2.jpg 1.jpg 3.jpg", names(host.call("listGalleryMedia", null)));
        assertEquals("4.mp4", names(host.call("listGalleryMedia", args("type", "video"))));
        assertEquals("2.jpg 4.mp4 1.jpg 3.jpg", names(host.call("listGalleryMedia", args("type", "all"))));
        // Type all merges images and videos into one order; offset 1 and limit 2 then skip 2.jpg
        // and take the next two rows.
        assertEquals("4.mp4 1.jpg", names(host.call("listGalleryMedia", args("type", "all", "offset", 1, "limit", 2))));
        // bucketId 10 keeps only the Kamera rows, and because the type defaults to images the
        // Kamera video is left out.
        assertEquals("1.jpg", names(host.call("listGalleryMedia", args("bucketId", "10"))));
        // Offset 2 of the image list is 3.jpg, the row with no bucket, which is listed under the
        // name Galeri with an empty bucketId.
        Map<?, ?> noBucket = (Map<?, ?>) ((List<?>) host.call("listGalleryMedia", args("offset", 2))).get(0);
        assertEquals("Galeri", noBucket.get("bucketName"));
        assertEquals("", noBucket.get("bucketId"));
        Map<?, ?> clip = (Map<?, ?>) ((List<?>) host.call("listGalleryMedia", args("type", "video"))).get(0);
        assertEquals("video", clip.get("type"));
        // The video's uri uses the video table path and the row's id.
        assertEquals("content://media/external/video/media/4", clip.get("uri"));

        File video = file("v.mp4", new byte[1]);
        // 160 more videos bring the store to 3 images and 161 videos, 164 rows in all, so offset
        // 154 must still fill a whole page of 10 after both tables are merged.
        for (int i = 0; i < 160; i++) {
            HostMediaStore.add("video", video, "video/mp4", "30", "Videolar", 10);
        }
        assertEquals("a page deep in a library of videos is full", 10,
                ((List<?>) host.call("listGalleryMedia", args("type", "all", "offset", 154, "limit", 10))).size());
    }

    @Test
    public void listGalleryAlbumsPutsAllFirst() throws Exception {
        gallery();
        List<?> albums = (List<?>) host.call("listGalleryAlbums", null);
        // The first album covers everything: it has an empty bucketId, counts all four rows and
        // uses the newest row, 2.jpg, as its cover.
        Map<?, ?> all = (Map<?, ?>) albums.get(0);
        assertEquals("", all.get("bucketId"));
        assertEquals("Tüm Galeri", all.get("name"));
        assertEquals(4, all.get("count"));
        assertEquals("content://media/external/images/media/2", all.get("coverUri"));
        // The real albums follow as Ekran, Kamera, Galeri, which matches the newest date in each:
        // 300, 200, 50.
        assertEquals("Ekran Kamera Galeri", names(albums.subList(1, albums.size())));
        Map<?, ?> camera = (Map<?, ?>) albums.get(2);
        // Kamera counts both its image and its video, and its cover is the video because 4.mp4 at
        // 200 is newer than 1.jpg at 100.
        assertEquals(2, camera.get("count"));
        assertEquals("video", camera.get("coverType"));
        // The album for rows with no bucket has bucketId "0" here, while listGalleryMedia reports
        // such a row with an empty bucketId.
        assertEquals("0", ((Map<?, ?>) albums.get(3)).get("bucketId"));
        assertEquals("Tüm Videolar", ((Map<?, ?>) ((List<?>) host.call("listGalleryAlbums", args("type", "video"))).get(0)).get("name"));
    }

    @Test
    public void sha256OfFile() throws Exception {
        File data = file("d.bin", "abc".getBytes());
        // The expected value is the SHA-256 of the three bytes abc, written in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", host.call("computeFileSha256", args("path", data.getPath())));
        // A blank path and a directory both give null instead of a digest.
        assertNull(host.call("computeFileSha256", args("path", " ")));
        assertNull(host.call("computeFileSha256", args("path", folder.getRoot().getPath())));
    }
}
