package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import static com.dordania.android.meiliao.buyer.server.Store.fail;
import static com.dordania.android.meiliao.buyer.server.Store.n;
import static com.dordania.android.meiliao.buyer.server.Store.ok;
import static com.dordania.android.meiliao.buyer.server.Store.pick;
import static com.dordania.android.meiliao.buyer.server.Store.put;
import static com.dordania.android.meiliao.buyer.server.Store.s;

/**
 * Accounts of the stand-in server: SMS codes (kept in the "sms" table instead of being texted),
 * register, login, profile, passwords, feedback, sample settings, the shop address, the chat
 * token and the new-message count.
 */
final class AccountApi implements StandInServer.Api {

    private static final long SMS_MS = 10 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();
    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "user/existsPhone": {
                JsonObject o = ok();
                o.addProperty("exists", user(r.s("userMobile")) != null);
                return o;
            }
            case "sms/send":
                return sendSms(r);
            case "sms/validate":
                return validateSms(r);
            case "user/register":
                return register(r);
            case "user/login":
                return login(r);
            case "user/getShortInfo":
                return userReply(st.get("user", "userId", r.i("userId")), false);
            case "user/getDetail":
                return userReply(st.get("user", "userId", r.i("userId")), true);
            case "user/updatePwd":
                return updatePwd(r);
            case "user/resetPwd":
                return resetPwd(r);
            case "user/updateHead":
                return update(r, "userFace");
            case "user/updateNick":
                return update(r, "nickName");
            case "user/updateCompany":
                return update(r, "company");
            case "user/updateJob":
                return update(r, "position");
            case "user/updateAddress":
                return update(r, "province", "city", "county", "address");
            case "user/getVerifyInfo":
                return verifyInfo(r);
            case "user/getNewMessage":
                return newMessages(r);
            case "feedback/add":
                return feedback(r);
            case "shop/updateAddress":
                return shopAddress(r);
            case "sampleSetting/update":
                return sampleSetting(r);
            case "rongCloud/CreateToken":
                return chatToken(r);
            default:
                return null;
        }
    }

    private JsonObject user(String mobile) {
        List<JsonObject> l = mobile == null ? null : st.find("user", "userMobile", mobile);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    /** Makes a 6-digit code for the phone and purpose (reg / find); it is valid 10 minutes. */
    private JsonObject sendSms(Req r) {
        String mobile = r.s("userMobile"), type = r.s("type", "reg");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (type.equals("reg") && user(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (type.equals("find") && user(mobile) == null) {
            return fail("该手机号未注册");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("userMobile", mobile);
        sms.addProperty("type", type);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        sms.addProperty("sentAt", System.currentTimeMillis());
        sms.addProperty("verified", false);
        st.add("sms", "id", sms);
        return ok();
    }

    private JsonObject lastSms(String mobile, String type) {
        List<JsonObject> l = st.find("sms", "userMobile", mobile, "type", type);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private JsonObject validateSms(Req r) {
        JsonObject sms = lastSms(r.s("userMobile"), r.s("type", "reg"));
        if (sms == null || System.currentTimeMillis() - Store.d(sms, "sentAt") > SMS_MS) {
            return fail("验证码已失效，请重新获取");
        }
        if (!s(sms, "code").equals(r.s("code"))) {
            return fail("验证码错误");
        }
        sms.addProperty("verified", true);
        return ok();
    }

    private boolean verified(String mobile, String type) {
        JsonObject sms = lastSms(mobile, type);
        return sms != null && sms.get("verified").getAsBoolean()
                && System.currentTimeMillis() - Store.d(sms, "sentAt") <= SMS_MS;
    }

    private JsonObject register(Req r) {
        String mobile = r.s("userMobile"), pwd = r.s("password");
        if (mobile == null || pwd == null) {
            return fail("请输入手机号和密码");
        }
        if (user(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!verified(mobile, "reg")) {
            return fail("请先验证手机号");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userMobile", mobile);
        u.addProperty("userName", mobile);
        u.addProperty("pwd", pwd);
        u.addProperty("nickName", mobile.substring(0, 3) + "****" + mobile.substring(7));
        u.addProperty("userFace", "");
        u.addProperty("company", "");
        u.addProperty("position", "");
        put(u, r, "province", "city", "county", "imei", "model");
        u.addProperty("address", "");
        u.addProperty("shopId", 0);
        u.addProperty("hasShop", "false");
        st.add("user", "userId", u);
        lastSms(mobile, "reg").addProperty("verified", false);
        return ok("user", pick(u, "userId", "userName", "userMobile", "hasShop"));
    }

    private JsonObject login(Req r) {
        JsonObject u = user(r.s("userMobile"));
        if (u == null || !s(u, "pwd").equals(r.s("password"))) {
            return fail("手机号或密码错误");
        }
        return userReply(u, false);
    }

    /** "user": UserInfo (short) or UserDetail (detail), with the shop id kept up to date. */
    private JsonObject userReply(JsonObject u, boolean detail) {
        if (u == null) {
            return fail("用户不存在");
        }
        List<JsonObject> shops = st.find("shop", "userId", n(u, "userId"));
        if (!shops.isEmpty()) {
            u.addProperty("shopId", n(shops.get(0), "shopId"));
            u.addProperty("hasShop", "true");
        }
        JsonObject o = detail
                ? pick(u, "userId", "nickName", "userFace", "company", "position", "province", "city", "county", "address")
                : pick(u, "userId", "userMobile", "nickName", "userFace", "company", "shopId", "hasShop");
        if (!detail) {
            o.addProperty("isCert", shops.isEmpty() ? "" : s(shops.get(0), "isCert"));
        }
        return ok("user", o);
    }

    private JsonObject updatePwd(Req r) {
        JsonObject u = st.get("user", "userId", r.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!s(u, "pwd").equals(r.s("oldPwd"))) {
            return fail("原密码错误");
        }
        if (r.s("newPwd") == null) {
            return fail("新密码不能为空");
        }
        u.addProperty("pwd", r.s("newPwd"));
        return ok();
    }

    /** New password after the "find" SMS code was validated. */
    private JsonObject resetPwd(Req r) {
        JsonObject u = user(r.s("userMobile"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!verified(r.s("userMobile"), "find")) {
            return fail("请先验证手机号");
        }
        if (r.s("newPwd") == null) {
            return fail("新密码不能为空");
        }
        u.addProperty("pwd", r.s("newPwd"));
        lastSms(r.s("userMobile"), "find").addProperty("verified", false);
        return ok();
    }

    private JsonObject update(Req r, String... keys) {
        JsonObject u = st.get("user", "userId", r.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        for (String k : keys) {
            u.addProperty(k, r.s(k, ""));
        }
        return ok();
    }

    /** isEnabled 1 when the profile has a nickname, a company and a position (else 0). */
    private JsonObject verifyInfo(Req r) {
        JsonObject u = st.get("user", "userId", r.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        boolean full = !s(u, "nickName").isEmpty() && !s(u, "company").isEmpty() && !s(u, "position").isEmpty();
        JsonObject o = ok();
        o.addProperty("isEnabled", full ? 1 : 0);
        return o;
    }

    private JsonObject newMessages(Req r) {
        int unread = st.find("sysMessage", "userId", r.i("userId"), "isRead", 0).size();
        JsonObject o = ok();
        o.addProperty("tips", unread);
        return o;
    }

    private JsonObject feedback(Req r) {
        if (r.s("content") == null) {
            return fail("请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        put(f, r, "userId", "content", "contact", "type", "pics");
        f.addProperty("postTime", Store.now());
        st.add("feedback", "feedbackId", f);
        return ok();
    }

    private JsonObject shopAddress(Req r) {
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (shop == null || n(shop, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("店铺不存在");
        }
        for (String k : new String[]{"province", "city", "county", "shopAddress"}) {
            shop.addProperty(k, r.s(k, ""));
        }
        return ok();
    }

    private JsonObject sampleSetting(Req r) {
        JsonObject shop = st.get("shop", "shopId", r.i("shopId"));
        if (shop == null || n(shop, "userId") != (r.i("userId") == null ? -1 : r.i("userId"))) {
            return fail("店铺不存在");
        }
        JsonObject set = st.get("sampleSetting", "shopId", r.i("shopId"));
        if (set == null) {
            set = new JsonObject();
            set.addProperty("shopId", r.i("shopId"));
            st.table("sampleSetting").add(set);
        }
        set.addProperty("express", r.d("express", 0));
        set.addProperty("isClose", r.i("isClose") == null ? 0 : r.i("isClose"));
        set.addProperty("ruleDesc", r.s("ruleDesc", ""));
        set.addProperty("samplePrice", r.d("samplePrice", 0));
        return ok();
    }

    /** The chat token of a user ("rong:<userId>:<secret>", one per user); name and portrait are kept. */
    private JsonObject chatToken(Req r) {
        JsonObject u = st.get("user", "userId", r.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (s(u, "chatToken").isEmpty()) {
            u.addProperty("chatToken", "rong:" + n(u, "userId") + ":" + UUID.randomUUID().toString().replace("-", ""));
        }
        u.addProperty("chatName", r.s("name", s(u, "nickName")));
        u.addProperty("chatPortrait", r.s("portraitUri", s(u, "userFace")));
        JsonObject o = ok();
        o.addProperty("token", s(u, "chatToken"));
        o.addProperty("userId", String.valueOf(n(u, "userId")));
        return o;
    }
}
