/*
 * Replacement backend: the profile, user map, follow and city picture paths.
 */
package com.valtatro.server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileRoutes {

    /** A call about a user or map that is not there (404 would read as a lost session). */
    static final int CODE_NOT_FOUND = 400;
    /** The path of the shared map link; the app's manifest opens it with SplashActivity. */
    public static final String SHARED_MAP_PATH = "shared_map";

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;

        server.route("MAPS_ALL_IN_ONE", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User user = state.userById(request.param("user_id"));
                if (user == null)
                    return ReplacementServer.fail("This user is not there any more.", CODE_NOT_FOUND);
                List<Map<String, Object>> maps = new ArrayList<>();
                for (String city : cities(state, user))
                    maps.add(map(server, user, city));
                List<Map<String, Object>> followers = new ArrayList<>();
                for (ServerState.User other : state.users)
                    if (state.setOf(state.follows, other.id).contains(user.id))
                        followers.add(Views.user(state, other, request.user));
                List<Map<String, Object>> following = new ArrayList<>();
                for (String id : state.setOf(state.follows, user.id))
                    if (state.userById(id) != null)
                        following.add(Views.user(state, state.userById(id), request.user));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("maps", maps);
                data.put("followers", followers);
                data.put("following", following);
                return ReplacementServer.ok("User data", data);
            }
        });

        server.route("maps_places", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User user = state.userById(request.param("user_id"));
                if (user == null)
                    return ReplacementServer.fail("This user is not there any more.", CODE_NOT_FOUND);
                String city = request.param("city");
                List<Map<String, Object>> hostels = new ArrayList<>();
                Map<String, Object> cityEntry = CoreRoutes.find(state.seed("cities"), "city", city);
                for (Map<String, Object> hostel : state.seed("hostels"))
                    if (cityEntry != null && String.valueOf(cityEntry.get("city_id")).equals(String.valueOf(hostel.get("city_id")))) {
                        Map<String, Object> item = new LinkedHashMap<>(hostel);
                        item.remove("code");
                        double km = Views.distanceKm(request.user, hostel);
                        item.put("distance", Views.distanceText(km));
                        hostels.add(item);
                    }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("place_list", Views.places(state, places(state, user, city), request.user));
                data.put("hostel_list", hostels);
                data.put("user", Views.user(state, user, request.user));
                data.put("maps", map(server, user, city));
                return ReplacementServer.ok("Map places", data);
            }
        });

        server.route("follow", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User other = state.userById(request.param("follow_to_id"));
                if (other == null)
                    return ReplacementServer.fail("This user is not there any more.", CODE_NOT_FOUND);
                if (other == request.user)
                    return ReplacementServer.fail("You can not follow yourself.", CODE_NOT_FOUND);
                state.setOf(state.follows, request.user.id).add(other.id);
                return ReplacementServer.ok("You are now following " + Views.profile(other, "username"), null);
            }
        });

        server.route("unfollow", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User other = state.userById(request.param("follow_to_id"));
                if (other == null || !state.setOf(state.follows, request.user.id).remove(other.id))
                    return ReplacementServer.fail("You are not following this user.", CODE_NOT_FOUND);
                return ReplacementServer.ok("You stopped following " + Views.profile(other, "username"), null);
            }
        });

        server.route("place_photos", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                List<Map<String, Object>> photos = new ArrayList<>();
                for (String id : request.param("place_ids").split("\\s*,\\s*")) {
                    Map<String, Object> place = state.place(id);
                    if (place == null || !request.param("city").equalsIgnoreCase(String.valueOf(place.get("city"))))
                        continue;
                    addPhoto(photos, place.get("photo"), place.get("photo_thumb"));
                    for (Map<String, Object> photo : state.placePhotos)
                        if (id.equals(String.valueOf(photo.get("place_id"))))
                            addPhoto(photos, photo.get("photo"), photo.get("photo_thumb"));
                }
                if (photos.isEmpty())
                    return ReplacementServer.fail("Your places here have no photos yet.", CODE_NOT_FOUND);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("photo_list", photos);
                return ReplacementServer.ok("Place photos", data);
            }
        });

        server.route("change_city_image", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                String city = request.param("city");
                if (places(state, request.user, city).isEmpty())
                    return ReplacementServer.fail("You have no map of " + city + ".", CODE_NOT_FOUND);
                List<Map<String, Object>> pictures = state.seed("city_pictures");
                Map<String, Object> picture = picture(state, request.user, city);
                if (picture != null)
                    pictures.remove(picture);
                // A new photo, a photo of one of the places, or (neither) the default picture.
                String photo = request.files.containsKey("image") ? server.storeImage(request.files.get("image"))
                        : request.param("place_image");
                if (!photo.isEmpty()) {
                    picture = new LinkedHashMap<>();
                    picture.put("user_id", request.user.id);
                    picture.put("city", city);
                    picture.put("photo", photo);
                    pictures.add(picture);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("image_url", map(server, request.user, city).get("photo"));
                return ReplacementServer.ok("The picture of " + city + " is changed.", data);
            }
        });
    }

    private static void addPhoto(List<Map<String, Object>> photos, Object photo, Object thumb) {
        if (photo == null || String.valueOf(photo).isEmpty())
            return;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("photo", String.valueOf(photo));
        item.put("photo_thumb", thumb == null || String.valueOf(thumb).isEmpty() ? String.valueOf(photo) : String.valueOf(thumb));
        photos.add(item);
    }

    /** A user's places: those the user added and those the user wrote a footnote on. */
    static List<Map<String, Object>> places(ServerState state, ServerState.User user, String city) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> place : state.places()) {
            if (city != null && !city.equalsIgnoreCase(String.valueOf(place.get("city"))))
                continue;
            boolean mine = user.id.equals(String.valueOf(place.get("user_id")));
            for (Map<String, Object> footnote : state.footnotes)
                mine |= user.id.equals(String.valueOf(footnote.get("user_id")))
                        && String.valueOf(place.get("place_id")).equals(String.valueOf(footnote.get("place_id")));
            if (mine)
                list.add(place);
        }
        return list;
    }

    /** The cities of a user's maps, in the order of their first place. */
    static List<String> cities(ServerState state, ServerState.User user) {
        List<String> cities = new ArrayList<>();
        for (Map<String, Object> place : places(state, user, null))
            if (!cities.contains(String.valueOf(place.get("city"))))
                cities.add(String.valueOf(place.get("city")));
        return cities;
    }

    private static Map<String, Object> picture(ServerState state, ServerState.User user, String city) {
        for (Map<String, Object> picture : state.seed("city_pictures"))
            if (user.id.equals(picture.get("user_id")) && city.equalsIgnoreCase(String.valueOf(picture.get("city"))))
                return picture;
        return null;
    }

    /** One map (MapPlaceData): the user's places in one city, its picture and its shared link. */
    public static Map<String, Object> map(ReplacementServer server, ServerState.User user, String city) {
        List<Map<String, Object>> places = places(server.state, user, city);
        List<String> ids = new ArrayList<>();
        String photo = "";
        String updated = "";
        for (Map<String, Object> place : places) {
            ids.add(String.valueOf(place.get("place_id")));
            if (place.get("photo") != null && !String.valueOf(place.get("photo")).isEmpty())
                photo = String.valueOf(place.get("photo"));
            if (place.get("created_at") != null && String.valueOf(place.get("created_at")).compareTo(updated) > 0)
                updated = String.valueOf(place.get("created_at"));
        }
        Map<String, Object> picture = picture(server.state, user, city);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("total_place", String.valueOf(places.size()));
        map.put("city", city);
        map.put("photo", picture != null ? picture.get("photo") : photo);
        map.put("place_ids", String.join(",", ids));
        try {
            map.put("redirect_url", server.baseUrl() + SHARED_MAP_PATH + "?userid=" + user.id
                    + "&place_name=" + URLEncoder.encode(city, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        map.put("last_updated", updated);
        return map;
    }
}
