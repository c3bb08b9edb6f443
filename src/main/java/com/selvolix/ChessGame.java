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
import com.selvolix.animation.StaticAnimation;
import com.selvolix.app.BoardLayout;
import com.selvolix.app.PieceTextures;
import com.selvolix.app.Prefs;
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
import com.selvolix.dialog.ScreenSize;
import com.selvolix.model.GameState;
import com.selvolix.model.Move;
import com.selvolix.model.MoveCounter;
import com.selvolix.model.Piece;
import com.selvolix.render.BoardRenderer;
import com.selvolix.render.GameRenderer;
import com.selvolix.render.HighlightRenderer;
import com.selvolix.render.PieceRenderer;
import com.selvolix.rules.ChessInputHandler;

import java.util.List;
import java.util.UUID;

/**
 * The game's main class, which the engine's host runs: it joins the board, its renderers and
 * dialogs, and plays each game fetched from the server, saving every move.
 */
public final class ChessGame implements com.badlogic.gdx.a, WebCallbacks.RequestFactory,
		ChessInputHandler.BoardListener {

	/** Column letters, indexed by Square.column. */
	public static final String[] COLUMNS = { "a", "b", "c", "d", "e", "f", "g", "h" };

	/** Held by BoardLayout. */
	public interface Listener {
	}

	/** The player, as the server gives them. */
	MoveCounter moveCounter;
	GameState game;
	ChessInputHandler handler;
	OverlayDialog dialog;
	PieceRenderer pieceRenderer;
	private j camera;
	private h batch;
	private o shapes;
	private i atlas;
	private BoardRenderer boardRenderer;
	private GameRenderer gameRenderer;
	private HighlightRenderer highlightRenderer;
	private MessageDialog messageDialog;
	private ImageMessageDialog gameOverDialog;
	private PromotionDialog promotionDialog;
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
		b titleFont = font(36);
		b buttonFont = font(28);
		i.a background = atlas.a("dialog_bg");
		messageDialog = new MessageDialog(titleFont, buttonFont, background);
		gameOverDialog = new ImageMessageDialog(titleFont, buttonFont, textures.kingWhite, textures.kingBlack, background);
		promotionDialog = new PromotionDialog(titleFont, textures, background);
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
	}

	@Override
	public void b() {
		gameRenderer.drawTexture(camera);
		shapes.a(camera.f_3);
		shapes.a();
		BoardRenderer.drawBoard(shapes);
		boardRenderer.drawSelection(shapes);
		shapes.c();
		highlightRenderer.shapes.a(camera.f_3);
		highlightRenderer.shapes.a();
		boardRenderer.drawPieces(highlightRenderer.shapes, HighlightRenderer.lightRed);
		highlightRenderer.shapes.c();
		batch.a();
		boardRenderer.drawBorder();
		if (game != null) {
			pieceRenderer.draw(game);
		}
		batch.c();
		gameRenderer.draw(game);
		if (dialog != null) {
			dialog.c();
			dialog.b();
		}
	}

	@Override
	public void c() {
	}

	@Override
	public void d() {
	}

	@Override
	public void e() {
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
			handler.inputEnabled = true;
		} else if (request.kind == 5) {
			send(3);
		}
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
	public void onDragTo(com.badlogic.gdx.math.h target, boolean drop) {
		if (drop) {
			gameRenderer.moveHint = new StaticAnimation(held, target);
		} else {
			pieceRenderer.hint = new StaticAnimation(held, target);
		}
	}

	@Override
	public void onMoveMade(Move move, boolean byUser) {
		Piece captured = move.capture ? game.findUndoablePiece() : null;
		if (captured != null) {
			game.addToReserve(captured, true);
		}
		followTurn();
		send(4);
		if (game.isGameOver()) {
			handler.inputEnabled = false;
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
		promotionDialog.show(strings.a("PromotionTitle"), !pawn.black, type -> {
			closeDialog();
			Piece piece = new Piece(type, pawn.black, pawn.square);
			List<Piece> side = pawn.black ? game.blackPieces : game.whitePieces;
			side.set(side.indexOf(pawn), piece);
			game.board[pawn.square.column][pawn.square.row] = piece;
			// Added again so that its FEN shows the new piece.
			Move move = game.moves.removeLast();
			move.pieceType = type;
			game.addMove(move);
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
	}

	@Override
	public void onEnPassant() {
	}

	@Override
	public void onCheck() {
	}
}
