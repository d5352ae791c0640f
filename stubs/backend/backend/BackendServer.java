// Backend stand-in for the app's server: every endpoint the merchant app posts to, kept in memory and
// computed from the state loaded from seed.json plus each request. Verification codes go to System.out (no SMS).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> shops = new LinkedHashMap<>();
    private final Map<String, JSONObject> cates = new LinkedHashMap<>();
    private final Map<String, JSONObject> goods = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private JSONArray categories;
    private long seq;
    /** Tests: the next call to this endpoint is answered half a second late, after calls that follow it. */
    public volatile String late;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer b = new BackendServer(port);
            b.reset();
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.getInteger("cituan.port", 8200)).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads seed.json; new orders (status 1) are stamped with the load time. */
    public synchronized void reset() {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        late = null;
        codes.clear();
        files.clear();
        seq = 900000;
        categories = seed.getJSONArray("categories");
        fill(shops, seed.getJSONArray("shops"), "shopId");
        fill(cates, seed.getJSONArray("cateCategories"), "categoryId");
        fill(goods, seed.getJSONArray("goods"), "goodsId");
        fill(orders, seed.getJSONArray("orders"), "orderId");
        long now = System.currentTimeMillis();
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("orderStatus") == 1) o.put("createTime", now);
        }
        for (JSONObject s : shops.values()) placeholder(s.getString("shopImg"));
        for (JSONObject g : goods.values()) placeholder(g.getString("goodsImg"));
    }

    public synchronized String lastCode(String tel) {
        return codes.get(tel);
    }

    /** A customer's new order for shopId; goods items are {goodsName, cartGoodsCount, shopPrice} or {goodsId, cartGoodsCount}. */
    public synchronized JSONObject placeOrder(String shopId, long createTime, JSONArray goodsList) {
        long total = 0;
        JSONArray list = new JSONArray();
        for (int i = 0; i < goodsList.size(); i++) {
            JSONObject item = (JSONObject) goodsList.getJSONObject(i).clone();
            JSONObject g = goods.get(item.getString("goodsId"));
            if (g != null) {
                item.put("goodsName", g.getString("goodsName"));
                item.put("shopPrice", g.getLongValue("shopPrice"));
            }
            total += item.getLongValue("shopPrice") * item.getIntValue("cartGoodsCount");
            list.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("orderId", "D" + (++seq));
        o.put("shopId", shopId);
        o.put("orderStatus", 1);
        o.put("createTime", createTime);
        o.put("totalMoney", total);
        o.put("realTotalMoney", total);
        o.put("packetMoney", 0);
        o.put("refundMoney", 0);
        o.put("userName", "王先生");
        o.put("userPhone", "13900000000");
        o.put("address", "沈阳市和平区南京北街100号");
        o.put("community", "南京小区");
        o.put("deliverDistance", "1000");
        o.put("requireTime", "立即送达");
        o.put("orderRemarks", "");
        o.put("refuseRemarks", "");
        o.put("withdrawn", false);
        o.put("goodsList", list);
        orders.put(o.getString("orderId"), o);
        return (JSONObject) o.clone();
    }

    /** The outcome of a shop's qualification review: approved (appLogin 1) or rejected (appLogin 3). */
    public synchronized void review(String shopId, boolean approve) {
        shops.get(shopId).put("auditStatus", approve ? 1 : 3);
    }

    public synchronized JSONObject shop(String shopId) {
        return copy(shops.get(shopId));
    }

    public synchronized JSONObject goods(String goodsId) {
        return copy(goods.get(goodsId));
    }

    public synchronized JSONObject order(String orderId) {
        return copy(orders.get(orderId));
    }

    private static JSONObject copy(JSONObject o) {
        return o == null ? null : (JSONObject) o.clone();
    }

    private static void fill(Map<String, JSONObject> map, JSONArray list, String key) {
        map.clear();
        for (int i = 0; i < list.size(); i++) map.put(list.getJSONObject(i).getString(key), list.getJSONObject(i));
    }

    /** A plain solid JPEG for an image name the seed refers to. */
    private void placeholder(String name) {
        if (name == null || name.isEmpty()) return;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        files.put(name, out.toByteArray());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.equals(late)) {
            late = null;
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    handle(ex);
                } catch (InterruptedException | IOException e) {
                    throw new RuntimeException(e);
                }
            }).start();
            return;
        }
        try {
            if (path.startsWith("upload/")) {
                byte[] img;
                synchronized (this) {
                    img = files.get(path.substring(7));
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JSONObject reply;
            synchronized (this) {
                if (path.startsWith("_")) {
                    reply = hook(path, JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                } else {
                    Map<String, String> form = new HashMap<>();
                    String file = type.startsWith("multipart/") ? multipart(body, type, form) : form(body, form);
                    String data = form.get("data");
                    JSONObject req = data == null ? new JSONObject()
                            : JSON.parseObject(new String(Base64.getDecoder().decode(data.replaceAll("\\s", "")), StandardCharsets.UTF_8));
                    reply = endpoint(path, req, file);
                }
            }
            if (reply == null) {
                send(ex, 404, "application/json;charset=UTF-8", new byte[0]);
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", JSON.toJSONString(reply(0, String.valueOf(e), new JSONObject())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String form(byte[] body, Map<String, String> form) {
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return null;
    }

    /** Fills form with the text parts; stores the file part (if any) and returns its new file name. */
    private String multipart(byte[] body, String type, Map<String, String> form) {
        byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        String file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                file = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                files.put(file, content);
            } else if (name.find()) {
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JSONObject reply(int status, String errMessage, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("errMessage", errMessage);
        r.put("data", data);
        return r;
    }

    private static JSONObject ok(Object data) {
        return reply(1, "", data);
    }

    private static JSONObject fail(String errMessage) {
        return reply(0, errMessage, new JSONObject());
    }

    private JSONObject hook(String path, JSONObject req) {
        switch (path) {
            case "_placeOrder":
                return ok(placeOrder(req.getString("shopId"),
                        req.containsKey("createTime") ? req.getLongValue("createTime") : System.currentTimeMillis(), req.getJSONArray("goods")));
            case "_review":
                review(req.getString("shopId"), req.getBooleanValue("approve"));
                return ok(shop(req.getString("shopId")));
            default:
                return null;
        }
    }

    // ---- the app's endpoints ----

    private JSONObject endpoint(String path, JSONObject req, String file) {
        JSONObject shop = shops.get(req.getString("shopId"));
        switch (path) {
            case "appLogin": {
                JSONObject s = byTel(req.getString("shopTel"));
                if (s == null || !s.getString("loginPwd").equals(req.getString("loginPwd"))) return fail("手机号或密码错误");
                int st = s.getIntValue("auditStatus");
                return reply(st, st == 2 ? "店铺资质未提交" : "", view(s));
            }
            case "sendCheckCode":
                if (byTel(req.getString("shopTel")) != null) return fail("该手机号已注册");
                return ok(code(req.getString("shopTel")));
            case "sendResetPasswordCheckCode":
                if (byTel(req.getString("shopTel")) == null) return fail("该手机号未注册");
                return ok(code(req.getString("shopTel")));
            case "register": {
                String tel = req.getString("shopTel");
                if (byTel(tel) != null) return fail("该手机号已注册");
                if (!checkCode(tel, req.getString("checkCode"))) return fail("验证码错误");
                JSONObject s = new JSONObject(true);
                s.put("shopId", String.valueOf(++seq));
                s.put("shopTel", tel);
                s.put("loginPwd", req.getString("loginPwd"));
                s.put("auditStatus", 2);
                s.put("shopActive", 1);
                s.put("idList", new JSONArray());
                shops.put(s.getString("shopId"), s);
                JSONObject d = new JSONObject();
                d.put("shopId", s.getString("shopId"));
                return ok(d);
            }
            case "resetPassWordLogin": {
                JSONObject s = byTel(req.getString("shopTel"));
                if (s == null) return fail("该手机号未注册");
                if (!checkCode(s.getString("shopTel"), req.getString("checkCode"))) return fail("验证码错误");
                s.put("loginPwd", req.getString("loginPwd"));
                int st = s.getIntValue("auditStatus");
                return reply(st, st == 1 ? "" : "密码已修改，店铺尚未通过审核", view(s));
            }
            case "commitQualification":
                if (shop == null) return fail("店铺不存在");
                for (String k : new String[]{"shopName", "shopFlag", "province", "city", "area", "shopAddress"}) shop.put(k, req.getString(k));
                shop.put("licenceImg", file);
                shop.put("auditStatus", 4);
                return ok(view(shop));
            case "getShopInfo":
                if (shop == null) return fail("店铺不存在");
                // 2: not usable yet (not approved, or base info never submitted)
                return reply(shop.getIntValue("auditStatus") == 1 && shop.get("serviceStartTime") != null ? 1 : 2, "", view(shop));
            case "updateShopActive":
                if (shop == null) return fail("店铺不存在");
                shop.put("shopActive", req.getIntValue("shopActive"));
                return ok(shop.getIntValue("shopActive"));
            case "commitBaseInfo": {
                if (shop == null) return fail("店铺不存在");
                String[][] keys = {{"deliveryCostTime"}, {"deliveryDistance"}, {"ServiceStartTime", "serviceStartTime"}, {"serviceEndTime"},
                        {"bankName"}, {"city"}, {"bankUserName"}, {"bankCardNumber"}, {"shopNotice"}, {"longitude"}, {"latitude"}};
                for (String[] k : keys) if (req.get(k[0]) != null) shop.put(k[k.length - 1], req.get(k[0]));
                if (req.get("deliveryStartMoney") != null) shop.put("deliveryStartMoney", cents(req.get("deliveryStartMoney")));
                if (req.get("checkedCategoryList") != null)
                    shop.put("idList", new JSONArray(new ArrayList<>(new LinkedHashSet<>(req.getJSONArray("checkedCategoryList")))));
                if (file != null) shop.put("shopImg", file);
                return ok(view(shop));
            }
            case "getEarnings":
                return ok(earnings(req.getString("shopId"), false));
            case "applyTx":
                return ok(earnings(req.getString("shopId"), true));
            case "getOrderList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject o : orders.values()) {
                    if (o.getString("shopId").equals(req.getString("shopId")) && inTab(req.getString("orderStatus"), o.getIntValue("orderStatus"))) list.add(o);
                }
                list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
                JSONArray data = new JSONArray();
                for (JSONObject o : list) {
                    JSONObject info = (JSONObject) o.clone();
                    info.remove("goodsList");
                    JSONObject item = new JSONObject(true);
                    item.put("orderInfo", info);
                    item.put("goodsList", o.getJSONArray("goodsList"));
                    data.add(item);
                }
                return ok(data);
            }
            case "updateOrderStatus": {
                JSONObject o = orders.get(req.getString("orderId"));
                String to = req.getString("orderStatus");
                if (o == null || o.getIntValue("orderStatus") != 1 || !(to.equals("2") || to.equals("5"))) return fail("订单状态不能修改");
                o.put("orderStatus", Integer.parseInt(to));
                if (to.equals("5")) o.put("refuseRemarks", req.getString("RefuseRemarks"));
                return ok(copy(o));
            }
            case "showShopCategories":
            case "getAllGoodsCategory": {
                JSONArray ids = shop == null ? new JSONArray() : shop.getJSONArray("idList");
                JSONArray data = new JSONArray();
                for (int i = 0; i < categories.size(); i++) {
                    JSONObject c = (JSONObject) categories.getJSONObject(i).clone();
                    c.put("isChecked", ids.contains(c.getString("categoryId")) ? 1 : 0);
                    if (path.equals("getAllGoodsCategory") || shop == null || c.getIntValue("isChecked") == 1) data.add(c);
                }
                return ok(data);
            }
            case "getCateCategories": {
                JSONArray data = new JSONArray();
                for (JSONObject c : cates.values()) if (c.getString("shopId").equals(req.getString("shopId"))) data.add(c);
                return ok(data);
            }
            case "addCateCateGory": {
                if (shop == null || req.getString("categoryName") == null || req.getString("categoryName").trim().isEmpty()) return fail("分类名称不能为空");
                JSONObject c = new JSONObject(true);
                c.put("categoryId", UUID.randomUUID().toString().replace("-", ""));
                c.put("categoryName", req.getString("categoryName"));
                c.put("shopId", shop.getString("shopId"));
                cates.put(c.getString("categoryId"), c);
                return ok(c);
            }
            case "deleteCateCategory":
                return cates.remove(req.getString("categoryId")) == null ? fail("分类不存在") : ok(req.getString("categoryId"));
            case "showGoodsAdded":
            case "showGoodsSoldOut": {
                String shelf = path.equals("showGoodsAdded") ? "1" : "0";
                JSONArray data = new JSONArray();
                for (JSONObject g : goods.values()) {
                    if (g.getString("shopId").equals(req.getString("shopId")) && g.getString("goodsCategoryId").equals(req.getString("categoryIds"))
                            && g.getString("shelfStatus").equals(shelf)) {
                        JSONObject item = (JSONObject) g.clone();
                        item.put("categoryName", categoryName(g.getString("goodsCategoryId")));
                        data.add(item);
                    }
                }
                return ok(data);
            }
            case "updateShelf": {
                int n = 0;
                for (Object id : req.getJSONArray("goodsIdList")) {
                    JSONObject g = goods.get(String.valueOf(id));
                    if (g != null) {
                        g.put("shelfStatus", req.getString("shelfStatus"));
                        n++;
                    }
                }
                return ok(n);
            }
            case "deleteGoods": {
                int n = 0;
                for (Object id : req.getJSONArray("idList")) if (goods.remove(String.valueOf(id)) != null) n++;
                return ok(n);
            }
            case "updateGoodsInfo": {
                JSONObject g = goods.get(req.getString("goodsId"));
                if (g == null) return fail("商品不存在");
                setGoods(g, req, file);
                return ok(copy(g));
            }
            case "handAdd": {
                if (shop == null) return fail("店铺不存在");
                JSONObject g = new JSONObject(true);
                g.put("goodsId", "g" + (++seq));
                g.put("shopId", shop.getString("shopId"));
                g.put("goodsImg", "");
                g.put("shelfStatus", "1");
                setGoods(g, req, file);
                goods.put(g.getString("goodsId"), g);
                return ok(copy(g));
            }
            default:
                return null;
        }
    }

    private JSONObject byTel(String tel) {
        for (JSONObject s : shops.values()) if (s.getString("shopTel").equals(tel)) return s;
        return null;
    }

    private String code(String tel) {
        String c = String.valueOf(100000 + random.nextInt(900000));
        codes.put(tel, c);
        System.out.println("[backend] check code for " + tel + ": " + c);
        return "";
    }

    private boolean checkCode(String tel, String code) {
        if (code == null || !code.equals(codes.get(tel))) return false;
        codes.remove(tel);
        return true;
    }

    /** The shop as the app reads it: no password, shopFlag as a number, and its count of new orders. */
    private JSONObject view(JSONObject shop) {
        JSONObject v = (JSONObject) shop.clone();
        v.remove("loginPwd");
        v.put("shopFlag", shop.getInteger("shopFlag"));
        int n = 0;
        for (JSONObject o : orders.values()) if (o.getString("shopId").equals(shop.getString("shopId")) && o.getIntValue("orderStatus") == 1) n++;
        v.put("newOrderCount", n);
        return v;
    }

    /** Cents of the shop's completed orders (4, 8) not withdrawn yet; withdraw marks them withdrawn. */
    private long earnings(String shopId, boolean withdraw) {
        long sum = 0;
        for (JSONObject o : orders.values()) {
            if (o.getString("shopId").equals(shopId) && inTab("4", o.getIntValue("orderStatus")) && !o.getBooleanValue("withdrawn")) {
                sum += o.getLongValue("totalMoney");
                if (withdraw) o.put("withdrawn", true);
            }
        }
        return sum;
    }

    /** getOrderList's filter: "0" all, "1" new, "4" completed (4, 8), "6" refused or refunded (5, 6, 9). */
    private static boolean inTab(String tab, int status) {
        switch (tab) {
            case "0":
                return true;
            case "4":
                return status == 4 || status == 8;
            case "6":
                return status == 5 || status == 6 || status == 9;
            default:
                return String.valueOf(status).equals(tab);
        }
    }

    private String categoryName(String id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.getJSONObject(i).getString("categoryId").equals(id)) return categories.getJSONObject(i).getString("categoryName");
        }
        return cates.containsKey(id) ? cates.get(id).getString("categoryName") : "";
    }

    /** Goods fields as handAdd/updateGoodsInfo send them: price as yuan*100 text of whole cents, the category as goodsCategoryid. */
    private static void setGoods(JSONObject g, JSONObject req, String file) {
        for (String k : new String[]{"goodsName", "goodsSpec", "goodsStock"}) if (req.get(k) != null) g.put(k, req.getString(k));
        if (req.get("shopPrice") != null) g.put("shopPrice", cents(req.get("shopPrice")));
        if (req.get("goodsCategoryid") != null) g.put("goodsCategoryId", req.getString("goodsCategoryid"));
        if (file != null) g.put("goodsImg", file);
    }

    private static long cents(Object v) {
        return new BigDecimal(String.valueOf(v)).longValueExact();
    }
}
