/*
 * Replacement backend: the log-in, sign-up, profile and settings paths.
 */
package com.valtatro.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AccountRoutes {

    /** A refused log-in or password: not 404, which the app takes for a lost session. */
    public static final int CODE_REFUSED = 401;
    /** An e-mail or username that another account already has. */
    public static final int CODE_TAKEN = 409;
    public static final int CODE_INVALID = 422;
    public static final int MIN_PASSWORD_LENGTH = 6;

    /** The profile fields that update_profile and edit_profile take, under their login DATA names. */
    private static final String[] EDITABLE_FIELDS = {"full_name", "username", "city", "nationality",
            "gender", "date_of_birth", "device_type"};

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;
        server.openRoute("login", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User user = state.userByEmail(request.param("email").trim());
                if (user == null || user.password == null || !user.password.equals(request.param("password")))
                    return ReplacementServer.fail("The email or password is wrong.", CODE_REFUSED);
                putIfSent(user, "device_type", request.param("device_type"));
                state.issueToken(user);
                return ReplacementServer.ok("Logged in successfully", Views.loginData(state, user));
            }
        });
        server.openRoute("forgot_password", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User user = state.userByEmail(request.param("email").trim());
                if (user == null || user.password == null)
                    return ReplacementServer.fail("No account is registered with this email.", CODE_INVALID);
                return ReplacementServer.ok("A link to reset your password was sent to " + user.email + ".", null);
            }
        });
        server.openRoute("facebook_login_check", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                String facebookId = request.param("facebook_id").trim();
                if (facebookId.isEmpty())
                    return ReplacementServer.fail("No Facebook account was given.", CODE_INVALID);
                ServerState.User user = null;
                for (ServerState.User known : state.users)
                    if (facebookId.equals(known.facebookId))
                        user = known;
                if (user == null) {
                    // A first Facebook log-in opens an account; its profile is filled in next.
                    user = state.addUser(null, null);
                    user.facebookId = facebookId;
                    user.profile.put("created_at", now());
                }
                putIfSent(user, "device_type", request.param("device_type"));
                state.issueToken(user);
                return ReplacementServer.ok("Logged in successfully", Views.loginData(state, user));
            }
        });
        server.openRoute("register", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                String email = request.param("email").trim();
                String password = request.param("password");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                    return ReplacementServer.fail("The email is not valid.", CODE_INVALID);
                if (password.length() < MIN_PASSWORD_LENGTH)
                    return ReplacementServer.fail("The password must have at least " + MIN_PASSWORD_LENGTH
                            + " characters.", CODE_INVALID);
                if (state.userByEmail(email) != null)
                    return ReplacementServer.fail("This email is already registered.", CODE_TAKEN);
                ServerState.User user = state.addUser(email, password);
                user.profile.put("created_at", now());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user_id", user.id);
                return ReplacementServer.ok("Registered successfully", data);
            }
        });
        server.openRoute("check_unique_username", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                Object refused = usernameRefusal(state, request.param("username").trim(),
                        request.user != null ? request.user.id : request.param("user_id"));
                return refused != null ? refused : ReplacementServer.ok("The username is available.", null);
            }
        });
        server.openRoute("update_profile", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                // Right after register there is no token yet: the new account is named by its id,
                // which is accepted only while its profile is still empty.
                ServerState.User user = request.user;
                if (user == null) {
                    user = state.userById(request.param("user_id"));
                    if (user == null || !Views.profile(user, "username").isEmpty())
                        return ReplacementServer.fail("Your session has expired. Please log in again.",
                                ReplacementServer.CODE_UNAUTHORIZED);
                }
                Object refused = applyProfile(server, user, request, true);
                if (refused != null)
                    return refused;
                if (user.token == null)
                    state.issueToken(user);
                return ReplacementServer.ok("Your profile is saved.", Views.loginData(state, user));
            }
        });
        server.route("edit_profile", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                Object refused = applyProfile(server, request.user, request, false);
                if (refused != null)
                    return refused;
                return ReplacementServer.ok("Your profile is updated.", Views.loginData(state, request.user));
            }
        });
        server.route("change_password", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                ServerState.User user = request.user;
                if (user.password == null || !user.password.equals(request.param("old_password")))
                    return ReplacementServer.fail("The current password is wrong.", CODE_REFUSED);
                if (request.param("new_password").length() < MIN_PASSWORD_LENGTH)
                    return ReplacementServer.fail("The new password must have at least " + MIN_PASSWORD_LENGTH
                            + " characters.", CODE_INVALID);
                user.password = request.param("new_password");
                return ReplacementServer.ok("Your password is changed.", null);
            }
        });
        server.route("logout", new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) {
                request.user.token = null;
                return ReplacementServer.ok("Logged out successfully", null);
            }
        });
    }

    /**
     * Applies the profile fields sent (and a photo in the file part "image"); returns the refusal
     * to send back, or null when all was applied. A complete profile needs a username.
     */
    private static Object applyProfile(ReplacementServer server, ServerState.User user,
                                       ReplacementServer.Request request, boolean complete) throws IOException {
        String username = request.param("username").trim();
        if (complete || has(request, "username")) {
            Object refused = usernameRefusal(server.state, username, user.id);
            if (refused != null)
                return refused;
        }
        String email = request.param("email").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(user.email)) {
            ServerState.User other = server.state.userByEmail(email);
            if (other != null && other != user)
                return ReplacementServer.fail("This email is already registered.", CODE_TAKEN);
            user.email = email;
        }
        for (String name : EDITABLE_FIELDS)
            if (has(request, name))
                user.profile.put(name, request.param(name).trim());
        String image = request.files.get("image");
        if (image != null && !image.isEmpty()) {
            String url = server.storeImage(image);
            user.profile.put("image_large", url);
            user.profile.put("image_medium", url);
            user.profile.put("image_thumb", url);
        }
        return null;
    }

    /** The refusal when the given user cannot have the username, or null when it can. */
    private static Object usernameRefusal(ServerState state, String username, String userId) {
        if (username.length() < 4)
            return ReplacementServer.fail("The username must have at least 4 characters.", CODE_INVALID);
        for (ServerState.User other : state.users)
            if (!other.id.equals(userId) && username.equalsIgnoreCase(Views.profile(other, "username")))
                return ReplacementServer.fail("This username is already taken.", CODE_TAKEN);
        return null;
    }

    private static boolean has(ReplacementServer.Request request, String name) {
        return request.params.containsKey(name) || request.files.containsKey(name);
    }

    private static void putIfSent(ServerState.User user, String name, String value) {
        if (!value.isEmpty())
            user.profile.put(name, value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
