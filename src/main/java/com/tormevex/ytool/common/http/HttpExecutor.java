/*
 * Two entry points share one sending path. execute(HttpUriRequest) copies an Apache request's
 * method, url, content type and body, and post builds a UTF-8 form. Both end in send, which opens
 * the connection, writes the body and reads the reply as text. execute(task, requests) and run put
 * work on the shared pool, where RequestTask then calls the synchronous execute.
 */
package com.tormevex.ytool.common.http;

import com.tormevex.ytool.common.RequestTask;
import com.tormevex.ytool.common.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Sends the app's requests with java.net.HttpURLConnection, which follows the JVM's
 * http.proxyHost/http.proxyPort settings, and runs them on a small pool of worker threads.
 */
public class HttpExecutor {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds: 15000 is fifteen
     * seconds each.
     */
    private static final int TIMEOUT = 15000;

    /**
     * At most four requests run at once, and later tasks wait in the pool's queue. Daemon threads
     * do not keep the process alive.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-executor");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Runs each request on a worker thread; the task reports its result on the main thread.
     */
    public static void execute(final RequestTask task, HttpUriRequest... requests) {
        // Each request becomes its own pool task, and all of them share one RequestTask. Passing
        // three requests therefore makes three callbacks.
        for (final HttpUriRequest request : requests) {
            run(new Runnable() {
                @Override
                public void run() {
                    task.run(request);
                }
            });
        }
    }

    public static void run(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Sends an Apache request (method, headers and body as built by the caller).
     */
    public static ResponseData execute(HttpUriRequest request) throws IOException {
        byte[] body = null;
        String contentType = null;
        // Only requests that carry an entity contribute a body, and that entity is buffered fully
        // in memory.
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                body = out.toByteArray();
                if (entity.getContentType() != null) {
                    contentType = entity.getContentType().getValue();
                }
            }
        }
        // An explicit Content-Type header overrides the entity's own type.
        Header header = request.getFirstHeader("Content-Type");
        if (header != null) {
            contentType = header.getValue();
        }
        return send(request.getMethod(), request.getURI().toString(), contentType, body);
    }

    /**
     * Posts the pairs as a form (UTF-8).
     */
    public static ResponseData post(String url, List<NameValuePair> pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : pairs) {
            // The separator goes only between pairs. For example, [a=1, b=null] gives "a=1&b=": a
            // null value keeps the name with an empty value.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "utf-8")).append('=');
            if (pair.getValue() != null) {
                form.append(URLEncoder.encode(pair.getValue(), "utf-8"));
            }
        }
        return send("POST", url, "application/x-www-form-urlencoded; charset=utf-8",
                form.toString().getBytes("utf-8"));
    }

    /**
     * A reply other than 2xx is thrown as an IOException.
     */
    public static ResponseData send(String method, String url, String contentType, byte[] body)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // Fixed-length streaming sends the length up front. A null body opens no output stream
            // at all.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Integer division keeps only 200 to 299. For example, 304 / 100 = 3, so a 304 reply
            // throws and its body is never read.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + url);
            }
            return new ResponseData(url, code, readText(conn.getInputStream()));
        } finally {
            // The finally block disconnects both on success and when the status throws.
            conn.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Bytes are gathered first and decoded as UTF-8 only at the end, so a multi-byte character
        // split across 8 KB chunks still decodes correctly.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("utf-8");
    }
}
