package com.selvolix;

import com.badlogic.gdx.f;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.glutils.o;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.g;
import com.badlogic.gdx.utils.b_2;
import com.selvolix.animation.DelayedAnimation;
import com.selvolix.animation.StaticAnimation;
import com.selvolix.animation.TimedAnimation;
import com.selvolix.app.BoardLayout;
import com.selvolix.app.PieceTextures;
import com.selvolix.app.Prefs;
import com.selvolix.app.RandomSoundPlayer;
import com.selvolix.app.web.ApiResult;
import com.selvolix.app.web.WebCallbacks;
import com.selvolix.app.web.request.ApiRequest;
import com.selvolix.app.web.request.DeleteGameRequest;
import com.selvolix.app.web.request.GetGamesRequest;
import com.selvolix.app.web.request.GetUserRequest;
import com.selvolix.app.web.request.SignUpRequest;
import com.selvolix.app.web.request.UpdateGameRequest;
import com.selvolix.dialog.ImageMessageDialog;
import com.selvolix.dialog.MessageDialog;
import com.selvolix.dialog.OverlayDialog;
import com.selvolix.dialog.PromotionDialog;
import com.selvolix.dialog.RatingDialog;
import com.selvolix.dialog.ScreenSize;
import com.selvolix.model.GameState;
import com.selvolix.model.Move;
import com.selvolix.model.MoveCounter;
import com.selvolix.model.Piece;
import com.selvolix.model.PlayTimer;
import com.selvolix.render.BoardRenderer;
import com.selvolix.render.GameRenderer;
import com.selvolix.render.HighlightRenderer;
import com.selvolix.render.PieceRenderer;
import com.selvolix.render.TimerRenderer;
import com.selvolix.rules.ChessInputHandler;

import java.util.List;
import java.util.UUID;

/**
 * The game's main class, which the engine's host runs: it joins the board, its renderers and
 * dialogs, and plays each game fetched from the server, saving every move.
 */
public final class ChessGame implements com.badlogic.gdx.a, WebCallbacks.RequestFactory,
		ChessInputHandler.BoardListener, PlayTimer.TimerListener, RatingDialog.RatingListener {

	/** Column letters, indexed by Square.column. */
	public static final String[] COLUMNS = { "a", "b", "c", "d", "e", "f", "g", "h" };

	/** Held by BoardLayout. */
	public interface Listener {
	}

	private static final String STORE_PAGE = "market://details?id=com.selvolix";

	/** The player, as the server gives them. */
	MoveCounter moveCounter;
	GameState game;
	ChessInputHandler handler;
	private OverlayDialog dialog;
	PieceRenderer pieceRenderer;
	PlayTimer timer;
	private j camera;
	/** The camera turned half a turn about the board, as toBoardSpace turns touches while black is to move. */
	private j turned;
	private h batch;
	private o shapes;
	private i atlas;
	private BoardRenderer boardRenderer;
	private GameRenderer gameRenderer;
	private HighlightRenderer highlightRenderer;
	private MessageDialog messageDialog;
	private ImageMessageDialog gameOverDialog;
	private PromotionDialog promotionDialog;
	private RatingDialog ratingDialog;
	private TimerRenderer timerRenderer;
	private RandomSoundPlayer moveSounds;
	private RandomSoundPlayer checkSound;
	private RandomSoundPlayer castleSound;
	private RandomSoundPlayer enPassantSound;
	private com.badlogic.gdx.utils.h strings;
	private Piece held;

	public MoveCounter getMoveCounter() {
		return moveCounter;
	}

	/** A camera 800 world units across that shows the board, a1 at the origin, and both reserve strips. */
	static j camera(int width, int height) {
		j camera = new j(800, 800f * height / width);
		camera.a.a = 360;
		camera.a.b = 280;
		camera.a();
		return camera;
	}

	/** The board with its reserve strips: origin below the board, target to its right. */
	static BoardLayout layout() {
		BoardLayout layout = new BoardLayout(BoardLayout.getBoardSize());
		layout.origin = new g(0, -95.111115f, 395.55557f, 79.111115f);
		layout.target = new g(648.8889f, 0, 79.111115f, 395.55557f);
		return layout;
	}

	@Override
	public void a() {
		ScreenSize.width = f.b.a();
		ScreenSize.height = f.b.b();
		camera = camera(ScreenSize.width, ScreenSize.height);
		turned = new j(-camera.b, -camera.c);
		turned.a.a = 632.8889f - camera.a.a;
		turned.a.b = 632.8889f - camera.a.b;
		turned.a();
		batch = new h();
		shapes = new o();
		atlas = new i(f.e.b("textures.atlas"));
		PieceTextures textures = new PieceTextures(atlas);
		BoardLayout layout = layout();
		handler = new ChessInputHandler(layout);
		handler.game = this;
		handler.camera = camera;
		handler.listener = this;
		f.d.a(handler);
		boardRenderer = new BoardRenderer(batch, patch("board_border"), shapes, handler);
		pieceRenderer = new PieceRenderer(batch, textures);
		gameRenderer = new GameRenderer(batch, textures, handler, patch("panel_bottom"), patch("panel_top"),
				patch("panel_center"));
		gameRenderer.bottomOrigin = layout.origin;
		gameRenderer.topOrigin = layout.target;
		highlightRenderer = new HighlightRenderer(new o());
		timer = new PlayTimer(this);
		timerRenderer = new TimerRenderer(batch, atlas, timer);
		placeTimer();
		b titleFont = font(36);
		b buttonFont = font(28);
		i.a background = atlas.a("dialog_bg");
		messageDialog = new MessageDialog(titleFont, buttonFont, background);
		gameOverDialog = new ImageMessageDialog(titleFont, buttonFont, textures.kingWhite, textures.kingBlack, background);
		promotionDialog = new PromotionDialog(titleFont, textures, background);
		ratingDialog = new RatingDialog(titleFont, buttonFont, buttonFont, atlas.a("rating_front"), atlas.a("rating_back"),
				atlas.a("checkbox_on"), atlas.a("checkbox_off"), background);
		moveSounds = sounds("Move", "sounds/move1.wav", "sounds/move2.wav");
		checkSound = sounds("Check", "sounds/check.wav");
		castleSound = sounds("Castle", "sounds/castle.wav");
		enPassantSound = sounds("EnPassant", "sounds/en_passant.wav");
		strings = com.badlogic.gdx.utils.h.a(f.e.b("i18n/StringsBundle"));
		if (Prefs.getPublicToken().isEmpty()) {
			Prefs.setPublicToken(UUID.randomUUID().toString());
			send(1);
		} else {
			send(2);
		}
	}

	private e patch(String name) {
		i.a region = atlas.a(name);
		return new e(region, region.j[0], region.j[1], region.j[2], region.j[3]);
	}

	/** The clock stands above the reserve strip to the right of the board. */
	private void placeTimer() {
		timerRenderer.background.a(640, 440);
		for (com.badlogic.gdx.graphics.g2d.g hand : new com.badlogic.gdx.graphics.g2d.g[] { timerRenderer.hourHand,
				timerRenderer.minuteHand, timerRenderer.secondsHand }) {
			hand.a(688 - hand.f, 488 - hand.g);
		}
		timerRenderer.center = new com.badlogic.gdx.math.h(688, 488);
		timerRenderer.buttonPosition.b(688 - timerRenderer.neckWidth / 2f, 536);
		timerRenderer.buttonWidth = timerRenderer.neckWidth;
		timerRenderer.buttonTravel = timerRenderer.neckHeight;
	}

	private static RandomSoundPlayer sounds(String name, String... files) {
		com.badlogic.gdx.b.b[] sounds = new com.badlogic.gdx.b.b[files.length];
		for (int n = 0; n < files.length; n++) {
			sounds[n] = f.c.a(f.e.b(files[n]));
		}
		return new RandomSoundPlayer(name, sounds);
	}

	private static b font(int size) {
		com.badlogic.gdx.graphics.g2d.freetype.a generator = new com.badlogic.gdx.graphics.g2d.freetype.a(
				f.e.b("JosefinSans-Bold.ttf"));
		com.badlogic.gdx.graphics.g2d.freetype.a.b parameter = new com.badlogic.gdx.graphics.g2d.freetype.a.b();
		parameter.a_4 = size;
		parameter.b_3 = com.badlogic.gdx.graphics.b.c;
		b font = generator.a(parameter);
		generator.b();
		return font;
	}

	@Override
	public void a(int width, int height) {
		ScreenSize.width = width;
		ScreenSize.height = height;
		camera.c = 800f * height / width;
		camera.a();
		turned.c = -camera.c;
		turned.a();
	}

	@Override
	public void b() {
		tick();
		pieceRenderer.overlays.forEach(overlay -> {
			if (overlay.isFinished()) {
				pieceRenderer.removeOverlay(overlay);
			}
		});
		if (pieceRenderer.animation != null && pieceRenderer.animation.isFinished()) {
			pieceRenderer.animation = null;
		}
		gameRenderer.drawTexture(camera);
		shapes.a(view().f_3);
		shapes.a();
		BoardRenderer.drawBoard(shapes);
		boardRenderer.drawSelection(shapes);
		shapes.c();
		highlightRenderer.shapes.a(view().f_3);
		highlightRenderer.shapes.a();
		boardRenderer.drawPieces(highlightRenderer.shapes, HighlightRenderer.lightRed);
		highlightRenderer.shapes.c();
		batch.a();
		boardRenderer.drawBorder();
		batch.a(view().f_3);
		if (game != null) {
			pieceRenderer.draw(game);
		}
		batch.a(camera.f_3);
		timerRenderer.draw();
		batch.c();
		gameRenderer.draw(game);
		if (dialog != null) {
			dialog.c();
			dialog.b();
		}
	}

	/** The camera that the squares, their highlights and the pieces are drawn through. */
	j view() {
		return handler.flipped ? turned : camera;
	}

	@Override
	public void c() {
		stopTimer();
	}

	@Override
	public void d() {
		if (game != null && handler.inputEnabled) {
			startTimer();
		}
	}

	@Override
	public void e() {
		stopTimer();
		for (RandomSoundPlayer sounds : new RandomSoundPlayer[] { moveSounds, checkSound, castleSound, enPassantSound }) {
			sounds.stopAll();
		}
		timerRenderer.b();
		boardRenderer.b();
		pieceRenderer.b();
		gameRenderer.b();
		highlightRenderer.b();
		shapes.b();
		highlightRenderer.shapes.b();
	}

	@Override
	public ApiRequest create(int kind) {
		switch (kind) {
		case 1: return new SignUpRequest();
		case 2: return new GetUserRequest();
		case 3: return new GetGamesRequest();
		case 4: return new UpdateGameRequest();
		default: return new DeleteGameRequest();
		}
	}

	private void send(int kind) {
		b_2<String, Object> params = new b_2<>((byte) 0);
		if (game != null) {
			params.a("game", game);
			params.a("gameId", game.gameId);
		}
		create(kind).start(params, this);
	}

	@Override
	public void deliver(ApiRequest request, ApiResult result) {
		if (!result.success) {
			final int kind = request.kind;
			messageDialog.show(result.errorMessage, strings.a("Retry"), () -> {
				closeDialog();
				send(kind);
			});
			open(messageDialog);
		} else if (request.kind == 1) {
			send(2);
		} else if (request.kind == 2) {
			moveCounter = (MoveCounter) result.data;
			send(3);
		} else if (request.kind == 3) {
			game = (GameState) result.data;
			handler.setBoard(game);
			followTurn();
			pieceRenderer.overlays.clear();
			pieceRenderer.animation = null;
			handler.inputEnabled = true;
			startTimer();
		} else if (request.kind == 5 && Prefs.getPreferences().a("ratingChecked") == 0) {
			ratingDialog.show(false, strings.a("RatingTitle"), strings.a("RatingSubtitle"), strings.a("RatingCheckbox"),
					strings.a("RatingNo"), strings.a("RatingYes"), this, false);
			open(ratingDialog);
		} else if (request.kind == 5) {
			send(3);
		}
	}

	@Override
	public void onYes(boolean checked) {
		f.f.b(STORE_PAGE);
		onNo(checked);
	}

	/** Either answer keeps the box, which stops the prompt once ticked; then the next game comes. */
	@Override
	public void onNo(boolean checked) {
		closeDialog();
		Prefs.getPreferences().a("ratingChecked", checked ? 1 : 0).a();
		send(3);
	}

	private void startTimer() {
		if (!timer.running) {
			timer.running = true;
			timer.startedAt = System.currentTimeMillis();
			onStart();
		}
	}

	/** Counts down the minute since the timer started; at its end the minute is stored and a new one starts. */
	private void tick() {
		if (timer.running) {
			timer.remaining = Math.max(0, PlayTimer.ONE_MINUTE - (System.currentTimeMillis() - timer.startedAt));
			if (timer.remaining == 0) {
				timer.stop();
				startTimer();
			}
		}
	}

	/** Stores the played part of the minute. */
	private void stopTimer() {
		tick();
		timer.stop();
	}

	@Override
	public void onStart() {
		timerRenderer.setPressed(true);
	}

	@Override
	public void onStop() {
		timerRenderer.setPressed(false);
	}

	/** The side to move sits at the bottom. */
	private void followTurn() {
		handler.flipped = game.whiteToMove;
		gameRenderer.whiteAtBottom = game.whiteToMove;
	}

	private void open(OverlayDialog dialog) {
		this.dialog = dialog;
		f.d.a(dialog);
	}

	private void closeDialog() {
		dialog = null;
		f.d.a(handler);
	}

	@Override
	public void onDragTo(com.badlogic.gdx.math.h target, boolean inBounds) {
		// Only a drop's drag is reported in bounds.
		if (inBounds) {
			gameRenderer.moveHint = new StaticAnimation(held, target);
		} else {
			pieceRenderer.hint = new StaticAnimation(held, target);
		}
	}

	@Override
	public void onMoveMade(Move move, boolean byUser) {
		pieceRenderer.animation = null;
		Piece captured = move.capture ? game.findUndoablePiece() : null;
		if (captured != null) {
			game.addToReserve(captured, true);
		}
		followTurn();
		pieceRenderer.addOverlay(new TimedAnimation(move));
		// A captured piece flies to its captor's reserve, a dropped one from its reserve.
		if (captured != null || move.drop) {
			pieceRenderer.animation = new DelayedAnimation(move, move.drop,
					gameRenderer.locateMove(game, GameRenderer.lastMove(game)));
		}
		moveSounds.playRandom();
		send(4);
		if (game.isGameOver()) {
			handler.inputEnabled = false;
			stopTimer();
			boolean blackWon = game.blackCheckmated || game.blackFlagged;
			gameOverDialog.show(blackWon, strings.a(blackWon ? "BlackWins" : "WhiteWins"), strings.a("NextGame"), () -> {
				closeDialog();
				send(5);
			});
			open(gameOverDialog);
		}
	}

	@Override
	public void onPromotion(Piece pawn) {
		pieceRenderer.animation = null;
		promotionDialog.show(strings.a("PromotionTitle"), !pawn.black, type -> {
			closeDialog();
			Piece piece = new Piece(type, pawn.black, pawn.square);
			List<Piece> side = pawn.black ? game.blackPieces : game.whitePieces;
			side.set(side.indexOf(pawn), piece);
			game.board[pawn.square.column][pawn.square.row] = piece;
			// Worked out again for the new piece and added again, so that its marks and FEN show it.
			Move move = game.moves.removeLast();
			handler.updateGameState(move.from, move.to);
			if (game.drawOffered || game.drawClaimed) {
				onCheck();
			}
			game.addMove(new Move(move.userId, move.from, move.to, type, move.black, move.capture,
					move.black ? game.drawOffered : game.drawClaimed,
					move.black ? game.blackCheckmated : game.whiteCheckmated, move.promotion, move.drop,
					game.getReserve(false).toFenString(false), game.getReserve(true).toFenString(true),
					move.disambiguation));
			handler.inputEnabled = true;
			handler.switchTurn();
		});
		open(promotionDialog);
	}

	@Override
	public void onPieceHighlight(Piece piece, boolean on) {
		held = piece;
	}

	@Override
	public void onDeselect() {
		pieceRenderer.hint = null;
		gameRenderer.moveHint = null;
	}

	@Override
	public void onCastle() {
		castleSound.playRandom();
	}

	@Override
	public void onEnPassant() {
		enPassantSound.playRandom();
	}

	@Override
	public void onCheck() {
		checkSound.playRandom();
	}
}
