/*
 * Drives whole ChessGame sessions against a local game server through Play, which feeds screen
 * touches and clicks and reads back what the server saved and what the dialog shows. One server is
 * shared by the class, and each test ends its own launcher. The tests cover sign-up, moves by
 * touch and their saved FEN, drags, reserves, promotion, mate, retry after failure, the rating
 * prompt, the clock, sounds and animations. Assertions are made against the server's saved record
 * and the launcher's log lines.
 */
package com.selvolix;

import com.badlogic.gdx.math.Matrix4;
import com.selvolix.app.Prefs;
import com.selvolix.model.GameState;
import com.selvolix.model.Piece.PieceType;
import com.selvolix.model.Square;
import com.sun.net.httpserver.HttpServer;
import gameserver.GameServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ChessGameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    static GameServer server;

    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 lets the system pick a free port, which server.port() reports later.
        server = Play.serve(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void end() {
        // Ending the launcher after each test runs dispose, so the clock's played time is stored
        // before the next test.
        Play.current.launcher.end();
    }

    static boolean logged(String text) {
        // Matches any logged line containing the text, so a prefix such as "sounds/move" covers
        // every move sound.
        return Play.current.launcher.log.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    public void theFirstStartSignsUpAndASecondStartSkipsIt() {
        Play play = new Play(server, folder.getRoot());
        String token = Prefs.getPublicToken();
        assertFalse(token.isEmpty());
        assertTrue(logged("[POST]"));
        assertTrue(play.game.getMoveCounter().userId > 0);
        // A freshly fetched game has no moves saved, and input is already open for white.
        assertEquals(0, play.saved().get("moves").get("white_moves").size());
        assertTrue(play.game.handler.inputEnabled);
        play.restart();
        assertEquals(token, Prefs.getPublicToken());
        // The second start finds the stored token, so no sign-up POST is logged and it fetches
        // games by that token.
        assertFalse(logged("[POST]"));
        assertTrue(logged("[GET] http://localhost:" + server.port() + "/api/v1/games/" + token));
    }

    @Test
    public void aMoveByTouchIsSaved() {
        Play play = new Play(server, folder.getRoot()).play("e2", "e4");
        assertEquals("e4", play.list("white_moves", 0));
        // The saved FEN already has black to move, and the board turns because followTurn runs on
        // each move.
        assertEquals("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b QKqk e3 0 1", play.list("white_fen", 0));
        assertFalse(play.saved().get("turn").asBoolean());
        assertTrue(play.game.handler.flipped);
    }

    @Test
    public void withBlackToMoveAPieceIsDrawnWhereItsTouchSelectsIt() {
        Play play = new Play(server, folder.getRoot()).play("e2", "e4");
        // Touches are taken from where the turned camera draws the squares, so the test holds if
        // drawing and touch mapping agree.
        int[] from = drawnAt(play, "e7");
        int[] to = drawnAt(play, "e5");
        play.launcher.line("down " + from[0] + " " + from[1]);
        play.launcher.line("up " + to[0] + " " + to[1]);
        assertEquals("e5", play.list("black_moves", 0));
    }

    /** The screen pixel that the pieces' matrix takes the square's centre to. */
    static int[] drawnAt(Play play, String square) {
        Square s = new Square(square);
        float x = (s.column + 0.5f) * Board.SQUARE;
        float y = (s.row + 0.5f) * Board.SQUARE;
        float[] m = play.game.view().combined.val;
        // Projects the point to device coordinates, then maps -1..1 onto 0..800 pixels with y
        // downward; e7 with black to move lands on pixel (317, 561), the same as Board.pixel("e7",
        // true).
        return new int[] { Math.round((m[Matrix4.M00] * x + m[Matrix4.M01] * y + m[Matrix4.M03] + 1) * 400),
                Math.round((1 - m[Matrix4.M10] * x - m[Matrix4.M11] * y - m[Matrix4.M13]) * 400) };
    }

    @Test
    public void aDraggedPieceIsShownUnderTheFingerUntilReleased() throws InterruptedException {
        Play play = new Play(server, folder.getRoot());
        int[] from = Board.pixel("g1", false);
        int[] over = Board.pixel("f3", false);
        play.launcher.line("down " + from[0] + " " + from[1]);
        Thread.sleep(120);
        play.launcher.line("drag " + over[0] + " " + over[1]);
        // Dragging over a board square sets pieceRenderer's hint, not gameRenderer's moveHint.
        assertEquals(PieceType.KNIGHT, play.game.pieceRenderer.hint.piece.type);
        play.launcher.line("up " + over[0] + " " + over[1]);
        // Releasing deselects, and onDeselect clears the hint.
        assertEquals(null, play.game.pieceRenderer.hint);
        assertEquals("Nf3", play.list("white_moves", 0));
    }

    @Test
    public void aCaptureAndADropAreSavedWithTheirReservesAndARestartContinues() {
        Play play = new Play(server, folder.getRoot()).play("e2", "e4", "d7", "d5", "e4", "d5");
        // After exd5 the captured pawn is saved in white's reserve for that move.
        assertEquals("P", play.list("white_reserve", 1));
        // Cell 4 of the bottom strip is the captured pawn, dropped on e4 with black to move.
        play.play("d8", "d5").drop(4, "e4");
        assertEquals("p", play.list("black_reserve", 1));
        assertEquals("P@e4", play.list("white_moves", 2));
        assertEquals("", play.list("white_reserve", 2));
        play.restart();
        GameState game = play.game.game;
        // Column 4, row 3 is e4, so the dropped pawn is restored from the saved record after the
        // restart.
        assertEquals(PieceType.PAWN, game.board[4][3].type);
        assertEquals(0, game.getReserve(false).countOf(PieceType.PAWN));
        assertEquals(1, game.getReserve(true).countOf(PieceType.PAWN));
        play.play("d5", "e4");
        assertEquals("Qxe4+", play.list("black_moves", 2));
        assertEquals("pp", play.list("black_reserve", 2));
    }

    @Test
    public void aPromotionFinishesWithTheChosenPiece() throws IOException {
        // Seeds a position with a white pawn one step from promoting, white to move, and empty
        // reserves.
        Play play = new Play(server, folder.getRoot()).seed("k7/4P3/8/8/8/8/8/4K3 w - - 0 1", false, "", "");
        play.play("e7", "e8");
        assertEquals(Arrays.asList("Choose a piece", "(image)", "(image)", "(image)", "(image)"), play.dialog());
        // Input is closed while the promotion dialog is open.
        assertFalse(play.game.handler.inputEnabled);
        // The second piece picture gives a rook, so the saved move is e8=R with check.
        play.click(2);
        assertEquals(Collections.emptyList(), play.dialog());
        assertEquals("e8=R+", play.list("white_moves", -1));
        assertTrue(logged("[Sound] Play sounds/check.wav"));
        // The saved FEN shows the rook, not the pawn, because the promotion move is removed and
        // added again.
        assertTrue(play.list("white_fen", -1).startsWith("k3R3/8/8/8/8/8/8/4K3 b "));
        play.play("a8", "b7");
        assertEquals("Kb7", play.list("black_moves", -1));
    }

    @Test
    public void aPromotionThatMatesEndsTheGame() throws IOException {
        Play play = new Play(server, folder.getRoot()).seed("6k1/P4ppp/8/8/8/8/8/4K3 w - - 2 2", false, "", "");
        // Promoting to the first piece gives a queen that mates, and the game-over dialog follows.
        play.play("a7", "a8").click(1);
        assertEquals("a8=Q#", play.list("white_moves", -1));
        assertEquals(Arrays.asList("White wins!", "Next game"), play.dialog());
    }

    @Test
    public void aCheckmateEndsTheGameAndItsButtonLoadsTheNextOne() {
        Play play = new Play(server, folder.getRoot()).play("f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4");
        long id = play.saved().get("id").asLong();
        // The saved record's result turns true once the game is over.
        assertTrue(play.saved().get("result").asBoolean());
        assertEquals(Arrays.asList("Black wins!", "Next game"), play.dialog());
        assertFalse(play.game.handler.inputEnabled);
        // Next game sends the delete; with ratingChecked still 0 the rating prompt opens, and the
        // second click below answers Not now, which fetches a new game.
        play.click(1);
        assertTrue(logged("[DELETE] http://localhost:" + server.port() + "/api/v1/games/" + Prefs.getPublicToken() + "/" + id));
        assertEquals(null, play.saved());
        play.click(2);
        assertNotEquals(id, play.saved().get("id").asLong());
        assertEquals(0, play.saved().get("moves").get("white_moves").size());
        assertEquals(Collections.emptyList(), play.dialog());
        assertTrue(play.game.handler.inputEnabled);
    }

    @Test
    public void aFailedRequestOpensAMessageWhoseButtonRetries() throws IOException {
        int port;
        // The port is freed at once, so nothing listens on it and the first request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.base", "http://localhost:" + port + "/api/v1/");
        try {
            Play play = new Play(null, folder.getRoot());
            assertEquals(Arrays.asList("Connection refused", "Try again"), play.dialog());
            // A server started on that port lets the Retry click resend the failed request, which
            // then succeeds.
            play.server = Play.serve(port);
            play.click(1);
            assertEquals(Collections.emptyList(), play.dialog());
            assertTrue(play.game.handler.inputEnabled);
            assertEquals(0, play.saved().get("moves").get("white_moves").size());
            play.server.stop();

            // Answers every path with status 500 and an empty JSON body, so the move's save fails.
            HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, 2);
                exchange.getResponseBody().write("{}".getBytes());
                exchange.close();
            });
            failing.start();
            play.play("e2", "e4");
            failing.stop(0);
            // A failure with no message of its own shows the bundle's unknown-error text.
            String unknown = ResourceBundle.getBundle("i18n.StringsBundle").getString("CommonUnknownErrorMessage");
            assertEquals(Arrays.asList(unknown, "Try again"), play.dialog());
        } finally {
            // Restores the shared server's address for the tests that follow.
            System.setProperty("api.base", "http://localhost:" + server.port() + "/api/v1/");
        }
    }

    static final String[] FOOLS_MATE = { "f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4" };

    @Test
    public void theRatingPromptFollowsAFinishedGameUntilItsBoxIsTicked() {
        // The test starts with ratingChecked unset, so the prompt opens after the first finished
        // game.
        Play play = new Play(server, folder.getRoot()).play(FOOLS_MATE).click(1);
        assertEquals(Arrays.asList("Enjoying the game?", "A rating in the store helps us a lot.", "Rate it", "Not now",
                "[ ] Don't ask again"), play.dialog());
        play.click(2);
        // Declining with the box unticked stores 0 and goes straight to a new game.
        assertEquals("0", Prefs.getPreferences().getString("ratingChecked"));
        assertEquals(0, play.saved().get("moves").get("white_moves").size());
        assertTrue(play.game.handler.inputEnabled);

        // The third click ticks the box, then the first opens the store and stores 1.
        play.play(FOOLS_MATE).click(1).click(3).click(1);
        assertTrue(logged("[Net] Open market://"));
        assertEquals("1", Prefs.getPreferences().getString("ratingChecked"));
        assertEquals(0, play.saved().get("moves").get("white_moves").size());

        // With 1 stored, deleting the finished game skips the prompt and fetches the next game
        // directly.
        play.restart().play(FOOLS_MATE).click(1);
        assertEquals(Collections.emptyList(), play.dialog());
        assertEquals(0, play.saved().get("moves").get("white_moves").size());
        assertTrue(play.game.handler.inputEnabled);
    }

    @Test
    public void theClockAddsAndStoresThePlayedTime() throws InterruptedException {
        Play play = new Play(server, folder.getRoot());
        assertTrue(play.game.timer.running);
        // Moving startedAt a minute back makes the next frame's tick find the minute spent, store
        // it and start a new one.
        play.launcher.app.postRunnable(() -> play.game.timer.startedAt -= 60 * 1000);
        play.launcher.frame();
        assertEquals(60 * 1000, Prefs.getPreferences().getLong("playedTime"));
        assertTrue(play.game.timer.running);
        Thread.sleep(20);
        play.launcher.end();
        long played = Prefs.getPreferences().getLong("playedTime");
        // The partial minute from the 20 ms sleep is added when the launcher ends; it is at least
        // 20 ms and less than a full minute.
        assertTrue(played >= 60 * 1000 + 20 && played < 2 * 60 * 1000);
        assertFalse(play.game.timer.running);
        play.start();
        // A new start reads the stored total back into the timer.
        assertEquals(played, play.game.timer.playedTime);
    }

    @Test
    public void movesAndChecksPlayTheirSounds() {
        Play play = new Play(server, folder.getRoot()).play("e2", "e4");
        assertTrue(logged("[Sound] Play sounds/move"));
        assertFalse(logged("[Sound] Play sounds/check.wav"));
        play.play("f7", "f5", "d1", "h5");
        assertTrue(logged("[Sound] Play sounds/check.wav"));
    }

    @Test
    public void captureAndDropAnimationsRunTheirCourseAndAreCleared() throws InterruptedException {
        Play play = new Play(server, folder.getRoot()).play("e2", "e4", "d7", "d5", "e4", "d5");
        // A capture flies the taken piece toward the reserve, so its animation is not reversed.
        assertFalse(play.game.pieceRenderer.animation.reversed);
        assertFalse(play.game.pieceRenderer.overlays.isEmpty());
        frames(play);
        play.play("d8", "d5").drop(4, "e4");
        // A drop flies in from the reserve, so this one is reversed.
        assertTrue(play.game.pieceRenderer.animation.reversed);
        frames(play);
    }

    /** Draws frames until the move's animations have started, ended and been cleared. */
    static void frames(Play play) throws InterruptedException {
        boolean started = false;
        // At most 100 frames with 10 ms sleeps, about one second, which is longer than the slide
        // plus the delayed fly of 250 ms each.
        for (int n = 0; n < 100 && play.game.pieceRenderer.animation != null; n++) {
            started |= play.game.pieceRenderer.animation.isStarted();
            play.launcher.frame();
            Thread.sleep(10);
        }
        assertTrue(started);
        assertEquals(null, play.game.pieceRenderer.animation);
        assertEquals(0, play.game.pieceRenderer.overlays.size());
    }
}
