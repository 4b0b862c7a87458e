/*
 * Replacement backend: the shapes in which users and places go out, under the JSON names of the
 * app's models (login DATA, followers User, mapPlaces PlaceList).
 */
package com.valtatro.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Views {

    /** The profile fields a user starts with; register and update_profile fill them. */
    static final String[] PROFILE_FIELDS = {"username", "full_name", "city", "nationality", "gender",
            "date_of_birth", "created_at", "device_type", "image_large", "image_medium", "image_thumb"};

    /** The logged-in user as login DATA. */
    public static Map<String, Object> loginData(ServerState state, ServerState.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("access_token", user.token);
        data.put("email", user.email);
        for (String field : PROFILE_FIELDS)
            data.put(field, profile(user, field));
        data.put("do_selected", hasFavourites(state, user, 0) ? 1 : 0);
        data.put("bite_selected", hasFavourites(state, user, 1) ? 1 : 0);
        data.put("drink_selected", hasFavourites(state, user, 2) ? 1 : 0);
        data.put("is_profile_complete", profile(user, "username").isEmpty() ? 0 : 1);
        Map<String, Object> hostel = state.checkedInHostel(user);
        data.put("is_hostal_check_in", hostel == null ? 0 : 1);
        if (hostel != null)
            data.put("hostal", hostel(hostel));
        return data;
    }

    /** A hostel as a check-in names it: name, location and photo. */
    public static Map<String, Object> hostel(Map<String, Object> hostel) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("name", hostel.get("name"));
        view.put("location", hostel.get("location"));
        view.put("photo", hostel.get("photo"));
        return view;
    }

    /** Another user as the viewer sees them (followers User / following Following). */
    public static Map<String, Object> user(ServerState state, ServerState.User user, ServerState.User viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("username", profile(user, "username"));
        data.put("full_name", profile(user, "full_name"));
        data.put("photo", profile(user, "image_medium"));
        data.put("is_following", viewer != null && state.setOf(state.follows, viewer.id).contains(user.id) ? 1 : 0);
        data.put("user_age", age(profile(user, "date_of_birth")));
        data.put("is_in_city", viewer == null ? 0 : inCity(profile(viewer, "city"), user));
        return data;
    }

    /** 1 when the user's profile is in this city, else 0 (also for no city). */
    public static int inCity(String city, ServerState.User user) {
        return !city.isEmpty() && city.equalsIgnoreCase(profile(user, "city")) ? 1 : 0;
    }

    /** A place as the viewer sees it: likes counted, distance from the viewer's stored location. */
    public static Map<String, Object> place(ServerState state, Map<String, Object> place, ServerState.User viewer) {
        Map<String, Object> data = new LinkedHashMap<>(place);
        String placeId = String.valueOf(place.get("place_id"));
        data.put("upvote", state.setOf(state.likes, placeId).size());
        data.put("is_favourite", viewer != null && state.setOf(state.likes, placeId).contains(viewer.id) ? 1 : 0);
        data.put("is_best_for_me", viewer != null && isBestFor(state, place, viewer) ? 1 : 0);
        double km = viewer == null ? -1 : distanceKm(viewer, place);
        data.put("distance", distanceText(km));
        data.put("distance_filter", km < 0 ? 0 : km);
        return data;
    }

    public static List<Map<String, Object>> places(ServerState state, List<Map<String, Object>> places,
                                                   ServerState.User viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> place : places)
            list.add(place(state, place, viewer));
        return list;
    }

    /** Kilometres from the user's stored location to the item, or -1 when the user has none. */
    public static double distanceKm(ServerState.User user, Map<String, Object> item) {
        if (profile(user, "latitude").isEmpty() || profile(user, "longitude").isEmpty())
            return -1;
        return ServerState.distanceKm(ServerState.number(user.profile.get("latitude")),
                ServerState.number(user.profile.get("longitude")),
                ServerState.number(item.get("latitude")), ServerState.number(item.get("longitude")));
    }

    /** A distance as the app shows it, or "" when it is not known (-1). */
    public static String distanceText(double km) {
        return km < 0 ? "" : String.format(Locale.US, "%.1f km", km);
    }

    public static String profile(ServerState.User user, String field) {
        Object value = user.profile.get(field);
        return value == null ? "" : String.valueOf(value);
    }

    static boolean hasFavourites(ServerState state, ServerState.User user, int category) {
        for (String id : state.setOf(state.favourites, user.id)) {
            Map<String, Object> favourite = CoreRoutes.find(state.seed("favourites"), "favourite_id", id);
            if (favourite != null && (int) ServerState.number(favourite.get("category_id")) == category)
                return true;
        }
        return false;
    }

    /** A place is best for a user when one of its tags is the tag of a favourite the user chose. */
    static boolean isBestFor(ServerState state, Map<String, Object> place, ServerState.User user) {
        List<String> tags = Arrays.asList(String.valueOf(place.get("tag")).split("\\s*,\\s*"));
        Set<String> chosen = state.setOf(state.favourites, user.id);
        for (Map<String, Object> favourite : state.seed("favourites"))
            if (chosen.contains(String.valueOf(favourite.get("favourite_id"))) && tags.contains(favourite.get("tag")))
                return true;
        return false;
    }

    /** Whole years since a yyyy-MM-dd birth date, or "" when there is none. */
    static String age(String dateOfBirth) {
        try {
            java.time.LocalDate birth = java.time.LocalDate.parse(dateOfBirth);
            return String.valueOf(java.time.Period.between(birth, java.time.LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
