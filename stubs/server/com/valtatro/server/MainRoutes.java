/*
 * Replacement backend: the main screen, location, check-in state and device token paths.
 */
package com.valtatro.server;

public class MainRoutes {

    static void register(final ReplacementServer server) {
    }
}
