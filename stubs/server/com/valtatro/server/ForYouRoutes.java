/*
 * Replacement backend: the places-for-you, favourites and like paths.
 */
package com.valtatro.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForYouRoutes {

    /** The JSON names of the favourite lists (models/favourite/DATA), by category 0 do, 1 bite, 2 drink. */
    static final String[] CATEGORY_LISTS = {"Do", "Bite", "Drink"};
    static final String[] CATEGORY_SELECTED = {"do_selected", "bite_selected", "drink_selected"};

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;

        server.route("get_favourite", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Set<String> chosen = state.setOf(state.favourites, request.user.id);
                Map<String, Object> data = new LinkedHashMap<>();
                for (int category = 0; category < 3; category++) {
                    data.put(CATEGORY_SELECTED[category], Views.hasFavourites(state, request.user, category) ? 1 : 0);
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> favourite : favouritesOf(state, category)) {
                        Map<String, Object> item = new LinkedHashMap<>(favourite);
                        item.put("category_id", category);
                        item.put("isSelect", chosen.contains(String.valueOf(favourite.get("favourite_id"))));
                        list.add(item);
                    }
                    data.put(CATEGORY_LISTS[category], list);
                }
                return ReplacementServer.ok("Favourite list", data);
            }
        });

        server.route("add_favourite", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                int category = (int) ServerState.number(request.param("category_id"));
                if (request.param("category_id").isEmpty() || category < 0 || category > 2)
                    return ReplacementServer.fail("Unknown category.", 0);
                List<String> ids = new ArrayList<>();
                for (String id : request.param("favourite_id").split(","))
                    if (!id.trim().isEmpty() && !ids.contains(id.trim()))
                        ids.add(id.trim());
                if (ids.size() != 2)
                    return ReplacementServer.fail("Select your 2 favourites.", 0);
                for (String id : ids) {
                    Map<String, Object> favourite = CoreRoutes.find(state.seed("favourites"), "favourite_id", id);
                    if (favourite == null || (int) ServerState.number(favourite.get("category_id")) != category)
                        return ReplacementServer.fail("Unknown favourite " + id + ".", 0);
                }
                Set<String> chosen = state.setOf(state.favourites, request.user.id);
                for (Iterator<String> it = chosen.iterator(); it.hasNext(); ) {
                    Map<String, Object> favourite = CoreRoutes.find(state.seed("favourites"), "favourite_id", it.next());
                    if (favourite != null && (int) ServerState.number(favourite.get("category_id")) == category)
                        it.remove();
                }
                chosen.addAll(ids);
                return ReplacementServer.ok("Your favourites are saved.", null);
            }
        });

        server.route("places_for_you", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                String city = request.city;
                Map<String, Object> cityEntry = CoreRoutes.find(state.seed("cities"), "city", city);
                String category = String.valueOf((int) ServerState.number(request.param("category_id")));
                List<Map<String, Object>> places = new ArrayList<>();
                for (Map<String, Object> place : state.places())
                    if (city.equalsIgnoreCase(String.valueOf(place.get("city")))
                            && category.equals(String.valueOf((int) ServerState.number(place.get("category")))))
                        places.add(place);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("place_list", Views.places(state, places, request.user));
                data.put("city_id", cityEntry == null ? "" : cityEntry.get("city_id"));
                data.put("city", city);
                return ReplacementServer.ok("Places for you", data);
            }
        });

        server.route("place_upvote", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                String placeId = request.param("place_id");
                if (state.place(placeId) == null)
                    return ReplacementServer.fail("No such place.", 0);
                Set<String> voters = state.setOf(state.likes, placeId);
                boolean liked = voters.add(request.user.id);
                if (!liked)
                    voters.remove(request.user.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("upvote", voters.size());
                data.put("is_favourite", liked ? 1 : 0);
                return ReplacementServer.ok(liked ? "You like this place." : "Your like is taken back.", data);
            }
        });
    }

    static List<Map<String, Object>> favouritesOf(ServerState state, int category) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> favourite : state.seed("favourites"))
            if ((int) ServerState.number(favourite.get("category_id")) == category)
                list.add(favourite);
        return list;
    }
}
