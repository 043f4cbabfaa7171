// The bird encyclopedia's stand-in: iNaturalist's taxa and Wikipedia's extracts and page images, the web services of
// the bird pages, a plain JDK HttpServer on a free loopback port (see README).
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers from what it is given: taxa (an id, a common name and the title of its Wikipedia article) and articles (a
 * language, a title, the extract of its introduction, and a picture made for it). It names its addresses in the
 * settings acmecam.inaturalist.url and acmecam.wikipedia.url (the language as %1$s).
 */
public final class BirdWeb {
    private static final Gson GSON = new Gson();
    // id -> taxon
    private static final Map<String, JsonObject> taxa = new LinkedHashMap<>();
    // language / normalised title -> article
    private static final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private BirdWeb() {
    }

    /** Starts the stand-in once and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("bird encyclopedia cannot listen", e);
            }
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "bird-web");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", BirdWeb::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("acmecam.inaturalist.url", baseUrl + "/inaturalist");
            System.setProperty("acmecam.wikipedia.url", baseUrl + "/wikipedia/%1$s");
        }
        return baseUrl;
    }

    static synchronized void reset() {
        taxa.clear();
        articles.clear();
    }

    /** iNaturalist knows a taxon: its common name and the title of its English Wikipedia article. */
    public static synchronized void addTaxon(String id, String commonName, String wikiTitle) {
        JsonObject taxon = new JsonObject();
        taxon.addProperty("id", Integer.parseInt(id));
        taxon.addProperty("preferred_common_name", commonName);
        taxon.addProperty("wikipedia_url", start() + "/wikipedia/en/wiki/" + wikiTitle.replace(' ', '_'));
        taxa.put(id, taxon);
    }

    /** Wikipedia holds an article in a language: the extract of its introduction; a picture is made for it. */
    public static synchronized void addArticle(String language, String title, String extract) {
        JsonObject article = new JsonObject();
        article.addProperty("pageid", articles.size() + 1);
        article.addProperty("title", title.replace('_', ' '));
        article.addProperty("extract", extract);
        String picture = "/wikipedia/" + language + "/images/" + (articles.size() + 1) + ".png";
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("source", start() + picture);
        article.add("thumbnail", thumbnail);
        articles.put(language + "/" + key(title), article);
    }

    // Titles match with either spaces or underscores, whatever the case
    private static String key(String title) {
        return title.replace('_', ' ').trim().toLowerCase(Locale.ROOT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (BirdWeb.class) {
            if (path.startsWith("/inaturalist/v1/taxa/")) {
                JsonArray results = new JsonArray();
                JsonObject taxon = taxa.get(path.substring("/inaturalist/v1/taxa/".length()));
                if (taxon != null) {
                    results.add(taxon);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("total_results", results.size());
                answer.add("results", results);
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/wikipedia/[^/]+/w/api.php")) {
                String language = path.split("/")[2];
                body = GSON.toJson(page(language, query.getOrDefault("titles", ""), query.getOrDefault("prop", "")))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/wikipedia/[^/]+/images/\\d+\\.png")) {
                type = "image/png";
                body = VideoStore.picture(path);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The query answer for one title: its extract or its picture, or a missing page
    private static JsonObject page(String language, String title, String prop) {
        JsonObject article = articles.get(language + "/" + key(title));
        JsonObject page = new JsonObject();
        if (article == null) {
            page.addProperty("title", title);
            page.addProperty("missing", "");
        } else {
            page.add("pageid", article.get("pageid"));
            page.add("title", article.get("title"));
            page.add(prop.equals("pageimages") ? "thumbnail" : "extract",
                    article.get(prop.equals("pageimages") ? "thumbnail" : "extract"));
        }
        JsonObject pages = new JsonObject();
        pages.add(article == null ? "-1" : article.get("pageid").getAsString(), page);
        JsonObject queryAnswer = new JsonObject();
        queryAnswer.add("pages", pages);
        JsonObject answer = new JsonObject();
        answer.addProperty("batchcomplete", "");
        answer.add("query", queryAnswer);
        return answer;
    }
}
