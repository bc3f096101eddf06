// Backend replacement (see Backend): the use-points side. The profile (112 read, 113 save, 114 cities
// of a state), a service's sub-items (116) and buying one (117), the wiz-chance packages and banners
// (131) and buying a chance (132), and paying wiz into a bank account (129). Buying takes the cost
// from the user's score and refuses when it is short. States, cities, sub-services and packages come
// from the seed data.
package backend;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import org.codehaus.jackson.JsonNode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static backend.Backend.arg;
import static backend.Backend.bools;
import static backend.Backend.fail;
import static backend.Backend.items;
import static backend.Backend.ok;
import static backend.Backend.strings;
import static backend.Backend.t;
import static backend.Backend.wrap;

/**
 * Maps a request id to a handler that reads or changes the given Backend.User; handle sends every
 * id other than 112, 113, 114, 116, 117, 129 and 131 to buyChance. The constructor draws the
 * wizChance banner names as images in backend.files, so the banner URLs that chanceList returns
 * can be fetched. saveProfile checks every field before it writes any of them, so a refused save
 * leaves the user as it was. Each purchase calls spend before it records the item or chance.
 */
final class Services {

    static final List<Integer> IDS = Arrays.asList(112, 113, 114, 116, 117, 129, 131, 132);

    private final Backend backend;
    private final JsonNode states, subServices, chances, services, config;
    private final Random random = new Random();

    Services(JsonNode seed, Backend backend) throws IOException {
        this.backend = backend;
        states = seed.path("states");
        subServices = seed.path("subServices");
        chances = seed.path("wizChance");
        services = seed.path("services");
        config = seed.path("config");
        List<String> banners = new ArrayList<>();
        for (JsonNode b : chances.path("banners")) banners.add(b.asText());
        backend.files.images(banners);
    }

    AndroidDataItems handle(Backend.User u, int id, AndroidDataItems data, List<String> ds) {
        if (id == 112) return profile(u);
        if (id == 113) return saveProfile(u, data, ds);
        if (id == 114) return data == null ? fail("استان را انتخاب کنید.") : cities(data.Id);
        if (id == 116) return subItems(arg(ds, 0));
        if (id == 117) return buy(u, arg(ds, 0));
        if (id == 129) return payOut(u, arg(ds, 0), arg(ds, 1), arg(ds, 2));
        if (id == 131) return chanceList(u);
        return buyChance(u, arg(ds, 0));
    }

    // ---- profile ----

    private AndroidDataItems profile(Backend.User u) {
        JsonNode state = find(states, u.state);
        AndroidDataItems r = ok("");
        r.DS = strings(u.name, "0" + u.msisdn.substring(2), u.birth, u.email, u.job, u.address);
        r.DB = bools(true, true, true);
        r.DI = new ArrayList<>(Arrays.asList(u.gender, u.state, u.city));
        List<AndroidDataItems> all = new ArrayList<>();
        for (JsonNode s : states) all.add(place(s));
        r.DL = items(wrap(all), wrap(places((state == null ? states.path(0) : state).path("cities"))));
        return r;
    }

    private AndroidDataItems saveProfile(Backend.User u, AndroidDataItems data, List<String> ds) {
        List<Long> di = data == null || data.DI == null ? new ArrayList<Long>() : data.DI;
        long gender = di.size() > 0 && di.get(0) != null ? di.get(0) : 0;
        long state = di.size() > 1 && di.get(1) != null ? di.get(1) : 0;
        long city = di.size() > 2 && di.get(2) != null ? di.get(2) : 0;
        JsonNode s = find(states, state);
        if (arg(ds, 0).trim().isEmpty()) return fail("نام خود را وارد کنید.");
        if (!persianDate(arg(ds, 2))) return fail("تاریخ تولد معتبر نیست.");
        if (gender != 1 && gender != 2) return fail("جنسیت را انتخاب کنید.");
        if (s == null) return fail("استان را انتخاب کنید.");
        if (find(s.path("cities"), city) == null) return fail("شهری از استان " + t(s, "name") + " انتخاب کنید.");
        u.name = arg(ds, 0).trim();
        u.birth = arg(ds, 2);
        u.email = arg(ds, 3);
        u.job = arg(ds, 4);
        u.address = arg(ds, 5);
        u.gender = gender;
        u.state = state;
        u.city = city;
        return ok("پروفایل شما ذخیره شد.");
    }

    private AndroidDataItems cities(long state) {
        JsonNode s = find(states, state);
        if (s == null) return fail("این استان یافت نشد.");
        AndroidDataItems r = ok("");
        r.DL = new ArrayList<>(places(s.path("cities")));
        return r;
    }

    /** year/month/day with month 1 to 12 and day 1 to 31 (30 from month 7). */
    private static boolean persianDate(String date) {
        String[] p = date.split("/");
        if (p.length != 3) return false;
        try {
            int month = Integer.parseInt(p[1].trim()), day = Integer.parseInt(p[2].trim());
            Integer.parseInt(p[0].trim());
            return month >= 1 && month <= 12 && day >= 1 && day <= (month <= 6 ? 31 : 30);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static AndroidDataItems place(JsonNode n) {
        AndroidDataItems x = new AndroidDataItems();
        x.Id = n.path("id").asLong();
        x.DS = strings(t(n, "name"));
        return x;
    }

    private static List<AndroidDataItems> places(JsonNode list) {
        List<AndroidDataItems> out = new ArrayList<>();
        for (JsonNode n : list) out.add(place(n));
        return out;
    }

    // ---- services, wiz-chance, banking ----

    private AndroidDataItems subItems(String code) {
        JsonNode service = null;
        for (JsonNode s : services) if (t(s, "code").equals(code)) service = s;
        if (service == null || service.path("disabled").asBoolean()) return fail("این خدمت فعلا فعال نیست.");
        AndroidDataItems r = ok("");
        r.DL = new ArrayList<>();
        for (JsonNode sub : subServices.path(code)) {
            AndroidDataItems x = new AndroidDataItems();
            x.DS = strings(t(sub, "id"), t(sub, "name"), code, t(sub, "cost"));
            r.DL.add(x);
        }
        return r;
    }

    private AndroidDataItems buy(Backend.User u, String id) {
        JsonNode sub = null;
        for (JsonNode list : subServices) for (JsonNode s : list) if (t(s, "id").equals(id)) sub = s;
        if (sub == null) return fail("این خدمت یافت نشد.");
        AndroidDataItems r = spend(u, cost(sub));
        if (r.R == AndroidDataItems.RESULT_FALSE) return r;
        AndroidDataItems item = new AndroidDataItems();
        item.DS = strings(t(sub, "name"), "", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                "" + cost(sub), code(12), "", t(sub, "result"), "تاریخ خرید");
        u.bought.add(item);
        r.RS = t(sub, "name") + " برای شما صادر شد.\n" + t(sub, "result") + ": " + item.DS.get(4);
        return r;
    }

    private AndroidDataItems chanceList(Backend.User u) {
        List<AndroidDataItems> list = new ArrayList<>();
        for (JsonNode p : chances.path("packages")) {
            Integer mine = u.chances.get(t(p, "id"));
            AndroidDataItems x = new AndroidDataItems();
            x.DS = strings(t(p, "id"), t(p, "title"), "", t(p, "cost"), "",
                    t(p, "info") + " - شانس‌های شما: " + (mine == null ? 0 : mine), t(p, "cost") + " ویز", t(p, "confirm"));
            list.add(x);
        }
        AndroidDataItems banners = new AndroidDataItems();
        banners.DS = new ArrayList<>();
        for (JsonNode b : chances.path("banners")) banners.DS.add(backend.url(b.asText()));
        AndroidDataItems r = ok("");
        r.DL = items(wrap(list), banners);
        return r;
    }

    private AndroidDataItems buyChance(Backend.User u, String id) {
        JsonNode p = null;
        for (JsonNode x : chances.path("packages")) if (t(x, "id").equals(id)) p = x;
        if (p == null) return fail("این ویزشانس یافت نشد.");
        AndroidDataItems r = spend(u, cost(p));
        if (r.R == AndroidDataItems.RESULT_FALSE) return r;
        Integer mine = u.chances.get(id);
        u.chances.put(id, mine == null ? 1 : mine + 1);
        r.RS = "یک شانس در " + t(p, "title") + " برای شما ثبت شد. شانس‌های شما: " + u.chances.get(id);
        return r;
    }

    private AndroidDataItems payOut(Backend.User u, String code, String account, String amount) {
        boolean banking = false;
        for (JsonNode s : services) banking |= t(s, "code").equals(code) && s.path("banking").asBoolean();
        if (!banking) return fail("این خدمت یافت نشد.");
        if (!account.replace(" ", "").toUpperCase().matches("IR\\d{24}")) return fail("شماره شبا باید با IR و ۲۴ رقم باشد.");
        long wiz, least = Long.parseLong(t(config, "bankingPrice"));
        try {
            wiz = Long.parseLong(amount.replace(",", ""));
        } catch (NumberFormatException e) {
            return fail("تعداد ویز را وارد کنید.");
        }
        if (wiz < least) return fail(t(config, "bankingMessage"));
        AndroidDataItems r = spend(u, wiz);
        if (r.R == AndroidDataItems.RESULT_FALSE) return r;
        long rial = wiz * config.path("rialPerPoint").asLong();
        r.RS = String.format(java.util.Locale.US, "%,d ریال به حساب %s واریز خواهد شد.", rial, account);
        return r;
    }

    /** Takes the cost from the score; the reply carries the new score and price, or refuses. */
    private AndroidDataItems spend(Backend.User u, long cost) {
        if (cost > u.score) return fail("ویز شما کافی نیست. ویز شما: " + u.score);
        u.score -= cost;
        AndroidDataItems r = ok("");
        r.DS = strings("" + u.score, backend.price(u));
        return r;
    }

    private static long cost(JsonNode n) {
        return Long.parseLong(t(n, "cost").replace(",", ""));
    }

    private String code(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private static JsonNode find(JsonNode list, long id) {
        for (JsonNode n : list) if (n.path("id").asLong() == id) return n;
        return null;
    }
}
