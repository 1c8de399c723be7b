package com.soltazo.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's API server (a Tastypie-style REST API under /api/v1/). It serves HTTPS
 * on 127.0.0.1 from the JSON files in its data directory and keeps in memory the whoas, pings,
 * notes and submitted links it receives; pings, notes and links must be signed as the app signs
 * them. The app reaches it through the "region_domain" setting.
 * Each regional site of /api/v1/sites/ has a port of its own, which serves the stories of its
 * region; "All" is the main port.
 * It also stands in for the static map image service (/maps/api/staticmap?center=&size=WxH).
 * It also serves the paths of the ad network (Mocean) and of the in-feed ads' tracking, the media
 * files and the pages of the other services the app reaches through that setting (see sendPage).
 */
public class StandInServer implements HttpHandler {
    private int requests;

    /** One request body received by the server, with the headers it came with. */
    public static class Received {
        public final JsonObject body;
        public final Headers headers;

        Received(JsonObject body, Headers headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    private static final int DEFAULT_LIMIT = 20;
    /** The app's R.string.auth_prefix and R.string.bn_auth_token. */
    private static final String AUTH_PREFIX = "bn-device android:";
    private static final String TIP_KEY = "tip-signing-key";
    /** The app's whoa signing key (its string resource BN_secret_key). */
    private static final String WHOA_KEY = "whoa-signing-key";
    private static final List<String> OPERATORS = Arrays.asList("exact", "in", "gt", "gte", "lt", "lte",
            "startswith", "icontains");

    private final File keyStore;
    private final File dataDir;
    private final Map<String, List<JsonObject>> resources = new LinkedHashMap<>();
    private final List<JsonObject> popular;
    private final JsonObject settings;
    private final List<Received> pings = new ArrayList<>();
    private final List<Received> notes = new ArrayList<>();
    private final List<Received> submittedLinks = new ArrayList<>();
    private final List<Received> signalReports = new ArrayList<>();
    private final List<String> adTracks = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private final List<JsonObject> sponsored;
    private String ads;
    /** "<item id>:<device uuid>" for each whoa kept. */
    private final Set<String> whoaDevices = new HashSet<>();
    private HttpsServer server;
    private int port;
    private final Map<HttpsServer, String> regions = new LinkedHashMap<>();

    public StandInServer(File dataDir) {
        this(dataDir, new File(System.getProperty("standin.keystore", "target/tls/server.p12")));
    }

    public StandInServer(File dataDir, File keyStore) {
        this.keyStore = keyStore;
        this.dataDir = dataDir;
        resources.put("item", readList(new File(dataDir, "items.json")));
        resources.put("topic", readList(new File(dataDir, "topics.json")));
        resources.put("sites", readList(new File(dataDir, "sites.json")));
        resources.put("ping_categories", readList(new File(dataDir, "ping_categories.json")));
        resources.put("aboutsection", readList(new File(dataDir, "help.json")));
        resources.put("editoronduty", readList(new File(dataDir, "editor.json")));
        resources.put("ping", new ArrayList<JsonObject>());
        for (Map.Entry<String, List<JsonObject>> resource : resources.entrySet())
            for (JsonObject object : resource.getValue())
                addResourceUri(resource.getKey(), object);
        popular = readList(new File(dataDir, "popular.json"));
        for (JsonObject item : resources.get("item"))
            addTopicCounts(item);
        for (JsonObject item : popular)
            addTopicCounts(item);
        File settingsFile = new File(dataDir, "settings.json");
        settings = settingsFile.exists() ? read(settingsFile).getAsJsonObject() : new JsonObject();
        sponsored = readList(new File(dataDir, "ads.json"));
        ads = readText(new File(dataDir, "ads.xml"));
    }

    public int start() throws Exception {
        return start(0);
    }

    public int start(int wantedPort) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        // "TLS" from the default provider: under Robolectric, SunJSSE by name fails.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = listen(wantedPort, tls);
        port = server.getAddress().getPort();
        // The sites point back here: "All" at this port, each regional site at a port of its own.
        for (JsonObject site : resources.get("sites")) {
            String domain = site.get("domain").getAsString();
            if (domain.startsWith("www.")) {
                site.addProperty("domain", getHost());
            } else if (domain.endsWith(".headlines.example")) {
                HttpsServer region = listen(0, tls);
                regions.put(region, site.get("name").getAsString());
                site.addProperty("domain", "127.0.0.1:" + region.getAddress().getPort());
            }
        }
        return port;
    }

    private HttpsServer listen(int wantedPort, SSLContext tls) throws IOException {
        HttpsServer listener = HttpsServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        listener.setHttpsConfigurator(new HttpsConfigurator(tls));
        listener.createContext("/", this);
        listener.start();
        return listener;
    }

    public void stop() {
        server.stop(0);
        for (HttpsServer region : regions.keySet())
            region.stop(0);
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return "127.0.0.1:" + port;
    }

    public synchronized int getWhoaCount(int itemId) {
        JsonObject item = find(resources.get("item"), String.valueOf(itemId));
        return item != null ? whoas(item) : 0;
    }

    public synchronized List<Received> getPings() {
        return new ArrayList<>(pings);
    }

    public synchronized List<Received> getNotes() {
        return new ArrayList<>(notes);
    }

    public synchronized List<Received> getSignalReports() {
        return new ArrayList<>(signalReports);
    }

    /** The ad tracking pings received, by the path they asked for. */
    public synchronized List<String> getAdTracks() {
        return new ArrayList<>(adTracks);
    }

    public synchronized List<Received> getSubmittedLinks() {
        return new ArrayList<>(submittedLinks);
    }

    /** Every request's path and query, in the order they came. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requestLog);
    }

    /** The settings the server answers, to change before the app asks for them. */
    public JsonObject getSettings() {
        return settings;
    }

    /** Takes the ad of a site and zone off the ad network: /ad answers an empty ad for it. */
    public synchronized void removeAd(String site, String zone) {
        ads = ads.replaceAll("<ad site=\"" + site + "\" zone=\"" + zone + "\">.*?</ad>", "");
    }

    /** How many requests have come in, for tests that wait until the app's requests are over. */
    public synchronized int getRequestCount() {
        return requests;
    }

    public synchronized void addItem(JsonObject item) {
        addResourceUri("item", item);
        addTopicCounts(item);
        resources.get("item").add(item);
    }

    /** The kept item of that id, for a test to change. */
    public synchronized JsonObject getItem(int id) {
        for (JsonObject item : resources.get("item"))
            if (item.get("id").getAsInt() == id)
                return item;
        return null;
    }

    public synchronized void addTopic(JsonObject topic) {
        addResourceUri("topic", topic);
        resources.get("topic").add(topic);
    }

    /** Empties the popular list, as when nothing is popular. */
    public synchronized void clearPopular() {
        popular.clear();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        requests++;
        requestLog.add(exchange.getRequestURI().toString());
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            // Every /media/ path gets a 120x80 single-colour PNG here, whatever file type the path
            // names, rather than a stored file.
            if (method.equals("GET") && path.startsWith("/media/")) {
                sendPng(exchange, path.substring(7), 120, 80);
                return;
            }
            if (method.equals("GET") && path.equals("/maps/api/staticmap") && query.containsKey("center")) {
                // Google's Static Maps API refuses a request that has no size. This stub answers
                // such a request at 120x80 instead. The image is a single colour taken from the
                // hash of the center text, not a map.
                String[] size = query.containsKey("size") ? query.get("size").split("x") : new String[]{"120", "80"};
                sendPng(exchange, query.get("center"), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                return;
            }
            if (method.equals("POST") && trimmed.equals("/api/signals")) {
                receiveSignals(exchange);
                return;
            }
            if (method.equals("GET") && sendAdPath(exchange, trimmed, query))
                return;
            if (method.equals("GET") && sendOlderPath(exchange, trimmed, query))
                return;
            if (method.equals("GET") && path.equals("/privacy/mobile-apps/")) {
                sendPage(exchange, "privacy.html");
                return;
            }
            if (method.equals("GET") && !trimmed.startsWith("/api/v1/")) {
                sendPage(exchange, trimmed, query);
                return;
            }
            if (!trimmed.startsWith("/api/v1/")) {
                sendError(exchange, 404, "No such path: " + path);
                return;
            }
            String[] segments = trimmed.substring(8).split("/", 3);
            String name = segments[0];
            String rest = segments.length > 1 ? URLDecoder.decode(trimmed.substring(8 + name.length() + 1), UTF_8) : "";

            if (!method.equals("GET") && (name.equals("ping") || rest.equals("submit_url"))
                    && !isSigned(exchange, method.equals("PATCH") ? "tiplink" : "tip", path)) {
                sendError(exchange, 401, "Bad signature");
            } else if ((method.equals("POST") || method.equals("DELETE")) && name.equals("item") && rest.endsWith("/whoa")) {
                changeWhoa(exchange, method, rest.substring(0, rest.length() - 5));
            } else if (method.equals("POST") && name.equals("item") && rest.equals("submit_url")) {
                JsonObject link = readBody(exchange);
                if (!link.has("url") || !link.get("url").getAsString().matches("https?://\\S+"))
                    throw new IllegalArgumentException("url is not a link");
                submittedLinks.add(new Received(link, exchange.getRequestHeaders()));
                exchange.getResponseHeaders().add("Location", "/api/v1/item/submit_url/" + submittedLinks.size() + "/");
                exchange.sendResponseHeaders(201, -1);
            } else if (method.equals("POST") && name.equals("ping") && rest.isEmpty()) {
                addPing(exchange);
            } else if (method.equals("PATCH") && name.equals("ping") && !rest.isEmpty()) {
                patchPing(exchange, rest);
            } else if (!method.equals("GET")) {
                sendError(exchange, 405, method + " is not allowed on " + path);
            } else if (name.equals("settings") && rest.startsWith("android/")) {
                send(exchange, 200, settings);
            } else if (name.equals("popular") && rest.matches("[1-9]\\d*")) {
                sendPopular(exchange, path, Integer.parseInt(rest), query);
            } else if (name.equals("topic") && (rest.equals("hot") || rest.equals("search"))) {
                List<JsonObject> topics = filter(resources.get("topic"), query);
                if (query.containsKey("q"))
                    topics = filter(topics, single("name__icontains", query.get("q")));
                String order = query.containsKey("order_by") ? query.get("order_by") : rest.equals("hot") ? "trend_rank_current" : null;
                if (order != null)
                    topics = sorted(topics, order);
                send(exchange, 200, page(path, query, topics));
            } else if (!resources.containsKey(name)) {
                sendError(exchange, 404, "No such resource: " + name);
            } else if (rest.isEmpty()) {
                // Sponsored items are kept apart from the news: the item list gives them for type=ad.
                List<JsonObject> objects = filter(name.equals("item") && "ad".equals(query.get("type")) ? sponsored : resources.get(name), query);
                String region = regions.get(exchange.getHttpContext().getServer());
                if (region != null && name.equals("item"))
                    objects = filter(objects, single("topics__name", region));
                String order = query.containsKey("order_by") ? query.get("order_by") : name.equals("item") ? "-date" : null;
                JsonObject page = page(path, query, order == null ? objects : sorted(objects, order));
                if (name.equals("item"))
                    page.add("advertising_verticals", verticals(page.getAsJsonArray("objects")));
                send(exchange, 200, page);
            } else if (rest.startsWith("set/")) {
                sendSet(exchange, path, query, resources.get(name), rest.substring(4));
            } else {
                JsonObject object = find(resources.get(name), rest);
                if (object == null)
                    sendError(exchange, 404, "No " + name + " with id " + rest);
                else
                    send(exchange, 200, object);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            sendError(exchange, 400, "Bad request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    // ---- the older reader's feed and dictionary, and the ad tracking pings ----

    private static final int NEWS_PAGE = 10;

    /**
     * /news/ is the items as the older reader reads them: a plain array, newest first, ten at a
     * time before the "start" date (milliseconds), of one tag when "tag" is given. /dictionary/,
     * /ad_manifest.xml come from their data files, and /ad/track/... counts impressions.
     */
    private boolean sendOlderPath(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/news")) {
            JsonArray news = new JsonArray();
            long start = query.containsKey("start") ? Long.parseLong(query.get("start")) : Long.MAX_VALUE;
            for (JsonObject item : sorted(resources.get("item"), "-date")) {
                JsonObject story = new JsonObject();
                long date = java.time.LocalDateTime.parse(item.get("date").getAsString())
                        .toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
                JsonArray tags = new JsonArray();
                for (JsonElement topic : item.getAsJsonArray("topics"))
                    tags.add(topic.getAsJsonObject().get("name"));
                if (date >= start || (query.containsKey("tag") && !tags.contains(new JsonPrimitive(query.get("tag")))))
                    continue;
                story.addProperty("content", item.get("content").getAsString());
                story.add("url", item.get("url"));
                story.addProperty("date", date);
                story.add("score_total", item.get("whoas"));
                story.add("pushnotified", item.get("pushed"));
                story.add("tags", tags);
                if (news.size() < NEWS_PAGE)
                    news.add(story);
            }
            send(exchange, 200, news);
        } else if (path.equals("/dictionary")) {
            send(exchange, 200, read(new File(dataDir, "dictionary.json")));
        } else if (path.equals("/ad_manifest.xml")) {
            sendXml(exchange, new String(java.nio.file.Files.readAllBytes(new File(dataDir, "ad_manifest.xml").toPath()), UTF_8));
        } else if (path.startsWith("/ad/track/")) {
            adTracks.add(path);
            exchange.sendResponseHeaders(204, -1);
        } else {
            return false;
        }
        return true;
    }

    // ---- the ad network ----

    /**
     * The zone lists (banner, tablet, text ads) from their data files; /ad answers the ad of the
     * site and zone asked for from ads.xml (an empty ad when it has none); /ad/impression,
     * /ad/forecast and /ad/click are the in-feed ads' tracking, and an impression answers the
     * click URL that goes with it (the app appends the ad's own URL).
     */
    private boolean sendAdPath(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/ad_feed.xml") || path.equals("/adzones.xml") || path.equals("/adzones_tablet.xml")) {
            sendXml(exchange, readText(new File(dataDir, path.substring(1))));
        } else if (path.equals("/ad")) {
            java.util.regex.Matcher ad = java.util.regex.Pattern.compile("<ad site=\"" + query.get("site")
                    + "\" zone=\"" + query.get("zone") + "\">(.*?)</ad>", java.util.regex.Pattern.DOTALL).matcher(ads);
            sendXml(exchange, "<ad>" + (ad.find() ? ad.group(1).replace(">/", ">https://" + getHost() + "/") : "") + "</ad>");
        } else if (path.equals("/ad/impression")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("click_url", "https://" + getHost() + "/ad/click?impression=" + query.get("c") + "&url=");
            send(exchange, 200, answer);
        } else if (path.equals("/ad/forecast") || path.equals("/ad/click")) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            return false;
        }
        return true;
    }

    /** The ad verticals of a page of items: each topic of its items, once, as {"slug": ...}. */
    private static JsonArray verticals(JsonArray items) {
        JsonArray verticals = new JsonArray();
        for (JsonElement item : items)
            for (JsonElement topic : item.getAsJsonObject().has("topics") ? item.getAsJsonObject().getAsJsonArray("topics") : new JsonArray()) {
                JsonObject vertical = new JsonObject();
                vertical.add("slug", topic.getAsJsonObject().get("slug"));
                if (!verticals.contains(vertical))
                    verticals.add(vertical);
            }
        return verticals;
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        byte[] bytes = xml.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The other services the app reaches on the same host: Twitter's status lookup
     * (1.1/statuses/show.json?id=: the tweet block of an item, whose author_name holds the id the
     * app reads), its mobile site's /name and /hashtag/tag pages (the items mentioning @name or
     * #tag) and Embedly's video widget (widgets/media.html?url= the page of an item with media).
     */
    private void sendPage(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        List<JsonObject> items = resources.get("item");
        // Twitter's statuses/show endpoint needs an authenticated request and returns the full
        // tweet. This stub ignores any authorization and answers only id, text and
        // user.screen_name, taken from the item whose tweet author_name equals the id. An id with
        // no such item gets a 404.
        if (path.equals("/1.1/statuses/show.json")) {
            for (JsonObject item : items) {
                JsonObject tweet = item.has("tweet") ? item.getAsJsonObject("tweet") : null;
                if (tweet != null && tweet.get("author_name").getAsString().equals(query.get("id"))) {
                    JsonObject status = new JsonObject(), user = new JsonObject();
                    status.addProperty("id", Long.parseLong(query.get("id")));
                    status.add("text", tweet.get("text"));
                    user.add("screen_name", tweet.get("author_handle"));
                    status.add("user", user);
                    send(exchange, 200, status);
                    return;
                }
            }
            sendError(exchange, 404, "No status found with that ID.");
        } else if (path.equals("/widgets/media.html") && find(items, query.get("url")) != null
                && find(items, query.get("url")).has("media")) {
            JsonObject media = find(items, query.get("url")).getAsJsonObject("media");
            sendHtml(exchange, "<video controls poster=\"" + withMediaUrls(media.get("thumbnail_url")).getAsString()
                    + "\" title=\"" + media.get("title").getAsString() + "\"></video>");
        } else if (path.matches("/(hashtag/)?\\w+")) {
            String mention = (path.startsWith("/hashtag/") ? "#" + path.substring(9) : "@" + path.substring(1)).toLowerCase();
            StringBuilder page = new StringBuilder("<h1>" + mention + "</h1>");
            for (JsonObject item : items)
                if (item.get("content").getAsString().toLowerCase().contains(mention))
                    page.append("<p>").append(item.get("content").getAsString()).append("</p>");
            sendHtml(exchange, page.toString());
        } else {
            sendError(exchange, 404, "No such path: " + path);
        }
    }

    // ---- writes ----

    /** A report of the signal SDK: kept when it carries a token, refused without one. */
    private void receiveSignals(HttpExchange exchange) throws IOException {
        Received report = new Received(readBody(exchange), exchange.getRequestHeaders());
        if (!report.body.has("token") || report.body.get("token").getAsString().isEmpty()) {
            sendError(exchange, 401, "No token");
            return;
        }
        signalReports.add(report);
        exchange.sendResponseHeaders(201, -1);
    }

    /**
     * Tips, notes and links carry Authorization "bn-device android:<uuid>:<hex>", the hex being
     * HMAC-SHA1, under the app's tip key, of "<name>:<path>:<uuid>" (name "tip", or "tiplink" for
     * a note).
     */
    private static boolean isSigned(HttpExchange exchange, String name, String path) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith(AUTH_PREFIX))
            return false;
        String[] parts = auth.substring(AUTH_PREFIX.length()).split(":");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(TIP_KEY.getBytes(UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((name + ":" + path + ":" + parts[0]).getBytes(UTF_8)))
                hex.append(String.format("%02x", b));
            return parts.length == 2 && parts[1].equals(hex.toString());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A whoa (POST) or its removal (DELETE) on an item, signed as the app signs it: Authorization
     * "bn-device android:<uuid>:<HMAC-SHA1 hex of '<method>:/api/v1/item/<key>/whoa:<uuid>'>" with
     * the app's whoa key. A device counts once per item; a wrong signature is refused.
     */
    private void changeWhoa(HttpExchange exchange, String method, String key) throws IOException {
        JsonObject item = find(resources.get("item"), key);
        String[] device = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).split(":");
        if (item == null) {
            sendError(exchange, 404, "No item " + key);
            return;
        }
        if (device.length != 3 || !device[0].equals("bn-device android")
                || !device[2].equals(hmacSha1Hex(WHOA_KEY, method.toLowerCase() + ":/api/v1/item/" + key + "/whoa:" + device[1]))) {
            sendError(exchange, 401, "Bad whoa signature");
            return;
        }
        String whoa = item.get("id").getAsString() + ":" + device[1];
        if (method.equals("POST") ? whoaDevices.add(whoa) : whoaDevices.remove(whoa))
            item.addProperty("whoas", whoas(item) + (method.equals("POST") ? 1 : -1));
        JsonObject answer = new JsonObject();
        answer.addProperty("whoas", whoas(item));
        send(exchange, 200, answer);
    }

    private static String hmacSha1Hex(String key, String value) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(value.getBytes(UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int whoas(JsonObject item) {
        return item.has("whoas") && !item.get("whoas").isJsonNull() ? item.get("whoas").getAsInt() : 0;
    }

    private void addPing(HttpExchange exchange) throws IOException {
        JsonObject ping = readBody(exchange);
        List<JsonObject> stored = resources.get("ping");
        ping.addProperty("id", stored.size() + 1);
        addResourceUri("ping", ping);
        stored.add(ping);
        pings.add(new Received(ping, exchange.getRequestHeaders()));
        send(exchange, 201, ping);
    }

    private void patchPing(HttpExchange exchange, String id) throws IOException {
        JsonObject ping = find(resources.get("ping"), id);
        if (ping == null) {
            sendError(exchange, 404, "No ping " + id);
            return;
        }
        JsonObject changes = readBody(exchange);
        notes.add(new Received(changes, exchange.getRequestHeaders()));
        for (Map.Entry<String, JsonElement> change : changes.entrySet())
            if (!change.getKey().equals("id") && !change.getKey().equals("resource_uri"))
                ping.add(change.getKey(), change.getValue());
        send(exchange, 202, ping);
    }

    // ---- reads ----

    /**
     * Page n of popular.json, paged like a list but as {"meta", "items", "media"}: entries with a
     * "media" object go to "media". An entry with an item's id is served as that item (its whoas).
     */
    private void sendPopular(HttpExchange exchange, String path, int number, Map<String, String> query) throws IOException {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject entry : popular) {
            JsonObject item = find(resources.get("item"), entry.get("id").getAsString());
            entries.add(item != null ? item : entry);
        }
        if (!query.containsKey("offset"))
            query.put("offset", String.valueOf((number - 1) * intParam(query, "limit", DEFAULT_LIMIT)));
        JsonObject answer = page(path, query, entries);
        JsonArray items = new JsonArray();
        JsonArray media = new JsonArray();
        for (JsonElement item : answer.remove("objects").getAsJsonArray())
            (item.getAsJsonObject().has("media") && item.getAsJsonObject().get("media").isJsonObject() ? media : items).add(item);
        answer.add("items", items);
        answer.add("media", media);
        send(exchange, 200, answer);
    }

    /**
     * Tastypie's get_multiple: ids joined by ";" (or ","), unknown ones listed in not_found. The
     * objects are paged like a list, in the order of the ids.
     */
    private void sendSet(HttpExchange exchange, String path, Map<String, String> query, List<JsonObject> objects, String ids) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        JsonArray notFound = new JsonArray();
        // Tastypie's get_multiple splits the id list on ";" only and returns all found objects
        // without a meta block. This stub also splits on "," and passes the found objects through
        // page. With the default limit of 20, a request for 25 known ids therefore returns the
        // first 20, and a meta.next link leads to the other 5.
        for (String id : ids.split("[;,]")) {
            JsonObject object = find(objects, id);
            if (object != null)
                found.add(object);
            else
                notFound.add(id);
        }
        JsonObject answer = page(path, query, found);
        if (notFound.size() > 0)
            answer.add("not_found", notFound);
        send(exchange, 200, answer);
    }

    /**
     * Tastypie's paginator gives a null previous link when offset minus limit is below zero. This
     * stub clamps it to offset 0 instead, so offset 5 with limit 20 gets previous
     * "?limit=20&offset=0". A limit of 0 returns every object rather than being capped at a
     * maximum limit.
     */
    private JsonObject page(String path, Map<String, String> query, List<JsonObject> objects) {
        int limit = intParam(query, "limit", DEFAULT_LIMIT);
        int offset = intParam(query, "offset", 0);
        int total = objects.size();
        int end = limit == 0 ? total : Math.min(total, offset + limit);
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++)
            page.add(objects.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", limit);
        meta.add("next", end < total ? new JsonPrimitive(link(path, query, limit, end)) : JsonNull.INSTANCE);
        meta.addProperty("offset", offset);
        meta.add("previous", offset > 0 && limit > 0
                ? new JsonPrimitive(link(path, query, limit, Math.max(0, offset - limit))) : JsonNull.INSTANCE);
        meta.addProperty("total_count", total);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("objects", page);
        return answer;
    }

    private static String link(String path, Map<String, String> query, int limit, int offset) {
        StringBuilder link = new StringBuilder(path).append("?limit=").append(limit).append("&offset=").append(offset);
        for (Map.Entry<String, String> param : query.entrySet())
            if (!param.getKey().equals("limit") && !param.getKey().equals("offset"))
                link.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), UTF_8));
        return link.toString();
    }

    /**
     * Django-style lookups (field[__subfield][__op]=value) and near=lat,lng with radius and unit.
     * Like Tastypie, a parameter naming no field of the resource (limit, adUnit, ...) is ignored.
     */
    private static List<JsonObject> filter(List<JsonObject> objects, Map<String, String> query) {
        List<String> fields = new ArrayList<>();
        for (JsonObject object : objects)
            fields.addAll(object.keySet());
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject object : objects) {
            boolean keep = true;
            for (Map.Entry<String, String> param : query.entrySet()) {
                List<String> parts = new ArrayList<>(Arrays.asList(param.getKey().split("__")));
                if (!fields.contains(parts.get(0)))
                    continue;
                String op = parts.size() > 1 && OPERATORS.contains(parts.get(parts.size() - 1))
                        ? parts.remove(parts.size() - 1) : "exact";
                keep &= matches(values(object, parts), op, param.getValue());
            }
            if (query.containsKey("near"))
                keep &= isNear(object, query);
            if (keep)
                kept.add(object);
        }
        return kept;
    }

    private static boolean matches(List<JsonPrimitive> values, String op, String wanted) {
        for (JsonPrimitive value : values) {
            String text = value.getAsString();
            // Django's exact lookup compares the whole value, but this stub splits an exact value
            // on commas the same way as in. So topics__name=a,b keeps objects with either name. A
            // boolean field also matches regardless of case, so "True" matches true.
            if (op.equals("exact") || op.equals("in")) {
                for (String one : wanted.split(","))
                    if (text.equals(one) || (value.isBoolean() && text.equalsIgnoreCase(one)))
                        return true;
            } else if (op.equals("startswith") && text.startsWith(wanted)
                    || op.equals("icontains") && text.toLowerCase().contains(wanted.toLowerCase())) {
                return true;
            } else if (op.startsWith("g") || op.startsWith("l")) {
                int c = compare(value, new JsonPrimitive(wanted));
                if (op.equals("gt") && c > 0 || op.equals("gte") && c >= 0 || op.equals("lt") && c < 0 || op.equals("lte") && c <= 0)
                    return true;
            }
        }
        return false;
    }

    /** The values at a field path; a list gives each element's, a related object its id. */
    private static List<JsonPrimitive> values(JsonElement element, List<String> path) {
        List<JsonPrimitive> values = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return values;
        } else if (element.isJsonArray()) {
            for (JsonElement each : element.getAsJsonArray())
                values.addAll(values(each, path));
        } else if (element.isJsonObject() && !path.isEmpty()) {
            values.addAll(values(element.getAsJsonObject().get(path.get(0)), path.subList(1, path.size())));
        } else if (element.isJsonObject()) {
            values.addAll(values(element.getAsJsonObject().get("id"), path));
        } else if (path.isEmpty()) {
            values.add(element.getAsJsonPrimitive());
        }
        return values;
    }

    /** The item or one of its topics lies within radius (default 100) of near=lat,lng, in mi or km. */
    private static boolean isNear(JsonObject object, Map<String, String> query) {
        String[] near = query.get("near").split(",");
        double lat = Double.parseDouble(near[0].trim());
        double lng = Double.parseDouble(near[1].trim());
        double radius = query.containsKey("radius") ? Double.parseDouble(query.get("radius")) : 100;
        double earth = "km".equals(query.get("unit")) ? 6371.0 : 3958.8;
        List<JsonObject> places = new ArrayList<>();
        places.add(object);
        if (object.has("topics") && object.get("topics").isJsonArray())
            for (JsonElement topic : object.getAsJsonArray("topics"))
                places.add(topic.getAsJsonObject());
        for (JsonObject place : places) {
            if (!isNumber(place, "latitude") || !isNumber(place, "longitude"))
                continue;
            double dLat = Math.toRadians(place.get("latitude").getAsDouble() - lat);
            double dLng = Math.toRadians(place.get("longitude").getAsDouble() - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(place.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            if (2 * earth * Math.asin(Math.sqrt(a)) <= radius)
                return true;
        }
        return false;
    }

    /** Sorted by a field, "-field" for descending; objects without it come last. */
    private static List<JsonObject> sorted(List<JsonObject> objects, String order) {
        final boolean descending = order.startsWith("-");
        final String field = descending ? order.substring(1) : order;
        List<JsonObject> sorted = new ArrayList<>(objects);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                boolean hasA = a.has(field) && a.get(field).isJsonPrimitive();
                boolean hasB = b.has(field) && b.get(field).isJsonPrimitive();
                if (!hasA || !hasB)
                    return hasA == hasB ? 0 : hasA ? -1 : 1;
                int c = StandInServer.compare(a.getAsJsonPrimitive(field), b.getAsJsonPrimitive(field));
                return descending ? -c : c;
            }
        });
        return sorted;
    }

    /** Numbers by value, dates and other text as text ("2026-12-15 10:00" equals "2026-12-15T10:00"). */
    private static int compare(JsonPrimitive a, JsonPrimitive b) {
        if (isNumber(a.getAsString()) && isNumber(b.getAsString()))
            return Double.compare(Double.parseDouble(a.getAsString()), Double.parseDouble(b.getAsString()));
        return a.getAsString().replace(' ', 'T').compareTo(b.getAsString().replace(' ', 'T'));
    }

    /** An object by id, or an item by its slug, url or resource_uri. */
    private static JsonObject find(List<JsonObject> objects, String key) {
        for (JsonObject object : objects)
            for (String field : new String[]{"id", "slug", "url", "resource_uri"})
                if (object.has(field) && object.get(field).isJsonPrimitive() && object.get(field).getAsString().equals(key))
                    return object;
        return null;
    }

    /** An item's topics carry the counts that their topic resource gives, as the API embeds them. */
    private void addTopicCounts(JsonObject item) {
        for (JsonElement topic : item.has("topics") ? item.getAsJsonArray("topics") : new JsonArray()) {
            JsonObject resource = find(resources.get("topic"), topic.getAsJsonObject().get("id").getAsString());
            for (String count : new String[]{"daily_count", "recent_count", "item_count"})
                if (resource != null && resource.has(count) && !topic.getAsJsonObject().has(count))
                    topic.getAsJsonObject().add(count, resource.get(count));
        }
    }

    private static void addResourceUri(String resource, JsonObject object) {
        if (!object.has("resource_uri") && object.has("id"))
            object.addProperty("resource_uri", "/api/v1/" + resource + "/" + object.get("id").getAsString() + "/");
    }

    // ---- HTTP and JSON plumbing ----

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), UTF_8)) {
            JsonElement body = new JsonParser().parse(in);
            if (!body.isJsonObject())
                throw new IllegalArgumentException("the body is not a JSON object");
            return body.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new IllegalArgumentException("malformed JSON body");
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(withMediaUrls(json)).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendHtml(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        send(exchange, status, error);
    }

    /** A copy in which the data's "/media/..." and "/ad/..." paths are URLs on this server, as the API gives them. */
    private JsonElement withMediaUrls(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
                && (json.getAsString().startsWith("/media/") || json.getAsString().startsWith("/ad/")))
            return new JsonPrimitive("https://" + getHost() + json.getAsString());
        if (json.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement each : json.getAsJsonArray())
                copy.add(withMediaUrls(each));
            return copy;
        }
        if (json.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> member : json.getAsJsonObject().entrySet())
                copy.add(member.getKey(), withMediaUrls(member.getValue()));
            return copy;
        }
        return json;
    }

    /** A web page of the site, from the data directory. */
    private void sendPage(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(dataDir, name).toPath());
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A PNG of the given size in one colour picked from the name. */
    private static void sendPng(HttpExchange exchange, String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (!pair.isEmpty())
                query.put(URLDecoder.decode(keyValue[0], UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
        }
        return query;
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put(key, value);
        return query;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        if (!query.containsKey(name))
            return fallback;
        if (!isNumber(query.get(name)))
            throw new IllegalArgumentException(name + " must be a number");
        return Integer.parseInt(query.get(name));
    }

    private static boolean isNumber(String text) {
        return text.matches("-?\\d+(\\.\\d+)?");
    }

    private static boolean isNumber(JsonObject object, String field) {
        return object.has(field) && object.get(field).isJsonPrimitive() && object.get(field).getAsJsonPrimitive().isNumber();
    }

    private static JsonElement read(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), UTF_8)) {
            return new JsonParser().parse(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static String readText(File file) {
        try {
            return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static List<JsonObject> readList(File file) {
        List<JsonObject> list = new ArrayList<>();
        if (file.exists())
            for (JsonElement element : read(file).getAsJsonArray())
                list.add(element.getAsJsonObject());
        return list;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("stubs/server/data"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getHost());
        Thread.currentThread().join();
    }
}
