/*
 * Replacement backend: the log-in, sign-up, profile and settings paths.
 */
package com.valtatro.server;

public class AccountRoutes {

    static void register(final ReplacementServer server) {
    }
}
