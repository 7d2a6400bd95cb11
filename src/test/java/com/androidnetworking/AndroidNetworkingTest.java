/*
 * Checks downloads against a local StubServer serving stubs/server/data: a sticker must be saved
 * byte for byte into a folder the test never made, and a missing background must report an HTTP
 * 404 error and leave no file. The helper blocks on a one-slot result while idling Robolectric's
 * main looper so the listener's callbacks can run.
 */
package com.androidnetworking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidNetworkingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Downloads url into dir/name and returns what the listener heard, on the main thread. */
    private String download(String url, File dir, String name) throws InterruptedException {
        // An array, because the anonymous listener may only capture effectively final locals; null
        // means no callback has fired yet.
        String[] result = new String[1];
        AndroidNetworking.download(url, dir.getPath(), name).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                result[0] = "complete";
            }

            @Override
            public void onError(ANError anError) {
                result[0] = "error " + anError.getErrorDetail();
            }
        });
        // 500 rounds of 10 ms give about five seconds, after which null is returned and the
        // caller's assertEquals fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void downloadsIntoTheFolderAndReportsHttpErrors() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        try {
            // Nothing creates this folder beforehand, so the download itself must make it; the
            // space in its name also goes unescaped into the URL.
            File dir = new File(tmp.getRoot(), "sticker/10_Celebration day");
            assertEquals("complete", download(server.baseUrl() + "files/sticker/10_Celebration day/celebration_1.png", dir, "c.png"));
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/sticker/10_Celebration day/celebration_1.png").toPath()),
                    Files.readAllBytes(new File(dir, "c.png").toPath()));

            assertEquals("error HTTP 404 for " + server.baseUrl() + "files/background/none.jpg",
                    download(server.baseUrl() + "files/background/none.jpg", tmp.getRoot(), "none.jpg"));
            assertFalse(new File(tmp.getRoot(), "none.jpg").exists());
        } finally {
            // Stopped in finally so the server goes away even when an assertion fails.
            server.stop();
        }
    }
}
