/*
 * Stand-in for the app's PHP backend that ApiService calls through Volley: the endpoints under
 * http://backend.example/ecommerce/api/app/, the course images under
 * http://backend.example/ecommerce/upload/AppImage/, and the /learnapp/ user endpoints at the
 * fixed LAN address. The app reaches it as its HTTP proxy (http.proxyHost / http.proxyPort), so
 * requests are routed by the path of the request URI and the host is ignored. Keys come from
 * stubs/backend/keys.properties, course types from stubs/backend/study_courses_types.json
 * (paths relative to the project root); messages, introductions and users are kept in memory
 * while it runs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class BackendStandIn {

    private static final String DIR = "stubs/backend/";
    private static final String APP = "/ecommerce/api/app/";
    private static final String IMAGES = "/ecommerce/upload/AppImage/";

    private final Gson gson = new Gson();
    private final Properties keys = new Properties();
    private final JsonArray courseTypes;
    /** image name -> PNG, in the order the data file names them */
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final List<String[]> contactMessages = new ArrayList<>();
    /** introducer (the one who entered a code) -> introduced (the code entered) */
    private final Map<String, String> introductions = new LinkedHashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final HttpServer server;

    private BackendStandIn(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DIR + "keys.properties"), StandardCharsets.UTF_8)) {
            keys.load(reader);
        }
        try (Reader reader = Files.newBufferedReader(Paths.get(DIR + "study_courses_types.json"), StandardCharsets.UTF_8)) {
            courseTypes = gson.fromJson(reader, JsonArray.class);
        }
        for (JsonElement type : courseTypes) {
            for (String key : new String[]{"image_title_url1", "image_title_url2"}) {
                // hues a golden-ratio turn apart, strongly saturated: no two alike, and none near
                // the app's grey place_holder
                float hue = images.size() * 0.618034f % 1f;
                images.put(type.getAsJsonObject().get(key).getAsString(), picture(Color.HSBtoRGB(hue, 0.75f, 0.85f)));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in on port " + backend.getPort());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String route = exchange.getRequestMethod() + " " + path;
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (route.equals("POST " + APP + "GetTapselKey.php")) {
                key(exchange, "tapsell.");
            } else if (route.equals("POST " + APP + "GetCafeBaazarKey.php")) {
                key(exchange, "cafebazaar.");
            } else if (route.equals("GET " + APP + "ContactUs.php")) {
                contactUs(exchange, query.get("personal_code"), query.get("question"));
            } else if (route.equals("GET " + APP + "GetAllStudyCousesType.php")) {
                send(exchange, 200, courseTypes);
            } else if (route.equals("POST " + APP + "IntroducePerson.php")) {
                introduce(exchange);
            } else if (route.equals("GET " + APP + "GetWhoIntroducedMe.php")) {
                whoIntroduced(exchange, query.get("introduced"));
            } else if (route.equals("POST /learnapp/saveuser.php")) {
                saveUser(exchange);
            } else if (route.equals("POST /learnapp/LoginUser.php")) {
                loginUser(exchange);
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith(IMAGES)
                    && images.containsKey(path.substring(IMAGES.length()))) {
                byte[] png = images.get(path.substring(IMAGES.length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /** {"number": n} -> {"response": key}; 404 when no key is set for n. */
    private void key(HttpExchange exchange, String prefix) throws IOException {
        JsonObject request = body(exchange);
        String number = request == null ? null : field(request, "number");
        String key = null;
        try {
            key = number == null ? null : keys.getProperty(prefix + Integer.parseInt(number));
        } catch (NumberFormatException ignored) {
        }
        if (key == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        answer(exchange, new JsonPrimitive(key));
    }

    private void contactUs(HttpExchange exchange, String personalCode, String question) throws IOException {
        try {
            Integer.parseInt(personalCode);
        } catch (NumberFormatException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        if (question == null || question.trim().isEmpty()) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        contactMessages.add(new String[]{personalCode, question});
        answer(exchange, new JsonPrimitive(1));
    }

    /** 1 recorded, 2 when this introducer already recorded one, 0 on bad input. */
    private void introduce(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String introducer = request == null ? null : field(request, "introducer");
        String introduced = request == null ? null : field(request, "introduced");
        int result;
        if (introducer == null || introducer.isEmpty() || introduced == null || introduced.isEmpty()
                || introducer.equals(introduced)) {
            result = 0;
        } else if (introductions.containsKey(introducer)) {
            result = 2;
        } else {
            introductions.put(introducer, introduced);
            result = 1;
        }
        answer(exchange, new JsonPrimitive(result));
    }

    /** Every recorded pair whose introduced code is the one asked for. */
    private void whoIntroduced(HttpExchange exchange, String code) throws IOException {
        JsonArray response = new JsonArray();
        for (Map.Entry<String, String> introduction : introductions.entrySet()) {
            if (introduction.getValue().equals(code)) {
                JsonObject pair = new JsonObject();
                pair.addProperty("introduced", introduction.getValue());
                pair.addProperty("introducer", introduction.getKey());
                response.add(pair);
            }
        }
        send(exchange, 200, response);
    }

    /** 1 when the user is added, 0 when the email is taken or the input is bad. */
    private void saveUser(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String email = request == null ? null : field(request, "email");
        String password = request == null ? null : field(request, "password");
        int result = 0;
        if (email != null && !email.isEmpty() && password != null && !password.isEmpty()
                && !users.containsKey(email)) {
            users.put(email, password);
            result = 1;
        }
        answer(exchange, new JsonPrimitive(result));
    }

    /** true only for a kept user with that password. */
    private void loginUser(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String email = request == null ? null : field(request, "email");
        String password = request == null ? null : field(request, "password");
        answer(exchange, new JsonPrimitive(email != null && password != null && password.equals(users.get(email))));
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement element = gson.fromJson(text, JsonElement.class);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String field(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** {"response": value}, the shape every answer but the lists has. */
    private void answer(HttpExchange exchange, JsonPrimitive value) throws IOException {
        JsonObject response = new JsonObject();
        response.add("response", value);
        send(exchange, 200, response);
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    /** A square of one solid colour. */
    private static byte[] picture(int rgb) throws IOException {
        int size = 96;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
