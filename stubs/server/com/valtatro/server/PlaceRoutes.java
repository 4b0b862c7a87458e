/*
 * Replacement backend: the place detail and add-place paths.
 */
package com.valtatro.server;

public class PlaceRoutes {

    static void register(final ReplacementServer server) {
    }
}
