/* Part of the local server stand-in for the app's backend (the real servers can't be reached
 * here): the answer of every API path, computed from the request, the story data and the users'
 * state. Callers hold the lock of this object. */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StoryData.Branch;
import stubserver.StoryData.Chapter;
import stubserver.StoryData.Character;
import stubserver.StoryData.Gather;
import stubserver.StoryData.Node;
import stubserver.StoryData.PayType;
import stubserver.StoryData.Skit;
import stubserver.UserState.Progress;

/**
 * Answers come from in-memory state only, so every user, session and order is lost on restart.
 * None of the maps is synchronized.
 */
final class Api {

    /** yid values the app sends before any login or after a logout. */
    private static final Set<String> NO_SESSION = new HashSet<>(
            List.of("", "yid_not_init", "yid_read_failed", "yid_logout"));

    private final StoryData data;
    /**
     * Several yids can point to one user, because each WeChat sign-in adds a session and keeps the
     * old ones.
     */
    private final Map<String, UserState> sessions = new HashMap<>();
    /**
     * Keyed by the auth code, so the same code always signs in to the same account.
     */
    private final Map<String, UserState> wechatUsers = new HashMap<>();
    /**
     * Insertion order is kept, so lastOrderId() gives the newest order and the scans see orders
     * oldest first.
     */
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Object> configOverrides = new HashMap<>();
    /** Shared by requests that carry no known session. */
    private final UserState guest = new UserState("0", true, null);
    private final SecureRandom random = new SecureRandom();
    /**
     * Tourists and WeChat users draw from this one counter. Its parity also picks the WeChat
     * gender in login().
     */
    private int nextUserId = 10001;
    private int nextOrderId = 100001;

    Api(StoryData data) {
        this.data = data;
    }

    static final class Order {
        final String orderId;
        final UserState user;
        final int skitId;
        final int payId;
        final String channel;
        boolean paid;

        Order(String orderId, UserState user, int skitId, int payId, String channel) {
            this.orderId = orderId;
            this.user = user;
            this.skitId = skitId;
            this.payId = payId;
            this.channel = channel;
        }
    }

    // ---- test hooks -------------------------------------------------------------------------

    boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /**
     * Counts only orders that were unpaid before this call.
     */
    int markAllOrdersPaid() {
        int count = 0;
        for (Order order : orders.values()) {
            if (!order.paid) {
                order.paid = true;
                count++;
            }
        }
        return count;
    }

    /**
     * Walks the whole map to reach the newest key. Null when no order exists yet.
     */
    String lastOrderId() {
        String last = null;
        for (String orderId : orders.keySet()) {
            last = orderId;
        }
        return last;
    }

    /**
     * Overrides win over the data's config in /config and in videoBytes().
     */
    void setConfig(String key, Object value) {
        configOverrides.put(key, value);
    }

    /** Whether the /config answer says video_bytes: then the videos are served encoded. */
    boolean videoBytes() {
        // An override is used even when its value is false or null. Only a Boolean true counts, so
        // a string "true" reads as false.
        Object value = configOverrides.containsKey("video_bytes") ? configOverrides.get("video_bytes")
                : data.config.has("video_bytes") && data.config.get("video_bytes").getAsBoolean();
        return Boolean.TRUE.equals(value);
    }

    // ---- routing ----------------------------------------------------------------------------

    /** The answer for an API path, or null if the path is not one. */
    Object answer(StubServer.Incoming in) {
        switch (in.path) {
            case "/config": return config(in);
            case "/report_privacy_policy": return reportPrivacyPolicy(in);
            case "/shumeng_report": return shumengReport(in);
            case "/login/auto_submit": return autoSubmit(in);
            case "/login/login": return login(in);
            case "/behaviors/info": return behaviorsInfo(in);
            case "/video/index": return videoIndex(in);
            case "/video/chapters_info": return chaptersInfo(in);
            case "/video/tree": return tree(in);
            case "/video/detail": return detail(in);
            case "/video/chat_records": return chatRecords(in);
            case "/video/play_video": return playVideo(in);
            case "/video/update_select": return updateSelect(in);
            case "/video/chapter_end_info": return chapterEndInfo(in);
            case "/pay/payment_info": return paymentInfo(in);
            case "/pay/prepayment": return prepayment(in);
            case "/pay/query_order": return queryOrder(in);
            case "/app/upgrade": return upgrade(in);
            default: return null;
        }
    }

    // ---- app and account ----------------------------------------------------------------------

    private Object config(StubServer.Incoming in) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : data.config.entrySet()) {
            answer.put(entry.getKey(), entry.getValue());
        }
        // Overrides replace same-named keys from the data. config_data is put afterwards, so an
        // override of it is always replaced.
        answer.putAll(configOverrides);
        // A client without a session is a new install: it reports its activation once.
        answer.put("config_data", map("activate", session(in) == null));
        return ok(answer);
    }

    private Object reportPrivacyPolicy(StubServer.Incoming in) {
        String url = str(in.business, "url");
        return url.isEmpty() ? fail(0, "url为空") : ok(null);
    }

    private Object shumengReport(StubServer.Incoming in) {
        String did = str(in.business, "did");
        return did.isEmpty() ? fail(0, "did为空") : ok(null);
    }

    /** Keeps a known session, starts a tourist for a client without one, refuses an unknown one. */
    private Object autoSubmit(StubServer.Incoming in) {
        // A missing yid becomes "", which is in NO_SESSION, so such a request gets a new tourist.
        String yid = in.yid == null ? "" : in.yid;
        UserState user;
        if (NO_SESSION.contains(yid)) {
            // Every sessionless call makes a fresh tourist. Nothing reuses an earlier one.
            user = new UserState(String.valueOf(nextUserId++), true, null);
            user.nickname = "游客" + user.userId;
            yid = newSession(user);
        } else {
            user = sessions.get(yid);
            if (user == null) {
                // -1 marks a lost session; the other failures here use 0.
                return fail(-1, "登录已失效，请重新登录");
            }
        }
        return ok(map("yid", yid, "user_id", user.userId, "user_name", user.nickname,
                "is_tourist", user.tourist));
    }

    /** WeChat sign-in: the auth code finds or creates the account, each sign-in a new session. */
    private Object login(StubServer.Incoming in) {
        String code = str(in.business, "code");
        if (code.isEmpty()) {
            return fail(0, "微信授权失败，请重试");
        }
        UserState user = wechatUsers.get(code);
        // True only the first time this code is seen.
        boolean register = user == null;
        if (register) {
            user = new UserState(String.valueOf(nextUserId++), false, code);
            user.nickname = "微信用户" + user.userId;
            user.headImgUrl = "/media/img/avatar_" + user.userId + ".png";
            // Even ids give "female" and odd ids "male": 10002 is female, 10001 is male.
            user.gender = Integer.parseInt(user.userId) % 2 == 0 ? "female" : "male";
            wechatUsers.put(code, user);
        }
        String yid = newSession(user);
        return ok(map("yid", yid, "user_id", user.userId, "nickname", user.nickname,
                "headimgurl", user.headImgUrl, "wechat_register", register));
    }

    private Object behaviorsInfo(StubServer.Incoming in) {
        UserState user = session(in);
        if (user == null) {
            return fail(-1, "未登录");
        }
        // "o" plus the first 27 hex digits of the MD5 makes 28 characters. Tourists, which have no
        // code, get "".
        String openId = user.wechatCode == null ? "" : "o" + md5(user.wechatCode).substring(0, 27);
        return ok(map("user_info", map("reco_switch", 1, "wechat_open_id", openId,
                "is_tourists", user.tourist, "wechat_headimgurl", user.headImgUrl,
                "gender", user.gender, "level", 1)));
    }

    /** Versions a test published since the last reset, beside the data's. */
    private final List<StoryData.Version> published = new ArrayList<>();

    /**
     * Not deduplicated; the url is built from the name only.
     */
    void publishVersion(int versionCode, String versionName) {
        StoryData.Version version = new StoryData.Version();
        version.version_code = versionCode;
        version.version_name = versionName;
        version.url = "/media/apk/drama-" + versionName + ".apk";
        published.add(version);
    }

    private Object upgrade(StubServer.Incoming in) {
        StoryData.Version newest = null;
        List<StoryData.Version> versions = new ArrayList<>(data.versions);
        versions.addAll(published);
        for (StoryData.Version version : versions) {
            // Strictly greater, so on a tie the first one wins, and data versions come before
            // published ones.
            if (newest == null || version.version_code > newest.version_code) {
                newest = version;
            }
        }
        if (newest == null) {
            return fail(0, "没有可用版本");
        }
        return ok(map("version_code", newest.version_code, "version_name", newest.version_name,
                "url", newest.url));
    }

    // ---- story --------------------------------------------------------------------------------

    private Object videoIndex(StubServer.Incoming in) {
        Skit skit = data.skit(data.home_skit_id);
        Progress progress = user(in).progress(skit.skit_id);
        // Any watched gather of the home skit counts, so auto_play is true only before the first
        // watch.
        boolean looked = !progress.looked.isEmpty();
        return ok(map("id", skit.skit_id, "skit_id", skit.skit_id, "version_name", skit.version_name,
                "bgm", skit.bgm, "banner_list", skit.banner_list, "looked", looked,
                "auto_play", !looked, "show_tip", false));
    }

    private Object chaptersInfo(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        UserState user = user(in);
        Progress progress = user.progress(skit.skit_id);
        List<Object> rows = new ArrayList<>();
        boolean personalLocked = false;
        for (Chapter chapter : skit.chapters) {
            // Checked per chapter in list order, and the status codes follow from it: 0 locked, 1
            // unlocked but unwatched, 3 watched.
            boolean unlocked = unlocked(user, skit, chapter);
            boolean looked = chapterLooked(skit, progress, chapter);
            Chapter previous = skit.previousChapter(chapter);
            // One locked personal chapter is enough to show the remind text.
            personalLocked |= chapter.personal && !unlocked;
            String tip;
            if (!unlocked) {
                tip = chapter.personal ? "好感度不足或未购买" : "解锁后可观看";
            } else if (!looked) {
                tip = "请先看完上一章";
            } else {
                tip = chapter.free ? "免费" : "已解锁";
            }
            rows.add(map("chapter_id", chapter.chapter_id, "skit_id", skit.skit_id,
                    "name", chapter.name, "desc", chapter.desc, "img", chapter.img,
                    "percent", explored(skit, progress, chapter), "tip", tip,
                    "lock_status", unlocked, "looked", looked, "personal", chapter.personal,
                    "status", unlocked ? (looked ? 3 : 1) : 0, "can_tree", unlocked && looked,
                    "gaussian_mask_img", "", "is_online", true,
                    "prev_looked", previous == null || chapterLooked(skit, progress, previous)));
        }
        String remind = personalLocked
                ? "个人篇需好感度达到" + skit.personal_unlock_percent + "%或购买后解锁" : "";
        return ok(map("remind", remind, "chapter_info_list", rows));
    }

    private Object tree(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        Chapter chapter = skit.chapter(integer(in.business, "chapter_id"));
        if (chapter == null) {
            return fail(0, "章节不存在");
        }
        Progress progress = user(in).progress(skit.skit_id);
        Set<Integer> path = highlightedPath(skit, progress, chapter);
        List<Object> nodes = new ArrayList<>();
        for (Node node : chapter.tree) {
            boolean video = "video".equals(node.kind);
            Gather gather = video ? skit.gather(node.id) : null;
            boolean highLight;
            // A video node is lit when it is on the route. Any other node is lit when something
            // before it is lit and it is either a leaf or leads into the route.
            if (video) {
                highLight = path.contains(node.id);
            } else {
                highLight = anyPredecessor(chapter, node, path, progress, skit, true)
                        && (node.next.isEmpty() || anySuccessorIn(node, path));
            }
            nodes.add(map("id", node.id, "x", node.x, "y", node.y, "next", node.next,
                    "multiply", video, "has_achieve", "achieve".equals(node.kind),
                    "is_end", "end".equals(node.kind) || "achieve".equals(node.kind),
                    "special", "pill".equals(node.kind), "hidden", node.hidden,
                    "looked", nodeLooked(skit, progress, chapter, node),
                    "high_light", highLight, "is_backtrack", node.is_backtrack,
                    "img", gather != null ? gather.img : nz(node.img),
                    "name", gather != null ? gather.name : nz(node.name),
                    "achieve", nz(node.achieve), "chapter_num", chapter.num,
                    "play_count", gather != null ? progress.playCounts.getOrDefault(node.id, 0) : 0,
                    "skit_id", skit.skit_id, "chapter_id", chapter.chapter_id));
        }
        int explored = explored(skit, progress, chapter);
        boolean endReached = false;
        for (Gather gather : skit.gathersOf(chapter.chapter_id)) {
            endReached |= gather.isEnd() && progress.looked.contains(gather.id);
        }
        // Before anything in this chapter is played, this is the chapter's first gather.
        int lastView = progress.lastViewByChapter.getOrDefault(chapter.chapter_id, chapter.first_gather_id);
        // Full exploration wins over a reached end: "0" explored, "1" end reached, "2" otherwise.
        String showType = explored >= 100 ? "0" : endReached ? "1" : "2";
        return ok(map("skit_id", skit.skit_id, "chapter_id", chapter.chapter_id,
                "title", chapter.name + " | " + chapter.desc, "width", chapter.width,
                "height", chapter.height, "progress_bar", explored, "last_view_id", lastView,
                "show_type", showType, "gather_id", lastView, "show_tip", false,
                "beat_the_chapter", endReached ? 1 : 0, "coordinate_info_list", nodes));
    }

    private Object detail(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        UserState user = user(in);
        Progress progress = user.progress(skit.skit_id);
        Integer gatherId = integer(in.business, "gather_id");
        // 0 or a negative id counts as no id.
        if (gatherId == null || gatherId <= 0) {
            // No gather asked for: resume where the user stopped, or start at the beginning.
            gatherId = progress.lastPlayed != null ? progress.lastPlayed
                    : skit.chapters.get(0).first_gather_id;
        }
        Gather gather = skit.gather(gatherId);
        if (gather == null) {
            return fail(0, "视频不存在");
        }
        Chapter chapter = skit.chapter(gather.chapter_id);
        if (!unlocked(user, skit, chapter)) {
            return fail(0, "章节未解锁，请先购买");
        }
        List<Object> branches = new ArrayList<>();
        for (Branch branch : gather.branches) {
            // has_selected is also true when the target was watched by another route.
            branches.add(map("gather_id", branch.gather_id, "url", videoUrl(branch.gather_id),
                    "desc", nz(branch.desc),
                    "has_selected", progress.everSelected.contains(gather.id + ":" + branch.gather_id)
                            || progress.looked.contains(branch.gather_id),
                    "is_hidden", branch.hidden, "countdown", branch.countdown));
        }
        // Types "1" and "3" get start/end and music. Type "2" gets phone_music and is the only
        // type with chat records.
        boolean interaction = "1".equals(gather.type) || "3".equals(gather.type);
        return ok(map("id", gather.id, "skit_id", skit.skit_id, "chapter_id", chapter.chapter_id,
                "chapter_name", chapter.name, "name", gather.name, "title", gather.name,
                "version_name", skit.version_name, "cover_image", gather.img,
                "play_count", progress.playCounts.getOrDefault(gather.id, 0),
                "url", videoUrl(gather.id), "looked", progress.looked.contains(gather.id) ? 1 : 0,
                "interaction_type", gather.type,
                "interaction", interaction ? map("start", gather.start, "end", gather.end) : null,
                "chat_show_seconds", gather.chat_show_seconds == null ? 0 : gather.chat_show_seconds,
                "music", interaction ? skit.music : "", "phone_music", "2".equals(gather.type) ? skit.phone_music : "",
                "is_chapter_end", gather.is_chapter_end, "to_personal_select", gather.to_personal_select,
                "personal_select_chapter_id", gather.personal_select_chapter_id,
                "achieve", nz(gather.achieve), "achieve_desc", nz(gather.achieve_desc),
                "display_favor_list", displayFavor(skit, progress, gather),
                "next_info", map("branch_problem", nz(gather.branch_problem), "branch_list", branches)));
    }

    private Object chatRecords(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        Integer gatherId = integer(in.business, "gather_id");
        Gather gather = skit.gather(gatherId);
        // Code 0 with an empty list, unlike fail(), which has no data key.
        if (gather == null || !"2".equals(gather.type) || skit.chats.get(String.valueOf(gatherId)) == null) {
            return map("code", 0, "message", "没有聊天记录", "data", new ArrayList<>());
        }
        return ok(skit.chats.get(String.valueOf(gatherId)));
    }

    /** Marks the gather watched; a gather reached from the last one also records that edge. */
    private Object playVideo(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        UserState user = user(in);
        Gather gather = skit.gather(integer(in.business, "gather_id"));
        if (gather == null) {
            return fail(0, "视频不存在");
        }
        if (!unlocked(user, skit, skit.chapter(gather.chapter_id))) {
            return fail(0, "章节未解锁，请先购买");
        }
        Progress progress = user.progress(skit.skit_id);
        // str() gives "true" for both the JSON boolean and the string, so either form counts.
        boolean fromTree = "true".equals(str(in.business, "from_tree"));
        // A jump from the tree records no choice. Otherwise the edge is recorded only when the
        // last gather branches to this one. This must run before lastPlayed is overwritten below.
        if (!fromTree && progress.lastPlayed != null) {
            Gather previous = skit.gather(progress.lastPlayed);
            if (previous != null && previous.branch(gather.id) != null) {
                progress.select(previous.id, gather.id);
            }
        }
        progress.looked.add(gather.id);
        // Counts every call, replays included.
        progress.playCounts.merge(gather.id, 1, Integer::sum);
        progress.lastViewByChapter.put(gather.chapter_id, gather.id);
        progress.lastPlayed = gather.id;
        return ok(null);
    }

    /** Records a choice; after a chat, favor_info holds the favor it gave per character name. */
    private Object updateSelect(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        Gather parent = skit.gather(integer(in.business, "gather_id"));
        Integer selectKey = integer(in.business, "select_key");
        if (parent == null || selectKey == null || parent.branch(selectKey) == null) {
            return fail(0, "选项不存在");
        }
        Progress progress = user(in).progress(skit.skit_id);
        // selections holds one choice per parent gather, so this replaces any earlier choice
        // there.
        progress.select(parent.id, selectKey);
        // An empty favor_info stores an empty map, which clears the chat favor recorded for this
        // parent.
        if (in.business.has("favor_info")) {
            Map<String, Integer> favor = new HashMap<>();
            String favorInfo = str(in.business, "favor_info");
            if (!favorInfo.isEmpty()) {
                try {
                    // favor_info arrives as JSON text inside business_data. A nested object also
                    // parses, since str() returns its JSON text. On a parse error the choice above
                    // is already stored.
                    JsonObject counts = JsonParser.parseString(favorInfo).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : counts.entrySet()) {
                        Character character = skit.characterByName(entry.getKey());
                        if (character != null) {
                            // Names without a character are dropped. Names that map to the same
                            // key are summed.
                            favor.merge(character.key, entry.getValue().getAsInt(), Integer::sum);
                        }
                    }
                } catch (RuntimeException e) {
                    return fail(0, "favor_info格式错误");
                }
            }
            progress.chatFavor.put(parent.id, favor);
        }
        return ok(null);
    }

    /** The settlement screens: favor per character, and what comes next. */
    private Object chapterEndInfo(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        Chapter chapter = skit.chapter(integer(in.business, "chapter_id"));
        if (chapter == null) {
            return fail(0, "章节不存在");
        }
        UserState user = user(in);
        Progress progress = user.progress(skit.skit_id);
        List<Object> favorList = new ArrayList<>();
        boolean personalLocked = false;
        int cur = 0;
        int total = 0;
        for (Character character : skit.characters) {
            // Clamped to 0..max_favor before the percent: 7 of 20 gives 35.
            int favor = Math.max(0, Math.min(character.max_favor, favor(skit, progress, character.key)));
            int percent = favor * 100 / character.max_favor;
            Chapter personal = skit.chapter(character.personal_chapter_id);
            boolean open = unlocked(user, skit, personal);
            personalLocked |= !open;
            favorList.add(map("key", character.key, "name", character.name, "img", character.img,
                    "name_img", character.name_img, "favor", favor, "total_favor", character.max_favor,
                    "last_percent", progress.favorSnapshot.getOrDefault(character.key, 0),
                    "percent", percent, "can_next", open,
                    "btn_text", open ? "进入个人篇" : "好感度达到" + skit.personal_unlock_percent + "%解锁",
                    "next_gather_id", personal.first_gather_id));
            // Updated after last_percent was read, so the screen shows the change since the
            // previous call.
            progress.favorSnapshot.put(character.key, percent);
            cur += favor;
            total += character.max_favor;
        }
        // No characters gives 0 instead of dividing by zero.
        int totalPercent = total == 0 ? 0 : cur * 100 / total;
        Chapter next = skit.nextMainChapter(chapter);
        boolean canNext = unlocked(user, skit, next);
        // True when any order for this skit is paid, whichever pay type it was.
        boolean paid = !paidPayIds(user, skit).isEmpty();
        // The pay button follows the personal chapters: it shows while any one is locked.
        Map<String, Object> answer = map("title", chapter.name + " 完结", "chapter_id", chapter.chapter_id,
                "skit_id", skit.skit_id, "first_gather_id", chapter.first_gather_id,
                "can_next", canNext, "next_chapter_id", next.chapter_id,
                "next_gather_id", next.first_gather_id, "next_chapter_lock_status", !canNext,
                "show_pay_btn", personalLocked, "paid", paid,
                "total_favor", map("cur", cur, "total", total, "last_percent", progress.totalSnapshot,
                        "percent", totalPercent),
                "favor_list", favorList);
        // Saved after the answer is built, like favorSnapshot.
        progress.totalSnapshot = totalPercent;
        return ok(answer);
    }

    // ---- pay ----------------------------------------------------------------------------------

    private Object paymentInfo(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        Set<Integer> paid = paidPayIds(user(in), skit);
        List<Object> rows = new ArrayList<>();
        for (PayType payType : skit.pay_types) {
            rows.add(map("pay_id", payType.pay_id, "name", payType.name, "price", payType.price,
                    "origin_price", nz(payType.origin_price), "slogan", nz(payType.slogan),
                    "discount_url", nz(payType.discount_url), "paid", paid.contains(payType.pay_id)));
        }
        return ok(map("purchase_notes", skit.purchase_notes, "pay_type_list", rows));
    }

    /** Opens an unpaid order; it is paid only when a test marks it so. */
    private Object prepayment(StubServer.Incoming in) {
        Skit skit = data.skit(integer(in.business, "skit_id"));
        if (skit == null) {
            return fail(0, "剧本不存在");
        }
        UserState user = user(in);
        PayType payType = skit.payType(integer(in.business, "pay_id"));
        if (payType == null) {
            return fail(0, "商品不存在");
        }
        if (paidPayIds(user, skit).contains(payType.pay_id)) {
            return fail(0, "已支付");
        }
        // Ids run "O100001", "O100002", and so on.
        String orderId = "O" + (nextOrderId++);
        orders.put(orderId, new Order(orderId, user, skit.skit_id, payType.pay_id, str(in.business, "channel")));
        // Hex without padding, so the nonce is up to 32 characters and can be shorter.
        String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + orderId;
        JsonObject orderStr = new JsonObject();
        orderStr.addProperty("partnerId", data.pay.partner_id);
        orderStr.addProperty("prepayId", prepayId);
        orderStr.addProperty("package", "Sign=WXPay");
        orderStr.addProperty("nonceStr", nonce);
        orderStr.addProperty("timeStamp", timeStamp);
        // Upper-case MD5 of the four fields joined in this order with no separator.
        orderStr.addProperty("sign", md5(data.pay.partner_id + prepayId + nonce + timeStamp).toUpperCase());
        return ok(map("order_id", orderId, "order_str", new GsonBuilder().disableHtmlEscaping().create().toJson(orderStr)));
    }

    private Object queryOrder(StubServer.Incoming in) {
        Order order = orders.get(str(in.business, "order_id"));
        // Orders are matched by user object. Another user's order reads as missing, and all
        // sessionless requests share the guest's orders.
        if (order == null || order.user != user(in)) {
            return fail(0, "订单不存在");
        }
        if (!order.paid) {
            // Unpaid is code 0 but still carries data, unlike fail().
            return map("code", 0, "message", "订单未支付", "data", map("order_id", order.orderId, "status", "pending"));
        }
        return map("code", 1, "message", "支付成功", "data", map("order_id", order.orderId, "status", "paid"));
    }

    // ---- state rules --------------------------------------------------------------------------

    private String newSession(UserState user) {
        // "y" plus 32 hex digits.
        String yid = "y" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(yid, user);
        return yid;
    }

    private UserState session(StubServer.Incoming in) {
        return in.yid == null ? null : sessions.get(in.yid);
    }

    /**
     * All requests without a known session share the guest's progress and purchases.
     */
    private UserState user(StubServer.Incoming in) {
        UserState user = session(in);
        return user != null ? user : guest;
    }

    /**
     * A WeChat user keeps one user object across sessions, so purchases follow the account. A
     * tourist's purchases stay with that tourist only.
     */
    private Set<Integer> paidPayIds(UserState user, Skit skit) {
        Set<Integer> paid = new HashSet<>();
        for (Order order : orders.values()) {
            if (order.paid && order.user == user && order.skitId == skit.skit_id) {
                paid.add(order.payId);
            }
        }
        return paid;
    }

    /** Free, bought, or (for a personal chapter) earned with enough favor. */
    private boolean unlocked(UserState user, Skit skit, Chapter chapter) {
        // Checked in this order: free, then bought, then favor for a personal chapter.
        if (chapter.free) {
            return true;
        }
        for (Integer payId : paidPayIds(user, skit)) {
            if (skit.payType(payId).chapters.contains(chapter.chapter_id)) {
                return true;
            }
        }
        Character character = chapter.personal ? skit.characterOfPersonal(chapter.chapter_id) : null;
        if (character != null) {
            int favor = favor(skit, user.progress(skit.skit_id), character.key);
            // Integer compare avoids rounding: with 60% and max 20 it needs favor*100 >= 1200, so
            // favor 12.
            return favor * 100 >= skit.personal_unlock_percent * character.max_favor;
        }
        return false;
    }

    /** Favor of a character along the user's latest choices, plus what the chats gave. */
    private int favor(Skit skit, Progress progress, String key) {
        int favor = 0;
        for (Map.Entry<Integer, Integer> selection : progress.selections.entrySet()) {
            // Only choices that were checked against a branch are stored, so both lookups find
            // their target.
            Branch branch = skit.gather(selection.getKey()).branch(selection.getValue());
            if (branch.favor != null) {
                favor += branch.favor.getOrDefault(key, 0);
            }
        }
        // Each parent gather keeps only the last chat favor reported for it, and all of those
        // count.
        for (Map<String, Integer> chat : progress.chatFavor.values()) {
            favor += chat.getOrDefault(key, 0);
        }
        return favor;
    }

    /** Pop-ups for the favor the choice leading here gave, one per character, a second apart. */
    private List<Object> displayFavor(Skit skit, Progress progress, Gather gather) {
        Map<String, Integer> gained = new LinkedHashMap<>();
        for (Gather parent : skit.parentsOf(gather.id)) {
            // Only parents whose current choice leads here add anything.
            if (!Integer.valueOf(gather.id).equals(progress.selections.get(parent.id))) {
                continue;
            }
            Branch branch = parent.branch(gather.id);
            if (branch.favor != null) {
                branch.favor.forEach((key, count) -> gained.merge(key, count, Integer::sum));
            }
            Map<String, Integer> chat = progress.chatFavor.get(parent.id);
            if (chat != null) {
                chat.forEach((key, count) -> gained.merge(key, count, Integer::sum));
            }
        }
        List<Object> list = new ArrayList<>();
        int seconds = skit.favor_seconds;
        for (Map.Entry<String, Integer> entry : gained.entrySet()) {
            if (entry.getValue() != 0) {
                // Zero totals are skipped and use no second: favor_seconds 3 with {a:2, b:0, c:-1}
                // puts a at 3 and c at 4.
                list.add(map("seconds", seconds++, "animation", skit.favor_animation, "bgm", skit.favor_bgm,
                        "favor", entry.getValue(), "key", entry.getKey()));
            }
        }
        return list;
    }

    private boolean chapterLooked(Skit skit, Progress progress, Chapter chapter) {
        for (Gather gather : skit.gathersOf(chapter.chapter_id)) {
            if (progress.looked.contains(gather.id)) {
                return true;
            }
        }
        return false;
    }

    /** A video node when its gather was watched; any other node once a node before it was. */
    private boolean nodeLooked(Skit skit, Progress progress, Chapter chapter, Node node) {
        // A non-video node with no node before it is never looked.
        if ("video".equals(node.kind)) {
            return progress.looked.contains(node.id);
        }
        return anyPredecessor(chapter, node, null, progress, skit, false);
    }

    /**
     * Whether some node linking to this one is looked (path == null) or, with highlighted set,
     * highlighted: a video node in path, or another node whose predecessors are.
     */
    private boolean anyPredecessor(Chapter chapter, Node node, Set<Integer> path, Progress progress,
                                   Skit skit, boolean highlighted) {
        for (Node other : chapter.tree) {
            if (!other.next.contains(node.id)) {
                continue;
            }
            boolean video = "video".equals(other.kind);
            if (highlighted) {
                if (video ? path.contains(other.id) : anyPredecessor(chapter, other, path, progress, skit, true)) {
                    return true;
                }
            } else if (nodeLooked(skit, progress, chapter, other)) {
                return true;
            }
        }
        return false;
    }

    private boolean anySuccessorIn(Node node, Set<Integer> path) {
        for (Integer id : node.next) {
            if (path.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The watched gathers on the user's current route through the chapter: from its first
     * gather along the latest choice at each gather, or along a single watched continuation.
     */
    private Set<Integer> highlightedPath(Skit skit, Progress progress, Chapter chapter) {
        Set<Integer> path = new HashSet<>();
        Gather gather = skit.gather(chapter.first_gather_id);
        // Stops at an unwatched gather, at leaving the chapter, or at a revisit. path.add()
        // returning false is what ends a cycle.
        while (gather != null && gather.chapter_id == chapter.chapter_id
                && progress.looked.contains(gather.id) && path.add(gather.id)) {
            Integer next = progress.selections.get(gather.id);
            // A single branch is followed even when no choice was recorded. Several branches with
            // no choice end the route.
            if (next == null && gather.branches.size() == 1) {
                next = gather.branches.get(0).gather_id;
            }
            gather = next == null ? null : skit.gather(next);
        }
        return path;
    }

    /** Share of the chapter's tree nodes the user has reached, 0 to 100. */
    private int explored(Skit skit, Progress progress, Chapter chapter) {
        if (chapter.tree.isEmpty()) {
            return 0;
        }
        int looked = 0;
        for (Node node : chapter.tree) {
            if (nodeLooked(skit, progress, chapter, node)) {
                looked++;
            }
        }
        // Rounds down, so 7 of 9 nodes gives 77, and 100 only when every node is reached.
        return looked * 100 / chapter.tree.size();
    }

    private static String videoUrl(int gatherId) {
        return "/media/v/" + gatherId + ".mp4";
    }

    // ---- helpers ------------------------------------------------------------------------------

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Takes key/value pairs, and keys must be Strings. An odd count throws. Insertion order
        // sets the JSON field order, and null values are kept.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = map("code", 1, "message", "ok");
        // A null data leaves out the key entirely.
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }

    /** A business_data value as a string ("" when absent or null). */
    private static String str(JsonObject business, String key) {
        JsonElement value = business.get(key);
        // Primitives give their plain text (5 gives "5", true gives "true"); objects and arrays
        // give their JSON text.
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A business_data value as an int (numbers and numeric strings), or null. */
    private static Integer integer(JsonObject business, String key) {
        try {
            // "12" gives 12. "12.7" or 12.7 falls back to the double and truncates to 12. 3e9
            // saturates to 2147483647. "" and non-numbers give null.
            return Integer.valueOf(str(business, key).trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str(business, key).trim());
            } catch (NumberFormatException notNumber) {
                return null;
            }
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this does not happen in practice.
            throw new IllegalStateException(e);
        }
    }
}
