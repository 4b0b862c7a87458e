/*
 * Replacement backend: the profile, user map, follow and city picture paths.
 */
package com.valtatro.server;

public class ProfileRoutes {

    static void register(final ReplacementServer server) {
    }
}
