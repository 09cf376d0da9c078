// Stand-in for the shop's HTTP API (stubs/server): not the shop's backend, a small loopback server on the JDK alone.
// It answers the paths in stubs/server/data/routes.json from the seed files beside it, in the envelope that
// app.http.HttpApiClient parses: {"code":"200","message":"...","data":...}; failures are code "500" with a message.
// Start: java stubs/server/src/Server.java [port]   (port default: from -Dbcfa.server, else 18080)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    static String base;
    static Path dataDir;
    static Map<String, Object> routes;
    static final Map<String, List<Object>> lists = new LinkedHashMap<>();
    static Map<String, Object> objects;
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Object> tokens = new HashMap<>();
    static final Random random = new Random();
    /** Files sent in a multipart part (an upload), served back under img/ by their given name. */
    static final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    static Map<String, Object> currentUser; // the signed-in user of the request being answered (answers are serialized)

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String setting = System.getProperty("bcfa.server", "http://127.0.0.1:18080/");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(setting).getPort();
        if (port <= 0) port = 80;
        base = "http://127.0.0.1:" + port + "/";
        dataDir = Path.of(args.length > 1 ? args[1] : System.getProperty("bcfa.server.data", "stubs/server/data"));
        load();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("server listening on " + base);
    }

    @SuppressWarnings("unchecked")
    static void load() throws IOException {
        try (var files = Files.list(dataDir)) {
            for (Path p : files.sorted().toList()) {
                String name = p.getFileName().toString();
                if (!name.endsWith(".json")) continue;
                Object v = Json.parse(Files.readString(p));
                name = name.substring(0, name.length() - 5);
                if (name.equals("routes")) routes = (Map<String, Object>) v;
                else if (name.equals("objects")) objects = (Map<String, Object>) v;
                else lists.put(name, (List<Object>) v);
            }
        }
        // a seed user may carry a token, so that a run can start signed in
        for (Object u : list("users")) if (((Map<String, Object>) u).get("token") instanceof String t) tokens.put(t, u);
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim();
        path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        try {
            if (path.startsWith("img/") && path.endsWith(".json") && objects.containsKey(path.substring(4, path.length() - 5))) {
                // a data file the app downloads beside its images (img/address.json: the region table)
                send(ex, 200, "application/json; charset=utf-8", Json.write(resolve(objects.get(path.substring(4, path.length() - 5)))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("img/")) {
                byte[] uploaded = uploads.get(path.substring(4));
                send(ex, 200, "image/png", uploaded != null ? uploaded : png(path.substring(4)));
                return;
            }
            if (path.equals("h5") || path.startsWith("h5/")) {
                // H5 pages: files under stubs/server/h5 (beside the data folder, index.html for the folder); any other
                // page is a plain stand-in page
                Path file = dataDir.resolveSibling("h5").resolve(path.equals("h5") ? "index.html" : path.substring(3)).normalize();
                if (file.startsWith(dataDir.resolveSibling("h5")) && Files.isRegularFile(file)) {
                    send(ex, 200, path.endsWith(".js") ? "text/javascript" : "text/html; charset=utf-8", Files.readAllBytes(file));
                } else {
                    String q = ex.getRequestURI().getRawQuery();
                    send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>"
                            + path + "</h3><p>" + (q == null ? "" : q.replace("<", "&lt;")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("download/")) {
                send(ex, 200, "application/octet-stream", ("stand-in file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> params = params(ex);
            Object data;
            String message = "success";
            synchronized (Server.class) {
                data = answer(path, params, ex.getRequestHeaders().getFirst("token"));
            }
            if (data instanceof Fail f) {
                reply(ex, f.code, f.message, null);
                return;
            }
            reply(ex, "200", message, data);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, "500", "服务器错误: " + e.getMessage(), null);
        }
    }

    static void reply(HttpExchange ex, String code, String message, Object data) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("msg", message);
        env.put("data", resolve(data));
        send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string, then the body: a JSON object, a form, or multipart (whose text parts are taken). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String returnGoodsId = ex.getRequestHeaders().getFirst("returnGoodsId"); // the after-sale progress sends its id as a header
        if (returnGoodsId != null) p.put("returnGoodsId", returnGoodsId);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.contains("multipart/")) {
            // read byte for byte: a text part is UTF-8, a file part is kept (uploads) and named by its key there
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(; filename=\"[^\"]*\")?\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL).matcher(new String(raw, StandardCharsets.ISO_8859_1));
            while (m.find()) {
                byte[] part = m.group(3).getBytes(StandardCharsets.ISO_8859_1);
                String name = "upload" + random.nextInt(1000000) + ".png";
                if (m.group(2) != null) uploads.put(name, part);
                p.put(m.group(1), m.group(2) != null ? name : new String(part, StandardCharsets.UTF_8));
            }
        } else if (body.startsWith("{")) {
            p.putAll((Map<String, Object>) Json.parse(body));
        } else if (body.startsWith("[")) {
            p.put("body", Json.parse(body));
        } else if (!body.isEmpty()) {
            form(body, p);
        }
        return p;
    }

    static void form(String s, Map<String, Object> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- routes

    record Fail(String code, String message) {
        Fail(String message) {
            this("500", message);
        }
    }

    @SuppressWarnings("unchecked")
    static Object answer(String path, Map<String, Object> params, String token) {
        Map<String, Object> spec = (Map<String, Object>) routes.get(path);
        if (spec == null) {
            // "a/b/*" routes take the rest of the path as the parameter "pathId"
            for (String key : routes.keySet()) {
                if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                    spec = (Map<String, Object>) routes.get(key);
                    params.put("pathId", path.substring(key.length() - 1));
                    break;
                }
                if (key.endsWith("/*") && path.equals(key.substring(0, key.length() - 2))) spec = (Map<String, Object>) routes.get(key);
            }
        }
        if (spec == null) return new Fail("未知接口: " + path);
        Map<String, Object> user = token == null ? null : (Map<String, Object>) tokens.get(token);
        currentUser = user;
        // "alt": [[param, spec], ...] — a path that two kinds of caller share; the first whose parameter is sent answers
        if (spec.get("alt") instanceof List<?> alts) {
            for (Object a : alts) {
                List<Object> pair = (List<Object>) a;
                if (params.get((String) pair.get(0)) != null) {
                    Map<String, Object> chosen = new LinkedHashMap<>((Map<String, Object>) pair.get(1));
                    chosen.put("name", spec.get("name"));
                    spec = chosen;
                    break;
                }
            }
        }
        if (Boolean.TRUE.equals(spec.get("login")) && user == null)
            return token == null || token.isEmpty() ? new Fail("请先登录") : new Fail("401", "登录已失效，请重新登录"); // a token this server never gave
        // "print": the route prints its tag and the request's fields (the push token bound, for example)
        if (spec.get("print") instanceof String tag) System.out.println(tag + " " + Json.write(params));
        if (spec.containsKey("fn")) {
            Object out = resolve(Handlers.call((String) spec.get("fn"), spec, params, user));
            // a token goes only to its own sign-in
            if (!Set.of("login", "tokenLogin", "bindPhone").contains(spec.get("fn"))) stripTokens(out);
            return out;
        }
        if (spec.containsKey("op")) return Ops.run(spec, params);
        if (spec.containsKey("obj")) return resolve(objects.get(spec.get("obj")));
        if (spec.containsKey("list")) return Ops.read(spec, params);
        return resolve(spec.get("data"));
    }

    static void stripTokens(Object v) {
        if (v instanceof Map<?, ?> m) {
            m.remove("token");
            m.values().forEach(Server::stripTokens);
        } else if (v instanceof List<?> l) l.forEach(Server::stripTokens);
    }

    // ---------------------------------------------------------------- data helpers

    static List<Object> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(o);
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    static double num(Object o) {
        if (o == null || str(o).isEmpty()) return 0;
        return o instanceof Number n ? n.doubleValue() : Double.parseDouble(str(o));
    }

    /** Copies a value, filling "{base}", "{ms+N}" (epoch millis N seconds from now) and "{time+N}" (date text). */
    @SuppressWarnings("unchecked")
    static Object resolve(Object v) {
        if (v instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (var e : ((Map<String, Object>) m).entrySet()) out.put(e.getKey(), resolve(e.getValue()));
            return out;
        }
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(resolve(o));
            return out;
        }
        if (v instanceof String s && s.indexOf('{') >= 0) {
            s = s.replace("{base}", base);
            Matcher m = Pattern.compile("\\{(ms|time|date)([+-]\\d+)?}").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                long t = System.currentTimeMillis() + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 1000);
                String r = switch (m.group(1)) {
                    case "ms" -> String.valueOf(t);
                    case "date" -> new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
                    default -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
                };
                m.appendReplacement(sb, r);
            }
            m.appendTail(sb);
            s = sb.toString();
            if (s.matches("\\d{13}") && ((String) v).startsWith("{ms")) return Long.parseLong(s);
            return s;
        }
        return v;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- images

    /** A solid-colour PNG; the colour comes from the name, the size from a "_WxH" suffix (default 300x300). */
    static byte[] png(String name) throws IOException {
        int w = 300, h = 300;
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})").matcher(name);
        if (m.find()) {
            w = Math.max(1, Math.min(1500, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(1500, Integer.parseInt(m.group(2))));
        }
        String stem = name.replaceAll("(_\\d+x\\d+)?\\.\\w+$", "");
        float hue = (stem.hashCode() & 0xffff) / 65536f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        // a captcha image shows its value, as a real captcha does
        Matcher cap = Pattern.compile("^captcha_(cap\\d+)").matcher(stem);
        if (cap.find() && smsCodes.get(cap.group(1)) != null) {
            g.setColor(Color.BLACK);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, h * 2 / 3));
            g.drawString(smsCodes.get(cap.group(1)), w / 8, h * 3 / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

/** Reads and generic changes of a seed list, as routes.json names them. */
class Ops {
    static final String[] PAGE_NUM = {"pageNum", "page", "pageNo", "pageno", "current", "pageIndex", "currentPage"};
    static final String[] PAGE_SIZE = {"pageSize", "size", "limit", "rows", "pageCount"};

    static String pick(Map<String, Object> params, String[] names) {
        for (String n : names) if (params.get(n) != null && Server.str(params.get(n)).matches("-?\\d+")) return Server.str(params.get(n));
        return null;
    }

    /** "param:field" or "name" (same on both sides). */
    static String[] pair(String spec) {
        int i = spec.indexOf(':');
        return i < 0 ? new String[]{spec, spec} : new String[]{spec.substring(0, i), spec.substring(i + 1)};
    }

    @SuppressWarnings("unchecked")
    static List<Object> matching(Map<String, Object> spec, Map<String, Object> params) {
        List<Object> items = new ArrayList<>(Server.list((String) spec.get("list")));
        Object filter = spec.get("filter");
        if (filter instanceof List<?> fl) {
            for (Object f : fl) {
                // "~param:field" is a soft filter: dropped when no seed item matches (e.g. a category the seed lacks)
                boolean soft = ((String) f).startsWith("~");
                String[] pf = pair(((String) f).substring(soft ? 1 : 0));
                Object want = params.get(pf[0]);
                if (want == null || Server.str(want).isEmpty()) continue;
                List<String> wanted = new ArrayList<>();
                if (want instanceof List<?> wl) for (Object w : wl) wanted.add(Server.str(w));
                else wanted.addAll(Arrays.asList(Server.str(want).split(",")));
                List<Object> kept = new ArrayList<>(items);
                kept.removeIf(it -> {
                    Object have = ((Map<String, Object>) it).get(pf[1]);
                    if (have instanceof String s && pf[1].matches("(?i).*(name|title|keyword).*")) return !s.contains(Server.str(want));
                    return !wanted.contains(Server.str(have));
                });
                if (!soft || !kept.isEmpty()) items = kept;
            }
        }
        // "after": "param:field" keeps the items newer than the parameter (e.g. the last message time a poll has seen)
        if (spec.get("after") instanceof String after && params.get(pair(after)[0]) != null) {
            String[] pf = pair(after);
            double since = Server.num(params.get(pf[0]));
            items.removeIf(it -> Server.num(((Map<String, Object>) it).get(pf[1])) <= since);
        }
        // "own": "field" keeps the signed-in user's items alone (my topics); "notOwn" leaves them out (a chat poll
        // echoes no one's message back)
        Object uid = Server.currentUser == null ? null : Server.currentUser.get("id");
        if (spec.get("own") instanceof String own) items.removeIf(it -> !Server.same(((Map<String, Object>) it).get(own), uid));
        if (spec.get("notOwn") instanceof String own) items.removeIf(it -> Server.same(((Map<String, Object>) it).get(own), uid));
        if (spec.get("where") instanceof Map<?, ?> where) {
            for (var e : ((Map<String, Object>) where).entrySet())
                items.removeIf(it -> !Server.same(((Map<String, Object>) it).get(e.getKey()), e.getValue()));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    static Object read(Map<String, Object> spec, Map<String, Object> params) {
        List<Object> items = matching(spec, params);
        if (spec.get("find") instanceof String find) {
            String[] pf = pair(find);
            Object want = pf[0].equals("pathId") || params.containsKey(pf[0]) ? params.get(pf[0]) : null;
            for (Object it : items) {
                if (want != null && !Server.same(((Map<String, Object>) it).get(pf[1]), want)) continue;
                Map<String, Object> one = (Map<String, Object>) Server.resolve(it);
                one.remove("token");
                if ("videos".equals(spec.get("list"))) viewer(one);
                return one;
            }
            return new Server.Fail("没有找到数据");
        }
        // "sort": {"param": "sortField", "order": "sortType", "fields": {"1": "volume", ...}} — sort by the field the
        // parameter names, ASC or DESC
        if (spec.get("sort") instanceof Map<?, ?> sort) {
            Object field = ((Map<String, Object>) sort.get("fields")).get(Server.str(params.get((String) sort.get("param"))));
            if (field != null) {
                Comparator<Object> by = Comparator.comparingDouble(o -> Server.num(((Map<String, Object>) o).get((String) field)));
                items.sort("DESC".equalsIgnoreCase(Server.str(params.get((String) sort.get("order")))) ? by.reversed() : by);
            }
        }
        int total = items.size();
        String pn = pick(params, PAGE_NUM), ps = pick(params, PAGE_SIZE);
        int num = 1, size = total;
        if (pn != null || ps != null) {
            num = pn == null ? 1 : Math.max(Integer.parseInt(pn), Boolean.TRUE.equals(spec.get("zeroBased")) ? 0 : 1);
            size = ps == null ? 10 : Math.max(1, Integer.parseInt(ps));
            if (Boolean.TRUE.equals(spec.get("zeroBased"))) num++;
            int from = Math.min(total, (num - 1) * size);
            items = items.subList(from, Math.min(total, from + size));
        }
        List<Object> page = (List<Object>) Server.resolve(items);
        for (Object o : page) if (o instanceof Map<?, ?> m) m.remove("token"); // a user's token is only for that user's sign-in
        if ("videos".equals(spec.getOrDefault("as", spec.get("list")))) page.forEach(o -> viewer((Map<String, Object>) o));
        if ("comments".equals(spec.get("list"))) page.forEach(o -> thread((Map<String, Object>) o));
        Object wrap = spec.get("wrap");
        if (wrap == null) return page;
        Map<String, Object> out = new LinkedHashMap<>();
        if (spec.get("extraObj") instanceof String name) out.putAll((Map<String, Object>) Server.resolve(Server.objects.get(name)));
        if (spec.get("extra") instanceof Map<?, ?> extra) out.putAll((Map<String, Object>) Server.resolve(extra));
        // "wrap" is a key or a list of keys (callers of one path that read the page under different names)
        for (Object key : wrap instanceof List<?> keys ? keys : List.of(wrap)) out.put((String) key, page);
        out.put("total", total);
        out.put("pageNum", num);
        out.put("pageSize", size);
        out.put("pages", size == 0 ? 0 : (total + size - 1) / size);
        out.put("hasNextPage", num * size < total);
        return out;
    }

    /** A video as the signed-in user sees it: whether they like it and follow its author. */
    static void viewer(Map<String, Object> v) {
        Map<String, Object> u = Server.currentUser;
        long uid = u == null ? 0 : (long) Server.num(u.get("id"));
        v.put("isLike", Handlers.isLiked(uid, v.get("id")) ? 1 : 0);
        v.put("isAttention", Handlers.followOf(uid, v.get("userId")) != null ? 1 : 0);
        v.put("follow", v.get("isAttention"));
        v.put("isOneself", Server.same(uid, v.get("userId")) ? 1 : 0);
    }

    /** A comment with its first reply and the count of all its replies, under the names the app reads (the rest load after that first one). */
    @SuppressWarnings("unchecked")
    static void thread(Map<String, Object> c) {
        List<Object> replies = new ArrayList<>();
        for (Object r : Server.list("replies")) if (Server.same(((Map<String, Object>) r).get("commentId"), c.get("id"))) replies.add(r);
        c.put("replyTotal", replies.size());
        c.put("dynamicCommentReplyResponses", Server.resolve(new ArrayList<>(replies.subList(0, Math.min(1, replies.size())))));
        c.put("type", 1);
        Map<String, Object> u = Server.currentUser;
        long uid = u == null ? 0 : (long) Server.num(u.get("id"));
        boolean liked = false;
        for (Object l : Server.list("likes"))
            if (Server.same(((Map<String, Object>) l).get("userId"), uid) && Server.same(((Map<String, Object>) l).get("commentId"), c.get("id"))) liked = true;
        c.put("isLikeComment", liked ? 1 : 0);
    }

    /**
     * Changes a list: "add" appends the request's fields over "defaults"; "update" merges them into the item whose
     * "key" matches; "set" puts "set" values and adds "inc" numbers on the matching items; "delete" drops them.
     * The key value may be a comma-separated list of ids.
     */
    @SuppressWarnings("unchecked")
    static Object run(Map<String, Object> spec, Map<String, Object> params) {
        List<Object> list = Server.list((String) spec.get("list"));
        String op = (String) spec.get("op");
        if (op.equals("save")) {
            // "save": an update when the key names an existing item, else an add
            String[] key = pair((String) spec.getOrDefault("key", "id"));
            boolean known = params.get(key[0]) != null && list.stream().anyMatch(it -> Server.same(((Map<String, Object>) it).get(key[1]), params.get(key[0])));
            op = known ? "update" : "add";
        }
        if (op.equals("add")) {
            Map<String, Object> item = new LinkedHashMap<>();
            if (spec.get("defaults") != null) item.putAll((Map<String, Object>) Server.resolve(spec.get("defaults")));
            params.forEach((k, v) -> { if (!k.equals("token")) item.put(k, v); });
            String idField = (String) spec.getOrDefault("id", "id");
            item.put(idField, nextId(list, idField));
            item.putIfAbsent("createTime", Server.now());
            if (spec.get("own") instanceof String own && Server.currentUser != null) item.put(own, Server.currentUser.get("id")); // its owner
            if (Boolean.TRUE.equals(spec.get("first"))) list.add(0, item);
            else list.add(item);
            unique(spec, list, item);
            // "ret":"id" answers the new id alone (callers that read the envelope's code)
            return "id".equals(spec.get("ret")) ? item.get(idField) : Server.resolve(item);
        }
        String[] key = pair((String) spec.getOrDefault("key", "id"));
        Object want = params.get(key[0]);
        if (want == null) return new Server.Fail("缺少参数 " + key[0]);
        List<String> ids = Arrays.asList(Server.str(want).split(","));
        List<Object> hit = new ArrayList<>();
        for (Object it : list) if (ids.contains(Server.str(((Map<String, Object>) it).get(key[1])))) hit.add(it);
        if (hit.isEmpty()) return new Server.Fail("没有找到数据");
        switch (op) {
            case "delete" -> list.removeAll(hit);
            case "update" -> {
                for (Object it : hit) params.forEach((k, v) -> { if (!k.equals(key[0]) && !k.equals("token")) ((Map<String, Object>) it).put(k, v); });
                unique(spec, list, (Map<String, Object>) hit.get(0));
            }
            case "set" -> {
                for (Object o : hit) {
                    Map<String, Object> it = (Map<String, Object>) o;
                    if (spec.get("set") instanceof Map<?, ?> set) it.putAll((Map<String, Object>) Server.resolve(set));
                    if (spec.get("inc") instanceof Map<?, ?> inc)
                        for (var e : ((Map<String, Object>) inc).entrySet()) it.put(e.getKey(), (long) (Server.num(it.get(e.getKey())) + Server.num(e.getValue())));
                    unique(spec, list, it);
                }
            }
            default -> { return new Server.Fail("unknown op " + op); }
        }
        return hit.size() == 1 && !op.equals("delete") ? Server.resolve(hit.get(0)) : null;
    }

    /** "unique": a flag field (e.g. isDefault) that only one item may hold: the changed item keeps it, the others lose it. */
    @SuppressWarnings("unchecked")
    static void unique(Map<String, Object> spec, List<Object> list, Map<String, Object> item) {
        if (!(spec.get("unique") instanceof String field)) return;
        if (!Server.same(item.get(field), 1) && !Server.same(item.get(field), true)) return;
        for (Object o : list) if (o != item) ((Map<String, Object>) o).put(field, 0);
    }

    @SuppressWarnings("unchecked")
    static long nextId(List<Object> list, String field) {
        long max = 0;
        for (Object o : list) {
            try {
                max = Math.max(max, (long) Server.num(((Map<String, Object>) o).get(field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }
}

/** A small JSON reader and writer (objects keep their key order). */
class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String s) {
        Json j = new Json(s);
        Object v = j.value();
        j.ws();
        if (j.i != s.length()) throw new IllegalArgumentException("JSON: trailing text at " + j.i);
        return v;
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private Object value() {
        ws();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            if (s.charAt(i) == '}') { i++; return m; }
            while (true) {
                ws();
                String k = string();
                ws();
                expect(':');
                m.put(k, value());
                ws();
                if (s.charAt(i++) == '}') return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (s.charAt(i) == ']') { i++; return l; }
            while (true) {
                l.add(value());
                ws();
                if (s.charAt(i++) == ']') return l;
            }
        }
        if (c == '"') return string();
        if (s.startsWith("true", i)) { i += 4; return true; }
        if (s.startsWith("false", i)) { i += 5; return false; }
        if (s.startsWith("null", i)) { i += 4; return null; }
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(start, i);
        if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
        return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }

    private void expect(char c) {
        if (s.charAt(i++) != c) throw new IllegalArgumentException("JSON: expected " + c + " at " + (i - 1));
    }

    private String string() {
        expect('"');
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = s.charAt(i++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(i++);
            switch (e) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                default -> b.append(e);
            }
        }
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    static void write(Object v, StringBuilder b) {
        if (v == null) b.append("null");
        else if (v instanceof String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"' -> b.append("\\\"");
                    case '\\' -> b.append("\\\\");
                    case '\n' -> b.append("\\n");
                    case '\r' -> b.append("\\r");
                    case '\t' -> b.append("\\t");
                    default -> { if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c); }
                }
            }
            b.append('"');
        } else if (v instanceof Double d) b.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf(d.longValue()) : String.valueOf(d));
        else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else if (v instanceof Map<?, ?> m) {
            b.append('{');
            boolean first = true;
            for (var e : ((Map<String, Object>) m).entrySet()) {
                if (!first) b.append(',');
                first = false;
                write(e.getKey(), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (v instanceof List<?> l) {
            b.append('[');
            for (int k = 0; k < l.size(); k++) {
                if (k > 0) b.append(',');
                write(l.get(k), b);
            }
            b.append(']');
        } else write(String.valueOf(v), b);
    }
}

/** Handlers for the paths whose change is more than one generic list op (routes.json names them by "fn"). */
@SuppressWarnings("unchecked")
class Handlers {
    static Object call(String fn, Map<String, Object> spec, Map<String, Object> p, Map<String, Object> user) {
        long uid = user == null ? 0 : (long) Server.num(user.get("id"));
        if (fn.startsWith("messages.")) return Messages.call(fn, p, uid);
        if (fn.startsWith("promo.")) return Promo.call(fn, spec, p, user); // promotions
        if (fn.startsWith("global.")) return Global.call(spec, p); // the cross-border mall
        switch (fn) {
            case "fail":
                return new Server.Fail((String) spec.get("message"));
            case "captcha": {
                // The image is a plain placeholder; the value is printed like the SMS code.
                String key = "cap" + Server.random.nextInt(1_000_000), value = String.valueOf(1000 + Server.random.nextInt(9000));
                Server.smsCodes.put(key, value);
                System.out.println("CAPTCHA " + key + " " + value);
                return map("key", key, "image", Server.base + "img/captcha_" + key + "_160x60.png");
            }
            case "sendCode": {
                String phone = phone(p);
                if (phone == null || !phone.matches("1\\d{10}")) return new Server.Fail("请填写正确的手机号码");
                // a key stays good until it is answered right (or the screen draws a new image, with a key of its own)
                if (p.get("captchaKey") != null && !Server.same(Server.smsCodes.get(Server.str(p.get("captchaKey"))), p.get("captchaValue")))
                    return new Server.Fail("图形验证码错误");
                Server.smsCodes.remove(Server.str(p.get("captchaKey")));
                String code = String.format("%06d", Server.random.nextInt(1_000_000));
                Server.smsCodes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return null;
            }
            case "login": {
                String phone = phone(p);
                if (!codeMatches(phone, p)) return new Server.Fail("验证码错误");
                Map<String, Object> u = find("users", "tel", phone);
                if (u == null) {
                    u = (Map<String, Object>) Server.resolve(Server.objects.get("newUser"));
                    u.put("id", Ops.nextId(Server.list("users"), "id"));
                    u.put("userId", u.get("id"));
                    u.put("tel", phone);
                    u.put("account", phone);
                    u.put("nickname", "用户" + phone.substring(7));
                    u.put("registerTime", Server.now());
                    Server.list("users").add(u);
                }
                return signIn(u);
            }
            case "bindPhone": {
                String phone = phone(p);
                if (!codeMatches(phone, p)) return new Server.Fail("验证码错误");
                user.put("tel", phone);
                user.put("account", phone);
                return signIn(user);
            }
            case "tokenLogin":
                return user == null ? new Server.Fail("登录已失效，请重新登录") : signIn(user);
            case "logout":
                Server.tokens.values().removeIf(u -> u == user);
                return null;
            case "user": {
                Object id = Ops.pick(p, new String[]{"userId", "id", "authorId"});
                if (Server.same(id, 0)) id = null;
                Map<String, Object> u = id == null ? user : find("users", "id", id);
                if (u == null) return new Server.Fail(id == null ? "请先登录" : "用户不存在");
                Map<String, Object> out = new LinkedHashMap<>(u);
                out.remove("token");
                out.put("isAttention", user != null && followOf(uid, u.get("id")) != null ? 1 : 0);
                out.put("follow", count("follows", "userId", u.get("id")));
                out.put("fans", count("follows", "attentionId", u.get("id")));
                out.put("dynamicSum", count("videos", "userId", u.get("id")));
                long friends = 0;
                for (Object f : matching("follows", "userId", u.get("id"))) if (followOf(((Map<String, Object>) f).get("attentionId"), u.get("id")) != null) friends++;
                out.put("friendNum", friends);
                out.put("list", page(matching("videos", "userId", u.get("id")), new HashMap<>(), null, "videos"));
                out.put("dynamicList", out.get("list"));
                out.put("waitDynamic", 0);
                return out;
            }
            case "cancelHelp": {
                // a cancelled price cut starts anew when it is opened again: all its helpers still to come, a fresh day
                Map<String, Object> a = find("helpActivities", "id", first(p, "activityId", "id"));
                if (a == null) return new Server.Fail("活动不存在");
                a.put("residueDegree", a.get("inviteNum"));
                a.put("endTime", "{ms+86400}");
                return null;
            }
            case "editMe":
                p.forEach((k, v) -> { if (!k.equals("id") && !k.equals("token")) user.put(k, v); });
                return user;
            case "upload":
                // the file sent is served back at its url
                return Server.uploads.containsKey(Server.str(p.get("file"))) ? map("url", Server.base + "img/" + p.get("file"), "status", 1) : new Server.Fail("请选择文件");
            case "sysConfig": {
                Object key = spec.containsKey("key") ? spec.get("key") : Handlers.first(p, "key", "paramKey", "configKey", "pathId");
                Map<String, Object> c = find("config", "paramKey", key);
                if (Boolean.TRUE.equals(spec.get("value"))) return c == null ? null : c.get("paramValue");
                return c != null ? Server.resolve(c) : map("paramKey", Server.str(key), "paramValue", null);
            }
            case "doTask": {
                Object type = spec.containsKey("taskType") ? spec.get("taskType") : first(p, "taskType", "type");
                Map<String, Object> t = find("tasks", "taskType", type);
                long add = t == null ? 5 : (long) Server.num(t.get("score"));
                if (t != null) { t.put("status", 1); t.put("statusDesc", "已完成"); }
                if (Server.same(type, 1)) {
                    List<Object> days = Server.list("signDays");
                    if (!days.isEmpty() && Server.same(((Map<String, Object>) days.get(0)).get("todayIsSign"), 1)) return new Server.Fail("今日已签到");
                    // signing in marks today, and the first day not yet signed
                    boolean marked = false;
                    for (Object o : Server.list("signDays")) {
                        Map<String, Object> d = (Map<String, Object>) o;
                        if (!marked && !Server.same(d.get("isSign"), 1) && !Server.same(d.get("todayIsSign"), 1)) { d.put("isSign", 1); marked = true; }
                        d.put("todayIsSign", 1);
                    }
                }
                if (user == null) return map("addScore", 0, "score", 0);
                Map<String, Object> pack = (Map<String, Object>) Server.objects.get("redPack");
                double red = t == null ? 0 : Server.num(t.get("redPack"));
                if (red > 0) for (String k : new String[]{"todayReceiveAmount", "redPacketDeductionAmount"}) pack.put(k, money(Server.num(pack.get(k)) + red));
                user.put("score", (long) Server.num(user.get("score")) + add);
                user.put("totalScore", (long) Server.num(user.get("totalScore")) + add);
                Map<String, Object> rec = map("id", Ops.nextId(Server.list("scores"), "id"), "score", add, "changeScore", add, "type", 1,
                        "remark", t == null ? "任务奖励" : t.get("taskName"), "title", t == null ? "任务奖励" : t.get("taskName"), "createTime", Server.now());
                Server.list("scores").add(0, rec);
                return map("addScore", add, "changeScore", add, "changeConsumAmount", money(red), "score", user.get("score"), "totalScore", user.get("totalScore"),
                        "taskType", type, "status", 1, "todayReceiveAmount", pack.get("todayReceiveAmount"), "redPacketDeductionAmount", pack.get("redPacketDeductionAmount"));
            }
            case "credit": {
                double money = Server.num(first(p, "money", "amount"));
                user.put("money", Server.num(user.get("money")) + money);
                flow(money > 0 ? "红包领取" : "扣减", money);
                return map("money", user.get("money"), "status", 1);
            }
            case "ids": {
                List<Object> ids = new ArrayList<>();
                for (Object o : Server.list((String) spec.get("list"))) ids.add(((Map<String, Object>) o).get("id"));
                return map("ids", ids);
            }
            case "followFeed": {
                List<Object> vids = new ArrayList<>();
                for (Object o : Server.list("videos")) if (user == null || followOf(uid, ((Map<String, Object>) o).get("userId")) != null) vids.add(o);
                // the video opened from the feed (dynamicId) leads the list: the detail takes the first answer to be it
                vids.sort(Comparator.comparing(o -> !Server.same(((Map<String, Object>) o).get("id"), p.get("dynamicId"))));
                return page(vids, p, "dynamicList", "videos");
            }
            case "likedVideos": {
                List<Object> vids = new ArrayList<>();
                for (Object o : Server.list("videos")) if (isLiked(uid, ((Map<String, Object>) o).get("id"))) vids.add(o);
                return page(vids, p, "dynamicList", "videos");
            }
            case "like": {
                // a video's like, or a comment's ("target":"comment"); "on" absent: a toggle. The answer is the new count.
                boolean comment = "comment".equals(spec.get("target"));
                Object id = comment ? first(p, "id", "commentId") : first(p, "dynamicId", "id");
                boolean reply = comment && Server.same(first(p, "type"), 2);
                Map<String, Object> v = find(reply ? "replies" : comment ? "comments" : "videos", "id", id);
                if (v == null) return new Server.Fail("内容不存在");
                String key = reply ? "replyId" : comment ? "commentId" : "dynamicId";
                Map<String, Object> like = null;
                for (Object o : Server.list("likes"))
                    if (Server.same(((Map<String, Object>) o).get("userId"), uid) && Server.same(((Map<String, Object>) o).get(key), id)) like = (Map<String, Object>) o;
                boolean on = spec.get("on") == null ? like == null : (Boolean) spec.get("on");
                String counter = comment ? "likeNum" : "praiseNum";
                if (on && like == null) {
                    Server.list("likes").add(map("id", Ops.nextId(Server.list("likes"), "id"), "userId", uid, key, id));
                    v.put(counter, (long) Server.num(v.get(counter)) + 1);
                } else if (!on && like != null) {
                    Server.list("likes").remove(like);
                    v.put(counter, Math.max(0, (long) Server.num(v.get(counter)) - 1));
                }
                if (!comment) v.put("countLike", v.get(counter));
                return v.get(counter);
            }
            case "follow": {
                Object other = first(p, "toUserId", "attentionId", "authorId", "userId", "id");
                if (other == null || find("users", "id", other) == null) return new Server.Fail("用户不存在");
                if (Server.same(other, uid)) return new Server.Fail("不能关注自己");
                Map<String, Object> f = followOf(uid, other);
                Object want = first(p, "type", "status", "isAttention");
                boolean on = want == null ? f == null : Server.same(want, 1) || Server.same(want, true);
                if (on && f == null) Server.list("follows").add(map("id", Ops.nextId(Server.list("follows"), "id"), "userId", uid, "attentionId", other));
                if (!on && f != null) Server.list("follows").remove(f);
                return on ? 1 : 0;
            }
            case "isFollow":
                return user != null && followOf(uid, first(p, "byUserId", "userId", "attentionId", "authorId")) != null ? 1 : 0;
            case "collect": {
                Map<String, Object> v = find("videos", "id", first(p, "dynamicId", "id"));
                if (v == null) return new Server.Fail("内容不存在");
                boolean on = !Server.same(v.get("isCollect"), 1);
                v.put("isCollect", on ? 1 : 0);
                v.put("collectNum", (long) Server.num(v.get("collectNum")) + (on ? 1 : -1));
                return v.get("isCollect");
            }
            case "comment": {
                Map<String, Object> v = find("videos", "id", first(p, "dynamicId", "id"));
                if (v == null) return new Server.Fail("内容不存在");
                if (first(p, "content") == null) return new Server.Fail("请输入评论内容");
                Map<String, Object> c = map("id", Ops.nextId(Server.list("comments"), "id"), "dynamicId", v.get("id"), "userId", uid,
                        "nickname", user.get("nickname"), "userName", user.get("nickname"), "headImg", user.get("headImg"), "content", p.get("content"),
                        "createTime", System.currentTimeMillis(), "likeNum", 0, "isLike", 0, "replyNum", 0, "dynamicCommentReplyResponses", new ArrayList<>());
                c.put("commentId", c.get("id"));
                Server.list("comments").add(0, c);
                v.put("commentNum", (long) Server.num(v.get("commentNum")) + 1);
                return c;
            }
            case "reply": {
                Map<String, Object> c = find("comments", "id", first(p, "commentId", "id"));
                if (c == null) return new Server.Fail("评论不存在");
                if (first(p, "content") == null) return new Server.Fail("请输入回复内容");
                // a reply to another reply names that reply's author (replyUserId); else it answers the comment's author
                Object to = first(p, "replyUserId") != null ? first(p, "replyUserId") : c.get("userId");
                Map<String, Object> toUser = find("users", "id", to);
                Object toName = toUser != null ? toUser.get("nickname") : c.get("nickname");
                Map<String, Object> r = map("id", Ops.nextId(Server.list("replies"), "id"), "commentId", c.get("id"), "dynamicId", c.get("dynamicId"), "userId", uid,
                        "nickname", user.get("nickname"), "headImg", user.get("headImg"), "replyUserId", to, "replyNickname", toName, "replyUserName", toName,
                        "isReplyForComment", Server.same(first(p, "isReplyForComment"), 1) ? 1 : 0, "type", 2,
                        "content", p.get("content"), "createTime", System.currentTimeMillis());
                Server.list("replies").add(r);
                c.put("replyNum", (long) Server.num(c.get("replyNum")) + 1);
                return r;
            }
            case "star": {
                Map<String, Object> v = find("videos", "id", first(p, "dynamicId"));
                if (v == null) return new Server.Fail("内容不存在");
                v.put("starLevel", p.getOrDefault("starLevel", v.get("starLevel")));
                return map("starLevel", v.get("starLevel"), "score", v.get("score"), "types", new ArrayList<>());
            }
            case "reviewDetail": {
                // a review's detail page: the viewer's marks and the rating at the top, the post under
                // "evaluationDynamic" (its pictures, or its video, as "videoOrImg"; the time in ms) and its product
                Map<String, Object> v = find("videos", "id", first(p, "dynamicId", "id"));
                if (v == null) return new Server.Fail("内容不存在");
                Map<String, Object> one = (Map<String, Object>) Server.resolve(v);
                Ops.viewer(one);
                Map<String, Object> dyn = new LinkedHashMap<>(one);
                dyn.put("videoOrImg", one.get("imgs") != null ? one.get("imgs") : List.of(one.get("video")));
                try {
                    dyn.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Server.str(one.get("createTime"))).getTime());
                } catch (java.text.ParseException e) {
                    dyn.put("createTime", System.currentTimeMillis());
                }
                Map<String, Object> topic = find("topics", "id", one.get("topicId"));
                dyn.put("dynamicTopics", topic == null ? List.of() : List.of(map("id", topic.get("id"), "title", topic.get("title"))));
                Map<String, Object> out = map("isAttention", one.get("isAttention"), "isLike", one.get("isLike"), "authorId", one.get("userId"),
                        "disableFlag", one.get("disableFlag"), "whetherCommnetFlag", one.get("whetherCommnetFlag"), "starLevel", one.get("starLevel"),
                        "score", one.get("score"), "countLike", one.get("countLike"), "evaluationDynamic", dyn);
                if (one.get("productId") != null) out.put("evaluationProduct", map("id", one.get("shelvesId"), "activityType", "0", "status", one.get("productStatus"),
                        "productName", one.get("productName"), "descr", one.get("productName"), "price", one.get("prodcutPrice"),
                        "originalPrice", one.get("originalPrice"), "productImg", one.get("productImg")));
                return out;
            }
            case "publish": {
                Map<String, Object> v = (Map<String, Object>) Server.resolve(Server.list("videos").get(0));
                v.keySet().removeIf(k -> k.startsWith("product") || k.equals("shelvesId") || k.equals("prodcutPrice"));
                v.putAll(p);
                long id = Ops.nextId(Server.list("videos"), "id");
                v.put("id", id);
                v.put("dynamicId", id);
                v.put("userId", uid);
                v.put("authorId", uid);
                v.put("userName", user.get("nickname"));
                v.put("nickname", user.get("nickname"));
                v.put("headImg", user.get("headImg"));
                for (String k : new String[]{"praiseNum", "countLike", "commentNum", "shareNum", "collectNum", "playNum"}) v.put(k, 0);
                v.put("isLike", 0);
                v.put("createTime", Server.now());
                if (p.get("coverImg") != null) v.put("img", p.get("coverImg"));
                Object product = find("goods", "productId", first(p, "productId"));
                if (product != null) for (String k : new String[]{"productId", "shelvesId", "productImg", "productName"}) v.put(k, ((Map<String, Object>) product).get(k));
                Server.list("videos").add(0, v);
                return v;
            }
            case "myProducts": {
                // the goods of the signed-in user's finished orders, which can be reviewed
                List<Object> items = new ArrayList<>();
                for (Object o : Server.list("orders"))
                    if (Server.same(((Map<String, Object>) o).get("status"), 3)) items.addAll((List<Object>) ((Map<String, Object>) o).get("orderInfoList"));
                List<Object> usable = new ArrayList<>();
                for (Object i : items) {
                    Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) i);
                    u.put("brokerage", money(Server.num(u.get("productPrice")) * 0.1));
                    u.put("incomeAmount", u.get("brokerage"));
                    usable.add(u);
                }
                return map("usableProducts", usable, "list", usable);
            }
            case "share": {
                Map<String, Object> g = find("goods", "productId", first(p, "productId", "id"));
                if (g == null) return new Server.Fail("商品不存在");
                return map("shareUrl", Server.base + "h5/product.html?productId=" + g.get("productId"), "shareTitle", g.get("productName"),
                        "sharePicUrl", g.get("productImg"), "title", g.get("productName"), "img", g.get("productImg"));
            }
            case "cart": {
                // one group a cart line: the line's own fields (read as the browsing history's items) and its productList
                List<Object> groups = new ArrayList<>();
                for (Object o : Server.list("cart")) {
                    Map<String, Object> g = new LinkedHashMap<>((Map<String, Object>) o);
                    g.put("warehouse", "好物商城");
                    g.put("productList", List.of(o));
                    groups.add(g);
                }
                return groups;
            }
            case "cartAdd": {
                Map<String, Object> g = find("goods", "shelvesId", first(p, "shelvesId"));
                if (g == null) g = find("goods", "productId", first(p, "productId"));
                if (g == null) return new Server.Fail("商品不存在");
                Object spec2 = first(p, "productSpecId", "specId");
                long n = (long) Math.max(1, Server.num(first(p, "productSum", "number", "num", "count")));
                for (Object o : Server.list("cart")) {
                    Map<String, Object> c = (Map<String, Object>) o;
                    if (Server.same(c.get("productId"), g.get("productId")) && (spec2 == null || Server.same(c.get("productSpecId"), spec2))) {
                        c.put("productSum", (long) Server.num(c.get("productSum")) + n);
                        return c;
                    }
                }
                long id = Ops.nextId(Server.list("cart"), "id");
                Map<String, Object> c = map("id", id, "cartId", id, "cartNo", "C" + id, "userId", uid, "productId", g.get("productId"), "shelvesId", g.get("shelvesId"),
                        "productSpecId", spec2 == null ? (long) Server.num(g.get("productId")) * 10 + 1 : spec2, "productSum", n, "isCheck", 1);
                c.put("specId", c.get("productSpecId"));
                for (String k : new String[]{"productName", "productImg", "price", "curPrice", "originalPrice", "skuSpec", "stock"}) c.put(k, g.get(k));
                chosenSpec(c, g, spec2);
                c.put("specPrice", c.get("price"));
                c.put("proImg", g.get("productImg"));
                Server.list("cart").add(c);
                return c;
            }
            case "orders": {
                Object type = first(p, "type");
                Integer st = type == null ? null : switch (Server.str(type)) {
                    case "OBLIGATION" -> 0;
                    case "DELIVEREDING" -> 1;
                    case "DELIVERY" -> 2;
                    case "COMPLETE" -> 3;
                    case "CLOSE", "CLOSED" -> 4;
                    default -> null;
                };
                List<Object> items = new ArrayList<>();
                for (Object o : Server.list("orders")) if (st == null || Server.same(((Map<String, Object>) o).get("status"), st)) items.add(o);
                // the order list reads an order's state under "type" (the name of its tab)
                String[] types = {"OBLIGATION", "DELIVEREDING", "DELIVERY", "COMPLETE", "CLOSE"};
                for (Object o : items) ((Map<String, Object>) o).put("type", types[(int) Math.max(0, Math.min(4, Server.num(((Map<String, Object>) o).get("status"))))]);
                // the list shows a line at the price it was bought at, under productOprice (the order pages read it as the original price)
                items.replaceAll(Server::resolve);
                for (Object o : items) for (Object i : (List<Object>) ((Map<String, Object>) o).get("orderInfoList"))
                    ((Map<String, Object>) i).put("productOprice", ((Map<String, Object>) i).get("productPrice"));
                return page(items, p, null);
            }
            case "order": {
                Map<String, Object> o = orderOf(p);
                if (o == null) return new Server.Fail("订单不存在");
                Map<String, Object> out = (Map<String, Object>) Server.resolve(o);
                Map<String, Object> addr = find("addresses", "id", o.get("addressId"));
                if (addr == null && !Server.list("addresses").isEmpty()) addr = (Map<String, Object>) Server.list("addresses").get(0);
                out.put("address", addr);
                out.put("q_Order", map("yqjoinId", null));
                out.putIfAbsent("productType", 1); // the confirm-order page: a plain product, paid by WeChat or Alipay
                out.putIfAbsent("payTypeList", List.of("wx", "alibaba"));
                out.putIfAbsent("discountType", map("platformPrice", 0));
                out.putIfAbsent("discountMoney", 0);
                out.put("list", out.get("orderInfoList"));
                List<Object> shelf = new ArrayList<>();
                for (Object i : (List<Object>) out.get("orderInfoList")) {
                    Map<String, Object> s = new LinkedHashMap<>((Map<String, Object>) i);
                    s.put("shelfId", s.get("shelvesId"));
                    s.put("discountList", new ArrayList<>());
                    s.put("ordersInfoList", List.of(i)); // one shelf a line: its goods and its discounts (none here)
                    s.put("discountResponseList", new ArrayList<>());
                    shelf.add(s);
                }
                out.put("shelfProductDiscountResponseListNew", shelf);
                out.put("shelfProductDiscountResponseList", shelf); // the order detail reads its goods here
                out.putIfAbsent("freights", 0);
                return out;
            }
            case "createOrder": {
                List<Map<String, Object>> lines = new ArrayList<>();
                Object cartIds = first(p, "cartIds", "shoppingCartIds", "ids");
                if (cartIds != null) {
                    for (String id : Server.str(cartIds).replaceAll("[\\[\\] ]", "").split(",")) {
                        Map<String, Object> c = find("cart", "id", id);
                        if (c != null) lines.add(c);
                    }
                } else {
                    Map<String, Object> g = find("goods", "shelvesId", first(p, "shelvesId"));
                    if (g == null) g = find("goods", "productId", first(p, "productId"));
                    // a flash sale's route sells its goods at the sale's price
                    Object salePrice = g == null ? null : spec.get("salePrice");
                    // a service sold by its name alone, with no goods id (the group VIP dialog's "KOL终身会员")
                    if (g == null && first(p, "shelvesId", "productId", "dynamicId") == null) g = find("services", "productName", first(p, "goodsName"));
                    if (g == null) {
                        Map<String, Object> v = find("videos", "id", first(p, "dynamicId"));
                        if (v != null) g = find("goods", "productId", v.get("productId"));
                    }
                    // a price cut whose helpers are all in (createHelpOrder): its goods, for nothing
                    Map<String, Object> help = first(p, "activityId") == null ? null : find("helpActivities", "id", first(p, "activityId"));
                    if (help != null && Server.num(help.get("residueDegree")) > 0) help = null;
                    if (g == null && help != null) g = find("goods", "productId", help.get("productId"));
                    if (g != null) {
                        Map<String, Object> line = new LinkedHashMap<>(g);
                        if (help != null) line.put("price", "0.00");
                        line.put("productSum", (long) Math.max(1, Server.num(first(p, "productSum", "number", "num"))));
                        line.put("productSpecId", first(p, "productSpecId") == null ? (long) Server.num(g.get("productId")) * 10 + 1 : p.get("productSpecId"));
                        chosenSpec(line, g, first(p, "productSpecId"));
                        if (salePrice != null) line.put("price", salePrice);
                        lines.add(line);
                    }
                }
                if (lines.isEmpty()) return new Server.Fail("商品不存在");
                long id = Ops.nextId(Server.list("orders"), "id");
                String no = String.format("NO%d%06d", Calendar.getInstance().get(Calendar.YEAR), id);
                double total = 0;
                List<Object> infos = new ArrayList<>();
                for (Map<String, Object> l : lines) {
                    double sum = Server.num(l.get("price")) * Server.num(l.get("productSum"));
                    total += sum;
                    infos.add(map("id", id * 10 + infos.size(), "orderInfoId", id * 10 + infos.size(), "orderId", id, "orderNo", no, "orderinfoStatus", 0,
                            "productId", l.get("productId"), "shelvesId", l.get("shelvesId"), "productName", l.get("productName"), "productImg", l.get("productImg"),
                            "productPrice", l.get("price"), "productSum", l.get("productSum"), "productSpecId", l.get("productSpecId"), "spec", l.get("skuSpec"),
                            "skuSpec", l.get("skuSpec"), "productSkuSpec", l.get("skuSpec"), "productOprice", l.get("originalPrice"), "realTotalMoney", money(sum), "reducedPrice", "0", "productStatus", 1, "activityType", "0", "cashback", "0"));
                }
                Map<String, Object> addr = null;
                for (Object a : Server.list("addresses")) if (Server.same(((Map<String, Object>) a).get("status"), 1) && Server.same(((Map<String, Object>) a).get("userId"), uid)) addr = (Map<String, Object>) a;
                Map<String, Object> o = map("id", id, "orderId", id, "orderNo", no, "status", 0, "orderinfoStatus", 0, "payStatus", 0, "payType", "wx",
                        "payExpirationTime", System.currentTimeMillis() + 1_800_000L, "realTotalMoney", money(total), "money", money(total), "totalMoney", money(total),
                        "freights", 0, "walletMoney", 0, "productSum", lines.size(), "createTime", System.currentTimeMillis(), "payTime", null, "userId", uid,
                        "addressId", addr == null ? null : addr.get("id"), "payTypeList", List.of("wx", "alibaba"), "productType", 1,
                        "orderInfoList", infos);
                Server.list("orders").add(0, o);
                if (cartIds != null) Server.list("cart").removeAll(lines);
                return id;
            }
            case "seckillOrder": {
                // the flash-sale order (9.9 goods, membership goods, the group VIP) answers its id in an object, as its
                // callers read it ("id"; the plain createOrder answers the id alone)
                Object id = call("createOrder", spec, p, user);
                return id instanceof Server.Fail ? id : map("id", id);
            }
            case "orderStatus": {
                Map<String, Object> o = orderOf(p);
                if (o == null) return new Server.Fail("订单不存在");
                if (!((List<Object>) spec.get("froms")).stream().anyMatch(s -> Server.same(s, o.get("status")))) return new Server.Fail("订单状态已变更，请刷新");
                long to = (long) Server.num(spec.get("to"));
                if (to < 0) {
                    Server.list("orders").remove(o);
                    return null;
                }
                o.put("status", to);
                o.put("orderinfoStatus", to);
                if (spec.get("payType") != null) o.put("payType", spec.get("payType"));
                for (Object i : (List<Object>) o.get("orderInfoList")) ((Map<String, Object>) i).put("orderinfoStatus", to);
                return o;
            }
            case "isPayOrder": {
                // Whether the signed-in user has paid for an order (a newcomer has not); signed out: no.
                for (Object o : matching("orders", "userId", uid)) if (Server.same(((Map<String, Object>) o).get("payStatus"), 1)) return true;
                return false;
            }
            case "orderCount": {
                Map<String, Object> out = new LinkedHashMap<>();
                String[] keys = {"obligation", "delivereding", "delivery", "complete", "close"};
                for (int i = 0; i < keys.length; i++) out.put(keys[i], count("orders", "status", i));
                return out;
            }
            case "logistics": {
                Map<String, Object> o = orderOf(p);
                if (o == null) return new Server.Fail("订单不存在");
                // the trace shows its steps' times as text
                String shipped = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Server.num(o.get("createTime"))));
                return map("expressNo", o.get("expressNo"), "expressCompany", o.get("expressCompany"), "status", o.get("status"),
                        "list", List.of(map("time", shipped, "context", "商家已发货"), map("time", shipped, "context", "快件已揽收")));
            }
            case "pay": {
                // A prepay request for the pay SDK (WeChat: a request object made out to the app's own WeChat id, as the
                // top-up's; Alipay, "kind":"ali": an order string). Nothing
                // is paid here: the order stays unpaid until a pay result says otherwise, and the pay stand-ins answer unpaid.
                Map<String, Object> o = orderOf(p);
                Object no = o == null ? first(p, "memberOrderNo", "orderNo") : o.get("orderNo");
                if (no == null) return new Server.Fail("订单不存在");
                if ("ali".equals(spec.get("kind")))
                    return "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + (o == null ? "0.00" : o.get("realTotalMoney"));
                return map("status", "unpaid", "msg", "未支付", "signType", "", "appid", "YOUR_WX_APP_ID", "partnerid", "local", "prepayid", "prepay_" + no,
                        "package", "Sign=WXPay", "noncestr", Long.toHexString(Server.random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", "local", "orderNo", no, "realTotalMoney", o == null ? null : o.get("realTotalMoney"));
            }
            case "memberOrder": {
                Map<String, Object> m = find("members", "memberType", first(p, "memberType"));
                if (m == null) m = (Map<String, Object>) Server.list("members").get(0);
                long id = Ops.nextId(Server.list("memberOrders"), "id");
                Map<String, Object> o = map("id", id, "memberOrderNo", "M" + id, "memberType", m.get("memberType"), "price", m.get("price"), "payStatus", 0, "userId", uid);
                Server.list("memberOrders").add(o);
                return o.get("memberOrderNo"); // the number the pay request then names
            }
            case "afterSaleInfo": {
                // the goods line an after-sale application is for (orderInfoId), as the application page shows it
                for (Object o : Server.list("orders"))
                    for (Object i : (List<Object>) ((Map<String, Object>) o).get("orderInfoList"))
                        if (Server.same(((Map<String, Object>) i).get("id"), first(p, "orderInfoId"))) return i;
                return new Server.Fail("订单不存在");
            }
            case "afterSale": {
                Object infoId = first(p, "orderInfoId");
                Map<String, Object> info = null, order = null;
                for (Object o : Server.list("orders"))
                    for (Object i : (List<Object>) ((Map<String, Object>) o).get("orderInfoList"))
                        if (Server.same(((Map<String, Object>) i).get("id"), infoId)) { info = (Map<String, Object>) i; order = (Map<String, Object>) o; }
                if (info == null) return new Server.Fail("订单不存在");
                long id = Ops.nextId(Server.list("returns"), "id");
                Map<String, Object> r = map("id", id, "serviceNo", String.format("S%d%03d", Calendar.getInstance().get(Calendar.YEAR), id), "orderInfoId", infoId,
                        "orderId", order.get("id"), "productId", info.get("productId"), "productName", info.get("productName"), "productImg", info.get("productImg"),
                        "productOprice", info.get("productPrice"), "realTotalMoney", info.get("realTotalMoney"), "amount", p.getOrDefault("amount", info.get("realTotalMoney")),
                        "afterType", p.getOrDefault("afterType", 1), "isGet", p.getOrDefault("isGet", 0), "number", info.get("productSum"), "spec", info.get("spec"),
                        "reducedPrice", "0", "status", 1, "statusText", "处理中", "returnReason", p.get("returnReason"), "userRemarks", p.get("userRemarks"), "createTime", Server.now());
                Server.list("returns").add(0, r);
                return r;
            }
            case "returns": {
                // the after-sale list's tabs: type 1 all, 2 in progress, 3 ended (closed 5 and 7, revoked 6, done 9)
                String type = Server.str(first(p, "type"));
                List<Object> items = new ArrayList<>();
                for (Object o : Server.list("returns"))
                    if (!"2".equals(type) && !"3".equals(type) || "3".equals(type) == List.of(5L, 6L, 7L, 9L).contains((long) Server.num(((Map<String, Object>) o).get("status")))) items.add(o);
                return page(items, p, null);
            }
            case "addressSave": {
                for (String k : new String[]{"name", "tel", "address"}) if (first(p, k) == null) return new Server.Fail("请填写完整的收货信息");
                Map<String, Object> a = p.get("id") == null ? null : find("addresses", "id", p.get("id"));
                if (a == null) {
                    a = new LinkedHashMap<>();
                    long id = Ops.nextId(Server.list("addresses"), "id");
                    a.put("id", id);
                    a.put("addressId", id);
                    a.put("userId", uid);
                    Server.list("addresses").add(a);
                }
                for (var e : p.entrySet()) if (!e.getKey().equals("id") && !e.getKey().equals("token")) a.put(e.getKey(), e.getValue());
                a.putIfAbsent("status", Server.list("addresses").size() == 1 ? 1 : 0);
                a.put("isDefault", a.get("status"));
                if (Server.same(a.get("status"), 1))
                    for (Object o : Server.list("addresses")) if (o != a && Server.same(((Map<String, Object>) o).get("userId"), uid)) { ((Map<String, Object>) o).put("status", 0); ((Map<String, Object>) o).put("isDefault", 0); }
                return a;
            }
            case "unread": {
                long n = 0;
                for (Object o : Server.list((String) spec.get("list"))) if (!Server.same(((Map<String, Object>) o).get("readFlag"), 1)) n++;
                return n;
            }
            // ---- mall: the daily red envelope, grabbed once a day per user
            case "envelopeInfo": {
                Map<String, Object> out = new LinkedHashMap<>((Map<String, Object>) Server.resolve(Server.objects.get("redPack")));
                Object got = user.get("envelope_" + Server.now().substring(0, 10));
                out.put("status", got == null);
                if (got != null) out.put("money", got);
                return out;
            }
            case "envelopeReceive": {
                String key = "envelope_" + Server.now().substring(0, 10);
                if (user.get(key) != null) return new Server.Fail("今日红包已领取");
                double money = Server.num(first(p, "money"));
                user.put(key, Server.str(money));
                user.put("money", Server.num(user.get("money")) + money);
                flow("红包领取", money);
                return map("money", user.get("money"), "status", 1);
            }
            case "grantOnce": {
                // a one-time grant (e.g. the new user's score): true the first time, false after
                if (Boolean.TRUE.equals(user.get("granted_" + spec.get("flag")))) return false;
                user.put("granted_" + spec.get("flag"), true);
                long add = (long) Server.num(spec.get("score"));
                user.put("score", (long) Server.num(user.get("score")) + add);
                Server.list("scores").add(0, map("id", Ops.nextId(Server.list("scores"), "id"), "score", add, "changeScore", add, "type", 1,
                        "remark", spec.get("flag"), "title", spec.get("flag"), "createTime", Server.now()));
                return true;
            }
            case "rushCount": {
                // a counter that grows with time: initValue + increaseValue for each hour since startDate
                long start;
                try {
                    start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Server.str(p.getOrDefault("startDate", "2024-01-01 00:00:00"))).getTime();
                } catch (java.text.ParseException e) {
                    return new Server.Fail("startDate 格式错误");
                }
                long hours = Math.max(0, (System.currentTimeMillis() - start) / 3_600_000L);
                return (long) (Server.num(p.getOrDefault("initValue", 0)) + Server.num(p.getOrDefault("increaseValue", 1)) * hours);
            }
            case "iconGroups": {
                // user icons in groups of groupCount (a list of rows, each a list of groups)
                int n = (int) Math.max(1, Server.num(p.get("groupCount")));
                List<Object> groups = new ArrayList<>(), users = Server.list("users");
                for (int i = 0; i < users.size(); i += n) groups.add(new ArrayList<>(users.subList(i, Math.min(users.size(), i + n))));
                return List.of(groups);
            }
            case "returnSteps": {
                Object id = first(p, "returnGoodsId", "id", "serviceNo");
                Map<String, Object> r = id == null ? null : find("returns", "id", id);
                if (r == null && id != null) r = find("returns", "serviceNo", id);
                if (r == null && !Server.list("returns").isEmpty()) r = (Map<String, Object>) Server.list("returns").get(0);
                if (r == null) return new Server.Fail("售后单不存在");
                // each step as the progress page reads it: type (the step), remarks, time (milliseconds)
                long t;
                try {
                    t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Server.str(r.get("createTime"))).getTime();
                } catch (java.text.ParseException e) {
                    t = System.currentTimeMillis();
                }
                long status = (long) Server.num(r.get("status"));
                List<Object> steps = new ArrayList<>();
                steps.add(map("type", "提交申请", "remarks", "您的售后申请已提交", "time", t));
                if (status >= 2 && status != 6) steps.add(map("type", "商家同意", "remarks", "商家已同意您的申请", "time", t));
                if (status == 9) steps.add(map("type", "退款完成", "remarks", "退款已原路返回", "time", t));
                if (status == 6) steps.add(map("type", "已撤销", "remarks", "您已撤销售后申请", "time", t));
                return steps;
            }
            case "interactors": {
                // the users who liked (interactType 1) or commented on (2) a video
                Object id = first(p, "dynamicId");
                List<Object> out = new ArrayList<>();
                for (Object o : matching("likes", "dynamicId", id)) interactor(out, ((Map<String, Object>) o).get("userId"), 1);
                for (Object o : matching("comments", "dynamicId", id)) interactor(out, ((Map<String, Object>) o).get("userId"), 2);
                return out;
            }
            case "liveSay": {
                Object text = first(p, "message", "content");
                if (text == null) return new Server.Fail("请输入内容");
                Map<String, Object> m = map("id", Ops.nextId(Server.list("liveMessages"), "id"), "liveId", p.get("liveId"), "userId", uid,
                        "nickname", user.get("nickname"), "msgType", "MESSAGE", "message", map("text", text, "content", text), "content", text,
                        "createTime", System.currentTimeMillis());
                Server.list("liveMessages").add(m);
                return m.get("id");
            }
            case "luckyBag": {
                // a live room's lucky bag: each user opens it once and gets its amount; a second open fails
                Map<String, Object> bag = find("luckyBags", "id", first(p, "luckyBagId", "id"));
                if (bag == null) return new Server.Fail("福袋不存在");
                List<Object> by = (List<Object>) bag.computeIfAbsent("receivedBy", k -> new ArrayList<>());
                if (by.stream().anyMatch(u -> Server.same(u, uid))) return new Server.Fail("你已经领过这个福袋了");
                by.add(uid);
                return bag.get("amount");
            }
            case "member": {
                // the member card over the signed-in user's own fields (screens read either)
                Map<String, Object> m = new LinkedHashMap<>();
                if (user != null) m.putAll(user);
                m.putAll((Map<String, Object>) Server.objects.get("member"));
                if (user != null) m.put("score", user.get("score"));
                return m;
            }
            case "count":
                return count((String) spec.get("list"), (String) spec.get("field"), first(p, "userId") == null ? uid : first(p, "userId"));
            case "readAll":
                for (Object o : Server.list((String) spec.get("list"))) { ((Map<String, Object>) o).put("readFlag", 1); ((Map<String, Object>) o).put("isRead", 1); }
                return null;
            case "bot": {
                Object q = first(p, "content", "searchContent");
                if (q == null) return new Server.Fail("请输入问题");
                List<Object> chats = Server.list("chats");
                chats.add(map("id", Ops.nextId(chats, "id"), "type", 2, "female", 0, "status", 1, "content", q, "createTime", Server.now()));
                String a = "您好，关于“" + q + "”：" + (Server.str(q).contains("物流") ? "请在 我的-订单 中查看物流详情。" : "已为您记录，客服会尽快处理。");
                Map<String, Object> ans = map("id", Ops.nextId(chats, "id"), "type", 1, "female", 0, "status", 1, "content", a, "createTime", Server.now());
                chats.add(ans);
                return ans;
            }
            case "followList": {
                // attentionId side: whom the user follows; userId side: who follows the user; friends: both ways
                String side = (String) spec.get("side");
                Object who = first(p, "userId");
                long me = who == null ? uid : (long) Server.num(who);
                List<Object> out = new ArrayList<>();
                for (Object o : Server.list("users")) {
                    Object id = ((Map<String, Object>) o).get("id");
                    boolean iFollow = followOf(me, id) != null, followsMe = followOf(id, me) != null;
                    if (side.equals("attentionId") ? iFollow : side.equals("userId") ? followsMe : iFollow && followsMe) {
                        Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
                        u.remove("token");
                        u.put("isAttention", iFollow ? 1 : 0);
                        u.put("isFollow", iFollow ? 1 : 0);
                        u.put("friendRelation", (iFollow ? 1 : 0) + (followsMe ? 2 : 0)); // 0 none, 1 following, 2 follows me, 3 both
                        out.add(u);
                    }
                }
                return page(out, p, "list");
            }
            case "wallet": {
                Map<String, Object> w = (Map<String, Object>) Server.resolve(Server.objects.get("withdrawRule"));
                w.put("money", money(Server.num(user.get("money"))));
                w.put("onAccountMoney", money(Server.num(user.get("lockMoney"))));
                w.put("waitSettleAmount", money(Server.num(user.get("lockMoney")))); // the cash wallet's pending rebates
                w.put("totalMoney", money(Server.num(user.get("totalMoney"))));
                w.put("withdrawal", money(Server.num(user.get("money"))));
                w.put("newcomerCashFlag", 0);
                w.put("list", page(Server.list("flows"), p, null));
                return w;
            }
            case "withdraw": {
                double amount = Server.num(first(p, "money", "amount"));
                if (amount <= 0) return new Server.Fail("请输入提现金额");
                if (amount > Server.num(user.get("money"))) return new Server.Fail("余额不足");
                user.put("money", Server.num(user.get("money")) - amount);
                Map<String, Object> w = map("id", Ops.nextId(Server.list("withdrawals"), "id"), "applyMoney", money(amount), "money", money(amount), "auditStatus", 0,
                        "remitStatus", 0, "withdrawMode", p.getOrDefault("withdrawalType", 0), "withdrawalType", p.getOrDefault("withdrawalType", 0), // 0 WeChat, 1 bank card
                        "createTime", String.valueOf(System.currentTimeMillis()), "updateTime", String.valueOf(System.currentTimeMillis()), "failReason", ""); // the record list reads epoch millis
                Server.list("withdrawals").add(0, w);
                flow("提现", -amount);
                return w;
            }
            case "topUp": {
                Map<String, Object> c = find("phoneCharges", "id", first(p, "rechargeId", "id"));
                String phone = phone(p);
                if (c == null) return new Server.Fail("请选择充值面额");
                if (phone == null || !phone.matches("1\\d{10}")) return new Server.Fail("请填写正确的手机号码");
                long id = Ops.nextId(Server.list("topUps"), "id");
                Map<String, Object> t = map("id", id, "orderNo", "R" + id, "phone", phone, "denomination", c.get("denomination"), "price", c.get("price"),
                        "payStatus", 0, "createTime", Server.now());
                Server.list("topUps").add(t);
                // the WeChat pay request for it, made out to the app's own WeChat id (AppConstants' wxAppId) as the shop's
                // server signs it; nothing is paid here: the top-up stays unpaid until a pay result says otherwise
                Map<String, Object> pay = new LinkedHashMap<>(t);
                pay.putAll(map("appid", "YOUR_WX_APP_ID", "partnerid", "local", "prepayid", "prepay_R" + id, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(Server.random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "local"));
                return pay;
            }
            // ---- mine: the talent centre's shopping list, a plain list: the goods of the finished orders
            case "myShopping": {
                List<Object> items = new ArrayList<>();
                for (Object o : Server.list("orders"))
                    if (Server.same(((Map<String, Object>) o).get("status"), 3)) items.addAll((List<Object>) ((Map<String, Object>) o).get("orderInfoList"));
                return items;
            }
            // ---- publish: taking part in a topic puts each chosen video of the user's in the topic's feed
            case "joinTopic": {
                for (Object o : p.get("list") instanceof List<?> l ? l : List.of()) {
                    Map<String, Object> link = (Map<String, Object>) o;
                    Map<String, Object> v = find("videos", "id", link.get("dynamicId"));
                    if (v != null && Server.same(v.get("userId"), uid)) v.put("topicId", link.get("topicId"));
                }
                return null;
            }
            // ---- super box: a box is a main goods with the goods that come with it (seed "boxes")
            case "boxGroups": {
                // a page of the subject's boxes, each a list: its main goods, then the others
                List<Object> groups = new ArrayList<>();
                for (Object o : matching("boxes", "subjectId", p.get("subjectId"))) groups.add(boxGoods((Map<String, Object>) o));
                return page(groups, p, "list");
            }
            case "boxGoods": {
                // the goods of the box on that plate, main goods first; other plates read the goods list as before
                Map<String, Object> box = find("boxes", "plateId", p.get("plateId"));
                return box == null ? Ops.read(map("list", "goods", "wrap", "list"), p) : page(boxGoods(box), p, "list");
            }
        }
        return new Server.Fail("unknown fn " + fn);
    }

    /** A box's goods, the main one first with the box's plate, subject, the prices of all its goods together and its sales. */
    static List<Object> boxGoods(Map<String, Object> box) {
        List<Object> out = new ArrayList<>();
        double shelves = 0, original = 0;
        for (Object id : (List<Object>) box.get("goods")) {
            Map<String, Object> g = new LinkedHashMap<>(find("goods", "productId", id));
            shelves += Server.num(g.get("shelvesPrice"));
            original += Server.num(g.get("originalPrice"));
            out.add(g);
        }
        Map<String, Object> main = (Map<String, Object>) out.get(0);
        main.putAll(map("plateId", box.get("plateId"), "subjectId", box.get("subjectId"), "shelvesPriceTotal", money(shelves),
                "originalPriceTotal", money(original), "volumeStr", Server.str(main.get("volume"))));
        return out;
    }

    static Object page(List<Object> items, Map<String, Object> p, String wrap) {
        return page(items, p, wrap, null);
    }

    /** A page of items, as a list route reads it ("as": the seed list they come from). */
    static Object page(List<Object> items, Map<String, Object> p, String wrap, String as) {
        Map<String, Object> spec = new LinkedHashMap<>();
        if (as != null) spec.put("as", as);
        String name = "_page" + Thread.currentThread().getId();
        Server.lists.put(name, items);
        spec.put("list", name);
        if (wrap != null) spec.put("wrap", wrap);
        try {
            return Ops.read(spec, p);
        } finally {
            Server.lists.remove(name);
        }
    }

    static void interactor(List<Object> out, Object userId, int type) {
        Map<String, Object> u = find("users", "id", userId);
        if (u != null) out.add(map("userId", u.get("id"), "userName", u.get("nickname"), "headImg", u.get("headImg"), "interactType", type));
    }

    static Map<String, Object> orderOf(Map<String, Object> p) {
        Object id = first(p, "orderId", "id");
        if (id != null) return find("orders", "id", id);
        Object no = first(p, "orderNo");
        if (no != null) return find("orders", "orderNo", no);
        Object info = first(p, "orderInfoId");
        for (Object o : Server.list("orders"))
            for (Object i : (List<Object>) ((Map<String, Object>) o).get("orderInfoList"))
                if (Server.same(((Map<String, Object>) i).get("id"), info)) return (Map<String, Object>) o;
        return null;
    }

    static void flow(String source, double amount) {
        Server.list("flows").add(0, map("id", Ops.nextId(Server.list("flows"), "id"), "source", source, "ordersNo", "", "balance", money(Math.abs(amount)),
                "money", money(amount), "type", amount >= 0 ? "add" : "sub", "createTime", System.currentTimeMillis(), "time", Server.now().substring(0, 10))); // the wallet's records read epoch millis, and the sign from the type
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static boolean codeMatches(String phone, Map<String, Object> p) {
        Object code = first(p, "authCode", "smsCode", "code", "verifyCode");
        if (phone == null || code == null || !Server.same(Server.smsCodes.get(phone), code)) return false;
        Server.smsCodes.remove(phone);
        return true;
    }

    /** A new token for the user; the answer is the user, also under "user" (the sign-in screens read either). */
    static Object signIn(Map<String, Object> u) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        Server.tokens.put(token, u);
        u.put("token", token);
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.put("user", new LinkedHashMap<>(u));
        return out;
    }

    static Map<String, Object> followOf(Object from, Object to) {
        for (Object o : Server.list("follows")) {
            Map<String, Object> f = (Map<String, Object>) o;
            if (Server.same(f.get("userId"), from) && Server.same(f.get("attentionId"), to)) return f;
        }
        return null;
    }

    static boolean isLiked(long uid, Object dynamicId) {
        for (Object o : Server.list("likes"))
            if (Server.same(((Map<String, Object>) o).get("userId"), uid) && Server.same(((Map<String, Object>) o).get("dynamicId"), dynamicId)) return true;
        return false;
    }

    static Map<String, Object> find(String list, String field, Object value) {
        for (Object o : Server.list(list)) if (Server.same(((Map<String, Object>) o).get(field), value)) return (Map<String, Object>) o;
        return null;
    }

    static List<Object> matching(String list, String field, Object value) {
        List<Object> out = new ArrayList<>();
        for (Object o : Server.list(list)) if (Server.same(((Map<String, Object>) o).get(field), value)) out.add(o);
        return out;
    }

    static long count(String list, String field, Object value) {
        return matching(list, field, value).size();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String phone(Map<String, Object> p) {
        Object v = first(p, "phone", "telephone", "tel", "mobile");
        return v == null ? null : Server.str(v).trim();
    }

    /** Gives a goods line the price, name and stock of its chosen spec, from the product's specMap (a JSON text keyed by the spec's values). */
    @SuppressWarnings("unchecked")
    static void chosenSpec(Map<String, Object> line, Map<String, Object> g, Object specId) {
        if (specId != null && g.get("specMap") instanceof String sm)
            for (Object o : ((Map<String, Object>) Json.parse(sm)).values())
                if (Server.same(((Map<String, Object>) o).get("id"), specId))
                    for (String k : new String[]{"price", "curPrice", "originalPrice", "skuSpec", "stock"}) line.put(k, ((Map<String, Object>) o).get(k));
    }

    static Object first(Map<String, Object> p, String... names) {
        for (String n : names) if (p.get(n) != null && !Server.str(p.get(n)).isEmpty()) return p.get(n);
        return null;
    }
}

/**
 * Messages: the chat sessions of a user with other users (seed "sessions", their messages "userChats", read
 * flags), the customer-service robot ("botChats": what the user sent and the robot's answers) and reports.
 */
@SuppressWarnings("unchecked")
class Messages {
    static Object call(String fn, Map<String, Object> p, long uid) {
        switch (fn) {
            case "messages.sessions": {
                // the user's sessions, pinned ones first, then the latest first; text, time and unread count from the messages
                List<Object> out = new ArrayList<>();
                for (Object o : Handlers.matching("sessions", "userId", uid)) {
                    Map<String, Object> s = new LinkedHashMap<>((Map<String, Object>) o);
                    List<Object> msgs = Handlers.matching("userChats", "sessionId", s.get("sessionId"));
                    Map<String, Object> last = msgs.isEmpty() ? null : (Map<String, Object>) msgs.get(msgs.size() - 1);
                    long unread = msgs.stream().filter(m -> Server.same(((Map<String, Object>) m).get("receiverId"), uid)
                            && Server.num(((Map<String, Object>) m).get("readFlag")) == 0).count();
                    s.put("unread", unread);
                    if (last != null) {
                        s.put("content", last.get("content"));
                        s.put("type", last.get("type"));
                        s.put("latestTime", seconds(last));
                    }
                    out.add(s);
                }
                out.sort(Comparator.comparing((Object o) -> "0".equals(Server.str(((Map<String, Object>) o).get("sort"))))
                        .thenComparing(o -> -Server.num(((Map<String, Object>) o).get("latestTime"))));
                return Handlers.page(out, p, null);
            }
            case "messages.contents": {
                // a session's messages, the newest page first (oldest first within it); reading marks those to the user read
                List<Object> msgs = Handlers.matching("userChats", "sessionId", p.get("sessionId"));
                List<Object> out = new ArrayList<>();
                for (Object o : msgs) {
                    Map<String, Object> m = (Map<String, Object>) o;
                    if (Server.same(m.get("receiverId"), uid)) m.put("readFlag", 1);
                    Map<String, Object> c = new LinkedHashMap<>(m);
                    c.put("createTime", seconds(m));
                    out.add(0, c);
                }
                Map<String, Object> page = (Map<String, Object>) Handlers.page(out, p, "list");
                Collections.reverse((List<Object>) page.get("list"));
                return page;
            }
            case "messages.send": {
                Object text = Handlers.first(p, "content");
                Object to = Handlers.first(p, "receiverId");
                if (text == null || Server.str(text).isBlank()) return new Server.Fail("请输入内容");
                if (to == null || Handlers.find("users", "id", to) == null) return new Server.Fail("用户不存在");
                Map<String, Object> s = null;
                for (Object o : Handlers.matching("sessions", "userId", uid))
                    if (Server.same(((Map<String, Object>) o).get("receiver"), to)) s = (Map<String, Object>) o;
                if (s == null) {
                    Map<String, Object> other = Handlers.find("users", "id", to);
                    s = Handlers.map("id", Ops.nextId(Server.list("sessions"), "id"), "sessionId", "s" + System.nanoTime(), "receiver", Server.str(to),
                            "userId", uid, "sort", "0", "nickname", other.get("nickname"), "headImg", other.get("headImg"));
                    Server.list("sessions").add(s);
                }
                Map<String, Object> m = Handlers.map("id", Ops.nextId(Server.list("userChats"), "id"), "sessionId", s.get("sessionId"), "senderId", uid,
                        "receiverId", Server.num(to), "type", Server.num(Handlers.first(p, "type")), "content", Server.str(text),
                        "createTime", System.currentTimeMillis(), "readFlag", 0);
                Server.list("userChats").add(m);
                Map<String, Object> out = new LinkedHashMap<>(m);
                out.put("createTime", seconds(m));
                return out;
            }
            case "messages.top": {
                Map<String, Object> s = Handlers.find("sessions", "sessionId", p.get("sessionId"));
                if (s == null) return new Server.Fail("会话不存在");
                s.put("sort", "1".equals(Server.str(p.get("type"))) ? "1" : "0");
                return null;
            }
            case "messages.botChat": {
                // type 0 opens the chat (a greeting asking how to address the user), 1 answers it (sex 1 先生 / 2 女士),
                // 2 is a question (chatRequestList), 3 asks for goods (searchContent); the answer's id is the uuid to poll
                String type = Server.str(p.get("type"));
                String text = "2".equals(type) && p.get("chatRequestList") instanceof List<?> l && !l.isEmpty()
                        ? Server.str(((Map<String, Object>) l.get(l.size() - 1)).get("content"))
                        : "3".equals(type) ? Server.str(p.get("searchContent")) : null;
                if (("2".equals(type) || "3".equals(type)) && (text == null || text.isBlank())) return new Server.Fail("请输入问题");
                String sex = "1".equals(Server.str(p.get("sex"))) ? "先生" : "女士";
                if ("1".equals(type)) text = sex;
                if (text != null) bot("-1", text);
                String answer;
                if ("0".equals(type)) {
                    answer = Json.write(Handlers.map("content", "您好，我是智能客服小好，请问怎么称呼您？", "male", "先生", "female", "女士"));
                } else if ("1".equals(type)) {
                    answer = "好的" + sex + "，请问有什么可以帮您？可以直接告诉我想买的商品。";
                } else {
                    List<Object> goods = goodsFor(text);
                    answer = !goods.isEmpty() ? Json.write(goods)
                            : "您好，关于“" + text + "”：" + (text.contains("物流") || text.contains("快递") ? "请在 我的-订单 中查看物流详情。"
                            : text.contains("退") || text.contains("售后") ? "请在 消息-退款/售后 中申请售后。" : "已为您记录，客服会尽快处理。");
                }
                Map<String, Object> a = bot("1", answer);
                return Server.str(a.get("id"));
            }
            case "messages.botContent": {
                Map<String, Object> a = Handlers.find("botChats", "id", p.get("uuid"));
                return a == null ? null : a;
            }
            case "messages.botHistory": {
                // the newest page first; within a page the oldest first
                List<Object> all = new ArrayList<>(Server.list("botChats"));
                Collections.reverse(all);
                Map<String, Object> page = (Map<String, Object>) Handlers.page(all, p, "list");
                Collections.reverse((List<Object>) page.get("list"));
                return page;
            }
            case "messages.report": {
                // a report of content: the picked reasons, the content and its kind
                Object reasons = Handlers.first(p, "reportTypeFirst");
                if (reasons == null) return new Server.Fail("请选择举报类型");
                if (uid == 0) return new Server.Fail("请先登录");
                Map<String, Object> r = Handlers.map("id", Ops.nextId(Server.list("reports"), "id"), "userId", uid, "reasons", reasons,
                        "contentId", p.get("contentId"), "contentType", p.get("contentType"), "reportedUserId", p.get("reportedUserId"), "createTime", Server.now());
                Server.list("reports").add(r);
                return r.get("id");
            }
        }
        return new Server.Fail("unknown fn " + fn);
    }

    static long seconds(Map<String, Object> m) {
        return (long) Server.num(Server.resolve(m.get("createTime"))) / 1000;
    }

    static Map<String, Object> bot(String type, String content) {
        List<Object> chats = Server.list("botChats");
        Map<String, Object> m = Handlers.map("id", Ops.nextId(chats, "id"), "type", type, "status", "1", "content", content,
                "createTime", System.currentTimeMillis() / 1000);
        chats.add(m);
        return m;
    }

    /** The seed goods whose name or category shares a word (two characters) with the question, at most five. */
    static List<Object> goodsFor(String text) {
        List<Object> out = new ArrayList<>();
        for (Object o : Server.list("goods")) {
            Map<String, Object> g = (Map<String, Object>) Server.resolve(o);
            String name = Server.str(g.get("productName")) + Server.str(g.get("categoryName"));
            boolean hit = false;
            for (int i = 0; i + 2 <= text.length() && !hit; i++) hit = name.contains(text.substring(i, i + 2));
            if (hit && out.size() < 5)
                out.add(Handlers.map("id", g.get("id"), "productImg", g.get("productImg"), "productName", g.get("productName"), "price", g.get("price"),
                        "volume", g.get("volume"), "shelvesId", g.get("shelvesId"), "waterfallTemplateType", ""));
        }
        return out;
    }
}

/**
 * Promotions: the 9.9 flash sale's lottery. A draw wins while the goods has prizes left (seed
 * "lotteryPrizes": the prize stock of a goods); a win takes one prize and makes the user's order of the goods. Whether the
 * user has bought today is whether one of the user's draws today has won.
 */
@SuppressWarnings("unchecked")
class Promo {
    static Object call(String fn, Map<String, Object> spec, Map<String, Object> p, Map<String, Object> user) {
        long uid = user == null ? 0 : (long) Server.num(user.get("id"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        switch (fn) {
            case "promo.draw": {
                Map<String, Object> g = Handlers.find("goods", "productId", Handlers.first(p, "productId"));
                if (g == null) return new Server.Fail("商品不存在");
                Map<String, Object> prize = Handlers.find("lotteryPrizes", "productId", g.get("productId"));
                boolean won = prize != null && Server.num(prize.get("stock")) > 0;
                Object orderId = "";
                if (won) {
                    prize.put("stock", (long) Server.num(prize.get("stock")) - 1);
                    orderId = Handlers.call("createOrder", spec, Handlers.map("productId", g.get("productId")), user);
                }
                Server.list("lotteryDraws").add(Handlers.map("userId", uid, "productId", g.get("productId"), "day", today, "won", won, "orderId", orderId));
                return Handlers.map("lotteryStatus", won ? "1" : "0", "orderId", String.valueOf(orderId));
            }
            case "promo.boughtToday": {
                for (Object o : Handlers.matching("lotteryDraws", "userId", uid)) {
                    Map<String, Object> d = (Map<String, Object>) o;
                    if (today.equals(d.get("day")) && Boolean.TRUE.equals(d.get("won"))) return true;
                }
                return false;
            }
        }
        return new Server.Fail("unknown fn " + fn);
    }
}

/**
 * The cross-border mall (/qmyx/main/mallGlobal/Activity): the goods of its plates (getProducts, a plate id) and of its
 * picked and markdown rows (getActivitiesGoods, an activity id) are the seed list globalGoods, matched on the route's
 * "field"; an id that names none of them is answered from the route's own list, as the other malls ask.
 */
class Global {
    static Object call(Map<String, Object> spec, Map<String, Object> p) {
        Map<String, Object> own = new LinkedHashMap<>(spec);
        own.put("list", "globalGoods");
        own.put("filter", List.of("id:" + spec.get("field")));
        boolean ours = p.get("id") != null && !Ops.matching(own, p).isEmpty();
        return Ops.read(ours ? own : spec, p);
    }
}
