package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's feed server, which these machines can't reach. It runs in the test JVM on
 * 127.0.0.1 and answers any host name, as the app reaches it through the JVM's http.proxyHost and
 * http.proxyPort (see {@link #useAsProxy()}), so no URL in the app changes. Its data is feed.xml
 * beside it; every answer is computed from the query: /rss/m/a/j4.asp (feeds, 12 items a page with
 * an absolute nextpage link, categories and search), /pics/GUID.png and /thumbs/GUID.png (a small
 * PNG it draws) and /videos/GUID.mp4 (a small clip).
 */
public class FeedServer {
    static final int PAGE = 12;
    private final HttpServer server;
    private final List<Map<String, String>> categories = new ArrayList<>();
    private final List<Map<String, String>> items = new ArrayList<>();

    public FeedServer() throws Exception {
        Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(FeedServer.class.getResourceAsStream("feed.xml"));
        NodeList cats = data.getElementsByTagName("category");
        for (int i = 0; i < cats.getLength(); i++) {
            categories.add(attributes((Element) cats.item(i)));
        }
        NodeList all = data.getElementsByTagName("item");
        for (int i = 0; i < all.getLength(); i++) {
            Map<String, String> item = attributes((Element) all.item(i));
            item.put("text", html(all.item(i)));
            items.add(item);
        }
        items.sort(Comparator.comparingInt((Map<String, String> item) -> Integer.parseInt(item.get("guid"))).reversed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy at this server, so the app's feed hosts reach it. */
    public FeedServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/rss/m/a/j4.asp")) {
                String query = exchange.getRequestURI().getRawQuery();
                send(exchange, 200, "text/xml; charset=utf-8",
                        feed(host, path, query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/(pics|thumbs)/\\d+\\.png")) {
                send(exchange, 200, "image/png", picture(path.replaceAll("\\D", "")));
            } else if (path.matches("/videos/\\d+\\.mp4")) {
                try (InputStream clip = FeedServer.class.getResourceAsStream("clip.mp4")) {
                    send(exchange, 200, "video/mp4", clip.readAllBytes());
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String feed(String host, String path, String rawQuery) {
        Map<String, String> q = query(rawQuery);
        String ctype = q.getOrDefault("ctype", "");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss><channel>\n");
        if (ctype.equals("cat") || (ctype.equals("search") && !q.get("type").equals("video"))) {
            for (Map<String, String> category : categories) {
                if (ctype.equals("cat") ? inCategoryList(category, q) : found(category, q)) {
                    xml.append("<item><title>").append(escape(category.get("title"))).append("</title><url>")
                            .append(escape(feedUrl(host, category))).append("</url><views>")
                            .append(category.get("views")).append("</views><parent>")
                            .append(escape(category.get("parent"))).append("</parent></item>\n");
                }
            }
        } else if (ctype.equals("search")) {
            for (Map<String, String> item : items) {
                if (kind(item).equals("video") && contains(item.get("title"), q.get("q"))) {
                    xml.append(item(host, item));
                }
            }
        } else {
            List<Map<String, String>> matches = new ArrayList<>();
            for (Map<String, String> item : items) {
                if (inFeed(item, ctype, q)) {
                    matches.add(item);
                }
            }
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            int from = Math.min((page - 1) * PAGE, matches.size());
            int to = Math.min(from + PAGE, matches.size());
            for (Map<String, String> item : matches.subList(from, to)) {
                xml.append(item(host, item));
            }
            String next = to < matches.size()
                    ? host + path + "?" + rawQuery.replaceAll("&?page=\\d+", "") + "&page=" + (page + 1) : "";
            xml.append("<nextpage>").append(escape(next)).append("</nextpage>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private boolean inFeed(Map<String, String> item, String ctype, Map<String, String> q) {
        Map<String, String> category = category(item);
        if (!category.get("kind").equals(ctype)) {
            return false;
        }
        if (q.containsKey("catid")) {
            return category.get("id").equals(q.get("catid"));
        }
        return ctype.equals("sms") ? category.get("parent").equals(q.get("parent")) : true;
    }

    private boolean inCategoryList(Map<String, String> category, Map<String, String> q) {
        if (q.containsKey("subcat")) {
            return category.get("kind").equals("sms") && category.get("parent").equals("clean")
                    && category.get("group").equalsIgnoreCase(q.get("subcat"));
        }
        String parent = q.getOrDefault("parent", "");
        return parent.equals("restricted") ? category.get("parent").equals("restricted") : category.get("kind").equals(parent);
    }

    private boolean found(Map<String, String> category, Map<String, String> q) {
        return category.get("kind").equals(q.get("type")) && category.get("parent").equals(q.get("parent"))
                && contains(category.get("title"), q.get("q"));
    }

    private String item(String host, Map<String, String> item) {
        Map<String, String> category = category(item);
        String guid = item.get("guid");
        boolean video = kind(item).equals("video");
        return "<item catname=\"" + escape(category.get("title")) + "\" caturl=\"" + escape(feedUrl(host, category)) + "\">"
                + "<guid>" + guid + "</guid>"
                + "<title>" + escape(item.getOrDefault("title", category.get("title"))) + "</title>"
                + "<title1>" + escape(category.get("title")) + "</title1>"
                + "<description><![CDATA[" + item.get("text") + "]]></description>"
                + "<picsms>" + ("yes".equals(item.get("picture")) ? host + "/pics/" + guid + ".png" : "") + "</picsms>"
                + "<url>" + host + "/" + kind(item) + "/" + guid + "</url>"
                + "<image>" + (video ? host + "/thumbs/" + guid + ".png" : "") + "</image>"
                + "<time>" + item.getOrDefault("time", "") + "</time>"
                + "<video_type>" + (video ? "mp4" : "") + "</video_type>"
                + "<video_file>" + (video ? host + "/videos/" + guid + ".mp4" : "") + "</video_file>"
                + "<author>" + escape(category.get("title")) + "</author>"
                + "</item>\n";
    }

    private Map<String, String> category(Map<String, String> item) {
        for (Map<String, String> category : categories) {
            if (category.get("id").equals(item.get("category"))) {
                return category;
            }
        }
        throw new IllegalStateException("no category " + item.get("category"));
    }

    private String kind(Map<String, String> item) {
        return category(item).get("kind");
    }

    private static String feedUrl(String host, Map<String, String> category) {
        return host + "/rss/m/a/j4.asp?ctype=" + category.get("kind") + "&catid=" + category.get("id");
    }

    private static boolean contains(String text, String query) {
        return text.toLowerCase().contains(query.toLowerCase());
    }

    private static byte[] picture(String guid) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((Integer.parseInt(guid) % 12) / 12f, 0.6f, 0.9f));
        g.fillRect(0, 0, 120, 80);
        g.setColor(Color.BLACK);
        g.drawString(guid, 40, 45);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static Map<String, String> attributes(Element element) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            map.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        return map;
    }

    /** The element's content as HTML text; an empty element, such as the line breaks, is written as its opening tag. */
    private static String html(Node node) {
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                String tag = child.getNodeName();
                text.append(child.hasChildNodes() ? "<" + tag + ">" + html(child) + "</" + tag + ">" : "<" + tag + ">");
            } else {
                text.append(child.getTextContent());
            }
        }
        return text.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
