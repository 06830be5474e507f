/*
 * Drives DownLoadGameZIPRunnable against Robolectric's DownloadManager shadow, which only records
 * requests. Each test starts the runnable on its own thread and waits for the request it enqueues.
 * It then writes a zip to that request's destination, sets a final status and waits for the
 * handler's messages. Messages reach the list only when the main looper idles, which awaitMessage
 * does on every pass, and request ids start at 0 in each test.
 */
package com.elvilia.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game zip update as a caller runs it: the manager first, then the runnable on a thread of
 * its own. Every request a test starts ends with a final status, so no polling thread outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadGameZIPRunnableTest {
    private Context context;
    private ShadowDownloadManager downloads;
    /**
     * Holds copies, since the looper recycles a Message once it is handled; entries are added
     * while the test thread idles the main looper.
     */
    private final List<Message> messages = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        ApkUpdateManager.getInstance(context);
    }

    private void start(String gameName) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        String url = "http://localhost/games/" + gameName + ".zip";
        // The runnable polls the status until it is final, so it needs a thread apart from the
        // test, which is what sets that status.
        new Thread(new DownLoadGameZIPRunnable(context, url, gameName, 7, handler)).start();
    }

    /**
     * Polls every 10 ms, up to about 10 s, since the request is enqueued from the runnable's
     * thread; fails if no request with that id appears.
     */
    private DownloadManager.Request awaitRequest(long id) throws InterruptedException {
        for (int i = 0; i < 1000 && downloads.getRequest(id) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull("request " + id, downloads.getRequest(id));
        return downloads.getRequest(id);
    }

    private static File destination(DownloadManager.Request request) {
        return new File(shadowOf(request).getDestination().getPath());
    }

    /** Writes a zip of name, content pairs where the request's destination says. */
    private static File writeZip(DownloadManager.Request request, String... entries) throws Exception {
        File zip = destination(request);
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // entries alternates name and content: ("main.js", "game()") makes one entry main.js
            // holding game().
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * Each pass idles the main looper to deliver posted messages, then scans all received so far;
     * the first with that what wins, and after about 10 s it fails listing the whats seen.
     */
    private Message awaitMessage(int what) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message msg : messages) {
                if (msg.what == what) {
                    return msg;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no message " + what + " in " + whats());
    }

    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<>();
        for (Message msg : messages) {
            whats.add(msg.what);
        }
        return whats;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsAndUnpacksTheGameAndKeepsItsVersion() throws Exception {
        start("jump");
        DownloadManager.Request request = awaitRequest(0);
        File zip = writeZip(request, "main.js", "game()", "res/level1.json", "{}");
        // The zip is written before the status, since a success with no file takes another path
        // (see successWithoutFileSendsMissingFile).
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The failing tests assert 68434 never comes, so waiting on it means the install has
        // finished before the files are read.
        awaitMessage(68434);
        assertEquals(zip.getPath(), awaitMessage(DownloadManager.STATUS_SUCCESSFUL).obj);
        // Unpacked into BASE_PATH/<gameName> with the zip's folders kept, e.g. res/level1.json.
        File game = new File(ApkUpdateManager.BASE_PATH, "jump");
        assertEquals("game()", read(new File(game, "main.js")));
        assertEquals("{}", read(new File(game, "res/level1.json")));
        // Named gameName plus VersionFile, holding the 7 passed in start.
        assertEquals("7", read(new File(ApkUpdateManager.BASE_PATH, "jumpVersionFile")));
    }

    @Test
    public void failedDownloadSendsNetworkHintAndRetries() throws Exception {
        start("race");
        shadowOf(awaitRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        awaitMessage(654132);
        // After STATUS_FAILED the runnable enqueues again, seen as request 1.
        DownloadManager.Request retry = awaitRequest(1);
        writeZip(retry, "main.js", "race()");
        shadowOf(retry).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        awaitMessage(68434);
        assertEquals("race()", read(new File(ApkUpdateManager.BASE_PATH, "race/main.js")));
    }

    @Test
    public void entryOutsideTheGameFolderIsRefused() throws Exception {
        start("evil");
        DownloadManager.Request request = awaitRequest(0);
        // ../x would resolve to BASE_PATH/x, outside the evil folder; the test expects
        // STATUS_FAILED, nothing there and no version file.
        writeZip(request, "../x", "outside");
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        awaitMessage(DownloadManager.STATUS_FAILED);
        assertFalse(new File(ApkUpdateManager.BASE_PATH, "x").exists());
        assertFalse(new File(ApkUpdateManager.BASE_PATH, "evilVersionFile").exists());
    }

    @Test
    public void corruptZipSendsFailureNotInstalled() throws Exception {
        start("broken");
        DownloadManager.Request request = awaitRequest(0);
        StringBuilder levels = new StringBuilder();
        // The text is 8890 characters: 10 × 7 + 90 × 8 + 900 × 9.
        for (int i = 0; i < 1000; i++) {
            levels.append("level").append(i).append(',');
        }
        File zip = writeZip(request, "levels.txt", levels.toString());
        try (RandomAccessFile cut = new RandomAccessFile(zip, "rw")) {
            // The local header (30 + 10), central directory entry (46 + 10) and end record (22)
            // alone take 118 bytes, so keeping 100 always cuts into them and the zip can't be read
            // whole.
            cut.setLength(100);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        awaitMessage(DownloadManager.STATUS_FAILED);
        assertFalse(whats().contains(68434));
        assertFalse(new File(ApkUpdateManager.BASE_PATH, "brokenVersionFile").exists());
    }

    @Test
    public void successWithoutFileSendsMissingFile() throws Exception {
        start("ghost");
        shadowOf(awaitRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        awaitMessage(684234);
        assertFalse(whats().contains(68434));
        assertTrue(whats().contains(DownloadManager.STATUS_SUCCESSFUL));
    }
}
