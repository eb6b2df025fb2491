/*
 * Stand-in for the sign-up server behind Utils.RegisterUser, which cannot be reached from here: a
 * small HTTP server on 127.0.0.1 that takes RegistrationScreen2's JSON and keeps the users. A new
 * phone and email answer {"status":"Ok","data":[{"name","email","phone"}]}; a phone or email that
 * it already keeps answers {"status":"Exists"}. Run by itself with a port (0 picks a free one):
 *   java -cp <classes and android-all> signupserver.SignUpServer 8080
 */
package signupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SignUpServer {

    private final HttpServer server;
    private final List<JSONObject> users = new ArrayList<>();

    public SignUpServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/signup", this::signUp);
        server.start();
    }

    /** The address to give Utils.RegisterUser. */
    public String getSignUpUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/signup";
    }

    public synchronized List<JSONObject> getUsers() {
        return new ArrayList<>(users);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void signUp(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject user = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (isKept(user)) {
                answer = new JSONObject().put("status", "Exists").toString();
            } else {
                users.add(user);
                JSONObject data = new JSONObject()
                        .put("name", user.optString("name"))
                        .put("email", user.optString("email"))
                        .put("phone", user.optString("phone"));
                answer = new JSONObject().put("status", "Ok").put("data", new JSONArray().put(data)).toString();
            }
        } catch (JSONException e) {
            answer = "{\"status\":\"Invalid\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean isKept(JSONObject user) {
        for (JSONObject kept : users) {
            if (kept.optString("phone").equals(user.optString("phone"))
                    || kept.optString("email").equalsIgnoreCase(user.optString("email"))) {
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws IOException {
        SignUpServer signUpServer = new SignUpServer(Integer.parseInt(args[0]));
        System.out.println("Sign-up server at " + signUpServer.getSignUpUrl());
    }
}
