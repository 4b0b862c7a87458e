/*
 * The replacement backend's memory: users with their tokens, uploaded images and the seed data
 * read from stubs/server/data (on the test classpath as server-data/).
 */
package com.valtatro.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServerState {

    /** A registered user: the fields sent back to the app live in profile, under their JSON names. */
    public static class User {
        public final String id;
        public String email;
        public String password;
        public String facebookId;
        public String token;
        public final Map<String, Object> profile = new LinkedHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    public final ReplacementServer server;
    public final List<User> users = new ArrayList<>();
    /** Who likes a place: place id to the ids of the users who voted for it. */
    public final Map<String, Set<String>> likes = new HashMap<>();
    /** Who follows whom: user id to the ids of the users that user follows. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** Where a user is checked in: user id to hostel id. */
    public final Map<String, String> checkIns = new HashMap<>();
    /** Each user's chosen favourites: user id to favourite ids. */
    public final Map<String, Set<String>> favourites = new HashMap<>();
    /** Footnotes written on places, each with footnote_id, place_id, user_id, footnote, rating. */
    public final List<Map<String, Object>> footnotes = new ArrayList<>();
    /** Photos of places, each with place_id, user_id, footnote_id, photo. */
    public final List<Map<String, Object>> placePhotos = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> seeds = new HashMap<>();
    private int nextId = 1;

    ServerState(ReplacementServer server) {
        this.server = server;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public User addUser(String email, String password) {
        User user = new User(newId());
        user.email = email;
        user.password = password;
        users.add(user);
        return user;
    }

    public User userByEmail(String email) {
        for (User user : users)
            if (user.email != null && user.email.equalsIgnoreCase(email))
                return user;
        return null;
    }

    public User userById(String id) {
        for (User user : users)
            if (user.id.equals(id))
                return user;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty())
            return null;
        for (User user : users)
            if (token.equals(user.token))
                return user;
        return null;
    }

    /** Gives the user a fresh access token; earlier ones stop working. */
    public String issueToken(User user) {
        user.token = UUID.randomUUID().toString();
        return user.token;
    }

    /** The seed list of a data file, read once and then kept (and changed) in memory. */
    public synchronized List<Map<String, Object>> seed(String name) {
        List<Map<String, Object>> list = seeds.get(name);
        if (list == null) {
            try (Reader reader = new InputStreamReader(ServerState.class.getClassLoader()
                    .getResourceAsStream("server-data/" + name + ".json"), StandardCharsets.UTF_8)) {
                list = new Gson().fromJson(reader, new TypeToken<List<LinkedHashMap<String, Object>>>() {
                }.getType());
            } catch (Exception e) {
                throw new IllegalStateException("no seed data " + name, e);
            }
            seeds.put(name, list);
        }
        return list;
    }

    /** All places: the seeded ones and those the users added. */
    public List<Map<String, Object>> places() {
        return seed("places");
    }

    /** The hostel of the hostels seed where the user is checked in, or null. */
    public Map<String, Object> checkedInHostel(User user) {
        return CoreRoutes.find(seed("hostels"), "hostel_id", String.valueOf(checkIns.get(user.id)));
    }

    /** The caller's city: the one of the cities seed that the city_id header names, else the profile's. */
    public String callerCity(User user, String cityId) {
        Map<String, Object> city = CoreRoutes.find(seed("cities"), "city_id", cityId);
        return city != null ? String.valueOf(city.get("city")) : user == null ? "" : Views.profile(user, "city");
    }

    public Map<String, Object> place(String placeId) {
        return CoreRoutes.find(places(), "place_id", placeId);
    }

    public Set<String> setOf(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    /** Distance in kilometres between two points. */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A number kept as text or as a JSON number, as a double (0 when there is none). */
    public static double number(Object value) {
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String putImage(byte[] bytes) {
        String name = UUID.randomUUID() + ".png";
        images.put(name, bytes);
        return name;
    }

    byte[] image(String name) {
        return images.get(name);
    }
}
