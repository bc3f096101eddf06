// Backend replacement: stands in for the app's REST backend, which can't be had. This part answers
// the app's background services: 104 "vip" (extra ads for the lock screen), 122 (points taken back
// since the last ask), 125 (messages to show as notifications) and 127 (push tokens).
package backend;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Background {

    private final Backend backend;
    private final Set<String> vipIds = new HashSet<>();
    private final List<JsonNode> messages = new ArrayList<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();   // IMEI|SERIAL -> push token

    Background(Backend backend, JsonNode seed) {
        this.backend = backend;
        for (JsonNode ad : seed.path("vipAds")) vipIds.add(Backend.t(ad, "id"));
        for (JsonNode m : seed.path("messages")) {
            messages.add(m);
            if (m.has("page")) backend.files.page(Backend.t(m, "page"), Backend.t(m, "title"), Backend.t(m, "body"));
        }
    }

    /** The seed's ads of the daily pool, then the vip ads, which the pool leaves out. */
    static List<JsonNode> ads(JsonNode seed) {
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode ad : seed.path("ads")) all.add(ad);
        for (JsonNode ad : seed.path("vipAds")) all.add(ad);
        return all;
    }

    boolean isVip(JsonNode ad) {
        return vipIds.contains(Backend.t(ad, "id"));
    }

    // ---- operator side ----

    /** Takes points back from a user; the next 122 reports them. */
    void takeBack(String msisdn, long points) {
        synchronized (backend) {
            Backend.User u = backend.users.get(msisdn);
            u.score -= points;
            u.lost += points;
        }
    }

    List<String> pushTokens() {
        synchronized (backend) {
            return new ArrayList<>(tokens.values());
        }
    }

    // ---- requests (called from Backend.handle, which holds the lock) ----

    /** 104 "vip": the vip ads this user has not completed; the app merges them only when the first has a DL. */
    AndroidDataItems vip(Backend.User u) {
        AndroidDataItems r = Backend.ok("");
        r.DL = new ArrayList<>();
        for (String id : vipIds) {
            if (u.visited.contains(id)) continue;
            AndroidDataItems ad = backend.adRecord(backend.ads.get(id), u);
            ad.DL = backend.detail(u, id).DL;
            r.DL.add(ad);
        }
        return r;
    }

    /** 122: the points taken back since the last ask, as DS[0]; DS is empty when none were. */
    AndroidDataItems lost(Backend.User u) {
        AndroidDataItems r = Backend.ok("");
        r.DS = u.lost > 0 ? Backend.strings("" + u.lost) : new ArrayList<String>();
        u.lost = 0;
        return r;
    }

    /** 125: the seed messages not yet handed to this user, each once. */
    AndroidDataItems messages(Backend.User u) {
        AndroidDataItems r = Backend.ok("");
        r.DL = new ArrayList<>();
        for (; u.messagesSent < messages.size(); u.messagesSent++) {
            JsonNode m = messages.get(u.messagesSent);
            String kind = Backend.t(m, "kind");
            AndroidDataItems x = new AndroidDataItems();
            x.DS = Backend.strings(kind, Backend.t(m, "title"), Backend.t(m, "message"));
            if (kind.equals("text") && m.has("full")) x.DS.add(Backend.t(m, "full"));
            if (kind.equals("advtext")) x.DS.add(backend.url(Backend.t(m, "page")));
            if (kind.equals("adv")) {
                JsonNode ad = backend.ads.get(Backend.t(m, "ad"));
                x.DS.add(Backend.t(ad, "id"));
                x.DS.add(backend.url(ad.path("images").path(0).asText()));
            }
            r.DL.add(x);
        }
        return r;
    }

    /** 127: the device's push token, kept per device (IMEI|SERIAL) as it may come before registration. */
    AndroidDataItems token(List<String> who, String token) {
        if (token.isEmpty()) return Backend.fail("توکن خالی است.");
        tokens.put(Backend.arg(who, 2) + "|" + Backend.arg(who, 3), token);
        return Backend.ok("");
    }
}
