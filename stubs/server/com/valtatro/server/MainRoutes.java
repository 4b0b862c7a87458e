/*
 * Replacement backend: the main screen, location, check-in state and device token paths.
 */
package com.valtatro.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainRoutes {

    public static final int CODE_INVALID = 400;

    static void register(final ReplacementServer server) {
        // The user's position: kept in the profile together with the nearest city of the list,
        // whose id goes back to the app.
        server.route("update_location", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                if (request.param("latitude").isEmpty() || request.param("longitude").isEmpty())
                    return ReplacementServer.fail("Latitude and longitude are required.", CODE_INVALID);
                double latitude = ServerState.number(request.param("latitude"));
                double longitude = ServerState.number(request.param("longitude"));
                Map<String, Object> nearest = null;
                double best = Double.MAX_VALUE;
                for (Map<String, Object> city : server.state.seed("cities")) {
                    double km = ServerState.distanceKm(latitude, longitude,
                            ServerState.number(city.get("latitude")), ServerState.number(city.get("longitude")));
                    if (km < best) {
                        best = km;
                        nearest = city;
                    }
                }
                Map<String, Object> profile = request.user.profile;
                profile.put("latitude", request.param("latitude"));
                profile.put("longitude", request.param("longitude"));
                profile.put("country", request.param("country"));
                profile.put("city", nearest.get("city"));
                profile.put("city_id", String.valueOf(nearest.get("city_id")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("city_id", String.valueOf(nearest.get("city_id")));
                return ReplacementServer.ok("Location updated", data);
            }
        });
        // Whether the caller is checked in, and where (IsCheckIn).
        server.route("is_checkedin", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Map<String, Object> hostel = server.state.checkedInHostel(request.user);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("is_hostel_checkin", hostel == null ? 0 : 1);
                if (hostel != null)
                    data.put("hostel", Views.hostel(hostel));
                return ReplacementServer.ok(hostel == null ? "Not checked in" : "Checked in", data);
            }
        });
        // The device's push token, kept on the user.
        server.route("update_device_id", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                if (request.param("device_id").isEmpty())
                    return ReplacementServer.fail("A device id is required.", CODE_INVALID);
                request.user.profile.put("device_id", request.param("device_id"));
                return ReplacementServer.ok("Device id updated", null);
            }
        });
    }
}
