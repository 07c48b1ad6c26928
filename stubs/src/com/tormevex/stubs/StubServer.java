package com.tormevex.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement for the app's servers (api.example, server.example, yuwenserver.example,
 * bookserver.example, api-server.example, eserver.example, file-server.example, upload.example
 * ...): one local HTTP server that the app reaches as its HTTP proxy (http.proxyHost /
 * http.proxyPort), so the app's URLs stay as written. Handlers are looked up by the request's
 * h= parameter, else by "module/viewid", else by path; each area registers its own in its
 * *Handlers file, from its own data files under stubs/data. See stubs/README.md.
 */
public class StubServer {

    /** One handler: returns a Reply, a String (sent as it is) or any object (sent as JSON). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Whole numbers in data files stay Longs; text is sent as it is (no HTML escapes). */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private static HttpServer server;
    private static int port;

    /** Registers a handler by its h= name, by "module/viewid", or by a path starting with "/". */
    public static synchronized void on(String key, Handler handler) {
        handlers.put(key, handler);
    }

    /**
     * Starts the server once on a free local port (later calls return the same port) and points
     * this JVM's HTTP requests at it.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            serve(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Standalone: java ... com.tormevex.stubs.StubServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        serve(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer listening on 127.0.0.1:" + port
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    private static void serve(int wanted) throws IOException {
        handlers.clear();
        FileHandlers.register();
        HomeHandlers.register();
        BookHandlers.register();
        BaikeReadHandlers.register();
        CommentHandlers.register();
        TbookHandlers.register();
        IndexHandlers.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.start();
        port = server.getAddress().getPort();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = find(request);
            if (handler == null) {
                reply = Reply.status(404, "no handler for " + request.uri);
            } else {
                reply = Reply.of(handler.handle(request));
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static synchronized Handler find(Request request) {
        String h = request.param("h");
        if (h != null && handlers.containsKey(h)) {
            return handlers.get(h);
        }
        String module = request.param("module");
        if (module != null && handlers.containsKey(module + "/" + request.param("viewid"))) {
            return handlers.get(module + "/" + request.param("viewid"));
        }
        for (String path = request.path; path.length() > 0; path = path.substring(0, path.lastIndexOf('/'))) {
            if (handlers.containsKey(path)) {
                return handlers.get(path);
            }
        }
        String ext = request.path.substring(request.path.lastIndexOf('.') + 1).toLowerCase();
        return handlers.get("*." + ext);
    }

    /** The folder of the data files: -Dstubs.data, else stubs/data in or above the working dir. */
    public static File dataDir() {
        String dir = System.getProperty("stubs.data");
        if (dir != null) {
            return new File(dir);
        }
        for (File f = new File(System.getProperty("user.dir")).getAbsoluteFile(); f != null; f = f.getParentFile()) {
            if (new File(f, "stubs/data").isDirectory()) {
                return new File(f, "stubs/data");
            }
        }
        return new File("stubs/data");
    }

    /** Reads stubs/data/name as JSON into type. */
    public static <T> T data(String name, Type type) {
        try {
            Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir(), name).toPath()), "utf-8");
            try {
                return GSON.fromJson(reader, type);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub data " + name, e);
        }
    }

    /** One request: its host, path and parameters (query, then form or multipart fields). */
    public static class Request {
        public final String method;
        public final String uri;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        /** Multipart files by part name, in the order sent; fileNames holds their file names. */
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final Map<String, String> fileNames = new HashMap<String, String>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            URI u = exchange.getRequestURI();
            uri = u.toString();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = u.getHost() != null ? u.getHost()
                    : hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            path = u.getRawPath() == null ? "/" : u.getPath();
            parseForm(u.getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseForm(new String(body, "utf-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String defValue) {
            String v = params.get(name);
            return v == null ? defValue : v;
        }

        public long longParam(String name, long defValue) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (Exception e) {
                return defValue;
            }
        }

        public int intParam(String name, int defValue) {
            return (int) longParam(name, defValue);
        }

        /**
         * A text value that the app URL-encodes itself before the form encoding (k, phrase,
         * title, code, keyword): decoded once more.
         */
        public String text(String name) {
            String v = params.get(name);
            if (v == null) {
                return null;
            }
            try {
                return URLDecoder.decode(v, "utf-8");
            } catch (Exception e) {
                return v;
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "utf-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "utf-8");
                params.put(name, value);
            }
        }

        private void parseMultipart(byte[] body, String boundary) throws IOException {
            byte[] delimiter = ("--" + boundary).getBytes("utf-8");
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes("utf-8"), headStart);
                int next = indexOf(body, delimiter, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, "utf-8");
                byte[] content = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    params.put(name, new String(content, "utf-8"));
                }
                start = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 3;
            return head.substring(from, head.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", utf8(message));
        }

        static Reply of(Object result) {
            if (result instanceof Reply) {
                return (Reply) result;
            }
            String text = result instanceof String ? (String) result : GSON.toJson(result);
            return new Reply(200, "application/json; charset=utf-8", utf8(text));
        }

        private static byte[] utf8(String s) {
            try {
                return s.getBytes("utf-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
