// Stand-in for the app's backend server (the EssayApi endpoints), used by the tests and for trying the app locally.
// This file: lifecycle, the in-memory store (public, readable by tests) and the seed loader. HTTP lives in Handlers.
// Tests reading or changing the store while requests may run should synchronize on the Backend instance.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {

    public static class User {
        public String id, mobile, md5pwd, username, headimage, position;
        public User(String id, String mobile, String md5pwd, String username, String headimage, String position) {
            this.id = id; this.mobile = mobile; this.md5pwd = md5pwd;
            this.username = username; this.headimage = headimage; this.position = position;
        }
    }

    public static class Feed {
        public String id, userid, content, picture, time, moduletype;
        public final Set<String> likes = new LinkedHashSet<>();       // user ids, in the order they liked
        public final List<Comment> comments = new ArrayList<>();      // in the order they were added
        public Feed(String id, String userid, String content, String picture, String time, String moduletype) {
            this.id = id; this.userid = userid; this.content = content;
            this.picture = picture; this.time = time; this.moduletype = moduletype;
        }
    }

    public static class Comment {
        public String userid, content, time, followuserid;
        public Comment(String userid, String content, String time, String followuserid) {
            this.userid = userid; this.content = content; this.time = time; this.followuserid = followuserid;
        }
    }

    public static class Report {
        public String id, type, title, text, time, url, headimage;
        public int videotype;
        public Report(String id, String type, String title, String text, String time, String url, String headimage, int videotype) {
            this.id = id; this.type = type; this.title = title; this.text = text;
            this.time = time; this.url = url; this.headimage = headimage; this.videotype = videotype;
        }
    }

    public static class Message {
        public String fromUserid, toUserid, content, time;
        public Message(String fromUserid, String toUserid, String content, String time) {
            this.fromUserid = fromUserid; this.toUserid = toUserid; this.content = content; this.time = time;
        }
    }

    public static class Feedback {
        public String userid, content;
        public Feedback(String userid, String content) { this.userid = userid; this.content = content; }
    }

    // ---- the store ----
    public final List<User> users = new ArrayList<>();
    public final List<Feed> feeds = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** "userid:reportid", in the order they were collected (oldest first). */
    public final Set<String> favourites = new LinkedHashSet<>();
    /** uploaded pictures by path, e.g. "upload/1.jpg". */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    int nextUser, nextFeed, nextReport, nextImage;

    public final int port;
    private final HttpServer server;
    private static Backend instance;

    private Backend(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new Handlers(this));
    }

    /** Starts the server once per class loader; later calls return the running instance. */
    public static synchronized Backend start(int port) {
        if (instance == null) {
            try {
                Backend b = new Backend(port);
                try {
                    b.reset();
                } catch (RuntimeException e) {
                    b.server.stop(0); // release the port when the seed cannot be loaded
                    throw e;
                }
                b.server.start();
                instance = b;
            } catch (IOException e) {
                throw new UncheckedIOException("cannot start backend on port " + port, e);
            }
        }
        return instance;
    }

    public String baseUrl() { return "http://localhost:" + port + "/"; }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    // ---- finders (null when absent) ----
    public synchronized User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }
    public synchronized User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }
    public synchronized Feed feed(String id) {
        for (Feed f : feeds) if (f.id.equals(id)) return f;
        return null;
    }
    public synchronized Report report(String id) {
        for (Report r : reports) if (r.id.equals(id)) return r;
        return null;
    }

    // ---- helpers ----
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Decodes a base64 picture and stores it under a new path; null when empty or undecodable. */
    synchronized String storeImage(String base64) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (data.length == 0) return null;
        String path = "upload/" + (nextImage++) + ".jpg";
        images.put(path, data);
        return path;
    }

    // ---- seed ----
    /** Reloads the store from the seed file (system property backend.seed, default stubs/server/seed.txt). */
    public synchronized void reset() {
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.txt"));
        List<String> lines;
        try {
            lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seed.toAbsolutePath(), e);
        }
        users.clear(); feeds.clear(); reports.clear(); messages.clear();
        feedback.clear(); favourites.clear(); images.clear();
        nextUser = nextFeed = nextReport = nextImage = 1;
        int n = 0;
        for (String line : lines) {
            n++;
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            for (int i = 0; i < f.length; i++) if (f[i].equals("-")) f[i] = "";
            try {
                load(f);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(seed + ":" + n + ": bad seed line: " + line, e);
            }
        }
        for (User u : users) nextUser = Math.max(nextUser, Integer.parseInt(u.id) + 1);
        for (Feed x : feeds) nextFeed = Math.max(nextFeed, Integer.parseInt(x.id) + 1);
        for (Report r : reports) nextReport = Math.max(nextReport, Integer.parseInt(r.id) + 1);
    }

    private void load(String[] f) {
        switch (f[0]) {
            case "user":
                need(f, 7);
                users.add(new User(f[1], f[2], f[3].toLowerCase(), f[4], f[5], f[6]));
                break;
            case "feed":
                need(f, 7);
                feeds.add(new Feed(f[1], f[2], f[6], f[5], f[4], f[3]));
                break;
            case "like":
                need(f, 3);
                feed(f[1]).likes.add(f[2]);
                break;
            case "comment":
                need(f, 6);
                feed(f[1]).comments.add(new Comment(f[2], f[5], f[3], f[4]));
                break;
            case "report":
                need(f, 9);
                reports.add(new Report(f[1], f[2], f[7], f[8], f[3], f[5], f[6], Integer.parseInt(f[4])));
                break;
            case "fav":
                need(f, 3);
                favourites.add(f[1] + ":" + f[2]);
                break;
            case "message":
                need(f, 5);
                messages.add(new Message(f[1], f[2], f[4], f[3]));
                break;
            default:
                throw new IllegalArgumentException("unknown record kind " + f[0]);
        }
    }

    private static void need(String[] f, int n) {
        if (f.length != n) throw new IllegalArgumentException("expected " + n + " fields, got " + f.length);
    }
}
