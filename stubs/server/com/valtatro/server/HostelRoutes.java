/*
 * Replacement backend: the hostel check-in, information and social paths.
 */
package com.valtatro.server;

public class HostelRoutes {

    static void register(final ReplacementServer server) {
    }
}
