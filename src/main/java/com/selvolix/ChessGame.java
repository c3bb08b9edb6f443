/*
 * Runs a server-backed chess client on the engine's life cycle. create builds the cameras,
 * renderers, dialogs and sounds, then starts a chain of web requests: sign up when no token is
 * stored, then fetch the user, then fetch a game. The input handler reports touches as
 * BoardListener calls, and each move is animated, sounded and sent back to be saved. A finished
 * game opens a dialog whose button deletes the game before the next is fetched. render draws
 * through camera or its turned twin, depending on whose turn it is, and an open dialog takes all
 * input.
 */
package com.selvolix;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.animation.Animation;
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
public final class ChessGame implements ApplicationListener, WebCallbacks.RequestFactory,
		ChessInputHandler.BoardListener, PlayTimer.TimerListener, RatingDialog.RatingListener {

	/** Column letters, indexed by Square.column. */
	public static final String[] COLUMNS = { "a", "b", "c", "d", "e", "f", "g", "h" };

	/** Held by BoardLayout. */
	public interface Listener {
	}

	/**
	 * Opened by onYes through the engine's net module when the player agrees to rate.
	 */
	private static final String STORE_PAGE = "market://details?id=com.selvolix";

	/** The player, as the server gives them. */
	MoveCounter moveCounter;
	/**
	 * Null until the first games answer arrives, which is why render, resume and send check it.
	 */
	GameState game;
	/**
	 * The input processor whenever no dialog is open; its flipped flag decides which camera view()
	 * returns.
	 */
	ChessInputHandler handler;
	/**
	 * The overlay being drawn and given input, or null when none is open; only open and
	 * closeDialog change it.
	 */
	private OverlayDialog dialog;
	PieceRenderer pieceRenderer;
	/**
	 * Its running flag and startedAt are read and written here by startTimer and tick, not only
	 * inside PlayTimer.
	 */
	PlayTimer timer;
	private OrthographicCamera camera;
	/** The camera turned half a turn about the board, as toBoardSpace turns touches while black is to move. */
	private OrthographicCamera turned;
	private SpriteBatch batch;
	private ShapeRenderer shapes;
	private TextureAtlas atlas;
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
	private I18NBundle strings;
	/**
	 * The last piece reported by onPieceHighlight; onDragTo builds its hint from it, so it may be
	 * null before any highlight.
	 */
	private Piece held;

	public MoveCounter getMoveCounter() {
		return moveCounter;
	}

	/** A camera 800 world units across that shows the board, a1 at the origin, and both reserve strips. */
	static OrthographicCamera camera(int width, int height) {
		// Width is always 800 world units and height follows the aspect, so an 800 by 1200 screen
		// gets an 800 by 1200 view; x 360 puts the left edge at -40, the 40 pixel margin
		// Board.pixel adds.
		OrthographicCamera camera = new OrthographicCamera(800, 800f * height / width);
		camera.position.x = 360;
		camera.position.y = 280;
		camera.update();
		return camera;
	}

	/** The board with its reserve strips: origin below the board, target to its right. */
	static BoardLayout layout() {
		// Both strips are plain rectangles in world units; GameRenderer reads them as the bottom
		// and top reserve origins.
		BoardLayout layout = new BoardLayout(BoardLayout.getBoardSize());
		layout.origin = new Rectangle(0, -95.111115f, 395.55557f, Animation.SQUARE_SIZE);
		layout.target = new Rectangle(648.8889f, 0, Animation.SQUARE_SIZE, 395.55557f);
		return layout;
	}

	@Override
	public void create() {
		// Set before any dialog is built so that the dialogs can size themselves from it.
		ScreenSize.width = Gdx.graphics.getWidth();
		ScreenSize.height = Gdx.graphics.getHeight();
		camera = camera(ScreenSize.width, ScreenSize.height);
		// Negative viewport sizes turn the view half a turn, and the position is mirrored, so with
		// camera at (360, 280) the turned one sits at (272.8889, 352.8889).
		turned = new OrthographicCamera(-camera.viewportWidth, -camera.viewportHeight);
		turned.position.x = 632.8889f - camera.position.x;
		turned.position.y = 632.8889f - camera.position.y;
		turned.update();
		batch = new SpriteBatch();
		shapes = new ShapeRenderer();
		// render calls begin() with no shape type, which the auto shape type allows.
		shapes.setAutoShapeType(true);
		atlas = new TextureAtlas(Gdx.files.internal("textures.atlas"));
		PieceTextures textures = new PieceTextures(atlas);
		BoardLayout layout = layout();
		// The handler is wired and made the input processor before the renderers, which take it as
		// an argument.
		handler = new ChessInputHandler(layout);
		handler.game = this;
		handler.camera = camera;
		handler.listener = this;
		Gdx.input.setInputProcessor(handler);
		boardRenderer = new BoardRenderer(batch, patch("board_border"), shapes, handler);
		pieceRenderer = new PieceRenderer(batch, textures);
		gameRenderer = new GameRenderer(batch, textures, handler, patch("panel_bottom"), patch("panel_top"),
				patch("panel_center"));
		gameRenderer.bottomOrigin = layout.origin;
		gameRenderer.topOrigin = layout.target;
		highlightRenderer = new HighlightRenderer(new ShapeRenderer());
		highlightRenderer.shapes.setAutoShapeType(true);
		timer = new PlayTimer(this);
		timerRenderer = new TimerRenderer(batch, atlas, timer);
		// Needs timerRenderer's sprites, so it must follow that constructor.
		placeTimer();
		BitmapFont titleFont = font(36);
		BitmapFont buttonFont = font(28);
		TextureAtlas.AtlasRegion background = atlas.findRegion("dialog_bg");
		messageDialog = new MessageDialog(titleFont, buttonFont, background);
		gameOverDialog = new ImageMessageDialog(titleFont, buttonFont, textures.kingWhite, textures.kingBlack, background);
		promotionDialog = new PromotionDialog(titleFont, textures, background);
		ratingDialog = new RatingDialog(titleFont, buttonFont, buttonFont, atlas.findRegion("rating_front"), atlas.findRegion("rating_back"),
				atlas.findRegion("checkbox_on"), atlas.findRegion("checkbox_off"), background);
		moveSounds = sounds("Move", "sounds/move1.wav", "sounds/move2.wav");
		checkSound = sounds("Check", "sounds/check.wav");
		castleSound = sounds("Castle", "sounds/castle.wav");
		enPassantSound = sounds("EnPassant", "sounds/en_passant.wav");
		// Loaded before the first request starts, since every answer handler and dialog reads
		// strings from it.
		strings = I18NBundle.createBundle(Gdx.files.internal("i18n/StringsBundle"));
		// With no stored token a random one is saved and sign-up (kind 1) begins the chain;
		// otherwise it starts at the user fetch (kind 2).
		if (Prefs.getPublicToken().isEmpty()) {
			Prefs.setPublicToken(UUID.randomUUID().toString());
			send(1);
		} else {
			send(2);
		}
	}

	private NinePatch patch(String name) {
		return atlas.createPatch(name);
	}

	/** The clock stands above the reserve strip to the right of the board. */
	private void placeTimer() {
		timerRenderer.background.setPosition(640, 440);
		for (Sprite hand : new Sprite[] { timerRenderer.hourHand,
				timerRenderer.minuteHand, timerRenderer.secondsHand }) {
			// Each hand's origin is its pivot, so subtracting it makes every hand turn about the
			// same centre.
			hand.setPosition(688 - hand.getOriginX(), 488 - hand.getOriginY());
		}
		timerRenderer.center = new Vector2(688, 488);
		// add offsets whatever position TimerRenderer starts with, centring a button as wide as
		// the neck above the dial.
		timerRenderer.buttonPosition.add(688 - timerRenderer.neckWidth / 2f, 536);
		timerRenderer.buttonWidth = timerRenderer.neckWidth;
		timerRenderer.buttonTravel = timerRenderer.neckHeight;
	}

	private static RandomSoundPlayer sounds(String name, String... files) {
		Sound[] sounds = new Sound[files.length];
		for (int n = 0; n < files.length; n++) {
			sounds[n] = Gdx.audio.newSound(Gdx.files.internal(files[n]));
		}
		return new RandomSoundPlayer(name, sounds);
	}

	private static BitmapFont font(int size) {
		// The generator is disposed once the font exists; the returned font keeps its own glyph
		// texture.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("JosefinSans-Bold.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.color = Color.WHITE;
		BitmapFont font = generator.generateFont(parameter);
		generator.dispose();
		return font;
	}

	@Override
	public void resize(int width, int height) {
		ScreenSize.width = width;
		ScreenSize.height = height;
		// Only the height changes, keeping 800 world units across; turned mirrors it with the
		// opposite sign so it stays turned.
		camera.viewportHeight = 800f * height / width;
		camera.update();
		turned.viewportHeight = -camera.viewportHeight;
		turned.update();
	}

	@Override
	public void render() {
		// Updating the clock first lets a spent minute roll over before the frame is drawn.
		tick();
		pieceRenderer.overlays.forEach(overlay -> {
			if (overlay.isFinished()) {
				pieceRenderer.removeOverlay(overlay);
			}
		});
		// Finished fly animations are dropped here; the test helper frames waits for this to turn
		// the field null.
		if (pieceRenderer.animation != null && pieceRenderer.animation.isFinished()) {
			pieceRenderer.animation = null;
		}
		gameRenderer.drawTexture(camera);
		// The squares, their selection and the highlights use view(), so they turn with the pieces
		// while black is to move.
		shapes.setProjectionMatrix(view().combined);
		shapes.begin();
		BoardRenderer.drawBoard(shapes);
		boardRenderer.drawSelection(shapes);
		shapes.end();
		highlightRenderer.shapes.setProjectionMatrix(view().combined);
		highlightRenderer.shapes.begin();
		boardRenderer.drawPieces(highlightRenderer.shapes, HighlightRenderer.lightRed);
		highlightRenderer.shapes.end();
		batch.begin();
		boardRenderer.drawBorder();
		// The border is drawn before the matrix is switched, then pieces go through view() and the
		// clock through the fixed camera, so the clock never turns.
		batch.setProjectionMatrix(view().combined);
		if (game != null) {
			pieceRenderer.draw(game);
		}
		batch.setProjectionMatrix(camera.combined);
		timerRenderer.draw();
		batch.end();
		gameRenderer.draw(game);
		// Drawn last so any dialog lies on top of the board.
		if (dialog != null) {
			dialog.act();
			dialog.draw();
		}
	}

	/** The camera that the squares, their highlights and the pieces are drawn through. */
	OrthographicCamera view() {
		return handler.flipped ? turned : camera;
	}

	@Override
	public void pause() {
		// Stops the clock while the app is in the background; the played part is stored, as
		// stopTimer says.
		stopTimer();
	}

	@Override
	public void resume() {
		// After a game ends inputEnabled is false, so a resume does not restart the clock over the
		// game-over dialog.
		if (game != null && handler.inputEnabled) {
			startTimer();
		}
	}

	@Override
	public void dispose() {
		// Stopping the timer first stores the played time before the renderers are torn down.
		stopTimer();
		for (RandomSoundPlayer sounds : new RandomSoundPlayer[] { moveSounds, checkSound, castleSound, enPassantSound }) {
			sounds.stopAll();
		}
		timerRenderer.dispose();
		boardRenderer.dispose();
		pieceRenderer.dispose();
		gameRenderer.dispose();
		highlightRenderer.dispose();
		shapes.dispose();
		highlightRenderer.shapes.dispose();
	}

	@Override
	public ApiRequest create(int kind) {
		// Kinds are 1 sign up, 2 user, 3 games, 4 update; any other number, 5 included, yields a
		// delete request.
		switch (kind) {
		case 1: return new SignUpRequest();
		case 2: return new GetUserRequest();
		case 3: return new GetGamesRequest();
		case 4: return new UpdateGameRequest();
		default: return new DeleteGameRequest();
		}
	}

	private void send(int kind) {
		// The game and its id are sent only once a game is loaded; the sign-up and user requests
		// go with an empty map.
		ObjectMap<String, Object> params = new ObjectMap<>();
		if (game != null) {
			params.put("game", game);
			params.put("gameId", game.gameId);
		}
		// This object is passed as the callback, so every answer comes back through deliver.
		create(kind).start(params, this);
	}

	/** The engine's net answers on a thread of its own; the answer is handled on the game's. */
	@Override
	public void deliver(ApiRequest request, ApiResult result) {
		Gdx.app.postRunnable(() -> handle(request, result));
	}

	private void handle(ApiRequest request, ApiResult result) {
		// The failed kind is captured so Retry resends the same request, with the game as it
		// stands when pressed.
		if (!result.success) {
			final int kind = request.kind;
			messageDialog.show(result.errorMessage, strings.get("Retry"), () -> {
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
			// A new game resets the board and the turned view and drops animations left from the
			// last game before input and the clock resume.
			game = (GameState) result.data;
			handler.setBoard(game);
			followTurn();
			pieceRenderer.overlays.clear();
			pieceRenderer.animation = null;
			handler.inputEnabled = true;
			startTimer();
		} else if (request.kind == 5 && Prefs.getPreferences().getLong("ratingChecked") == 0) {
			ratingDialog.show(false, strings.get("RatingTitle"), strings.get("RatingSubtitle"), strings.get("RatingCheckbox"),
					strings.get("RatingNo"), strings.get("RatingYes"), this, false);
			open(ratingDialog);
		} else if (request.kind == 5) {
			send(3);
		}
	}

	@Override
	public void onYes(boolean checked) {
		Gdx.net.openURI(STORE_PAGE);
		onNo(checked);
	}

	/** Either answer keeps the box, which stops the prompt once ticked; then the next game comes. */
	@Override
	public void onNo(boolean checked) {
		closeDialog();
		// flush writes the preference at once; an unticked box stores 0, so the prompt comes again
		// after the next game.
		Prefs.getPreferences().putLong("ratingChecked", checked ? 1 : 0).flush();
		send(3);
	}

	private void startTimer() {
		// Guarded so that a second call does not reset startedAt for a minute already under way.
		if (!timer.running) {
			timer.running = true;
			timer.startedAt = System.currentTimeMillis();
			onStart();
		}
	}

	/** Counts down the minute since the timer started; at its end the minute is stored and a new one starts. */
	private void tick() {
		if (timer.running) {
			// Remaining is ONE_MINUTE minus the time since startedAt, floored at 0; once the
			// minute has fully passed it reads 0.
			timer.remaining = Math.max(0, PlayTimer.ONE_MINUTE - (System.currentTimeMillis() - timer.startedAt));
			if (timer.remaining == 0) {
				// stop clears running, which lets startTimer begin a fresh minute from now.
				timer.stop();
				startTimer();
			}
		}
	}

	/** Stores the played part of the minute. */
	private void stopTimer() {
		// Ticking first rolls over a minute that has already run out before stopping.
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
		// The handler and the reserve panels turn together, so the side to move is always at the
		// bottom.
		handler.flipped = game.blackToMove;
		gameRenderer.blackAtBottom = game.blackToMove;
	}

	private void open(OverlayDialog dialog) {
		this.dialog = dialog;
		// While a dialog is open the board receives no touches until closeDialog gives input back
		// to the handler.
		Gdx.input.setInputProcessor(dialog);
	}

	private void closeDialog() {
		dialog = null;
		Gdx.input.setInputProcessor(handler);
	}

	@Override
	public void onDragTo(Vector2 target, boolean inBounds) {
		// Only a drop's drag is reported in bounds.
		if (inBounds) {
			gameRenderer.moveHint = new StaticAnimation(held, target);
		} else {
			pieceRenderer.hint = new StaticAnimation(held, target);
		}
	}

	@Override
	public void onMoveMade(Move move, boolean byUser) {
		// Only one fly animation exists at a time; a new move drops any that is still running.
		pieceRenderer.animation = null;
		Piece captured = move.capture ? game.findUndoablePiece() : null;
		if (captured != null) {
			game.addToReserve(captured, true);
		}
		// Runs after the move has updated the turn, so the board turns to the side now to move.
		followTurn();
		pieceRenderer.addOverlay(new TimedAnimation(move));
		// A captured piece flies to its captor's reserve, a dropped one from its reserve.
		if (captured != null || move.drop) {
			// reversed is true for a drop, so the piece flies from the reserve cell to the board
			// instead of away from it.
			pieceRenderer.animation = new DelayedAnimation(move, move.drop,
					gameRenderer.locateMove(game, GameRenderer.lastMove(game)));
		}
		moveSounds.playRandom();
		// Each move is saved before the game-over check, so the final move is saved too.
		send(4);
		if (game.isGameOver()) {
			handler.inputEnabled = false;
			stopTimer();
			// Either black's checkmate or black's flag counts as a win for black here.
			boolean blackWon = game.blackCheckmated || game.blackFlagged;
			// The Next game button deletes the finished game (kind 5); handle then shows the
			// rating prompt or fetches the next game.
			gameOverDialog.show(blackWon, strings.get(blackWon ? "BlackWins" : "WhiteWins"), strings.get("NextGame"), () -> {
				closeDialog();
				send(5);
			});
			open(gameOverDialog);
		}
	}

	@Override
	public void onPromotion(Piece pawn) {
		// Input stays disabled until the player picks a piece; the dialog's callback re-enables
		// it.
		pieceRenderer.animation = null;
		promotionDialog.show(strings.get("PromotionTitle"), !pawn.black, type -> {
			closeDialog();
			// The pawn's Piece is replaced in both the side list and the board array so that both
			// hold the new piece.
			Piece piece = new Piece(type, pawn.black, pawn.square);
			List<Piece> side = pawn.black ? game.blackPieces : game.whitePieces;
			side.set(side.indexOf(pawn), piece);
			game.board[pawn.square.column][pawn.square.row] = piece;
			// Worked out again for the new piece and added again, so that its marks and FEN show it.
			Move move = game.moves.removeLast();
			// Recomputes check and mate for the position that now holds the promoted piece.
			handler.updateGameState(move.from, move.to);
			if (game.whiteInCheck || game.blackInCheck) {
				onCheck();
			}
			// Rebuilt from the removed move with the chosen type; check and mate flags are read
			// for the opponent, so a black move takes whiteInCheck and whiteCheckmated is not
			// used.
			game.addMove(new Move(move.userId, move.from, move.to, type, move.black, move.capture,
					move.black ? game.whiteInCheck : game.blackInCheck,
					move.black ? game.blackCheckmated : game.whiteCheckmated, move.promotion, move.drop,
					game.getReserve(false).toFenString(false), game.getReserve(true).toFenString(true),
					move.disambiguation));
			handler.inputEnabled = true;
			// switchTurn hands the move to the other side only after the promotion has been
			// recorded.
			handler.switchTurn();
		});
		open(promotionDialog);
	}

	@Override
	public void onPieceHighlight(Piece piece, boolean on) {
		// Both highlight on and off overwrite it, so after an off it still holds that piece.
		held = piece;
	}

	@Override
	public void onDeselect() {
		// Both hints are cleared, whichever of them onDragTo set.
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
