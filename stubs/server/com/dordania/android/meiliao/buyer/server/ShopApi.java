package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static com.dordania.android.meiliao.buyer.server.Store.array;
import static com.dordania.android.meiliao.buyer.server.Store.d;
import static com.dordania.android.meiliao.buyer.server.Store.fail;
import static com.dordania.android.meiliao.buyer.server.Store.like;
import static com.dordania.android.meiliao.buyer.server.Store.n;
import static com.dordania.android.meiliao.buyer.server.Store.ok;
import static com.dordania.android.meiliao.buyer.server.Store.page;
import static com.dordania.android.meiliao.buyer.server.Store.pick;
import static com.dordania.android.meiliao.buyer.server.Store.put;
import static com.dordania.android.meiliao.buyer.server.Store.s;
import static com.dordania.android.meiliao.buyer.server.Store.split;

/**
 * Goods, shops, categories and properties, ads, hot words, units, collects, sample settings and
 * the picture search of the stand-in server.
 */
final class ShopApi implements StandInServer.Api {

    private static final String[] PRODUCT_FIELDS = {"productName", "productModel", "alias", "categoryId", "props",
            "productPics", "productPrice", "priceType", "priceUnit", "minNum", "stocks", "isSample", "SamplePrice",
            "isPublic", "weight", "width", "productIntro"};

    /** The WeChat pay account (app id, merchant id) this server takes the certification fee with. */
    static final String WX_APP_ID = "wx0standin0meiliao";
    static final String WX_MCH_ID = "1900000109";

    private final Store st;

    ShopApi(Store st) {
        this.st = st;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "ad/get":
                return ok("adItems", array(st.find("ad", "position", r.s("position"))));
            case "category":
                return ok("categoryItems", array(st.table("category")));
            case "category/getProperty":
                return categoryProps(r.i("categoryId", 0), null);
            case "category/getPropertyByUserId":
                return categoryProps(r.i("categoryId"), r.i("userId"));
            case "category/addProperty":
                return addProperty(r);
            case "category/delPropertyByUserId":
                return delProperty(r);
            case "productUnit/get":
                return ok("productUnits", array(st.table("unit")));
            case "sysSearchKeyWord/get":
                return ok("searchItems", array(st.find("hotword", "type", r.s("searchType"))));
            case "product":
                return r.args.isEmpty() ? search(r) : detail(r.i("productId", 0), r.i("userId", 1));
            case "product/getIndex":
                return goodsList(sorted(visibleGoods(), "hits", false), r, false);
            case "product/getList":
                return shopGoods(r);
            case "product/Find":
                return discovery(r);
            case "product/like":
                return likeRequire(r);
            case "product/updateHit":
                return updateHit(r);
            case "product/getKeyProperty":
                return keyProperty(r);
            case "product/getKeyPropertySet":
                return keyPropertySet(r);
            case "product/getShopProductDetail":
                return editDetail(r);
            case "product/add":
            case "product/update":
                return saveGoods(r, r.route.equals("product/add"));
            case "product/deleteProduct":
            case "product/setTop":
                return ownGoods(r, r.route.equals("product/setTop"));
            case "product/collect":
                return collect("productCollect", "productId", r.i("userId", 0), r.i("productId", 1));
            case "product/getCollect":
                return goodsCollects(r);
            case "cbir/appVisualSearchProduct":
                return picSearch(r);
            case "shop/getList":
                return shops(r);
            case "shop/getdetail":
                return shopView(r.i("shopId", 0), r.i("userId", 1));
            case "shop/getShortInfo":
                return shortInfo(r.i("shopId", 0));
            case "shop/getPic":
                return ok("shopPics", array(st.find("shopPic", "shopId", r.i("shopId"))));
            case "shop/getCertInfo":
                return certInfo(r.i("shopId", 0));
            case "shop/getCertEntityInfo":
                return entityInfo(r.i("shopId", 0));
            case "shop/addShop":
                return addShop(r);
            case "shop/applyCert":
                return applyCert(r);
            case "shop/setIntro":
                return setShop(r, "shopDesc", "shopDesc");
            case "shop/setShopTitle":
                return setShop(r, "shopTitle", "shopTitle");
            case "shop/setTel":
                return setShop(r, "shopTel", "shopTel");
            case "shop/setShopBanner":
                return setShop(r, "shopBanner", "banner");
            case "shop/setShopPic":
                return setShop(r, "shopPic", "shopPic");
            case "shop/setMainBusiness":
                return setShop(r, "categoryProps", "categoryProps");
            case "shop/setLocation":
                return setLocation(r);
            case "shopPic/addShopPic":
                return addShopPic(r);
            case "ShopPic/del":
                return delShopPic(r);
            case "shop/collect":
                return collect("shopCollect", "shopId", r.i("userId", 0), r.i("shopId", 1));
            case "shop/getCollect":
                return shopCollects(r);
            case "sampleSetting/getInfo":
                return sampleSetting(r);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ categories

    /** A category's properties (categoryProps: CategoryItem), with the user's own values. */
    private JsonObject categoryProps(Integer categoryId, Integer userId) {
        JsonObject cat = st.get("category", "categoryId", categoryId);
        if (cat == null) {
            return fail("类目不存在");
        }
        JsonObject item = new JsonObject();
        item.addProperty("categoryId", categoryId);
        item.addProperty("categoryName", s(cat, "categoryName"));
        JsonArray props = new JsonArray();
        for (JsonObject p : propertiesOf(categoryId)) {
            JsonObject prop = pick(p, "propertyId", "propertyName", "propertyType");
            JsonArray values = new JsonArray();
            for (JsonElement v : p.getAsJsonArray("values")) {
                values.add(pick(v.getAsJsonObject(), "keyId", "keyName"));
            }
            if (userId != null) {
                for (JsonObject v : st.find("userValue", "userId", userId, "propertyId", n(p, "propertyId"),
                        "categoryId", categoryId)) {
                    JsonObject value = pick(v, "keyId", "keyName");
                    value.addProperty("select", true);
                    values.add(value);
                }
            }
            prop.add("values", values);
            props.add(prop);
        }
        item.add("props", props);
        return ok("categoryProps", item);
    }

    /** Properties of a category: its own, its parents', and the common ones (categoryId 0). */
    private List<JsonObject> propertiesOf(Integer categoryId) {
        List<Integer> chain = new ArrayList<Integer>();
        chain.add(0);
        for (JsonObject c = st.get("category", "categoryId", categoryId); c != null;
             c = st.get("category", "categoryId", n(c, "categoryParentId"))) {
            chain.add(n(c, "categoryId"));
            if (n(c, "categoryParentId") == 0) {
                break;
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : st.table("property")) {
            if (chain.contains(n(p, "categoryId"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** A user adds a value (keyName) to a property of a category; it gets its own keyId. */
    private JsonObject addProperty(Req r) {
        Integer userId = r.i("userId"), propertyId = r.i("propertyId"), categoryId = r.i("categoryId");
        String keyName = r.s("keyName");
        if (userId == null || propertyId == null || keyName == null || st.get("property", "propertyId", propertyId) == null) {
            return fail("参数错误");
        }
        if (!st.find("userValue", "userId", userId, "propertyId", propertyId, "categoryId", categoryId, "keyName", keyName).isEmpty()) {
            return fail("该属性值已存在");
        }
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        v.addProperty("propertyId", propertyId);
        v.addProperty("categoryId", categoryId == null ? 0 : categoryId);
        v.addProperty("keyName", keyName);
        st.add("userValue", "id", v);
        v.addProperty("keyId", 10000 + n(v, "id"));
        JsonObject o = ok();
        o.addProperty("keyId", n(v, "keyId"));
        return o;
    }

    private JsonObject delProperty(Req r) {
        List<JsonObject> rows = st.find("userValue", "userId", r.i("userId"), "propertyId", r.i("propertyId"),
                "keyId", r.i("keyId"));
        if (r.i("userId") == null || r.i("keyId") == null || rows.isEmpty()) {
            return fail("属性值不存在");
        }
        st.remove("userValue", rows.get(0));
        return ok();
    }

    // ------------------------------------------------------------------ goods lists

    private List<JsonObject> visibleGoods() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : st.table("product")) {
            if (n(g, "isPublic") != 2) {
                out.add(g);
            }
        }
        return out;
    }

    /** GET product: keyword, categoryId, props, province, city, platService, price range, order. */
    private JsonObject search(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        double p1 = r.d("price1", -1), p2 = r.d("price2", -1);
        for (JsonObject g : visibleGoods()) {
            JsonObject shop = st.get("shop", "shopId", n(g, "shopId"));
            if (matches(g, r) && like(s(shop, "province"), r.s("province")) && like(s(shop, "city"), r.s("city"))
                    && (p1 < 0 || d(g, "productPrice") >= p1) && (p2 <= 0 || d(g, "productPrice") <= p2)
                    && services(g, shop, r.s("platService"))) {
                rows.add(g);
            }
        }
        return goodsList(order(rows, r.s("orderType"), r.s("orderby")), r, false);
    }

    /** keyword (name, model, alias, intro), category (with its children) and property filters. */
    private boolean matches(JsonObject g, Req r) {
        String kw = r.s("keyword");
        if (kw != null && !like(s(g, "productName"), kw) && !like(s(g, "productModel"), kw)
                && !like(s(g, "alias"), kw) && !like(s(g, "productIntro"), kw)) {
            return false;
        }
        Integer cat = r.i("categoryId");
        if (cat != null && cat > 0 && n(g, "categoryId") != cat
                && n(st.get("category", "categoryId", n(g, "categoryId")), "categoryParentId") != cat) {
            return false;
        }
        List<String> have = split(s(g, "props"));
        for (String want : split(r.s("props"))) {
            if (!have.contains(want)) {
                return false;
            }
        }
        return true;
    }

    /** Platform services asked for: each name is a flag of the goods (e.g. isSample) or of the shop (isCert). */
    private static boolean services(JsonObject g, JsonObject shop, String platService) {
        for (String name : split(platService)) {
            if (name.equalsIgnoreCase("isCert") || name.equalsIgnoreCase("cert")) {
                if (!"1".equals(s(shop, "isCert"))) {
                    return false;
                }
            } else if (g.has(name) && !("1".equals(s(g, name)) || "true".equals(s(g, name)))) {
                return false;
            }
        }
        return true;
    }

    /** Sorts by the field named in either parameter (time, price, hits) and the direction in the other. */
    private static List<JsonObject> order(List<JsonObject> rows, String a, String b) {
        String field = "all", dir = "desc";
        for (String v : new String[]{a, b}) {
            if ("asc".equals(v) || "desc".equals(v)) {
                dir = v;
            } else if (v != null) {
                field = v;
            }
        }
        if (field.equals("price")) {
            return sorted(rows, "productPrice", dir.equals("asc"));
        }
        if (field.equals("time")) {
            return sorted(rows, "postTime", dir.equals("asc"));
        }
        if (field.equals("hits") || field.equals("sales")) {
            return sorted(rows, "hits", dir.equals("asc"));
        }
        List<JsonObject> out = sorted(rows, "postTime", false);
        return sorted(out, "isTop", false);
    }

    static List<JsonObject> sorted(List<JsonObject> rows, final String key, final boolean asc) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                int c;
                try {
                    c = Double.compare(Double.parseDouble(s(x, key)), Double.parseDouble(s(y, key)));
                } catch (NumberFormatException e) {
                    c = s(x, key).compareTo(s(y, key));
                }
                return asc ? c : -c;
            }
        });
        return out;
    }

    /** One page of goods as the list items read them (Goods, or GoodsByPic/Discovery shapes). */
    private JsonObject goodsList(List<JsonObject> rows, Req r, boolean flat) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(rows, r)) {
            out.add(goodsItem(e.getAsJsonObject(), flat, r.i("userId")));
        }
        return ok("products", out);
    }

    /** Goods list item: Goods (with a nested shop) or, flat, GoodsByPic/GoodsCollect/Discovery. */
    JsonObject goodsItem(JsonObject g, boolean flat, Integer userId) {
        JsonObject o = pick(g, "productId", "productName", "productPrice", "priceUnit", "hits", "collects");
        o.addProperty("productPic", firstPic(g));
        JsonObject shop = st.get("shop", "shopId", n(g, "shopId"));
        JsonObject sh = pick(shop, "shopId", "shopTitle", "shopPic", "shopTel", "isCert");
        sh.addProperty("shopCategory", shopCategory(shop));
        if (flat) {
            for (String k : new String[]{"shopId", "shopTitle", "shopPic", "isCert"}) {
                o.add(k, sh.get(k));
            }
        }
        o.add("shop", sh);
        o.addProperty("isCollect", userId != null
                && !st.find("productCollect", "userId", userId, "productId", n(g, "productId")).isEmpty());
        return o;
    }

    static String firstPic(JsonObject g) {
        List<String> pics = split(s(g, "productPics"));
        return pics.isEmpty() ? "" : pics.get(0);
    }

    /** Names of the shop's main-business categories ("a:b|c:d" holds category ids). */
    String shopCategory(JsonObject shop) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : mainCategories(shop)) {
            JsonObject c = st.get("category", "categoryId", id);
            if (c != null) {
                sb.append(sb.length() > 0 ? "," : "").append(s(c, "categoryName"));
            }
        }
        return sb.toString();
    }

    private List<Integer> mainCategories(JsonObject shop) {
        List<Integer> ids = new ArrayList<Integer>();
        for (String pair : split(s(shop, "categoryProps"))) {
            String[] two = pair.split(":");
            String id = two[two.length - 1].trim();
            if (id.matches("\\d+") && !ids.contains(Integer.valueOf(id))) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    private JsonObject shopGoods(Req r) {
        Integer shopId = r.i("shopId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonObject shop = st.get("shop", "shopId", shopId);
        boolean owner = shop != null && n(shop, "userId") == (r.i("userId") == null ? -1 : r.i("userId"));
        for (JsonObject g : owner ? st.find("product", "shopId", shopId) : visibleGoods()) {
            if (n(g, "shopId") == (shopId == null ? -1 : shopId) && matches(g, r)) {
                rows.add(g);
            }
        }
        return goodsList(order(rows, null, null), r, false);
    }

    /** product/Find: type new / hot / collect (the user's collected goods), categoryId. */
    private JsonObject discovery(Req r) {
        String type = r.s("type", "new");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : visibleGoods()) {
            boolean inCat = r.i("categoryId") == null || r.i("categoryId") <= 0 || matches(g, r);
            boolean collected = !st.find("productCollect", "userId", r.i("userId"), "productId", n(g, "productId")).isEmpty();
            if (inCat && (!type.equals("collect") || (r.i("userId") != null && collected))) {
                rows.add(g);
            }
        }
        return goodsList(sorted(rows, type.equals("hot") ? "hits" : "postTime", false), r, true);
    }

    /** Goods like a requirement: same category (or parent), then by property overlap. */
    private JsonObject likeRequire(Req r) {
        final JsonObject req = st.get("require", "requireId", r.i("requireId"));
        if (req == null) {
            return fail("需求不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        int cat = n(req, "categoryId");
        for (JsonObject g : visibleGoods()) {
            JsonObject gc = st.get("category", "categoryId", n(g, "categoryId"));
            JsonObject rc = st.get("category", "categoryId", cat);
            // the same category, a sub-category of it, or a sibling under the same parent
            if (n(g, "categoryId") == cat || (gc != null && n(gc, "categoryParentId") == cat) || (gc != null && rc != null
                    && n(gc, "categoryParentId") == n(rc, "categoryParentId") && n(gc, "categoryParentId") != 0)) {
                int overlap = 0;
                for (String p : split(s(req, "props"))) {
                    overlap += split(s(g, "props")).contains(p) ? 1 : 0;
                }
                JsonObject copy = g.deepCopy();
                copy.addProperty("overlap", overlap);
                rows.add(copy);
            }
        }
        return goodsList(sorted(rows, "overlap", false), r, false);
    }

    // ------------------------------------------------------------------ goods detail

    private JsonObject detail(Integer productId, Integer userId) {
        JsonObject g = st.get("product", "productId", productId);
        if (g == null) {
            return fail("商品不存在");
        }
        JsonObject o = pick(g, "productId", "userId", "productName", "productModel", "productPrice", "priceUnit",
                "priceType", "minNum", "stocks", "isSample", "productIntro", "hits", "collects", "shopId");
        o.addProperty("samplePrice", d(g, "SamplePrice"));
        o.addProperty("productPic", firstPic(g));
        JsonObject shop = st.get("shop", "shopId", n(g, "shopId"));
        for (String k : new String[]{"shopTitle", "shopPic", "shopTel", "isCert", "province", "city"}) {
            o.addProperty(k, s(shop, k));
        }
        o.addProperty("shopCategory", shopCategory(shop));
        boolean collected = userId != null && !st.find("productCollect", "userId", userId, "productId", productId).isEmpty();
        o.addProperty("isCollect", collected);
        o.add("productPics", pics(g));
        JsonArray prices = new JsonArray();
        JsonArray tiers = g.has("wholesaleItems") ? g.getAsJsonArray("wholesaleItems") : new JsonArray();
        for (int i = 0; i < tiers.size(); i++) {
            JsonObject t = tiers.get(i).getAsJsonObject(), p = new JsonObject();
            p.addProperty("minNum", n(t, "productNum"));
            p.addProperty("maxNum", i + 1 < tiers.size() ? n(tiers.get(i + 1).getAsJsonObject(), "productNum") - 1 : n(g, "stocks"));
            p.addProperty("price", d(t, "wholesalePrice"));
            prices.add(p);
        }
        o.add("productPrices", prices);
        o.add("productProps", chosenProps(g));
        StringBuilder tip = new StringBuilder();
        for (JsonElement e : skuItems(g)) {
            tip.append(tip.length() > 0 ? "，" : "").append(s(e.getAsJsonObject(), "alias"));
        }
        o.addProperty("productSkuTip", tip.toString());
        JsonArray likes = new JsonArray();
        for (JsonObject other : st.find("product", "categoryId", n(g, "categoryId"))) {
            if (n(other, "productId") != productId && n(other, "isPublic") != 2) {
                JsonObject l = pick(other, "productId", "productName");
                l.addProperty("productPic60x60", firstPic(other));
                likes.add(l);
            }
        }
        o.add("productLikes", likes);
        return ok("product", o);
    }

    private static JsonArray pics(JsonObject g) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (String url : split(s(g, "productPics"))) {
            JsonObject p = new JsonObject();
            p.addProperty("picId", ++i);
            p.addProperty("productPicUrl", url);
            p.addProperty("productPic40x40", url);
            a.add(p);
        }
        return a;
    }

    private static JsonArray skuItems(JsonObject g) {
        return g.has("productSkuItems") && g.get("productSkuItems").isJsonArray()
                ? g.getAsJsonArray("productSkuItems") : new JsonArray();
    }

    /** The goods' chosen property values ("p:k|p:k") as Property items with valuesName. */
    private JsonArray chosenProps(JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonObject p : propertiesOf(n(g, "categoryId"))) {
            JsonArray values = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (String pair : split(s(g, "props"))) {
                String[] two = pair.split(":");
                if (two.length == 2 && two[0].equals(s(p, "propertyId"))) {
                    String name = keyName(p, two[1]);
                    JsonObject v = new JsonObject();
                    v.addProperty("keyId", Integer.valueOf(two[1]));
                    v.addProperty("keyName", name);
                    v.addProperty("select", true);
                    values.add(v);
                    names.append(names.length() > 0 ? "," : "").append(name);
                }
            }
            if (values.size() > 0) {
                JsonObject prop = pick(p, "propertyId", "propertyName", "propertyType");
                prop.add("values", values);
                prop.addProperty("valuesName", names.toString());
                out.add(prop);
            }
        }
        return out;
    }

    private String keyName(JsonObject property, String keyId) {
        for (JsonElement v : property.getAsJsonArray("values")) {
            if (s(v.getAsJsonObject(), "keyId").equals(keyId)) {
                return s(v.getAsJsonObject(), "keyName");
            }
        }
        for (JsonObject v : st.find("userValue", "keyId", keyId)) {
            return s(v, "keyName");
        }
        return keyId;
    }

    private JsonObject updateHit(Req r) {
        JsonObject g = st.get("product", "productId", r.i("productId"));
        if (g == null) {
            return fail("商品不存在");
        }
        g.addProperty("hits", n(g, "hits") + 1);
        return ok();
    }

    /** SKU items (propductSkuItems) and the SKU properties with the values used (productProps). */
    private JsonObject keyProperty(Req r) {
        JsonObject g = st.get("product", "productId", r.i("productId"));
        if (g == null) {
            return fail("商品不存在");
        }
        JsonArray props = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonElement e : skuItems(g)) {
            JsonArray ps = e.getAsJsonObject().has("props") ? e.getAsJsonObject().getAsJsonArray("props") : new JsonArray();
            for (JsonElement pe : ps) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject prop = null;
                for (JsonElement x : props) {
                    if (s(x.getAsJsonObject(), "propertyId").equals(s(p, "propertyId"))) {
                        prop = x.getAsJsonObject();
                    }
                }
                if (prop == null) {
                    prop = new JsonObject();
                    prop.addProperty("propertyId", n(p, "propertyId"));
                    prop.addProperty("propertyNa", s(p, "propertyName"));
                    prop.add("values", new JsonArray());
                    props.add(prop);
                }
                if (!seen.contains(s(p, "propertyId") + ":" + s(p, "keyId"))) {
                    seen.add(s(p, "propertyId") + ":" + s(p, "keyId"));
                    prop.getAsJsonArray("values").add(pick(p, "keyId", "keyName"));
                }
            }
        }
        JsonObject o = ok("productProps", props);
        o.add("propductSkuItems", skuItems(g));
        return o;
    }

    /** SKU-defining properties (colour, size) of a category, with the user's own values. */
    private JsonObject keyPropertySet(Req r) {
        JsonObject all = categoryProps(r.i("categoryId"), r.i("userId"));
        JsonArray out = new JsonArray();
        if (all.has("categoryProps")) {
            for (JsonElement e : all.getAsJsonObject("categoryProps").getAsJsonArray("props")) {
                JsonObject p = st.get("property", "propertyId", n(e.getAsJsonObject(), "propertyId"));
                if (p != null && p.has("sku") && p.get("sku").getAsBoolean()) {
                    out.add(pick(e.getAsJsonObject(), "propertyId", "propertyName", "values"));
                }
            }
        }
        return ok("props", out);
    }

    private JsonObject editDetail(Req r) {
        JsonObject g = st.get("product", "productId", r.i("productId"));
        if (g == null || n(g, "shopId") != (r.i("shopId") == null ? -1 : r.i("shopId"))) {
            return fail("商品不存在");
        }
        JsonObject o = pick(g, "productId", "shopId", "userId", "categoryId", "isPublic", "priceUnit", "productIntro",
                "productModel", "productName", "productPrice", "weight", "width", "SamplePrice", "isSample", "minNum",
                "priceType", "stocks", "wholesaleItems");
        o.addProperty("samplePrice", d(g, "SamplePrice"));
        o.add("productSkuItems", skuItems(g));
        JsonObject cat = st.get("category", "categoryId", n(g, "categoryId"));
        o.addProperty("categoryName", s(cat, "categoryName"));
        o.add("productPics", pics(g));
        JsonArray chosen = chosenProps(g);
        o.add("productProps", chosen);
        JsonObject item = new JsonObject();
        item.addProperty("categoryId", n(g, "categoryId"));
        item.addProperty("categoryName", s(cat, "categoryName"));
        item.add("props", chosen);
        o.add("categoryItem", item);
        return ok("product", o);
    }

    // ------------------------------------------------------------------ goods editing (seller)

    private JsonObject saveGoods(Req r, boolean add) {
        Integer userId = r.i("userId"), shopId = r.i("shopId");
        JsonObject shop = st.get("shop", "shopId", shopId);
        if (shop == null || userId == null || n(shop, "userId") != userId) {
            return fail("请先开通店铺");
        }
        if (r.s("productName") == null || r.i("categoryId") == null) {
            return fail("请填写商品名称和类目");
        }
        JsonObject g;
        if (add) {
            g = new JsonObject();
            g.addProperty("shopId", shopId);
            g.addProperty("userId", userId);
            g.addProperty("hits", 0);
            g.addProperty("collects", 0);
            g.addProperty("isTop", 0);
            g.addProperty("postTime", Store.now());
        } else {
            g = st.get("product", "productId", r.i("productId"));
            if (g == null || n(g, "shopId") != shopId) {
                return fail("商品不存在");
            }
        }
        put(g, r, PRODUCT_FIELDS);
        if (r.p.has("productSkuItems")) {
            g.add("productSkuItems", r.arr("productSkuItems"));
        }
        if (r.p.has("wholesaleItems")) {
            g.add("wholesaleItems", r.arr("wholesaleItems"));
        }
        if (!g.has("stocks") || r.s("stocks") == null) {
            int total = 0;
            for (JsonElement e : skuItems(g)) {
                total += n(e.getAsJsonObject(), "productStock");
            }
            g.addProperty("stocks", total);
        }
        if (add) {
            st.add("product", "productId", g);
        }
        JsonObject o = ok();
        o.addProperty("productId", n(g, "productId"));
        return o;
    }

    private JsonObject ownGoods(Req r, boolean top) {
        JsonObject g = st.get("product", "productId", r.i("productId"));
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (g == null || shop == null || n(g, "shopId") != n(shop, "shopId")
                || n(shop, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("商品不存在");
        }
        if (top) {
            g.addProperty("isTop", 1);
            g.addProperty("postTime", Store.now());
        } else {
            st.remove("product", g);
            for (JsonObject c : st.find("productCollect", "productId", n(g, "productId"))) {
                st.remove("productCollect", c);
            }
        }
        return ok();
    }

    // ------------------------------------------------------------------ collects

    /** Toggles the user's collect of a goods or shop, counting collects on it. */
    private JsonObject collect(String table, String key, Integer userId, Integer id) {
        String owner = table.equals("productCollect") ? "product" : "shop";
        JsonObject target = st.get(owner, key, id);
        if (userId == null || target == null) {
            return fail("参数错误");
        }
        List<JsonObject> had = st.find(table, "userId", userId, key, id);
        JsonObject o = ok();
        if (had.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("userId", userId);
            c.addProperty(key, id);
            c.addProperty("postTime", Store.now());
            st.add(table, "id", c);
            target.addProperty("collects", n(target, "collects") + 1);
            o.addProperty("isCollect", 1);
        } else {
            st.remove(table, had.get(0));
            target.addProperty("collects", Math.max(0, n(target, "collects") - 1));
            o.addProperty("isCollect", 0);
        }
        return o;
    }

    private JsonObject goodsCollects(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : sorted(st.find("productCollect", "userId", r.i("userId")), "id", false)) {
            JsonObject g = st.get("product", "productId", n(c, "productId"));
            if (g != null) {
                rows.add(goodsItem(g, true, r.i("userId")));
            }
        }
        return ok("collects", page(rows, r));
    }

    private JsonObject shopCollects(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : sorted(st.find("shopCollect", "userId", r.i("userId")), "id", false)) {
            JsonObject shop = st.get("shop", "shopId", n(c, "shopId"));
            if (shop != null) {
                JsonObject o = pick(shop, "shopId", "shopTitle", "shopPic", "isCert");
                o.addProperty("shopCategory", shopCategory(shop));
                rows.add(o);
            }
        }
        return ok("collects", page(rows, r));
    }

    // ------------------------------------------------------------------ picture search

    /** Ranks goods by how close their first picture looks to the uploaded one (average hash). */
    private JsonObject picSearch(Req r) {
        final long probe = ImageHash.of(r.s("sFile"), st);
        if (probe == ImageHash.NONE) {
            return fail("图片无法识别");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : visibleGoods()) {
            Integer shopId = r.i("shopId");
            long h = ImageHash.of(firstPic(g), st);
            if ((shopId == null || shopId <= 0 || n(g, "shopId") == shopId) && h != ImageHash.NONE
                    && matches(g, r) && ImageHash.distance(h, probe) <= ImageHash.MAX_DISTANCE) {
                JsonObject copy = g.deepCopy();
                copy.addProperty("distance", ImageHash.distance(h, probe));
                rows.add(copy);
            }
        }
        return goodsList(sorted(rows, "distance", true), r, true);
    }

    // ------------------------------------------------------------------ shops

    /** shop/getList: keyword, categoryId, certified filter, order by distance / time. */
    private JsonObject shops(Req r) {
        final double lat = r.d("latitude", 0), lon = r.d("longitude", 0);
        String by = r.s("orderby", "all"), type = r.s("orderType", "asc");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject shop : st.table("shop")) {
            Integer cat = r.i("categoryId");
            boolean catOk = cat == null || cat <= 0;
            // the main business "group:child|..." matches its child, its group, or the child's group
            for (Integer main : catOk ? new ArrayList<Integer>() : mainCategories(shop)) {
                catOk |= main.equals(cat) || n(st.get("category", "categoryId", main), "categoryParentId") == cat
                        || main == n(st.get("category", "categoryId", cat), "categoryParentId");
            }
            boolean kw = like(s(shop, "shopTitle"), r.s("keyword")) || like(s(shop, "shopDesc"), r.s("keyword"))
                    || like(shopCategory(shop), r.s("keyword"));
            boolean cert = !by.equals("cert") || ("1".equals(type) == "1".equals(s(shop, "isCert")));
            if (catOk && kw && cert) {
                JsonObject copy = shop.deepCopy();
                copy.addProperty("dist", lat == 0 && lon == 0 ? 0 : Math.hypot(d(shop, "latitude") - lat, d(shop, "longitude") - lon));
                rows.add(copy);
            }
        }
        if (by.equals("dis")) {
            rows = sorted(rows, "dist", true);
        } else if (by.equals("time")) {
            rows = sorted(rows, "createTime", false);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : page(rows, r)) {
            JsonObject shop = e.getAsJsonObject();
            JsonObject o = pick(shop, "shopId", "shopTitle", "shopPic", "isCert");
            o.addProperty("shopID", n(shop, "shopId"));
            o.addProperty("shopCategory", shopCategory(shop));
            JsonArray products = new JsonArray();
            for (JsonObject g : order(st.find("product", "shopId", n(shop, "shopId")), null, null)) {
                if (products.size() < 4 && n(g, "isPublic") != 2) {
                    JsonObject p = pick(g, "productId");
                    p.addProperty("productPic", firstPic(g));
                    products.add(p);
                }
            }
            o.add("products", products);
            out.add(o);
        }
        return ok("shops", out);
    }

    /** ShopInfo of a shop (shopBase), with its pictures and main business. */
    JsonObject shopInfo(JsonObject shop, Integer userId) {
        JsonObject o = pick(shop, "shopId", "userId", "shopTitle", "shopPic", "banner", "shopTel", "shopDesc",
                "shopEntity", "province", "city", "county", "shopAddress", "latitude", "longitude", "isCert", "collects");
        o.addProperty("categoryName", shopCategory(shop));
        JsonArray items = new JsonArray();
        for (Integer id : mainCategories(shop)) {
            JsonObject c = st.get("category", "categoryId", id);
            if (c != null) {
                JsonObject item = pick(c, "categoryId", "categoryName");
                item.add("props", new JsonArray());
                items.add(item);
            }
        }
        o.add("categoryItems", items);
        JsonObject cert = st.get("shopCert", "shopId", n(shop, "shopId"));
        o.addProperty("picUrl", s(cert, "picUrl"));
        o.add("shopPics", array(st.find("shopPic", "shopId", n(shop, "shopId"))));
        o.addProperty("isCollect", userId != null && !st.find("shopCollect", "userId", userId, "shopId", n(shop, "shopId")).isEmpty() ? 1 : 0);
        return o;
    }

    private JsonObject shopView(Integer shopId, Integer userId) {
        JsonObject shop = st.get("shop", "shopId", shopId);
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject info = shopInfo(shop, userId);
        JsonObject o = ok("shopBase", info);
        o.add("isCollect", info.get("isCollect"));
        return o;
    }

    private JsonObject shortInfo(Integer shopId) {
        JsonObject shop = st.get("shop", "shopId", shopId);
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject info = shopInfo(shop, null);
        return ok("shopBase", pick(info, "shopId", "shopTitle", "shopPic", "isCert", "latitude", "longitude",
                "categoryName", "categoryItems"));
    }

    private JsonObject certInfo(Integer shopId) {
        JsonObject shop = st.get("shop", "shopId", shopId);
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject cert = st.get("shopCert", "shopId", shopId);
        JsonObject o = pick(shop, "shopId", "shopTitle", "shopTel", "province", "city", "county", "shopAddress");
        if (cert != null) {
            o = pick(cert, "shopId", "shopTitle", "shopTel", "province", "city", "county", "shopAddress", "picUrl",
                    "idFront", "idBack", "status", "payStatus", "remark");
        } else {
            o.addProperty("status", s(shop, "isCert"));
        }
        return ok("shopCert", o);
    }

    private JsonObject entityInfo(Integer shopId) {
        JsonObject e = st.get("shopEntityInfo", "shopId", shopId);
        if (e == null) {
            return fail("暂无认证主体信息");
        }
        return ok("shopEntityInfo", pick(e, "shopTitle", "companyType", "certTime", "businessScope", "businessLicense"));
    }

    /** Opens a shop for the user (one per user); the user becomes a seller. */
    private JsonObject addShop(Req r) {
        JsonObject user = st.get("user", "userId", r.i("userId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (r.s("shopTitle") == null || r.s("shopTel") == null) {
            return fail("请填写店铺名称和电话");
        }
        if (!st.find("shop", "userId", r.i("userId")).isEmpty()) {
            return fail("您已开通店铺");
        }
        JsonObject shop = new JsonObject();
        put(shop, r, "userId", "shopTitle", "shopTel", "province", "city", "county", "shopAddress", "latitude",
                "longitude", "categoryProps");
        shop.addProperty("shopPic", "");
        shop.addProperty("banner", "");
        shop.addProperty("shopDesc", "");
        // not certified: "-1" none, "0" applied (waiting for review), "1" approved, "2" refused
        shop.addProperty("isCert", "-1");
        shop.addProperty("collects", 0);
        shop.addProperty("createTime", Store.now());
        st.add("shop", "shopId", shop);
        user.addProperty("shopId", n(shop, "shopId"));
        user.addProperty("hasShop", "true");
        JsonObject o = ok("shopBase", shopInfo(shop, null));
        o.addProperty("shopId", n(shop, "shopId"));
        return o;
    }

    /**
     * Records the certification request and answers the WeChat payment parameters of its fee.
     * The fee stays unpaid: the request waits (status 0, payStatus 0).
     */
    private JsonObject applyCert(Req r) {
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (shop == null || n(shop, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("店铺不存在");
        }
        if (r.s("picUrl") == null) {
            return fail("请上传营业执照");
        }
        JsonObject cert = st.get("shopCert", "shopId", n(shop, "shopId"));
        if (cert == null) {
            cert = new JsonObject();
            cert.addProperty("shopId", n(shop, "shopId"));
            st.add("shopCert", "certId", cert);
        }
        put(cert, r, "shopTitle", "shopTel", "province", "city", "county", "shopAddress", "picUrl", "idFront", "idBack",
                "deviceInfo", "tradeType");
        cert.addProperty("status", "0");
        cert.addProperty("payStatus", "0");
        cert.addProperty("remark", "");
        cert.addProperty("postTime", Store.now());
        shop.addProperty("isCert", "0");
        String tradeNo = "CERT" + System.currentTimeMillis();
        cert.addProperty("outTradeNo", tradeNo);
        JsonObject o = ok();
        o.addProperty("payStatus", "0");
        o.addProperty("appId", WX_APP_ID);
        o.addProperty("appKey", "");
        o.addProperty("mchId", WX_MCH_ID);
        o.addProperty("outTradeNo", tradeNo);
        // WeChat Pay issues a real prepay id from its unified order call. This stub places no
        // order and makes the id from "wx" plus a random UUID without dashes.
        o.addProperty("prePayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        // WeChat Pay expects a sign computed over the payment parameters with the merchant key.
        // This stub sends 32 random upper-case hex digits instead.
        o.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        o.addProperty("trade_type", s(cert, "tradeType").length() > 0 ? s(cert, "tradeType") : "APP");
        return o;
    }

    private JsonObject ownShop(Req r) {
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        return shop != null && n(shop, "userId") == (r.i("userId") == null ? -1 : r.i("userId")) ? shop : null;
    }

    private JsonObject setShop(Req r, String param, String field) {
        JsonObject shop = ownShop(r);
        if (shop == null) {
            return fail("店铺不存在");
        }
        String v = r.s(param);
        if (v == null && !field.equals("shopDesc")) {
            return fail("内容不能为空");
        }
        shop.addProperty(field, v == null ? "" : v);
        return ok();
    }

    private JsonObject setLocation(Req r) {
        JsonObject shop = ownShop(r);
        if (shop == null) {
            return fail("店铺不存在");
        }
        shop.add("latitude", new JsonPrimitive(r.d("latitude", 0)));
        shop.add("longitude", new JsonPrimitive(r.d("longitude", 0)));
        return ok();
    }

    /** The shop's showcase pictures become the list sent ("url|url|..."), in its order. */
    private JsonObject addShopPic(Req r) {
        JsonObject shop = ownShop(r);
        if (shop == null || r.s("shopPic") == null) {
            return fail("参数错误");
        }
        for (JsonObject old : st.find("shopPic", "shopId", n(shop, "shopId"))) {
            st.remove("shopPic", old);
        }
        for (String url : split(r.s("shopPic"))) {
            JsonObject pic = new JsonObject();
            pic.addProperty("shopId", n(shop, "shopId"));
            pic.addProperty("shopPicUrl", url);
            st.add("shopPic", "picId", pic);
        }
        return ok();
    }

    private JsonObject delShopPic(Req r) {
        JsonObject shop = ownShop(r);
        JsonObject pic = st.get("shopPic", "picId", r.i("picId"));
        if (shop == null || pic == null || n(pic, "shopId") != n(shop, "shopId")) {
            return fail("图片不存在");
        }
        st.remove("shopPic", pic);
        return ok();
    }

    private JsonObject sampleSetting(Req r) {
        JsonObject set = st.get("sampleSetting", "shopId", r.i("shopId"));
        if (set == null) {
            if (st.get("shop", "shopId", r.i("shopId")) == null) {
                return fail("店铺不存在");
            }
            set = new JsonObject();
            set.addProperty("shopId", r.i("shopId"));
            set.addProperty("express", 0.0);
            set.addProperty("isClose", 0);
            set.addProperty("ruleDesc", "");
            set.addProperty("samplePrice", 0.0);
        }
        return ok("setting", pick(set, "express", "isClose", "ruleDesc", "samplePrice"));
    }
}
