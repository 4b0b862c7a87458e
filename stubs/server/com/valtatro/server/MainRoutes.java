/*
 * Replacement backend: the main screen, location and places-for-you paths.
 */
package com.valtatro.server;

public class MainRoutes {

    static void register(final ReplacementServer server) {
    }
}
