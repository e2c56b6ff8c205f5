// GisServer: a stand-in for the app's GIS server, for local runs and tests. It is NOT the real server.
package gisserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small HTTP server answering the app's GISAgriculture API from JSON data files.
 *
 * <p>On start the seed folder (system property {@code infolive.stubdata}, else {@code stubs/data})
 * is copied into a fresh temporary folder ({@link #dataDir()}); only that copy is read and written.
 * Reference files: users, seasons, crops, districts, talukas, villages, visitpoints, configuration
 * (all {@code *.json}, each a JSON array). Files written on demand: {@code split-records.json}
 * (InsertAgroDataSplitVersion2), {@code agro-data.json} (InsertAgroData),
 * {@code image-uploads.json} (ImageUploaderModel) and {@code latlong.json} (GISInsertLatLong).
 *
 * <p>Every endpoint is served under both base paths, for GET and POST. Parameters come from the
 * query string, a form body and a JSON object body, merged, with names matched ignoring case.
 * Every reply is a JSON array; bad or missing parameters give 400 with {@code []}, unknown paths
 * 404 with {@code []}.
 */
public final class GisServer {

    private static final String[] BASE_PATHS = {
            "/GISAgricultureAndhra/api/GISAgriculture/", "/GISAGRICULTURE/api/GISAgriculture/"};

    /** Field order of one InsertAgroDataSplitVersion2 record, as DBHelper.getUserSaveData builds it. */
    static final String[] RECORD_FIELDS = {
            "id", "DeviceID", "VillageName", "TalukaName", "DistrictName", "Latitude", "Longitude",
            "CropSeason", "CropName", "CropGStage", "DateShowing", "ShowLandArea", "PlateField",
            "SoilType", "SouceWater", "ApproxDateOfHarvesting", "DiesingInfo", "Herbicides",
            "FarmerDetail", "ImageBinary", "ImageName", "Accurancy", "AnyOtherInfo", "MonoIntercrop",
            "DaysAfterSowing", "ExpectedYield", "NextSeasonCrop", "CropAreaDeviation", "SurveyDate",
            "FarmingLand", "SurveyNo"};

    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9 ._-]{1,50}");
    private static final Pattern ISO_DAY = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}");
    private static final DateTimeFormatter GSON_DAY = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson FILE_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Gson WIRE_GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataDir;
    private final Object lock = new Object();

    private GisServer(HttpServer http, ExecutorService pool, File dataDir) {
        this.http = http;
        this.pool = pool;
        this.dataDir = dataDir;
    }

    /** Copies the seed data to a fresh temporary folder and serves on 127.0.0.1:port (0 = any free port). */
    public static GisServer start(int port) throws IOException {
        Path seed = Paths.get(System.getProperty("infolive.stubdata", "stubs/data"));
        if (!Files.isDirectory(seed)) {
            throw new FileNotFoundException("seed data folder not found: " + seed.toAbsolutePath());
        }
        Path work = Files.createTempDirectory("gisserver-data-");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(seed, Files::isRegularFile)) {
            for (Path f : files) {
                Files.copy(f, work.resolve(f.getFileName().toString()));
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        GisServer server = new GisServer(http, pool, work.toFile());
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The port actually bound (useful after start(0)). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The working copy of the data; stored records can be read here. */
    public File dataDir() {
        return dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        GisServer server = start(port);
        System.out.println("GisServer (stand-in, not the real GIS server) listening on http://127.0.0.1:"
                + server.port() + BASE_PATHS[0] + " and " + BASE_PATHS[1] + " - data copy in " + server.dataDir());
    }

    /** Marks a registered user approved, as the real server's admin would. */
    public void approve(String userName) {
        synchronized (lock) {
            JsonArray users = read("users.json");
            JsonObject user = findUser(users, userName == null ? "" : userName.trim());
            if (user == null) {
                throw new IllegalArgumentException("no registered user named " + userName);
            }
            user.addProperty("Status", "approved");
            write("users.json", users);
        }
    }

    /** Adds a visit point for that device and day (yyyy-MM-dd); its OrderId follows the day's last one. */
    public void addVisitPoint(String deviceId, String day, double lat, double lng) {
        String date = LocalDate.parse(day).toString();
        synchronized (lock) {
            JsonArray points = read("visitpoints.json");
            int order = 0;
            for (JsonObject p : objects(points)) {
                if (deviceId.equals(text(p, "DeviceId")) && date.equals(text(p, "Date"))) {
                    order = Math.max(order, p.get("OrderId").getAsInt());
                }
            }
            JsonObject point = new JsonObject();
            point.addProperty("DeviceId", deviceId);
            point.addProperty("Date", date);
            point.addProperty("OrderId", order + 1);
            point.addProperty("Latitude", lat);
            point.addProperty("Longitude", lng);
            points.add(point);
            write("visitpoints.json", points);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonArray answer;
        try {
            String endpoint = endpoint(exchange.getRequestURI().getPath());
            String method = exchange.getRequestMethod();
            if (endpoint == null) {
                status = 404;
                answer = new JsonArray();
            } else if (!method.equals("GET") && !method.equals("POST")) {
                status = 405;
                answer = new JsonArray();
            } else {
                answer = dispatch(endpoint, params(exchange));
                if (answer == null) {
                    status = 404;
                    answer = new JsonArray();
                }
            }
        } catch (BadRequest e) {
            status = 400;
            answer = new JsonArray();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = new JsonArray();
        }
        byte[] bytes = WIRE_GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The lower-cased endpoint name after either base path, or null when the path has neither. */
    private static String endpoint(String path) {
        for (String base : BASE_PATHS) {
            if (path.regionMatches(true, 0, base, 0, base.length())) {
                String rest = path.substring(base.length()).replaceAll("/$", "");
                return rest.contains("/") ? null : rest.toLowerCase(Locale.ROOT);
            }
        }
        return null;
    }

    private JsonArray dispatch(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "gisinsertuserdetails_v1": return login(p);
            case "getcropseason": return list("seasons.json", p);
            case "getcropname": return list("crops.json", p, "CropSeasonId");
            case "getdistrict": return list("districts.json", p);
            case "gettaluka": return list("talukas.json", p, "DistrictId");
            case "getvillage": return list("villages.json", p, "TalukaId", "DistrictId");
            case "getconfiguration": return list("configuration.json", p);
            case "getkmltext": return visitPoints(p);
            case "insertagrodatasplitversion2": return insertSplitRecords(p);
            case "insertagrodata": return storeParams("agro-data.json", p, "DeviceId");
            case "imageuploadermodel": return storeParams("image-uploads.json", p, "ImageName", "ImageBinaryString");
            case "gisinsertlatlong": return insertLatLong(p);
            default: return null;
        }
    }

    /** Query string, then form body, then JSON object body; later values win. Names ignore case. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (body.isBlank()) {
            return p;
        }
        if (type.contains("json") || body.trim().startsWith("{")) {
            JsonElement json;
            try {
                json = WIRE_GSON.fromJson(body, JsonElement.class);
            } catch (JsonParseException e) {
                throw new BadRequest();
            }
            if (json == null || !json.isJsonObject()) {
                throw new BadRequest();
            }
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (!key.isEmpty()) {
                    p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        } catch (IllegalArgumentException e) {
            throw new BadRequest();
        }
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static String required(Map<String, String> p, String name) {
        String v = param(p, name);
        if (v.isEmpty()) {
            throw new BadRequest();
        }
        return v;
    }

    private static double coordinate(String text, double limit) {
        try {
            double v = Double.parseDouble(text.trim());
            if (Double.isFinite(v) && Math.abs(v) <= limit) {
                return v;
            }
        } catch (NumberFormatException ignored) {
            // falls through
        }
        throw new BadRequest();
    }

    /** [{"OUTPUT": value}], the value a number or a string. */
    private static JsonArray output(Object value) {
        JsonObject o = new JsonObject();
        o.add("OUTPUT", WIRE_GSON.toJsonTree(value));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- endpoints

    /** 5 invalid input, 1 newly registered (pending), 2 approved here, 3 name held by another device, 4 pending here. */
    private JsonArray login(Map<String, String> p) {
        String name = param(p, "UserName");
        String device = param(p, "DeviceId");
        if (!USER_NAME.matcher(name).matches() || device.isEmpty()) {
            return output(5);
        }
        synchronized (lock) {
            JsonArray users = read("users.json");
            JsonObject user = findUser(users, name);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("UserName", name);
                user.addProperty("DeviceId", device);
                user.addProperty("Status", "pending");
                user.addProperty("RegisteredAt", LocalDateTime.now().format(TIME));
                users.add(user);
                write("users.json", users);
                return output(1);
            }
            if (!device.equals(text(user, "DeviceId"))) {
                return output(3);
            }
            return output("approved".equalsIgnoreCase(text(user, "Status")) ? 2 : 4);
        }
    }

    /** The file's entries, keeping those whose filter keys equal the given ids (missing or 0 = no filter). */
    private JsonArray list(String file, Map<String, String> p, String... filterKeys) {
        int[] ids = new int[filterKeys.length];
        for (int i = 0; i < ids.length; i++) {
            String v = param(p, filterKeys[i]);
            try {
                ids[i] = v.isEmpty() ? 0 : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new BadRequest();
            }
        }
        JsonArray result = new JsonArray();
        synchronized (lock) {
            for (JsonObject o : objects(read(file))) {
                boolean keep = true;
                for (int i = 0; i < ids.length; i++) {
                    keep &= ids[i] == 0 || (o.has(filterKeys[i]) && o.get(filterKeys[i]).getAsInt() == ids[i]);
                }
                if (keep) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    private JsonArray visitPoints(Map<String, String> p) {
        String device = required(p, "DeviceId");
        String raw = param(p, "Date").isEmpty() ? required(p, "DeviceDate") : param(p, "Date");
        String day = day(raw);
        List<JsonObject> found = new ArrayList<>();
        synchronized (lock) {
            for (JsonObject o : objects(read("visitpoints.json"))) {
                if (device.equals(text(o, "DeviceId")) && day.equals(text(o, "Date"))) {
                    found.add(o);
                }
            }
        }
        found.sort(Comparator.comparingInt(o -> o.get("OrderId").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject o : found) {
            JsonObject point = new JsonObject();
            point.add("OrderId", o.get("OrderId"));
            point.add("Latitude", o.get("Latitude"));
            point.add("Longitude", o.get("Longitude"));
            result.add(point);
        }
        return result;
    }

    /** "2026-12-17 00:00:00.000", "2026-12-17T..." or Gson's default "Dec 17, 2026 12:00:00 AM" -> "2026-12-17". */
    private static String day(String raw) {
        try {
            Matcher iso = ISO_DAY.matcher(raw);
            if (iso.find()) {
                return LocalDate.parse(iso.group()).toString();
            }
            String text = raw.replace('\u202f', ' ').replace('\u00a0', ' ');
            return LocalDate.from(GSON_DAY.parse(text, new ParsePosition(0))).toString();
        } catch (RuntimeException e) {
            throw new BadRequest();
        }
    }

    /** APIData: records split on "||", fields on "&&"; stores complete records, answers their ids. */
    private JsonArray insertSplitRecords(Map<String, String> p) {
        String data = required(p, "APIData");
        List<String> ids = new ArrayList<>();
        synchronized (lock) {
            JsonArray records = read("split-records.json");
            for (String chunk : data.split("\\|\\|", -1)) {
                String[] fields = chunk.split("&&", -1);
                String id = fields[0].trim();
                if (fields.length != RECORD_FIELDS.length || !id.matches("\\d+")) {
                    continue;
                }
                JsonObject record = new JsonObject();
                for (int i = 0; i < fields.length; i++) {
                    record.addProperty(RECORD_FIELDS[i], i == 0 ? id : fields[i]);
                }
                record.addProperty("ReceivedAt", LocalDateTime.now().format(TIME));
                records.add(record);
                ids.add(id);
            }
            if (!ids.isEmpty()) {
                write("split-records.json", records);
            }
        }
        return output(String.join(",", ids));
    }

    /** Stores all submitted parameters as one record; the named ones must be present. */
    private JsonArray storeParams(String file, Map<String, String> p, String... requiredNames) {
        for (String name : requiredNames) {
            required(p, name);
        }
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        record.addProperty("ReceivedAt", LocalDateTime.now().format(TIME));
        synchronized (lock) {
            JsonArray records = read(file);
            records.add(record);
            write(file, records);
        }
        return output(1);
    }

    /** One point (Lat, Long, DateTime; server time when DateTime is absent) answers 1. */
    private JsonArray insertLatLong(Map<String, String> p) {
        String device = required(p, "DeviceId");
        String now = LocalDateTime.now().format(TIME);
        JsonObject row = point(device, coordinate(required(p, "Lat"), 90), coordinate(required(p, "Long"), 180),
                param(p, "DateTime").isEmpty() ? now : param(p, "DateTime"), now);
        synchronized (lock) {
            JsonArray points = read("latlong.json");
            points.add(row);
            write("latlong.json", points);
        }
        return output(1);
    }

    private static JsonObject point(String device, double lat, double lng, String time, String receivedAt) {
        JsonObject o = new JsonObject();
        o.addProperty("DeviceId", device);
        o.addProperty("Lat", lat);
        o.addProperty("Long", lng);
        o.addProperty("DateTime", time);
        o.addProperty("ReceivedAt", receivedAt);
        return o;
    }

    // ---------------------------------------------------------------- data files (call with lock held)

    private JsonArray read(String name) {
        File f = new File(dataDir, name);
        if (!f.exists()) {
            return new JsonArray();
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            JsonArray a = FILE_GSON.fromJson(r, JsonArray.class);
            return a == null ? new JsonArray() : a;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void write(String name, JsonArray content) {
        try {
            Files.writeString(new File(dataDir, name).toPath(), FILE_GSON.toJson(content) + "\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** User names are matched ignoring case, so "Ravi" and "ravi" are the same name. */
    private static JsonObject findUser(JsonArray users, String name) {
        for (JsonObject u : objects(users)) {
            if (name.equalsIgnoreCase(text(u, "UserName"))) {
                return u;
            }
        }
        return null;
    }
}
