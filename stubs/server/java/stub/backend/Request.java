/*
 * Part of the stand-in backend (BackendServer): one request as the endpoints read it.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Request {

    /** "METHOD path", the path below /cons/api/, e.g. "GET v2/Stores/3/Reservation". */
    final String line;
    final String rawQuery;
    final Map<String, String> query;
    /** The body as sent (JSON, a multipart form or nothing). */
    final byte[] raw;
    private final BackendServer mServer;
    private final HttpExchange mExchange;

    Request(BackendServer server, HttpExchange exchange, byte[] raw) {
        mServer = server;
        mExchange = exchange;
        this.raw = raw;
        line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring("/cons/api/".length());
        rawQuery = exchange.getRequestURI().getRawQuery();
        query = BackendServer.query(rawQuery);
    }

    String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    /** The JSON body read into maps, lists, Strings, Longs, Doubles and Booleans; null when empty. */
    Object body() {
        String text = new String(raw, StandardCharsets.UTF_8);
        try {
            return text.isEmpty() ? null : BackendServer.whole(mServer.mJson.fromJson(text));
        } catch (IOException e) {
            throw new BackendServer.HttpError(400, "Body is not JSON: " + e.getMessage());
        }
    }

    /** The user that the Authorization header names; an unknown one is refused with 401. */
    BackendServer.User user() {
        return mServer.authorize(header("Authorization"));
    }

    /**
     * The ids in a path matched against a pattern in which # stands for a number, such as
     * "GET Stores/#/Surveys"; null when the request doesn't match.
     */
    long[] match(String pattern) {
        String[] want = pattern.split("[ /]"), have = line.split("[ /]");
        if (want.length != have.length) return null;
        long[] ids = new long[want.length];
        int n = 0;
        for (int i = 0; i < want.length; i++) {
            if ("#".equals(want[i])) {
                if (!have[i].matches("-?\\d+")) return null;
                ids[n++] = Long.parseLong(have[i]);
            } else if (!want[i].equals(have[i])) {
                return null;
            }
        }
        return java.util.Arrays.copyOf(ids, n);
    }
}
