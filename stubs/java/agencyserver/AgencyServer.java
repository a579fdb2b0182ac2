/*
 * AgencyServer: a stand-in for the app's own server (agency/image/www.realty.example), for tests and
 * local runs only, written from what the app sends and reads. Endpoints in Routes, seed data in
 * stubs/seed.json (property stub.seed). HTTP on 127.0.0.1:80; HTTPS on :443 with the PKCS12 key
 * target/stub.p12 (property stub.keystore, password stubpass). Names via -Djdk.net.hosts.file=stubs/hosts.
 * Manual start: see README ("The server stand-in").
 */
package agencyserver;

import com.sun.net.httpserver.*;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class AgencyServer {
    static final Object LOCK = new Object();
    /** The live state (seed plus changes) and the files served by path (images, uploads, faxes). */
    static JSONObject data;
    static final Map<String, byte[]> files = new HashMap<>();
    private static final List<Object[]> log = new ArrayList<>();
    private static final String OWNER = "agencyserver@";
    private static Thread owner;
    private static HttpServer http, https;

    private AgencyServer() { }

    /**
     * Starts both servers once per JVM; a second call returns. One left running by this class under
     * another class loader (another Robolectric sandbox) is stopped first to free the ports.
     */
    public static synchronized void start() {
        String me = OWNER + Integer.toHexString(System.identityHashCode(AgencyServer.class));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getName().startsWith(OWNER) || !t.isAlive()) continue;
            if (t.getName().equals(me)) return;
            t.interrupt();
            try { t.join(5000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        reset();
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            http.createContext("/", AgencyServer::handle);
            http.start();
            File ks = new File(System.getProperty("stub.keystore", "target/stub.p12"));
            if (ks.isFile()) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl(ks)));
                s.createContext("/", AgencyServer::handle);
                s.start();
                https = s;
            } else System.err.println("agencyserver: no keystore at " + ks.getAbsolutePath() + ", https is off");
        } catch (Exception e) {
            stopServers();
            throw new IllegalStateException("agencyserver: cannot listen on 127.0.0.1:80/443", e);
        }
        owner = new Thread(() -> {
            try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException e) { stopServers(); }
        }, me);
        owner.setDaemon(true);
        owner.start();
    }

    private static void stopServers() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = https = null;
    }

    private static SSLContext ssl(File ks) throws Exception {
        char[] pw = "stubpass".toCharArray();
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(k, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    /** Puts the state back to the seed and clears the request log. */
    public static void reset() {
        synchronized (LOCK) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))), UTF_8));
                files.clear();
                log.clear();
                Routes.seedFiles();
            } catch (Exception e) {
                throw new IllegalStateException("agencyserver: cannot read the seed", e);
            }
        }
    }

    /** The live state for a test to read or change: agencies (OFFERINGS, ALARMS, FAX, GOODS), notices, popups, version, TRANS. */
    public static JSONObject data() {
        synchronized (LOCK) { return data; }
    }

    /** The decoded params of each request received whose path ends with pathEnd, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> requests(String pathEnd) {
        List<Map<String, String>> r = new ArrayList<>();
        synchronized (LOCK) {
            for (Object[] e : log) if (((String) e[0]).endsWith(pathEnd)) r.add(new LinkedHashMap<>((Map<String, String>) e[1]));
        }
        return r;
    }

    /** How each request whose path ends with pathEnd came, oldest first: its method and scheme, e.g. "POST https". */
    public static List<String> via(String pathEnd) {
        List<String> r = new ArrayList<>();
        synchronized (LOCK) {
            for (Object[] e : log) if (((String) e[0]).endsWith(pathEnd)) r.add((String) e[2]);
        }
        return r;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("agencyserver: listening on 127.0.0.1:80" + (https != null ? " and :443" : ""));
        owner.join();
    }

    private static void handle(HttpExchange ex) {
        try {
            byte[] body = ex.getRequestBody().readAllBytes(), out;
            String path = ex.getRequestURI().getRawPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, up);
            else form(new String(body, ISO_8859_1), p);
            Object r;
            synchronized (LOCK) {
                log.add(new Object[] {path, p, ex.getRequestMethod() + (ex instanceof HttpsExchange ? " https" : " http")});
                r = Routes.route(path, p, up);
            }
            String type = "text/html;charset=EUC-KR";
            if (r == null) {
                out = "not found".getBytes(ISO_8859_1);
                type = "text/plain";
            } else if (r instanceof byte[]) {
                out = (byte[]) r;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                String s = (String) r;
                // GET callers read with the platform charset: their JSON goes out as ASCII (\\u escapes)
                if (ex.getRequestMethod().equals("GET") && !s.startsWith("<")) {
                    StringBuilder b = new StringBuilder();
                    for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
                    s = b.toString();
                }
                out = s.getBytes(Charset.forName("EUC-KR"));
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(r == null ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    /** a=1&b=2, each part URL-encoded in EUC-KR as NetworkClass writes it. */
    private static void form(String s, Map<String, String> p) {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "EUC-KR"); } catch (Exception e) { return s; }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** A multipart body as HttpRequester writes it: text parts into p; a file part into up, its file name and size into p. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> up) {
        String delim = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(delim))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(part), f = FILE.matcher(part);
            if (h < 0 || !n.find() || n.start() > h) continue;
            String v = part.substring(h + 4, Math.max(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()));
            if (f.find() && f.start() < h) {
                up.put(n.group(1), v.getBytes(ISO_8859_1));
                p.put(n.group(1), new String(f.group(1).getBytes(ISO_8859_1), UTF_8));
                p.put(n.group(1) + ".size", String.valueOf(v.length()));
            } else p.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
        }
    }

    /** A w x h PNG of one colour (hex RRGGBB). */
    static byte[] png(int w, int h, String hex) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) im.setRGB(i % w, i / w, Integer.parseInt(hex, 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }
}
