/*
 * Replacement of the app's backend, for tests and the start: an HTTP server on 127.0.0.1 that
 * answers the ApiService paths with the STATUS / MESSAGE / CODE / DATA envelope that
 * ParsingManager reads. State lives in memory, seeded from the JSON files of stubs/server/data.
 */
package com.valtatro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class ReplacementServer extends NanoHTTPD {

    /** What a path does with one request: returns the object that goes out as JSON. */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** One call: its form or multipart fields, uploaded files, the caller, if known, and the caller's city. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> files;
        public final ServerState.User user;
        public final String city;

        Request(String path, Map<String, String> params, Map<String, String> files, ServerState.User user,
                String city) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.user = user;
            this.city = city;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static final int CODE_OK = 200;
    public static final int CODE_UNAUTHORIZED = 404;

    public final ServerState state;
    /** The newest version of the app; an older one is answered as outdated. */
    public String currentAppVersion = "1.0";
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public ReplacementServer() throws IOException {
        super("127.0.0.1", 0);
        state = new ServerState(this);
        CoreRoutes.register(this);
        AccountRoutes.register(this);
        MainRoutes.register(this);
        ForYouRoutes.register(this);
        PlaceRoutes.register(this);
        ProfileRoutes.register(this);
        ExploreRoutes.register(this);
        CheckInRoutes.register(this);
        HostelRoutes.register(this);
    }

    /** Starts listening and returns the base URL that RetrofitClient takes. */
    public String begin() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return baseUrl() + "api/Main/";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** A path that only a logged-in caller may use. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that answers without an access token. */
    public void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("STATUS", 1);
        answer.put("CODE", CODE_OK);
        answer.put("MESSAGE", message);
        answer.put("DATA", data);
        return answer;
    }

    public static Map<String, Object> fail(String message, int code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("STATUS", 0);
        answer.put("CODE", code);
        answer.put("MESSAGE", message);
        return answer;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (uri.startsWith("/images/")) {
                byte[] image = state.image(uri.substring("/images/".length()));
                if (image == null)
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no image");
                return newFixedLengthResponse(Response.Status.OK, "image/png",
                        new ByteArrayInputStream(image), image.length);
            }
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST)
                session.parseBody(files);
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet())
                params.put(entry.getKey(), entry.getValue().isEmpty() ? null : entry.getValue().get(0));
            // A multipart text part that carries its own Content-Type is kept as a file with no
            // file name: it is a field, so its text goes to the fields.
            for (String name : new ArrayList<>(files.keySet())) {
                if (params.get(name) == null || params.get(name).isEmpty()) {
                    String file = files.remove(name);
                    params.put(name, file.isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(file)),
                            StandardCharsets.UTF_8));
                }
            }
            String path = uri.substring(uri.lastIndexOf('/') + 1);
            Object answer;
            synchronized (state) {
                ServerState.User user = state.userByToken(session.getHeaders().get("access_token"));
                String city = state.callerCity(user, session.getHeaders().get("city_id"));
                if (openRoutes.containsKey(path)) {
                    answer = openRoutes.get(path).handle(new Request(path, params, files, user, city));
                } else if (!routes.containsKey(path)) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no path " + path);
                } else if (user == null) {
                    answer = fail("Your session has expired. Please log in again.", CODE_UNAUTHORIZED);
                } else {
                    answer = routes.get(path).handle(new Request(path, params, files, user, city));
                }
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer));
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** Keeps an uploaded file and returns the URL it is served back under. */
    public String storeImage(String tempPath) throws IOException {
        return baseUrl() + "images/" + state.putImage(Files.readAllBytes(Paths.get(tempPath)));
    }
}
