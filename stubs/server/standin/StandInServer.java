// Stand-in for the app's two outside servers (not the real ones), run on this machine:
// - the house-ad server: https://www.adserver.example (port 443, self-signed certificate in
//   standin-server.p12, for www.adserver.example and config.example) serves the ad list that
//   Utility.GetAdzList reads, the ads' pictures, and https://config.example/Prisma/PrismaURL.txt, which
//   names the style server's base URL;
// - the style server: an HTTP proxy on port 8089 that takes PrismaActivity's upload at <base>/neuralstyle/final.php,
//   keeps the picture recoloured per style as an output (in memory) and serves it from
//   <base>/neuralstyle/images/outputs/<name>. It renders nothing else: no style transfer.
// The app's JVM reaches it by settings alone (see README.md). Start: java stubs/server/standin/StandInServer.java
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    static final String AD_HOST = "https://www.adserver.example";
    static final int PROXY_PORT = 8089;
    /** Output pictures by file name; a "0" status (busy) is answered while busy is set. */
    static final Map<String, byte[]> outputs = new ConcurrentHashMap<>();
    public static volatile boolean busy;
    /** While set, final.php answers this body instead of a status; a test in this JVM sets it. */
    public static volatile String reply;
    /** Uploads received at final.php, busy or not; a test in this JVM reads it. */
    public static volatile int uploads;
    private static HttpServer proxy;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server");
        System.out.println("Stand-in servers up: " + AD_HOST + " on 443, style server proxy on " + PROXY_PORT);
    }

    /** Starts both servers once per JVM, unless they already run on this machine; dir holds standin-server.p12. */
    public static synchronized void start(String dir) throws Exception {
        if (proxy != null) return;
        try {
            startServers(dir);
        } catch (BindException e) {
            System.out.println("Stand-in servers already running on this machine: " + e.getMessage());
        }
    }

    private static void startServers(String dir) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(dir + "/standin-server.p12"), "standin".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer ads = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        ads.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ads.createContext("/", StandInServer::ads);
        ads.createContext("/Prisma/PrismaURL.txt", ex -> send(ex, 200, "text/plain",
                ("Prisma server\nhttp://localhost:" + PROXY_PORT + "\n").getBytes(StandardCharsets.UTF_8)));
        ads.start();
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", PROXY_PORT), 0);
        proxy.createContext("/", StandInServer::style);
        proxy.start();
    }

    /** Two house ads: one for an app nobody has, one for this app itself (installed, so skipped). */
    static void ads(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/adzlist38.php")) {
            String list = "[" + ad("com.example.seashells", 0x1565C0) + ","
                    + ad("com.bradania.seaframesdual", 0xC62828) + "]";
            send(ex, 200, "application/json", list.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/ads/")) {
            int rgb = Integer.parseInt(path.substring(5, path.indexOf('.')), 16);
            BufferedImage img = new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
            send(ex, 200, "image/png", png(img));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    static String ad(String pkg, int rgb) {
        return "{\"package\":\"" + pkg + "\",\"link\":\"https://play.google.com/store/apps/details?id=" + pkg
                + "\",\"image\":\"" + AD_HOST + "/ads/" + Integer.toHexString(rgb) + ".png\"}";
    }

    /** Proxy requests carry the absolute URL; direct ones (to the base URL) only the path. */
    static void style(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        if (path.equals("/neuralstyle/final.php") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            uploads++;
            if (reply != null) {
                send(ex, 200, "text/html", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (busy) {
                send(ex, 200, "application/json", "{\"status\":\"0\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String image = form.get("image");
            byte[] jpeg = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(jpeg));
            String style = form.get("style");
            String name = form.get("name") + "_" + style + "_" + outputs.size() + ".png";
            outputs.put(name, png(recolour(in, style.hashCode())));
            send(ex, 200, "application/json", ("{\"status\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/neuralstyle/images/outputs/") && outputs.containsKey(path.substring(28))) {
            send(ex, 200, "image/png", outputs.get(path.substring(28)));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Mixes each pixel with a tint taken from the style's name, so two styles differ. */
    static BufferedImage recolour(BufferedImage in, int seed) {
        int tint = seed & 0xFFFFFF;
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int p = in.getRGB(x, y), rgb = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    rgb |= ((((p >> shift) & 0xFF) + ((tint >> shift) & 0xFF)) / 2) << shift;
                }
                out.setRGB(x, y, rgb);
            }
        }
        return out;
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
