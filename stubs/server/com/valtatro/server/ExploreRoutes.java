/*
 * Replacement backend: the explore-map and invite-friends paths.
 */
package com.valtatro.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExploreRoutes {

    static final int CODE_FAILED = 400;

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;

        /*
         * A user's map of a city is the places there that the user added or liked. "others" holds
         * everyone else's maps, in every city, the most liked first (then the one with more
         * places); "following" the maps of the people the caller follows in the caller's city.
         */
        server.route("explore_maps", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Set<String> followed = state.setOf(state.follows, request.user.id);
                String city = request.city;
                List<Map<String, Object>> others = new ArrayList<>();
                List<Map<String, Object>> following = new ArrayList<>();
                for (ServerState.User user : state.users) {
                    if (user == request.user)
                        continue;
                    for (Map<String, Object> map : maps(state, user)) {
                        others.add(map);
                        if (followed.contains(user.id) && city.equalsIgnoreCase(String.valueOf(map.get("city"))))
                            following.add(map);
                    }
                }
                Comparator<Map<String, Object>> ranking = new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int byLikes = Integer.compare((Integer) b.get("likes"), (Integer) a.get("likes"));
                        return byLikes != 0 ? byLikes
                                : Integer.compare((Integer) b.get("total_place"), (Integer) a.get("total_place"));
                    }
                };
                Collections.sort(others, ranking);
                Collections.sort(following, ranking);
                for (Map<String, Object> map : others)
                    map.remove("likes");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("following", following);
                data.put("others", others);
                return ReplacementServer.ok("Explore maps", data);
            }
        });

        server.route("EXPLORE_MAPS_PLACES", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User owner = state.userById(request.param("user_id"));
                if (owner == null)
                    return ReplacementServer.fail("This user no longer exists.", CODE_FAILED);
                List<Map<String, Object>> places = new ArrayList<>();
                for (String id : request.param("place_ids").split("\\s*,\\s*")) {
                    Map<String, Object> place = state.place(id);
                    if (place != null)
                        places.add(place);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("place_list", Views.places(state, places, request.user));
                data.put("user", Views.user(state, owner, request.user));
                // nothing here records when a place was added or liked
                data.put("last_updated", "");
                return ReplacementServer.ok("Map places", data);
            }
        });

        /* Every other user of the app; those in the caller's city first, then by name. */
        server.route("invite_user", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                List<Map<String, Object>> users = new ArrayList<>();
                for (ServerState.User user : state.users)
                    if (user != request.user && !Views.profile(user, "username").isEmpty()) {
                        Map<String, Object> view = Views.user(state, user, request.user);
                        view.put("is_in_city", Views.inCity(request.city, user));
                        users.add(view);
                    }
                Collections.sort(users, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int byCity = Integer.compare((Integer) b.get("is_in_city"), (Integer) a.get("is_in_city"));
                        return byCity != 0 ? byCity
                                : String.valueOf(a.get("full_name")).compareToIgnoreCase(String.valueOf(b.get("full_name")));
                    }
                });
                return usersAnswer("Users", users);
            }
        });

        /* The sent Facebook ids (comma-joined) matched with the users' Facebook ids. */
        server.route("invite_facebook", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Set<String> ids = new LinkedHashSet<>(Arrays.asList(request.param("facebook_id").split("\\s*,\\s*")));
                List<Map<String, Object>> users = new ArrayList<>();
                for (ServerState.User user : state.users)
                    if (user != request.user && user.facebookId != null && ids.contains(user.facebookId))
                        users.add(Views.user(state, user, request.user));
                return usersAnswer(users.isEmpty() ? "None of your Facebook friends use Valtatro yet."
                        : "Facebook friends on Valtatro", users);
            }
        });

        /*
         * Records an invitation for each new address (one field, several addresses comma-joined);
         * an address that already has an account is not invited but named in the answer.
         */
        server.route("invite_email", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                List<String> invited = new ArrayList<>();
                List<String> members = new ArrayList<>();
                for (String address : request.param("email").split(",")) {
                    String email = address.trim();
                    if (email.isEmpty())
                        continue;
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                        return ReplacementServer.fail(email + " is not a valid e-mail address.", CODE_FAILED);
                    if (state.userByEmail(email) != null) {
                        members.add(email);
                    } else {
                        invited.add(email);
                        if (findInvitation(state, request.user.id, email) == null) {
                            Map<String, Object> invitation = new LinkedHashMap<>();
                            invitation.put("user_id", request.user.id);
                            invitation.put("email", email);
                            state.seed("invitations").add(invitation);
                        }
                    }
                }
                String already = members.isEmpty() ? ""
                        : joined(members) + (members.size() == 1 ? " already has" : " already have") + " an account.";
                if (invited.isEmpty())
                    return ReplacementServer.fail(members.isEmpty() ? "Enter an e-mail address." : already,
                            CODE_FAILED);
                return ReplacementServer.ok(("Invitation sent to " + joined(invited) + ". " + already).trim(), null);
            }
        });
    }

    /** The maps of one user, one per city, in the shape of TopAndFollowing (plus their likes). */
    static List<Map<String, Object>> maps(ServerState state, ServerState.User user) {
        Map<String, Map<String, Object>> byCity = new LinkedHashMap<>();
        for (Map<String, Object> place : state.places()) {
            String placeId = String.valueOf(place.get("place_id"));
            Set<String> likes = state.setOf(state.likes, placeId);
            if (!likes.contains(user.id) && !user.id.equals(String.valueOf(place.get("user_id"))))
                continue;
            String city = String.valueOf(place.get("city"));
            Map<String, Object> map = byCity.get(city);
            if (map == null) {
                map = new LinkedHashMap<>();
                map.put("user_id", user.id);
                map.put("username", Views.profile(user, "username"));
                map.put("user_image", Views.profile(user, "image_medium"));
                map.put("city", city);
                map.put("photo", "");
                map.put("place_ids", placeId);
                map.put("total_place", 0);
                map.put("likes", 0);
                byCity.put(city, map);
            } else {
                map.put("place_ids", map.get("place_ids") + "," + placeId);
            }
            map.put("total_place", (Integer) map.get("total_place") + 1);
            map.put("likes", (Integer) map.get("likes") + likes.size());
            if (String.valueOf(map.get("photo")).isEmpty() && place.get("photo") != null)
                map.put("photo", String.valueOf(place.get("photo")));
        }
        return new ArrayList<>(byCity.values());
    }

    static Map<String, Object> findInvitation(ServerState state, String userId, String email) {
        for (Map<String, Object> invitation : state.seed("invitations"))
            if (userId.equals(invitation.get("user_id")) && email.equalsIgnoreCase(String.valueOf(invitation.get("email"))))
                return invitation;
        return null;
    }

    static Map<String, Object> usersAnswer(String message, List<Map<String, Object>> users) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", users);
        return ReplacementServer.ok(message, data);
    }

    static String joined(List<String> items) {
        StringBuilder text = new StringBuilder();
        for (String item : items)
            text.append(text.length() == 0 ? "" : ", ").append(item);
        return text.toString();
    }
}
