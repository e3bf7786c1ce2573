// Part of the replacement for the app's data server (stubs/server), written for this project:
// registration, login, the user's profile, SMS and captcha codes, file upload.
package com.galvivo.server;

import static com.galvivo.server.DataServer.fail;
import static com.galvivo.server.DataServer.ok;

import com.galvivo.server.DataServer.Call;
import com.galvivo.server.DataServer.Raw;
import com.galvivo.server.State.User;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of UserApi / UserApiService and their helpers. A device code registers on first
 * use; an email logs in or registers with its password; a phone signs in (or editUser binds it to
 * the user) with the code of api/v2/user/sendCode (the code is also in that answer's message, this being a stub); a user name
 * registers with the text of the last captcha images (also sent as header X-Stub-Captcha).
 */
final class UserHandlers {

    private UserHandlers() {
    }

    static void register(DataServer server) {
        server.route("api/user/register.do", UserHandlers::registerCall);
        server.route("api/user/registerWithCode.do", UserHandlers::registerCall);
        server.route("api/user/login.do", UserHandlers::login);
        server.route("api/v2/user/signin", UserHandlers::signIn);
        server.route("api/v2/user/sendCode", UserHandlers::sendCode);
        server.route("api/user/editUser.do", UserHandlers::editUser);
        server.route("api/v2/user/getUserInfo", c -> ok(model(c.state, c.requireUser(), c.token())));
        server.route("api/file/upload.do", UserHandlers::upload);
        server.route("web/user/getverify.do", UserHandlers::captcha);
    }

    /** The UserResp / UserModel of the user (the chat's UserData reads the same keys). */
    static Map<String, Object> model(State s, User u, String token) {
        synchronized (s) {
            int level = s.level(u);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", u.id);
            user.put("ruleId", level);
            user.put("username", u.username);
            user.put("nickname", u.nickname);
            user.put("token", token);
            user.put("uniqueCode", u.uniqueCode);
            user.put("email", u.email);
            user.put("inviter", u.inviter);
            user.put("ex2", "");
            user.put("status", 1);
            user.put("points", String.valueOf((long) u.point));
            user.put("addTime", u.createTime);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", u.id);
            detail.put("userId", u.id);
            detail.put("avatar", u.avatar);
            detail.put("inviteCode", u.inviteCode());
            detail.put("phone", u.phone);
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("user", user);
            model.put("userDetail", detail);
            model.put("userMsg", Map.of("replyCount", s.replyCount(u)));
            // The coins the user holds: the same figure as the balance that sign-in and tasks answer.
            model.put("pointResult", Map.of("level", level, "point", u.balance, "userId", u.id));
            return model;
        }
    }

    private static Object loggedIn(Call c, User u, String message) {
        return DataServer.env(200, message, model(c.state, u, c.state.issueToken(u)));
    }

    private static Object registerCall(Call c) {
        State s = c.state;
        synchronized (s) {
            String device = c.p("uniqueCode");
            if (device != null) {
                return loggedIn(c, deviceUser(s, device), "注册成功");
            }
            String name = c.p("username"), password = c.p("password"), code = c.p("code");
            if (name == null || password == null) {
                return fail(400, "请输入用户名和密码");
            }
            if (code == null || !s.captchas.remove(code)) {
                return fail(400, "验证码错误");
            }
            if (!name.matches("[A-Za-z0-9_@.]{3,30}")) {
                return fail(400, "用户名为3-30位字母、数字或下划线");
            }
            if (password.length() < 6) {
                return fail(400, "密码至少6位");
            }
            if (s.find("username", name) != null) {
                return fail(400, "用户名已被注册");
            }
            User u = c.user();
            if (u == null || u.password != null) {
                u = s.createUser(name, name);
            } else {
                u.username = name; // the device's guest account becomes the named account
            }
            u.password = password;
            return loggedIn(c, u, "注册成功");
        }
    }

    private static User deviceUser(State s, String device) {
        User u = s.find("uniqueCode", device);
        if (u == null) {
            u = s.createUser(null, null);
            u.uniqueCode = device;
        }
        return u;
    }

    private static Object login(Call c) {
        State s = c.state;
        synchronized (s) {
            String device = c.p("uniqueCode"), name = c.p("username"), email = c.p("email"), password = c.p("password");
            if (device != null) {
                return loggedIn(c, deviceUser(s, device), "登录成功");
            }
            if (name == null && email == null) {
                return fail(400, "缺少登录参数");
            }
            if (password == null) {
                return fail(400, "请输入密码");
            }
            User u = s.find(name != null ? "username" : "email", name != null ? name : email);
            if (u == null && name != null) {
                return fail(404, "用户不存在");
            }
            if (u == null) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return fail(400, "邮箱不合法");
                }
                if (password.length() < 6) {
                    return fail(400, "密码至少6位");
                }
                u = s.createUser(email, email.substring(0, email.indexOf('@')));
                u.email = email;
                u.password = password;
            } else if (!password.equals(u.password)) {
                return fail(400, name != null ? "用户名或密码错误" : "邮箱或密码错误");
            }
            return loggedIn(c, u, "登录成功");
        }
    }

    private static Object sendCode(Call c) {
        String phone = c.p("phone");
        if (phone == null || !phone.matches("\\+?\\d{5,15}")) {
            return fail(400, "手机号不正确");
        }
        String code = c.state.randomDigits(6);
        synchronized (c.state) {
            c.state.smsCodes.put(phone, code);
        }
        // No SMS goes out in this stub: the code is only printed to standard output and returned
        // in the answer's message. A real send-code service would deliver it to the phone instead.
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return DataServer.env(200, "验证码已发送（测试服务器：" + code + "）", true);
    }

    private static Object signIn(Call c) {
        String phone = c.p("phone"), code = c.p("code");
        if (phone == null || code == null) {
            return fail(400, "请输入手机号和验证码");
        }
        State s = c.state;
        synchronized (s) {
            if (!smsCodeMatches(s, phone, code)) {
                return fail(400, "验证码错误");
            }
            s.smsCodes.remove(phone);
            User u = s.find("phone", phone);
            if (u == null) {
                u = s.createUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.phone = phone;
            }
            return loggedIn(c, u, "登录成功");
        }
    }

    /** Whether code is the last SMS code sent to phone (the caller holds the state's lock). */
    private static boolean smsCodeMatches(State s, String phone, String code) {
        return code != null && code.equals(s.smsCodes.get(phone));
    }

    private static Object editUser(Call c) {
        User u = c.requireUser();
        String nickname = c.p("nickname"), avatar = c.p("avatar"), phone = c.p("phone");
        if (nickname == null && avatar == null && phone == null) {
            return fail(400, "没有要修改的内容");
        }
        if (phone != null) { // binding a phone: the SMS code of api/v2/user/sendCode, checked as signin checks it
            synchronized (c.state) {
                if (!smsCodeMatches(c.state, phone, c.p("code"))) {
                    return fail(400, "验证码错误");
                }
                User other = c.state.find("phone", phone);
                if (other != null && other != u) {
                    return fail(400, "该手机号已绑定其他账号");
                }
                c.state.smsCodes.remove(phone);
                u.phone = phone;
            }
        }
        if (nickname != null && nickname.length() > 20) {
            return fail(400, "昵称不能超过20个字");
        }
        synchronized (c.state) {
            if (nickname != null && !nickname.equals(u.nickname)) {
                u.nickname = nickname;
                c.state.completeTask(u, "change_nick");
            }
            if (avatar != null && !avatar.equals(u.avatar)) {
                u.avatar = avatar;
                c.state.completeTask(u, "change_avatar");
            }
        }
        return DataServer.env(200, "修改成功", model(c.state, u, c.token()));
    }

    /** Keeps the multipart field "file"; the image server serves it at the returned url. */
    private static Object upload(Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return fail(400, "需要 multipart/form-data");
        }
        byte[] delim = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = c.body;
        for (int start = indexOf(b, delim, 0); start >= 0; ) {
            int next = indexOf(b, delim, start + delim.length);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String ext = head.replaceAll("(?s).*filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\".*", "$1").toLowerCase();
                String path = "upload/" + c.state.nextId() + (ext.startsWith(".") ? ext : ".png");
                synchronized (c.state) {
                    c.state.uploads.put(path, content);
                }
                return ok(List.of(Map.of("url", c.server.resBase + path)));
            }
            start = next;
        }
        return fail(400, "缺少文件字段 file");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Object captcha(Call c) {
        String digits = c.state.randomDigits(4);
        synchronized (c.state) {
            c.state.captchas.add(digits);
            while (c.state.captchas.size() > 20) c.state.captchas.remove(0);
        }
        Raw raw = new Raw(200, "image/png", Png.captcha(digits));
        raw.headers.put("Cache-Control", "no-store");
        raw.headers.put("X-Stub-Captcha", digits);
        return raw;
    }
}
