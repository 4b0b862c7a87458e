/*
 * Replacement backend: the nearby hostels, check-in, check-out and stay review paths.
 */
package com.valtatro.server;

public class CheckInRoutes {

    static void register(final ReplacementServer server) {
    }
}
