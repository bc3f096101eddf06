// Backend replacement: stands in for the app's REST backend, which can't be had. This part holds the
// server state (users, scores, favourites, visits, answers, coupons) and computes the reply to each
// request id from that state, the seed data and the request.
package backend;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import org.codehaus.jackson.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Backend {

    static final class User {
        final String msisdn;
        String code;
        boolean verified;
        boolean active = true;
        String name = "";
        long score;
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> visited = new LinkedHashSet<>();
        final Set<String> followed = new HashSet<>();
        final Map<String, Map<Long, Long>> answers = new HashMap<>();   // ad id -> question id -> answer id
        final Map<String, String> coupons = new HashMap<>();            // ad id -> coupon code
        final List<String> views = new ArrayList<>();                   // "ad id|yyyy-MM-dd HH:mm:ss", view log (126)
        long lost;                                                      // points taken back since the last ask (122)
        int messagesSent;                                               // seed messages already handed out (125)
        final Map<String, String> couponDates = new LinkedHashMap<>();  // ad id -> yyyy-MM-dd the coupon was given
        final List<AndroidDataItems> bought = new ArrayList<>();        // pocket records of sub-services bought (117)
        String inviteCode;                                              // own invite code (120)
        String referredBy;                                              // the referrer's code entered (121)
        String birth = "", email = "", job = "", address = "";         // profile (112, 113)
        long gender, state, city;
        final Map<String, Integer> chances = new HashMap<>();           // wiz-chance package id -> chances bought

        User(String msisdn) {
            this.msisdn = msisdn;
        }
    }

    private static final List<Integer> USER_IDS = Arrays.asList(103, 104, 106, 107, 108, 111, 112, 113, 114, 115, 116, 117, 118,
            120, 121, 122, 123, 124, 125, 126, 129, 130, 131, 132);

    final Files files = new Files();
    private final String base;
    private final JsonNode config;
    final Map<String, JsonNode> ads = new LinkedHashMap<>();
    private final Map<String, JsonNode> categories = new LinkedHashMap<>();
    private final List<JsonNode> services = new ArrayList<>();
    final Map<String, User> users = new HashMap<>();
    private final Map<String, String> guidOwner = new HashMap<>();   // GUID -> MSISDN
    private final Map<String, String> deviceGuid = new HashMap<>();  // IMEI|SERIAL -> GUID
    private final Random random = new Random();
    final Background background;
    private final Points points;
    private final Services usePoints;
    private String minimumVersion;
    private String latestVersion;
    private boolean autoUpdate;

    Backend(JsonNode seed, String base) throws IOException {
        this.base = base;
        config = seed.path("config");
        minimumVersion = t(config, "minimumVersion");
        latestVersion = t(config, "latestVersion");
        autoUpdate = config.path("autoUpdate").asBoolean();
        Set<String> images = new LinkedHashSet<>();
        for (JsonNode c : seed.path("categories")) {
            categories.put(t(c, "id"), c);
            images.add(t(c, "image"));
        }
        for (JsonNode s : seed.path("services")) {
            services.add(s);
            images.add(t(s, "icon"));
            images.add(t(s, "iconOff"));
        }
        for (JsonNode ad : Background.ads(seed)) {
            String id = t(ad, "id"), type = t(ad, "type"), media = t(ad, "media");
            ads.put(id, ad);
            for (JsonNode i : ad.path("images")) images.add(i.asText());
            for (JsonNode i : ad.path("gallery")) images.add(i.asText());
            files.page("ad" + id + ".html", t(ad, "displayTitle"), t(ad, "content"));
            if (type.equals("sound")) files.sound(media);
            if (type.equals("download")) files.apk(media, t(ad, "displayTitle"));
            if (type.equals("video")) files.text(media + ".json", "application/json",
                    "{\"videooffact\":{\"stream\":[{\"profile\":\"360p\",\"src\":[\"" + url(media + ".mp4") + "\"]}]}}");
        }
        files.images(new ArrayList<>(images));
        files.page(t(config, "lawPage"), t(config, "lawTitle"), t(config, "lawText"));
        files.page(t(config, "helpPage"), t(config, "helpTitle"), t(config, "helpText"));
        files.text("path.txt", "text/plain", base + "/service/rest");
        background = new Background(this, seed);
        points = new Points(this, seed);
        usePoints = new Services(seed, this);
    }

    // ---- operator side ----

    synchronized String activationCode(String msisdn) {
        User u = users.get(msisdn);
        return u == null ? null : u.code;
    }

    synchronized long score(String msisdn) {
        User u = users.get(msisdn);
        return u == null ? 0 : u.score;
    }

    synchronized List<String> views(String msisdn) {
        User u = users.get(msisdn);
        return u == null ? Collections.<String>emptyList() : new ArrayList<>(u.views);
    }

    synchronized void setScore(String msisdn, long score) {
        user(msisdn).score = score;
    }

    synchronized void setMinimumVersion(String v) {
        minimumVersion = v;
    }

    synchronized void setLatestVersion(String v) {
        latestVersion = v;
    }

    synchronized void setAutoUpdate(boolean on) {
        autoUpdate = on;
    }

    /** Sets one value of the schedule that 103 hands out (e.g. how many paid ads a round holds). */
    synchronized void setSchedule(String key, long value) {
        ((org.codehaus.jackson.node.ObjectNode) config.path("schedule")).put(key, value);
    }

    synchronized void setAccountActive(String msisdn, boolean active) {
        user(msisdn).active = active;
    }

    synchronized void setName(String msisdn, String name) {
        user(msisdn).name = name;
    }

    // ---- requests ----

    synchronized AndroidDataItems handle(AndroidDataItems req) throws IOException {
        AndroidDataItems cu = at(req.DL, 0), data = at(req.DL, 1);
        List<String> who = cu == null || cu.DS == null ? Collections.<String>emptyList() : cu.DS;
        List<String> ds = data == null || data.DS == null ? Collections.<String>emptyList() : data.DS;
        int id = (int) req.Id;
        AndroidDataItems r;
        if (id == 100) r = startUp(who);
        else if (id == 101) r = requestCode(who, arg(ds, 0));
        else if (id == 102) r = verify(who, arg(ds, 2));
        else if (id == 127) r = background.token(who, arg(ds, 0));
        else if (!USER_IDS.contains(id)) r = fail("این درخواست پشتیبانی نمی‌شود (" + id + ").");
        else {
            String msisdn = arg(who, 1).isEmpty() ? guidOwner.get(arg(who, 0)) : arg(who, 1);
            User u = msisdn == null ? null : users.get(msisdn);
            if (u == null || !u.verified || !u.active) r = fail("ابتدا با شماره موبایل خود ثبت نام کنید.");
            else if (id == 103) r = home(u);
            else if (id == 104 && arg(ds, 0).equals("vip")) r = background.vip(u);
            else if (id == 104 && Points.LISTS.contains(arg(ds, 0))) r = points.list(u, ds);
            else if (id == 104) r = lists(u, data, ds);
            else if (id == 106) r = visited(u, arg(ds, 0));
            else if (id == 107) r = favourite(u, arg(ds, 0), flag(data));
            else if (id == 108) r = follow(u, arg(ds, 0), flag(data));
            else if (id == 111) r = detail(u, arg(ds, 0));
            else if (id == 115) r = points.history(u, data);
            else if (id == 118) r = points.pocket(u, data);
            else if (id == 120) r = points.inviteCode(u);
            else if (id == 121) r = points.referrer(u, arg(ds, 0));
            else if (id == 124) r = points.coupons(u, data);
            else if (id == 123) r = deal(u, arg(ds, 0), arg(ds, 1));
            else if (id == 126) r = viewLog(u, data);
            else if (id == 122) r = background.lost(u);
            else if (id == 125) r = background.messages(u);
            else if (Services.IDS.contains(id)) r = usePoints.handle(u, id, data, ds);
            else r = answers(u, ds);
        }
        r.Id = req.Id;
        return r;
    }

    private AndroidDataItems startUp(List<String> who) throws IOException {
        String guid = arg(who, 0), device = arg(who, 2) + "|" + arg(who, 3);
        if (guid.isEmpty()) {
            guid = deviceGuid.get(device);
            if (guid == null) deviceGuid.put(device, guid = UUID.randomUUID().toString());
        }
        User u = users.get(arg(who, 1));
        String app = arg(who, 4);
        boolean newer = compareVersions(latestVersion, app) > 0;
        String apk = "update-" + latestVersion + ".apk";
        if (newer && !files.has(apk)) files.apk(apk, "version " + latestVersion);
        AndroidDataItems r = ok("");
        r.DS = strings(guid, newer ? url(apk) : "", newer ? "" + files.sizeKb(apk) : "0");
        r.DB = bools(compareVersions(app, minimumVersion) >= 0, u == null || u.active, newer, false, autoUpdate);
        AndroidDataItems cfg = new AndroidDataItems();
        cfg.DS = strings(url(t(config, "lawPage")), url(t(config, "helpPage")), t(config, "timeRefresh"),
                t(config, "bankingPrice"), t(config, "bankingMessage"), t(config, "insta"), t(config, "telg"),
                t(config, "email"), t(config, "site"), t(config, "oldCategoryService"));
        r.DL = items(cfg);
        return r;
    }

    private AndroidDataItems requestCode(List<String> who, String msisdn) {
        if (!msisdn.matches("989\\d{9}")) return fail("شماره موبایل معتبر نیست. شماره را به شکل ۰۹۱۲۳۴۵۶۷۸۹ وارد کنید.");
        User u = user(msisdn);
        u.code = "" + (10000 + random.nextInt(90000));
        if (!arg(who, 0).isEmpty()) guidOwner.put(arg(who, 0), msisdn);
        // The activation code is only printed to standard output here, though the reply tells the
        // user it was sent to their number by SMS.
        System.out.println("SMS to " + msisdn + ": " + u.code);
        AndroidDataItems r = ok("کد فعال‌سازی به شماره " + msisdn + " پیامک شد. آن را در کادر زیر وارد کنید.");
        r.DB = bools(!u.name.isEmpty(), false);
        return r;
    }

    private AndroidDataItems verify(List<String> who, String code) {
        String msisdn = arg(who, 1).isEmpty() ? guidOwner.get(arg(who, 0)) : arg(who, 1);
        User u = msisdn == null ? null : users.get(msisdn);
        if (u == null || u.code == null) return fail("ابتدا کد فعال‌سازی را درخواست کنید.");
        if (!u.code.equals(code)) return fail("کد فعال‌سازی اشتباه است.");
        u.verified = true;
        if (!arg(who, 0).isEmpty()) guidOwner.put(arg(who, 0), msisdn);
        AndroidDataItems r = ok("");
        r.DS = strings(u.name);
        return r;
    }

    private AndroidDataItems home(User u) {
        AndroidDataItems score = new AndroidDataItems(), inner = new AndroidDataItems();
        score.DS = strings("" + u.score, price(u));
        inner.DS = strings("" + u.score, price(u));
        score.DL = items(inner);
        List<AndroidDataItems> favs = new ArrayList<>(), srv = new ArrayList<>(), cats = new ArrayList<>();
        for (String id : u.favourites) favs.add(adRecord(ads.get(id), u));
        for (JsonNode s : services) {
            AndroidDataItems x = new AndroidDataItems();
            x.DS = strings(t(s, "code"), t(s, "name"), url(t(s, "icon")), "", url(t(s, "iconOff")));
            x.DB = bools(s.path("disabled").asBoolean(), s.path("banking").asBoolean());
            srv.add(x);
        }
        for (JsonNode c : categories.values()) {
            AndroidDataItems x = new AndroidDataItems();
            x.DS = strings(t(c, "id"), t(c, "title"), url(t(c, "image")), t(c, "description"));
            x.DB = bools(u.followed.contains(t(c, "id")));
            cats.add(x);
        }
        AndroidDataItems profile = new AndroidDataItems(), schedule = new AndroidDataItems();
        profile.DB = bools(!u.name.isEmpty());
        JsonNode s = config.path("schedule");
        schedule.DI = new ArrayList<>();
        for (String k : new String[]{"parts", "howTotalInTime", "vipDelay", "moneyPercentage", "freePercentage",
                "firstShowMoneyOrFree", "requestViewDelay", "messageDelay", "delayMainRequest"}) {
            schedule.DI.add(s.path(k).asLong());
        }
        AndroidDataItems r = ok("");
        r.DL = items(score, wrap(pool(u)), wrap(favs), wrap(srv), wrap(cats), profile, schedule);
        return r;
    }

    /** Today's pool: every ad this user has not completed yet; an ad for followers only if its category is followed. */
    private List<AndroidDataItems> pool(User u) {
        List<AndroidDataItems> list = new ArrayList<>();
        for (JsonNode ad : ads.values()) {
            if (!u.visited.contains(t(ad, "id")) && !background.isVip(ad)
                    && (!ad.path("followersOnly").asBoolean() || u.followed.contains(t(ad, "category")))) {
                list.add(adRecord(ad, u));
            }
        }
        return list;
    }

    private AndroidDataItems lists(User u, AndroidDataItems data, List<String> ds) {
        String variant = arg(ds, 0);
        AndroidDataItems r = ok("");
        if (variant.equals("list")) {
            r.DL = new ArrayList<>(pool(u));
        } else if (variant.equals("position")) {
            final double lat, lon;
            try {
                lat = Double.parseDouble(arg(ds, 1));
                lon = Double.parseDouble(arg(ds, 2));
            } catch (NumberFormatException e) {
                return fail("موقعیت مکانی شما مشخص نیست.");
            }
            long page = data.DI != null && data.DI.size() > 1 && data.DI.get(1) != null ? Math.max(1, data.DI.get(1)) : 1;
            int size = config.path("pageSize").asInt(10);
            List<JsonNode> near = new ArrayList<>();
            for (JsonNode ad : ads.values()) {
                if (ad.has("position") && km(lat, lon, ad) <= config.path("radiusKm").asDouble()) near.add(ad);
            }
            Collections.sort(near, new Comparator<JsonNode>() {
                public int compare(JsonNode a, JsonNode b) {
                    return Double.compare(km(lat, lon, a), km(lat, lon, b));
                }
            });
            r.DL = new ArrayList<>();
            for (int i = (int) ((page - 1) * size); i < near.size() && i < page * size; i++) r.DL.add(adRecord(near.get(i), u));
        } else {
            return fail("این فهرست پشتیبانی نمی‌شود (" + variant + ").");
        }
        return r;
    }

    private AndroidDataItems visited(User u, String id) {
        JsonNode ad = ads.get(id);
        if (ad == null) return fail("این محتوا یافت نشد.");
        if (t(ad, "type").equals("questionans") && !u.answers.containsKey(id)) return fail("ابتدا به پرسش‌ها پاسخ دهید.");
        String msg;
        if (u.visited.add(id)) {
            long points = Long.parseLong(t(ad, "points").replace(",", ""));
            u.score += points;
            msg = points > 0 ? points + " امتیاز به حساب شما افزوده شد. مجموع امتیاز شما: " + u.score
                    : "سپاس که این محتوا را دیدید.";
        } else {
            msg = "امتیاز این محتوا پیش‌تر برای شما ثبت شده است. مجموع امتیاز شما: " + u.score;
        }
        AndroidDataItems r = ok(msg);
        r.DS = strings("" + u.score, price(u));
        return r;
    }

    private AndroidDataItems favourite(User u, String id, boolean add) {
        if (!ads.containsKey(id)) return fail("این محتوا یافت نشد.");
        if (add) u.favourites.add(id);
        else u.favourites.remove(id);
        return ok(add ? "به علاقه‌مندی‌ها افزوده شد." : "از علاقه‌مندی‌ها حذف شد.");
    }

    private AndroidDataItems follow(User u, String id, boolean on) {
        JsonNode c = categories.get(id);
        if (c == null) return fail("این دسته یافت نشد.");
        if (on) u.followed.add(id);
        else u.followed.remove(id);
        return ok("دسته «" + t(c, "title") + "» " + (on ? "دنبال شد." : "از فهرست دنبال‌شده‌ها حذف شد."));
    }

    AndroidDataItems detail(User u, String id) {
        JsonNode ad = ads.get(id);
        if (ad == null) return fail("این محتوا یافت نشد.");
        AndroidDataItems r = adRecord(ad, u);
        r.R = AndroidDataItems.RESULT_TRUE;
        r.RS = "";
        r.DL = new ArrayList<>();
        if (t(ad, "type").equals("questionans")) {
            Map<Long, Long> mine = u.answers.get(id);
            AndroidDataItems group = new AndroidDataItems();
            group.DL = new ArrayList<>();
            for (JsonNode q : ad.path("questions")) {
                AndroidDataItems question = new AndroidDataItems();
                question.Id = q.path("id").asLong();
                question.DS = strings(t(q, "text"));
                question.DL = new ArrayList<>();
                for (JsonNode a : q.path("answers")) {
                    AndroidDataItems answer = new AndroidDataItems();
                    answer.Id = a.path("id").asLong();
                    answer.DS = strings(t(a, "text"));
                    answer.DB = bools(mine != null && Long.valueOf(answer.Id).equals(mine.get(question.Id)));
                    question.DL.add(answer);
                }
                group.DL.add(question);
            }
            r.DL.add(group);
        } else {
            AndroidDataItems social = new AndroidDataItems(), gallery = new AndroidDataItems(), pages = new AndroidDataItems();
            social.DL = new ArrayList<>();
            for (JsonNode s : ad.path("social")) {
                AndroidDataItems x = new AndroidDataItems();
                x.DS = strings(t(s, "url"), "", t(s, "kind"));
                social.DL.add(x);
            }
            pages.DL = new ArrayList<>();
            for (JsonNode g : ad.path("gallery")) {
                AndroidDataItems x = new AndroidDataItems();
                x.DS = strings(url(g.asText()), files.hash(g.asText()), t(ad, "displayTitle"));
                pages.DL.add(x);
            }
            gallery.DL = pages.DL.isEmpty() ? new ArrayList<AndroidDataItems>() : items(pages);
            r.DL.add(social);
            r.DL.add(gallery);
        }
        return r;
    }

    private AndroidDataItems deal(User u, String id, String bonId) {
        JsonNode ad = ads.get(id);
        if (ad == null || !ad.has("deal") || !t(ad.path("deal"), "id").equals(bonId)) return fail("این محتوا پیشنهاد تخفیفی ندارد.");
        String code = u.coupons.get(id);
        if (code == null) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            u.coupons.put(id, code = b.toString());
            u.couponDates.put(id, new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()));
        }
        AndroidDataItems r = ok(t(ad.path("deal"), "text") + "\nکد تخفیف شما: " + code);
        r.DS = strings(code);
        return r;
    }

    private AndroidDataItems viewLog(User u, AndroidDataItems data) {
        if (data == null || data.DL == null || data.DL.isEmpty()) return fail("گزارش بازدید خالی است.");
        for (AndroidDataItems v : data.DL) {
            if (v == null || v.DS == null || v.DS.size() < 2 || !ads.containsKey(v.DS.get(0))) return fail("گزارش بازدید نامعتبر است.");
        }
        for (AndroidDataItems v : data.DL) u.views.add(v.DS.get(0) + "|" + v.DS.get(1));
        return ok("");
    }

    private AndroidDataItems answers(User u, List<String> ds) {
        String id = arg(ds, 0);
        JsonNode ad = ads.get(id);
        if (ad == null || !t(ad, "type").equals("questionans")) return fail("این نظرسنجی یافت نشد.");
        Map<Long, Long> chosen = new HashMap<>();
        for (String entry : ds.subList(1, ds.size())) {
            if (entry == null || entry.isEmpty()) return fail("پاسخ به همه پرسش‌ها الزامی است.");
            String[] qa = entry.split(";");
            JsonNode q = qa.length == 2 ? find(ad.path("questions"), qa[0]) : null;
            if (q == null || find(q.path("answers"), qa[1]) == null) return fail("پاسخ نامعتبر است.");
            chosen.put(Long.parseLong(qa[0].trim()), Long.parseLong(qa[1].trim()));
        }
        if (chosen.size() != ad.path("questions").size()) return fail("پاسخ به همه پرسش‌ها الزامی است.");
        u.answers.put(id, chosen);
        return ok("پاسخ‌های شما ثبت شد.");
    }

    // ---- records and helpers ----

    AndroidDataItems adRecord(JsonNode ad, User u) {
        String id = t(ad, "id"), type = t(ad, "type"), media = t(ad, "media");
        String i1 = ad.path("images").path(0).asText(), i2 = ad.path("images").path(1).asText(), i3 = ad.path("images").path(2).asText();
        JsonNode cat = categories.get(t(ad, "category"));
        AndroidDataItems r = new AndroidDataItems();
        r.R = AndroidDataItems.RESULT_TRUE;
        r.DS = strings(id, t(ad, "category"), type, t(ad, "title"), url(i1), t(ad, "share"), t(ad, "content"),
                type.equals("sound") ? url(media) : "",
                type.equals("video") ? url(media + ".json") : "",
                type.equals("banner") ? url(i1) : "",
                type.equals("download") ? url(media) : "",
                cat == null ? "" : t(cat, "title"), t(ad, "points"), t(ad, "date"), "", url(i2), "", url(i3),
                t(ad, "displayTitle"), ad.has("deal") ? t(ad.path("deal"), "id") : "",
                Files.hash((u.msisdn + "/" + id).getBytes(StandardCharsets.UTF_8)), url("ad" + id + ".html"),
                files.hash(i1), files.hash(i2), files.hash(i3), cat == null ? "" : url(t(cat, "image")), t(ad, "subtitle"));
        r.DB = bools(u.visited.contains(id), !u.name.isEmpty(), false, u.favourites.contains(id), false, true,
                ad.has("deal"), ad.path("free").asBoolean());
        r.DI = new ArrayList<>(Arrays.asList(0L, 0L, ad.path("seconds").asLong()));
        return r;
    }

    String price(User u) {
        return String.format(Locale.US, "معادل %,d ریال", u.score * config.path("rialPerPoint").asLong());
    }

    private User user(String msisdn) {
        User u = users.get(msisdn);
        if (u == null) users.put(msisdn, u = new User(msisdn));
        return u;
    }

    String url(String file) {
        return base + "/files/" + file;
    }

    private static double km(double lat, double lon, JsonNode ad) {
        double la = Math.toRadians(ad.path("position").path(0).asDouble()), lo = Math.toRadians(ad.path("position").path(1).asDouble());
        double dLat = la - Math.toRadians(lat), dLon = lo - Math.toRadians(lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Dotted versions compared part by part as numbers ("3.10" > "3.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonNode find(JsonNode list, String id) {
        for (JsonNode n : list) if (t(n, "id").equals(id.trim())) return n;
        return null;
    }

    private static boolean flag(AndroidDataItems data) {
        return data != null && data.DB != null && !data.DB.isEmpty() && Boolean.TRUE.equals(data.DB.get(0));
    }

    static String t(JsonNode n, String field) {
        return n.path(field).asText();
    }

    static String arg(List<String> l, int i) {
        return l != null && i < l.size() && l.get(i) != null ? l.get(i) : "";
    }

    private static AndroidDataItems at(List<AndroidDataItems> l, int i) {
        return l != null && i < l.size() ? l.get(i) : null;
    }

    static AndroidDataItems ok(String message) {
        AndroidDataItems r = new AndroidDataItems();
        r.R = AndroidDataItems.RESULT_TRUE;
        r.RS = message;
        return r;
    }

    static AndroidDataItems fail(String message) {
        AndroidDataItems r = new AndroidDataItems();
        r.R = AndroidDataItems.RESULT_FALSE;
        r.RS = message;
        return r;
    }

    static AndroidDataItems wrap(List<AndroidDataItems> list) {
        AndroidDataItems r = new AndroidDataItems();
        r.DL = new ArrayList<>(list);
        return r;
    }

    static ArrayList<AndroidDataItems> items(AndroidDataItems... x) {
        return new ArrayList<>(Arrays.asList(x));
    }

    static ArrayList<String> strings(String... x) {
        return new ArrayList<>(Arrays.asList(x));
    }

    static ArrayList<Boolean> bools(Boolean... x) {
        return new ArrayList<>(Arrays.asList(x));
    }
}
