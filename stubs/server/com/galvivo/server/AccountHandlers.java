// Part of the replacement for the app's data server (stubs/server), written for this project:
// live rooms and their categories, tasks and sign-in, invites, balance, withdrawal accounts,
// products and orders, feedback and its replies and the upgrade check.
package com.galvivo.server;

import static com.galvivo.server.DataServer.env;
import static com.galvivo.server.DataServer.fail;
import static com.galvivo.server.DataServer.ok;
import static com.galvivo.server.DataServer.with;

import com.galvivo.server.DataServer.Call;
import com.galvivo.server.State.User;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The account, live, task, invite, VIP and upgrade calls. */
final class AccountHandlers {

    /** Invite states of api/v2/invite/getList: 0 = still on the way, 3 = successful (the invitee played something). */
    static final int INVITE_PENDING = 0, INVITE_SUCCESS = 3;

    private AccountHandlers() {
    }

    static void register(DataServer server) {
        server.route("api/live/getCategoryList.do", c -> ok(c.state.roomCategories));
        server.route("api/live/getList.do", AccountHandlers::rooms);
        server.route("api/live/getInfo.do", AccountHandlers::room);
        server.route("api/live/addCount.do", AccountHandlers::addCount);
        server.route("api/feedback/getReplies", AccountHandlers::feedbackReplies);
        server.route("api/feedback/add", AccountHandlers::addFeedback);
        server.route("api/feedback/getMyList", AccountHandlers::feedbackList);
        server.route("api/task/getMyDailyTaskList.do", AccountHandlers::tasks);
        server.route("api/task/sign.do", AccountHandlers::sign);
        server.route("api/task/finish.do", AccountHandlers::finishTask);
        server.route("api/v2/invite/getStatistic", AccountHandlers::inviteStatistic);
        server.route("api/v2/invite/getCode", AccountHandlers::inviteCode);
        server.route("api/v2/invite/bind", AccountHandlers::bind);
        server.route("api/v2/invite/getList", AccountHandlers::invites);
        server.route("api/withdraw/getAccount", c -> ok(Map.of("balance", c.requireUser().balance)));
        server.route("api/withdraw/address/getMyList", AccountHandlers::addresses);
        server.route("api/withdraw/address/add", AccountHandlers::addAddress);
        server.route("api/withdraw/address/delete", AccountHandlers::deleteAddress);
        server.route("api/withdraw/apply", AccountHandlers::withdraw);
        server.route("api/withdraw/getMyList", AccountHandlers::withdrawals);
        server.route("api/vip/getProducts", c -> ok(c.state.products));
        server.route("api/vip/createOrder", AccountHandlers::createOrder);
        server.route("api/app/getVersion", AccountHandlers::version);
    }

    // ---- live rooms

    static Map<String, Object> roomJson(State s, JsonObject r) {
        Map<String, Object> m = new LinkedHashMap<>();
        r.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        synchronized (s) {
            int id = r.get("id").getAsInt();
            m.put("count", s.roomCounts.getOrDefault(id, 0));
            m.put("online", s.online.getOrDefault(id, 0));
        }
        return m;
    }

    /** RespRoomWrapper: rooms by ids (in that order) or by category cid, paged. */
    private static Object rooms(Call c) {
        List<JsonObject> all = new ArrayList<>();
        String ids = c.p("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject r = id.trim().matches("\\d+") ? c.state.room(Integer.parseInt(id.trim())) : null;
                if (r != null && !all.contains(r)) all.add(r);
            }
        } else {
            all.addAll(c.state.rooms);
        }
        String cid = c.p("cid");
        all.removeIf(r -> cid != null && !r.get("cid").getAsString().equals(cid));
        int page = Math.max(1, c.i("page", 1)), size = Math.max(1, Math.min(100, c.i("pagesize", 20)));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(roomJson(c.state, all.get(i)));
        return ok(out);
    }

    private static Object room(Call c) {
        JsonObject r = c.state.room(c.need("id"));
        return r == null ? fail(404, "直播间不存在") : ok(roomJson(c.state, r));
    }

    private static Object addCount(Call c) {
        int id = c.need("id");
        if (c.state.room(id) == null) {
            return fail(404, "直播间不存在");
        }
        synchronized (c.state) {
            if (c.i("type", 0) == 0) {
                c.state.roomCounts.merge(id, 1, Integer::sum);
            }
            return ok(String.valueOf(c.state.roomCounts.get(id)));
        }
    }

    // ---- feedback, tasks, sign-in

    /** A RespFeedback.DataBean without its replies (the app fetches them by id). */
    private static Map<String, Object> feedbackJson(State.Feedback f) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", f.id);
        o.put("title", f.title);
        o.put("content", f.content);
        o.put("createTime", f.createTime);
        o.put("status", f.status);
        o.put("replies", List.of());
        return o;
    }

    private static Object addFeedback(Call c) {
        User u = c.requireUser();
        String content = c.p("content");
        if (content == null || content.length() > 500) {
            return fail(400, "反馈内容为1-500个字");
        }
        String title = c.p("title");
        return env(200, "反馈成功", String.valueOf(c.state.addFeedback(u, title == null ? "" : title, content).id));
    }

    /** The user's feedback messages, newest first. */
    private static Object feedbackList(Call c) {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (c.state) {
            for (State.Feedback f : c.state.feedback) {
                if (f.userId == u.id) out.add(0, feedbackJson(f));
            }
        }
        int page = Math.max(1, c.i("page", 1)), size = Math.max(1, Math.min(100, c.i("pagesize", 20)));
        return ok(out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size)));
    }

    /** RespFeedback: the replies to one of the user's feedback messages. */
    private static Object feedbackReplies(Call c) {
        User u = c.requireUser();
        int id = c.need("id");
        synchronized (c.state) {
            for (State.Feedback f : c.state.feedback) {
                if (f.id == id && f.userId == u.id) {
                    List<Map<String, Object>> replies = new ArrayList<>();
                    for (State.Feedback r : f.replies) {
                        replies.add(feedbackJson(r));
                    }
                    return with(ok(null), "replies", replies);
                }
            }
        }
        return with(fail(404, "反馈不存在"), "replies", List.of());
    }

    /**
     * The tasks of the data file with the user's status (1 = done; daily tasks: done today); a
     * guest without a token (the app asks at start, before its device login) gets them all open.
     */
    private static Object tasks(Call c) {
        User u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (c.state) {
            for (JsonObject t : c.state.tasks) {
                Map<String, Object> o = new LinkedHashMap<>();
                t.entrySet().forEach(e -> o.put(e.getKey(), e.getValue()));
                o.put("status", u != null && c.state.taskDone(u, t) ? 1 : 0);
                out.add(o);
            }
        }
        return ok(out);
    }

    /**
     * Marks the task of `tkey` done for the user and credits its reward: daily tasks once a day,
     * the others once.
     */
    private static Object finishTask(Call c) {
        User u = c.requireUser();
        String tkey = c.p("tkey");
        synchronized (c.state) {
            if (c.state.tasks.stream().noneMatch(t -> t.get("tkey").getAsString().equals(tkey))) {
                return fail(404, "任务不存在");
            }
            if (!c.state.completeTask(u, tkey)) {
                return fail(400, "任务已经完成过了");
            }
            return ok(String.valueOf((long) u.balance));
        }
    }

    private static Object sign(Call c) {
        User u = c.requireUser();
        synchronized (c.state) {
            if (!c.state.completeTask(u, "sign")) {
                return fail(400, "今天已经签到过了");
            }
            return env(200, "签到成功，金币余额 " + (long) u.balance, String.valueOf((long) u.balance));
        }
    }

    // ---- invites

    private static List<User> invitees(State s, User u) {
        List<User> out = new ArrayList<>();
        for (User other : s.users.values()) {
            if (u.inviteCode().equals(other.inviter)) out.add(other);
        }
        return out;
    }

    private static Object inviteStatistic(Call c) {
        User u = c.requireUser();
        synchronized (c.state) {
            int pending = 0, success = 0;
            for (User i : invitees(c.state, u)) {
                if (c.state.hasPlayed(i.id)) success++;
                else pending++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pendingTotal", pending);
            m.put("successTotal", success);
            m.put("coinTotal", success * State.INVITE_REWARD);
            m.put("reward", (float) (success * State.INVITE_REWARD / c.state.exchangeRate()));
            return ok(m);
        }
    }

    private static Object inviteCode(Call c) {
        User me = c.user();
        String name = c.p("username");
        User u = name != null ? c.state.find("username", name) : me;
        if (u == null) {
            return me == null ? fail(401, "请先登录") : fail(404, "用户不存在");
        }
        return ok(u.inviteCode());
    }

    private static Object bind(Call c) {
        User u = c.requireUser();
        String code = c.p("code");
        if (code == null) {
            return fail(400, "请输入邀请码");
        }
        synchronized (c.state) {
            User inviter = c.state.find("inviteCode", code);
            if (inviter == null) return fail(404, "邀请码不存在");
            if (inviter == u) return fail(400, "不能绑定自己的邀请码");
            if (!u.inviter.isEmpty()) return fail(400, "已经绑定过邀请码");
            u.inviter = inviter.inviteCode();
            return env(200, "绑定成功，邀请人：" + inviter.nickname, inviter.inviteCode());
        }
    }

    /** RespInviteList: the users who bound the user's code, by state (0 on the way, 3 successful; else all). */
    private static Object invites(Call c) {
        User u = c.requireUser();
        String status = c.p("status");
        List<Map<String, Object>> out = new ArrayList<>();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        synchronized (c.state) {
            for (User i : invitees(c.state, u)) {
                boolean success = c.state.hasPlayed(i.id);
                if (String.valueOf(INVITE_PENDING).equals(status) && success) continue;
                if (String.valueOf(INVITE_SUCCESS).equals(status) && !success) continue;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("name", i.nickname);
                o.put("createTime", fmt.format(new Date(i.createTime)));
                o.put("amount", success ? State.INVITE_REWARD : 0);
                o.put("status", success ? INVITE_SUCCESS : INVITE_PENDING);
                out.add(o);
            }
        }
        return with(ok(out), "list", out);
    }

    // ---- balance, withdrawal accounts, withdrawals

    private static Object addresses(Call c) {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (c.state) {
            for (State.Address a : c.state.addresses) {
                if (a.userId != u.id) continue;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", a.id);
                o.put("name", a.name);
                o.put("type", a.type);
                o.put("number", a.number);
                o.put("mark", a.mark);
                out.add(o);
            }
        }
        return ok(out);
    }

    private static Object addAddress(Call c) {
        User u = c.requireUser();
        JsonObject body = c.json();
        State.Address a = new State.Address();
        a.name = body.has("name") ? body.get("name").getAsString().trim() : "";
        a.type = body.has("type") ? body.get("type").getAsString().trim() : "";
        a.number = body.has("number") ? body.get("number").getAsString().trim() : "";
        a.mark = body.has("mark") && !body.get("mark").isJsonNull() ? body.get("mark").getAsString().trim() : "";
        if (a.name.isEmpty() || a.type.isEmpty() || a.number.isEmpty()) {
            return fail(400, "请填写完整的姓名、类型和账号");
        }
        synchronized (c.state) {
            for (State.Address o : c.state.addresses) {
                if (o.userId == u.id && o.type.equals(a.type) && o.number.equals(a.number)) return fail(400, "该账号已添加");
            }
            a.id = c.state.nextId();
            a.userId = u.id;
            c.state.addresses.add(a);
        }
        return env(200, "添加成功", String.valueOf(a.id));
    }

    private static Object deleteAddress(Call c) {
        User u = c.requireUser();
        int id = c.need("id");
        synchronized (c.state) {
            boolean removed = c.state.addresses.removeIf(a -> a.id == id && a.userId == u.id);
            return removed ? env(200, "删除成功", Map.of("id", id)) : fail(404, "账号不存在");
        }
    }

    private static Object withdraw(Call c) {
        User u = c.requireUser();
        int addressId = c.need("addressId");
        double amount;
        try {
            amount = Double.parseDouble(c.p("amount") == null ? "0" : c.p("amount"));
        } catch (NumberFormatException e) {
            return fail(400, "金额不正确");
        }
        synchronized (c.state) {
            if (c.state.addresses.stream().noneMatch(a -> a.id == addressId && a.userId == u.id)) {
                return fail(404, "提现账号不存在");
            }
            if (amount <= 0) return fail(400, "金额不正确");
            if (amount > u.balance) return fail(400, "余额不足");
            State.Withdrawal w = new State.Withdrawal();
            w.id = c.state.nextId();
            w.userId = u.id;
            w.addressId = addressId;
            w.amount = amount;
            w.money = amount / c.state.exchangeRate();
            w.createTime = State.now();
            c.state.withdrawals.add(w);
            u.balance -= amount;
            return env(200, "提现申请已提交", String.valueOf(w.id));
        }
    }

    /** RespWithdrawWrapper: the user's withdrawals, newest first (status 0 = under review). */
    private static Object withdrawals(Call c) {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (c.state) {
            for (State.Withdrawal w : c.state.withdrawals) {
                if (w.userId != u.id) continue;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", w.id);
                o.put("addressId", w.addressId);
                o.put("amount", w.amount);
                o.put("money", w.money);
                o.put("status", w.status);
                o.put("createTime", w.createTime);
                out.add(0, o);
            }
        }
        return ok(out);
    }

    // ---- orders, upgrade

    /** Creates an unpaid order: no payment is taken here and nothing marks it paid. */
    private static Object createOrder(Call c) {
        User u = c.requireUser();
        String pid = c.p("productId");
        JsonObject p = pid != null && pid.matches("\\d+") ? c.state.product(Long.parseLong(pid)) : null;
        if (p == null) {
            return fail(404, "商品不存在");
        }
        State.Order o = new State.Order();
        o.orderId = "VO" + State.now() + c.state.nextId();
        o.userId = u.id;
        o.productId = p.get("id").getAsLong();
        o.price = p.get("price").getAsDouble();
        o.createTime = State.now();
        synchronized (c.state) {
            c.state.orders.add(o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("productId", o.productId);
        m.put("name", p.get("name").getAsString());
        m.put("price", o.price);
        m.put("paid", false);
        m.put("status", "unpaid");
        m.put("createTime", o.createTime);
        return env(200, "订单已创建，待支付", m);
    }

    /** The newest version of the data file when the caller's is lower; else the caller is current. */
    private static Object version(Call c) {
        int code = c.need("versionCode");
        JsonObject app = c.state.app;
        int latest = app.get("versionCode").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        if (code < latest) {
            m.put("versionCode", latest);
            m.put("versionName", app.get("versionName").getAsString());
            m.put("content", app.get("content").getAsString());
            m.put("downloadUrl", app.get("downloadUrl").getAsString());
            m.put("force", app.get("force").getAsBoolean());
        } else {
            m.put("versionCode", code);
            m.put("versionName", code == latest ? app.get("versionName").getAsString() : String.valueOf(code));
            m.put("content", "当前已是最新版本");
            m.put("downloadUrl", "");
            m.put("force", false);
        }
        m.put("channel", c.p("channel"));
        return ok(m);
    }
}
