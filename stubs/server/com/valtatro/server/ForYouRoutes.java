/*
 * Replacement backend: the places-for-you, favourites and like paths.
 */
package com.valtatro.server;

public class ForYouRoutes {

    static void register(final ReplacementServer server) {
    }
}
