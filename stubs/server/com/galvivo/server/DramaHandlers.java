// Part of the replacement for the app's data server (stubs/server), written for this project:
// drama categories, dramas (list, filter, search, detail, recommend), plays, comments and likes, favourites and danmu.
package com.galvivo.server;

import static com.galvivo.server.DataServer.env;
import static com.galvivo.server.DataServer.fail;
import static com.galvivo.server.DataServer.ok;
import static com.galvivo.server.DataServer.with;

import com.galvivo.server.DataServer.Call;
import com.galvivo.server.State.Comment;
import com.galvivo.server.State.Favorite;
import com.galvivo.server.State.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/** The drama calls of BirdApiService and the drama lists of the list screens. */
final class DramaHandlers {

    private static final long DAY = 86_400_000L;
    private static final String[] COPIED = {"id", "name", "type", "cateType1", "cateType2", "actor", "director", "area",
            "year", "intro", "brief", "tag", "remark", "stars", "starsCount", "updateTime", "vip", "season", "coverImage"};

    private DramaHandlers() {
    }

    static void register(DataServer server) {
        server.route("api/v3/category/list", c -> ok(c.state.categories));
        server.route("api/v3/drama/list", DramaHandlers::list);
        server.route("api/v3/drama/getShortVideo", DramaHandlers::list);
        server.route("api/v3/drama/recommend", DramaHandlers::recommend);
        server.route("api/v3/drama/detail", DramaHandlers::detail);
        server.route("api/v3/drama/reportPlay", DramaHandlers::reportPlay);
        server.route("api/comment/getCommentCount.do", DramaHandlers::commentCount);
        server.route("api/comment/getMovieCommentList.do", DramaHandlers::commentList);
        server.route("api/comment/addComment.do", DramaHandlers::addComment);
        server.route("api/comment/likeComment.do", DramaHandlers::likeComment);
        server.route("api/v3/favorites/add", DramaHandlers::addFavorite);
        server.route("api/v3/favorites/delete", DramaHandlers::deleteFavorites);
        server.route("api/v3/favorites/getFavorites", DramaHandlers::favorites);
        server.route("api/danmu/list", DramaHandlers::danmuList);
        server.route("api/danmu/send", DramaHandlers::danmuSend);
    }

    /** A DramaBean of the drama: with episodes and play sources unless brief. */
    static Map<String, Object> drama(State s, JsonObject d, User u, boolean brief) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : COPIED) {
            if (d.has(key)) m.put(key, d.get(key));
        }
        int id = d.get("id").getAsInt();
        m.put("hits", s.hits(id, 0));
        m.put("configDrama", Map.of("freeTime", d.has("freeTime") ? d.get("freeTime").getAsLong() : 0));
        if (!brief) {
            List<JsonObject> videos = new ArrayList<>(), downloads = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("dramaId", id);
                v.addProperty("season", 0);
                v.addProperty("titleOld", v.get("title").getAsString());
                videos.add(v);
                if (!v.get("path").getAsString().endsWith(".m3u8")) downloads.add(v);
            }
            m.put("videos", videos);
            m.put("downloads", downloads);
        }
        List<Object> favourite = new ArrayList<>(), liked = new ArrayList<>();
        if (u != null) {
            synchronized (s) {
                Favorite f = s.favorite(u, id);
                if (f != null) {
                    favourite.add(Map.of("id", f.id));
                    m.put("favoriteId", f.id);
                    m.put("favoriteAddTime", f.addTime);
                }
                for (Comment c : s.comments) {
                    if (c.movieId == id && s.likes.getOrDefault(u.id, List.of()).contains(c.id)) liked.add(c.id);
                }
            }
        }
        m.put("userFavorite", favourite);
        m.put("userLikes", liked);
        return m;
    }

    /** RespDrama: {code, message, data: {list, page, pagesize, total}}. */
    static Map<String, Object> page(Call c, List<JsonObject> all, boolean brief) {
        int page = Math.max(1, c.i("page", 1));
        int size = Math.max(1, Math.min(100, c.i("pagesize", c.i("size", c.i("pageSize", 20)))));
        User u = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(drama(c.state, all.get(i), u, brief));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("page", page);
        data.put("pagesize", size);
        data.put("total", all.size());
        return ok(data);
    }

    private static Object list(Call c) {
        State s = c.state;
        List<JsonObject> out = new ArrayList<>();
        String ids = c.p("vodIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject d = id.trim().matches("\\d+") ? s.dramaById.get(Integer.parseInt(id.trim())) : null;
                if (d != null && !out.contains(d)) out.add(d);
            }
        } else {
            out.addAll(s.dramas);
        }
        String type1 = c.p("typeId1"), type = c.p("typeId"), year = c.p("vodYear", "year"), area = c.p("vodArea", "area");
        String keys = c.p("searchKeys", "searchTag", "searchActor", "keyword");
        boolean pinyin = c.b("pingyinSearch");
        out.removeIf(d -> (type1 != null && !str(d, "cateType1").equals(type1))
                || (type != null && !str(d, "cateType2").equals(type) && !str(d, "cateType1").equals(type))
                || (year != null && !str(d, "year").equals(year))
                || (area != null && !str(d, "area").equals(area))
                || (c.b("vodLock") && !d.get("vip").getAsBoolean())
                || (keys != null && !matches(d, keys, pinyin)));
        String order = c.p("orderBy");
        if (c.b("randomEnable")) {
            Collections.shuffle(out);
        } else if (order != null) {
            long now = State.now();
            ToDoubleFunction<JsonObject> key;
            switch (order) {
                case "vod_hits": key = d -> s.hits(d.get("id").getAsInt(), 0); break;
                case "vod_hits_day": key = d -> s.hits(d.get("id").getAsInt(), now - DAY); break;
                case "vod_hits_week": key = d -> s.hits(d.get("id").getAsInt(), now - 7 * DAY); break;
                case "vod_hits_month": key = d -> s.hits(d.get("id").getAsInt(), now - 30 * DAY); break;
                case "vod_year": key = d -> d.get("year").getAsDouble(); break;
                case "vod_score": key = d -> d.get("stars").getAsDouble(); break;
                case "vod_time": key = d -> d.get("updateTime").getAsDouble(); break;
                default: key = d -> d.get("id").getAsDouble();
            }
            Comparator<JsonObject> cmp = Comparator.comparingDouble(key);
            // ties (e.g. no plays today) fall back to all-time hits, then id
            cmp = cmp.thenComparingDouble(d -> s.hits(d.get("id").getAsInt(), 0)).thenComparingInt(d -> d.get("id").getAsInt());
            out.sort("false".equals(c.p("desc")) ? cmp : cmp.reversed());
        }
        return page(c, out, c.b("brief"));
    }

    private static String str(JsonObject d, String key) {
        return d.has(key) ? d.get(key).getAsString() : "";
    }

    /** The search text in the name, actors, director, tags or area; with pinyin also full pinyin or initials. */
    private static boolean matches(JsonObject d, String keys, boolean pinyin) {
        String k = keys.toLowerCase(Locale.ROOT).replace(" ", "");
        for (String field : new String[]{"name", "actor", "director", "tag", "area"}) {
            if (str(d, field).toLowerCase(Locale.ROOT).replace(" ", "").contains(k)) return true;
        }
        if (pinyin && d.has("pinyin")) {
            String py = str(d, "pinyin");
            StringBuilder initials = new StringBuilder();
            for (String syllable : py.split(" ")) if (!syllable.isEmpty()) initials.append(syllable.charAt(0));
            return py.replace(" ", "").startsWith(k) || initials.toString().startsWith(k);
        }
        return false;
    }

    /** Dramas of the same top category, most shared tags first, then most played. */
    private static Object recommend(Call c) {
        JsonObject base = c.state.dramaById.get(c.need("id"));
        if (base == null) {
            return with(fail(404, "影片不存在"), "data", Map.of("list", List.of()));
        }
        List<String> tags = List.of(str(base, "tag").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : c.state.dramas) {
            if (d != base && str(d, "cateType1").equals(str(base, "cateType1"))) out.add(d);
        }
        Comparator<JsonObject> shared = Comparator.comparingLong(d -> List.of(str(d, "tag").split(",")).stream().filter(tags::contains).count());
        out.sort(shared.thenComparingLong(d -> c.state.hits(d.get("id").getAsInt(), 0)).reversed());
        return page(c, out, true);
    }

    private static Object detail(Call c) {
        JsonObject d = c.state.dramaById.get(c.need("id"));
        return d == null ? fail(404, "影片不存在") : ok(drama(c.state, d, c.user(), false));
    }

    private static Object reportPlay(Call c) {
        int id = c.need("movieId");
        if (!c.state.dramaById.containsKey(id)) {
            return fail(404, "影片不存在");
        }
        c.state.reportPlay(c.user(), id);
        return ok(String.valueOf(c.state.hits(id, 0)));
    }

    private static List<Comment> comments(Call c, Integer parent) {
        int movieId = c.need("movieId");
        String key = c.p("movieKey");
        List<Comment> out = new ArrayList<>();
        synchronized (c.state) {
            for (Comment m : c.state.comments) {
                if (m.movieId == movieId && (key == null || key.equals(m.movieKey)) && (parent == null || m.parentId == parent)) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    private static Object commentCount(Call c) {
        return ok(String.valueOf(comments(c, null).size()));
    }

    /** RespDramaComment: top-level comments, or the replies of commentId; hot, newest or oldest first. */
    private static Object commentList(Call c) {
        List<Comment> list = comments(c, c.i("commentId", 0));
        Comparator<Comment> cmp = "comment_up".equals(c.p("orderBy"))
                ? Comparator.<Comment>comparingInt(m -> m.up).thenComparingLong(m -> m.addTime)
                : Comparator.comparingLong(m -> m.addTime);
        list.sort("false".equals(c.p("desc")) ? cmp : cmp.reversed());
        int page = Math.max(1, c.i("page", 1)), size = Math.max(1, Math.min(100, c.i("pagesize", 20)));
        User u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (c.state) {
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                Comment m = list.get(i);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("commentId", m.id);
                o.put("movieId", m.movieId);
                o.put("movieKey", m.movieKey);
                o.put("parentId", m.parentId);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", m.userId);
                user.put("nickname", m.nickname);
                user.put("avatar", m.avatar);
                o.put("user", user);
                o.put("content", m.content);
                o.put("commentUp", m.up);
                o.put("addTime", m.addTime);
                o.put("replyCount", c.state.comments.stream().filter(r -> r.parentId == m.id).count());
                o.put("liked", u != null && c.state.likes.getOrDefault(u.id, List.of()).contains(m.id));
                out.add(o);
            }
        }
        return with(ok(out), "commentList", out);
    }

    private static Comment comment(State s, int id) {
        synchronized (s) {
            for (Comment m : s.comments) {
                if (m.id == id) return m;
            }
        }
        return null;
    }

    /** A comment of the user on a video; with replyId a reply, filed under the replied comment's top comment. */
    private static Object addComment(Call c) {
        User u = c.requireUser();
        int movieId = c.need("movieId");
        String content = c.p("content");
        if (!c.state.dramaById.containsKey(movieId)) {
            return fail(404, "影片不存在");
        }
        if (content == null || content.length() > 500) {
            return fail(400, "评论内容为1-500个字");
        }
        String key = c.p("movieKey");
        int parent = 0;
        if (c.i("replyId", 0) > 0) {
            Comment target = comment(c.state, c.i("replyId", 0));
            if (target == null || target.movieId != movieId) {
                return fail(404, "评论不存在");
            }
            parent = target.parentId != 0 ? target.parentId : target.id;
            key = target.movieKey;
        }
        Comment m = c.state.addComment(u, movieId, key == null ? "" : key, content, parent);
        return env(200, "评论成功", String.valueOf(m.id));
    }

    private static Object likeComment(Call c) {
        User u = c.requireUser();
        Comment m = comment(c.state, c.need("commentId"));
        if (m == null) {
            return fail(404, "评论不存在");
        }
        boolean fresh = c.state.likeComment(u, m.id);
        synchronized (c.state) {
            return env(200, fresh ? "点赞成功" : "已经赞过了", String.valueOf(m.up));
        }
    }

    private static Object addFavorite(Call c) {
        User u = c.requireUser();
        int id = c.need("movieId");
        if (!c.state.dramaById.containsKey(id)) {
            return fail(404, "影片不存在");
        }
        synchronized (c.state) {
            Favorite f = c.state.favorite(u, id);
            if (f != null) {
                return env(200, "已在收藏中", String.valueOf(f.id));
            }
            f = new Favorite();
            f.id = c.state.nextId();
            f.userId = u.id;
            f.dramaId = id;
            f.addTime = State.now();
            c.state.favorites.add(f);
            return env(200, "收藏成功", String.valueOf(f.id));
        }
    }

    private static Object deleteFavorites(Call c) {
        User u = c.requireUser();
        String ids = c.p("ids");
        if (ids == null) {
            return fail(400, "缺少参数：ids");
        }
        List<String> wanted = List.of(ids.replace(" ", "").split(","));
        int removed;
        synchronized (c.state) {
            int before = c.state.favorites.size();
            c.state.favorites.removeIf(f -> f.userId == u.id && wanted.contains(String.valueOf(f.id)));
            removed = before - c.state.favorites.size();
        }
        return removed == 0 ? fail(404, "收藏不存在") : env(200, "已取消收藏", String.valueOf(removed));
    }

    /** RespFavorites: the user's favourites, newest first. */
    private static Object favorites(Call c) {
        User u = c.requireUser();
        List<Favorite> mine = new ArrayList<>();
        synchronized (c.state) {
            for (Favorite f : c.state.favorites) if (f.userId == u.id) mine.add(f);
        }
        mine.sort(Comparator.comparingLong((Favorite f) -> f.addTime).thenComparingInt(f -> f.id).reversed());
        int page = Math.max(1, c.i("page", 1)), size = Math.max(1, Math.min(100, c.i("pagesize", 20)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Favorite f = mine.get(i);
            JsonObject d = c.state.dramaById.get(f.dramaId);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("favoriteId", f.id);
            o.put("addTime", f.addTime);
            for (String key : new String[]{"id", "name", "type", "actor", "area", "year", "stars", "starsCount"}) o.put(key, d.get(key));
            o.put("thumbnailPath", d.getAsJsonObject("coverImage").get("thumbnailPath"));
            out.add(o);
        }
        return ok(out);
    }

    private static Object danmuList(Call c) {
        int movieId = c.need("movieId");
        String key = c.p("movieKey");
        long from = c.i("danmuStart", 0), to = c.p("danmuEnd") == null ? Long.MAX_VALUE : c.i("danmuEnd", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (c.state) {
            for (State.Danmu d : c.state.danmu) {
                if (d.movieId == movieId && (key == null || key.equals(d.movieKey)) && d.time >= from && d.time < to) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", d.id);
                    o.put("danmuTime", d.time);
                    o.put("danmuContent", d.content);
                    o.put("danmuAttrs", d.attrs);
                    out.add(o);
                }
            }
        }
        out.sort(Comparator.comparingLong(o -> (Long) o.get("danmuTime")));
        return ok(out);
    }

    private static Object danmuSend(Call c) {
        User u = c.requireUser();
        JsonObject body = c.json();
        String content = body.has("danmuContent") ? body.get("danmuContent").getAsString().trim() : "";
        if (!body.has("movieId") || !c.state.dramaById.containsKey(body.get("movieId").getAsInt())) {
            return fail(404, "影片不存在");
        }
        if (content.isEmpty() || content.length() > 100) {
            return fail(400, "弹幕内容为1-100个字");
        }
        State.Danmu d = new State.Danmu();
        d.id = c.state.nextId();
        d.movieId = body.get("movieId").getAsInt();
        d.movieKey = body.has("movieKey") ? body.get("movieKey").getAsString() : "";
        d.time = body.has("danmuTime") ? body.get("danmuTime").getAsLong() : 0;
        d.content = content;
        d.attrs = body.has("danmuAttrs") ? body.get("danmuAttrs").getAsString() : "{\"style\":1}";
        d.userId = u.id;
        d.addTime = State.now();
        synchronized (c.state) {
            c.state.danmu.add(d);
        }
        return env(200, "发送成功", String.valueOf(d.id));
    }
}
