// Stand-in for the game platform's server (a sign-in and billing service that can't be had here).
// A JDK HTTP server on 127.0.0.1 keeping users, tokens, real names, channel switches, orders, coins,
// gift claims, role reports, launch messages and channel tokens in memory. It serves base?ac=<api>[&op=..]
// (query and form fields alike):
// user register/login/bindRealNameV2, mixGame, mixInit, upMessage, uploadRole, createOrder, onOrderPay,
// checkOrder, createShare, giftList, receiveGift, noticeList, serverList, autoLogin (customer-service
// page), h5pay (a page standing in for the provider's h5 cashier; it takes no payment), payNotify (the
// Alipay and WeChat stand-ins' notice of a paid order: orderId and amount), and POST /check_heart (the
// heartbeat). JSON {"code","msg","data"} with HTTP 200; code 200 = success.
// The catalogue below (game 1001 and its gifts, notices, servers, share settings) is fixed data.
// Alone: java platformserver.PlatformServer [port]  (prints the base URL).
package platformserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlatformServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String HEART_HOST = "api.game.example";
    // Base URL of the last started server; a system property so every class loader sees the same one.
    private static final String BASE_PROP = "platformserver.base";
    private static boolean routed;

    // Catalogue: gameId -> {game key, pay key, discount rate, coin switch}
    private final Map<String, String[]> games = new HashMap<>();
    private final Map<String, String[]> shares = new HashMap<>(); // gameId -> {href, img, title, content}
    private final List<String[]> gifts = new ArrayList<>();       // {id, name, content, stock}
    private final List<String[]> notices = new ArrayList<>();     // {id, type, dateline, title, message, pic}
    private final List<String[]> servers = new ArrayList<>();     // {server, startTime}

    private final Map<String, User> users = new LinkedHashMap<>();   // by uid
    private final Map<String, boolean[]> closed = new HashMap<>();   // promoteId -> {login closed, pay closed}
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> claims = new HashSet<>();              // giftId + "/" + uid
    private final List<String> roleReports = new ArrayList<>();      // "server/role: answer"
    private final List<String> launches = new ArrayList<>();         // "gameName/promoteId/deviceId"
    private final List<String> inits = new ArrayList<>();            // "gameId/token"
    private boolean h5;
    private HttpServer server;

    static class User {
        String uid, name, password, token, realName = "", idCard = "";
        long coins, bindCoins; // in cents
    }

    static class Order {
        String id, cpOrderId, uid, gameId, goodsName;
        long money, bind, coins, due; // in cents; bind, coins and due of the last pay request
        double sale;
        boolean paid;
    }

    private PlatformServer() {
        games.put("1001", new String[]{"game-key-1001", "pay-key-1001", "0.9", "open"});
        shares.put("1001", new String[]{"https://game.example/1001/download", "https://game.example/1001/icon.png",
                "盛世传奇", "一起来玩盛世传奇，新人登录送好礼！"});
        gifts.add(new String[]{"1", "新手礼包", "金币x1000，强化石x10", "100"});
        gifts.add(new String[]{"2", "VIP礼包", "钻石x50，经验药水x5", "20"});
        notices.add(new String[]{"1", "notice", "2024-06-01", "停服维护公告", "6月2日2:00-6:00停服维护，请提前下线。", ""});
        notices.add(new String[]{"2", "activity", "2024-06-05", "端午充值返利", "活动期间单笔充值满100元返利10%。", ""});
        notices.add(new String[]{"3", "vip", "2024-06-10", "VIP专属客服", "VIP3及以上玩家可添加专属客服。", ""});
        servers.add(new String[]{"1区 龙腾四海", "2024-01-01 10:00"});
        servers.add(new String[]{"2区 凤舞九天", "2024-02-01 10:00"});
    }

    public static PlatformServer start(int port) throws IOException {
        final PlatformServer s = new PlatformServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", ex -> s.handle(ex));
        s.server.start();
        System.setProperty(BASE_PROP, s.getBaseUrl());
        return s;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
    }

    /** Sends https://api.game.example/... (the heartbeat) to the last started server; other URLs as usual. */
    public static synchronized void routeHeartbeat() {
        if (routed) return;
        routed = true;
        try {
            final URL plain = new URL("https://" + HEART_HOST + "/"); // holds the default https handler
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String base = System.getProperty(BASE_PROP);
                    if (HEART_HOST.equals(u.getHost()) && base != null) {
                        return new URL(base + u.getFile().substring(1)).openConnection();
                    }
                    return new URL(plain, u.toString()).openConnection();
                }

                @Override
                protected int getDefaultPort() {
                    return 443;
                }
            });
        } catch (Error | IOException e) {
            // a factory is set already: leave it
        }
    }

    /**
     * A payment service's notice of a paid order, sent to the last started server as the Alipay and WeChat
     * stand-ins' provider would.
     */
    public static void notifyPaid(String orderId, String amount) {
        try {
            URLConnection c = new URL(System.getProperty(BASE_PROP) + "?ac=payNotify").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("orderId=" + orderId + "&amount=" + amount).getBytes("UTF-8"));
            }
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes login and/or pay for a channel (promoteId). */
    public synchronized void closeChannel(String promoteId, boolean login, boolean pay) {
        closed.put(promoteId, new boolean[]{login, pay});
    }

    /** Adds coins (yuan) to a user's balances. */
    public synchronized void giveCoins(String uid, double platform, double bindplatform) {
        User u = users.get(uid);
        u.coins += Math.round(platform * 100);
        u.bindCoins += Math.round(bindplatform * 100);
    }

    /** The launch messages received, each "gameName/promoteId/deviceId". */
    public synchronized List<String> getLaunches() {
        return new ArrayList<>(launches);
    }

    /** The channel tokens received by mixInit, each "gameId/token". */
    public synchronized List<String> getInits() {
        return new ArrayList<>(inits);
    }

    /** Whether the game's order (its cpOrderId) is paid. */
    public synchronized boolean isPaid(String cpOrderId) {
        for (Order o : orders.values()) {
            if (o.cpOrderId.equals(cpOrderId)) return o.paid;
        }
        return false;
    }

    /** The role reports received, each "server/role: answer". */
    public synchronized List<String> getRoleReports() {
        return new ArrayList<>(roleReports);
    }

    /** In h5 mode onOrderPay answers a pay page url instead of an app order. */
    public synchronized void setH5(boolean h5) {
        this.h5 = h5;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(read(ex.getRequestBody()), "UTF-8"), p);
        String body;
        try {
            body = answer(ex.getRequestURI().getPath(), p);
        } catch (RuntimeException e) {
            body = res(400, "参数错误", null);
        }
        byte[] out = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private String answer(String path, Map<String, String> p) {
        String gameId = p.containsKey("game_id") ? p.get("game_id") : p.get("gameId");
        if (gameId != null && !games.containsKey(gameId)) return res(404, "游戏不存在", null);
        if (path.equals("/check_heart")) return heartbeat(p, gameId);
        String ac = String.valueOf(p.get("ac")), op = p.get("op");
        if (ac.equals("user") && "register".equals(op)) return register(p);
        if (ac.equals("user") && "login".equals(op)) return login(p);
        if (ac.equals("user") && "bindRealNameV2".equals(op)) return bindRealName(p);
        switch (ac) {
            case "mixGame": {
                boolean[] c = closed.containsKey(p.get("promoteId")) ? closed.get(p.get("promoteId")) : new boolean[2];
                return res(200, "获取成功", map("loginstatus", c[0] ? "close" : "open", "paystatus", c[1] ? "close" : "open"));
            }
            case "mixInit":
                if (gameId == null) return res(404, "游戏不存在", null);
                inits.add(gameId + "/" + p.get("token"));
                return res(200, "初始化成功", map());
            case "upMessage":
                if (gameId == null) return res(404, "游戏不存在", null);
                launches.add(p.get("gameName") + "/" + p.get("promoteId") + "/" + p.get("deviceId"));
                return res(200, "上报成功", map());
            case "uploadRole":
                return uploadRole(p, gameId);
            case "createOrder":
                return createOrder(p, gameId);
            case "onOrderPay":
                return orderPay(p);
            case "payNotify":
                return payNotify(p);
            case "h5pay": {
                Order o = orders.get(p.get("orderId"));
                if (o == null) return res(404, "订单不存在", null);
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                        + "<h3>收银台</h3><p>商品：" + o.goodsName + "</p><p>金额：" + yuan(o.due) + "元</p>"
                        + "<p>订单号：" + o.id + "</p></body></html>";
            }
            case "checkOrder": {
                Order o = orders.get(p.get("orderId"));
                if (o == null) return res(404, "订单不存在", null);
                return res(200, "查询成功", map("orderId", o.id, "status", o.paid ? "paid" : "unpaid"));
            }
            case "createShare": {
                String[] s = shares.get(gameId);
                return res(200, "获取成功", map("href", s[0], "img", s[1], "title", s[2], "content", s[3]));
            }
            case "giftList": {
                List<Object> list = new ArrayList<>();
                for (String[] g : gifts) {
                    int stock = Integer.parseInt(g[3]);
                    list.add(map("id", g[0], "name", g[1], "content", g[2], "percent", (stock - claimed(g[0])) * 100 / stock));
                }
                return res(200, "获取成功", list);
            }
            case "receiveGift":
                return receiveGift(p);
            case "noticeList": {
                List<Object> list = new ArrayList<>();
                for (String[] n : notices) {
                    if (n[1].equals(p.get("type"))) list.add(map("id", n[0], "dateline", n[2], "title", n[3], "message", n[4], "pic", n[5]));
                }
                return res(200, "获取成功", list);
            }
            case "serverList": {
                List<Object> list = new ArrayList<>();
                for (String[] s : servers) list.add(map("server", s[0], "startTime", s[1]));
                return res(200, "获取成功", map("already", list));
            }
            case "autoLogin":
                return servicePage(p);
        }
        return res(404, "未知接口", null);
    }

    private String register(Map<String, String> p) {
        String name = p.get("username"), password = p.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) return res(400, "用户名和密码不能为空", null);
        for (User u : users.values()) {
            if (u.name.equals(name)) return res(400, "用户名已存在", null);
        }
        User u = new User();
        u.uid = String.valueOf(10001 + users.size());
        u.name = name;
        u.password = password;
        users.put(u.uid, u);
        return signIn(u, "注册成功");
    }

    private String login(Map<String, String> p) {
        for (User u : users.values()) {
            if (u.name.equals(p.get("username")) && u.password.equals(p.get("password"))) return signIn(u, "登录成功");
        }
        return res(401, "用户名或密码错误", null);
    }

    // A new uToken each time: the previous one stops being valid.
    private String signIn(User u, String msg) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return res(200, msg, map("uid", u.uid, "userid", u.uid, "username", u.name, "uToken", u.token,
                "realName", u.realName, "idcard", u.idCard));
    }

    private User user(String uid, String token) {
        User u = users.get(uid);
        return u != null && u.token.equals(token) ? u : null;
    }

    private String bindRealName(Map<String, String> p) {
        User u = user(p.get("uid"), p.get("uToken"));
        if (u == null) return res(401, "登录已失效，请重新登录", null);
        String name = p.get("name"), card = p.get("card");
        if (name == null || name.isEmpty() || card == null || !card.matches("\\d{17}[\\dXx]")) return res(400, "姓名或身份证号有误", null);
        u.realName = name;
        u.idCard = card;
        return res(200, "认证成功", map("data", card, "realName", name));
    }

    private String uploadRole(Map<String, String> p, String gameId) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"gameId", "gameRoleGender", "gameRoleMoney", "gameRolePower", "partyId", "partyName",
                "roleCreateTime", "serverId", "serverName", "uid", "userRoleBalance", "userRoleId", "userRoleLevel",
                "userRoleName", "vipLevel"}) {
            sb.append(k).append('=').append(p.get(k)).append('&');
        }
        boolean signed = gameId != null && md5(sb + "key=" + games.get(gameId)[0]).equals(p.get("sign"));
        roleReports.add(p.get("serverName") + "/" + p.get("userRoleName") + (signed ? ": 上报成功" : ": 签名错误"));
        return signed ? res(200, "上报成功", map()) : res(400, "签名错误", null);
    }

    private String createOrder(Map<String, String> p, String gameId) {
        String sign = "cpOrderId=" + p.get("cpOrderId") + "&gameId=" + gameId + "&goodsId=" + p.get("goodsId")
                + "&goodsName=" + p.get("goodsName") + "&money=" + p.get("money") + "&role=" + p.get("role")
                + "&server=" + p.get("server") + "&time=" + p.get("time") + "&uid=" + p.get("uid") + "&key=";
        if (gameId == null || !md5(sign + games.get(gameId)[1]).equals(p.get("sign"))) return res(400, "签名错误", null);
        User u = users.get(p.get("uid"));
        if (u == null) return res(404, "用户不存在", null);
        Order o = new Order();
        o.id = System.currentTimeMillis() / 1000 + String.format("%04d", orders.size() + 1);
        o.cpOrderId = p.get("cpOrderId");
        o.uid = u.uid;
        o.gameId = gameId;
        o.goodsName = p.get("goodsName");
        o.money = Math.round(Double.parseDouble(p.get("money")) * 100);
        o.sale = Double.parseDouble(games.get(gameId)[2]);
        orders.put(o.id, o);
        return res(200, "下单成功", map("orderId", o.id, "uid", u.uid, "userName", u.name, "goodsName", o.goodsName,
                "platform", yuan(u.coins), "bindplatform", yuan(u.bindCoins), "platformPay", games.get(gameId)[3],
                "syDiscount", o.sale < 1 ? "yes" : "no", "sySale", games.get(gameId)[2]));
    }

    // Bound coins first, then the discount, then coins; the coins are taken when they cover it all, else
    // with the payment's notice.
    private String orderPay(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null) return res(101, "订单不存在", null);
        if (o.paid) return res(101, "订单已支付", null);
        String type = String.valueOf(p.get("payType"));
        if (!type.equals("alipay_bank") && !type.equals("wxpay_bank")) return res(400, "不支持的支付方式", null);
        User u = users.get(o.uid);
        long bind = "yes".equals(p.get("bindplatform")) ? Math.min(u.bindCoins, o.money) : 0;
        long due = o.money - bind;
        if ("yes".equals(p.get("syDiscount")) && o.sale < 1) due = Math.round(due * o.sale);
        long coins = "yes".equals(p.get("platform")) ? Math.min(u.coins, due) : 0;
        o.bind = bind;
        o.coins = coins;
        o.due = due - coins;
        if (o.due <= 0) {
            settle(o, u);
            return res(200, "支付成功", map("type", "already"));
        }
        if (h5) return res(200, "下单成功", map("type", "h5", "url", getBaseUrl() + "?ac=h5pay&orderId=" + o.id));
        // the prepay id carries what WeChat keeps for it: wx<orderId>_<amount>
        if (type.equals("wxpay_bank")) return res(200, "下单成功", map("type", "app", "sour", map("prepayid", "wx" + o.id + "_" + yuan(o.due))));
        String sour = "out_trade_no=" + o.id + "&subject=" + o.goodsName + "&total_amount=" + yuan(o.due);
        return res(200, "下单成功", map("type", "app", "sour", sour, "sign", md5(sour + "&key=" + games.get(o.gameId)[1])));
    }

    // A payment service's notice: the amount must be the order's due; the coins it uses are taken.
    private String payNotify(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null) return res(404, "订单不存在", null);
        if (o.paid) return res(101, "订单已支付", null);
        if (Math.round(Double.parseDouble(p.get("amount")) * 100) != o.due) return res(400, "金额不符", null);
        User u = users.get(o.uid);
        if (u.bindCoins < o.bind || u.coins < o.coins) return res(400, "金币不足", null);
        settle(o, u);
        return res(200, "支付成功", map("orderId", o.id));
    }

    // Takes the coins the order uses and marks it paid.
    private static void settle(Order o, User u) {
        u.bindCoins -= o.bind;
        u.coins -= o.coins;
        o.paid = true;
    }

    private int claimed(String giftId) {
        int n = 0;
        for (String c : claims) {
            if (c.startsWith(giftId + "/")) n++;
        }
        return n;
    }

    private String receiveGift(Map<String, String> p) {
        User u = user(p.get("uid"), p.get("uToken"));
        if (u == null) return res(401, "登录已失效，请重新登录", null);
        for (String[] g : gifts) {
            if (!g[0].equals(p.get("giftId"))) continue;
            if (claims.contains(g[0] + "/" + u.uid)) return res(400, "已领取", null);
            if (claimed(g[0]) >= Integer.parseInt(g[3])) return res(400, "礼包已领完", null);
            claims.add(g[0] + "/" + u.uid);
            return res(200, "领取成功", map("code", md5(g[0] + "/" + u.uid).substring(0, 12).toUpperCase()));
        }
        return res(404, "礼包不存在", null);
    }

    private String servicePage(Map<String, String> p) {
        User u = user(p.get("uid"), p.get("uToken"));
        String who = u == null ? "未登录" : "用户：" + u.name + "（UID:" + u.uid + "）";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                + "<h3>在线客服</h3><p>" + who + "</p><p>客服组：" + p.get("group") + "，工作时间 9:00-22:00</p>"
                + "<button onclick=\"window.back.back()\">返回游戏</button></body></html>";
    }

    private String heartbeat(Map<String, String> p, String gameId) {
        String sign = "game_id=" + gameId + "&rom=" + p.get("rom") + "&time=" + p.get("time") + "&token=" + p.get("token")
                + "&user_id=" + p.get("user_id") + "&key=";
        if (gameId == null || !md5(sign + games.get(gameId)[0]).equals(p.get("sign"))) return res(400, "签名错误", null);
        if (user(p.get("user_id"), p.get("token")) == null) return res(401, "登录已失效，请重新登录", null);
        return res(200, "在线", map());
    }

    private static String res(int code, String msg, Object data) {
        return GSON.toJson(map("code", code, "msg", msg, "data", data));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
