/*
 * Replacement backend: the hostel information and social feed paths. Every path answers for the
 * hostel the caller is checked in to (state.checkIns); a caller who is not checked in gets CODE
 * 408, which the app takes as an ended check-in. Events, offers, FAQ, guest services, posts and
 * comments live in the seed lists hostel_*; attendance and claims are kept on the seed entries.
 */
package com.valtatro.server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HostelRoutes {

    public static final int CODE_NOT_CHECKED_IN = 408;
    public static final int CODE_REFUSED = 400;

    /** The work of one path for a caller checked in to hostel. */
    private interface HostelRoute {
        Object handle(ReplacementServer.Request request, Map<String, Object> hostel) throws IOException;
    }

    static void register(final ReplacementServer server) {
        final ServerState state = server.state;
        route(server, "hostel_city_map", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                List<Map<String, Object>> places = new ArrayList<>();
                for (Map<String, Object> place : state.places())
                    if (String.valueOf(place.get("city_id")).equals(String.valueOf(hostel.get("city_id"))))
                        places.add(place);
                return ReplacementServer.ok("City map", data("place_list", Views.places(state, places, request.user)));
            }
        });
        route(server, "hostel_faq", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                return info(ofHostel(state.seed("hostel_faq"), hostel), "faq_list", "FAQs", "No FAQs for this hostel yet.");
            }
        });
        route(server, "hostel_guest_services", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                return info(ofHostel(state.seed("hostel_guest_services"), hostel), "guest_service_list",
                        "Guest services", "No guest services for this hostel yet.");
            }
        });
        route(server, "hostel_events", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                String from = request.param("Todays_Date");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> event : events(state, hostel))
                    if (from.isEmpty() || String.valueOf(event.get("date_time_filter")).compareTo(from) >= 0)
                        list.add(event(event, request.user));
                return ReplacementServer.ok("Events", data("event_list", list));
            }
        });
        route(server, "HOSTEL_EVENT_ATTEND", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                Map<String, Object> event = CoreRoutes.find(events(state, hostel), "event_id", request.param("event_id"));
                if (event == null)
                    return ReplacementServer.fail("This event does not exist.", CODE_REFUSED);
                Set<String> attendees = ids(event, "attendees");
                if (attendees.remove(request.user.id))
                    return ReplacementServer.ok("You are no longer attending " + event.get("title") + ".", null);
                attendees.add(request.user.id);
                return ReplacementServer.ok("You are attending " + event.get("title") + ".", null);
            }
        });
        route(server, "hostel_offers", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> offer : offers(state, hostel, request.user))
                    list.add(offer(offer));
                return ReplacementServer.ok("Offers", data("offer_list", list));
            }
        });
        route(server, "HOSTEL_OFFER_REDEEM", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                Map<String, Object> offer = CoreRoutes.find(ofHostel(state.seed("hostel_offers"), hostel),
                        "offer_id", request.param("offer_id"));
                if (offer == null || !"one_time".equals(offer.get("offer_type")))
                    return ReplacementServer.fail("This offer cannot be claimed.", CODE_REFUSED);
                if (!ids(offer, "redeemed_by").add(request.user.id))
                    return ReplacementServer.fail("You have already claimed this offer.", CODE_REFUSED);
                return ReplacementServer.ok("Enjoy your " + offer.get("title") + "!", null);
            }
        });
        route(server, "hostel_social", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> post : newestFirst(ofHostel(timed(state, "hostel_posts"), hostel)))
                    list.add(post(state, post, hostel, request.user));
                return ReplacementServer.ok(list.isEmpty() ? "No posts yet." : "Posts", data("post_list", list));
            }
        });
        route(server, "hostel_add_post", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                String title = request.param("title").trim();
                String description = request.param("description").trim();
                if (title.isEmpty() || description.isEmpty())
                    return ReplacementServer.fail("Please enter a title and a description.", CODE_REFUSED);
                List<Map<String, Object>> posts = timed(state, "hostel_posts");
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("post_id", nextId(posts, "post_id"));
                post.put("hostel_id", hostel.get("hostel_id"));
                post.put("user_id", request.user.id);
                post.put("title", title);
                post.put("description", description);
                post.put("created_at", System.currentTimeMillis());
                posts.add(post);
                return ReplacementServer.ok("Your post is up.", data("post_list", post(state, post, hostel, request.user)));
            }
        });
        route(server, "hostel_social_comments", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                Map<String, Object> post = CoreRoutes.find(ofHostel(timed(state, "hostel_posts"), hostel),
                        "post_id", request.param("post_id"));
                if (post == null)
                    return ReplacementServer.fail("This post does not exist.", CODE_REFUSED);
                List<Map<String, Object>> comments = new ArrayList<>();
                for (Map<String, Object> comment : timed(state, "hostel_comments"))
                    if (String.valueOf(comment.get("post_id")).equals(post.get("post_id")))
                        comments.add(comment(state, comment, hostel, request.user));
                Map<String, Object> data = data("post_list_comment", post(state, post, hostel, request.user));
                data.put("comment_list", comments);
                return ReplacementServer.ok(comments.isEmpty() ? "No comments yet." : "Comments", data);
            }
        });
        route(server, "hostel_add_comment", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) throws IOException {
                Map<String, Object> post = CoreRoutes.find(ofHostel(timed(state, "hostel_posts"), hostel),
                        "post_id", request.param("post_id"));
                if (post == null)
                    return ReplacementServer.fail("This post does not exist.", CODE_REFUSED);
                String text = request.param("text").trim();
                if (text.isEmpty())
                    return ReplacementServer.fail("Please write a comment.", CODE_REFUSED);
                List<Map<String, Object>> comments = timed(state, "hostel_comments");
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("comment_id", nextId(comments, "comment_id"));
                comment.put("post_id", post.get("post_id"));
                comment.put("user_id", request.user.id);
                comment.put("text", text);
                String image = request.files.get("image");
                comment.put("image", image == null ? "" : server.storeImage(image));
                comment.put("created_at", System.currentTimeMillis());
                comments.add(comment);
                return ReplacementServer.ok("Comment added.",
                        data("comment_list_single", comment(state, comment, hostel, request.user)));
            }
        });
        route(server, "hostel_notification", new HostelRoute() {
            @Override
            public Object handle(ReplacementServer.Request request, Map<String, Object> hostel) {
                return ReplacementServer.ok("Notifications",
                        data("notification_list", notifications(state, hostel, request.user)));
            }
        });
    }

    /** A path for callers checked in to a hostel; others are told their check-in has ended. */
    private static void route(final ReplacementServer server, String path, final HostelRoute route) {
        server.route(path, new ReplacementServer.Route() {
            @Override
            public Object handle(ReplacementServer.Request request) throws IOException {
                Map<String, Object> hostel = server.state.checkedInHostel(request.user);
                if (hostel == null)
                    return ReplacementServer.fail("You are not checked in to a hostel.", CODE_NOT_CHECKED_IN);
                return route.handle(request, hostel);
            }
        });
    }

    private static Map<String, Object> data(String name, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(name, value);
        return data;
    }

    /** FAQ and guest services: title and description of each entry. */
    private static Map<String, Object> info(List<Map<String, Object>> entries, String name, String message,
                                            String emptyMessage) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : entries) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", entry.get("title"));
            item.put("description", entry.get("description"));
            list.add(item);
        }
        if (list.isEmpty())
            return ReplacementServer.fail(emptyMessage, CODE_REFUSED);
        return ReplacementServer.ok(message, data(name, list));
    }

    private static List<Map<String, Object>> ofHostel(List<Map<String, Object>> list, Map<String, Object> hostel) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : list)
            if (String.valueOf(item.get("hostel_id")).equals(String.valueOf(hostel.get("hostel_id"))))
                result.add(item);
        return result;
    }

    /** The user ids kept on a seed entry under field (attendees, claims). */
    @SuppressWarnings("unchecked")
    private static Set<String> ids(Map<String, Object> entry, String field) {
        if (!(entry.get(field) instanceof Set))
            entry.put(field, new LinkedHashSet<String>());
        return (Set<String>) entry.get(field);
    }

    private static String nextId(List<Map<String, Object>> list, String field) {
        int max = 0;
        for (Map<String, Object> item : list)
            max = Math.max(max, (int) ServerState.number(item.get(field)));
        return String.valueOf(max + 1);
    }

    /**
     * A seed list whose entries carry created_at (epoch milliseconds): seeded ones get it from
     * their minutes_ago the first time the list is read.
     */
    private static List<Map<String, Object>> timed(ServerState state, String name) {
        List<Map<String, Object>> list = state.seed(name);
        for (Map<String, Object> item : list)
            if (!item.containsKey("created_at"))
                item.put("created_at", System.currentTimeMillis()
                        - (long) ServerState.number(item.get("minutes_ago")) * 60000L);
        return list;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(ServerState.number(b.get("created_at")), ServerState.number(a.get("created_at")));
            }
        });
        return sorted;
    }

    static String timeAgo(Object createdAt) {
        long minutes = (System.currentTimeMillis() - (long) ServerState.number(createdAt)) / 60000L;
        if (minutes < 1)
            return "just now";
        if (minutes < 60)
            return minutes + " min ago";
        if (minutes < 24 * 60)
            return minutes / 60 + (minutes < 120 ? " hour ago" : " hours ago");
        return minutes / (24 * 60) + (minutes < 48 * 60 ? " day ago" : " days ago");
    }

    /**
     * The hostel's events by date; a seeded event is dated days_from_today after the day the
     * server first reads it.
     */
    private static List<Map<String, Object>> events(ServerState state, Map<String, Object> hostel) {
        for (Map<String, Object> event : timed(state, "hostel_events"))
            if (!event.containsKey("date_time_filter")) {
                LocalDate day = LocalDate.now().plusDays((long) ServerState.number(event.get("days_from_today")));
                event.put("date_time_filter", day.toString());
                event.put("date_time", day.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH))
                        + ", " + event.get("time"));
            }
        List<Map<String, Object>> events = ofHostel(state.seed("hostel_events"), hostel);
        Collections.sort(events, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return (a.get("date_time_filter") + " " + a.get("time")).compareTo(b.get("date_time_filter") + " " + b.get("time"));
            }
        });
        return events;
    }

    private static Map<String, Object> event(Map<String, Object> event, ServerState.User viewer) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : new String[]{"event_id", "title", "description", "location", "date_time",
                "date_time_filter", "image_large", "image_thumb"})
            item.put(field, event.get(field));
        item.put("is_attending", ids(event, "attendees").contains(viewer.id) ? 1 : 0);
        return item;
    }

    /** The hostel's offers the user can still use: a claimed one-time offer is gone. */
    private static List<Map<String, Object>> offers(ServerState state, Map<String, Object> hostel, ServerState.User user) {
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Map<String, Object> offer : ofHostel(timed(state, "hostel_offers"), hostel))
            if (!ids(offer, "redeemed_by").contains(user.id))
                offers.add(offer);
        return offers;
    }

    private static Map<String, Object> offer(Map<String, Object> offer) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : new String[]{"offer_id", "title", "description", "offer_type", "image_large",
                "image_medium", "image_thumb"})
            item.put(field, offer.get(field));
        return item;
    }

    /** The author of a post or comment: a guest, or the hostel itself when user_id is empty. */
    private static Map<String, Object> author(ServerState state, Object userId, Map<String, Object> hostel,
                                              ServerState.User viewer) {
        ServerState.User user = state.userById(String.valueOf(userId));
        if (user != null)
            return Views.user(state, user, viewer);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", "");
        data.put("username", hostel.get("name"));
        data.put("full_name", hostel.get("name"));
        data.put("photo", hostel.get("photo"));
        data.put("is_following", 0);
        data.put("user_age", "");
        data.put("is_in_city", 0);
        return data;
    }

    private static Map<String, Object> post(ServerState state, Map<String, Object> post, Map<String, Object> hostel,
                                            ServerState.User viewer) {
        int comments = 0;
        for (Map<String, Object> comment : timed(state, "hostel_comments"))
            if (String.valueOf(comment.get("post_id")).equals(post.get("post_id")))
                comments++;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("post_id", post.get("post_id"));
        item.put("title", post.get("title"));
        item.put("description", post.get("description"));
        item.put("time_ago", timeAgo(post.get("created_at")));
        item.put("total_comments", comments);
        item.put("user", author(state, post.get("user_id"), hostel, viewer));
        item.put("is_posted_by_hostel", state.userById(String.valueOf(post.get("user_id"))) == null);
        return item;
    }

    private static Map<String, Object> comment(ServerState state, Map<String, Object> comment,
                                               Map<String, Object> hostel, ServerState.User viewer) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("comment_id", comment.get("comment_id"));
        item.put("text", comment.get("text"));
        item.put("image", comment.get("image") == null ? "" : comment.get("image"));
        item.put("time_ago", timeAgo(comment.get("created_at")));
        item.put("user", author(state, comment.get("user_id"), hostel, viewer));
        item.put("is_posted_by_hostel", state.userById(String.valueOf(comment.get("user_id"))) == null);
        return item;
    }

    /**
     * What the user is told, newest first: others' comments on the user's posts, and the hostel's
     * coming events and usable offers.
     */
    private static List<Map<String, Object>> notifications(ServerState state, Map<String, Object> hostel,
                                                           ServerState.User user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : timed(state, "hostel_comments")) {
            Map<String, Object> post = CoreRoutes.find(ofHostel(timed(state, "hostel_posts"), hostel),
                    "post_id", String.valueOf(comment.get("post_id")));
            if (post == null || !user.id.equals(post.get("user_id")) || user.id.equals(comment.get("user_id")))
                continue;
            Map<String, Object> author = author(state, comment.get("user_id"), hostel, user);
            Map<String, Object> item = notification("comment", "c" + comment.get("comment_id"), comment,
                    author.get("username") + " commented on your post \"" + post.get("title") + "\"",
                    author.get("photo"), comment.get("text"));
            item.put("post_id", post.get("post_id"));
            item.put("comment_id", comment.get("comment_id"));
            found.add(item);
        }
        String today = LocalDate.now().toString();
        for (Map<String, Object> event : events(state, hostel)) {
            if (String.valueOf(event.get("date_time_filter")).compareTo(today) < 0)
                continue;
            Map<String, Object> item = notification("event", "e" + event.get("event_id"), event,
                    "New event at " + hostel.get("name") + ": " + event.get("title"), event.get("image_thumb"),
                    event.get("date_time"));
            item.put("event_id", event.get("event_id"));
            item.put("event_list", event(event, user));
            found.add(item);
        }
        for (Map<String, Object> offer : offers(state, hostel, user)) {
            Map<String, Object> item = notification("offer", "o" + offer.get("offer_id"), offer,
                    "New offer at " + hostel.get("name") + ": " + offer.get("title"), offer.get("image_thumb"), "");
            item.put("offer_id", offer.get("offer_id"));
            item.put("offer_list", offer(offer));
            found.add(item);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : newestFirst(found)) {
            item.put("time_ago", timeAgo(item.remove("created_at")));
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> notification(String type, String id, Map<String, Object> source,
                                                    String message, Object image, Object text) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("notification_id", id);
        item.put("notification_type", type);
        item.put("message", message);
        item.put("image", image == null ? "" : image);
        item.put("text", text == null ? "" : text);
        item.put("created_at", source.get("created_at"));
        return item;
    }
}
