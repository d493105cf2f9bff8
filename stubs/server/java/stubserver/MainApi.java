// Stand-in for the XMedia main API (accounts, catalogue, playing, favourites, history, products, upgrade): answers
// each path from the catalogue and from its in-memory users, tokens, codes, favourites, history and durations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class MainApi {
    private static final int RECOMMEND_SIZE = 8;

    private final StubServer mServer;
    private final SecureRandom mRandom = new SecureRandom();

    private final Map<Integer, JsonObject> mMenus = new HashMap<Integer, JsonObject>();
    private final Map<String, JsonObject> mContents = new LinkedHashMap<String, JsonObject>();
    /** Content or episode id -> the content it plays. */
    private final Map<String, JsonObject> mPlayables = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> mChannels = new LinkedHashMap<String, JsonObject>();

    private final Map<String, User> mUsers = new LinkedHashMap<String, User>();
    private final Map<String, String> mTokens = new HashMap<String, String>();
    /** "account#useType" -> the code last sent. */
    private final Map<String, String> mCodes = new HashMap<String, String>();
    private final Set<String> mVerified = new HashSet<String>();
    /** Language each device (X-mac) last asked menus in. */
    private final Map<String, String> mLanguages = new HashMap<String, String>();
    private final Map<String, Set<String>> mFavourites = new HashMap<String, Set<String>>();
    private final Map<String, LinkedHashMap<String, JsonObject>> mHistory = new HashMap<String, LinkedHashMap<String, JsonObject>>();
    private final Map<String, Map<String, Long>> mDurations = new HashMap<String, Map<String, Long>>();
    /** playCode -> user id and the id it was issued for. */
    private final Map<String, String[]> mPlayCodes = new HashMap<String, String[]>();
    private int mNextUserId = 10001;

    private static class User {
        String userid, username, password, nickName, phone, email;
    }

    MainApi(StubServer server) {
        mServer = server;
        JsonObject catalogue = server.catalogue();
        indexMenus(catalogue.getAsJsonArray("menus"));
        String previewLength = str(catalogue.getAsJsonObject("sysInfo"), "pVodDuration");
        for (JsonElement element : catalogue.getAsJsonArray("contents")) {
            JsonObject content = element.getAsJsonObject();
            defaults(content, "type", "vod", "productId", "", "isPreview", "N", "templateModel", "", "episodeTotal", "1",
                    "episodeUpdated", "1", "duration", previewLength, "quality", "auto", "category", "", "director", "",
                    "actor", "", "score", "", "description", "", "updateTime", "0");
            String id = str(content, "contentId");
            mContents.put(id, content);
            mPlayables.put(id, content);
            if (!str(content, "templateModel").isEmpty()) {
                JsonArray episodes = new JsonArray();
                int count = Integer.parseInt(str(content, "episodeUpdated"));
                for (int i = 1; i <= count; i++) {
                    JsonObject episode = new JsonObject();
                    episode.addProperty("contentId", id + "-" + i);
                    episode.addProperty("name", str(content, "name") + " " + i);
                    episode.addProperty("sort", String.valueOf(i));
                    episodes.add(episode);
                    mPlayables.put(id + "-" + i, content);
                }
                content.add("episodes", episodes);
            }
        }
        for (JsonElement element : catalogue.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            defaults(channel, "productId", "", "isPreview", "N", "quality", "auto", "description", "");
            mChannels.put(str(channel, "channelId"), channel);
        }
    }

    private void indexMenus(JsonArray menus) {
        for (JsonElement element : menus) {
            JsonObject menu = element.getAsJsonObject();
            defaults(menu, "categoryId", "");
            mMenus.put(menu.get("menuId").getAsInt(), menu);
            if (menu.has("children")) {
                indexMenus(menu.getAsJsonArray("children"));
            }
        }
    }

    synchronized JsonObject handle(String path, String body, String token, String mac) {
        JsonObject in;
        try {
            in = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(1, "illegal parameter");
        }
        User user = mUsers.get(mTokens.get(token));
        try {
            if (path.startsWith("favorites/")) {
                String[] parts = path.split("/");
                if (parts.length != 3) {
                    return null;
                }
                if (user == null) {
                    return notLoggedIn();
                }
                return "list".equals(parts[2]) ? favouriteList(user, parts[1])
                        : "record".equals(parts[2]) ? favouriteRecord(user, parts[1], in) : null;
            }
            switch (path) {
                case "auth/register": return register(in);
                case "auth/login": return login(in);
                case "generate/verificationCode": return sendCode(in);
                case "checkCode": return checkCode(in);
                case "member/update/password": return resetPassword(in);
                case "startup/animation": return animation();
                case "sys/info": return sysInfo();
                case "sys/tips": return tips(in);
                case "menu/list": return menuList(in, mac);
                case "menu/recommend": return menuRecommend(in, mac);
                case "content/list": return contentList(in);
                case "content/detail": return contentDetail(in, user);
                case "recommend/related": return related(in);
                case "global/search": return search(in);
                case "channel/list": return channelList(in);
                case "channel/schedules": return schedules(in);
                case "play/noauth": return preview(in);
                case "upgrade/versions": return versions(in);
                case "upgrade/download": return download(in);
                default: break;
            }
            switch (path) {
                case "auth/logout":
                case "member/update":
                case "play/auth":
                case "play/duration":
                case "play/record":
                case "play/list":
                case "play/delete":
                case "product/list":
                case "product/effective/list":
                case "product/order":
                    return user == null ? notLoggedIn() : member(path, user, token, in);
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail(3000, "server error");
        }
    }

    private JsonObject member(String path, User user, String token, JsonObject in) {
        switch (path) {
            case "auth/logout":
                mTokens.remove(token);
                return ok();
            case "member/update": return updateMember(user, in);
            case "play/auth": return playAuth(user, in);
            case "play/duration": return playDuration(user, in);
            case "play/record": return playRecord(user, in);
            case "play/list": return playList(user);
            case "play/delete": return playDelete(user, in);
            case "product/list": return products(user, false);
            case "product/effective/list": return products(user, true);
            default:
                JsonObject reply = ok();
                reply.add("orders", orders(user));
                return reply;
        }
    }

    /** An order for each product the user holds (none while billing answers unpaid), made one cycle before it ends. */
    private JsonArray orders(User user) {
        JsonArray orders = new JsonArray();
        for (JsonElement element : mServer.catalogue().getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            long until = mServer.paidUntil(user.userid, str(product, "productId"));
            if (until > System.currentTimeMillis()) {
                JsonObject order = new JsonObject();
                order.addProperty("productName", str(product, "productName"));
                order.add("fee", product.get("fee"));
                order.addProperty("orderedTime", String.valueOf(until - product.get("cycle").getAsLong() * 86400000L));
                orders.add(order);
            }
        }
        return orders;
    }

    // ---- accounts

    private User findUser(String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (User user : mUsers.values()) {
            if (account.equals(user.username) || account.equals(user.phone) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** Whether phone or e-mail value is held by a user other than the one given. */
    private boolean usedByOther(String value, User self) {
        User holder = findUser(value);
        return !value.isEmpty() && holder != null && holder != self;
    }

    private JsonObject register(JsonObject in) {
        String username = str(in, "username");
        String phone = str(in, "phone");
        String email = str(in, "email");
        if (username.isEmpty() || str(in, "password").isEmpty()) {
            return fail(1, "username and password are needed");
        }
        if (findUser(username) != null) {
            return fail(1000, "user exists");
        }
        if (usedByOther(phone, null)) {
            return fail(1011, "phone is in use");
        }
        if (usedByOther(email, null)) {
            return fail(1012, "e-mail is in use");
        }
        if (!mVerified.remove(username)) {
            return fail(1, "account not verified");
        }
        User user = new User();
        user.userid = String.valueOf(mNextUserId++);
        user.username = username;
        user.password = str(in, "password");
        user.nickName = str(in, "nickName");
        user.phone = phone;
        user.email = email;
        mUsers.put(user.userid, user);
        return ok();
    }

    private JsonObject login(JsonObject in) {
        User user = findUser(str(in, "username"));
        if (user == null) {
            return fail(1001, "user not exists");
        }
        if (!user.password.equals(str(in, "password"))) {
            return fail(1002, "wrong password");
        }
        String token = randomHex(16);
        mTokens.put(token, user.userid);
        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.add("userInfo", userInfo(user));
        return reply;
    }

    private JsonObject userInfo(User user) {
        StringBuilder packages = new StringBuilder();
        for (JsonObject product : paidProducts(user)) {
            packages.append(packages.length() == 0 ? "" : ",").append(str(product, "productName"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("userid", user.userid);
        info.addProperty("name", user.username);
        info.addProperty("nickName", user.nickName);
        info.addProperty("phone", user.phone);
        info.addProperty("email", user.email);
        info.addProperty("balance", "0");
        info.addProperty("integral", "0");
        info.addProperty("vip", packages.length() == 0 ? 0 : 1);
        info.addProperty("validPackage", packages.toString());
        return info;
    }

    /** useType 0 asks a code for an account not yet in use, 1 for an account of a user (password reset). */
    private JsonObject sendCode(JsonObject in) {
        String account = str(in, "account");
        String useType = str(in, "useType");
        if (account.isEmpty() || !("0".equals(useType) || "1".equals(useType))) {
            return fail(1, "illegal parameter");
        }
        User user = findUser(account);
        if ("0".equals(useType) && user != null) {
            return fail(1000, "user exists");
        }
        if ("1".equals(useType) && user == null) {
            return fail(1001, "user not exists");
        }
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mCodes.put(account + "#" + useType, code);
        // The code only goes to the server's standard output, with the account and useType. Unlike
        // a real verification service, which sends the code to the phone or e-mail, nothing
        // reaches the account, so checkCode can only be passed with the code read from the
        // console.
        System.out.println("stubserver: verification code " + code + " sent to " + account + " (useType " + useType + ")");
        return ok();
    }

    private JsonObject checkCode(JsonObject in) {
        String account = str(in, "account");
        String code = str(in, "code");
        Iterator<Map.Entry<String, String>> codes = mCodes.entrySet().iterator();
        while (codes.hasNext()) {
            Map.Entry<String, String> entry = codes.next();
            if (entry.getKey().startsWith(account + "#") && entry.getValue().equals(code)) {
                codes.remove();
                mVerified.add(account);
                return ok();
            }
        }
        return fail(1, "wrong verification code");
    }

    private JsonObject resetPassword(JsonObject in) {
        String account = str(in, "account");
        User user = findUser(account);
        if (user == null) {
            return fail(1001, "user not exists");
        }
        if (str(in, "password").isEmpty() || !mVerified.remove(account)) {
            return fail(1, "account not verified");
        }
        user.password = str(in, "password");
        return ok();
    }

    /** Binds a verified phone or e-mail (and the account name) to the signed-in user. */
    private JsonObject updateMember(User user, JsonObject in) {
        String username = str(in, "username");
        String phone = str(in, "phone");
        String email = str(in, "email");
        if (usedByOther(username, user)) {
            return fail(1000, "user exists");
        }
        if (usedByOther(phone, user)) {
            return fail(1011, "phone is in use");
        }
        if (usedByOther(email, user)) {
            return fail(1012, "e-mail is in use");
        }
        boolean newPhone = !phone.isEmpty() && !phone.equals(user.phone);
        boolean newEmail = !email.isEmpty() && !email.equals(user.email);
        if ((newPhone && !mVerified.contains(phone)) || (newEmail && !mVerified.contains(email))) {
            return fail(1, "account not verified");
        }
        mVerified.remove(phone);
        mVerified.remove(email);
        if (!username.isEmpty()) {
            user.username = username;
        }
        if (newPhone) {
            user.phone = phone;
        }
        if (newEmail) {
            user.email = email;
        }
        return ok();
    }

    // ---- start and config

    private JsonObject animation() {
        JsonObject animation = mServer.catalogue().getAsJsonObject("animation").deepCopy();
        animation.addProperty("url", mServer.url(str(animation, "url")));
        animation.addProperty("linkUrl", mServer.url(str(animation, "linkUrl")));
        JsonObject reply = ok();
        reply.add("animation", animation);
        return reply;
    }

    private JsonObject sysInfo() {
        JsonObject info = mServer.catalogue().getAsJsonObject("sysInfo").deepCopy();
        info.addProperty("en_logo", mServer.url(str(info, "en_logo")));
        info.addProperty("zh_logo", mServer.url(str(info, "zh_logo")));
        JsonObject reply = ok();
        reply.add("sysInfo", info);
        return reply;
    }

    private JsonObject tips(JsonObject in) {
        for (JsonElement element : mServer.catalogue().getAsJsonArray("tips")) {
            JsonObject tip = element.getAsJsonObject();
            if (str(tip, "position").equals(str(in, "position"))) {
                JsonObject reply = ok();
                reply.addProperty("zhContent", str(tip, "zhContent"));
                reply.addProperty("enContent", str(tip, "enContent"));
                return reply;
            }
        }
        return fail(1, "no tips for this position");
    }

    // ---- catalogue

    /** Menu 0 lists the home tabs; any other menu lists its sub-menus. */
    private JsonObject menuList(JsonObject in, String mac) {
        int menuId = num(in, "menuId", -1);
        String language = str(in, "language");
        mLanguages.put(mac, language);
        JsonArray children;
        if (menuId == 0) {
            children = mServer.catalogue().getAsJsonArray("menus");
        } else if (mMenus.containsKey(menuId)) {
            JsonObject menu = mMenus.get(menuId);
            children = menu.has("children") ? menu.getAsJsonArray("children") : new JsonArray();
        } else {
            return fail(1, "no such menu");
        }
        JsonArray menus = new JsonArray();
        for (JsonElement child : children) {
            menus.add(menuItem(child.getAsJsonObject(), language, new JsonArray()));
        }
        JsonObject reply = ok();
        reply.add("menus", menus);
        return reply;
    }

    private JsonObject menuRecommend(JsonObject in, String mac) {
        JsonObject menu = mMenus.get(num(in, "menuId", -1));
        if (menu == null) {
            return fail(1, "no such menu");
        }
        String language = mLanguages.containsKey(mac) ? mLanguages.get(mac) : "CN_zh";
        JsonArray groups = new JsonArray();
        if (menu.has("recommend")) {
            for (JsonElement element : menu.getAsJsonArray("recommend")) {
                JsonObject group = element.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement ref : group.getAsJsonArray("rContent")) {
                    JsonObject item = recommendItem(ref);
                    if (item != null) {
                        items.add(item);
                    }
                }
                groups.add(group(str(group, "title"), items));
            }
        } else if (!str(menu, "categoryId").isEmpty()) {
            JsonArray items = new JsonArray();
            for (JsonObject content : category(str(menu, "categoryId"))) {
                if (items.size() < RECOMMEND_SIZE) {
                    items.add(recommendItem(content.get("contentId")));
                }
            }
            groups.add(group(menuName(menu, language), items));
        }
        JsonArray menus = new JsonArray();
        menus.add(menuItem(menu, language, groups));
        JsonObject reply = ok();
        reply.add("menus", menus);
        return reply;
    }

    private static JsonObject group(String title, JsonArray items) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("rContent", items);
        return group;
    }

    private static JsonObject menuItem(JsonObject menu, String language, JsonArray recommend) {
        JsonObject item = new JsonObject();
        item.addProperty("menuId", menu.get("menuId").getAsInt());
        item.addProperty("menuName", menuName(menu, language));
        item.addProperty("type", str(menu, "type"));
        item.addProperty("categoryId", str(menu, "categoryId"));
        item.add("recommend", recommend);
        return item;
    }

    private static String menuName(JsonObject menu, String language) {
        return str(menu, "US_en".equals(language) ? "menuNameEn" : "menuName");
    }

    /** A recommend entry: a content or channel id from the catalogue, or an entry given in full (packages). */
    private JsonObject recommendItem(JsonElement ref) {
        JsonObject item = new JsonObject();
        if (ref.isJsonObject()) {
            JsonObject given = ref.getAsJsonObject();
            item.addProperty("title", str(given, "title"));
            item.addProperty("poster", mServer.url(str(given, "poster")));
            item.addProperty("type", str(given, "type"));
            item.addProperty("url", mServer.url(str(given, "url")));
            item.addProperty("productId", str(given, "productId"));
            item.addProperty("isPreview", "N");
        } else if (mContents.containsKey(ref.getAsString())) {
            JsonObject content = mContents.get(ref.getAsString());
            item.addProperty("title", str(content, "name"));
            item.addProperty("poster", poster(content));
            item.addProperty("type", "vod");
            item.addProperty("url", str(content, "contentId"));
            item.addProperty("productId", str(content, "productId"));
            item.addProperty("isPreview", str(content, "isPreview"));
        } else if (mChannels.containsKey(ref.getAsString())) {
            JsonObject channel = mChannels.get(ref.getAsString());
            item.addProperty("title", str(channel, "channelName"));
            item.addProperty("poster", mServer.url(str(channel, "logo")));
            item.addProperty("type", "live");
            item.addProperty("url", str(channel, "scheduleId"));
            item.addProperty("productId", str(channel, "productId"));
            item.addProperty("isPreview", str(channel, "isPreview"));
        } else {
            return null;
        }
        item.addProperty("style", "");
        return item;
    }

    private String poster(JsonObject content) {
        return mServer.url("img/poster-" + str(content, "contentId") + ".png");
    }

    private List<JsonObject> category(String categoryId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject content : mContents.values()) {
            if (str(content, "categoryId").equals(categoryId)) {
                found.add(content);
            }
        }
        return found;
    }

    /** A content as lists show it: everything but the episodes, with its poster URL. */
    private JsonObject summary(JsonObject content) {
        JsonObject item = content.deepCopy();
        item.remove("episodes");
        item.addProperty("poster", poster(content));
        return item;
    }

    /** One page (0-based) of contents; pageCount carries the item count, as the app reads it. */
    private JsonObject page(List<JsonObject> contents, JsonObject in) {
        int pageSize = num(in, "pageSize", 0);
        int page = Math.max(0, num(in, "page", 0));
        JsonArray items = new JsonArray();
        for (int i = 0; i < contents.size(); i++) {
            if (pageSize <= 0 || (i >= page * pageSize && i < (page + 1) * pageSize)) {
                items.add(summary(contents.get(i)));
            }
        }
        JsonObject reply = ok();
        reply.add("contents", items);
        reply.addProperty("pageCount", contents.size());
        reply.addProperty("currPage", page);
        return reply;
    }

    private JsonObject contentList(JsonObject in) {
        return page(category(str(in, "categoryId")), in);
    }

    private JsonObject contentDetail(JsonObject in, User user) {
        JsonObject content = mContents.get(str(in, "contentId"));
        if (content == null) {
            return fail(1, "no such content");
        }
        JsonObject info = content.deepCopy();
        info.addProperty("poster", poster(content));
        info.addProperty("isFavorites", user != null && favourites(user, "vod").contains(str(content, "contentId")));
        JsonObject reply = ok();
        reply.add("contentInfo", info);
        return reply;
    }

    /** Other contents of the same category. */
    private JsonObject related(JsonObject in) {
        JsonObject content = mContents.get(str(in, "contentId"));
        if (content == null) {
            return fail(1, "no such content");
        }
        List<JsonObject> contents = category(str(content, "categoryId"));
        contents.remove(content);
        return page(contents, in);
    }

    private JsonObject search(JsonObject in) {
        String keyword = str(in, "keyword").trim().toLowerCase(Locale.ROOT);
        String type = str(in, "type");
        JsonArray groups = new JsonArray();
        if (keyword.isEmpty()) {
            return fail(1, "keyword is needed");
        }
        if (type.isEmpty() || "vod".equals(type)) {
            JsonArray found = new JsonArray();
            for (JsonObject content : mContents.values()) {
                if (str(content, "name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(searchItem(str(content, "contentId"), str(content, "name"), poster(content), "vod"));
                }
            }
            addGroup(groups, "vod", found);
        }
        if (type.isEmpty() || "live".equals(type)) {
            JsonArray found = new JsonArray();
            for (JsonObject channel : mChannels.values()) {
                if (str(channel, "channelName").toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(searchItem(str(channel, "scheduleId"), str(channel, "channelName"),
                            mServer.url(str(channel, "logo")), "live"));
                }
            }
            addGroup(groups, "live", found);
        }
        JsonObject reply = ok();
        reply.add("contents", groups);
        return reply;
    }

    private static JsonObject searchItem(String id, String name, String poster, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("poster", poster);
        item.addProperty("type", type);
        return item;
    }

    private static void addGroup(JsonArray groups, String type, JsonArray found) {
        if (found.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("type", type);
            group.add("content", found);
            groups.add(group);
        }
    }

    private JsonObject channelItem(JsonObject channel) {
        JsonObject item = channel.deepCopy();
        item.remove("programmes");
        item.addProperty("logo", mServer.url(str(channel, "logo")));
        return item;
    }

    /** pageSize -1 (or 0) lists every channel. */
    private JsonObject channelList(JsonObject in) {
        int pageSize = num(in, "pageSize", -1);
        int page = Math.max(0, num(in, "page", 0));
        JsonArray channels = new JsonArray();
        int i = 0;
        for (JsonObject channel : mChannels.values()) {
            if (pageSize <= 0 || (i >= page * pageSize && i < (page + 1) * pageSize)) {
                channels.add(channelItem(channel));
            }
            i++;
        }
        JsonObject reply = ok();
        reply.add("channels", channels);
        return reply;
    }

    /** The channel's daily programmes laid out from two days back to two days ahead. */
    private JsonObject schedules(JsonObject in) {
        JsonObject channel = mChannels.get(str(in, "channelId"));
        if (channel == null) {
            return fail(1, "no such channel");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonArray schedules = new JsonArray();
        for (int day = -2; day <= 2; day++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, day);
            String dateText = format.format(date.getTime());
            for (JsonElement element : channel.getAsJsonArray("programmes")) {
                JsonObject schedule = element.getAsJsonObject().deepCopy();
                schedule.addProperty("date", dateText);
                schedules.add(schedule);
            }
        }
        JsonObject reply = ok();
        reply.add("schedules", schedules);
        return reply;
    }

    private JsonObject channelBySchedule(String scheduleId) {
        for (JsonObject channel : mChannels.values()) {
            if (str(channel, "scheduleId").equals(scheduleId)) {
                return channel;
            }
        }
        return null;
    }

    // ---- playing

    private List<JsonObject> paidProducts(User user) {
        List<JsonObject> paid = new ArrayList<JsonObject>();
        for (JsonElement element : mServer.catalogue().getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (mServer.paidUntil(user.userid, str(product, "productId")) > System.currentTimeMillis()) {
                paid.add(product);
            }
        }
        return paid;
    }

    private boolean holds(User user, String productId) {
        return productId.isEmpty() || mServer.paidUntil(user.userid, productId) > System.currentTimeMillis();
    }

    private JsonObject playAuth(User user, JsonObject in) {
        String id = str(in, "contentId");
        boolean live = "live".equals(str(in, "type"));
        JsonObject item = live ? channelBySchedule(id) : mPlayables.get(id);
        if (item == null) {
            return fail(1, "no such content");
        }
        if (!holds(user, str(item, "productId"))) {
            return fail(2000, "not paid");
        }
        String playCode = randomHex(8);
        mPlayCodes.put(playCode, new String[] {user.userid, id});
        String quality = str(in, "quality").isEmpty() ? "auto" : str(in, "quality");
        JsonObject reply = ok();
        reply.addProperty("contentId", id);
        reply.addProperty("playCode", playCode);
        reply.addProperty("playUrl", mServer.url("media/" + (live ? "live/" : "vod/") + id + "/" + quality
                + (live ? ".m3u8" : ".mp4")));
        return reply;
    }

    /** Preview of a content or channel that allows one, with no sign-in. */
    private JsonObject preview(JsonObject in) {
        String id = str(in, "contentId");
        JsonObject item = "live".equals(str(in, "mediaType")) ? channelBySchedule(id) : mPlayables.get(id);
        if (item == null) {
            return fail(1, "no such content");
        }
        if (!"Y".equals(str(item, "isPreview"))) {
            return fail(2000, "no preview for this content");
        }
        JsonObject reply = ok();
        reply.addProperty("contentId", id);
        reply.addProperty("playUrl", mServer.url("media/preview/" + id + ".mp4"));
        return reply;
    }

    /** Adds the seconds played to the user's total for the content; releaseDevice "1" ends the play code. */
    private JsonObject playDuration(User user, JsonObject in) {
        long seconds;
        try {
            seconds = Long.parseLong(str(in, "playDuration"));
        } catch (NumberFormatException e) {
            return fail(1, "illegal parameter");
        }
        String id = str(in, "contentId");
        Map<String, Long> durations = mDurations.get(user.userid);
        if (durations == null) {
            durations = new HashMap<String, Long>();
            mDurations.put(user.userid, durations);
        }
        durations.put(id, (durations.containsKey(id) ? durations.get(id) : 0L) + seconds);
        String[] owner = mPlayCodes.get(str(in, "playCode"));
        if ("1".equals(str(in, "releaseDevice")) && owner != null && owner[0].equals(user.userid)) {
            mPlayCodes.remove(str(in, "playCode"));
        }
        return ok();
    }

    synchronized long playedSeconds(String userId, String id) {
        Map<String, Long> durations = mDurations.get(userId);
        return durations == null || !durations.containsKey(id) ? 0 : durations.get(id);
    }

    private LinkedHashMap<String, JsonObject> history(User user) {
        LinkedHashMap<String, JsonObject> history = mHistory.get(user.userid);
        if (history == null) {
            history = new LinkedHashMap<String, JsonObject>();
            mHistory.put(user.userid, history);
        }
        return history;
    }

    private JsonObject playRecord(User user, JsonObject in) {
        String id = str(in, "contentId");
        if (!mContents.containsKey(id)) {
            return fail(1, "no such content");
        }
        JsonObject record = new JsonObject();
        record.addProperty("playId", str(in, "playId"));
        record.addProperty("playSort", str(in, "playSort"));
        record.addProperty("playProgress", str(in, "playProgress").isEmpty() ? "0" : str(in, "playProgress"));
        record.addProperty("playTime", System.currentTimeMillis() / 1000);
        LinkedHashMap<String, JsonObject> history = history(user);
        history.remove(id);
        history.put(id, record);
        return ok();
    }

    /** Newest first. */
    private JsonObject playList(User user) {
        List<String> ids = new ArrayList<String>(history(user).keySet());
        JsonArray contents = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject item = summary(mContents.get(ids.get(i)));
            JsonObject record = history(user).get(ids.get(i));
            for (String key : record.keySet()) {
                item.add(key, record.get(key));
            }
            contents.add(item);
        }
        JsonObject reply = ok();
        reply.add("contents", contents);
        reply.addProperty("pageCount", contents.size());
        return reply;
    }

    private JsonObject playDelete(User user, JsonObject in) {
        String id = str(in, "contentId");
        if ("all".equals(id)) {
            history(user).clear();
            return ok();
        }
        return history(user).remove(id) != null ? ok() : fail(1, "not in history");
    }

    // ---- favourites

    private Set<String> favourites(User user, String mediaType) {
        String key = user.userid + "#" + mediaType;
        Set<String> favourites = mFavourites.get(key);
        if (favourites == null) {
            favourites = new LinkedHashSet<String>();
            mFavourites.put(key, favourites);
        }
        return favourites;
    }

    /** type 1 adds, 0 cancels. A "live" favourite is a channel's scheduleId. */
    private JsonObject favouriteRecord(User user, String mediaType, JsonObject in) {
        String id = str(in, "contentId");
        boolean known = "live".equals(mediaType) ? channelBySchedule(id) != null : mContents.containsKey(id);
        String type = str(in, "type");
        if (!known || !("0".equals(type) || "1".equals(type))) {
            return fail(1, "illegal parameter");
        }
        if ("1".equals(type)) {
            favourites(user, mediaType).add(id);
            return ok();
        }
        return favourites(user, mediaType).remove(id) ? ok() : fail(1, "not a favourite");
    }

    private JsonObject favouriteList(User user, String mediaType) {
        JsonArray contents = new JsonArray();
        for (String id : favourites(user, mediaType)) {
            if ("live".equals(mediaType)) {
                JsonObject channel = channelBySchedule(id);
                JsonObject item = new JsonObject();
                item.addProperty("contentId", id);
                item.addProperty("name", str(channel, "channelName"));
                item.addProperty("poster", mServer.url(str(channel, "logo")));
                item.addProperty("type", "live");
                item.addProperty("productId", str(channel, "productId"));
                contents.add(item);
            } else {
                JsonObject item = summary(mContents.get(id));
                JsonObject record = history(user).get(id);
                item.addProperty("playProgress", record == null ? "0" : str(record, "playProgress"));
                item.addProperty("playSort", record == null ? "" : str(record, "playSort"));
                contents.add(item);
            }
        }
        JsonObject reply = ok();
        reply.add("contents", contents);
        reply.addProperty("pageCount", contents.size());
        return reply;
    }

    // ---- products and upgrade

    /** All products on sale, or (valid) those the user holds, with their expiry in seconds. */
    private JsonObject products(User user, boolean valid) {
        JsonArray products = new JsonArray();
        for (JsonElement element : mServer.catalogue().getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            long until = mServer.paidUntil(user.userid, str(product, "productId"));
            if (!valid) {
                products.add(product);
            } else if (until > System.currentTimeMillis()) {
                product.addProperty("expiredTime", String.valueOf(until / 1000));
                products.add(product);
            }
        }
        JsonObject reply = ok();
        reply.add("products", products);
        return reply;
    }

    private JsonObject versions(JsonObject in) {
        JsonArray versions = new JsonArray();
        for (JsonElement element : mServer.catalogue().getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            if (str(version, "packageName").equals(str(in, "packageName"))) {
                JsonObject item = version.deepCopy();
                item.remove("size");
                versions.add(item);
            }
        }
        JsonObject reply = ok();
        reply.add("allVersion", versions);
        return reply;
    }

    private JsonObject version(String id) {
        for (JsonElement element : mServer.catalogue().getAsJsonArray("versions")) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject download(JsonObject in) {
        if (version(str(in, "id")) == null) {
            return fail(1, "no such version");
        }
        JsonObject reply = ok();
        reply.addProperty("downloadUrl", mServer.url("files/upgrade-" + str(in, "id") + ".apk"));
        return reply;
    }

    /** The bytes of files/upgrade-{id}.apk: a made-up package of the version's size. */
    synchronized byte[] upgradeFile(String name) {
        if (!name.startsWith("upgrade-") || !name.endsWith(".apk")) {
            return null;
        }
        JsonObject version = version(name.substring(8, name.length() - 4));
        if (version == null) {
            return null;
        }
        byte[] file = new byte[version.get("size").getAsInt()];
        byte[] seed = (str(version, "packageName") + " " + str(version, "versionName") + "\n").getBytes(StubServer.UTF8);
        for (int i = 0; i < file.length; i++) {
            file[i] = seed[i % seed.length];
        }
        return file;
    }

    // ---- helpers

    private String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", mRandom.nextInt(256)));
        }
        return hex.toString();
    }

    static JsonObject ok() {
        return fail(0, "success");
    }

    static JsonObject fail(int code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("description", description);
        return reply;
    }

    private static JsonObject notLoggedIn() {
        return fail(1009, "not logged in");
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject object, String key, int otherwise) {
        try {
            return Integer.parseInt(str(object, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void defaults(JsonObject object, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (!object.has(pairs[i])) {
                object.addProperty(pairs[i], pairs[i + 1]);
            }
        }
    }
}
