/*
 * Stand-in for the account service the account SDK's UserProvide talks to (its address is not in
 * the source). Runs on 127.0.0.1 (see JsonFormServer); point TdrNetClient.setBaseUrl at baseUrl().
 * A plain replacement that lets every UserProvide call run: it keeps accounts, tokens, follows,
 * sign-ins, SMS codes and positions in memory, uses CipherUtil for the encrypted fields, and
 * refuses (errcode other than "0") a wrong password, an unknown token, a taken name or a wrong code.
 */
package com.vallator.dvr.gomoto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallator.tdraccount.sdk.util.CipherUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountStandIn extends JsonFormServer {
    /** Accounts by user id; each holds its profile fields, "password" and "phone" in plain text. */
    public final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<String>> focus = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int nextId = 1;

    public AccountStandIn() throws IOException {
        super();
    }

    private JsonObject byName(String username) {
        for (JsonObject a : accounts.values()) {
            if (username != null && username.equals(str(a, "username"))) return a;
        }
        return null;
    }

    private JsonObject create(String username, String password, String phone) {
        JsonObject a = new JsonObject();
        String id = String.valueOf(nextId++);
        a.addProperty("id", id);
        a.addProperty("username", username);
        a.addProperty("password", password);
        a.addProperty("phone", phone);
        a.addProperty("nickname", username);
        a.addProperty("signCount", 0);
        accounts.put(id, a);
        return a;
    }

    private JsonObject session(JsonObject account, String tokenKey) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(account, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("userId", str(account, "id"));
        d.addProperty("IMAppId", "im-" + str(account, "id"));
        d.addProperty("IMAppToken", UUID.randomUUID().toString());
        d.addProperty("token", token);
        d.addProperty("refreshToken", UUID.randomUUID().toString());
        // The 7200 is only reported to the client; nothing here checks it, so a token stays valid
        // until user_refresh_token or logout removes it as oldToken.
        d.addProperty(tokenKey, 7200);
        d.addProperty("umTags", "user");
        return d;
    }

    private static JsonObject twoStage(JsonArray items) {
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.addProperty("items", items.toString());
        return d;
    }

    @Override
    protected JsonObject answer(String path, JsonObject req) throws Exception {
        JsonObject d = new JsonObject();
        switch (path) {
            case "login": {
                JsonObject a = byName(CipherUtil.decrypt(str(req, "userId")));
                if (a == null || !str(a, "password").equals(CipherUtil.decrypt(str(req, "password")))) {
                    return refuse("1001", "wrong user name or password");
                }
                return ok(session(a, "expiresIn"));
            }
            case "user_default_user_reg": {
                JsonObject a = create(null, null, str(req, "phone"));
                d.addProperty("userId", str(a, "id"));
                d.addProperty("IMAppId", "im-" + str(a, "id"));
                d.addProperty("IMAppToken", UUID.randomUUID().toString());
                return ok(d);
            }
            case "register": {
                String name = CipherUtil.decrypt(str(req, "userName"));
                if (name == null || byName(name) != null) {
                    return refuse("1002", "user name taken");
                }
                JsonObject a = create(name, CipherUtil.decrypt(str(req, "password")), name);
                d.addProperty("userId", str(a, "id"));
                return ok(d);
            }
            case "user_check_phone": {
                String phone = CipherUtil.decrypt(str(req, "phone"));
                for (JsonObject a : accounts.values()) {
                    if (phone.equals(str(a, "phone"))) return refuse("1003", "phone registered");
                }
                return ok(d);
            }
            case "security_code_get":
                // No message goes out here: the code is only stored per decrypted phone and is
                // 100000 plus the current account count, so with two accounts it is 100002, and a
                // later request for the same phone replaces it.
                smsCodes.put(CipherUtil.decrypt(str(req, "phone")), String.valueOf(100000 + accounts.size()));
                return ok(null);
            case "security_code_check":
                return checkCode(CipherUtil.decrypt(str(req, "phone")), str(req, "securityCode"), d);
            case "user_retake_pwd":
                return checkCode(CipherUtil.decrypt(str(req, "phone")), CipherUtil.decrypt(str(req, "smsverify")), null);
            case "user_refresh_token": {
                String userId = tokens.remove(str(req, "oldToken"));
                if (userId == null) return refuse("1004", "token expired");
                return ok(session(accounts.get(userId), "expireIn"));
            }
            case "user_cancel_focus": {
                String userId = tokens.get(str(req, "touristToken"));
                if (userId == null) return refuse("1004", "token expired");
                focus.computeIfAbsent(userId, k -> new ArrayList<>()).remove(str(req, "focusUserId"));
                return ok(null);
            }
            default:
                break;
        }
        // Every path not handled above needs a known token; logout instead removes its oldToken,
        // so that token stops working for later calls.
        String userId = tokens.get(str(req, "token"));
        if ("logout".equals(path)) {
            userId = tokens.remove(str(req, "oldToken"));
        }
        JsonObject a = userId == null ? null : accounts.get(userId);
        if (a == null) {
            return refuse("1004", "token expired");
        }
        switch (path) {
            case "logout":
                return ok(null);
            case "user_query_user_info":
            case "user_load_summary": {
                JsonObject target = "user_load_summary".equals(path) ? accounts.get(str(req, "targetUserId")) : a;
                if (target == null) return refuse("1005", "no such user");
                JsonObject info = target.deepCopy();
                info.remove("password");
                info.addProperty("username", CipherUtil.encrypt(str(target, "username")));
                info.addProperty("phone", CipherUtil.encrypt(str(target, "phone")));
                return ok(info);
            }
            case "user_singin":
                a.addProperty("signCount", a.get("signCount").getAsInt() + 1);
                return ok(d);
            case "user_load_signin":
            case "user_load_total_price":
                d.addProperty("signCount", a.get("signCount").getAsInt());
                return ok(d);
            case "user_save_focus":
                focus.computeIfAbsent(userId, k -> new ArrayList<>()).add(str(req, "focusUserId"));
                return ok(null);
            case "user_list_focus": {
                JsonArray items = new JsonArray();
                for (String id : focus.getOrDefault(userId, new ArrayList<>())) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userId", id);
                    items.add(f);
                }
                return ok(twoStage(items));
            }
            case "user_list_price": {
                JsonArray items = new JsonArray();
                for (int i = 0; i < a.get("signCount").getAsInt(); i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("price", 1);
                    items.add(p);
                }
                return ok(twoStage(items));
            }
            case "user_update_user_nick":
                a.addProperty("nickname", str(req, "nickname"));
                return ok(null);
            case "user_update_selfitd":
                a.addProperty("selfItd", str(req, "selfitd"));
                return ok(null);
            case "upload_info_user":
                a.addProperty("nickname", str(req, "nickName"));
                a.addProperty("birthday", str(req, "birthday"));
                return ok(null);
            case "user_update_pwd":
                if (!str(a, "password").equals(CipherUtil.decrypt(str(req, "oldPwd")))) {
                    return refuse("1001", "wrong password");
                }
                a.addProperty("password", CipherUtil.decrypt(str(req, "newPwd")));
                return ok(null);
            case "user_upload_position":
                a.addProperty("locationLongitude", str(req, "locationLongitude"));
                a.addProperty("locationLatitude", str(req, "locationLatitude"));
                a.addProperty("locationAddress", str(req, "locationAddress"));
                return ok(null);
            default:
                // Unknown paths give null, which JsonFormServer answers with status 404 and no
                // body.
                return null;
        }
    }

    private JsonObject checkCode(String phone, String code, JsonObject data) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return refuse("1006", "wrong security code");
        }
        return ok(data);
    }
}
