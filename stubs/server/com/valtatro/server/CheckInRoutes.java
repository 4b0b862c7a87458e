/*
 * Replacement backend: the nearby hostels, check-in, check-out and stay review paths. Every
 * check-in opens a stay (seed list hostel_stays: stay_id, user_id, hostel_id, checked_out,
 * feedback_given, rating, comment); check-out closes it and the stay can then be reviewed once.
 */
package com.valtatro.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckInRoutes {

    /** Hostels farther than this from the user are not listed as near. */
    static final double NEAR_KM = 25;
    /** A guest farther than this from the hostel has left it: the check-in ends (CODE 408). */
    static final double CHECKOUT_KM = 1;
    public static final int CODE_CHECKED_OUT = 408;
    /** Nothing to list or to review. */
    public static final int CODE_NONE = 204;
    /** A refused request: wrong check-in code, no rating, a stay already reviewed. */
    public static final int CODE_REFUSED = 409;

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;
        server.route("hostel_list_near_me", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                final ServerState.User user = request.user;
                List<Map<String, Object>> near = new ArrayList<>();
                for (Map<String, Object> hostel : state.seed("hostels")) {
                    double km = Views.distanceKm(user, hostel);
                    if (km >= 0 && km <= NEAR_KM)
                        near.add(hostel);
                }
                if (near.isEmpty())
                    return ReplacementServer.fail("There is no hostel near you.", CODE_NONE);
                Collections.sort(near, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(Views.distanceKm(user, a), Views.distanceKm(user, b));
                    }
                });
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> hostel : near) {
                    Map<String, Object> item = Views.hostel(hostel);
                    item.put("distance", Views.distanceText(Views.distanceKm(user, hostel)));
                    item.put("latitude", ServerState.number(hostel.get("latitude")));
                    item.put("longitude", ServerState.number(hostel.get("longitude")));
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("hostel_list", list);
                return ReplacementServer.ok("Hostels near you", data);
            }
        });
        server.route("checked_into_hostel", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Map<String, Object> hostel = CoreRoutes.find(state.seed("hostels"), "code", request.param("code").trim());
                if (hostel == null)
                    return ReplacementServer.fail("This check-in code is not valid.", CODE_REFUSED);
                endStay(state, request.user);
                String hostelId = String.valueOf(hostel.get("hostel_id"));
                state.checkIns.put(request.user.id, hostelId);
                Map<String, Object> stay = new LinkedHashMap<>();
                stay.put("stay_id", state.newId());
                stay.put("user_id", request.user.id);
                stay.put("hostel_id", hostelId);
                stay.put("checked_out", false);
                stay.put("feedback_given", false);
                state.seed("hostel_stays").add(stay);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("hostel", Views.hostel(hostel));
                return ReplacementServer.ok("You are checked in at " + hostel.get("name") + ".", data);
            }
        });
        server.route("checked_out_hostel", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Map<String, Object> hostel = endStay(state, request.user);
                if (hostel == null)
                    return ReplacementServer.fail("You are not checked in anywhere.", CODE_REFUSED);
                return ReplacementServer.ok("You have checked out of " + hostel.get("name") + ".", null);
            }
        });
        server.route("check_checkout_condition", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User user = request.user;
                Map<String, Object> hostel = state.checkedInHostel(user);
                if (hostel == null)
                    return ReplacementServer.fail("You are no longer checked in.", CODE_CHECKED_OUT);
                double lat = ServerState.number(request.param("latitude"));
                double lon = ServerState.number(request.param("longitude"));
                // The app sends "0.0" while it knows no position: then the stored one counts.
                double km = lat == 0 && lon == 0 ? Views.distanceKm(user, hostel)
                        : ServerState.distanceKm(lat, lon, ServerState.number(hostel.get("latitude")),
                        ServerState.number(hostel.get("longitude")));
                if (km > CHECKOUT_KM) {
                    endStay(state, user);
                    return ReplacementServer.fail("You have left " + hostel.get("name")
                            + " and are checked out.", CODE_CHECKED_OUT);
                }
                return ReplacementServer.ok("You are still checked in.", null);
            }
        });
        server.route("CHECK_HOSTEL_FEEDBACK", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Map<String, Object> stay = lastFinishedStay(state, request.user, null);
                if (stay == null)
                    return ReplacementServer.fail("No stay to review.", CODE_NONE);
                Map<String, Object> hostel = CoreRoutes.find(state.seed("hostels"), "hostel_id",
                        String.valueOf(stay.get("hostel_id")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("is_feedback_given", Boolean.TRUE.equals(stay.get("feedback_given")) ? 1 : 0);
                data.put("hostel_id", hostel.get("hostel_id"));
                data.put("name", hostel.get("name"));
                return ReplacementServer.ok("Hostel feedback", data);
            }
        });
        server.route("ADD_HOSTEL_FEEDBACK", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                int rating = (int) ServerState.number(request.param("rating"));
                if (rating < 1 || rating > 5)
                    return ReplacementServer.fail("Please leave a rating.", CODE_REFUSED);
                Map<String, Object> stay = lastFinishedStay(state, request.user, request.param("hostel_id"));
                if (stay == null)
                    return ReplacementServer.fail("You have no stay at this hostel to review.", CODE_NONE);
                if (Boolean.TRUE.equals(stay.get("feedback_given")))
                    return ReplacementServer.fail("You have already reviewed this stay.", CODE_REFUSED);
                stay.put("feedback_given", true);
                stay.put("rating", rating);
                stay.put("comment", request.param("comment"));
                return ReplacementServer.ok("Thank you for your review.", null);
            }
        });
    }

    /** Ends the user's check-in and its stay; returns the hostel, or null if there was none. */
    static Map<String, Object> endStay(ServerState state, ServerState.User user) {
        String hostelId = state.checkIns.remove(user.id);
        if (hostelId == null)
            return null;
        for (Map<String, Object> stay : state.seed("hostel_stays"))
            if (user.id.equals(stay.get("user_id")))
                stay.put("checked_out", true);
        return CoreRoutes.find(state.seed("hostels"), "hostel_id", hostelId);
    }

    /** The user's latest stay that has ended, at the given hostel (any hostel when null). */
    static Map<String, Object> lastFinishedStay(ServerState state, ServerState.User user, String hostelId) {
        List<Map<String, Object>> stays = state.seed("hostel_stays");
        for (int i = stays.size() - 1; i >= 0; i--) {
            Map<String, Object> stay = stays.get(i);
            if (user.id.equals(stay.get("user_id")) && Boolean.TRUE.equals(stay.get("checked_out"))
                    && (hostelId == null || hostelId.equals(stay.get("hostel_id"))))
                return stay;
        }
        return null;
    }
}
