/*
 * Replacement backend: the profile, map, follow, explore and invite paths.
 */
package com.valtatro.server;

public class ProfileRoutes {

    static void register(final ReplacementServer server) {
    }
}
