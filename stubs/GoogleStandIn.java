// A stand-in for Google's OAuth 2.0 sign-in (installed-application flow) and the Gmail API
// (users.getProfile and users.messages.send), for tries and tests of Fixity's "Google API" e-mail.
// This is NOT Google: it serves on 127.0.0.1 only, and it signs in at once with no password.
// Sent messages are written as <id>.eml files into the outbox folder. Tokens live in memory only.
//
// Run: java stubs/GoogleStandIn.java <port> <accountEmail> <outboxDir> [clientSecretJson]
//      (clientSecretJson defaults to stubs/client_secret.json)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class GoogleStandIn {
    static final String UNAUTHORIZED = "{\"error\":{\"code\":401,\"message\":\"Request had invalid authentication credentials.\","
            + "\"errors\":[{\"message\":\"Invalid Credentials\",\"domain\":\"global\",\"reason\":\"authError\"}],"
            + "\"status\":\"UNAUTHENTICATED\"}}";
    static final String DEFAULT_SCOPE = "https://www.googleapis.com/auth/gmail.send https://www.googleapis.com/auth/gmail.readonly";
    static final SecureRandom RANDOM = new SecureRandom();

    static String clientId, clientSecret, accountEmail;
    static Path outbox;
    /** Issued, not yet used authorization codes: code -> scope asked for. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    static final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    static final AtomicInteger sent = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: java stubs/GoogleStandIn.java <port> <accountEmail> <outboxDir> [clientSecretJson]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        accountEmail = args[1];
        outbox = Paths.get(args[2]);
        String secrets = new String(Files.readAllBytes(Paths.get(args.length > 3 ? args[3] : "stubs/client_secret.json")),
                StandardCharsets.UTF_8);
        clientId = jsonString(secrets, "client_id");
        clientSecret = jsonString(secrets, "client_secret");
        if (clientId == null || clientSecret == null) throw new IllegalArgumentException("no client_id/client_secret in the file");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GoogleStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Google stand-in on http://127.0.0.1:" + port + "/ for " + accountEmail + ", outbox " + outbox);
    }

    static void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (method.equals("GET") && path.equals("/o/oauth2/auth")) auth(ex);
            else if (method.equals("POST") && path.equals("/token")) token(ex);
            else if (method.equals("GET") && path.equals("/gmail/v1/users/me/profile")) profile(ex);
            else if (method.equals("POST") && path.equals("/gmail/v1/users/me/messages/send")) send(ex);
            else reply(ex, 404, "text/plain", "Not found: " + method + " " + path);
        } catch (Exception e) {
            e.printStackTrace();
            try { reply(ex, 500, "text/plain", "Stand-in error: " + e); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static void auth(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri");
        if (!clientId.equals(q.get("client_id"))) { reply(ex, 400, "text/plain", "Unknown client_id"); return; }
        if (redirect == null || redirect.isEmpty()) { reply(ex, 400, "text/plain", "Missing redirect_uri"); return; }
        // Google shows a sign-in and consent page before it issues a code, but this stub issues
        // one at once. It only checks that redirect_uri is present, while Google also requires it
        // to match one registered for the client.
        String code = randomId(20);
        codes.put(code, q.getOrDefault("scope", DEFAULT_SCOPE));
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (q.get("state") != null ? "&state=" + enc(q.get("state")) : "");
        System.out.println("Sign-in granted at once for " + accountEmail + ", redirecting to " + redirect);
        ex.getResponseHeaders().set("Location", location);
        reply(ex, 302, "text/plain", "Signed in; go to " + location);
    }

    static void token(HttpExchange ex) throws IOException {
        Map<String, String> f = form(body(ex));
        String id = f.get("client_id"), secret = f.get("client_secret");
        String basic = ex.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.regionMatches(true, 0, "Basic ", 0, 6)) {
            String pair = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            if (colon >= 0) {
                id = URLDecoder.decode(pair.substring(0, colon), StandardCharsets.UTF_8);
                secret = URLDecoder.decode(pair.substring(colon + 1), StandardCharsets.UTF_8);
            }
        }
        if (!clientId.equals(id) || !clientSecret.equals(secret)) { reply(ex, 401, json(), "{\"error\":\"invalid_client\"}"); return; }
        String grant = String.valueOf(f.get("grant_type"));
        String access = randomId(24);
        if (grant.equals("authorization_code")) {
            // Google's token endpoint also requires the redirect_uri used at sign-in to be sent
            // again and checks it, but this stub ignores it, so any code it issued is accepted.
            String scope = f.get("code") == null ? null : codes.remove(f.get("code")); // one use only
            if (scope == null) { reply(ex, 400, json(), "{\"error\":\"invalid_grant\"}"); return; }
            String refresh = randomId(24);
            // Tokens here never expire, although expires_in says 3600 seconds, and they carry no
            // scope, so any access token passes authorized() for both profile and send. Google
            // rejects expired tokens and calls outside the granted scope.
            accessTokens.add(access);
            refreshTokens.add(refresh);
            reply(ex, 200, json(), "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                    + "\"refresh_token\":\"" + refresh + "\",\"scope\":\"" + escape(scope) + "\"}");
        } else if (grant.equals("refresh_token")) {
            String refresh = f.get("refresh_token");
            if (refresh == null || !refreshTokens.contains(refresh)) { reply(ex, 400, json(), "{\"error\":\"invalid_grant\"}"); return; }
            accessTokens.add(access);
            reply(ex, 200, json(), "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                    + "\"refresh_token\":\"" + refresh + "\"}");
        } else {
            reply(ex, 400, json(), "{\"error\":\"unsupported_grant_type\"}");
        }
    }

    static void profile(HttpExchange ex) throws IOException {
        if (!authorized(ex)) { reply(ex, 401, json(), UNAUTHORIZED); return; }
        int n = sent.get();
        // Google counts the whole mailbox here, but this stub reports only the messages sent since
        // it started, and historyId is just 1000 plus that count.
        reply(ex, 200, json(), "{\"emailAddress\":\"" + escape(accountEmail) + "\",\"messagesTotal\":" + n
                + ",\"threadsTotal\":" + n + ",\"historyId\":\"" + (1000 + n) + "\"}");
    }

    /** The request body as text; Google's clients send it gzip-compressed. */
    static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex) throws IOException {
        if (!authorized(ex)) { reply(ex, 401, json(), UNAUTHORIZED); return; }
        String raw = jsonString(body(ex), "raw");
        if (raw == null || raw.isEmpty()) { reply(ex, 400, json(), "{\"error\":{\"code\":400,\"message\":\"Invalid raw\"}}"); return; }
        raw = raw.replaceAll("\\s", "");
        byte[] message;
        try {
            message = raw.matches(".*[+/].*") ? Base64.getMimeDecoder().decode(raw) : Base64.getUrlDecoder().decode(raw);
        } catch (IllegalArgumentException e) {
            reply(ex, 400, json(), "{\"error\":{\"code\":400,\"message\":\"Invalid raw\"}}");
            return;
        }
        String id = randomHex(8);
        // The message is only saved to the outbox folder and never delivered, unlike Gmail, which
        // sends it to its recipients.
        Files.createDirectories(outbox);
        Path file = outbox.resolve(id + ".eml");
        Files.write(file, message);
        sent.incrementAndGet();
        System.out.println("Message sent for " + accountEmail + ", written to " + file.toAbsolutePath());
        reply(ex, 200, json(), "{\"id\":\"" + id + "\",\"threadId\":\"" + id + "\",\"labelIds\":[\"SENT\"]}");
    }

    static boolean authorized(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) && accessTokens.contains(h.substring(7).trim());
    }

    static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + (type.contains("charset") ? "" : "; charset=UTF-8"));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static String json() { return "application/json"; }

    /** Parses "a=1&b=2" (URL-encoded) into a map; null or empty gives an empty map. */
    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Reads a simple string field ("name":"value") from JSON text; enough for the fields used here. */
    static String jsonString(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]++|\\\\.)*+)\"").matcher(json);
        return m.find() ? unescape(m.group(1)) : null;
    }

    /** Undoes JSON string escapes: backslash followed by n, r, t, b, f, u+4 hex digits, or a literal character. */
    static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) { sb.append(c); continue; }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: sb.append(e); // quote, backslash, slash
            }
        }
        return sb.toString();
    }

    static String escape(String s) { return s.replace("\\", "\\\\").replace("\"", "\\\""); }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    static String randomId(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }
}
