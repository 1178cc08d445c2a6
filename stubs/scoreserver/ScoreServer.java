// Stand-in for the game's score and update servers (not rebuilt): a small HTTP server for this
// machine. It decodes what ScoreSubmitter sends, keeps each player's best score per game in memory,
// answers the top ten joined by '@', and answers update checks from the version it is sent.
// Arguments: port (8177), latest version (1.0), oldest version still allowed (1.0).
package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.ByteCipher;

public final class ScoreServer {
    private static final byte[] KEY = "SCORE_KEY_PLACEHOLDER".getBytes();
    /** Best score of each "game id:player name". */
    private final Map<String, Integer> best = new HashMap<String, Integer>();
    private final String latest;
    private final String oldest;
    private final HttpServer server;

    public ScoreServer(int port, String latest, String oldest) throws IOException {
        this.latest = latest;
        this.oldest = oldest;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/submit_en.jsp", exchange -> answer(exchange, submit(query(exchange).get("en"))));
        server.createContext("/check_update.jsp", exchange -> answer(exchange, check(query(exchange).get("version"))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8177, args.length > 1 ? args[1] : "1.0",
                args.length > 2 ? args[2] : "1.0");
        System.out.println("score server on 127.0.0.1:" + (args.length > 0 ? args[0] : "8177"));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * "game id:platform:name:score:..." encoded as colon-separated byte values; the answer is the
     * game's top ten, "name score" joined by '@'.
     */
    synchronized String submit(String encoded) {
        String[] values = encoded.split(":");
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = Byte.parseByte(values[i]);
        }
        String[] fields = new String(new ByteCipher(KEY).encrypt(bytes)).split(":");
        String game = fields[0];
        int score = Integer.parseInt(fields[3]);
        Integer old = best.get(game + ":" + fields[2]);
        if (old == null || old < score) {
            best.put(game + ":" + fields[2], score);
        }
        List<Map.Entry<String, Integer>> top = new ArrayList<Map.Entry<String, Integer>>();
        for (Map.Entry<String, Integer> entry : best.entrySet()) {
            if (entry.getKey().startsWith(game + ":")) {
                top.add(entry);
            }
        }
        top.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < top.size() && i < 10; i++) {
            answer.append(i > 0 ? "@" : "").append(top.get(i).getKey().substring(game.length() + 1))
                    .append(' ').append(top.get(i).getValue());
        }
        return answer.toString();
    }

    /** "A url" below the oldest allowed version, "Y url" below the latest, else "N". */
    String check(String version) {
        String url = "http://127.0.0.1/download/" + latest;
        if (compare(version, oldest) < 0) {
            return "A " + url;
        }
        return compare(version, latest) < 0 ? "Y " + url : "N";
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
