/*
 * Stand-in for AndroidNetworking of Fast Android Networking (com.amitshekhar.android:android-networking),
 * which no reachable registry serves. Only what the app calls: download(url, dirPath, fileName).build()
 * .startDownload(listener). The file is fetched on a worker thread; the listener is called on the main thread.
 */
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidNetworking {

    /** Nothing to set up: every download opens its own connection. */
    public static void initialize(Context context) {
    }

    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    public static class DownloadBuilder {
        private final String url, dirPath, fileName;

        DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class ANRequest {
        private final DownloadBuilder b;

        ANRequest(DownloadBuilder b) {
            this.b = b;
        }

        public void startDownload(DownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                ANError error = download();
                main.post(() -> {
                    if (error == null) listener.onDownloadComplete();
                    else listener.onError(error);
                });
            }).start();
        }

        /**
         * Returns null on success. The bytes go to a ".part" file that takes the file's name only when
         * whole, so the file never stands half-written; a failed download leaves no file behind.
         */
        private ANError download() {
            File part = new File(b.dirPath, b.fileName + ".part");
            try {
                // Like the library's HTTP client, a space in a path segment goes out as %20.
                HttpURLConnection connection = (HttpURLConnection) new URL(b.url.replace(" ", "%20")).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) return new ANError("HTTP " + code + " for " + b.url, null);
                    new File(b.dirPath).mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    }
                    if (!part.renameTo(new File(b.dirPath, b.fileName))) throw new IOException("cannot rename " + part);
                } finally {
                    connection.disconnect();
                }
                return null;
            } catch (IOException e) {
                part.delete();
                return new ANError(e.toString(), e);
            }
        }
    }
}
