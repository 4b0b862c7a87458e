/*
 * Replacement backend: the explore-map and invite-friends paths.
 */
package com.valtatro.server;

public class ExploreRoutes {

    static void register(final ReplacementServer server) {
    }
}
