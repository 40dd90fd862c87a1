// Stand-in for the app's backend: the paths of the me tab (profile, friends' updates, promotions, follows, push settings, favourites, dynamics, wallet).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

/**
 * Store names read: "users" (each with "uid", "uname", "cookie", "credits" and optional profile fields
 * "icon", "gender", "city", "province", "readme", a creator's "mediaLevel", their page's "shareInfo"), "updates"
 * (what users publish, each with the Friend fields "uid", "name", "icon", "content", "time", "imageUrl", "type",
 * "id"), "promotion" ("list", "operateInfo"), "pushTypes" (the push setting types, numbers). Written: "follows"
 * ("uid" follows "fuid"),
 * "pushSettings" ("uid", "type", "status"; a type not stored is on), "favorites" ("uid", "type", "id", "time"),
 * which list with the fields of the matching "contents" entry ("type", "_id", "title", ...). The inbox is
 * "messages" (as StartPaths counts it: "uid" the receiver, "kind" reply, letter or system, "read", and "item",
 * the entry as its list shows it: a reply's "id", "uid", "username", "content", ..., a letter's "msgId", "uid",
 * "name", "content", ..., a notice's "id", "title", ...); a list shown marks its entries read. Private
 * letters are "letters" ("detailId", "msgId" the conversation, "from", "to", "content" or "image", "timeNum"
 * in seconds); a letter sent also puts the conversation at the top of the receiver's letter inbox. The
 * sign-in calendar reads "signs" (as StartPaths writes them: "uid", "day") and "signConfig" ("creditsAdd", a
 * day's credits; "fillCost", the credits a missed day of this month costs to sign afterwards). The browsing
 * history is kept on the device; its entries are described from "contents" too. A new user name is free
 * while the user's "isSet" is 1 (once), else it costs "renameCost" credits of the store (the app asks 20000).
 * "missions" are the tasks ("kind" daily or senior, "taskName", "creditsAdd", "allCount", "explain"); a
 * mission of "action" sign is done by today's sign-in. "trends" are the users' dynamics (feed entries, each
 * with the author's "uid"), listed to their followers; its author deletes a feed post ("xid") from them and from
 * "xbbs" (as CommunityPaths keeps them). A user's "wallet" holds the fields its page reads
 * ("money", "leastMoney", "bigMoney", "isBing", "bingName", "isPhone", "telephone", "isHavPwd", "withdrawalNum",
 * "pwdNum", "aesKey" (Base64 of the AES key the app encrypts passwords and codes with), ...) and "pwd", the
 * withdrawal password; "walletRecords" are its entries ("uid", "id", "title", "dateTime", "money", "mType" 1
 * income or 2 withdrawal, "statusContent", "statusColor", "waterNo", "alipayNo", "note"). A withdrawal takes
 * the amount off the balance and lists it; a wrong password uses up one of "pwdNum" tries. Also read: "forumFavorites"
 * (the forums kept, as CommunityPaths keeps them, described from "forums"), "seriesHeaders" and "carInfos" (the
 * series and cars kept among the favourites), "feedbackPages" (each with "id", "feedname" and its "types"),
 * "pushUsers" (users suggested), a user's "telephone", "signConfig"'s "continuity" (streak rewards); written:
 * "feedbacks", "coinRecords" (credit changes), "letterReports", "blacklists", "signRewards", "collects" and
 * "networkReports" (what the app reports), uploaded pictures ("uploads/&lt;kind&gt;/&lt;n&gt;.jpg"), a user's
 * "gender", "provinceId", "cityId", "pushStatus", a letter's "hiddenFor" (the users who deleted it).
 */
final class MePaths {
    private MePaths() {
    }

    static void register(BackendServer server) {
        server.path("user/user/info", MePaths::userInfo)
                .path("user/friend/updates", MePaths::friendUpdates)
                .path("user/personal/promotion", call -> call.store().get("promotion"))
                .path("user/follow/toggle", MePaths::followToggle)
                .path("media/user/follow", MePaths::followToggle)
                .path("user/user/blacklist", MePaths::blacklist)
                .path("user/push/settings", MePaths::pushSettings)
                .path("user/push/update", MePaths::pushUpdate)
                .path("user/push/status", call -> {
                    String status = call.param("status"); // the device's no-disturb state, "on" or "off"
                    if (!"on".equals(status) && !"off".equals(status)) {
                        throw new BackendServer.Failure("no status");
                    }
                    synchronized (call.store()) {
                        call.requireUser().addProperty("pushStatus", status);
                    }
                    return null;
                })
                .path("app/collect/info", call -> collect(call, "info"))
                .path("app/collect/login", call -> collect(call, "login"))
                .path("app/collect/callPhone", call -> collect(call, "callPhone"))
                .path("app/user/networkReport", call -> {
                    JsonObject report = new JsonObject(); // a network test's results as the device measured them
                    JsonObject user = call.user();
                    report.add("uid", user == null ? null : user.get("uid"));
                    report.addProperty("form", call.signedText());
                    synchronized (call.store()) {
                        call.store().list("networkReports").add(report);
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("errorCode", 1);
                    answer.addProperty("errorMsg", "");
                    return answer;
                })
                .path("user/favorite/toggle", MePaths::favoriteToggle)
                .path("user/favorite/content", MePaths::favoriteContents)
                .path("user/favorite/contentDelete", MePaths::favoriteDelete)
                .path("user/info/gender", call -> profileChange(call, "gender"))
                .path("user/info/city", call -> profileChange(call, "provinceId", "cityId"))
                .path("user/feedback/page", call -> {
                    JsonObject answer = new JsonObject();
                    answer.add("list", call.store().list("feedbackPages"));
                    return answer;
                })
                .path("user/feedback/types", call -> {
                    JsonObject page = call.store().find("feedbackPages", "id", String.valueOf(call.param("carId")));
                    JsonObject answer = new JsonObject();
                    answer.add("list", page != null && page.has("types") ? page.get("types") : new JsonArray());
                    return answer;
                })
                .path("user/feedback/send", MePaths::sendFeedback)
                .path("upload/image/feedback", call -> upload(call, "feedback"))
                .path("upload/image/letter", call -> upload(call, "letter"))
                .path("upload/image/portrait", call -> {
                    JsonObject answer = upload(call, "portrait");
                    synchronized (call.store()) {
                        call.requireUser().add("icon", answer.get("imageUrl"));
                    }
                    return answer;
                })
                .path("user/coin/detail", MePaths::coinRecords)
                .path("user/coin/mall", call -> {
                    JsonObject answer = new JsonObject(); // the shop's pages are the site's, as its tools' are
                    String quest = call.param("quest");
                    answer.addProperty("mallUrl", "${host}static/html/shop/index.html"
                            + (quest == null || quest.isEmpty() ? "" : "?quest=" + java.net.URLEncoder.encode(quest, StandardCharsets.UTF_8)));
                    return answer;
                })
                .path("user/favorite/forums", MePaths::favoriteForums)
                .path("user/favorite/forum", MePaths::favoriteForum)
                .path("user/favorite/cars", MePaths::favoriteCars)
                .path("user/favorite/car", call -> {
                    String uid = call.requireUser().get("uid").getAsString();
                    synchronized (call.store()) { // one "id" or several joined by "_"
                        for (String id : String.valueOf(call.param("id")).split("_")) {
                            favorite(call.store(), uid, call.param("type"), id, "add".equals(call.param("action")));
                        }
                    }
                    return null;
                })
                .path("user/message/list", call -> inbox(call, "reply", "noticeList"))
                .path("user/message/delete", call -> inboxDelete(call, "reply"))
                .path("user/notice/list", call -> inbox(call, "system", "noticeList"))
                .path("user/notice/delete", call -> inboxDelete(call, "system"))
                .path("user/notice/history", MePaths::noticeHistory)
                .path("user/letter/list", call -> inbox(call, "letter", "msgList"))
                .path("user/letter/init", MePaths::letters)
                .path("user/letter/loop", MePaths::letters)
                .path("user/letter/send", MePaths::sendLetter)
                .path("user/letter/delete", MePaths::deleteLetters)
                .path("user/letter/report", call -> {
                    JsonObject me = call.requireUser();
                    String reported = call.param("reportUid");
                    if (reported == null || call.store().find("users", "uid", reported) == null) {
                        throw new BackendServer.Failure("no such user");
                    }
                    JsonObject report = new JsonObject();
                    report.add("uid", me.get("uid"));
                    report.addProperty("reportUid", reported);
                    report.addProperty("reason", call.param("reason"));
                    synchronized (call.store()) {
                        call.store().list("letterReports").add(report);
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("errorCode", 1);
                    answer.addProperty("errorMsg", "");
                    return answer;
                })
                .path("ver80/Myxcar/getSignStatus", MePaths::signStatus)
                .path("ver842/Sign/signGainFill", MePaths::signDay)
                .path("ver842/Myxcar/getContinuous", MePaths::claimContinuity)
                .path("ver910/user/history", MePaths::history)
                .path("ver710/user/getUserInfo", MePaths::userInfo)
                .path("ver835/user/setUserInfo", MePaths::rename)
                .path("user/follow/list", MePaths::followList)
                .path("myxcar/user/setFollow", MePaths::followToggle)
                .path("ver836/user/irUserForPersonal", call -> suggestedUsers(call, "userList"))
                .path("ver841/Register/getPushUser", call -> suggestedUsers(call, "pushUser"))
                .path("ver841/User/setFollowAll", MePaths::followAll)
                .path("ver837/user/addressList", MePaths::contactUsers)
                .path("user/mission/list", MePaths::missions)
                .path("bbs/Trends/index", MePaths::trends)
                .path("myxcar/dynamic/index", call -> authored(call, "list", false))
                .path("myxcar/dynamic/focus", call -> authored(call, "lists", true))
                .path("ver80/xbb/delXbb", MePaths::deleteXbb)
                .path("wallet/WalletOder/walletInfo", MePaths::walletInfo)
                .path("wallet/WalletOder/applyList", MePaths::walletRecords)
                .path("wallet/WalletOder/orderDetail", MePaths::walletRecord)
                .path("wallet/WalletOder/applyOrder", MePaths::withdraw)
                .path("wallet/WalletOder/pwdVerify", call -> passwordChecked(call, wallet(call), call.param("pwd")))
                .path("wallet/User/userSave", MePaths::walletSave)
                .path("wallet/User/sensitive", MePaths::realName)
                .path("wallet/user/getSign", MePaths::alipayAuthInfo)
                .path("wallet/User/getAlipayUserInfo", call -> {
                    wallet(call);
                    throw new BackendServer.Failure("支付宝授权未通过"); // no Alipay here to exchange the code with
                });
    }

    /** A user's profile with the counts of fans and follows, and whether the caller follows them. */
    private static JsonElement userInfo(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.param("uid");
        Store store = call.store();
        synchronized (store) {
            JsonObject user = uid == null ? null : store.find("users", "uid", uid);
            if (user == null) {
                throw new BackendServer.Failure("no such user");
            }
            JsonObject info = new JsonObject();
            info.addProperty("userName", user.get("uname").getAsString());
            info.addProperty("credits", user.has("credits") ? user.get("credits").getAsInt() : 0);
            for (String field : new String[]{"icon", "gender", "city", "province", "provinceId", "cityId", "readme", "isSet", "mediaLevel", "shareInfo"}) {
                if (user.has(field)) {
                    info.add(field, user.get(field));
                }
            }
            info.addProperty("fansNum", String.valueOf(count(store, "fuid", uid)));
            info.addProperty("folowNum", String.valueOf(count(store, "uid", uid)));
            JsonObject caller = call.user();
            info.addProperty("followStatus", caller == null ? 0 : followStatus(store, caller.get("uid").getAsString(), uid));
            info.addProperty("isBlack", caller != null && blacklisted(store, caller.get("uid").getAsString(), uid) ? 1 : 0);
            if (caller == user && user.has("wallet")) {
                info.add("wallet", walletShown(user.getAsJsonObject("wallet")));
            }
            return info;
        }
    }

    /** What the users the caller follows published, newest first, a page at a time. */
    private static JsonElement friendUpdates(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        JsonArray mine = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list("updates")) {
                JsonObject update = e.getAsJsonObject();
                if (follows(store, me, update.get("uid").getAsString())) {
                    mine.add(update);
                }
            }
        }
        List<JsonElement> sorted = new ArrayList<>();
        mine.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(),
                a.getAsJsonObject().get("time").getAsLong()));
        return Store.page(sorted, offset, limit, "list");
    }

    /** Follows ("action" 1) or unfollows the user named by "uid" (or "fuid"); answers the new follow code (see followStatus). */
    private static JsonElement followToggle(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        String other = call.param("uid") != null ? call.param("uid") : call.param("fuid");
        if (other == null || other.equals(me)) {
            throw new BackendServer.Failure("no user to follow");
        }
        boolean follow = call.intParam("action", 1) == 1;
        Store store = call.store();
        synchronized (store) {
            JsonArray follows = store.list("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (f.get("uid").getAsString().equals(me) && f.get("fuid").getAsString().equals(other)) {
                    follows.remove(i);
                }
            }
            if (follow) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", me);
                f.addProperty("fuid", other);
                follows.add(f);
            }
            JsonObject state = new JsonObject();
            state.addProperty("followStatus", followStatus(store, me, other));
            return state;
        }
    }

    /** Keeps what the privacy terms let the app report ("collects": "kind", the signed-in "uid", the "form" sent). */
    private static JsonElement collect(BackendServer.Call call, String kind) {
        JsonObject entry = new JsonObject();
        JsonObject user = call.user();
        entry.addProperty("kind", kind);
        entry.add("uid", user == null ? null : user.get("uid"));
        entry.addProperty("form", call.signedText());
        synchronized (call.store()) {
            call.store().list("collects").add(entry);
        }
        return null;
    }

    /** Puts "uid" on the caller's blacklist ("blacklists": "uid" keeps "buid") with "action" 1, takes it off with 2. */
    private static JsonElement blacklist(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        String other = call.param("uid");
        int action = call.intParam("action", 0);
        if (other == null || other.equals(me) || action != 1 && action != 2) {
            throw new BackendServer.Failure("no user to blacklist");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray list = store.list("blacklists");
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject b = list.get(i).getAsJsonObject();
                if (b.get("uid").getAsString().equals(me) && b.get("buid").getAsString().equals(other)) {
                    list.remove(i);
                }
            }
            if (action == 1) {
                JsonObject b = new JsonObject();
                b.addProperty("uid", me);
                b.addProperty("buid", other);
                list.add(b);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 1);
        answer.addProperty("errorMsg", action == 1 ? "已加入黑名单" : "已移出黑名单");
        return answer;
    }

    private static boolean blacklisted(Store store, String uid, String buid) {
        for (JsonElement e : store.list("blacklists")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("uid").getAsString().equals(uid) && b.get("buid").getAsString().equals(buid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The users suggested to the caller ("pushUsers", each with "uid" and optional "username", "icon", "is_vip", "tag";
     * a name not given is the user's), the caller left out, with whether the caller follows each ("follow" 1, 2 when
     * only they follow the caller, else 0), a page at a time.
     */
    private static JsonElement suggestedUsers(BackendServer.Call call, String listName) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("pushUsers")) {
                JsonObject suggested = e.getAsJsonObject();
                String uid = suggested.get("uid").getAsString();
                if (uid.equals(me)) {
                    continue;
                }
                JsonObject user = store.find("users", "uid", uid);
                JsonObject shown = new JsonObject();
                shown.addProperty("uid", Long.parseLong(uid));
                shown.add("username", suggested.has("username") ? suggested.get("username") : user != null ? user.get("uname") : null);
                shown.add("icon", suggested.has("icon") ? suggested.get("icon") : user != null ? user.get("icon") : null);
                shown.add("avatar", shown.get("icon"));
                shown.addProperty("is_vip", suggested.has("is_vip") ? suggested.get("is_vip").getAsInt() : 0);
                shown.add("tag", suggested.get("tag"));
                shown.addProperty("follow", follows(store, me, uid) ? 1 : follows(store, uid, me) ? 2 : 0);
                users.add(shown);
            }
            return Store.page(users, offset, limit, listName);
        }
    }

    /** The users whose "telephone" is among the caller's contacts' numbers ("telephone", joined by "_"). */
    private static JsonElement contactUsers(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        String numbers = call.param("telephone");
        Store store = call.store();
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (String number : numbers == null ? new String[0] : numbers.split("_")) {
                JsonObject user = number.isEmpty() ? null : store.find("users", "telephone", number);
                if (user != null && !user.get("uid").getAsString().equals(me)) {
                    String uid = user.get("uid").getAsString();
                    JsonObject contact = new JsonObject();
                    contact.addProperty("uid", Long.parseLong(uid));
                    contact.add("username", user.get("uname"));
                    contact.add("icon", user.get("icon"));
                    contact.addProperty("mo", Long.parseLong(number));
                    contact.addProperty("followStatus", followStatus(store, me, uid));
                    list.add(contact);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The caller follows ("action" 1) every user of "uid" (ids each followed by ","). */
    private static JsonElement followAll(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        String uids = call.param("uid");
        if (call.intParam("action", 0) != 1 || uids == null || uids.isEmpty()) {
            throw new BackendServer.Failure("no user to follow");
        }
        Store store = call.store();
        synchronized (store) {
            for (String uid : uids.split(",")) {
                if (!uid.isEmpty() && !uid.equals(me) && !follows(store, me, uid)) {
                    JsonObject f = new JsonObject();
                    f.addProperty("uid", me);
                    f.addProperty("fuid", uid);
                    store.list("follows").add(f);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 1);
        answer.addProperty("errorMsg", "");
        return answer;
    }

    /** The user's push settings: one entry per type, on (1) unless switched off. */
    private static JsonElement pushSettings(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement type : store.list("pushTypes")) {
                JsonObject setting = new JsonObject();
                setting.addProperty("uid", uid);
                setting.addProperty("type", type.getAsInt());
                JsonObject stored = pushSetting(store, uid, type.getAsInt());
                setting.addProperty("status", stored == null ? 1 : stored.get("status").getAsInt());
                list.add(setting);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Switches one push type ("stype") on or off ("status") for the user. */
    private static JsonElement pushUpdate(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int type = call.intParam("stype", -1);
        int status = call.intParam("status", -1);
        if (type < 0 || (status != 0 && status != 1)) {
            throw new BackendServer.Failure("bad setting");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject setting = pushSetting(store, uid, type);
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("uid", uid);
                setting.addProperty("type", type);
                store.list("pushSettings").add(setting);
            }
            setting.addProperty("status", status);
        }
        return null;
    }

    /** Adds ("action" add) or removes the caller's favourite of "type" and "id" ("type:id" when no type). */
    private static JsonElement favoriteToggle(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String id = call.param("id");
        String type = call.param("type");
        if (id != null && type == null && id.contains(":")) {
            type = id.substring(0, id.indexOf(':'));
            id = id.substring(id.indexOf(':') + 1);
        }
        if (id == null || type == null) {
            throw new BackendServer.Failure("nothing to favour");
        }
        Store store = call.store();
        synchronized (store) {
            favorite(store, uid, type, id, "add".equals(call.param("action")) || "1".equals(call.param("action")));
        }
        return null;
    }

    /** The caller's favourite contents, newest first, a page at a time; kept series and cars are the cars' list's. */
    private static JsonElement favoriteContents(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        List<JsonObject> mine = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("favorites")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("uid").getAsString().equals(uid) && !keptCar(store, f)) {
                    mine.add(f);
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
                JsonObject f = mine.get(i);
                JsonObject content = keptContent(store, f);
                if (content != null) {
                    content = content.deepCopy();
                } else {
                    content = new JsonObject();
                    content.addProperty("type", f.get("type").getAsInt());
                    content.addProperty("_id", f.get("id").getAsString());
                }
                page.add(content);
            }
            JsonObject answer = new JsonObject();
            answer.add("dataList", page);
            answer.addProperty("hasMore", offset + limit < mine.size() ? 1 : 0);
            return answer;
        }
    }

    /** The "contents" entry a favourite names (the last of its type and id), or null. */
    private static JsonObject keptContent(Store store, JsonObject favorite) {
        JsonObject content = null;
        for (JsonElement c : store.list("contents")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("type").getAsString().equals(favorite.get("type").getAsString())
                    && o.get("_id").getAsString().equals(favorite.get("id").getAsString())) {
                content = o;
            }
        }
        return content;
    }

    /** Whether a favourite is a series (1) or car (2) of the store, which the cars' list shows, and no content. */
    private static boolean keptCar(Store store, JsonObject favorite) {
        String type = favorite.get("type").getAsString();
        boolean series = "1".equals(type);
        return (series || "2".equals(type)) && keptContent(store, favorite) == null
                && store.find(series ? "seriesHeaders" : "carInfos", series ? "seriesId" : "carId",
                favorite.get("id").getAsString()) != null;
    }

    /** Keeps the named parameters (numbers) on the caller's profile ("gender" 1 male or 2 female; a city's ids). */
    private static JsonElement profileChange(BackendServer.Call call, String... fields) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        synchronized (call.store()) {
            for (String field : fields) {
                int value = call.intParam(field, -1);
                if (value < 0) {
                    throw new BackendServer.Failure("no " + field);
                }
                user.addProperty(field, value);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 1);
        answer.addProperty("errorMsg", "");
        return answer;
    }

    /** The caller's credit changes ("coinRecords": "uid", "desc", "time" in seconds, "credits"), newest first. */
    private static JsonElement coinRecords(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            List<JsonElement> mine = new ArrayList<>();
            for (JsonElement e : store.list("coinRecords")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    mine.add(0, e);
                }
            }
            return Store.page(mine, offset, limit, "list");
        }
    }

    /** Records a change of the user's credits for the coin detail list. */
    static void coinRecord(Store store, String uid, String desc, int credits) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("desc", desc);
        record.addProperty("time", System.currentTimeMillis() / 1000);
        record.addProperty("credits", credits);
        store.list("coinRecords").add(record);
    }

    /** Keeps a feedback (its form's fields, with the sender's "uid" when signed in) in "feedbacks". */
    private static JsonElement sendFeedback(BackendServer.Call call) throws BackendServer.Failure {
        String question = call.param("question");
        if (question == null || question.trim().isEmpty()) {
            throw new BackendServer.Failure("反馈内容为空");
        }
        JsonObject feedback = new JsonObject();
        for (String field : new String[]{"uid", "option_type", "type", "question", "screenshot", "contact", "sys_info"}) {
            feedback.addProperty(field, call.param(field));
        }
        synchronized (call.store()) {
            call.store().list("feedbacks").add(feedback);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 1);
        answer.addProperty("errorMsg", "");
        return answer;
    }

    /**
     * Keeps the signed-in user's picture (the multipart body's first file part) as a file the stand-in serves
     * ("uploads/&lt;kind&gt;/&lt;n&gt;.jpg") and answers its address.
     */
    private static JsonObject upload(BackendServer.Call call, String kind) throws BackendServer.Failure {
        call.requireUser();
        String name = call.store().putNumberedFile("uploads/" + kind + "/", call.files().get(0));
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 1);
        answer.addProperty("errorMsg", "");
        answer.addProperty("imageUrl", "${host}static/" + name);
        return answer;
    }

    /** The caller's kept forums ("forumFavorites", as the forum page keeps them), newest first, described from "forums". */
    private static JsonElement favoriteForums(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("forumFavorites")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    mine.add(0, e.getAsJsonObject());
                }
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
                String forumId = mine.get(i).get("forumId").getAsString();
                JsonObject forum = store.find("forums", "forumId", forumId);
                JsonObject item = new JsonObject();
                item.addProperty("forumId", Long.parseLong(forumId));
                item.addProperty("forumName", forum != null && forum.has("forumName") ? forum.get("forumName").getAsString() : "");
                int posts = 0;
                for (JsonElement p : store.list("posts")) {
                    JsonObject post = p.getAsJsonObject();
                    posts += post.has("forumId") && post.get("forumId").getAsString().equals(forumId) ? 1 : 0;
                }
                item.addProperty("themeNum", String.valueOf(posts));
                item.addProperty("postNum", String.valueOf(posts));
                page.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("forumList", page);
            answer.addProperty("hasMore", offset + limit < mine.size() ? 1 : 0);
            return answer;
        }
    }

    /** Adds ("action" add) or drops (del) the caller's kept forums: "forumId", one or several joined by "_". */
    private static JsonElement favoriteForum(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String ids = call.param("forumId");
        if (ids == null || ids.isEmpty()) {
            throw new BackendServer.Failure("no forum");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray kept = store.list("forumFavorites");
            for (String forumId : ids.split("_")) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    JsonObject f = kept.get(i).getAsJsonObject();
                    if (f.get("uid").getAsString().equals(uid) && f.get("forumId").getAsString().equals(forumId)) {
                        kept.remove(i);
                    }
                }
                if ("add".equals(call.param("action"))) {
                    JsonObject f = new JsonObject();
                    f.addProperty("uid", uid);
                    f.addProperty("forumId", forumId);
                    kept.add(f);
                }
            }
            store.put("forumFavorites", kept);
        }
        return null;
    }

    /**
     * The caller's favourite series ("type" 1, described from "seriesHeaders") or cars (2, from "carInfos"), or both
     * (0), newest first, with their "carCount"; a favourite of those types that names no series or car of the store
     * is some other content, not listed.
     */
    private static JsonElement favoriteCars(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String type = call.param("type");
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("favorites")) {
                JsonObject f = e.getAsJsonObject();
                String kept = f.get("type").getAsString();
                boolean series = "1".equals(kept);
                boolean listed = f.get("uid").getAsString().equals(uid) && (kept.equals(type)
                        || "0".equals(type) && (series || "2".equals(kept)));
                JsonObject described = listed
                        ? store.find(series ? "seriesHeaders" : "carInfos", series ? "seriesId" : "carId", f.get("id").getAsString())
                        : null;
                if (described != null) {
                    JsonObject car = new JsonObject();
                    car.addProperty("_id", f.get("id").getAsLong());
                    car.addProperty("type", series ? 1 : 2);
                    car.addProperty("name", described.has(series ? "seriesName" : "carName")
                            ? described.get(series ? "seriesName" : "carName").getAsString() : "");
                    for (String[] field : new String[][]{{"imageUrl", "imageUrl"}, {"guidePrice", "price"},
                            {"seriesId", "pserid"}, {"seriesName", "sname"}, {"carYear", "carYear"}, {"carName", "carName"},
                            {"saleType", "saleType"}}) {
                        if (described.has(field[0])) {
                            car.add(field[1], described.get(field[0]));
                        }
                    }
                    mine.add(0, car);
                }
            }
            JsonObject answer = Store.page(mine, offset, limit, "carList");
            answer.addProperty("carCount", mine.size());
            return answer;
        }
    }

    /** Removes the caller's favourites named in "type" as "type:id" items joined by "_". */
    private static JsonElement favoriteDelete(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String items = call.param("type");
        if (items == null || items.isEmpty()) {
            throw new BackendServer.Failure("nothing to delete");
        }
        Store store = call.store();
        synchronized (store) {
            for (String item : items.split("_")) {
                int colon = item.indexOf(':');
                if (colon > 0) {
                    removeFavorite(store, uid, item.substring(0, colon), item.substring(colon + 1));
                }
            }
        }
        return null;
    }

    /** The caller's inbox entries of the kind, newest (last stored) first, a page at a time; they are read now. */
    private static JsonElement inbox(BackendServer.Call call, String kind, String listName) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            List<JsonObject> mine = inboxOf(store, uid, kind);
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
                page.add(mine.get(i).get("item"));
                mine.get(i).addProperty("read", true);
            }
            JsonObject answer = new JsonObject();
            answer.add(listName, page);
            answer.addProperty("hasMore", offset + limit < mine.size() ? 1 : 0);
            return answer;
        }
    }

    /** The caller's system notices already read (shown in the notice list), newest first, a page at a time. */
    private static JsonElement noticeHistory(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            List<JsonObject> read = new ArrayList<>();
            for (JsonObject m : inboxOf(store, uid, "system")) {
                if (m.has("read") && m.get("read").getAsBoolean()) {
                    read.add(m);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(read.size(), offset + limit); i++) {
                page.add(read.get(i).get("item"));
            }
            JsonObject answer = new JsonObject();
            answer.add("noticeList", page);
            answer.addProperty("hasMore", offset + limit < read.size() ? 1 : 0);
            return answer;
        }
    }

    /** Deletes the caller's inbox entries of the kind: all ("action" 2) or those whose item ids are listed. */
    private static JsonElement inboxDelete(BackendServer.Call call, String kind) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        boolean all = call.intParam("action", 1) == 2;
        String ids = call.param("ids");
        if (!all && (ids == null || ids.isEmpty())) {
            throw new BackendServer.Failure("nothing to delete");
        }
        List<String> named = all ? null : java.util.Arrays.asList(ids.split("[,_]"));
        Store store = call.store();
        synchronized (store) {
            for (JsonObject m : inboxOf(store, uid, kind)) {
                JsonObject item = m.getAsJsonObject("item");
                String id = item.has("id") ? item.get("id").getAsString() : item.get("msgId").getAsString();
                if (all || named.contains(id)) {
                    store.list("messages").remove(m);
                }
            }
        }
        return null;
    }

    private static List<JsonObject> inboxOf(Store store, String uid, String kind) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsString().equals(uid) && m.get("kind").getAsString().equals(kind)) {
                mine.add(0, m);
            }
        }
        return mine;
    }

    /**
     * The conversation with "uid": its letters after "detailId" (the newest known), or before "beforeId" (older
     * pages), oldest first; "type" 1 is the caller's, 2 the other's.
     */
    private static JsonElement letters(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject me = call.requireUser();
        String uid = me.get("uid").getAsString();
        String other = call.param("uid");
        if (other == null) {
            throw new BackendServer.Failure("no one to talk to");
        }
        long after = call.intParam("detailId", 0);
        long before = call.intParam("beforeId", 0);
        int limit = 20;
        Store store = call.store();
        synchronized (store) {
            List<JsonObject> talk = new ArrayList<>();
            for (JsonElement e : store.list("letters")) {
                JsonObject l = e.getAsJsonObject();
                String from = l.get("from").getAsString();
                String to = l.get("to").getAsString();
                long id = l.get("detailId").getAsLong();
                if (((from.equals(uid) && to.equals(other)) || (from.equals(other) && to.equals(uid)))
                        && id > after && (before <= 0 || id < before) && !hiddenFor(l, uid)) {
                    talk.add(l);
                }
            }
            int first = Math.max(0, talk.size() - limit);
            JsonArray page = new JsonArray();
            for (JsonObject l : talk.subList(first, talk.size())) {
                JsonObject m = l.deepCopy();
                m.addProperty("type", l.get("from").getAsString().equals(uid) ? 1 : 2);
                page.add(m);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("msgId", conversation(uid, other));
            answer.add("iconSelf", me.get("icon"));
            JsonObject peer = store.find("users", "uid", other);
            answer.add("iconOther", peer == null ? null : peer.get("icon"));
            boolean reported = false;
            for (JsonElement e : store.list("letterReports")) {
                JsonObject r = e.getAsJsonObject();
                reported |= r.get("uid").getAsString().equals(uid) && r.get("reportUid").getAsString().equals(other);
            }
            answer.addProperty("isReport", reported);
            answer.addProperty("hasMore", first > 0);
            answer.add("msgList", page);
            answer.addProperty("interval", 3);
            return answer;
        }
    }

    /** Sends a letter ("content" or "image") to "uid"; it heads the receiver's letter inbox, unread. */
    private static JsonElement sendLetter(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject me = call.requireUser();
        String uid = me.get("uid").getAsString();
        String other = call.param("uid");
        String content = call.param("content");
        String image = call.param("image");
        if (other == null || other.equals(uid) || (content == null && image == null)) {
            throw new BackendServer.Failure("no letter to send");
        }
        long conversation = conversation(uid, other);
        long now = System.currentTimeMillis() / 1000;
        Store store = call.store();
        synchronized (store) {
            JsonArray letters = store.list("letters");
            long id = letters.size() == 0 ? 1 : letters.get(letters.size() - 1).getAsJsonObject().get("detailId").getAsLong() + 1;
            JsonObject letter = new JsonObject();
            letter.addProperty("detailId", id);
            letter.addProperty("msgId", conversation);
            letter.addProperty("from", uid);
            letter.addProperty("to", other);
            letter.addProperty("content", content);
            letter.addProperty("image", image);
            letter.addProperty("timeNum", now);
            letters.add(letter);
            for (JsonObject m : inboxOf(store, other, "letter")) {
                if (m.getAsJsonObject("item").get("msgId").getAsLong() == conversation) {
                    store.list("messages").remove(m);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("msgId", conversation);
            item.addProperty("uid", Integer.parseInt(uid));
            item.add("name", me.get("uname"));
            item.add("icon", me.get("icon"));
            item.addProperty("content", content != null ? content : "[image]");
            item.addProperty("time", String.valueOf(now));
            item.addProperty("newCount", 1);
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", other);
            entry.addProperty("kind", "letter");
            entry.add("item", item);
            store.list("messages").add(entry);
            JsonObject answer = new JsonObject();
            answer.addProperty("detailId", id);
            answer.addProperty("msgId", conversation);
            answer.addProperty("time", now);
            return answer;
        }
    }

    /**
     * Deletes letters for the caller only (the other side keeps them): "action" 1 the conversation "id" (its inbox
     * entry and letters), 2 the one letter "id" (its detailId), 3 every conversation.
     */
    private static JsonElement deleteLetters(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int action = call.intParam("action", 0);
        String id = call.param("id");
        if (action < 1 || action > 3 || action != 3 && id == null) {
            throw new BackendServer.Failure("nothing to delete");
        }
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("letters")) {
                JsonObject l = e.getAsJsonObject();
                boolean mine = l.get("from").getAsString().equals(uid) || l.get("to").getAsString().equals(uid);
                if (mine && (action == 3 || l.get(action == 1 ? "msgId" : "detailId").getAsString().equals(id))) {
                    JsonArray hidden = l.has("hiddenFor") ? l.getAsJsonArray("hiddenFor") : new JsonArray();
                    hidden.add(uid);
                    l.add("hiddenFor", hidden);
                }
            }
            for (JsonObject m : inboxOf(store, uid, "letter")) {
                if (action == 3 || action == 1 && m.getAsJsonObject("item").get("msgId").getAsString().equals(id)) {
                    store.list("messages").remove(m);
                }
            }
        }
        return null;
    }

    private static boolean hiddenFor(JsonObject letter, String uid) {
        for (JsonElement e : letter.has("hiddenFor") ? letter.getAsJsonArray("hiddenFor") : new JsonArray()) {
            if (e.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The id of the conversation between two users, the same either way round. */
    private static long conversation(String a, String b) {
        long x = Long.parseLong(a);
        long y = Long.parseLong(b);
        return Math.min(x, y) * 1000000L + Math.max(x, y);
    }

    /**
     * The month's sign-in calendar: each day 3 signed, 2 today unsigned, 1 missed this month (can be signed
     * afterwards), 4 missed before, 5 to come; the streak up to today and the user's credits. A month of 0 is the
     * current one.
     */
    private static JsonElement signStatus(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String uid = user.get("uid").getAsString();
        LocalDate today = LocalDate.now();
        int year = call.intParam("year", 0);
        int month = call.intParam("month", 0);
        if (year <= 0 || month <= 0) { // the current month
            year = today.getYear();
            month = today.getMonthValue();
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject config = store.object("signConfig");
            JsonArray days = new JsonArray();
            JsonObject todays = null;
            LocalDate first = LocalDate.of(year, month, 1);
            for (LocalDate d = first; d.getMonthValue() == month; d = d.plusDays(1)) {
                JsonObject day = signDayItem(store, uid, d, today);
                days.add(day);
                if (d.equals(today)) {
                    todays = day;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("year", year);
            answer.addProperty("month", month);
            answer.addProperty("serverTime", System.currentTimeMillis() / 1000);
            answer.addProperty("credits", user.has("credits") ? user.get("credits").getAsInt() : 0);
            answer.addProperty("creditsAdd", config != null && config.has("creditsAdd") ? config.get("creditsAdd").getAsInt() : 0);
            answer.addProperty("maxDay", streak(store, uid, today));
            answer.add("statusList", days);
            answer.add("todays", todays != null ? todays : days.get(0));
            answer.add("continuity", continuity(store, uid, year, month));
            return answer;
        }
    }

    /**
     * Signs a day ("date", year-month-day): "action" 1 asks what a missed day costs, 2 signs a missed day of this
     * month paying its credits, 3 signs today earning the day's credits.
     */
    private static JsonElement signDay(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String uid = user.get("uid").getAsString();
        int action = call.intParam("action", 0);
        LocalDate today = LocalDate.now();
        LocalDate day;
        try {
            String[] parts = call.param("date").split("-");
            day = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            throw new BackendServer.Failure("no day to sign");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject config = store.object("signConfig");
            int cost = config != null && config.has("fillCost") ? config.get("fillCost").getAsInt() : 0;
            int credits = user.has("credits") ? user.get("credits").getAsInt() : 0;
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", 0);
            if (action == 1) {
                answer.addProperty("credits", cost);
                return answer;
            }
            int status = signDayItem(store, uid, day, today).get("status").getAsInt();
            if (action == 2 && status != 1 || action == 3 && status != 2 || action != 2 && action != 3) {
                answer.addProperty("errorMsg", "该日不可签到");
                return answer;
            }
            if (action == 2 && credits < cost) {
                answer.addProperty("errorMsg", "积分不足");
                return answer;
            }
            int change = action == 2 ? -cost : config != null && config.has("creditsAdd") ? config.get("creditsAdd").getAsInt() : 0;
            user.addProperty("credits", credits + change);
            coinRecord(store, uid, action == 2 ? "补签" : "签到", change);
            JsonObject sign = new JsonObject();
            sign.addProperty("uid", uid);
            sign.addProperty("day", day.toString());
            store.list("signs").add(sign);
            answer.addProperty("errorCode", 1);
            answer.addProperty("errorMsg", "签到成功");
            answer.addProperty("credits", credits + change);
            answer.add("cards", signDayItem(store, uid, day, today));
            answer.addProperty("maxDay", streak(store, uid, today));
            return answer;
        }
    }

    /**
     * The month's streak rewards ("signConfig"'s "continuity": each with its "type", "day" (the days of a streak it
     * needs), "title", "reward" (as shown) and "credits"): "state" 2 claimed, 1 to claim (a streak of that many days
     * signed in the month), 0 not reached; "color" 1 once reached.
     */
    private static JsonArray continuity(Store store, String uid, int year, int month) {
        JsonObject config = store.object("signConfig");
        JsonArray list = new JsonArray();
        int run = monthRun(store, uid, year, month);
        for (JsonElement e : config != null && config.has("continuity") ? config.getAsJsonArray("continuity") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean reached = run >= item.get("day").getAsInt();
            item.addProperty("state", claimed(store, uid, year, month, item.get("type").getAsInt()) ? 2 : reached ? 1 : 0);
            item.addProperty("color", reached ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** The longest run of days signed in the month. */
    private static int monthRun(Store store, String uid, int year, int month) {
        int best = 0;
        int run = 0;
        for (LocalDate d = LocalDate.of(year, month, 1); d.getMonthValue() == month; d = d.plusDays(1)) {
            run = signed(store, uid, d) ? run + 1 : 0;
            best = Math.max(best, run);
        }
        return best;
    }

    private static boolean claimed(Store store, String uid, int year, int month, int type) {
        for (JsonElement e : store.list("signRewards")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid) && r.get("year").getAsInt() == year
                    && r.get("month").getAsInt() == month && r.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** Claims ("action" 2) the month's streak reward of "type" once it is reached: its credits go to the caller. */
    private static JsonElement claimContinuity(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String uid = user.get("uid").getAsString();
        int year = call.intParam("year", 0);
        int month = call.intParam("month", 0);
        int type = call.intParam("type", 0);
        if (call.intParam("action", 0) != 2 || month < 1 || month > 12) {
            throw new BackendServer.Failure("no reward asked for");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", 0);
            answer.addProperty("errorMsg", "不可领取");
            for (JsonElement e : continuity(store, uid, year, month)) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("type").getAsInt() == type && item.get("state").getAsInt() == 1) {
                    int credits = item.has("credits") ? item.get("credits").getAsInt() : 0;
                    JsonObject claim = new JsonObject();
                    claim.addProperty("uid", uid);
                    claim.addProperty("year", year);
                    claim.addProperty("month", month);
                    claim.addProperty("type", type);
                    store.list("signRewards").add(claim);
                    user.addProperty("credits", (user.has("credits") ? user.get("credits").getAsInt() : 0) + credits);
                    coinRecord(store, uid, item.has("title") ? item.get("title").getAsString() : "连续签到奖励", credits);
                    answer.addProperty("errorCode", 1);
                    answer.addProperty("errorMsg", "领取成功");
                }
            }
            return answer;
        }
    }

    private static JsonObject signDayItem(Store store, String uid, LocalDate d, LocalDate today) {
        int status;
        if (d.isAfter(today)) {
            status = 5;
        } else if (signed(store, uid, d)) {
            status = 3;
        } else if (d.equals(today)) {
            status = 2;
        } else {
            status = d.getYear() == today.getYear() && d.getMonthValue() == today.getMonthValue() ? 1 : 4;
        }
        JsonObject day = new JsonObject();
        day.addProperty("day", d.getDayOfMonth());
        day.addProperty("status", status);
        day.add("adInfo", new JsonObject()); // no advertisement on the day
        return day;
    }

    private static boolean signed(Store store, String uid, LocalDate day) {
        for (JsonElement e : store.list("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("uid").getAsString().equals(uid) && s.get("day").getAsString().equals(day.toString())) {
                return true;
            }
        }
        return false;
    }

    private static int streak(Store store, String uid, LocalDate today) {
        LocalDate d = signed(store, uid, today) ? today : today.minusDays(1);
        int n = 0;
        for (; signed(store, uid, d); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    /** The "contents" entries named in "idList" (a JSON list of "type" and "id"), in its order; unknown ones left out. */
    private static JsonElement history(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray wanted;
        try {
            wanted = new com.google.gson.JsonParser().parse(call.param("idList")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new BackendServer.Failure("no history named");
        }
        JsonArray list = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement w : wanted) {
                String type = w.getAsJsonObject().get("type").getAsString();
                String id = w.getAsJsonObject().get("id").getAsString();
                for (JsonElement c : store.list("contents")) {
                    JsonObject o = c.getAsJsonObject();
                    if (o.get("type").getAsString().equals(type) && o.get("_id").getAsString().equals(id)) {
                        list.add(o);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("historyList", list);
        return answer;
    }

    /** Gives the caller the new "username" unless another user has it or the change can't be paid. */
    private static JsonElement rename(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String name = call.param("username");
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Failure("no name");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", -1);
            JsonObject holder = store.find("users", "uname", name);
            boolean free = user.has("isSet") && user.get("isSet").getAsInt() == 1;
            JsonElement costValue = store.get("renameCost");
            int cost = free ? 0 : costValue == null ? 20000 : costValue.getAsInt();
            int credits = user.has("credits") ? user.get("credits").getAsInt() : 0;
            if (holder != null && holder != user) {
                answer.addProperty("errorMsg", "用户名已存在");
            } else if (credits < cost) {
                answer.addProperty("errorMsg", "积分不足");
            } else {
                user.addProperty("uname", name);
                user.addProperty("credits", credits - cost);
                if (cost > 0) {
                    coinRecord(store, user.get("uid").getAsString(), "修改用户名", -cost);
                }
                user.addProperty("isSet", 0);
                answer.addProperty("errorCode", 1);
                answer.addProperty("errorMsg", "修改成功");
            }
            return answer;
        }
    }

    /**
     * The fans ("type" 1) or the follows (2) of "uid", a page at a time, each with its counts and its follow code
     * as the caller sees it (see followStatus; 0 when no one is signed in).
     */
    private static JsonElement followList(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.param("uid");
        boolean fans = call.intParam("type", 1) == 1;
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        JsonObject caller = call.user();
        String me = caller == null ? null : caller.get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            List<String> people = new ArrayList<>();
            for (JsonElement e : store.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get(fans ? "fuid" : "uid").getAsString().equals(uid)) {
                    people.add(f.get(fans ? "uid" : "fuid").getAsString());
                }
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(people.size(), offset + limit); i++) {
                String other = people.get(i);
                JsonObject user = store.find("users", "uid", other);
                JsonObject row = new JsonObject();
                row.addProperty("fansId", Integer.parseInt(other));
                row.addProperty("fansName", user == null ? other : user.get("uname").getAsString());
                if (user != null && user.has("icon")) {
                    row.add("icon", user.get("icon"));
                }
                row.addProperty("fansNum", String.valueOf(count(store, "fuid", other)));
                row.addProperty("followNum", String.valueOf(count(store, "uid", other)));
                row.addProperty("followStatus", me == null ? 0 : followStatus(store, me, other));
                page.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("fansList", page);
            answer.addProperty("hasMore", offset + limit < people.size() ? 1 : 0);
            return answer;
        }
    }

    /** The caller's daily and senior missions with their progress, and the caller's credits. */
    private static JsonElement missions(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String uid = user.get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonArray daily = new JsonArray();
            JsonArray senior = new JsonArray();
            for (JsonElement e : store.list("missions")) {
                JsonObject mission = e.getAsJsonObject().deepCopy();
                boolean done = mission.has("action") && "sign".equals(mission.get("action").getAsString())
                        && signed(store, uid, LocalDate.now());
                mission.addProperty("progress", done ? mission.get("allCount").getAsInt() : 0);
                ("senior".equals(mission.get("kind").getAsString()) ? senior : daily).add(mission);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("credits", user.has("credits") ? user.get("credits").getAsInt() : 0);
            answer.add("dailyTask", daily);
            answer.add("seniorTask", senior);
            return answer;
        }
    }

    /** What the users the caller follows published ("trends", feed entries as the app reads them, by "uid"), newest first. */
    private static JsonElement trends(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        List<JsonElement> followed = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("trends")) {
                if (follows(store, me, e.getAsJsonObject().get("uid").getAsString())) {
                    followed.add(0, e);
                }
            }
        }
        return Store.page(followed, offset, limit, "lists");
    }

    /**
     * A user's own "trends" (feed entries, by "uid"), newest first, a page at a time, as their home page lists them:
     * the originals ("classId" 1 all, else those of the entry's "classId": 2 self-media, 3 video), or the dynamics
     * (each entry under "dynamicInfo", with the author's "username", "icon" and the entry's "time", "content" and "xid").
     */
    private static JsonElement authored(BackendServer.Call call, String listName, boolean dynamics) throws BackendServer.Failure {
        String uid = call.param("uid");
        if (uid == null) {
            throw new BackendServer.Failure("no such user");
        }
        int classId = call.intParam("classId", 1);
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        List<JsonElement> own = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("trends")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.has("uid") && entry.get("uid").getAsString().equals(uid)
                        && (dynamics || classId == 1 || entry.has("classId") && entry.get("classId").getAsInt() == classId)) {
                    JsonObject dynamic = new JsonObject(); // with its author's name and picture
                    JsonObject author = store.find("users", "uid", uid);
                    dynamic.addProperty("username", author != null ? author.get("uname").getAsString() : "");
                    dynamic.addProperty("icon", author != null && author.has("icon") ? author.get("icon").getAsString() : "");
                    dynamic.addProperty("time", entry.has("time") ? entry.get("time").getAsString() : "");
                    dynamic.addProperty("content", entry.has("content") ? entry.get("content").getAsString() : "");
                    if (entry.has("xid")) {
                        dynamic.add("xid", entry.get("xid")); // the feed post's id, as deleting it names it
                    }
                    dynamic.add("dynamicInfo", entry);
                    own.add(0, dynamics ? dynamic : entry);
                }
            }
        }
        return Store.page(own, offset, limit, listName);
    }

    /** The signed-in user deletes their feed post "xid": it leaves "trends" and "xbbs"; a refusal where they have none. */
    private static JsonElement deleteXbb(BackendServer.Call call) throws BackendServer.Failure {
        String me = call.requireUser().get("uid").getAsString();
        String xid = call.param("xid");
        boolean deleted = false;
        Store store = call.store();
        synchronized (store) {
            for (String name : new String[]{"trends", "xbbs"}) {
                JsonArray list = store.list(name);
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonObject entry = list.get(i).getAsJsonObject();
                    if (entry.has("xid") && entry.get("xid").getAsString().equals(xid)
                            && entry.has("uid") && entry.get("uid").getAsString().equals(me)) {
                        list.remove(i);
                        deleted = true;
                    }
                }
            }
        }
        if (!deleted) {
            throw new BackendServer.Failure("内容不存在");
        }
        return CommunityPaths.done("删除成功");
    }

    /** The caller's wallet, or a refusal. */
    private static JsonObject wallet(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        if (!user.has("wallet")) {
            throw new BackendServer.Failure("钱包未开通");
        }
        return user.getAsJsonObject("wallet");
    }

    /** The wallet as the profile shows it to its owner (the password left out). */
    private static JsonObject walletShown(JsonObject wallet) {
        JsonObject shown = wallet.deepCopy();
        shown.remove("pwd");
        return shown;
    }

    private static JsonElement walletInfo(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject wallet = wallet(call);
        synchronized (call.store()) {
            JsonObject info = new JsonObject();
            info.addProperty("nickname", wallet.has("bingName") ? wallet.get("bingName").getAsString() : "");
            info.add("money", wallet.get("money"));
            for (String field : new String[]{"trading", "pwdNum", "withdrawalNum"}) {
                info.addProperty(field, wallet.has(field) ? wallet.get(field).getAsInt() : 0);
            }
            return info;
        }
    }

    /** The caller's wallet entries of a kind ("type" 0 all, 1 income, 2 withdrawals), newest first, a page at a time. */
    private static JsonElement walletRecords(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int type = call.intParam("type", 0);
        int page = Math.max(1, call.intParam("page", 1));
        int limit = call.intParam("limit", 20);
        List<JsonElement> mine = new ArrayList<>();
        synchronized (call.store()) {
            for (JsonElement e : call.store().list("walletRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("uid").getAsString().equals(uid) && (type == 0 || r.get("mType").getAsInt() == type)) {
                    mine.add(0, r);
                }
            }
        }
        return Store.page(mine, (page - 1) * limit, limit, "list");
    }

    private static JsonElement walletRecord(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        JsonObject record = call.store().find("walletRecords", "id", call.param("id"));
        if (record == null || !record.get("uid").getAsString().equals(uid)) {
            throw new BackendServer.Failure("没有这条记录");
        }
        JsonObject detail = record.deepCopy();
        detail.add("statusCopy", record.get("statusContent"));
        return detail;
    }

    /** The text the app encrypted with the wallet's key, or null when it doesn't decrypt. */
    private static String decrypted(JsonObject wallet, String encrypted) {
        if (encrypted == null || encrypted.isEmpty() || !wallet.has("aesKey")) {
            return null;
        }
        try {
            String key = new String(Base64.getMimeDecoder().decode(wallet.get("aesKey").getAsString()), StandardCharsets.UTF_8).trim();
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Checks the withdrawal password: "errorCode" 1 when right, else 0 and one try less ("pwdNum"). */
    private static JsonObject passwordChecked(BackendServer.Call call, JsonObject wallet, String encrypted) {
        synchronized (call.store()) {
            JsonObject answer = new JsonObject();
            int tries = wallet.has("pwdNum") ? wallet.get("pwdNum").getAsInt() : 0;
            String pwd = decrypted(wallet, encrypted);
            if (tries > 0 && wallet.has("pwd") && wallet.get("pwd").getAsString().equals(pwd)) {
                answer.addProperty("errorCode", 1);
                answer.addProperty("errorMsg", "");
            } else {
                tries = Math.max(0, tries - 1);
                wallet.addProperty("pwdNum", tries);
                answer.addProperty("errorCode", 0);
                answer.addProperty("errorMsg", tries > 0 ? "提现密码错误" : "提现密码已锁定");
            }
            answer.addProperty("copy", "还可以输入" + tries + "次");
            answer.addProperty("pwdNum", tries);
            return answer;
        }
    }

    /** Withdraws "amount" to the bound Alipay account once the password is right and the amount allowed. */
    private static JsonElement withdraw(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        JsonObject wallet = wallet(call);
        synchronized (call.store()) {
            JsonObject answer = passwordChecked(call, wallet, call.param("pwd"));
            if (answer.get("errorCode").getAsInt() != 1) {
                return answer;
            }
            double amount;
            try {
                amount = Double.parseDouble(call.param("amount"));
            } catch (RuntimeException e) {
                throw new BackendServer.Failure("提现金额不正确");
            }
            double money = wallet.get("money").getAsDouble();
            int left = wallet.has("withdrawalNum") ? wallet.get("withdrawalNum").getAsInt() : 0;
            if (wallet.has("isBing") && wallet.get("isBing").getAsInt() != 1) {
                throw new BackendServer.Failure("未绑定支付宝");
            } else if (amount > money || amount < (wallet.has("leastMoney") ? wallet.get("leastMoney").getAsInt() : 0)) {
                throw new BackendServer.Failure("提现金额不正确");
            } else if (left == 0) {
                throw new BackendServer.Failure("提现次数已用完");
            }
            wallet.addProperty("money", String.format(java.util.Locale.ROOT, "%.2f", money - amount));
            if (left > 0) {
                wallet.addProperty("withdrawalNum", left - 1);
            }
            JsonArray records = call.store().list("walletRecords");
            JsonObject record = new JsonObject();
            record.addProperty("uid", user.get("uid").getAsString());
            record.addProperty("id", 1 + records.size());
            record.addProperty("title", "提现到支付宝");
            record.addProperty("dateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            record.addProperty("money", String.format(java.util.Locale.ROOT, "%.2f", amount));
            record.addProperty("mType", 2);
            record.addProperty("statusContent", "处理中");
            record.addProperty("alipayNo", wallet.has("bingName") ? wallet.get("bingName").getAsString() : "");
            record.addProperty("waterNo", String.format(java.util.Locale.ROOT, "W%tY%<tm%<td%06d", LocalDate.now(), records.size() + 1));
            record.addProperty("statusColor", 2);
            records.add(record);
            return answer;
        }
    }

    /**
     * Sets the withdrawal password: "scene" 2 the first time (with the real name, the ID card and the code sent to
     * the phone), 3 a change (the old password "ypwd"), 4 a forgotten one (the code sent to the phone).
     */
    private static JsonElement walletSave(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject wallet = wallet(call);
        Store store = call.store();
        synchronized (store) {
            int scene = call.intParam("scene", 0);
            String pwd = decrypted(wallet, call.param("pwd"));
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", 0);
            if (pwd == null || !pwd.matches("\\d{6}")) {
                answer.addProperty("errorMsg", "密码须为6位数字");
            } else if (scene == 3 && !(wallet.has("pwd") && wallet.get("pwd").getAsString().equals(decrypted(wallet, call.param("ypwd"))))) {
                answer.addProperty("errorMsg", "原密码错误");
            } else if ((scene == 2 || scene == 4) && !codeSentTo(store, call.param("telephone"), decrypted(wallet, call.param("pincode")))) {
                answer.addProperty("errorMsg", "验证码不正确");
            } else if (scene == 2 && (blank(call.param("userName")) || blank(call.param("cardId")))) {
                answer.addProperty("errorMsg", "请填写实名信息");
            } else if (scene < 2 || scene > 4) {
                answer.addProperty("errorMsg", "参数错误");
            } else {
                wallet.addProperty("pwd", pwd);
                wallet.addProperty("isHavPwd", 1);
                if (scene == 2) {
                    wallet.add("userName", new com.google.gson.JsonPrimitive(call.param("userName")));
                    wallet.add("cardId", new com.google.gson.JsonPrimitive(call.param("cardId")));
                }
                answer.addProperty("errorCode", 1);
                answer.addProperty("errorMsg", "设置成功");
            }
            return answer;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean codeSentTo(Store store, String telephone, String code) {
        for (JsonElement e : store.list("codes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("telephone").getAsString().equals(telephone) && c.get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the real name can be used (no empty name, no digits). */
    private static JsonElement realName(BackendServer.Call call) throws BackendServer.Failure {
        wallet(call);
        String name = call.param("userName");
        JsonObject answer = new JsonObject();
        boolean good = !blank(name) && !name.matches(".*\\d.*");
        answer.addProperty("errorCode", good ? 1 : 0);
        answer.addProperty("errorMsg", good ? "" : "姓名不正确");
        return answer;
    }

    /** The parameters of an Alipay account authorisation for the caller (unsigned: no merchant key here). */
    private static JsonElement alipayAuthInfo(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        wallet(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("infoStr", "apiname=com.alipay.account.auth&biz_type=openservice&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + uid + System.currentTimeMillis());
        return answer;
    }

    /** The user's favourite of the type and id is dropped, and kept anew (as the newest) when it is added. */
    static void favorite(Store store, String uid, String type, String id, boolean add) {
        removeFavorite(store, uid, type, id);
        if (add) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("uid", uid);
            favorite.addProperty("type", type);
            favorite.addProperty("id", id);
            favorite.addProperty("time", System.currentTimeMillis());
            store.list("favorites").add(favorite);
        }
    }

    /** Whether the user keeps the type and id among the favourites. */
    static boolean keepsFavorite(Store store, String uid, String type, String id) {
        for (JsonElement e : store.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("type").getAsString().equals(type)
                    && f.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void removeFavorite(Store store, String uid, String type, String id) {
        JsonArray favorites = store.list("favorites");
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject f = favorites.get(i).getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("type").getAsString().equals(type)
                    && f.get("id").getAsString().equals(id)) {
                favorites.remove(i);
            }
        }
    }

    private static JsonObject pushSetting(Store store, String uid, int type) {
        for (JsonElement e : store.list("pushSettings")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("uid").getAsString().equals(uid) && s.get("type").getAsInt() == type) {
                return s;
            }
        }
        return null;
    }

    /**
     * The follow code the app reads (its FollowStatus) for "fuid" as "uid" sees it: 1 "uid" follows them, 2 only
     * they follow "uid", 3 both, 0 neither.
     */
    private static int followStatus(Store store, String uid, String fuid) {
        boolean mine = follows(store, uid, fuid);
        boolean theirs = follows(store, fuid, uid);
        return mine ? (theirs ? 3 : 1) : theirs ? 2 : 0;
    }

    private static boolean follows(Store store, String uid, String fuid) {
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("fuid").getAsString().equals(fuid)) {
                return true;
            }
        }
        return false;
    }

    private static int count(Store store, String field, String uid) {
        int n = 0;
        for (JsonElement e : store.list("follows")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(uid)) {
                n++;
            }
        }
        return n;
    }
}
