// Part of the replacement for the app's data server (stubs/server), written for this project:
// the server's state, loaded from stubs/server/data.json and kept in memory.
package com.galvivo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue of the data file (dramas, rooms, products, tasks, the config document) and the
 * state the calls build up: users and their tokens, favourites, plays, comments, danmu, tasks,
 * invites, balances, addresses, withdrawals, orders, feedback, uploads. Every method is
 * synchronized on the instance; {@link #reset()} drops the built-up state.
 */
public class State {

    public static final int INVITE_REWARD = 100;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final JsonObject data;
    final JsonObject config;
    final List<JsonObject> dramas = new ArrayList<>();
    final Map<Integer, JsonObject> dramaById = new HashMap<>();
    final List<JsonObject> rooms = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> tasks = new ArrayList<>();
    final JsonArray categories;      // top-level drama categories, each with its "children"
    final JsonArray roomCategories;
    final JsonObject app;

    private final SecureRandom random = new SecureRandom();
    private int nextId;
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    final List<Favorite> favorites = new ArrayList<>();
    final List<long[]> plays = new ArrayList<>();          // {userId, dramaId, time}
    final Map<Integer, Integer> roomCounts = new HashMap<>();
    final Map<Integer, Integer> online = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, List<Integer>> likes = new HashMap<>(); // userId -> liked comment ids
    final List<Danmu> danmu = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<String> captchas = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    public static class User {
        public int id;
        public String username, nickname, password, uniqueCode, email, phone, avatar = "", inviter = "";
        public long createTime;
        public double balance, point;
        /** Task key to the time it was last completed. */
        public final Map<String, Long> taskDone = new HashMap<>();

        public String inviteCode() {
            return "GV" + id;
        }
    }

    public static class Favorite {
        public int id, userId, dramaId;
        public long addTime;
    }

    public static class Comment {
        public int id, movieId, parentId, userId, up;
        public String movieKey, nickname, avatar, content;
        public long addTime;
    }

    public static class Danmu {
        public int id, movieId, userId;
        public String movieKey, content, attrs;
        public long time, addTime;
    }

    public static class Address {
        public int id, userId;
        public String name, type, number, mark;
    }

    public static class Withdrawal {
        public int id, userId, addressId, status;
        public double amount, money;
        public long createTime;
    }

    public static class Order {
        public String orderId;
        public int userId;
        public long productId, createTime;
        public double price;
        public boolean paid;
    }

    public static class Feedback {
        public int id, userId, status;
        public String title, content;
        public long createTime;
        public final List<Feedback> replies = new ArrayList<>();
    }

    private State(JsonObject data) {
        this.data = data;
        config = data.getAsJsonObject("config");
        app = data.has("app") ? data.getAsJsonObject("app") : new JsonObject();
        for (JsonElement e : array("dramas")) {
            dramas.add(e.getAsJsonObject());
            dramaById.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : array("rooms")) rooms.add(e.getAsJsonObject());
        for (JsonElement e : array("products")) products.add(e.getAsJsonObject());
        for (JsonElement e : array("tasks")) tasks.add(e.getAsJsonObject());
        categories = array("categories");
        roomCategories = array("roomCategories");
        reset();
    }

    private JsonArray array(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    /** Reads the data file. */
    public static State load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    /**
     * The data file: the system property galvivo.stub.data, else stubs/server/data.json in the
     * working directory or one of its parents.
     */
    public static File findDataFile() {
        String path = System.getProperty("galvivo.stub.data");
        if (path != null) {
            return new File(path);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + System.getProperty("user.dir"));
    }

    /** Forgets every user and everything built up since the start; keeps the catalogue. */
    public synchronized void reset() {
        nextId = 10000;
        users.clear();
        tokens.clear();
        favorites.clear();
        plays.clear();
        online.clear();
        likes.clear();
        addresses.clear();
        withdrawals.clear();
        orders.clear();
        feedback.clear();
        smsCodes.clear();
        captchas.clear();
        uploads.clear();
        roomCounts.clear();
        for (JsonObject room : rooms) {
            roomCounts.put(room.get("id").getAsInt(), room.has("count") ? room.get("count").getAsInt() : 0);
        }
        comments.clear();
        for (JsonElement e : array("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsInt();
            c.movieId = o.get("movieId").getAsInt();
            c.movieKey = o.get("movieKey").getAsString();
            c.nickname = o.get("userName").getAsString();
            c.avatar = "images/avatar/c" + c.id + ".png";
            c.content = o.get("content").getAsString();
            c.up = o.get("up").getAsInt();
            c.addTime = o.get("addTime").getAsLong();
            c.parentId = o.get("parentId").getAsInt();
            comments.add(c);
        }
        danmu.clear();
        for (JsonElement e : array("danmu")) {
            JsonObject o = e.getAsJsonObject();
            Danmu d = new Danmu();
            d.id = 900 + danmu.size();
            d.movieId = o.get("movieId").getAsInt();
            d.movieKey = o.get("movieKey").getAsString();
            d.time = o.get("danmuTime").getAsLong();
            d.content = o.get("danmuContent").getAsString();
            d.attrs = o.get("danmuAttrs").getAsString();
            danmu.add(d);
        }
    }

    synchronized int nextId() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static boolean isToday(Long time) {
        return time != null && Instant.ofEpochMilli(time).atZone(ZONE).toLocalDate().equals(LocalDate.now(ZONE));
    }

    synchronized String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---- users and tokens

    public synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized User find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            String v = field.equals("username") ? u.username : field.equals("email") ? u.email
                    : field.equals("phone") ? u.phone : field.equals("inviteCode") ? u.inviteCode() : u.uniqueCode;
            if (value.equalsIgnoreCase(v == null ? "" : v)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User createUser(String username, String nickname) {
        User u = new User();
        u.id = nextId();
        u.username = username != null ? username : "guest" + u.id;
        u.nickname = nickname != null ? nickname : "游客" + u.id;
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    /** A new token for the user; earlier tokens stay valid. */
    public synchronized String issueToken(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder("tk");
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    /** The level of chat and play quotas: 1 from 3 successful invites, 2 from 10. */
    public synchronized int level(User u) {
        int success = 0;
        for (User other : users.values()) {
            if (u.inviteCode().equals(other.inviter) && hasPlayed(other.id)) {
                success++;
            }
        }
        return success >= 10 ? 2 : success >= 3 ? 1 : 0;
    }

    synchronized boolean hasPlayed(int userId) {
        for (long[] p : plays) {
            if (p[0] == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a task done for the user; when it was not done yet (daily tasks: today), the task's
     * reward goes to the balance. Returns whether it was newly done.
     */
    public synchronized boolean completeTask(User u, String tkey) {
        JsonObject task = null;
        for (JsonObject t : tasks) {
            if (t.get("tkey").getAsString().equals(tkey)) {
                task = t;
            }
        }
        if (u == null || task == null || taskDone(u, task)) {
            return false;
        }
        u.taskDone.put(tkey, now());
        credit(u, task.get("reward").getAsInt());
        return true;
    }

    synchronized boolean taskDone(User u, JsonObject task) {
        Long time = u.taskDone.get(task.get("tkey").getAsString());
        return task.get("type").getAsInt() == 0 ? isToday(time) : time != null;
    }

    synchronized void credit(User u, double coins) {
        u.balance += coins;
        u.point += coins;
    }

    /** Records a play; an invited user's first play makes the invite successful and pays the inviter. */
    public synchronized void reportPlay(User u, int dramaId) {
        boolean first = u != null && !hasPlayed(u.id);
        plays.add(new long[]{u == null ? 0 : u.id, dramaId, now()});
        if (first && !u.inviter.isEmpty()) {
            User inviter = find("inviteCode", u.inviter);
            if (inviter != null) {
                credit(inviter, INVITE_REWARD);
            }
        }
    }

    /** Plays of the drama reported since the given time, plus the data file's count when since is 0. */
    public synchronized long hits(int dramaId, long since) {
        long n = since == 0 && dramaById.containsKey(dramaId) && dramaById.get(dramaId).has("hits")
                ? dramaById.get(dramaId).get("hits").getAsLong() : 0;
        for (long[] p : plays) {
            if (p[1] == dramaId && p[2] >= since) {
                n++;
            }
        }
        return n;
    }

    // ---- per-user records

    public synchronized Favorite favorite(User u, int dramaId) {
        for (Favorite f : favorites) {
            if (f.userId == u.id && f.dramaId == dramaId) {
                return f;
            }
        }
        return null;
    }

    public synchronized Comment addComment(User u, int movieId, String movieKey, String content, int parentId) {
        Comment c = new Comment();
        c.id = nextId();
        c.movieId = movieId;
        c.movieKey = movieKey;
        c.parentId = parentId;
        c.userId = u.id;
        c.nickname = u.nickname;
        c.avatar = u.avatar;
        c.content = content;
        c.addTime = now();
        comments.add(c);
        completeTask(u, "comment");
        return c;
    }

    /** Likes a comment once per user; returns whether the like is new. */
    public synchronized boolean likeComment(User u, int commentId) {
        List<Integer> mine = likes.computeIfAbsent(u.id, k -> new ArrayList<>());
        for (Comment c : comments) {
            if (c.id == commentId && !mine.contains(commentId)) {
                mine.add(commentId);
                c.up++;
                completeTask(u, "comment_like");
                return true;
            }
        }
        return false;
    }

    /** A feedback message of the user, answered at once by customer service. */
    public synchronized Feedback addFeedback(User u, String title, String content) {
        Feedback f = new Feedback();
        f.id = nextId();
        f.userId = u.id;
        f.title = title;
        f.content = content;
        f.createTime = now();
        Feedback reply = new Feedback();
        reply.id = nextId();
        reply.title = "回复：" + title;
        reply.content = "感谢反馈，我们已收到：" + content;
        reply.createTime = f.createTime;
        reply.status = 1;
        f.replies.add(reply);
        f.status = 1;
        feedback.add(f);
        completeTask(u, "feedback");
        return f;
    }

    public synchronized int replyCount(User u) {
        int n = 0;
        for (Feedback f : feedback) {
            if (f.userId == u.id) {
                n += f.replies.size();
            }
        }
        return n;
    }

    public synchronized JsonObject room(int id) {
        for (JsonObject r : rooms) {
            if (r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    public synchronized JsonObject product(long id) {
        for (JsonObject p : products) {
            if (p.get("id").getAsLong() == id) {
                return p;
            }
        }
        return null;
    }

    public synchronized void setOnline(int roomId, int count) {
        online.put(roomId, count);
    }

    public synchronized double exchangeRate() {
        JsonElement e = config.get("config.account.setting");
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonObject() && e.getAsJsonObject().has("exchangeRate")
                ? e.getAsJsonObject().get("exchangeRate").getAsDouble() : 100;
    }
}
