// Stand-in for the app's online services on 127.0.0.1, over one small catalog; not the real
// servers.
package standin;

import android.os.Looper;

import app.config.ServerConfig;
import app.crypto.Decryptor;
import app.stream.UrlConstants;

import com.bririnex.Constants;
import com.music.sources.archive.ArchiveSearch;
import com.music.sources.ccmixter.CcmixterSearch;
import com.nodeapi.server.NodeApi;
import com.server.config.remote.ConfigProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's stand-in for the app's online services, on 127.0.0.1, over one small catalog. Every
 * answer is computed from the catalog and the request: a search lists the songs in whose title,
 * artist and genre every word of the query starts a word. Paths: /watch, /find (search page),
 * /api/pool/search (ccMixter), /advancedsearch.php, /metadata/ID, /download/ID/FILE
 * (archive.org), /search /info /url (the Node API), /stream (stream link; encrypted when a key is
 * sent), /complete/search (suggestions), /config, /list (entries to hide), /script.js.
 */
public final class StandInServer {
    /**
     * id, title, artist, genre, duration, flag: "noaudio" for an upload without a file, "listed"
     * for one on the list that hides entries.
     */
    public static final String[][] CATALOG = {
            {"wave01", "Summer Waves", "Ana Sol", "pop music", "3:05", ""},
            {"road02", "Blue Road: Live", "The Rails", "rock music", "4:02", ""},
            {"rain03", "Rain/Shine", "Mira Lake", "folk music", "2:47", "noaudio"},
            {"night04", "Night Train", "The Rails", "rock music", "1:01", "listed"},
    };

    /** The remote config served at /config; point() fills the search settings. */
    public static JSONObject config = new JSONObject();

    private static HttpServer server;
    private static String base;

    private StandInServer() {
    }

    /** Starts the server once and returns its base URL, http://127.0.0.1:PORT. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    /** Starts the server and points the app's address fields at it; returns the base URL. */
    public static String point() throws Exception {
        start();
        int port = server.getAddress().getPort();
        UrlConstants.watchUrlPrefix = base + "/watch?v=";
        CcmixterSearch.baseUrl = base;
        ArchiveSearch.baseUrl = base;
        NodeApi.port = port;
        ServerConfig.baseUrl = "http://localhost:" + port + "/stream?id=";
        ConfigProvider.configUrl = base + "/config";
        com.brivimex.niceappmusic.core.home.search.SearchFragment.suggestionUrl = base + "/complete/search";
        Constants.searchUrl = base + "/find?text=";
        Constants.listSelector = "ul.hits";
        Constants.channelSelectorPrefix = "div[data-owner^=\"";
        Constants.channelSelectorSuffix = "own-";
        Constants.videoListUrl = base + "/script.js";
        Constants.sourceUrl = base + "/list";
        Constants.secondaryKey = base + "/list";
        Constants.auxKey = base + "/list";
        return base;
    }

    /**
     * Serves this remote config and waits (10 s at most) until ConfigProvider holds it. A fetch
     * begun earlier, as the app started, may land late with the old one: then it is fetched again.
     */
    public static void serveConfig(JSONObject json) throws Exception {
        config = json;
        for (int i = 0; i < 1000 && !json.toString().equals(String.valueOf(ConfigProvider.getConfig())); i++) {
            if (i % 10 == 0) {
                ConfigProvider.init(null);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!json.toString().equals(String.valueOf(ConfigProvider.getConfig()))) {
            throw new AssertionError("the config was not fetched");
        }
    }

    /** Runs work on another thread while the main Looper keeps running; returns its result. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    /** DESede/CBC with the md5 of keyText, Base64: the form the app's decryptors read. */
    public static String encrypt(String plain, String keyText) throws Exception {
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("md5").digest(keyText.getBytes("utf-8")), 24);
        System.arraycopy(keyBytes, 0, keyBytes, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"), new IvParameterSpec(new byte[8]));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("utf-8")));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String type = "application/json; charset=UTF-8";
        Object body;
        int code = 200;
        try {
            if (path.equals("/watch")) {
                type = "text/html; charset=UTF-8";
                String[] s = song(q.get("v"));
                JSONObject player = new JSONObject();
                if (s == null || !hasAudio(s)) {
                    player.put("playabilityStatus", new JSONObject().put("status", "ERROR").put("reason", "Video unavailable"));
                } else {
                    player.put("videoDetails", new JSONObject().put("videoId", s[0]).put("title", s[1]))
                            .put("streamingData", new JSONObject().put("formats", new JSONArray()
                                    .put(new JSONObject().put("mimeType", "audio/wav").put("url", audio(s, "mp3")))));
                }
                body = "<html><body><script>var ytInitialPlayerResponse = " + player + ";</script></body></html>";
            } else if (path.equals("/find")) {
                type = "text/html; charset=UTF-8";
                StringBuilder html = new StringBuilder("<html><body><ul class=\"hits\">");
                for (String[] s : CATALOG) {
                    if (matches(s, q.get("text"))) {
                        html.append("<li><div data-owner=\"").append(channel(s)).append("\" data-channel-name=\"")
                                .append(s[2]).append("\" data-video-id=\"").append(s[0]).append("\" data-title=\"")
                                .append(s[1]).append("\" data-thumb=\"").append(base).append("/thumb/").append(s[0])
                                .append(".jpg\" data-duration=\"").append(s[4]).append("\"></div></li>");
                    }
                }
                body = html.append("</ul></body></html>");
            } else if (path.equals("/api/pool/search")) {
                JSONArray uploads = new JSONArray();
                for (String[] s : CATALOG) {
                    if (matches(s, q.get("query")) && uploads.length() < Integer.parseInt(q.get("limit"))) {
                        JSONArray files = new JSONArray();
                        if (hasAudio(s)) {
                            files.put(new JSONObject().put("file_name", s[0] + ".mp3").put("download_url", audio(s, "mp3")));
                        }
                        uploads.put(new JSONObject().put("upload_name", s[1]).put("user_name", s[2])
                                .put("license_name", "Attribution (3.0)").put("files", files));
                    }
                }
                body = uploads;
            } else if (path.equals("/advancedsearch.php")) {
                // Drops mediatype:(audio) and each standalone AND, then matches what is left as
                // plain words, and numFound below is only the count of matches with no paging;
                // archive.org's advancedsearch parses field query syntax and pages its results by
                // rows and page.
                String terms = q.get("q").replace("mediatype:(audio)", "").replaceAll("\\bAND\\b", "");
                JSONArray docs = new JSONArray();
                for (String[] s : CATALOG) {
                    if (matches(s, terms)) {
                        docs.put(new JSONObject().put("identifier", s[0]).put("title", s[1]).put("mediatype", "audio"));
                    }
                }
                body = new JSONObject().put("response", new JSONObject().put("numFound", docs.length()).put("docs", docs));
            } else if (path.startsWith("/metadata/")) {
                String[] s = song(path.substring("/metadata/".length()));
                JSONArray files = new JSONArray().put(new JSONObject().put("name", "cover.jpg"));
                if (s != null && hasAudio(s)) {
                    files.put(new JSONObject().put("name", s[0] + ".mp3"))
                            .put(new JSONObject().put("name", s[0] + " master.mp3").put("private", "true"));
                }
                body = s == null ? new JSONObject() : new JSONObject().put("files", files);
            } else if (path.startsWith("/download/")) {
                String[] s = song(path.split("/")[2]);
                if (s == null || !hasAudio(s)) {
                    throw new IllegalArgumentException(path);
                }
                type = "audio/wav";
                body = wav();
            } else if (path.equals("/search") || path.equals("/info")) {
                JSONArray list = new JSONArray();
                for (String[] s : CATALOG) {
                    if (matches(s, q.get("keywords"))) {
                        JSONObject o = new JSONObject().put("id", s[0]).put("name", s[1])
                                .put("artists", new JSONArray().put(new JSONObject().put("name", s[2])))
                                .put("album", new JSONObject().put("name", s[3]).put("coverSmall", base + "/thumb/" + s[0] + ".jpg"));
                        list.put(path.equals("/info") && hasAudio(s) ? o.put("file", audio(s, "mp3")) : o);
                    }
                }
                body = new JSONObject().put("songList", list);
            } else if (path.equals("/url")) {
                String[] s = song(q.get("id"));
                body = s == null || !hasAudio(s) ? new JSONObject() : new JSONObject().put("url", audio(s, "mp3"));
            } else if (path.equals("/stream")) {
                type = "text/plain; charset=UTF-8";
                String[] s = song(q.get("id"));
                if (s == null || !hasAudio(s)) {
                    throw new IllegalArgumentException(path);
                }
                String url = audio(s, "m4a".equals(q.get("filetype")) ? "m4a" : "mp3");
                body = q.containsKey("key") ? encrypt(url, Decryptor.keyPart1 + Decryptor.keyPart2 + Decryptor.keyPart3) : url;
            } else if (path.equals("/complete/search")) {
                type = "text/javascript; charset=UTF-8";
                Set<String> words = new LinkedHashSet<>();
                for (String[] s : CATALOG) {
                    for (int i = 1; i < 3; i++) {
                        if ((" " + s[i].toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ")).contains(" " + q.get("q").toLowerCase())) {
                            words.add(s[i]);
                        }
                    }
                }
                body = new JSONArray().put(q.get("q")).put(new JSONArray(words));
            } else if (path.equals("/config")) {
                body = config;
            } else if (path.equals("/list")) {
                JSONArray list = new JSONArray();
                for (String[] s : CATALOG) {
                    if (s[5].equals("listed")) {
                        list.put(new JSONObject().put("vd_id", s[0]).put("vd_name", "").put("upload_user", ""));
                    }
                }
                body = list;
            } else if (path.equals("/script.js")) {
                type = "application/javascript; charset=UTF-8";
                body = "var catalogSize = " + CATALOG.length + ";";
            } else {
                throw new IllegalArgumentException(path);
            }
        } catch (Exception e) {
            code = 404;
            type = "text/plain; charset=UTF-8";
            body = "not found: " + path;
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every word of the query starts a word of the song's title, artist or genre (any case). */
    private static boolean matches(String[] s, String query) {
        String text = " " + (s[1] + " " + s[2] + " " + s[3]).toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ");
        for (String word : (query == null ? "" : query).toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (!text.contains(" " + word)) {
                return false;
            }
        }
        return true;
    }

    private static String[] song(String id) {
        for (String[] s : CATALOG) {
            if (s[0].equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static boolean hasAudio(String[] s) {
        return !s[5].equals("noaudio");
    }

    private static String channel(String[] s) {
        return "own-" + s[2].toLowerCase().replace(" ", "");
    }

    /** Where the song's audio file is served. */
    public static String audio(String[] s, String extension) {
        return base + "/download/" + s[0] + "/" + s[0] + "." + extension;
    }

    /** A short silent WAV file, the audio of every song. */
    private static byte[] wav() {
        byte[] wav = new byte[44 + 800];
        byte[] text = "RIFF\0\0\0\0WAVEfmt \20\0\0\0\1\0\1\0\100\37\0\0\100\37\0\0\1\0\10\0data".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(text, 0, wav, 0, text.length);
        for (int i = 0; i < 4; i++) {
            wav[4 + i] = (byte) ((36 + 800) >> (8 * i));
            wav[40 + i] = (byte) (800 >> (8 * i));
        }
        Arrays.fill(wav, 44, wav.length, (byte) 128);
        return wav;
    }
}
