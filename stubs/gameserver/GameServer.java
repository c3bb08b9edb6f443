package gameserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Stand-in for the game's server, on this machine under /api/v1/: keeps users and games in memory,
 * stores the games it is sent and plays no moves. Errors answer a non-200 status with
 * {"error":"..."}.
 */
public final class GameServer {
    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer http;
    private final Map<String, ObjectNode> users = new HashMap<>();
    /** The current game of each player, by public token. */
    public final Map<String, ObjectNode> games = new HashMap<>();
    private long nextId = 1;

    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/v1/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/");
        int status = 200;
        JsonNode answer;
        try {
            answer = answer(exchange.getRequestMethod() + " " + path[0] + " " + path.length, path,
                    exchange.getRequestBody());
        } catch (NoSuchElementException e) {
            status = 404;
            answer = json.createObjectNode().put("error", e.getMessage());
        } catch (RuntimeException | IOException e) {
            status = 400;
            answer = json.createObjectNode().put("error", "Bad request: " + e);
        }
        byte[] body = json.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonNode answer(String route, String[] path, InputStream body) throws IOException {
        switch (route) {
            case "POST users 1":
                users.computeIfAbsent(json.readTree(body).get("public_token").asText(), token -> json.createObjectNode()
                        .put("id", nextId++).put("wins", 0).put("losses", 0).put("moves_count", 0)
                        .put("games_count", 0).put("rating", 1200));
                return json.createObjectNode();
            case "GET users 2":
                return user(path[1]);
            case "GET games 2":
                ObjectNode answer = json.createObjectNode();
                answer.set("user", user(path[1]));
                answer.set("game", games.computeIfAbsent(path[1], token -> newGame()));
                return answer;
            case "PUT games 3":
                game(path);
                games.put(path[1], (ObjectNode) json.readTree(body));
                return json.createObjectNode();
            case "DELETE games 3":
                game(path);
                games.remove(path[1]);
                return json.createObjectNode();
            default:
                throw new NoSuchElementException("No such path");
        }
    }

    private ObjectNode user(String token) {
        ObjectNode user = users.get(token);
        if (user == null) {
            throw new NoSuchElementException("No such user");
        }
        return user;
    }

    private void game(String[] path) {
        user(path[1]);
        ObjectNode game = games.get(path[1]);
        if (game == null || game.get("id").asLong() != Long.parseLong(path[2])) {
            throw new NoSuchElementException("No such game");
        }
    }

    private ObjectNode newGame() {
        ObjectNode game = json.createObjectNode().put("id", nextId++).put("turn", true);
        ObjectNode moves = game.putObject("moves");
        for (String side : new String[] { "white_", "black_" }) {
            for (String list : new String[] { "fen", "moves", "squares", "user_ids", "reserve" }) {
                moves.putArray(side + list);
            }
        }
        return game;
    }

    /** Serves on the port given, 8080 without one, until stopped. */
    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Game server on http://localhost:" + server.port() + "/api/v1/");
    }
}
