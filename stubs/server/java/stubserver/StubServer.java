// Stand-in for the XMedia API server and its ad server, which can't be had here: one small HTTP server (JDK HttpServer + Gson)
// that answers the SDK's POST JSON calls from the catalogue in stubserver/catalogue.json and its own in-memory state,
// and serves the posters, logos, ad images, media and upgrade files that its replies point at.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Layout under http://host:port/: api/ (main API), ad/ (ad API), img/ (solid-colour PNGs, one colour per name),
 * media/ (a few bytes per play URL), files/ (upgrade files, with Range), pages/ (link targets).
 */
public class StubServer {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final JsonObject mCatalogue;
    private final MainApi mMainApi;
    private final AdApi mAdApi;
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private String mRoot = "";

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("catalogue.json");
        mCatalogue = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        mMainApi = new MainApi(this);
        mAdApi = new AdApi(this);
    }

    /** Starts a new stand-in on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer().listen(port);
    }

    public StubServer listen(int port) throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        mServer = HttpServer.create(new InetSocketAddress(host, port), 0);
        mRoot = "http://" + host.getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
        mServer.createContext("/api/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                JsonObject reply = mMainApi.handle(path(ex, "/api/"), body(ex), header(ex, "X-token"), header(ex, "X-mac"));
                sendJson(ex, reply);
            }
        });
        mServer.createContext("/ad/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                sendJson(ex, mAdApi.handle(path(ex, "/ad/"), body(ex), header(ex, "X-Sign")));
            }
        });
        mServer.createContext("/img/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // Banner ads are strips; every other image is 16:9.
                String name = path(ex, "/img/");
                send(ex, 200, "image/png", png(name, 64, name.startsWith("ad-banner") ? 10 : 36));
            }
        });
        mServer.createContext("/media/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 200, "video/mp4", ("stand-in media " + path(ex, "/media/")).getBytes(UTF8));
            }
        });
        mServer.createContext("/pages/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String page = "<html><body><h1>" + path(ex, "/pages/") + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF8));
            }
        });
        mServer.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                sendFile(ex, mMainApi.upgradeFile(path(ex, "/files/")));
            }
        });
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.start();
        return this;
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    /** Base address of the main API, with its trailing slash. */
    public String getApiAddress() {
        return mRoot + "api/";
    }

    /** Base address of the ad API, with its trailing slash. */
    public String getAdAddress() {
        return mRoot + "ad/";
    }

    /** Seconds of play the user has reported (play/duration) for a content or schedule id. */
    public long playedSeconds(String userId, String id) {
        return mMainApi.playedSeconds(userId, id);
    }

    /** The ad-show reports (ad/show) received so far, as JSON texts, oldest first. */
    public List<String> adShowReports() {
        return mAdApi.showReports();
    }

    /**
     * Billing is not rebuilt: no user ever holds a product, so this answers 0 (not paid). Otherwise it would be the
     * time in milliseconds until which the user holds the product.
     */
    protected long paidUntil(String userId, String productId) {
        return 0;
    }

    JsonObject catalogue() {
        return mCatalogue;
    }

    /** A catalogue path (img/..., media/..., pages/...) as a URL on this server; full URLs and "" stay as they are. */
    String url(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return mRoot + path;
    }

    private static String path(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        if (reply == null) {
            send(ex, 404, "text/plain", "no such path".getBytes(UTF8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Whole file, or the part a "Range: bytes=start-end" header asks for (the end is clipped to the file). */
    private static void sendFile(HttpExchange ex, byte[] file) throws IOException {
        if (file == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(UTF8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "application/octet-stream", file);
            return;
        }
        String[] bounds = range.substring(6).split("-", 2);
        int last = file.length - 1;
        int start = bounds[0].trim().isEmpty() ? 0 : (int) Math.min(Long.parseLong(bounds[0].trim()), Integer.MAX_VALUE);
        int end = bounds.length < 2 || bounds[1].trim().isEmpty() ? last
                : (int) Math.min(Long.parseLong(bounds[1].trim()), last);
        if (start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        send(ex, 206, "application/octet-stream", Arrays.copyOfRange(file, start, end + 1));
    }

    /** A solid-colour RGB PNG whose colour comes from the CRC32 of the name. */
    static byte[] png(String name, int width, int height) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(UTF8));
        int colour = (int) crc.getValue();
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            int row = y * (1 + width * 3);
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (colour >> 16);
                raw[row + 2 + x * 3] = (byte) (colour >> 8);
                raw[row + 3 + x * 3] = (byte) colour;
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        deflater.write(raw);
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(UTF8);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Starts the stand-in on the port given (default 8080, 0 = a free one) and prints its two base addresses. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API address:    " + server.getApiAddress());
        System.out.println("Ad API address: " + server.getAdAddress());
    }
}
