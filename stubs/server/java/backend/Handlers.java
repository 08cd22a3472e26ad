// Stand-in for the app's backend server (the EssayApi endpoints), used by the tests and for trying the app locally.
// This file: HTTP routing, parameter parsing, the endpoints and a tiny hand-written JSON builder.
package backend;

import backend.Backend.Comment;
import backend.Backend.Feed;
import backend.Backend.Feedback;
import backend.Backend.Message;
import backend.Backend.Report;
import backend.Backend.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Handlers implements HttpHandler {
    private final Backend b;

    Handlers(Backend b) { this.b = b; }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parseForm(readBody(ex.getRequestBody()), p);
            String json;
            synchronized (b) {
                json = route(path, p);
            }
            if (json == null) send(ex, 404, "application/json; charset=utf-8", bytes(fail("未知接口: /" + path)));
            else send(ex, 200, "application/json; charset=utf-8", bytes(json));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", bytes(fail("服务器错误: " + e)));
        } finally {
            ex.close();
        }
    }

    private String route(String path, Map<String, String> p) {
        switch (path) {
            case "common/loginBytype": return login(p);
            case "common/regBymobilenum2": return register(p);
            case "updatePassword": return updatePassword(p);
            case "common/showFeedInfosByMeetid": return feedList(p, false);
            case "common/showMyFeedInfosByMeetid": return feedList(p, true);
            case "showFeedInfoByid": return feedDetail(p);
            case "ucenter/praiseFeed": return praise(p);
            case "ucenter/feedinfoComment": return comment(p);
            case "ucenter/deleteFeedInfo": return b.feeds.remove(b.feed(s(p, "id"))) ? ok().str() : code(0);
            case "common/uploadImage": return uploadImage(p);
            case "common/feedPicInfo": return publishFeed(p);
            case "common/findHomeReportList": return reportList(p);
            case "common/addMediaReport": return addReport(p);
            case "common/findFavReportList": return favList(p);
            case "common/findReportListById": return reportDetail(p);
            case "common/collectReport": return collect(p);
            case "common/userinfo": return userInfo(p);
            case "ucenter/fullUserInfonew": return editUser(p);
            case "ucenter/updateHeadimage": return updateHead(p);
            case "common/commentReport2": return sendMessage(p);
            case "common/findReportCommentById": return messageList(p);
            case "common/feedback": return addFeedback(p);
            default: return null;
        }
    }

    // ---- users ----
    private String login(Map<String, String> p) {
        User u = b.userByMobile(s(p, "mobilenum"));
        String pwd = s(p, "md5pwd");
        if (u == null || pwd.isEmpty() || !u.md5pwd.equalsIgnoreCase(pwd)) return fail("用户名或密码错误");
        return ok().obj("user", userJson(u)).str();
    }

    private String register(Map<String, String> p) {
        String mobile = s(p, "mobilenum").trim(), pwd = s(p, "password");
        if (mobile.isEmpty() || pwd.isEmpty()) return fail("手机号和密码不能为空");
        if (b.userByMobile(mobile) != null) return fail("手机号已存在");
        String head = b.storeImage(s(p, "headimage"));
        User u = new User(String.valueOf(b.nextUser++), mobile, Backend.md5(pwd), s(p, "username"), head == null ? "" : head, "");
        b.users.add(u);
        return ok().obj("user", userJson(u)).str();
    }

    private String updatePassword(Map<String, String> p) {
        User u = b.user(s(p, "userid"));
        if (u == null) return fail("用户不存在");
        if (!u.md5pwd.equalsIgnoreCase(Backend.md5(s(p, "oldpwd")))) return fail("原密码错误");
        if (s(p, "pwd").isEmpty()) return fail("新密码不能为空");
        u.md5pwd = Backend.md5(s(p, "pwd"));
        return ok().s("resultDec", "修改成功").str();
    }

    private String userInfo(Map<String, String> p) {
        User u = b.user(s(p, "id"));
        return u == null ? code(0) : ok().obj("user", userJson(u)).str();
    }

    private String editUser(Map<String, String> p) {
        User u = b.user(s(p, "userid"));
        if (u == null || s(p, "username").trim().isEmpty()) return code(0);
        u.username = s(p, "username");
        if (p.containsKey("position")) u.position = s(p, "position");
        return code(1);
    }

    private String updateHead(Map<String, String> p) {
        User u = b.user(s(p, "userid"));
        String path = u == null ? null : b.storeImage(s(p, "headimage"));
        if (path == null) return code(0);
        u.headimage = path;
        return ok().obj("user", new J().s("headimage", path)).str();
    }

    private static J userJson(User u) {
        return new J().id("id", u.id).s("username", u.username).s("headimage", u.headimage).s("position", u.position);
    }

    private String name(String userid) { User u = b.user(userid); return u == null ? "" : u.username; }
    private String head(String userid) { User u = b.user(userid); return u == null ? "" : u.headimage; }

    // ---- feeds ----
    private String feedList(Map<String, String> p, boolean mine) {
        String me = s(p, "userid"), type = s(p, "moduletype");
        List<Feed> sel = new ArrayList<>();
        for (Feed f : b.feeds) if (f.moduletype.equals(type) && (!mine || f.userid.equals(me))) sel.add(f);
        Collections.sort(sel, (x, y) -> Long.compare(num(y.id), num(x.id)));
        List<J> out = new ArrayList<>();
        for (Feed f : page(sel, p)) {
            out.add(new J().id("id", f.id).id("userid", f.userid).s("username", name(f.userid)).s("headimage", head(f.userid))
                    .s("content", f.content).s("picurl", f.picture).s("timeline", f.time)
                    .n("pmax", f.likes.size()).n("isPraise", f.likes.contains(me) ? 1 : 0));
        }
        return new J().arr("feedInfoList", out).str();
    }

    private String feedDetail(Map<String, String> p) {
        Feed f = b.feed(s(p, "id"));
        if (f == null) return new J().n("result", 0).n("isPraise", 0).str();
        List<J> praises = new ArrayList<>(), posts = new ArrayList<>();
        for (String uid : f.likes) praises.add(new J().id("userid", uid).s("username", name(uid)));
        for (Comment c : f.comments) {
            posts.add(new J().id("userid", c.userid).s("headimage", head(c.userid)).s("username", name(c.userid))
                    .s("content", c.content).s("timeline", c.time));
        }
        J info = new J().s("username", name(f.userid)).s("headimage", head(f.userid)).s("content", f.content)
                .s("timeline", f.time).s("picture", f.picture).id("userid", f.userid);
        return ok().n("isPraise", f.likes.contains(s(p, "userid")) ? 1 : 0).obj("feedinfo", info)
                .arr("praiseList", praises).arr("postfeeds", posts).str();
    }

    private String praise(Map<String, String> p) {
        Feed f = b.feed(s(p, "feedid"));
        String uid = s(p, "userid");
        if (f == null || uid.isEmpty()) return code(0);
        boolean now = !f.likes.remove(uid);
        if (now) f.likes.add(uid);
        return ok().n("isPraise", now ? 1 : 0).n("pmax", f.likes.size()).str();
    }

    private String comment(Map<String, String> p) {
        Feed f = b.feed(s(p, "feedid"));
        if (f == null || s(p, "content").trim().isEmpty()) return code(0);
        f.comments.add(new Comment(s(p, "userid"), s(p, "content"), Backend.now(), s(p, "followuserid")));
        return code(1);
    }

    private String uploadImage(Map<String, String> p) {
        String path = b.storeImage(s(p, "imagestr"));
        return path == null ? code(0) : ok().s("path", path).str();
    }

    private String publishFeed(Map<String, String> p) {
        if (b.user(s(p, "userid")) == null || s(p, "content").trim().isEmpty()) return code(0);
        Feed f = new Feed(String.valueOf(b.nextFeed++), s(p, "userid"), s(p, "content"), s(p, "pictures"),
                Backend.now(), s(p, "moduletype"));
        b.feeds.add(f);
        return ok().id("id", f.id).str();
    }

    // ---- reports (essays and videos) ----
    private String reportList(Map<String, String> p) {
        List<Report> sel = new ArrayList<>();
        for (Report r : b.reports) if (r.type.equals(s(p, "type"))) sel.add(r);
        Collections.sort(sel, (x, y) -> x.time.equals(y.time) ? Long.compare(num(y.id), num(x.id)) : y.time.compareTo(x.time));
        List<J> out = new ArrayList<>();
        for (Report r : page(sel, p)) {
            out.add(new J().id("id", r.id).s("title", r.title).s("createtime", r.time).s("url", r.url)
                    .s("headimage", r.headimage).n("videotype", r.videotype));
        }
        return new J().arr("reportlist", out).str();
    }

    private String addReport(Map<String, String> p) {
        if (s(p, "title").trim().isEmpty() || s(p, "url").trim().isEmpty()) return code(0);
        String cover = b.storeImage(s(p, "headimage"));
        b.reports.add(new Report(String.valueOf(b.nextReport++), s(p, "type"), s(p, "title"), s(p, "content"),
                Backend.now(), s(p, "url"), cover == null ? "" : cover, 1));
        return code(1);
    }

    private String favList(Map<String, String> p) {
        String prefix = s(p, "userid") + ":";
        List<Report> sel = new ArrayList<>();
        for (String fav : b.favourites) {
            Report r = fav.startsWith(prefix) ? b.report(fav.substring(prefix.length())) : null;
            if (r != null) sel.add(0, r); // most recently collected first
        }
        List<J> out = new ArrayList<>();
        for (Report r : page(sel, p)) out.add(new J().id("id", r.id).s("title", r.title).s("createtime", r.time));
        return new J().arr("favreportlist", out).str();
    }

    private String reportDetail(Map<String, String> p) {
        Report r = b.report(s(p, "rid"));
        if (r == null) return code(0);
        boolean fav = b.favourites.contains(s(p, "userid") + ":" + r.id);
        return ok().n("favstatus", fav ? 1 : 0)
                .obj("report", new J().s("title", r.title).s("text", r.text).s("createTime", r.time)).str();
    }

    private String collect(Map<String, String> p) {
        Report r = b.report(s(p, "rid"));
        User u = b.user(s(p, "userid"));
        if (r == null || u == null) return fail("收藏失败");
        String key = u.id + ":" + r.id;
        if (b.favourites.remove(key)) return ok().s("resultDec", "取消收藏成功").str();
        b.favourites.add(key);
        return ok().s("resultDec", "收藏成功").str();
    }

    // ---- messages and feedback ----
    private String sendMessage(Map<String, String> p) {
        if (s(p, "content").trim().isEmpty() || b.user(s(p, "rid")) == null) return code(0);
        b.messages.add(new Message(s(p, "userid"), s(p, "rid"), s(p, "content"), Backend.now()));
        return code(1);
    }

    private String messageList(Map<String, String> p) {
        List<Message> sel = new ArrayList<>();
        for (Message m : b.messages) if (m.toUserid.equals(s(p, "rid"))) sel.add(0, m); // later added first on equal time
        Collections.sort(sel, (x, y) -> y.time.compareTo(x.time));
        List<J> out = new ArrayList<>();
        for (Message m : page(sel, p)) {
            out.add(new J().id("userid", m.fromUserid).s("username", name(m.fromUserid)).s("headimage", head(m.fromUserid))
                    .s("content", m.content).s("createtime", m.time));
        }
        return new J().arr("reportcomment", out).str();
    }

    private String addFeedback(Map<String, String> p) {
        if (s(p, "content").trim().isEmpty()) return code(0);
        b.feedback.add(new Feedback(s(p, "userid"), s(p, "content")));
        return code(1);
    }

    // ---- plumbing ----
    private static String s(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v; }

    private static long num(String id) { try { return Long.parseLong(id); } catch (NumberFormatException e) { return -1; } }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        long cur = Math.max(1, num(s(p, "currentpage").trim())), max = num(s(p, "maxresult").trim());
        if (max < 1) max = 10;
        long from = (cur - 1) * max;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList((int) from, (int) Math.min(all.size(), from + max));
    }

    private static J ok() { return new J().n("result", 1); }
    private static String code(int result) { return new J().n("result", result).str(); }
    private static String fail(String why) { return new J().n("result", 0).s("resultDec", why).str(); }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Minimal JSON object builder: strings are escaped, ids are written as numbers. */
    static final class J {
        private final StringBuilder sb = new StringBuilder();

        private J key(String k) {
            sb.append(sb.length() == 0 ? "" : ",");
            quote(k);
            sb.append(':');
            return this;
        }

        J s(String k, String v) { key(k); quote(v); return this; }
        J n(String k, long v) { key(k); sb.append(v); return this; }
        J obj(String k, J v) { key(k); sb.append(v.str()); return this; }

        /** an id: a number when numeric, else (never for stored ids) a string. */
        J id(String k, String v) {
            key(k);
            if (v != null && v.matches("-?\\d{1,18}")) sb.append(v); else quote(v);
            return this;
        }

        J arr(String k, List<J> items) {
            key(k).sb.append('[');
            for (int i = 0; i < items.size(); i++) sb.append(i == 0 ? "" : ",").append(items.get(i).str());
            sb.append(']');
            return this;
        }

        String str() { return "{" + sb + "}"; }

        private void quote(String v) {
            sb.append('"');
            for (char c : (v == null ? "" : v).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
