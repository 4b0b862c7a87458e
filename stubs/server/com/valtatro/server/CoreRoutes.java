/*
 * Replacement backend: the paths every start needs, the city list and the version check.
 */
package com.valtatro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreRoutes {

    public static final int CODE_OUTDATED = 400;

    static void register(final ReplacementServer server) {
        server.openRoute("city", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("city_list", new ArrayList<>(server.state.seed("cities")));
                return ReplacementServer.ok("City list", data);
            }
        });
        server.openRoute("check_app_version", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                if (compareVersions(request.param("version"), server.currentAppVersion) < 0)
                    return ReplacementServer.fail("A new version of the app is available.", CODE_OUTDATED);
                return ReplacementServer.ok("Version is valid", null);
            }
        });
    }

    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parse(left[i]) : 0;
            int r = i < right.length ? parse(right[i]) : 0;
            if (l != r)
                return Integer.compare(l, r);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The seed entry whose field equals value, or null. */
    public static Map<String, Object> find(List<Map<String, Object>> list, String field, String value) {
        for (Map<String, Object> item : list)
            if (String.valueOf(item.get(field)).equals(value))
                return item;
        return null;
    }
}
