/*
 * Stand-in for the Wi-Fi dashcam (a device, not rebuilt here). It serves the dashcam's HTTP
 * protocol on a loopback address: /cgi-bin/Config.cgi (settings, record state, modes, file lists,
 * delete, format, camera switch), /SD/ files, /thumb/ images and the firmware upload
 * /cgi-bin/FWupload.cgi; the live streams rtsp://HOST/liveRTSP/... (OPTIONS and DESCRIBE only, no
 * media); and it sends the UDP status texts the app's UdpService hands on, and after a photo or
 * short clip the capture answer (action=capture_pic|capture_video, path=/SD/...). The app
 * finds it through the gateway setting (preference wifi_gateway / CameraCommand.setGatewayAddress).
 * Its host "127.0.0.10" makes "http://127.0.0.10" 17 characters long, the length the app cuts
 * device paths at.
 */
package dvr.vallator.com.ait_wifi_lib.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class DashcamStandIn {

    /**
     * "http://" + HOST is 17 characters, like "http://192.72.1.1". Another loopback address of the
     * same length (127.0.0.11 ...) can be given with -Ddashcam.host, so two test runs don't meet.
     */
    public static final String HOST = System.getProperty("dashcam.host", "127.0.0.10");
    public static final int PORT = 80;
    /** The port UDPThread listens on. */
    public static final int UDP_PORT = 49142;
    public static final int RTSP_PORT = 554;

    private static final String OK = "0\nOK\n";
    private static final String REFUSED = "709\n?\n";
    private static final String NOT_FOUND = "<html><body><h1>404 Not Found</h1></body></html>";
    private static final String MENU = "Camera.Menu.";
    private static final String CAM_ID = "Camera.Preview.Source.1.Camid";
    /** property of action=dir / reardir → folder under /SD/. */
    private static final Map<String, String> FOLDERS = new LinkedHashMap<>();

    static {
        FOLDERS.put("DCIM", "DCIM");
        FOLDERS.put("Video", "Normal");
        FOLDERS.put("Normal", "Normal");
        FOLDERS.put("Photo", "Photo");
        FOLDERS.put("Event", "Event");
        FOLDERS.put("Part", "Part");
        FOLDERS.put("Share", "Share");
        FOLDERS.put("Picture", "Picture");
    }

    private final File sdDir;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private boolean recording;
    private String mode = "Videomode";
    private byte[] firmware;
    private HttpServer server;
    private ServerSocket rtsp;
    private ExecutorService executor;

    /** Serves a new temporary SD folder holding a few sample recordings. */
    public DashcamStandIn() throws IOException {
        this(Files.createTempDirectory("dashcam-sd").toFile());
    }

    /** Serves the given folder as the SD card; an empty or missing folder gets the samples. */
    public DashcamStandIn(File sdDir) throws IOException {
        this.sdDir = sdDir;
        restoreDefaults();
        String[] present = sdDir.list();
        if (present == null || present.length == 0) {
            createSamples();
        }
    }

    public synchronized DashcamStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        rtsp = new ServerSocket(RTSP_PORT, 50, InetAddress.getByName(HOST));
        ServerSocket socket = rtsp;
        Thread thread = new Thread(() -> serveRtsp(socket), "dashcam-rtsp");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            try {
                rtsp.close();
            } catch (IOException ignored) {
            }
        }
    }

    public File sdDir() {
        return sdDir;
    }

    /** Every request received, as path?query, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last firmware file received on /cgi-bin/FWupload.cgi, or null. */
    public synchronized byte[] firmware() {
        return firmware;
    }

    /**
     * Sends one status text to the app's UDP port on this machine, from the dashcam's address,
     * followed by the CHKSUM= line UDPThread checks (the sum of the characters before it). Texts
     * the app reads: "GPS=ON", "Gsensor T:1", "SD_STATUS=OFF", "stream=off", "stream=on",
     * "set_stream=f", "SatelliteSignal=30,28,25".
     */
    public void sendStatus(String text, int port) throws IOException {
        String body = text.endsWith("\n") ? text : text + "\n";
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum += c;
        }
        byte[] data = (body + "CHKSUM=" + sum).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(HOST))) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try {
            if (path.equals("/cgi-bin/Config.cgi")) {
                String reply = config(params(query));
                reply(exchange, reply == null ? 404 : 200, reply == null ? NOT_FOUND : reply,
                        reply != null && reply.startsWith("<?xml") ? "text/xml" : "text/plain");
            } else if (path.equals("/cgi-bin/FWupload.cgi")) {
                reply(exchange, 200, firmware(exchange, params(query)), "text/plain");
            } else if (path.startsWith("/SD/")) {
                File file = sdFile(path);
                if (file == null || !file.isFile()) {
                    reply(exchange, 404, NOT_FOUND, "text/html");
                } else {
                    send(exchange, Files.readAllBytes(file.toPath()), isPhoto(file.getName()) ? "image/jpeg" : "video/mp4");
                }
            } else if (path.startsWith("/thumb/")) {
                File file = sdFile("/SD" + path.substring("/thumb".length()));
                if (file == null || !file.isFile()) {
                    reply(exchange, 404, NOT_FOUND, "text/html");
                } else {
                    send(exchange, image(file.getName(), 160, 90), "image/jpeg");
                }
            } else {
                reply(exchange, 404, NOT_FOUND, "text/html");
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String config(List<String[]> params) throws IOException {
        String action = value(params, "action");
        if ("get".equals(action)) {
            return get(params);
        } else if ("set".equals(action)) {
            return set(params);
        } else if ("setcamid".equals(action)) {
            String camera = value(params, "value");
            if (!"front".equals(camera) && !"rear".equals(camera)
                    || !"ON".equals(settings.get(MENU + ("rear".equals(camera) ? "RearStarus" : "FrontStarus")))) {
                return REFUSED;
            }
            settings.put(CAM_ID, camera);
            return OK;
        } else if ("del".equals(action)) {
            return delete(value(params, "property"));
        } else if ("dir".equals(action) || "reardir".equals(action)) {
            return list(value(params, "property"), "reardir".equals(action) ? "R" : "F",
                    number(value(params, "from"), 0), number(value(params, "count"), Integer.MAX_VALUE));
        }
        return REFUSED;
    }

    private String get(List<String[]> params) {
        StringBuilder reply = new StringBuilder(OK);
        boolean found = false;
        for (String[] param : params) {
            if (!param[0].equals("property")) {
                continue;
            }
            String property = param[1];
            List<String> keys = new ArrayList<>(settings.keySet());
            keys.add("Camera.Preview.MJPEG.status.record");
            keys.add("Camera.Preview.MJPEG.status.mode");
            for (String key : keys) {
                boolean match = property.endsWith("*")
                        ? key.startsWith(property.substring(0, property.length() - 1))
                        : key.equalsIgnoreCase(property);
                if (match) {
                    reply.append(key).append('=').append(read(key)).append('\n');
                    found = true;
                }
            }
        }
        return found ? reply.toString() : REFUSED;
    }

    private String read(String key) {
        if (key.equals("Camera.Preview.MJPEG.status.record")) {
            return recording ? "Recording" : "Standby";
        } else if (key.equals("Camera.Preview.MJPEG.status.mode")) {
            return mode;
        }
        return settings.get(key);
    }

    private String set(List<String[]> params) throws IOException {
        String property = null;
        for (String[] param : params) {
            if (param[0].equals("property")) {
                property = param[1];
            } else if (param[0].equals("value") && property != null) {
                if (!set(property, param[1])) {
                    return REFUSED;
                }
                property = null;
            }
        }
        return OK;
    }

    private boolean set(String key, String value) throws IOException {
        switch (key) {
            case "Video":
                if (!"ON".equals(settings.get(MENU + "SDInfo"))) {
                    return false;
                }
                if (value.equals("recordon") || value.equals("record_on")) {
                    recording = true;
                } else if (value.equals("recordoff") || value.equals("record_off")) {
                    recording = false;
                } else if (value.equals("record")) {
                    recording = !recording;
                } else if (value.equals("capture")) {
                    sendStatus("action=capture_pic\npath=" + record("Photo", "IMG", ".JPG"), UDP_PORT);
                } else if (value.equals("rec_short")) {
                    sendStatus("action=capture_video\npath=" + record("Share", "FILE", ".MP4"), UDP_PORT);
                } else {
                    return false;
                }
                return true;
            case "Playback":
            case "Setting":
                if (value.equals("enter")) {
                    recording = false;
                    mode = key;
                } else if (value.equals("exit")) {
                    mode = "Videomode";
                } else if (!value.equals("heartbeat")) {
                    return false;
                }
                return true;
            case "SD0":
                if (!value.equals("format")) {
                    return false;
                }
                recording = false;
                deleteTree(sdDir);
                sdDir.mkdirs();
                return true;
            case "FactoryReset":
                restoreDefaults();
                return true;
            case "Net":
                return value.equals("reset") || value.equals("findme");
            case "Videores":
                settings.put(MENU + "VideoRes", value);
                return true;
            case "Imageres":
                settings.put(MENU + "ImageRes", value);
                return true;
            case "Net.WIFI_AP.CryptoKey":
                settings.put(MENU + "PWD", value);
                settings.put(key, value);
                return true;
            default:
                settings.put(key.contains(".") ? key : MENU + key, value);
                return true;
        }
    }

    /** Writes a new photo (capture) or short clip (rec_short) of the current camera; gives its /SD/ path. */
    private String record(String property, String prefix, String suffix) throws IOException {
        String camera = "rear".equals(settings.get(CAM_ID)) ? "R" : "F";
        File dir = new File(sdDir, FOLDERS.get(property) + "/" + camera);
        long time = System.currentTimeMillis() / 1000 * 1000;
        File file;
        do {
            file = new File(dir, prefix + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date(time)) + camera + suffix);
            time += 1000;
        } while (file.exists());
        write(file, time - 1000);
        return "/SD/" + FOLDERS.get(property) + "/" + camera + "/" + file.getName();
    }

    /** Answers RTSP requests, one client at a time: 200 for the live streams, 404 for other paths. */
    private void serveRtsp(ServerSocket socket) {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    String[] request = line.split(" ");
                    String cseq = "0";
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        if (line.startsWith("CSeq:")) cseq = line.substring(5).trim();
                    }
                    String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
                    requests.add("RTSP " + request[0] + " " + path);
                    boolean live = path != null && path.startsWith("/liveRTSP/");
                    String sdp = "v=0\r\ns=live\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n";
                    // Any method on a live path, SETUP and PLAY included, gets a bare 200 with
                    // only CSeq. No Session or Transport header is sent and no RTP media follows,
                    // so a player cannot start a stream from it as it would from a real camera.
                    String reply = (live ? "RTSP/1.0 200 OK" : "RTSP/1.0 404 Not Found") + "\r\nCSeq: " + cseq + "\r\n"
                            + (live && request[0].equals("DESCRIBE")
                            ? "Content-Type: application/sdp\r\nContent-Length: " + sdp.length() + "\r\n\r\n" + sdp : "\r\n");
                    client.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException | IllegalArgumentException e) {
                // closed by stop(), or a client that went away or sent no request line
            }
        }
    }

    private String delete(String property) throws IOException {
        if (property == null) {
            return REFUSED;
        }
        String path = property.replace('$', '/');
        int slash = path.lastIndexOf('/');
        File dir = sdFile(path.substring(0, Math.max(slash, 0)));
        String name = path.substring(slash + 1);
        if (dir == null || !dir.isDirectory()) {
            return REFUSED;
        }
        // a pattern such as $DCIM$*.avi deletes every match
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + name);
        boolean deleted = false;
        for (File file : dir.listFiles()) {
            if (file.isFile() && matcher.matches(file.toPath().getFileName())) {
                deleted |= file.delete();
            }
        }
        return deleted ? OK : REFUSED;
    }

    private String list(String property, String camera, int from, int count) {
        String folder = FOLDERS.get(property);
        if (folder == null) {
            return null;
        }
        File dir = new File(sdDir, folder + "/" + camera);
        File[] files = dir.listFiles(File::isFile);
        List<File> all = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // newest first
        all.sort((a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        from = Math.max(from, 0);
        int end = (int) Math.min(all.size(), (long) from + count);
        for (int i = from; i < end; i++) {
            File file = all.get(i);
            boolean photo = isPhoto(file.getName());
            xml.append("<file>\n<name>/SD/").append(folder).append('/').append(camera).append('/')
                    .append(file.getName()).append("</name>\n")
                    .append(photo ? "<format size=\"2560x1440\">jpeg</format>\n"
                            : "<format size=\"1920x1080\" fps=\"30\" time=\"60\">MOV</format>\n")
                    .append("<size>").append(file.length()).append("</size>\n")
                    .append("<attr>RW</attr>\n")
                    .append("<time>").append(format.format(new Date(file.lastModified()))).append("</time>\n")
                    .append("</file>\n");
        }
        xml.append("<amount>").append(Math.max(end - from, 0)).append("</amount>\n</DCIM>\n");
        return xml.toString();
    }

    private synchronized String firmware(HttpExchange exchange, List<String[]> params) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            firmware = type != null && type.startsWith("multipart/form-data") ? filePart(body, type) : body;
            return firmware == null ? REFUSED : OK;
        }
        if ("flash".equals(value(params, "action")) && firmware != null) {
            // Flashed, the dashcam comes back in video mode.
            settings.put(MENU + "UIMode", "VIDEO");
            return OK;
        }
        return REFUSED;
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] filePart(byte[] body, String type) {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] separator = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, separator, indexOf(body, boundary, 0));
        if (start < 0) {
            return null;
        }
        start += separator.length;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1), start);
        return end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void restoreDefaults() {
        settings.clear();
        String[][] defaults = {
                {"UIMode", "VIDEO"}, {"DeviceType", "GM1-F2R"}, {"FWversion", "CarDV:GM1:0068:V1.0.3$11300001"},
                {"VideoRes", "1080P30fps"}, {"ImageRes", "5MP"}, {"GSensor", "LEVEL2"}, {"ParkingGuard", "OFF"},
                {"GesturePhoto", "OFF"}, {"WarnSound", "ON"}, {"SoundRecord", "ON"}, {"SnapSound", "ON"},
                {"VideoClipTime", "1MIN"}, {"RecStamp", "DATE"}, {"PWD", "12345678"}, {"GsensorCheckAtan", "OFF"},
                {"Noise", "OFF"}, {"TimeZone", "GMT00"}, {"SpeedUint", "km/h"}, {"SpeedCamAlert", "ON"},
                {"SpeedLimitAlert", "OFF"}, {"Flicker", "50Hz"}, {"AINoiseSensitivity", "2"}, {"Locomotive", "0"},
                {"SyncTime", "ON"}, {"Timelapse", "1fps/s"}, {"StreamStatus", "ON"}, {"SDInfo", "ON"},
                {"FrontStarus", "ON"}, {"RearStarus", "ON"}, {"DeviceID", "CarDV:AIT8339:0068:1001:A1B2C3"},
        };
        for (String[] setting : defaults) {
            settings.put(MENU + setting[0], setting[1]);
        }
        settings.put(CAM_ID, "front");
        settings.put("Camera.Preview.RTSP.av", "4");
        settings.put("Camera.Preview.H264.bitrate", "2500000");
        settings.put("Net.WIFI_AP.SSID", "CarDV_0068");
        settings.put("Net.WIFI_AP.CryptoKey", "12345678");
    }

    /** Front and rear loop videos, event videos, photos and share clips, one minute apart. */
    private void createSamples() throws IOException {
        long time = LocalDateTime.of(2024, 5, 1, 10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String[][] samples = {
                {"Normal", "FILE", ".MP4"}, {"Normal", "FILE", ".MP4"}, {"Normal", "FILE", ".MP4"},
                {"Event", "EMER", ".MP4"}, {"Photo", "IMG", ".JPG"}, {"Photo", "IMG", ".JPG"},
                {"Share", "FILE", ".MP4"},
        };
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd-HHmmss", Locale.US);
        for (String camera : new String[]{"F", "R"}) {
            for (String[] sample : samples) {
                time += 60_000;
                write(new File(sdDir, sample[0] + "/" + camera + "/" + sample[1]
                        + format.format(new Date(time)) + camera + sample[2]), time);
            }
        }
    }

    private static void write(File file, long time) throws IOException {
        file.getParentFile().mkdirs();
        byte[] content;
        if (isPhoto(file.getName())) {
            content = image(file.getName(), 320, 180);
        } else {
            // an MP4 file type box followed by a little filler
            content = new byte[2048];
            // Sample and captured videos hold only this file-type box and zero filler, with no
            // movie data. Unlike a dashcam's real recordings, a player cannot play them.
            byte[] header = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
            System.arraycopy(header, 0, content, 0, header.length);
        }
        Files.write(file.toPath(), content);
        file.setLastModified(time);
    }

    /** A small JPEG whose colour comes from the name. */
    private static byte[] image(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // Photos and thumbnails are a single flat colour taken from the name's hash, not a
        // captured picture.
        graphics.setColor(new Color(name.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static boolean isPhoto(String name) {
        return name.toUpperCase(Locale.US).endsWith(".JPG");
    }

    /** The file under the SD folder for a /SD/... path, or null for a path that leaves it. */
    private File sdFile(String path) throws IOException {
        if (!path.startsWith("/SD")) {
            return null;
        }
        File file = new File(sdDir, path.substring(3)).getCanonicalFile();
        return file.toPath().startsWith(sdDir.getCanonicalFile().toPath()) ? file : null;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static List<String[]> params(String query) {
        List<String[]> params = new ArrayList<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.add(new String[]{key, URLDecoder.decode(value, StandardCharsets.UTF_8)});
            }
        }
        return params;
    }

    private static String value(List<String[]> params, String key) {
        for (String[] param : params) {
            if (param[0].equals(key)) {
                return param[1];
            }
        }
        return null;
    }

    private static int number(String text, int absent) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    private static void reply(HttpExchange exchange, int status, String text, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void send(HttpExchange exchange, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
