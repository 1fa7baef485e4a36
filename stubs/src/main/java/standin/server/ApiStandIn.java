/*
 * Stand-in for outside servers that can't be had: the maker's profile API server (ApiClient's
 * "v3/..." endpoints, answered in the envelope {"data": ...} or {"error": {"type", "message"}}),
 * the place-search host "geo.example" (geo/PlaceResult) and the geocoding host
 * "where.yahooapis.com" (api/GeocodeHelper). A plain HTTP server on loopback (the JDK's
 * com.sun.net.httpserver). It keeps what it is sent (login tokens, profile, registry, assistant
 * settings) in memory and answers the rest from its data folder (stubs/server-data, or the
 * system property "standin.data"): skills.json with the skill folders it zips on request,
 * commands.json for the AI-text endpoint, catalog.json with the voice folders it zips on request
 * and their samples, cities.json, billing.json (refill cards, payment history; for the payment SDK's
 * server, its payment methods, SMS tariffs and settings) and images/. Balance is 0, so only a
 * free product is bought (market/buy), and kept for the device that bought it (market/active). It
 * makes no licence key or signature: skills it serves are unsigned.
 *
 * E-mail confirmation: preconfirm "mails" a new code for the profile's stored address, a line on
 * standard output naming the address and the code (emailCode() gives it); confirm takes that code
 * once, answering with the caller's token, and answers NOT_FOUND for any other. Until then a profile
 * update answers that the address waits ("email": "wait").
 *
 * The app reaches the API through its own preference "profile_api_host" (apiUrl() gives the
 * value), with "app_domain" set to R.string.app_domain so that the first start's domain reset
 * keeps it. (The debug ProfileApiUrl setting names only the login address; the app takes its API
 * host from a 301 answer there as https://<host>/ without the port, which this server can't be.)
 * The two named hosts reach it as an HTTP proxy, through the JVM settings
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> (proxyProperties() gives them).
 *
 * HTTPS hosts (TLS_HOSTS: the news feed host "news.google.com", media/ContentLoader, and the wiki
 * host "en.wikipedia.org", wiki/WikiClient) reach it the way a client reaches any HTTPS proxy:
 * -Dhttps.proxyHost/-Dhttps.proxyPort name a tunnel port that answers CONNECT, ends TLS there with
 * a self-signed certificate (made once a JVM with the JDK's keytool, naming every host of
 * TLS_HOSTS) that the client trusts through -Djavax.net.ssl.trustStore, and passes the plain
 * request on to a second HTTP server of its own with the same handler.
 * Clients that ignore the JVM's HTTP proxy (HttpClient 4.0: the payment SDK's
 * "monetization.vendor.example", signpost's OAuth calls to "api.twitter.com") open plain sockets,
 * which the JVM sends through -DsocksProxyHost/-DsocksProxyPort: the same port speaks SOCKS 5 and
 * tunnels port 443 the same way (other ports are refused, as an unreachable host would be).
 * Twitter ("api.twitter.com": signpost's OAuth 1.0a through the tunnel, twitter4j's REST API over
 * the HTTP proxy) is answered in twitter() for the account the run supplies (-Dstandin.account.twitter).
 * proxyProperties() gives all of these; they must be set before the JVM's first HTTPS use. Another
 * host is added by naming it in TLS_HOSTS and answering it in handle() by its Host header. The news
 * host answers news/<query>.rss (an empty feed for any other query), the wiki host its api.php
 * search and extracts from wiki/<Title>.txt.
 *
 * By hand: java -cp <android-all jar> stubs/src/main/java/standin/server/ApiStandIn.java [port]
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiStandIn implements HttpHandler {

    private static ApiStandIn running;

    /** The HTTPS hosts it answers through the tunnel; its certificate names each of them. */
    static final String[] TLS_HOSTS = { "news.google.com", "en.wikipedia.org", "api.twitter.com",
            "monetization.vendor.example" };
    private static final String TLS_PASSWORD = "standin";
    private static final int BALANCE = 0; // billing/balance; market/buy takes no dearer product

    private final HttpServer server;
    private final HttpServer tunnelled; // the requests that came through the tunnel, decrypted
    private SSLContext tls; // made at the first tunnelled connection, with the providers then installed
    private final ServerSocket tunnel;
    private final File data;
    private final long dataTime;

    private final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<String, String>()); // token: its login's device
    private final AtomicInteger logins = new AtomicInteger();
    private final Set<String> devices = Collections.synchronizedSet(new HashSet<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private JSONObject profile = new JSONObject();
    private final Map<String, String> registry = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, JSONObject> assistants = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** The confirmation code last mailed to each e-mail address. */
    private final Map<String, String> emailCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The e-mail addresses confirmed with their code. */
    private final Set<String> confirmedEmails = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, JSONArray> bought = Collections.synchronizedMap(new LinkedHashMap<String, JSONArray>()); // device: product ids
    private volatile String seeUrl;
    private volatile boolean down;
    private boolean holding; // guarded by requests: package downloads wait while it is set

    private ApiStandIn(int port, File data) throws IOException {
        this.data = data;
        this.dataTime = new File(data, "catalog.json").lastModified();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        // a held download doesn't stop other calls; daemon threads, so a run's end doesn't wait for them
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        tunnelled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tunnelled.createContext("/", this);
        tunnelled.start();
        keyStore();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::tunnel, "stand-in CONNECT");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts a fresh server (stopping a running one) on a loopback port, 0 for any free port, with
     * the data folder of the system property "standin.data" or stubs/server-data, and returns the
     * bound address.
     */
    public static synchronized InetSocketAddress start(int port) throws IOException {
        return start(port, new File(System.getProperty("standin.data", "stubs/server-data")));
    }

    public static synchronized InetSocketAddress start(int port, File data) throws IOException {
        stop();
        running = new ApiStandIn(port, data);
        return running.server.getAddress();
    }

    public static synchronized void stop() {
        if (running != null) {
            holdPackages(false);
            running.server.stop(0);
            running.tunnelled.stop(0);
            try {
                running.tunnel.close();
            } catch (IOException ignored) {
            }
            running = null;
        }
    }

    /** The value for the app's "profile_api_host" preference, ending in "/". */
    public static String apiUrl() {
        return "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
    }

    /**
     * The JVM settings that send the named outside hosts to this server: plain HTTP as a proxy,
     * HTTPS through the CONNECT tunnel, with the trust store that holds this server's certificate.
     */
    public static Properties proxyProperties() {
        Properties p = new Properties();
        p.setProperty("http.proxyHost", "127.0.0.1");
        p.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        p.setProperty("https.proxyHost", "127.0.0.1");
        p.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
        p.setProperty("socksProxyHost", "127.0.0.1");
        p.setProperty("socksProxyPort", String.valueOf(running.tunnel.getLocalPort()));
        p.setProperty("javax.net.ssl.trustStore", System.getProperty("standin.tls.keystore"));
        p.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
        p.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return p;
    }

    /**
     * The server's key store, made once a JVM (the JVM's trust store is read once) with keytool,
     * in a temporary file named by the system property standin.tls.keystore; it is also the trust
     * store that proxyProperties() names.
     */
    private static String keyStore() throws IOException {
        try {
            String path = System.getProperty("standin.tls.keystore");
            if (path == null || !new File(path).isFile()) {
                File file = File.createTempFile("standin-tls", ".p12");
                file.delete();
                file.deleteOnExit();
                StringBuilder names = new StringBuilder();
                for (String host : TLS_HOSTS) {
                    names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
                }
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1",
                        "-validity", "3650", "-dname", "CN=stand-in", "-ext", names.toString(),
                        "-keystore", file.getPath(), "-storetype", "PKCS12",
                        "-storepass", TLS_PASSWORD, "-keypass", TLS_PASSWORD, "-noprompt")
                        .redirectErrorStream(true).start();
                String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool: " + output);
                }
                path = file.getPath();
                System.setProperty("standin.tls.keystore", path);
            }
            return path;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The server's TLS context, made when the first client comes: Robolectric installs Conscrypt
     * as the first security provider when it starts, and the server then uses it too (the JDK's
     * TLS server stalls with a Conscrypt client, and fails once Conscrypt is the first provider).
     */
    private synchronized SSLContext tls() throws IOException {
        if (tls != null) {
            return tls;
        }
        try {
            String path = keyStore();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(new File(path).toPath())) {
                keys.load(in, TLS_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context;
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Answers CONNECT on the tunnel port and relays each connection, decrypted, to the tunnelled server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread t = new Thread(() -> relay(client), "stand-in tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            int first = in.read();
            if (first == 5) {
                if (!socks(in, out)) {
                    return;
                }
            } else {
                StringBuilder head = new StringBuilder().append((char) first);
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    head.append((char) b);
                }
                if (!head.toString().startsWith("CONNECT ")) {
                    out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                // The host and port in the CONNECT line are never read, so every target is
                // answered by this server with its own certificate, where a proxy would connect to
                // the named host. A client that checks host names then fails the handshake for any
                // host outside TLS_HOSTS.
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            out.flush();
            // TLS ends here, with this server's certificate; the plain request goes on to the
            // server of tunnelled requests.
            javax.net.ssl.SSLSocket secure = (javax.net.ssl.SSLSocket) tls().getSocketFactory()
                    .createSocket(c, c.getInetAddress().getHostAddress(), c.getPort(), true);
            secure.setUseClientMode(false);
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), tunnelled.getAddress().getPort())) {
                Thread back = new Thread(() -> copy(s, secure), "stand-in tunnel back");
                back.setDaemon(true);
                back.start();
                copy(secure, s);
                back.join();
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /**
     * A SOCKS 5 greeting and CONNECT without authentication (RFC 1928), whose version byte has
     * been read: true when the client asked for port 443, which is then tunnelled as CONNECT is;
     * any other port is refused as unreachable.
     */
    private static boolean socks(InputStream in, OutputStream out) throws IOException {
        // The method count is read and the offered methods skipped, and "no authentication" (0) is
        // always chosen, even when the client did not offer it. A SOCKS 5 server instead answers
        // 0xFF when none of the offered methods suits it, so a client offering only
        // username/password still gets method 0 here.
        in.readNBytes(in.read()); // the methods offered; "no authentication" is taken
        out.write(new byte[] { 5, 0 });
        out.flush();
        byte[] request = in.readNBytes(4); // version, command, reserved, address type
        // Address type 1 is read as 4 bytes and type 4 as 16. Any other type is read as a
        // length-prefixed name, where a SOCKS 5 server refuses an unknown type with reply 8. The
        // address itself is never used: every accepted connection ends at this server.
        int length = request[3] == 1 ? 4 : request[3] == 4 ? 16 : in.read();
        in.readNBytes(length);
        int port = (in.read() << 8) | in.read();
        boolean open = request[1] == 1 && port == 443;
        out.write(new byte[] { 5, (byte) (open ? 0 : 4), 0, 1, 0, 0, 0, 0, 0, 0 });
        return open;
    }

    /** Copies from one socket to the other until the input ends, then ends the other's output. */
    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            if (to instanceof javax.net.ssl.SSLSocket) {
                to.close(); // a TLS socket can't end its output alone
            } else {
                to.shutdownOutput();
            }
        } catch (IOException ignored) {
            // either side closed
        }
    }

    /**
     * Method and path of each request received, in order, with the type of an error answer or 503
     * ("POST /v3/profile/loginb", "GET /v3/products/suites NOT_MODIFIED").
     */
    public static List<String> requests() {
        synchronized (running.requests) {
            return new ArrayList<String>(running.requests);
        }
    }

    /** The registry key/values the app has pushed. */
    public static Map<String, String> registry() {
        return running.registry;
    }

    /** Profile jobs: a copy of the profile fields the app has sent (POST /v3/profile, login). */
    public static JSONObject profile() throws JSONException {
        synchronized (running) {
            return new JSONObject(running.profile.toString());
        }
    }

    /** The confirmation code last mailed to the address and not yet used, or null. */
    public static String emailCode(String address) {
        return running.emailCodes.get(address);
    }

    /** Forgets the tokens given out, so the next call with one is UNAUTHORIZED. */
    public static void forgetTokens() {
        running.tokens.clear();
    }

    /** With a URL, every API call answers NOT_AVAILABLE_SEE_URL with it; null ends that. */
    public static void redirectTo(String url) {
        running.seeUrl = url;
    }

    /**
     * While held, an animation package's download is received (and listed in requests()) but
     * answered only once released, so a test finds the download running.
     */
    public static void holdPackages(boolean hold) {
        synchronized (running.requests) {
            running.holding = hold;
            running.requests.notifyAll();
        }
    }

    /** While down, every call answers 503 with no body. */
    public static void setDown(boolean down) {
        running.down = down;
    }

    public static void main(String[] args) throws IOException {
        InetSocketAddress address = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on http://127.0.0.1:" + address.getPort() + "/"
                + " (profile_api_host; JVM settings for the outside hosts: " + proxyProperties() + ")");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            boolean tls = ex.getLocalAddress().getPort() == tunnelled.getAddress().getPort();
            String path = uri.getPath();
            String entry = ex.getRequestMethod() + " " + (uri.getHost() != null ? "http://" + uri.getHost() : "")
                    + (tls ? "https://" + host : "") + path;
            Map<String, List<String>> query = parseQuery(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (down) {
                requests.add(entry + " 503");
                send(ex, 503, new byte[0], null);
            } else if (host != null && host.startsWith("geo.example")) {
                requests.add(entry);
                send(ex, 200, placeSearch(query).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (host != null && host.startsWith("where.yahooapis.com")) {
                requests.add(entry);
                send(ex, 200, geocode(query).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (host != null && host.startsWith("api.vkontakte.ru") && path.equals("/oauth/authorize")) {
                requests.add(entry);
                vkAuthorize(ex); // the browser's VK login page, for the account the run supplies
            } else if (host != null && host.startsWith("api.twitter.com")) {
                requests.add(entry);
                twitter(ex, path, query, body); // OAuth 1.0a and the REST calls, for the account the run supplies
            } else if (tls && host != null && host.startsWith("news.google.com") && path.equals("/news")) {
                requests.add(entry);
                send(ex, 200, newsFeed(first(query, "q")), "application/rss+xml; charset=utf-8");
            } else if (tls && host != null && host.startsWith("en.wikipedia.org") && path.equals("/w/api.php")) {
                requests.add(entry);
                send(ex, 200, wiki(query).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (tls && host != null && host.startsWith("monetization.vendor.example")) {
                String answer = monetization(path);
                requests.add(answer == null ? entry + " 404" : entry);
                send(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8),
                        answer != null && (answer.startsWith("{") || answer.startsWith("[")) ? "application/json" : "text/plain");
            } else if (uri.getHost() != null || tls) {
                // An outside host not answered above gets 404 with no body from here, instead of
                // being forwarded as a proxy would forward it.
                requests.add(entry + " 404");
                send(ex, 404, new byte[0], null); // another outside host, asked through the proxy
            } else if (path.startsWith("/files/animations/")) {
                synchronized (requests) {
                    requests.add(entry);
                    while (holding) {
                        requests.wait();
                    }
                }
                sendRange(ex, animationZip(path.substring("/files/animations/".length())),
                        ex.getRequestHeaders().getFirst("Range"));
            } else if (path.startsWith("/files/")) {
                byte[] file = file(path.substring("/files/".length()));
                requests.add(entry);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            } else {
                String answer = api(path.replaceAll("/+", "/"), first(query, "token"), query, body);
                if (answer.startsWith("{\"error\"")) {
                    entry += " " + new JSONObject(answer).getJSONObject("error").getString("type");
                }
                requests.add(entry);
                send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], null);
        }
    }

    private String api(String path, String token, Map<String, List<String>> query, byte[] body) throws Exception {
        if (seeUrl != null) {
            return error("NOT_AVAILABLE_SEE_URL", seeUrl);
        }
        if (path.equals("/v3/profile/loginb")) {
            return login(body);
        }
        if (token == null || !tokens.containsKey(token)) {
            return error("UNAUTHORIZED", "unknown token");
        }
        String text = new String(body, StandardCharsets.UTF_8);
        JSONObject catalog = readJson("catalog.json");
        switch (path) {
            case "/v3/profile":
                if (body.length > 0) {
                    synchronized (this) {
                        JSONObject sent = new JSONObject(text);
                        for (String key : keys(sent)) {
                            profile.put(key, sent.get(key));
                        }
                    }
                    String email = storedEmail(); // an address not yet confirmed waits for its code
                    return ok(new JSONObject().put("status", "update").put("email",
                            email.isEmpty() || confirmedEmails.contains(email) ? JSONObject.NULL : "wait"));
                }
                synchronized (this) {
                    return ok(new JSONObject(profile.toString()));
                }
            case "/v3/profile/email/preconfirm": { // "mails" a new code for the stored address: a line on the output
                String address = storedEmail();
                if (address.isEmpty()) {
                    return error("NOT_FOUND", "no e-mail address");
                }
                String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
                emailCodes.put(address, code);
                System.out.println("stand-in mail to " + address + ": your confirmation code is " + code);
                return ok(new JSONObject());
            }
            case "/v3/profile/email/confirm": // the code last mailed to the stored address, once
                if (!emailCodes.remove(storedEmail(), String.valueOf(first(query, "code")))) {
                    return error("NOT_FOUND", "no such code");
                }
                confirmedEmails.add(storedEmail());
                return ok(new JSONObject().put("status", "update").put("token", token));
            case "/v3/register/get": {
                JSONArray list = new JSONArray();
                Map<String, String> held = suppliedRegistry(); // under the values the app has sent
                synchronized (registry) {
                    held.putAll(registry);
                }
                for (Map.Entry<String, String> e : held.entrySet()) {
                    list.put(new JSONObject().put("key", e.getKey()).put("value", e.getValue()));
                }
                return ok(list);
            }
            case "/v3/register/update": {
                JSONArray list = new JSONArray(text);
                int inserted = 0, updated = 0;
                for (int i = 0; i < list.length(); i++) {
                    JSONObject e = list.getJSONObject(i);
                    if (registry.put(e.getString("key"), e.getString("value")) == null) {
                        inserted++;
                    } else {
                        updated++;
                    }
                }
                return ok(new JSONObject().put("inserted", inserted).put("deleted", 0).put("updated", updated));
            }
            case "/v3/stat/update":
                return ok(new JSONObject());
            case "/v3/flurry/register": // an accepted AppCircle offer gets its transaction id
                return ok(new JSONObject().put("transactionId", "offer-" + System.nanoTime()));
            case "/v3/billing/balance":
                return ok(new JSONObject().put("balance", BALANCE));
            case "/v3/billing/cardlist":
            case "/v3/billing/history":
                return ok(billing(path.substring("/v3/billing/".length())));
            case "/v3/market/active":
                return ok(bought.getOrDefault(tokens.get(token), new JSONArray()));
            case "/v3/flurry/check":
                return ok(new JSONArray());
            case "/v3/billing/refill": { // the purchase of a listed card is registered, nothing is paid
                JSONArray cards = billing("cardlist");
                for (int i = 0; i < cards.length(); i++) {
                    if (String.valueOf(cards.getJSONObject(i).getLong("id")).equals(first(query, "id"))) {
                        return ok(new JSONObject().put("cardId", cards.getJSONObject(i).getLong("id"))
                                .put("method", first(query, "method")).put("metaInfo", "refill-" + System.nanoTime()));
                    }
                }
                return error("NOT_FOUND", "no such card");
            }
            case "/v3/billing/card":
                return error("NOT_FOUND", "no such card");
            case "/v3/market/buy": { // a product the balance covers is kept as the device's, nothing is paid
                JSONArray products = catalog.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (String.valueOf(product.getLong("id")).equals(first(query, "id"))) {
                        if (product.getInt("price") > BALANCE) {
                            return error("NOT_ENOUGHT_MONEY", "balance " + BALANCE);
                        }
                        bought.computeIfAbsent(tokens.get(token), k -> new JSONArray()).put(product.getLong("id"));
                        return ok(new JSONObject().put("id", product.getLong("id")));
                    }
                }
                return error("NOT_FOUND", "no such product");
            }
            case "/v3/offerwall/getjar":
                return error("NOT_ENOUGHT_MONEY", "balance 0");
            case "/v3/offerwall/getjar/active":
                return ok(new JSONObject().put("data", false));
            case "/v3/products/animations":
                return ok(animationPackages(catalog));
            case "/v3/products/voices":
            case "/v3/products/assistants":
            case "/v3/products/skills":
            case "/v3/products/suites": {
                String since = first(query, "last_update");
                if (since != null && !since.isEmpty() && gmt().parse(since).getTime() >= dataTime) {
                    return error("NOT_MODIFIED", since);
                }
                String key = path.substring("/v3/products/".length());
                JSONArray list = catalog.optJSONArray(key) == null ? new JSONArray() : catalog.getJSONArray(key);
                return ok(catalogList(key.equals("voices") ? voices(list) : list, query));
            }
            case "/v3/products/":
            case "/v3/products/assistant": {
                JSONArray all = catalog.getJSONArray(path.endsWith("/") ? "products" : "assistants");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optString("alias").equals(first(query, "alias"))) {
                        return ok(catalogList(new JSONArray().put(all.getJSONObject(i)), query).getJSONObject(0));
                    }
                }
                return error("NOT_FOUND", first(query, "alias"));
            }
            case "/v3/products/configurations/info": { // the configurations of the ids asked for: [{"id": n}, ...]
                JSONArray asked = new JSONArray(text.isEmpty() ? "[]" : text);
                JSONArray all = catalog.getJSONArray("configurations");
                JSONArray found = new JSONArray();
                for (int i = 0; i < asked.length(); i++) {
                    for (int j = 0; j < all.length(); j++) {
                        if (all.getJSONObject(j).getLong("id") == asked.getJSONObject(i).getLong("id")) {
                            found.put(all.getJSONObject(j));
                        }
                    }
                }
                return ok(found);
            }
            case "/v3/assistant": {
                JSONObject sent = body.length > 0 ? new JSONObject(text) : null;
                String id = sent != null ? String.valueOf(sent.getLong("id")) : first(query, "id");
                JSONObject kept = assistants.get(id);
                if (kept == null) {
                    kept = new JSONObject().put("id", Long.parseLong(id)).put("name", JSONObject.NULL)
                            .put("displayName", JSONObject.NULL);
                }
                if (sent != null) {
                    for (String key : keys(sent)) {
                        kept.put(key, sent.get(key));
                    }
                    assistants.put(id, kept);
                }
                return ok(kept);
            }
            case "/v3/assistant/config":
                return ok(new JSONObject());
            case "/v3/skills/list":
                return ok(skillList());
            case "/v3/ai/text":
                return ok(recognize(new JSONObject(text)));
            case "/v3/version":
                return ok(new JSONObject().put("version", first(query, "version")));
            default:
                return error("NOT_IMPLEMENTED", path);
        }
    }

    /** The e-mail address of the profile it holds, or "". */
    private synchronized String storedEmail() {
        return profile.optString("email");
    }

    /**
     * Gives out a token. A device's first login is "create", later ones "login". The profile data
     * the app sends is read with the app's own transport key and kept.
     */
    private String login(byte[] body) throws JSONException {
        String token = "token-" + Long.toHexString(System.nanoTime()) + "-" + logins.incrementAndGet();
        String device = "";
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes(StandardCharsets.UTF_8))));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(body));
            JSONObject sent = new JSONObject(new JSONObject(new String(plain, StandardCharsets.UTF_8)).getString("login"));
            device = sent.optString("duid");
            synchronized (this) {
                for (String key : keys(sent)) {
                    if (!profile.has(key)) {
                        profile.put(key, sent.get(key));
                    }
                }
            }
        } catch (Exception e) {
            // unreadable login data: a token is given all the same
        }
        tokens.put(token, device);
        return ok(new JSONObject().put("token", token).put("status", devices.add(device) ? "create" : "login"));
    }

    /**
     * Catalog lists: the suites of the assistant asked for (?assistant_id=), and each "thumbnail"
     * that names a file of the data folder ("files/...") as a full address on this server.
     */
    private JSONArray catalogList(JSONArray list, Map<String, List<String>> query) throws JSONException {
        String assistant = first(query, "assistant_id");
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = new JSONObject(list.getJSONObject(i).toString());
            if (assistant != null && item.has("assistantId") && item.has("assistantConfigId")
                    && !assistant.equals(String.valueOf(item.getLong("assistantId")))) {
                continue;
            }
            if (item.optString("thumbnail").startsWith("files/")) {
                item.put("thumbnail", apiUrl() + item.getString("thumbnail"));
            }
            out.put(item);
        }
        return out;
    }

    private JSONArray skillList() throws IOException, JSONException {
        JSONArray skills = readJsonArray("skills.json");
        JSONArray list = new JSONArray();
        for (int i = 0; i < skills.length(); i++) {
            JSONObject skill = skills.getJSONObject(i);
            list.put(new JSONObject().put("id", skill.getString("id")).put("revision", skill.getInt("revision"))
                    .put("url", apiUrl() + "files/skills/" + skill.getString("id") + ".zip"));
        }
        return list;
    }

    /**
     * Command recognition: the first command of commands.json one of whose phrases occurs in one
     * of the texts (lower case, without punctuation) gives the skill, its state and reply.
     */
    private JSONArray recognize(JSONObject request) throws IOException, JSONException {
        JSONArray texts = request.getJSONArray("texts");
        JSONArray commands = readJsonArray("commands.json");
        for (int t = 0; t < texts.length(); t++) {
            String said = " " + texts.getString(t).toLowerCase(Locale.ROOT).replaceAll("[\\p{Punct}\\s]+", " ") + " ";
            for (int c = 0; c < commands.length(); c++) {
                JSONObject command = commands.getJSONObject(c);
                JSONArray phrases = command.getJSONArray("phrases");
                for (int p = 0; p < phrases.length(); p++) {
                    if (said.contains(" " + phrases.getString(p) + " ")) {
                        return new JSONArray().put(new JSONObject().put("state", command.getString("state"))
                                .put("skill", command.getString("skill")).put("text", command.getString("text"))
                                .put("revision", command.optInt("revision", 1))
                                .put("params", command.optJSONObject("params") == null ? new JSONObject() : command.getJSONObject("params")));
                    }
                }
            }
        }
        return new JSONArray();
    }

    /** ?q=name[&max=n]: cities whose name starts with q; ?lat=&lng=: cities by distance. */
    private JSONArray placeSearch(Map<String, List<String>> query) throws IOException, JSONException {
        List<JSONObject> found = cities(first(query, "q"), first(query, "lat"), first(query, "lng"));
        int max = first(query, "max") == null ? 10 : Integer.parseInt(first(query, "max"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            list.put(found.get(i));
        }
        return list;
    }

    /** PlaceFinder's answer: ResultSet.Results of the city named, or nearest to "lat lng". */
    private JSONObject geocode(Map<String, List<String>> query) throws IOException, JSONException {
        String location = first(query, "location");
        String lang = first(query, "locale") == null ? "en" : first(query, "locale").split("_")[0];
        String[] parts = location == null ? new String[0] : location.trim().split("\\s+");
        List<JSONObject> found;
        if (parts.length == 2 && parts[0].matches("-?[0-9.]+") && parts[1].matches("-?[0-9.]+")) {
            found = cities(null, parts[0], parts[1]);
        } else {
            found = cities(cityOf(location), null, null);
        }
        JSONArray results = new JSONArray();
        if (!found.isEmpty()) {
            JSONObject city = found.get(0);
            JSONArray at = city.getJSONArray("location");
            results.put(new JSONObject().put("city", localized(city.getJSONObject("names"), lang))
                    .put("country", localized(city.getJSONObject("countries"), lang))
                    .put("countrycode", city.getString("country"))
                    .put("county", localized(city.getJSONObject("admins"), lang))
                    .put("state", localized(city.getJSONObject("admins"), lang))
                    .put("latitude", String.valueOf(at.getDouble(0))).put("longitude", String.valueOf(at.getDouble(1))));
        }
        return new JSONObject().put("ResultSet", new JSONObject().put("Error", 0).put("Found", results.length())
                .put("Results", results));
    }

    /** A free-form location as PlaceFinder reads it: "Paris,+France" or "Paris, France" is Paris. */
    private static String cityOf(String location) {
        return location == null ? null : location.split(",")[0].replace('+', ' ').trim();
    }

    private List<JSONObject> cities(String name, String lat, String lng) throws IOException, JSONException {
        JSONArray all = readJsonArray("cities.json");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject city = all.getJSONObject(i);
            if (name == null) {
                found.add(city);
                continue;
            }
            JSONObject names = city.getJSONObject("names");
            for (String key : keys(names)) {
                if (names.getString(key).toLowerCase(Locale.ROOT).startsWith(name.trim().toLowerCase(Locale.ROOT))) {
                    found.add(city);
                    break;
                }
            }
        }
        if (name == null && lat != null && lng != null) {
            final double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
            found.sort((a, b) -> Double.compare(distance(a, la, lo), distance(b, la, lo)));
        }
        return found;
    }

    /**
     * VK's OAuth page as the phone's browser meets it: with the account the run supplies
     * (-Dstandin.account.vkontakte, standin.SuppliedAccounts) it redirects to the app's blank.html
     * with that account's token and user id, else with error=access_denied.
     */
    private static void vkAuthorize(HttpExchange ex) throws IOException {
        JSONObject account = supplied("standin.account.vkontakte");
        String fragment = account == null ? "error=access_denied"
                : "access_token=" + account.optString("token") + "&expires_in=0&user_id=" + account.optString("user_id");
        // The query's client_id, scope and redirect_uri are never read: the browser is always sent
        // to api.vkontakte.ru/blank.html, where VK's OAuth page sends it to the redirect_uri it
        // was given; a denial also carries no error_description.
        ex.getResponseHeaders().set("Location", "http://api.vkontakte.ru/blank.html#" + fragment);
        send(ex, 302, new byte[0], null);
    }

    /**
     * The registry values that the run supplies as the server's for the user (-Dstandin.registry: a JSON
     * object of keys and values, or the path of a JSON file); none without it.
     */
    private static Map<String, String> suppliedRegistry() {
        Map<String, String> values = new LinkedHashMap<String, String>();
        JSONObject object = supplied("standin.registry");
        for (String key : object == null ? new ArrayList<String>() : keys(object)) {
            values.put(key, object.optString(key));
        }
        return values;
    }

    // ---- Twitter (api.twitter.com) -----------------------------------------------------------

    /** Twitter's request tokens: the callback each was given, then "verifier " + the verifier the login page issued. */
    private final Map<String, String> twitterTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The statuses Twitter was sent, in order. */
    private final List<String> twitterStatuses = Collections.synchronizedList(new ArrayList<String>());

    /** The texts of the statuses posted to Twitter, in order. */
    public static List<String> twitterStatuses() {
        synchronized (running.twitterStatuses) {
            return new ArrayList<String>(running.twitterStatuses);
        }
    }

    /**
     * Twitter as signpost (OAuth 1.0a, through the tunnel) and twitter4j 2.1.12 (its REST API
     * "http://api.twitter.com/1/", through the HTTP proxy) meet it, for the account the run supplies
     * (-Dstandin.account.twitter: "token", "secret", "user_id", "name", "screen_name"). The request
     * token is given to any consumer; the login page (oauth/authorize, opened by the phone's browser)
     * redirects to the app's callback with a verifier for the supplied account, else with "denied";
     * the access token is that account's "<user_id>-<token>" and secret. The REST calls take that token: the
     * account's user, and a status update (a repeated status is refused with 403, as Twitter does).
     */
    private void twitter(HttpExchange ex, String path, Map<String, List<String>> query, byte[] body)
            throws IOException, JSONException {
        JSONObject account = supplied("standin.account.twitter");
        Map<String, String> oauth = new LinkedHashMap<String, String>();
        String header = ex.getRequestHeaders().getFirst("Authorization");
        // Only the Authorization header's fields are read. oauth_signature, the nonce and the
        // timestamp are never checked, so any consumer key and secret pass, unlike Twitter, which
        // answers 401 to a bad signature; OAuth fields sent in the body or query string are not
        // seen.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null ? "" : header);
        while (m.find()) {
            oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        if (path.equals("/oauth/request_token")) {
            String token = "request-" + java.util.UUID.randomUUID();
            twitterTokens.put(token, oauth.getOrDefault("oauth_callback", "oob"));
            // The request token secret is always "request-secret", and the access-token step never
            // checks it.
            sendForm(ex, 200, "oauth_token=" + token + "&oauth_token_secret=request-secret&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize")) {
            String token = first(query, "oauth_token");
            String callback = token == null ? null : twitterTokens.get(token);
            if (callback == null) {
                sendForm(ex, 401, "Invalid request token.");
                return;
            }
            String verifier = "verifier-" + java.util.UUID.randomUUID();
            if (account != null) {
                twitterTokens.put(token, "verifier " + verifier);
            }
            // A token asked for without oauth_callback holds "oob", and the redirect then goes to
            // "oob?oauth_token=...", where OAuth 1.0a's out-of-band flow shows the verifier to the
            // user instead. No login or consent page is ever shown.
            ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                    + (account == null ? "denied=" + token : "oauth_token=" + token + "&oauth_verifier=" + verifier));
            send(ex, 302, new byte[0], null);
        } else if (path.equals("/oauth/access_token")) {
            String issued = twitterTokens.remove(String.valueOf(oauth.get("oauth_token")));
            if (account == null || !("verifier " + oauth.get("oauth_verifier")).equals(issued)) {
                sendForm(ex, 401, "Invalid / expired Token");
            } else {
                sendForm(ex, 200, "oauth_token=" + twitterToken(account) + "&oauth_token_secret="
                        + account.optString("secret") + "&user_id=" + account.optString("user_id")
                        + "&screen_name=" + account.optString("screen_name"));
            }
        } else if (account == null || !twitterToken(account).equals(oauth.get("oauth_token"))) {
            sendTwitterJson(ex, 401, new JSONObject().put("error", "Could not authenticate you.").put("request", path));
        } else if (path.equals("/1/account/verify_credentials.json") || path.equals("/1/users/show.json")) {
            sendTwitterJson(ex, 200, twitterUser(account));
        } else if (path.equals("/1/statuses/update.json") && ex.getRequestMethod().equals("POST")) {
            String status = first(parseQuery(new String(body, StandardCharsets.UTF_8)), "status");
            synchronized (twitterStatuses) {
                // A request with no status field is also refused with the "duplicate" 403, which
                // Twitter gives only for a repeated text.
                if (status == null || twitterStatuses.contains(status)) {
                    sendTwitterJson(ex, 403, new JSONObject().put("error", "Status is a duplicate.").put("request", path));
                    return;
                }
                twitterStatuses.add(status);
            }
            // The id is the number of statuses posted so far (1, 2, 3 ...), not a Twitter-style
            // unique id, and a refused duplicate does not advance it.
            sendTwitterJson(ex, 200, new JSONObject().put("id", twitterStatuses.size()).put("text", status)
                    .put("created_at", twitterDate()).put("source", "web").put("truncated", false)
                    .put("favorited", false).put("user", twitterUser(account)));
        } else {
            sendTwitterJson(ex, 404, new JSONObject().put("error", "Not found").put("request", path));
        }
    }

    /**
     * What the run supplies in the setting (a JSON object, or the path of a JSON file), as
     * standin.SuppliedAccounts reads an account (inline, so this file runs alone); null without it.
     */
    private static JSONObject supplied(String property) {
        String supplied = System.getProperty(property, "").trim();
        try {
            return supplied.isEmpty() ? null : new JSONObject(supplied.startsWith("{") ? supplied
                    : new String(Files.readAllBytes(new File(supplied).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The account's access token in Twitter's form "<user id>-<token>", which twitter4j's AccessToken reads the user id from. */
    private static String twitterToken(JSONObject account) {
        return account.optString("user_id", "0") + "-" + account.optString("token");
    }

    private static JSONObject twitterUser(JSONObject account) throws JSONException {
        // A user_id beyond the int range, as Twitter user ids can be, makes parseInt throw here,
        // so the request answers 500 instead of giving the user.
        return new JSONObject().put("id", Integer.parseInt(account.optString("user_id", "0")))
                .put("name", account.optString("name")).put("screen_name", account.optString("screen_name"))
                .put("created_at", twitterDate()).put("protected", false).put("followers_count", 0);
    }

    private static String twitterDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new java.util.Date());
    }

    private static void sendForm(HttpExchange ex, int code, String form) throws IOException {
        send(ex, code, form.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static void sendTwitterJson(HttpExchange ex, int code, JSONObject json) throws IOException {
        send(ex, code, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
    // ---- end of Twitter ------------------------------------------------------------------------

    /** Wallet: the refill cards and payment history of billing.json (nothing in it can be paid). */
    private JSONArray billing(String key) throws Exception {
        return readJson("billing.json").getJSONArray(key);
    }

    /**
     * The payment SDK's server (monetization.vendor.example, HTTPS): the "api1" calls of
     * com.belvaren.sdk.monetization, answered from billing.json's "payment_methods" and "sdk" parts.
     * It knows of no payment: a payment's status is always "nothing" and the transaction list is
     * empty. Null (404) for any other path.
     */
    private String monetization(String path) throws Exception {
        JSONObject billing = readJson("billing.json");
        JSONObject sdk = billing.getJSONObject("sdk");
        switch (path) {
            case "/api1/update/get_available_payment_methods": // SettingsSyncThread: ["SMS", "GOOGLE", ...]
                return billing.getJSONArray("payment_methods").toString();
            case "/api1/update/get_super_tariffs": // UpdateTariffs: rows named by super_tariffs' columns
                return sdk.getJSONArray("super_tariffs").toString();
            case "/api1/update/get_tariffs": // UpdateTariffs: {"currencies": [...], "tariffs": [...]}
                return sdk.getJSONObject("sms_tariffs").toString();
            case "/api1/update/get_server_settings": // ServerSettingsManager: names and values
                return sdk.getJSONObject("server_settings").toString();
            case "/api1/billing/get_payment_status": // PurchaseVerifier, Sms/PayPalStatusChecker: never "confirmed"
                return "nothing";
            case "/api1/transaction_list/get_transactions": // TransactionRestorer
                return new JSONObject().put("error", 0).put("transactions", new JSONArray()).toString();
            case "/api1/log/send_log": // DebugLog
                return "";
            default:
                return null;
        }
    }

    private static double distance(JSONObject city, double lat, double lng) {
        JSONArray at = city.optJSONArray("location");
        double dLat = at.optDouble(0) - lat, dLng = at.optDouble(1) - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<String>();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext();) {
            keys.add(it.next());
        }
        return keys;
    }

    private static String localized(JSONObject names, String lang) throws JSONException {
        return names.has(lang) ? names.getString(lang) : names.getString("en");
    }

    /** The voices with their archive's full address and size (the archive is served as files/url). */
    private JSONArray voices(JSONArray voices) throws IOException, JSONException {
        JSONArray list = new JSONArray(voices.toString());
        for (int i = 0; i < list.length(); i++) {
            JSONObject voice = list.getJSONObject(i);
            byte[] archive = file(voice.getString("url").substring("files/".length()));
            voice.put("url", apiUrl() + voice.getString("url")).put("size", archive == null ? 0 : archive.length);
        }
        return list;
    }

    /**
     * files/skills/<id>.zip and files/voices/<alias>.zip are the folders skills/<id> and
     * voices/<alias> zipped; other names are read as they are.
     */
    private byte[] file(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        if ((name.startsWith("skills/") || name.startsWith("voices/")) && name.endsWith(".zip")) {
            File dir = new File(data, name.substring(0, name.length() - 4));
            if (!dir.isDirectory()) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                addToZip(zip, dir, "");
            }
            return out.toByteArray();
        }
        File file = new File(data, name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private JSONObject readJson(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private JSONArray readJsonArray(String name) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private static SimpleDateFormat gmt() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("data", data).toString();
    }

    private static String error(String type, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- News feed and wiki (HTTPS hosts, through the tunnel) ---------------------------------

    /** The RSS feed news/<query>.rss for a query (lower case), or a feed with no items. */
    private byte[] newsFeed(String q) throws IOException {
        // The whole query picks one file in lower case, so "Space X" reads news/space x.rss. Any
        // other query, one with "/" or "..", or none at all gets a feed with no items, where
        // Google News would search for the words.
        String name = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        File file = new File(data, "news/" + name + ".rss");
        if (!name.isEmpty() && !name.contains("/") && !name.contains("..") && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>"
                + "News</title></channel></rss>\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * MediaWiki's api.php as WikiClient asks it: list=search finds the pages of wiki/ whose title or
     * text holds the words; prop=extracts gives a page's text by its title, or marks it missing.
     */
    private JSONObject wiki(Map<String, List<String>> query) throws IOException, JSONException {
        File dir = new File(data, "wiki");
        String[] names = dir.list();
        JSONObject result = new JSONObject();
        if ("search".equals(first(query, "list"))) {
            // srsearch is matched as one lower-case substring of title plus text: "tower paris"
            // finds nothing in a page holding "Paris tower", unlike MediaWiki's search, which
            // matches the words separately. A missing srsearch becomes the text "null" and is
            // searched for.
            String words = String.valueOf(first(query, "srsearch")).toLowerCase(Locale.ROOT);
            JSONArray hits = new JSONArray();
            if (names != null) {
                java.util.Arrays.sort(names);
                for (String name : names) {
                    String title = name.replaceAll("\\.txt$", "");
                    String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
                    if (!words.isBlank() && (title + " " + text).toLowerCase(Locale.ROOT).contains(words)) {
                        // Each hit carries only its title, without the pageid, size or snippet
                        // MediaWiki gives, and srlimit and sroffset are ignored: every hit is
                        // returned.
                        hits.put(new JSONObject().put("title", title));
                    }
                }
            }
            return result.put("query", new JSONObject().put("search", hits));
        }
        // titles is taken as a single title, so "A|B" is looked up as the file "A|B.txt", though
        // MediaWiki takes several titles separated by "|". A missing titles parameter is looked up
        // as "null".
        String title = String.valueOf(first(query, "titles"));
        File page = null;
        if (names != null) {
            for (String name : names) {
                // Case is ignored through the whole title here, where MediaWiki ignores only the
                // case of the first letter. The page is keyed "1" (or "-1" when missing) instead
                // of by its page id.
                if (name.equalsIgnoreCase(title.replace('_', ' ') + ".txt")) {
                    page = new File(dir, name);
                }
            }
        }
        JSONObject pages = new JSONObject();
        if (page == null) {
            pages.put("-1", new JSONObject().put("title", title).put("missing", ""));
        } else {
            pages.put("1", new JSONObject().put("title", page.getName().replaceAll("\\.txt$", ""))
                    .put("extract", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).trim()));
        }
        return result.put("query", new JSONObject().put("pages", pages));
    }

    // ---- Animation packages (downloads) ---------------------------------------------------
    // The animation list of catalog.json, plus one package per folder of animations/: each folder
    // is a type of the character ("wave/1/001.png" is type "wave", list "1", as the app's installer
    // extracts it). The zip is made on request; its size is stated so the app's check holds, and a
    // Range request (a resumed download) gets the rest of it.

    private JSONObject animationPackages(JSONObject catalog) throws IOException, JSONException {
        JSONObject answer = new JSONObject(catalog.getJSONObject("animations").toString());
        JSONArray list = answer.getJSONArray("animations");
        File dir = new File(data, "animations");
        File[] types = dir.listFiles();
        if (types != null) {
            java.util.Arrays.sort(types);
            for (File type : types) {
                if (!type.isDirectory()) {
                    continue;
                }
                JSONArray lists = new JSONArray();
                File[] runs = type.listFiles();
                java.util.Arrays.sort(runs);
                for (File run : runs) {
                    String[] frames = run.list();
                    lists.put(new JSONObject().put("name", run.getName()).put("count", frames == null ? 0 : frames.length));
                }
                list.put(new JSONObject().put("type", type.getName()).put("versionCode", "1")
                        .put("size", animationZip(type.getName() + ".zip").length)
                        .put("url", apiUrl() + "files/animations/" + type.getName() + ".zip")
                        .put("lists", lists.toString()));
            }
        }
        return answer;
    }

    private byte[] animationZip(String name) throws IOException {
        File dir = new File(data, "animations/" + name.replaceAll("\\.zip$", ""));
        if (name.contains("..") || !dir.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            addToZip(zip, dir, dir.getName() + "/");
        }
        return out.toByteArray();
    }

    private static void sendRange(HttpExchange ex, byte[] file, String range) throws IOException {
        if (file == null) {
            send(ex, 404, new byte[0], null);
            return;
        }
        int from = 0;
        // Only the open-ended form "bytes=N-" is honoured. "bytes=0-99", a suffix range or several
        // ranges get the whole file with 200, which a server may do. For a 1000-byte zip,
        // "bytes=400-" gives 206, "bytes 400-999/1000" and 600 bytes.
        if (range != null && range.matches("bytes=\\d+-")) {
            // A start past the end is clamped instead of answered with 416 as a standard server
            // does. For a 1000-byte zip, "bytes=1200-" gives 206 with "bytes 1000-999/1000" and no
            // body, while a start beyond the int range throws and answers 500.
            from = Math.min(file.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from == 0 ? -1 : file.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, from, file.length - from);
        }
    }
    // ---- end of animation packages ----------------------------------------------------------

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
