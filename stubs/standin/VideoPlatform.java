/*
 * Stand-in for the video platform behind the app's MvLogin (not the app's code):
 * http://mv.example/mvapi/login?msisdn=<phone> signs a phone number in and gives a token;
 * /mvapi/auth?token=&contentId=&nodeId=&rate= gives the play address of a video of the catalogue
 * (Catalogue.VIDEOS) to a signed-in token. Answers JSON, result "0" on success.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class VideoPlatform implements HttpHandler {

    /** Signed-in tokens and their phone numbers. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String answer;
        synchronized (TOKENS) {
            answer = answer(exchange.getRequestURI().getPath(), q);
        }
        StandIn.reply(exchange, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String answer(String path, Map<String, String> q) {
        if (path.endsWith("/login")) {
            String phone = q.get("msisdn");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return "{\"result\":\"1\",\"desc\":\"号码不正确\"}";
            }
            String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            TOKENS.put(token, phone);
            return "{\"result\":\"0\",\"token\":\"" + token + "\"}";
        }
        if (path.endsWith("/auth")) {
            if (!TOKENS.containsKey(q.get("token"))) {
                return "{\"result\":\"2\",\"desc\":\"未登录\"}";
            }
            for (String[] v : Catalogue.VIDEOS) {
                if (v[0].equals(q.get("contentId")) && v[1].equals(q.get("nodeId"))) {
                    return "{\"result\":\"0\",\"playUrl\":\"http://mv.example/play/" + v[0] + "_" + q.get("rate") + ".m3u8\"}";
                }
            }
            return "{\"result\":\"3\",\"desc\":\"内容不存在\"}";
        }
        return "{\"result\":\"9\",\"desc\":\"no such api\"}";
    }
}
