// Backend replacement: stands in for the app's REST backend, which can't be had. This part answers the
// categories and my-points screens from the user's state in Backend.User: the ads of newly followed
// categories and the favourite ads (104 "category" / "favorite"), the visited ads as history (115),
// the pocket of won items (118), the user's coupons (124) and the invite codes (120, 121).
package backend;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import org.codehaus.jackson.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Points {

    static final List<String> LISTS = Arrays.asList("category", "favorite");

    private final Backend backend;
    private final JsonNode config;
    private final Random random = new Random();

    Points(Backend backend, JsonNode seed) {
        this.backend = backend;
        config = seed.path("points");
    }

    /** 104 "category": today's ads of the categories in DS[1] ("id1#id2"); 104 "favorite": the favourite ads. */
    AndroidDataItems list(Backend.User u, List<String> ds) {
        AndroidDataItems r = Backend.ok("");
        r.DL = new ArrayList<>();
        if (Backend.arg(ds, 0).equals("favorite")) {
            for (String id : u.favourites) r.DL.add(backend.adRecord(backend.ads.get(id), u));
            return r;
        }
        List<String> wanted = Arrays.asList(Backend.arg(ds, 1).split("#"));
        for (JsonNode ad : backend.ads.values()) {
            String id = Backend.t(ad, "id");
            if (wanted.contains(Backend.t(ad, "category")) && !u.visited.contains(id)) r.DL.add(backend.adRecord(ad, u));
        }
        return r;
    }

    /** 115: the visited ads, the latest first, one page (DI[1], from 1) at a time. */
    AndroidDataItems history(Backend.User u, AndroidDataItems data) {
        List<AndroidDataItems> all = new ArrayList<>();
        for (String id : u.visited) all.add(backend.adRecord(backend.ads.get(id), u));
        Collections.reverse(all);
        return page(all, data);
    }

    /** 118: the items the user has won: the sub-services bought with wiz (117) and the coupons of ad deals (123). */
    AndroidDataItems pocket(Backend.User u, AndroidDataItems data) {
        List<AndroidDataItems> all = new ArrayList<>(u.bought);
        for (Map.Entry<String, String> c : u.couponDates.entrySet()) {
            JsonNode ad = backend.ads.get(c.getKey());
            AndroidDataItems x = new AndroidDataItems();
            x.DS = Backend.strings(Backend.t(ad, "displayTitle"), "", c.getValue(), "0", u.coupons.get(c.getKey()),
                    usagePage(ad), "کد تخفیف", "تاریخ دریافت");
            all.add(x);
        }
        return page(all, data);
    }

    /** 124: the user's coupons, one page at a time. */
    AndroidDataItems coupons(Backend.User u, AndroidDataItems data) {
        List<AndroidDataItems> all = new ArrayList<>();
        for (Map.Entry<String, String> c : u.couponDates.entrySet()) {
            JsonNode ad = backend.ads.get(c.getKey());
            AndroidDataItems x = new AndroidDataItems();
            x.DS = Backend.strings(Backend.t(ad, "displayTitle"), u.coupons.get(c.getKey()), c.getValue(), "",
                    Backend.t(ad.path("deal"), "text"), backend.url(ad.path("images").path(0).asText()), usagePage(ad), "",
                    validUntil(c.getValue()));
            all.add(x);
        }
        return page(all, data);
    }

    /** 120: the user's own invite code, the text to share and how many have registered with it. */
    AndroidDataItems inviteCode(Backend.User u) {
        if (u.inviteCode == null) {
            String code;
            do {
                code = "" + (100000 + random.nextInt(900000));
            } while (owner(code) != null);
            u.inviteCode = code;
        }
        int count = 0;
        for (Backend.User other : backend.users.values()) if (u.inviteCode.equals(other.referredBy)) count++;
        AndroidDataItems r = Backend.ok("");
        r.DS = Backend.strings(u.inviteCode, String.format(Backend.t(config, "shareText"), u.inviteCode), "" + count);
        return r;
    }

    /** 121: the code of the user who introduced this one; it credits its owner once. */
    AndroidDataItems referrer(Backend.User u, String code) {
        code = code.trim();
        if (code.isEmpty()) return Backend.fail("کد معرف را وارد کنید.");
        if (u.referredBy != null) return Backend.fail("کد معرف شما پیش‌تر ثبت شده است.");
        Backend.User owner = owner(code);
        if (owner == null) return Backend.fail("کد معرف «" + code + "» یافت نشد.");
        if (owner == u) return Backend.fail("کد معرف خودتان را نمی‌توانید وارد کنید.");
        u.referredBy = code;
        owner.score += config.path("referralPoints").asLong();
        AndroidDataItems r = Backend.ok("کد معرف ثبت شد. سپاس که دوستتان را همراهی کردید.");
        r.DS = Backend.strings("" + u.score, backend.price(u));
        return r;
    }

    private Backend.User owner(String code) {
        for (Backend.User other : backend.users.values()) if (code.equals(other.inviteCode)) return other;
        return null;
    }

    /** The page DI[1] (from 1) of the list; DB[0] tells whether more pages follow. */
    private AndroidDataItems page(List<AndroidDataItems> all, AndroidDataItems data) {
        long page = data != null && data.DI != null && data.DI.size() > 1 && data.DI.get(1) != null ? Math.max(1, data.DI.get(1)) : 1;
        int size = config.path("pageSize").asInt(10);
        AndroidDataItems r = Backend.ok("");
        r.DL = new ArrayList<>();
        for (long i = (page - 1) * size; i < all.size() && i < page * size; i++) r.DL.add(all.get((int) i));
        r.DB = Backend.bools(all.size() > page * size);
        return r;
    }

    /** The page on how to use an ad's deal coupon, made on first use. */
    private String usagePage(JsonNode ad) {
        String name = "deal-" + Backend.t(ad.path("deal"), "id") + ".html";
        if (!backend.files.has(name)) {
            backend.files.page(name, Backend.t(ad, "displayTitle"), Backend.t(ad.path("deal"), "text") + " " + Backend.t(config, "usageText"));
        }
        return backend.url(name);
    }

    private String validUntil(String issued) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(issued));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        c.add(Calendar.DAY_OF_MONTH, config.path("couponDays").asInt());
        return f.format(c.getTime());
    }
}
