/*
 * Replacement backend: the place detail and add-place paths. Footnotes and photos live in
 * state.footnotes / state.placePhotos, reports in the "place_reports" seed list, added places in
 * state.places().
 */
package com.valtatro.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlaceRoutes {

    static final int CODE_REFUSED = 400;

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;

        server.route("PLACES_DETAIL", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                String placeId = request.param("place_id");
                if (state.place(placeId) == null)
                    return ReplacementServer.fail("This place does not exist.", CODE_REFUSED);
                List<Map<String, Object>> footnotes = new ArrayList<>();
                for (Map<String, Object> footnote : newestFirst(state.footnotes))
                    if (placeId.equals(footnote.get("place_id")))
                        footnotes.add(footnoteView(state, footnote, request.user));
                List<Map<String, Object>> photos = new ArrayList<>();
                for (Map<String, Object> photo : newestFirst(state.placePhotos))
                    if (placeId.equals(photo.get("place_id")))
                        photos.add(photoView(photo));
                return ReplacementServer.ok("Place detail", detail(footnotes, photos));
            }
        });

        server.route("add_footnote", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                String placeId = request.param("place_id");
                int rating = (int) ServerState.number(request.param("rating"));
                if (state.place(placeId) == null)
                    return ReplacementServer.fail("This place does not exist.", CODE_REFUSED);
                if (rating < 1 || rating > 5)
                    return ReplacementServer.fail("Please give your rating", CODE_REFUSED);
                if (!request.param("footnote_id").isEmpty()) {
                    Map<String, Object> footnote = CoreRoutes.find(state.footnotes, "footnote_id",
                            request.param("footnote_id"));
                    if (footnote == null || !placeId.equals(footnote.get("place_id"))
                            || !request.user.id.equals(footnote.get("user_id")))
                        return ReplacementServer.fail("You can only edit your own footnotes.", CODE_REFUSED);
                    footnote.put("footnote", request.param("footnote"));
                    footnote.put("rating", rating);
                    return ReplacementServer.ok("Footnote updated successfully", detail(
                            Collections.singletonList(footnoteView(state, footnote, request.user)),
                            new ArrayList<Map<String, Object>>()));
                }
                Map<String, Object> footnote = addFootnote(state, placeId, request.user,
                        request.param("footnote"), rating);
                List<Map<String, Object>> photos = new ArrayList<>();
                for (Map<String, Object> photo : storePhotos(server, request, placeId, footnote))
                    photos.add(0, photoView(photo));
                return ReplacementServer.ok("Footnote added successfully", detail(
                        Collections.singletonList(footnoteView(state, footnote, request.user)), photos));
            }
        });

        server.route("delete_footnote", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                Map<String, Object> footnote = CoreRoutes.find(state.footnotes, "footnote_id",
                        request.param("footnote_id"));
                if (footnote == null)
                    return ReplacementServer.fail("This footnote does not exist.", CODE_REFUSED);
                if (!request.user.id.equals(footnote.get("user_id")))
                    return ReplacementServer.fail("You can only delete your own footnotes.", CODE_REFUSED);
                state.footnotes.remove(footnote);
                List<Map<String, Object>> photos = new ArrayList<>();
                for (Map<String, Object> photo : state.placePhotos)
                    if (footnote.get("footnote_id").equals(photo.get("footnote_id")))
                        photos.add(photo);
                state.placePhotos.removeAll(photos);
                return ReplacementServer.ok("Footnote deleted successfully", null);
            }
        });

        // Both forms: a place (place_id, reason) or one of its footnotes (with footnote_id).
        server.route("report_place", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                String placeId = request.param("place_id");
                String footnoteId = request.param("footnote_id");
                if (state.place(placeId) == null)
                    return ReplacementServer.fail("This place does not exist.", CODE_REFUSED);
                if (request.param("reason").trim().isEmpty())
                    return ReplacementServer.fail("Please choose a reason.", CODE_REFUSED);
                if (!footnoteId.isEmpty()) {
                    Map<String, Object> footnote = CoreRoutes.find(state.footnotes, "footnote_id", footnoteId);
                    if (footnote == null || !placeId.equals(footnote.get("place_id")))
                        return ReplacementServer.fail("This footnote does not exist.", CODE_REFUSED);
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("report_id", state.newId());
                report.put("place_id", placeId);
                report.put("footnote_id", footnoteId);
                report.put("user_id", request.user.id);
                report.put("reason", request.param("reason"));
                state.seed("place_reports").add(report);
                return ReplacementServer.ok("Thank you, your report has been sent.", null);
            }
        });

        // Form or multipart; placeIdLocal is echoed so that the app can drop its stored copy. A
        // place sent again under the same placeIdLocal (a retry) is not added twice.
        server.route("add_place_online", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                String name = request.param("place_name").trim();
                String tags = request.param("tags").trim();
                String localId = request.param("placeIdLocal");
                int category = (int) ServerState.number(request.param("category"));
                if (name.isEmpty() || tags.isEmpty())
                    return ReplacementServer.fail("A place needs a name and at least one tag.", CODE_REFUSED);
                if (category < 0 || category > 2)
                    return ReplacementServer.fail("Unknown category.", CODE_REFUSED);
                Map<String, Object> place = null;
                for (Map<String, Object> known : state.places())
                    if (!localId.isEmpty() && localId.equals(known.get("placeIdLocal"))
                            && request.user.id.equals(known.get("user_id")))
                        place = known;
                if (place == null) {
                    String city = Views.profile(request.user, "city");
                    Map<String, Object> cityData = null;
                    for (Map<String, Object> known : state.seed("cities"))
                        if (city.equalsIgnoreCase(String.valueOf(known.get("city"))))
                            cityData = known;
                    place = new LinkedHashMap<>();
                    place.put("place_id", state.newId());
                    place.put("title", name);
                    place.put("address", request.param("place_location").trim());
                    place.put("city", cityData == null ? city : cityData.get("city"));
                    place.put("city_id", cityData == null ? "" : cityData.get("city_id"));
                    place.put("category", category);
                    place.put("tag", tags);
                    place.put("latitude", ServerState.number(request.param("latitude")));
                    place.put("longitude", ServerState.number(request.param("longitude")));
                    place.put("user_id", request.user.id);
                    place.put("photo", "");
                    place.put("photo_thumb", "");
                    place.put("placeIdLocal", localId);
                    state.places().add(place);
                    String placeId = String.valueOf(place.get("place_id"));
                    int rating = (int) ServerState.number(request.param("rating"));
                    if (rating > 0 || !request.param("footnote").trim().isEmpty()) {
                        Map<String, Object> footnote = addFootnote(state, placeId, request.user,
                                request.param("footnote").trim(), rating);
                        List<Map<String, Object>> photos = storePhotos(server, request, placeId, footnote);
                        if (!photos.isEmpty()) {
                            place.put("photo", photos.get(0).get("photo"));
                            place.put("photo_thumb", photos.get(0).get("photo"));
                        }
                    }
                }
                Map<String, Object> data = Views.place(state, place, request.user);
                data.put("placeIdLocal", localId);
                return ReplacementServer.ok("Place added successfully", data);
            }
        });
    }

    private static Map<String, Object> addFootnote(ServerState state, String placeId, ServerState.User user,
                                                   String text, int rating) {
        Map<String, Object> footnote = new LinkedHashMap<>();
        footnote.put("footnote_id", state.newId());
        footnote.put("place_id", placeId);
        footnote.put("user_id", user.id);
        footnote.put("footnote", text);
        footnote.put("rating", rating);
        state.footnotes.add(footnote);
        return footnote;
    }

    /** Keeps the uploaded photos[n] parts, in slot order, as photos of the place and footnote. */
    private static List<Map<String, Object>> storePhotos(ReplacementServer server, ReplacementServer.Request request,
                                                         String placeId, Map<String, Object> footnote) throws IOException {
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Map.Entry<String, String> part : new TreeMap<>(request.files).entrySet()) {
            if (!part.getKey().startsWith("photos"))
                continue;
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("place_id", placeId);
            photo.put("user_id", request.user.id);
            photo.put("footnote_id", footnote.get("footnote_id"));
            photo.put("photo", server.storeImage(part.getValue()));
            server.state.placePhotos.add(photo);
            photos.add(photo);
        }
        return photos;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static Map<String, Object> detail(List<Map<String, Object>> footnotes, List<Map<String, Object>> photos) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("footnotes", footnotes);
        data.put("photos", photos);
        return data;
    }

    private static Map<String, Object> footnoteView(ServerState state, Map<String, Object> footnote,
                                                    ServerState.User viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("footnote_id", footnote.get("footnote_id"));
        data.put("footnote", footnote.get("footnote"));
        data.put("rating", (int) ServerState.number(footnote.get("rating")));
        ServerState.User author = state.userById(String.valueOf(footnote.get("user_id")));
        data.put("user", author == null ? null : Views.user(state, author, viewer));
        return data;
    }

    private static Map<String, Object> photoView(Map<String, Object> photo) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("photo_large", photo.get("photo"));
        data.put("photo_medium", photo.get("photo"));
        data.put("photo_thumb", photo.get("photo"));
        return data;
    }
}
