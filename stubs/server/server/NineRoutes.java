// Stand-in for the vendor server's API: every path that NineSDK's Retrofit interfaces (com.bralelio.net.*.I*Provider) declare.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import server.ServerData.Refuse;
import server.ServerData.User;

/**
 * Each handler answers from what the user posted and from data.json. The measure history is
 * computed from the posted records: days and hours of a type (summed, averaged or the newest, see
 * combine), sleep nights with their stage minutes by week and by pages of 30 nights. Paths
 * marked auth need the "token" header of a login; without a valid one StandInServer answers 401, which AuthInterceptor treats as an expired
 * token. Measure types as the app posts them: 8 water, 9 weight.
 */
final class NineRoutes {
    static final int WATER = 8;
    static final int WEIGHT = 9;
    static final int PAGE_SIZE = 20;

    /** One request as a handler sees it. */
    static final class Req {
        Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        byte[] raw = new byte[0];
        String contentType;
        String baseUrl;
        User user;

        String q(String key) {
            return query.get(key);
        }

        long qLong(String key, long def) {
            try {
                return Long.parseLong(query.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final ServerData data;
    final Map<String, Route> routes = new HashMap<>();

    NineRoutes(ServerData data) {
        this.data = data;
        user();
        dataAndHealth();
        sport();
        headsetAndContacts();
        watch();
        dials();
        weather();
        MusicRoutes.add(routes, data);
    }

    private void get(String path, boolean auth, Handler h) {
        routes.put("GET " + path, new Route(auth, h));
    }

    private void post(String path, boolean auth, Handler h) {
        routes.put("POST " + path, new Route(auth, h));
    }

    // ---------------------------------------------------------------- account (IUserProvider)
    private void user() {
        post("/api/user/login", false, r -> data.login(str(r.obj(), "account"), str(r.obj(), "password")));
        get("/api/user/getinfo", true, r -> r.user.info);
        post("/api/user/edit", true, r -> {
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) {
                if (!e.getValue().isJsonNull()) r.user.info.add(e.getKey(), e.getValue());
            }
            return "";
        });
        post("/api/user/logoff", true, r -> {
            // 注销申请：状态置 1，7 天后生效，返回生效日期
            r.user.info.addProperty("logoffstatus", 1);
            return ymd(System.currentTimeMillis() + 7 * 86400000L);
        });
        post("/api/feedback/add", true, r -> {
            JsonObject fb = r.obj().deepCopy();
            fb.addProperty("createtime", System.currentTimeMillis() / 1000);
            r.user.list("feedback").add(fb);
            // 反馈回复通知（notifytype 2）：回复内容由反馈内容得出
            JsonObject reply = new JsonObject();
            reply.addProperty("content", str(fb, "feedback"));
            reply.addProperty("reply", "Received: " + str(fb, "feedback"));
            JsonObject notice = new JsonObject();
            notice.addProperty("notifyid", 1000 + r.user.list("feedback").size());
            notice.addProperty("notifytype", 2);
            notice.addProperty("notifydate", ymd(System.currentTimeMillis()));
            notice.addProperty("notify", reply.toString());
            r.user.list("notices").add(notice);
            return "";
        });
        post("/api/notice/get", true, r -> {
            String customerno = str(r.obj(), "customerno");
            JsonArray rows = new JsonArray();
            for (JsonElement n : data.array("notices")) {
                String c = str(n.getAsJsonObject(), "customerno");
                if (c == null || c.equals(customerno)) rows.add(n);
            }
            rows.addAll(r.user.list("notices"));
            return page(rows, (int) num(r.obj(), "page", 1), (int) num(r.obj(), "pagesize", PAGE_SIZE), "rows");
        });
        get("/api/app/getversion", false, r -> {
            JsonObject fallback = null;
            for (JsonElement e : data.array("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                String appid = str(v, "appid");
                String channel = str(v, "channel");
                if (appid == null && channel == null) fallback = v;
                else if ((appid == null || appid.equals(r.q("appid"))) && (channel == null || channel.equals(r.q("channel"))))
                    return urls(v, r.baseUrl);
            }
            if (fallback == null) throw new Refuse("no version for appid " + r.q("appid"));
            return urls(fallback, r.baseUrl);
        });
        post("/img/upload", true, r -> {
            JsonObject pic = new JsonObject();
            pic.addProperty("picurl", r.baseUrl + upload(r));
            return pic;
        });
    }

    // ------------------------------------------- home, measure history (IDataProvider, IHealthProvider)
    private void dataAndHealth() {
        get("/api/home/get", true, r -> {
            long today = dayStart(System.currentTimeMillis());
            JsonArray train = filter(r.user.list("sport"), o -> dayStart(ms(num(o, "starttimestamp", 0))) == today);
            // Today's totals from the watch's synced records (steps, calories, distance, stand,
            // active time); the workouts of the day are listed below them.
            JsonObject todays = new JsonObject();
            todays.addProperty("totalsteps", (long) sum(onDay(measures(r.user, 0), "measuredate", today), "measurevalue"));
            todays.addProperty("totalconsume", sum(onDay(measures(r.user, 2), "measuredate", today), "measurevalue"));
            todays.addProperty("totaldistance", sum(onDay(measures(r.user, 1), "measuredate", today), "measurevalue"));
            todays.addProperty("totalstandtimes", (long) sum(onDay(measures(r.user, 3), "measuredate", today), "measurevalue"));
            todays.addProperty("totaltimes", (long) sum(onDay(measures(r.user, 4), "measuredate", today), "measurevalue"));
            JsonObject trainData = new JsonObject();
            trainData.add("list", train);
            JsonObject home = new JsonObject();
            home.add("homeViewTodays", todays);
            home.add("trainData", trainData);
            return home;
        });
        post("/api/measure3/add", true, r -> {
            JsonObject p = r.obj();
            JsonArray measures = r.user.list("measure");
            for (JsonElement e : arr(p, "list")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("measuretype", (long) num(p, "measuretype", 0));
                v.addProperty("unit", (long) num(p, "unit", 0));
                v.addProperty("mac", str(p, "mac"));
                // A record synced again (same type and time) replaces the one kept.
                for (int i = measures.size() - 1; i >= 0; i--) {
                    JsonObject o = measures.get(i).getAsJsonObject();
                    if (num(o, "measuretype", -1) == num(v, "measuretype", -2) && num(o, "measuredate", -1) == num(v, "measuredate", -2)) {
                        measures.remove(i);
                    }
                }
                measures.add(v);
            }
            return "";
        });
        get("/api/measure3/getdays", true, r -> {
            long type = r.qLong("measuretype", -1);
            JsonArray days = new JsonArray();
            Map<Long, List<Double>> byDay = group(measures(r.user, type), t -> dayStart(t));
            List<Long> keys = new ArrayList<>(byDay.keySet());
            keys.sort((a, b) -> Long.compare(b, a));
            for (long day : keys) {
                JsonObject d = new JsonObject();
                d.addProperty("days", String.valueOf(day / 1000));
                d.addProperty("wk", cal(day).get(Calendar.DAY_OF_WEEK));
                d.addProperty("count", combine(type, byDay.get(day)));
                d.addProperty("type", type);
                d.add("hourItems", new JsonArray());
                days.add(d);
            }
            return page(days, (int) r.qLong("page", 1), PAGE_SIZE, "rows").get("rows");
        });
        get("/api/measure3/gethours", true, r -> {
            long type = r.qLong("measuretype", -1);
            long day = dayStart(ms(r.qLong("effdate", 0)));
            Map<Long, List<Double>> byHour = group(onDay(measures(r.user, type), "measuredate", day),
                    t -> cal(t).get(Calendar.HOUR_OF_DAY));
            JsonArray hours = new JsonArray();
            for (long hour = 0; hour < 24; hour++) {
                if (!byHour.containsKey(hour)) continue;
                JsonObject h = new JsonObject();
                h.addProperty("hour", String.format(Locale.US, "%02d", hour));
                h.addProperty("value", combine(type, byHour.get(hour)));
                hours.add(h);
            }
            return hours;
        });
        get("/api/measure3/getWeightDay", true, r -> onDay(measures(r.user, WEIGHT), "measuredate", dayStart(ms(r.qLong("efdate", 0)))));
        get("/api/measure3/getWeightMonth", true, r -> withList(inMonth(measures(r.user, WEIGHT), r)));
        get("/api/measure3/getwaterdtl", true, r -> {
            JsonObject day = withList(onDay(measures(r.user, WATER), "measuredate", dayStart(ms(r.qLong("efdate", 0)))));
            day.addProperty("total", sum(day.getAsJsonArray("list"), "measurevalue"));
            return day;
        });
        get("/api/measure3/getwatermonth", true, r -> inMonth(measures(r.user, WATER), r));
        get("/api/measure3/getLastWeight", true, r -> {
            JsonArray w = newestFirst(measures(r.user, WEIGHT), "measuredate");
            return w.size() == 0 ? null : w.get(0);
        });
        get("/api/measure3/getWeightReport", true, r -> {
            JsonArray list = new JsonArray();
            JsonObject report = new JsonObject();
            double prev = Double.NaN, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
            JsonArray weights = newestFirst(measures(r.user, WEIGHT), "measuredate");
            for (int i = weights.size() - 1; i >= 0; i--) {
                JsonObject v = weights.get(i).getAsJsonObject();
                double value = num(v, "measurevalue", 0);
                long date = (long) num(v, "measuredate", 0);
                JsonObject item = new JsonObject();
                item.addProperty("measuredate", date);
                item.addProperty("measurevalue", value);
                item.addProperty("diff", Double.isNaN(prev) ? 0 : value - prev);
                list.add(item);
                prev = value;
                if (value > max) { max = value; report.addProperty("maxdate", date); }
                if (value < min) { min = value; report.addProperty("mindate", date); }
            }
            report.addProperty("max", list.size() == 0 ? 0 : max);
            report.addProperty("min", list.size() == 0 ? 0 : min);
            report.add("list", list);
            return report;
        });
        post("/api/sleep/add", true, r -> {
            for (JsonElement e : arr(r.obj(), "list")) putBy(r.user.list("sleep"), e.getAsJsonObject(), "starttime");
            return "";
        });
        get("/api/sleep/daily", true, r -> {
            long day = dayStart(ms(r.qLong("cudate", 0)));
            JsonArray nights = filter(r.user.list("sleep"), o -> dayStart(ms(num(o, "endtime", 0))) == day
                    || dayStart(ms(num(o, "starttime", 0))) == day);
            if (nights.size() == 0) return null;
            JsonObject night = nights.get(nights.size() - 1).getAsJsonObject();
            JsonObject d = new JsonObject();
            d.add("starttime", night.get("starttime"));
            d.add("endtime", night.get("endtime"));
            d.add("segs", arr(night, "list"));
            d.add("lightsleeps", new JsonArray());
            return d;
        });
        get("/api/sleep/weekly", true, r -> {
            JsonArray datas = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (JsonElement e : newestFirst(r.user.list("sleep"), "starttime")) {
                JsonObject n = e.getAsJsonObject(), d = new JsonObject();
                long end = ms(num(n, "endtime", 0));
                int[] stages = stageMinutes(n);
                d.add("starttime", n.get("starttime"));
                d.add("endtime", n.get("endtime"));
                d.addProperty("wk", cal(end).get(Calendar.DAY_OF_WEEK));
                d.addProperty("days", day.format(new Date(dayStart(end))));
                d.addProperty("total", hhmm(stages[0] + stages[1] + stages[2]));
                d.addProperty("deepsleep", hhmm(stages[0]));
                d.addProperty("lightsleep", hhmm(stages[1]));
                d.addProperty("rem", hhmm(stages[2]));
                d.addProperty("sober", hhmm(stages[3]));
                datas.add(d);
            }
            return page(datas, (int) r.qLong("page", 1), 7, "datas");
        });
        // getMonthSleep (SleepMonthData) and getSleepMonthDatas (SleepMonth) read the same answer:
        // a page of 30 nights, newest first, with their spans and minutes.
        get("/api/sleep/month", true, r -> {
            JsonArray nights = page(newestFirst(r.user.list("sleep"), "starttime"), (int) r.qLong("page", 1), 30, "rows").getAsJsonArray("rows");
            JsonArray days = new JsonArray(), datas = new JsonArray();
            int asleep = 0, light = 0;
            for (JsonElement e : nights) {
                JsonObject n = e.getAsJsonObject();
                days.add(String.valueOf(dayStart(ms(num(n, "endtime", 0))) / 1000));
                JsonArray span = new JsonArray();
                span.add(n.get("starttime"));
                span.add(n.get("endtime"));
                datas.add(span);
                int[] stages = stageMinutes(n);
                asleep += stages[0] + stages[1] + stages[2];
                light += stages[1];
            }
            JsonObject month = new JsonObject();
            if (nights.size() > 0) {
                month.add("start", nights.get(nights.size() - 1).getAsJsonObject().get("starttime"));
                month.add("end", nights.get(0).getAsJsonObject().get("endtime"));
            }
            month.add("days", days);
            month.add("datas", datas);
            month.addProperty("total", asleep);
            month.addProperty("avg", nights.size() == 0 ? 0 : asleep / nights.size());
            month.addProperty("avglight", nights.size() == 0 ? 0 : light / nights.size());
            return month;
        });
        get("/api/sleep/effdate", true, r -> {
            JsonArray dates = new JsonArray();
            for (JsonElement e : r.user.list("sleep")) dates.add(e.getAsJsonObject().get("starttime"));
            return dates;
        });
    }

    // ---------------------------------------------------------------- workouts (IHealthProvider)
    private void sport() {
        post("/api/train2/add", true, r -> {
            for (JsonElement e : arr(r.obj(), "list")) putBy(r.user.list("sport"), marked(e.getAsJsonObject()), "starttimestamp");
            return "";
        });
        post("/api/train2/uplocation", true, r -> {
            JsonObject rec = workout(r.user, str(r.obj(), "starttimestamp"));
            if (rec == null) {
                rec = new JsonObject();
                rec.add("starttimestamp", r.obj().get("starttimestamp"));
                r.user.list("sport").add(rec);
            }
            for (String key : new String[]{"localtions", "hearts", "paces", "strokeRates", "swolfs"}) {
                if (r.obj().has(key) && !r.obj().get(key).isJsonNull()) rec.add(key, r.obj().get(key));
            }
            marked(rec);
            return "";
        });
        get("/api/train2/get3", true, r -> {
            long start = r.qLong("starttimestamp", Long.MIN_VALUE), end = r.qLong("endtimestamp", Long.MAX_VALUE);
            JsonArray found = filter(r.user.list("sport"), o -> {
                long t = (long) num(o, "starttimestamp", 0);
                return t >= start && t <= end
                        && (r.q("traintype") == null || r.q("traintype").equals(String.valueOf((long) num(o, "traintype", -1))))
                        && (r.q("subclass") == null || r.q("subclass").equals(String.valueOf((long) num(o, "subclass", -1))));
            });
            JsonObject total = new JsonObject();
            total.addProperty("totalCount", found.size());
            total.addProperty("totalCalorie", sum(found, "calorie"));
            total.addProperty("totalDistance", sum(found, "distance"));
            total.addProperty("totalDuration", (long) sum(found, "traindurartion"));
            // the asked page of the records, newest first, grouped by their day
            JsonObject groups = new JsonObject();
            for (JsonElement e : page(newestFirst(found, "starttimestamp"), (int) r.qLong("page", 1), (int) r.qLong("pagesize", PAGE_SIZE), "rows").getAsJsonArray("rows")) {
                String day = ymd(ms(num(e.getAsJsonObject(), "starttimestamp", 0)));
                if (!groups.has(day)) groups.add(day, withList(new JsonArray()));
                groups.getAsJsonObject(day).getAsJsonArray("list").add(e);
            }
            JsonArray list = new JsonArray();
            for (String day : groups.keySet()) {
                groups.getAsJsonObject(day).addProperty("cdate", day);
                list.add(groups.get(day));
            }
            total.add("list", list);
            return total;
        });
        get("/api/train2/getUserTrainTypes", true, r -> {
            JsonArray types = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement e : r.user.list("sport")) {
                JsonObject o = e.getAsJsonObject(), t = new JsonObject();
                if (!seen.add(num(o, "traintype", -1) + "/" + num(o, "subclass", -1))) continue;
                t.add("traintype", o.get("traintype"));
                t.add("subclass", o.get("subclass"));
                types.add(t);
            }
            return types;
        });
        get("/api/train2/getHearts", true, r -> sets(workoutList(r, "hearts"), "heartvalue"));
        get("/api/train2/getSwolfs", true, r -> sets(workoutList(r, "swolfs"), "swolf"));
        get("/api/train2/getPaces", true, r -> workoutList(r, "paces"));
        get("/api/train2/getStrokeRate", true, r -> workoutList(r, "strokeRates"));
        get("/api/train2/getLocations", true, r -> workoutList(r, "localtions"));
    }

    /** A workout with a non-empty track is marked haslocations 1: the result page then asks for its track. */
    private static JsonObject marked(JsonObject rec) {
        if (arr(rec, "localtions").size() > 0) rec.addProperty("haslocations", 1);
        return rec;
    }

    private JsonObject workout(User user, String starttimestamp) {
        for (JsonElement e : user.list("sport")) {
            if (String.valueOf((long) num(e.getAsJsonObject(), "starttimestamp", -1)).equals(starttimestamp)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray workoutList(Req r, String key) {
        JsonObject rec = workout(r.user, r.q("starttimestamp"));
        if (rec == null) throw new Refuse("no record at " + r.q("starttimestamp"));
        return arr(rec, key);
    }

    /** RecordSetModel: the list with the average, maximum and minimum of one of its values. */
    private static JsonObject sets(JsonArray list, String key) {
        JsonObject m = new JsonObject();
        int max = 0, min = 0;
        for (int i = 0; i < list.size(); i++) {
            int v = (int) num(list.get(i).getAsJsonObject(), key, 0);
            max = i == 0 ? v : Math.max(max, v);
            min = i == 0 ? v : Math.min(min, v);
        }
        m.addProperty("avgvalue", list.size() == 0 ? 0 : (int) Math.round(sum(list, key) / list.size()));
        m.addProperty("maxvalue", max);
        m.addProperty("minvalue", min);
        m.add("list", list);
        return m;
    }

    // ------------------------------------------------ earbuds, contacts (IHeadsetProvider, IContactsProvider)
    private void headsetAndContacts() {
        post("/api/headset/add", true, r -> {
            // a new session gets its id here; a known one (a continued AI chat) gets the new messages
            JsonObject s = r.obj();
            if (str(s, "sessionid") == null) s.addProperty("sessionid", "s" + data.nextId());
            for (JsonElement e : r.user.list("headset")) {
                if (str(s, "sessionid").equals(str(e.getAsJsonObject(), "sessionid"))) {
                    arr(e.getAsJsonObject(), "list").addAll(arr(s, "list"));
                    return str(s, "sessionid");
                }
            }
            r.user.list("headset").add(s);
            return str(s, "sessionid");
        });
        get("/api/headset/get", true, r -> {
            Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
            for (JsonElement e : newestFirst(r.user.list("headset"), "starttime")) {
                JsonObject s = e.getAsJsonObject();
                if (r.q("infotype") != null && num(s, "infotype", 0) != r.qLong("infotype", 0)) continue;
                String cdate = ymd(ms(num(s, "starttime", 0)));
                JsonObject g = groups.computeIfAbsent(cdate, k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("cdate", k);
                    n.add("list", new JsonArray());
                    return n;
                });
                JsonObject info = new JsonObject();
                for (String k : new String[]{"sessionid", "starttime", "endtime", "location", "geoinfo"}) info.add(k, s.get(k));
                for (JsonElement m : arr(s, "list")) {
                    if (num(m.getAsJsonObject(), "contenttype", 0) % 2 == 0) { // 2 translation, 4 question
                        info.add("content", m.getAsJsonObject().get("content"));
                        break;
                    }
                }
                g.getAsJsonArray("list").add(info);
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return out;
        });
        get("/api/headset/getdetail", true, r -> {
            JsonArray details = new JsonArray();
            for (JsonElement e : r.user.list("headset")) {
                JsonObject s = e.getAsJsonObject();
                if (!String.valueOf(r.q("sessionid")).equals(str(s, "sessionid"))) continue;
                for (JsonElement m : arr(s, "list")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("createdate", ymd(ms(num(s, "starttime", 0))));
                    for (String k : new String[]{"sessionid", "starttime", "endtime", "location", "geoinfo", "infotype"}) d.add(k, s.get(k));
                    d.add("contenttype", m.getAsJsonObject().get("contenttype"));
                    d.add("content", m.getAsJsonObject().get("content"));
                    details.add(d);
                }
            }
            return details;
        });
        // The earbuds' licence gate: a licence server's stand-in always refuses.
        get("/api/headset/isenable", false, r -> {
            throw new Refuse("device " + r.q("uuid") + " is not enabled");
        });
        get("/api/contacts/get", true, r -> r.user.list("contacts"));
        post("/api/contacts/add", true, r -> {
            JsonArray saved = r.user.list("contacts");
            saved.asList().clear();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (num(c, "id", 0) == 0) c.addProperty("id", data.nextId());
                saved.add(c);
            }
            return saved;
        });
    }

    // --------------------------------------------------- watch binding, AI, firmware (IWearNetProvider)
    private void watch() {
        post("/api/device/binddevice", true, r -> {
            String mac = str(r.obj(), "mac");
            if (mac == null || mac.isEmpty()) throw new Refuse("mac is empty");
            if (data.ownerOf(mac, r.user) != null) throw new Refuse("device is bound to another account");
            for (JsonElement d : r.user.list("devices")) d.getAsJsonObject().addProperty("isdefault", 0);
            JsonObject device = r.obj().deepCopy();
            device.addProperty("isdefault", 1);
            putBy(r.user.list("devices"), device, "mac");
            return "";
        });
        // isbind false stops the app before binding: the watch is bound to another account.
        get("/api/device/isbind", true, r -> {
            JsonObject b = new JsonObject();
            b.addProperty("isbind", data.ownerOf(r.q("mac"), r.user) == null);
            return b;
        });
        get("/api/device/changedevice", true, r -> {
            JsonObject chosen = device(r);
            if (chosen == null) throw new Refuse("device is not bound");
            for (JsonElement d : r.user.list("devices")) d.getAsJsonObject().addProperty("isdefault", d == chosen ? 1 : 0);
            return "";
        });
        get("/api/device/unbinddevice", true, r -> {
            JsonObject d = device(r);
            if (d == null) throw new Refuse("device is not bound");
            r.user.list("devices").remove(d);
            return null;
        });
        get("/api/device/getDevices", true, r -> r.user.list("devices"));
        post("/api/device/addsec", true, r -> {
            r.user.list("aisec").asList().clear();
            r.user.list("aisec").add(r.obj());
            return null;
        });
        post("/api/device/getsec", true, r -> r.user.list("aisec").size() == 0 ? null : r.user.list("aisec").get(0));
        post("/aimsg/add", true, r -> {
            JsonObject msg = r.obj().deepCopy();
            msg.addProperty("id", data.nextId());
            r.user.list("aimsg").add(msg);
            return null;
        });
        get("/aimsg/get", true, r -> filter(r.user.list("aimsg"), o -> num(o, "aitype", 0) == r.qLong("aitype", 0)
                && num(o, "msgtype", 0) == r.qLong("msgtype", 0)));
        get("/ota/get", false, r -> firmware(r, "devicetype"));
        get("/ota/getV1", false, r -> firmware(r, "upgradtype"));
        // Also the earbuds' getFirmware (HeadsetOtaFirmware: version, downurl).
        get("/ota/getV2", false, r -> firmware(r, "upgradtype"));
    }

    private JsonObject device(Req r) {
        for (JsonElement d : r.user.list("devices")) {
            if (String.valueOf(r.q("mac")).equalsIgnoreCase(str(d.getAsJsonObject(), "mac"))) return d.getAsJsonObject();
        }
        return null;
    }

    /** The firmware entry of data.json for the asked customerno (and kind, when both name one); null: none. */
    private JsonObject firmware(Req r, String kind) {
        for (JsonElement e : data.array("firmware")) {
            JsonObject f = e.getAsJsonObject();
            if (!String.valueOf(r.q("customerno")).equals(str(f, "customerno"))) continue;
            if (r.q(kind) != null && f.has(kind) && !r.q(kind).equals(str(f, kind))) continue;
            return urls(f, r.baseUrl);
        }
        return null;
    }

    // ------------------------------------------------------ dial market, custom dials (IWearNetProvider)
    private void dials() {
        get("/api/watchbanner/get", false, r -> urls(data.array("banners"), r.baseUrl));
        get("/api/watchmarket/getWatchlist", false, r -> {
            JsonObject market = new JsonObject();
            market.add("tlist", urls(data.array("market"), r.baseUrl));
            return market;
        });
        get("/api/watchmarket/getmarketsbylabel", false, r -> {
            for (JsonElement l : data.array("market")) {
                if (num(l.getAsJsonObject(), "labelid", -1) == r.qLong("labelid", -2)) {
                    return page(urls(arr(l.getAsJsonObject(), "list"), r.baseUrl), (int) r.qLong("page", 1), (int) r.qLong("rows", PAGE_SIZE), "rows");
                }
            }
            throw new Refuse("no label " + r.q("labelid"));
        });
        get("/api/watchmarket/getWatchById", false, r -> urls(marketDial("marketid", r.qLong("marketid", -1)), r.baseUrl));
        get("/api/watchmarket/getpicByWatchid", false, r -> urls(marketDial("watchid", r.qLong("watchid", -1)).get("picurl"), r.baseUrl));
        get("/api/watchmarket/getinstalls", true, r -> r.user.list("installs"));
        get("/api/watchmarket/InstallWatch", true, r -> {
            JsonObject dial = marketDial("marketid", r.qLong("marketid", -1));
            JsonObject installed = new JsonObject();
            for (String k : new String[]{"marketid", "watchid", "watchname", "watchnameen", "picurl"}) installed.add(k, dial.get(k));
            putBy(r.user.list("installs"), urls(installed, r.baseUrl), "marketid");
            return "";
        });
        get("/api/watchmarket/delWatchid", true, r -> {
            r.user.list("installs").asList().removeIf(e -> num(e.getAsJsonObject(), "marketid", -1) == r.qLong("marketid", -2));
            return "";
        });
        get("/api/watchmarket/getinstallsbyWatchid", true, r -> {
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(String.valueOf(r.q("watchids")).split(",")));
            Predicate<JsonObject> asked = o -> ids.contains(String.valueOf((long) num(o, "watchid", -1)));
            JsonObject all = new JsonObject();
            all.add("customWatch", filter(r.user.list("custom"), asked));
            // the market faces the watch holds (installed from the market), then the user's own records
            JsonArray markets = new JsonArray();
            for (JsonElement l : data.array("market")) markets.addAll(filter(arr(l.getAsJsonObject(), "list"), asked));
            markets.addAll(filter(r.user.list("installs"), asked));
            all.add("markets", urls(markets, r.baseUrl));
            return all;
        });
        post("/api/custom/add", true, r -> {
            JsonObject dial = r.obj().deepCopy();
            dial.addProperty("customid", data.nextId());
            // a new custom face gets its id on the watch here (the app installs it under that id)
            if (num(dial, "watchid", 0) == 0) dial.addProperty("watchid", data.nextId());
            r.user.list("custom").add(dial);
            return dial;
        });
        post("/api/custom/mid", true, r -> {
            JsonObject dial = custom(r.user, num(r.obj(), "customid", -1));
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) dial.add(e.getKey(), e.getValue());
            return "";
        });
        get("/api/custom/get", true, r -> r.user.list("custom"));
        get("/api/custom/del", true, r -> {
            r.user.list("custom").remove(custom(r.user, r.qLong("customid", -1)));
            return "";
        });
        get("/api/custom/upselected", true, r -> {
            for (JsonElement e : r.user.list("custom")) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("selected", num(o, "watchid", -1) == r.qLong("watchid", -2) ? 1 : 0);
            }
            return "";
        });
        get("/api/custom/getlocalpage", false, r -> {
            JsonArray pages = new JsonArray();
            for (JsonElement e : data.array("localpages")) {
                JsonObject p = e.getAsJsonObject();
                if (matches(p, "eltype", r.q("eltype")) && matches(p, "fontColor", r.q("fontColor")) && matches(p, "watchstyle", r.q("watchstyle")))
                    pages.addAll(urls(arr(p, "urls"), r.baseUrl));
            }
            return pages;
        });
        // lzmaFile: the picture packed (LZMA, .lzma format) for the watch; the app downloads it and
        // sends it on as the face's file.
        Handler custImage = r -> {
            Multipart part = Multipart.first(r.raw, r.contentType);
            if (part == null) throw new Refuse("no file");
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            try (org.tukaani.xz.LZMAOutputStream out = new org.tukaani.xz.LZMAOutputStream(packed, new org.tukaani.xz.LZMA2Options(), part.bytes.length)) {
                out.write(part.bytes);
            }
            JsonObject img = new JsonObject();
            img.addProperty("picurl", r.baseUrl + data.putUpload(part.filename, part.type, part.bytes));
            img.addProperty("lzmaFile", r.baseUrl + data.putUpload(part.filename.replaceAll("\\.\\w+$", "") + ".lzma", "application/octet-stream", packed.toByteArray()));
            return img;
        };
        post("/img/uploadcustwatch", true, custImage);
        post("/img/uploadcustwatch230", true, custImage);
        post("/watch/list", false, r -> {
            JsonArray dials = new JsonArray();
            for (JsonElement e : data.array("myDials")) {
                JsonObject d = e.getAsJsonObject();
                if (matches(d, "customerno", str(r.obj(), "customerno")) && matches(d, "devicetype", str(r.obj(), "devicetype"))) {
                    JsonObject m = new JsonObject();
                    m.add("watchid", d.get("watchid"));
                    m.add("dial_img", urls(d, r.baseUrl).get("dial_img"));
                    dials.add(m);
                }
            }
            return dials;
        });
    }

    private JsonObject marketDial(String key, long value) {
        for (JsonElement l : data.array("market")) {
            for (JsonElement d : arr(l.getAsJsonObject(), "list")) {
                if (num(d.getAsJsonObject(), key, -1) == value) return d.getAsJsonObject();
            }
        }
        throw new Refuse("no dial with " + key + " " + value);
    }

    private static JsonObject custom(User user, double customid) {
        for (JsonElement e : user.list("custom")) {
            if (num(e.getAsJsonObject(), "customid", -1) == customid) return e.getAsJsonObject();
        }
        throw new Refuse("no custom dial " + (long) customid);
    }

    // ------------------------------------------------------------------- weather (IWeatherProvider)
    private void weather() {
        // The app sends the longitude as "location" and the latitude as "unit".
        get("/api/weather/get", false, r -> {
            JsonObject city = nearestCity(r.q("location"), r.q("unit"));
            JsonObject w = new JsonObject();
            JsonObject cityModel = new JsonObject();
            cityModel.add("city", city.get("city"));
            cityModel.add("area", city.get("area"));
            w.add("cityModel", cityModel);
            for (String k : new String[]{"now", "nowSub"}) w.add(k, city.get(k));
            // The forecast rows of data.json are dated from today on.
            JsonArray daily = arr(city, "daily").deepCopy();
            for (int i = 0; i < daily.size(); i++) {
                daily.get(i).getAsJsonObject().addProperty("fxDate", ymd(System.currentTimeMillis() + i * 86_400_000L));
            }
            w.add("daily", daily);
            return w;
        });
        get("/api/weather/getsub", false, r -> {
            String[] lonLat = String.valueOf(r.q("location")).split(",");
            return arr(nearestCity(lonLat[0], lonLat.length > 1 ? lonLat[1] : null), "indices");
        });
    }

    private JsonObject nearestCity(String lon, String lat) {
        double x, y;
        try {
            x = Double.parseDouble(lon);
            y = Double.parseDouble(lat);
        } catch (RuntimeException e) {
            throw new Refuse("bad location " + lon + "," + lat);
        }
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : data.array("weather")) {
            JsonObject c = e.getAsJsonObject();
            double d = Math.pow(num(c, "lon", 0) - x, 2) + Math.pow(num(c, "lat", 0) - y, 2);
            if (d < bestD) { bestD = d; best = c; }
        }
        if (best == null) throw new Refuse("no weather data");
        return best;
    }

    // ----------------------------------------------------------------------------------- helpers
    private String upload(Req r) {
        Multipart part = Multipart.first(r.raw, r.contentType);
        if (part == null) throw new Refuse("no file");
        return data.putUpload(part.filename, part.type, part.bytes);
    }

    /** The first file part of a multipart/form-data body. */
    static final class Multipart {
        String filename = "file";
        String type = "application/octet-stream";
        byte[] bytes;

        static Multipart first(byte[] body, String contentType) {
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) return null;
            byte[] delim = ("\r\n--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            int start = indexOf(body, java.util.Arrays.copyOfRange(delim, 2, delim.length), 0);
            int headEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(), start);
            int end = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (end < 0) return null;
            Multipart part = new Multipart();
            for (String line : new String(body, start, headEnd - start, java.nio.charset.StandardCharsets.UTF_8).split("\r\n")) {
                int f = line.indexOf("filename=\"");
                if (f >= 0) part.filename = line.substring(f + 10, line.indexOf('"', f + 10)).replaceAll("[^\\w.-]", "_");
                if (line.toLowerCase(Locale.US).startsWith("content-type:")) part.type = line.substring(13).trim();
            }
            part.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            return part;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key, double def) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsDouble();
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean matches(JsonObject o, String key, String asked) {
        return !o.has(key) || str(o, key).equals(asked);
    }

    /** Replaces the entry with the same key value, or adds one. */
    private static void putBy(JsonArray list, JsonObject item, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(str(list.get(i).getAsJsonObject(), key)).equals(str(item, key))) {
                list.set(i, item);
                return;
            }
        }
        list.add(item);
    }

    private static JsonArray filter(JsonArray list, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static double sum(JsonArray list, String key) {
        double s = 0;
        for (JsonElement e : list) s += Math.max(0, num(e.getAsJsonObject(), key, 0));
        return s;
    }

    private static JsonArray newestFirst(JsonArray list, String key) {
        List<JsonElement> sorted = new ArrayList<>(list.asList());
        sorted.sort((a, b) -> Double.compare(num(b.getAsJsonObject(), key, 0), num(a.getAsJsonObject(), key, 0)));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    private static JsonArray measures(User user, long type) {
        return filter(user.list("measure"), o -> num(o, "measuretype", -1) == type);
    }

    private static JsonArray onDay(JsonArray list, String key, long dayStartMs) {
        return filter(list, o -> dayStart(ms(num(o, key, 0))) == dayStartMs);
    }

    private static JsonArray inMonth(JsonArray list, Req r) {
        return filter(list, o -> {
            Calendar c = cal(ms(num(o, "measuredate", 0)));
            return c.get(Calendar.YEAR) == r.qLong("year", -1) && c.get(Calendar.MONTH) + 1 == r.qLong("month", -1);
        });
    }

    private static JsonObject withList(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** {page, totalpages, key: the rows of that page}; pages count from 1. */
    private static JsonObject page(JsonArray all, int page, int size, String key) {
        page = Math.max(page, 1);
        size = size <= 0 ? PAGE_SIZE : size;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("totalpages", (all.size() + size - 1) / size);
        o.add(key, rows);
        return o;
    }

    /** Measure values grouped by a key of their time (ms): the day start, the hour... */
    private static Map<Long, List<Double>> group(JsonArray list, java.util.function.LongUnaryOperator key) {
        Map<Long, List<Double>> groups = new HashMap<>();
        for (JsonElement e : newestFirst(list, "measuredate")) {
            JsonObject v = e.getAsJsonObject();
            long k = key.applyAsLong(ms(num(v, "measuredate", 0)));
            groups.computeIfAbsent(k, x -> new ArrayList<>()).add(num(v, "measurevalue", 0));
        }
        return groups;
    }

    /**
     * One value of several records of a measure type (records newest first): counted types (0
     * steps, 1 distance, 2 calories, 3 stand, 4 active time, 8 water) add up, 5 heart rate and
     * 6 blood oxygen average, 9 weight keeps the newest.
     */
    static double combine(long type, List<Double> values) {
        if (values == null || values.isEmpty()) return 0;
        if (type == WEIGHT) return values.get(0);
        double sum = 0;
        for (double v : values) sum += v;
        return type == 5 || type == 6 ? Math.round(sum / values.size() * 100) / 100d : sum;
    }

    /** A night's minutes by stage from its segments: deep (2), light (1), REM (12), awake (3). */
    static int[] stageMinutes(JsonObject night) {
        int[] minutes = new int[4];
        for (JsonElement e : arr(night, "list")) {
            JsonObject seg = e.getAsJsonObject();
            int status = (int) num(seg, "status", 0);
            int index = status == 2 ? 0 : status == 1 ? 1 : status == 12 ? 2 : status == 3 ? 3 : -1;
            if (index >= 0) minutes[index] += (int) num(seg, "diff", 0);
        }
        return minutes;
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The app sends seconds or milliseconds; both become milliseconds. */
    static long ms(double t) {
        return t < 100_000_000_000d ? (long) t * 1000 : (long) t;
    }

    private static Calendar cal(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    private static long dayStart(long ms) {
        Calendar c = cal(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String ymd(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    /** A copy in which every string beginning with "/files/" becomes a URL on this server. */
    @SuppressWarnings("unchecked")
    static <T extends JsonElement> T urls(T e, String baseUrl) {
        if (e == null) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return (T) new JsonPrimitive(baseUrl + e.getAsString().substring(1));
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(urls(x, baseUrl));
            return (T) a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), urls(x.getValue(), baseUrl));
            return (T) o;
        }
        return e;
    }
}
