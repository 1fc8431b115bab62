/*
 * Stand-in for the WiFi dashcam (a device: not rebuilt, a plain stand-in that lets the app's code run on real files).
 * On loopback it answers the discovery request on UDP 9527 (bound to the loopback broadcast address 127.255.255.255),
 * and on one TCP port both HTTP and WebSocket: POST /device/getinfo and /media/* in the {code, msg, data} envelope,
 * plain GET downloads of the files, and the WebSocket channels /notify ({"type":"newvideo"} when a file is added to
 * video/; the phone's own text frames are kept in `received`) and /obd (a car check computed from obd.json).
 * The folder the run gives holds: video/<name>.mp4 with an optional cover video/<name>.jpg (a locked video's name
 * holds "_impact"); moment/<name>.mp4 clips (names holding "min") with an optional preview moment/preview/<name>.jpg,
 * and moment/<name>.jpg photos; photo/<name>.jpg; obd.json {"systems":[{"name", "items":[{"mean","value","ret"}]}],
 * "errcodes":["P0101", ...]}. The SD card's size is given; its used size is the size of the files.
 */
package dashcam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Role;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PongFrame;
import org.java_websocket.framing.TextFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Serves a folder's files over loopback once start() launches its daemon threads. Discovery
 * answers a UDP request whose sign and snCode match, replying with this server's host, port and
 * verify plus one. Each TCP connection gets its own thread. It reads the request head, then either
 * upgrades to WebSocket, returns a JSON envelope, or sends a file that lies under the folder. The
 * known video names are shared between envelope's changes and the 300 ms poll of video/, both
 * locked on the server. That poll sends newvideo on /notify channels, and /obd replays obd.json as
 * frames spaced 150 ms apart.
 */
public class DashcamServer {

    public static final int DISCOVERY_PORT = 9527;
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final File folder;
    private final String serialNumber;
    private final long cardSize;
    private final ServerSocket server;
    private final DatagramSocket discovery;
    /** Relative path of each file the phone has seen -> its id; a rename keeps the id. */
    private final Map<String, Integer> ids = new HashMap<String, Integer>();
    private int nextId = 1;
    private Set<String> knownVideos = new HashSet<String>();
    private final List<Channel> notifyChannels = new CopyOnWriteArrayList<Channel>();
    /** The paths of the HTTP requests answered, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Text frames the phone sent on /notify (forwarded notifications, "MSG#{json}"). */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private volatile boolean running = true;

    public DashcamServer(File folder, String serialNumber, long cardSize) throws IOException {
        this.folder = folder;
        this.serialNumber = serialNumber;
        this.cardSize = cardSize;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        discovery.bind(new InetSocketAddress(InetAddress.getByName("127.255.255.255"), DISCOVERY_PORT));
        knownVideos = listNames("video");
    }

    /** java dashcam.DashcamServer <folder> <serial number> [card size in bytes, 32 GiB if left out] */
    public static void main(String[] args) throws IOException, InterruptedException {
        long cardSize = args.length > 2 ? Long.parseLong(args[2]) : 32L << 30;
        DashcamServer device = new DashcamServer(new File(args[0]), args[1], cardSize);
        device.start();
        System.out.println("dashcam " + args[1] + " on 127.0.0.1:" + device.getPort() + ", discovery on UDP "
                + DISCOVERY_PORT);
        new java.util.concurrent.CountDownLatch(1).await();
    }

    public void start() {
        thread(this::acceptLoop);
        thread(this::discoveryLoop);
        thread(this::watchLoop);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        running = false;
        server.close();
        discovery.close();
        for (Channel channel : notifyChannels) {
            channel.socket.close();
        }
    }

    private static void thread(Runnable body) {
        Thread thread = new Thread(body, "dashcam");
        thread.setDaemon(true);
        thread.start();
    }

    // ---- discovery: reply to the phone's host and port with this device's, verify + 1 ----

    private void discoveryLoop() {
        byte[] buffer = new byte[1024];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                JSONObject request = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(),
                        StandardCharsets.UTF_8));
                if (!"wifi@cdd".equals(request.getString("sign")) || !serialNumber.equals(request.getString("snCode"))) {
                    continue;
                }
                JSONObject reply = new JSONObject();
                reply.put("sign", "wifi@cdd");
                reply.put("host", server.getInetAddress().getHostAddress());
                reply.put("port", getPort());
                reply.put("verify", request.getIntValue("verify") + 1);
                byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                DatagramSocket sender = new DatagramSocket(0, server.getInetAddress());
                sender.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(request.getString("host")),
                        request.getIntValue("port")));
                sender.close();
            } catch (Exception e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    // ---- one port for HTTP and WebSocket ----

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = server.accept();
                thread(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String[] lines = readHead(in).split("\r\n");
            Map<String, String> headers = new HashMap<String, String>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
                }
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            in.readNBytes(length);
            URI uri = new URI(lines[0].split(" ")[1]);
            String path = uri.getPath();
            OutputStream out = socket.getOutputStream();
            requests.add(path);
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                upgrade(socket, path, headers.get("sec-websocket-key"));
                return;
            }
            if (path.startsWith("/media/") || path.startsWith("/device/")) {
                byte[] body = envelope(path, parseQuery(uri.getRawQuery())).getBytes(StandardCharsets.UTF_8);
                respond(out, "200 OK", "application/json; charset=utf-8", body);
            } else {
                File file = new File(folder, path);
                if (file.isFile() && inside(file)) {
                    respond(out, "200 OK", path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", Files.readAllBytes(file.toPath()));
                } else {
                    respond(out, "404 Not Found", "text/plain", new byte[0]);
                }
            }
            socket.close();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int b;
        while (last != 0x0d0a0d0a && (b = in.read()) != -1) {
            head.write(b);
            last = last << 8 | b;
        }
        return new String(head.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private boolean inside(File file) throws IOException {
        return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

    // ---- the device's HTTP paths ----

    private synchronized String envelope(String path, Map<String, String> params) {
        JSONObject reply = new JSONObject();
        Object data = null;
        String error = null;
        int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : 30;
        long ts = params.containsKey("ts") ? Long.parseLong(params.get("ts")) : 0;
        if (path.equals("/device/getinfo")) {
            JSONObject info = new JSONObject();
            info.put("sdcardSize", cardSize);
            info.put("usedSize", usedSize(folder));
            data = info;
        } else if (path.equals("/media/videos")) {
            data = page("videos", mediaFiles("video", ".mp4"), size, ts);
        } else if (path.equals("/media/hasminvideophotos")) {
            List<File> moments = mediaFiles("moment", ".mp4");
            moments.addAll(mediaFiles("moment", ".jpg"));
            data = page("photos", moments, size, ts);
        } else if (path.equals("/media/photos")) {
            data = page("photos", mediaFiles("photo", ".jpg"), size, ts);
        } else if (path.equals("/media/delvideo") || path.equals("/media/delphoto")
                || path.equals("/media/lockvideo") || path.equals("/media/unlockvideo")) {
            error = changeFiles(path, params.get("id"));
        } else {
            error = "unknown path " + path;
        }
        reply.put("code", error == null ? 0 : 1);
        reply.put("msg", error == null ? "" : error);
        reply.put("data", data);
        return reply.toJSONString();
    }

    private static long usedSize(File dir) {
        long used = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            used += file.isDirectory() ? usedSize(file) : file.length();
        }
        return used;
    }

    private List<File> mediaFiles(String dir, String extension) {
        List<File> list = new ArrayList<File>();
        File[] files = new File(folder, dir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.getName().endsWith(extension)) {
                list.add(file);
            }
        }
        return list;
    }

    private Set<String> listNames(String dir) {
        Set<String> names = new HashSet<String>();
        for (File file : mediaFiles(dir, ".mp4")) {
            names.add(file.getName());
        }
        return names;
    }

    /** Newest first; a page after ts holds the files made before it. */
    private JSONObject page(String key, List<File> files, int size, long ts) {
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        JSONArray items = new JSONArray();
        for (File file : files) {
            if ((ts == 0 || file.lastModified() < ts) && items.size() < size) {
                items.add(describe(file));
            }
        }
        JSONObject page = new JSONObject();
        page.put(key, items);
        return page;
    }

    private JSONObject describe(File file) {
        String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
        String dir = file.getParentFile().getName();
        String src = "/" + dir + "/" + file.getName();
        JSONObject item = new JSONObject();
        item.put("id", idOf(dir + "/" + file.getName()));
        item.put("name", name);
        item.put("srcUrl", src);
        item.put("byteLength", file.length());
        item.put("createAt", file.lastModified());
        if (dir.equals("video")) {
            item.put("coverUrl", "/video/" + name + ".jpg");
        } else if (dir.equals("moment")) {
            item.put("prvUrl", file.getName().endsWith(".mp4") ? "/moment/preview/" + name + ".jpg" : src);
        }
        return item;
    }

    private int idOf(String relativePath) {
        Integer id = ids.get(relativePath);
        if (id == null) {
            id = nextId++;
            ids.put(relativePath, id);
        }
        return id;
    }

    private String pathOf(int id) {
        for (Map.Entry<String, Integer> entry : ids.entrySet()) {
            if (entry.getValue() == id) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Deletes, locks or unlocks the files of the given ids; a lock renames name to name_impact, as the app does. */
    private String changeFiles(String path, String idList) {
        if (idList == null || idList.isEmpty()) {
            return "no id";
        }
        for (String id : idList.split(",")) {
            String relative = pathOf(Integer.parseInt(id.trim()));
            File file = relative == null ? null : new File(folder, relative);
            if (file == null || !file.isFile() || path.endsWith("video") != relative.startsWith("video/")) {
                return "no file with id " + id;
            }
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            String extension = file.getName().substring(name.length());
            File cover = new File(file.getParentFile(), (relative.startsWith("moment/") ? "preview/" : "") + name + ".jpg");
            if (path.startsWith("/media/del")) {
                file.delete();
                if (!cover.equals(file)) {
                    cover.delete();
                }
                ids.remove(relative);
            } else {
                String newName = path.equals("/media/lockvideo") ? (name.contains("_impact") ? name : name + "_impact")
                        : name.replace("_impact", "");
                file.renameTo(new File(file.getParentFile(), newName + extension));
                cover.renameTo(new File(cover.getParentFile(), newName + ".jpg"));
                ids.put("video/" + newName + extension, ids.remove(relative));
            }
        }
        knownVideos = listNames("video");
        return null;
    }

    // ---- /notify: newvideo when a file is added to video/ ----

    private void watchLoop() {
        while (running) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                Set<String> names = listNames("video");
                boolean added = !knownVideos.containsAll(names);
                knownVideos = names;
                for (Channel channel : added ? notifyChannels : new ArrayList<Channel>()) {
                    channel.send("{\"type\":\"newvideo\"}");
                }
            }
        }
    }

    // ---- WebSocket (RFC 6455; frames are made and read by Java-WebSocket's Draft_6455) ----

    private void upgrade(Socket socket, String path, String key) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII)));
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        Channel channel = new Channel(socket);
        if (path.equals("/notify")) {
            notifyChannels.add(channel);
        }
        Obd obd = path.equals("/obd") ? new Obd(channel) : null;
        byte[] buffer = new byte[8192];
        try {
            int count;
            while ((count = socket.getInputStream().read(buffer)) != -1) {
                for (Framedata frame : channel.draft.translateFrame(ByteBuffer.wrap(buffer, 0, count))) {
                    if (frame instanceof TextFrame) {
                        String text = StandardCharsets.UTF_8.decode(frame.getPayloadData()).toString();
                        if (obd != null) {
                            obd.command(text);
                        } else {
                            received.add(text);
                        }
                    } else if (frame.getOpcode() == org.java_websocket.enums.Opcode.PING) {
                        channel.write(new PongFrame());
                    } else if (frame instanceof CloseFrame) {
                        channel.close();
                        return;
                    }
                }
            }
        } finally {
            notifyChannels.remove(channel);
            socket.close();
        }
    }

    private static class Channel {
        final Socket socket;
        final Draft_6455 draft = new Draft_6455();

        Channel(Socket socket) {
            this.socket = socket;
            draft.setParseMode(Role.SERVER);
        }

        synchronized void write(Framedata frame) {
            try {
                ByteBuffer bytes = draft.createBinaryFrame(frame);
                socket.getOutputStream().write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
                socket.getOutputStream().flush();
            } catch (IOException e) {
                // the phone went away; its reading thread ends the channel
            }
        }

        void send(String text) {
            for (Framedata frame : draft.createFrames(text, false)) {
                write(frame);
            }
        }

        void close() {
            CloseFrame frame = new CloseFrame();
            frame.setCode(CloseFrame.NORMAL);
            write(frame);
        }
    }

    /** The car check on /obd: "check_start" plays the check that obd.json describes, "check_stop" ends it. */
    private class Obd {
        private final Channel channel;
        private volatile boolean stopped;

        Obd(Channel channel) {
            this.channel = channel;
        }

        void command(String text) throws IOException {
            if (text.equals("check_stop")) {
                stopped = true;
            } else if (text.equals("check_start")) {
                final JSONObject check = JSON.parseObject(new String(Files.readAllBytes(new File(folder, "obd.json")
                        .toPath()), StandardCharsets.UTF_8));
                thread(() -> play(check));
            }
        }

        private void play(JSONObject check) {
            JSONArray systems = check.getJSONArray("systems");
            JSONArray subsystems = new JSONArray();
            JSONArray statistics = new JSONArray();
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (int id = 0; id < systems.size(); id++) {
                JSONObject system = systems.getJSONObject(id);
                JSONObject subsystem = new JSONObject();
                subsystem.put("id", id);
                subsystem.put("name", system.getString("name"));
                subsystems.add(subsystem);
                JSONArray systemItems = system.getJSONArray("items");
                int errors = 0;
                for (int i = 0; i < systemItems.size(); i++) {
                    JSONObject item = new JSONObject(systemItems.getJSONObject(i));
                    item.put("sub", id);
                    errors += item.getIntValue("ret") != 0 ? 1 : 0;
                    items.add(item);
                }
                JSONObject statistic = new JSONObject();
                statistic.put("id", id);
                statistic.put("count", systemItems.size());
                statistic.put("error", errors);
                statistic.put("checked", systemItems.size());
                statistics.add(statistic);
            }
            JSONObject feedback = new JSONObject();
            feedback.put("code", items.isEmpty() ? 1 : 0);
            feedback.put("msg", items.isEmpty() ? "no check items" : "OK");
            feedback.put("count", items.size());
            send("feedback", feedback);
            send("subsystem", subsystems);
            for (JSONObject item : items) {
                send("item", item);
            }
            JSONArray errcodes = check.getJSONArray("errcodes");
            send("errcode", errcodes == null ? new JSONArray() : errcodes);
            send("statistics", statistics);
        }

        /** One frame, after the time the check of one part takes. */
        private void send(String type, Object data) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                stopped = true;
            }
            if (!stopped) {
                JSONObject frame = new JSONObject();
                frame.put("type", type);
                frame.put("data", data);
                channel.send(frame.toJSONString());
            }
        }
    }
}
