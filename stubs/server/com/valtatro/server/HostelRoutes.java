/*
 * Replacement backend: the hostel information and social feed paths.
 */
package com.valtatro.server;

public class HostelRoutes {

    static void register(final ReplacementServer server) {
    }
}
