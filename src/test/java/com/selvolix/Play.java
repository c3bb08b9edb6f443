package com.selvolix;

import com.badlogic.gdx.backend.Launcher;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvolix.app.Prefs;
import com.selvolix.app.WebService;
import gameserver.GameServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The game as the launcher runs it, on an 800 by 800 screen, against a stand-in server. */
public class Play {
    /** The one that started last. */
    public static Play current;
    public GameServer server;
    public final File prefs;
    public Launcher launcher;
    public ChessGame game;

    public Play(GameServer server, File prefs) {
        this.server = server;
        this.prefs = prefs;
        start();
    }

    /** A stand-in server on the port (0 for a free one), which the game's setting points at. */
    public static GameServer serve(int port) throws IOException {
        GameServer server = new GameServer(port);
        // Uses server.port() rather than the argument, so a port of 0 gives the port actually
        // bound. Set before any game starts.
        System.setProperty("api.base", "http://localhost:" + server.port() + "/api/v1/");
        return server;
    }

    public Play start() {
        try {
            // WebService keeps the first token it reads, as one player runs in one process.
            Field instance = WebService.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing it makes each new game, after a restart or in another Play, read the token
            // again.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The launcher's constructor returns only once the game has been created and has settled.
        // Anything reading current during that time already sees this Play.
        current = this;
        launcher = new Launcher(game = new ChessGame(), prefs, 800, 800);
        return this;
    }

    public Play restart() {
        // The old game is disposed before the new one is created, so only one game ever runs.
        launcher.end();
        return start();
    }

    /**
     * Squares come in from/to pairs; an odd count fails on the last one. flipped is read for each
     * pair, so a board that turns during play is still hit right.
     */
    public Play play(String... squares) {
        for (int i = 0; i < squares.length; i += 2) {
            int[] from = Board.pixel(squares[i], game.handler.flipped);
            int[] to = Board.pixel(squares[i + 1], game.handler.flipped);
            launcher.line("down " + from[0] + " " + from[1]);
            launcher.line("up " + to[0] + " " + to[1]);
        }
        return this;
    }

    /** Picks the piece in the bottom reserve strip's cell and releases it on the square. */
    public Play drop(int cell, String square) {
        int[] from = Board.reserve(cell);
        int[] to = Board.pixel(square, game.handler.flipped);
        launcher.line("down " + from[0] + " " + from[1]);
        launcher.line("up " + to[0] + " " + to[1]);
        return this;
    }

    /**
     * n counts from 1, among the dialog's clickable actors only.
     */
    public Play click(int n) {
        launcher.line("click " + n);
        return this;
    }

    /** The texts and clickable actors of the dialog that takes input; empty when the board takes it. */
    public List<String> dialog() {
        return launcher.dialogActors().stream().map(Launcher::describe).collect(Collectors.toList());
    }

    /** The player's current game as the server holds it. */
    public JsonNode saved() {
        return server.games.get(Prefs.getPublicToken());
    }

    /** One of the saved game's move lists, e.g. list("white_moves", -1) for the last white move. */
    public String list(String name, int index) {
        JsonNode list = saved().get("moves").get(name);
        // A negative index counts from the end: -1 on a list of 3 reads element 2.
        return list.get(index < 0 ? list.size() + index : index).asText();
    }

    /** Makes the player's current game on the server one whose last move left this position, and restarts. */
    public Play seed(String fen, boolean blackToMove, String whiteReserve, String blackReserve) throws IOException {
        ObjectNode game = (ObjectNode) new ObjectMapper()
                .readTree(Board.json(fen, blackToMove, whiteReserve, blackReserve)).get("game");
        // The seeded game keeps the current game's id. The server must already hold a game for
        // this token, or saved() returns null here.
        game.put("id", saved().get("id").asLong());
        server.games.put(Prefs.getPublicToken(), game);
        // The restart makes the game load the seeded position from the server.
        return restart();
    }
}
