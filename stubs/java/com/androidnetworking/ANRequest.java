// Stand-in for the android-networking library (com.androidnetworking): the request and its builder,
// written from this app's callers. The exchange runs on a background thread; every callback is
// posted to the Android main looper.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {

    private static final int TIMEOUT_MS = 30000;
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ANRequest");
        t.setDaemon(true);
        return t;
    });
    private static final Set<ANRequest> RUNNING = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private final Builder b;
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;

    private ANRequest(Builder builder) {
        b = builder;
    }

    static void cancel(Object tag) {
        for (ANRequest r : RUNNING) {
            if (r.b.tag != null && r.b.tag.equals(tag)) {
                r.cancelled = true;
            }
        }
    }

    public void getAsString(StringRequestListener listener) {
        start(() -> {
            HttpURLConnection c = connect();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                copy(in, out, c.getContentLengthLong());
            }
            String body = new String(out.toByteArray(), charsetOf(c.getContentType()));
            deliver(() -> listener.onResponse(body));
        }, listener::onError);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Writes the body to dirPath/fileName (the directory is made); a failed or cancelled download leaves no file. */
    public void startDownload(DownloadListener listener) {
        start(() -> {
            HttpURLConnection c = connect();
            File dir = new File(b.dirPath);
            dir.mkdirs();
            File file = new File(dir, b.fileName);
            boolean done = false;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out, c.getContentLengthLong());
                done = !cancelled;
            } finally {
                if (!done) {
                    file.delete();
                }
            }
            deliver(listener::onDownloadComplete);
        }, listener::onError);
    }

    private interface Work {
        void run() throws Exception;
    }

    private interface ErrorSink {
        void onError(ANError error);
    }

    private void start(Work work, ErrorSink errors) {
        RUNNING.add(this);
        WORKERS.execute(() -> {
            try {
                work.run();
            } catch (ANError e) {
                deliver(() -> errors.onError(e));
            } catch (Exception e) {
                deliver(() -> errors.onError(new ANError(e.toString(), e)));
            } finally {
                RUNNING.remove(this);
            }
        });
    }

    /** Runs the callback on the main looper unless the request was cancelled by then. */
    private void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }

    /**
     * The connection uses HttpURLConnection with a fixed 30-second connect and read timeout,
     * whereas the android-networking library runs its requests on OkHttp.
     */
    private HttpURLConnection connect() throws IOException, ANError {
        HttpURLConnection c = (HttpURLConnection) new URL(b.url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        c.setRequestMethod(b.method);
        if ("POST".equals(b.method)) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> p : b.body.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            byte[] bytes = form.toString().getBytes(StandardCharsets.UTF_8);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
        }
        int code = c.getResponseCode();
        if (code < 200 || code > 299) {
            c.disconnect();
            throw new ANError("HTTP " + code + " from " + b.url, null);
        }
        return c;
    }

    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buf = new byte[8192];
        long sofar = 0;
        for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            sofar += n;
            DownloadProgressListener l = progressListener;
            if (l != null) {
                long now = sofar;
                deliver(() -> l.onProgress(now, total));
            }
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // unknown charset: fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    public static class Builder {
        final String method;
        final String url;
        final String dirPath;
        final String fileName;
        final Map<String, String> body = new LinkedHashMap<>();
        Object tag;

        Builder(String method, String url, String dirPath, String fileName) {
            this.method = method;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Accepted for the callers; all requests share one worker pool, in no order of priority. */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder addBodyParameter(String key, String value) {
            body.put(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
