/*
 * Draws the two five-cell reserve strips beside the board, anchored at bottomOrigin and topOrigin,
 * with their panels, captured-piece icons, count badges, drag and drop highlights and a move hint.
 * draw switches between its own ShapeRenderer and the shared batch because only one of them may be
 * begun at a time. drawTexture must give both the camera matrix first. blackAtBottom decides which
 * reserve goes in which strip. bottomOrigin and topOrigin must be assigned before draw, which
 * dereferences both. Cell positions come from advance or step, which move a point one square along
 * x or y.
 */
package com.selvolix.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.selvolix.Palette;
import com.selvolix.animation.Animation;
import com.selvolix.animation.StaticAnimation;
import com.selvolix.app.CellBorders;
import com.selvolix.app.PieceTextures;
import com.selvolix.model.GameState;
import com.selvolix.model.Move;
import com.selvolix.model.Piece;
import com.selvolix.model.ReserveEntry;
import com.selvolix.rules.ChessInputHandler;

import java.util.Arrays;
import java.util.List;

public final class GameRenderer extends Renderer {

    private final NinePatch topPanel;
    private final NinePatch centerPanel;
    private final NinePatch bottomPanel;

    private final Sprite blackQueen;
    private final Sprite blackBishop;
    private final Sprite blackRook;
    private final Sprite blackKnight;
    private final Sprite blackPawn;

    private final Sprite whiteQueen;
    private final Sprite whiteBishop;
    private final Sprite whiteRook;
    private final Sprite whiteKnight;
    private final Sprite whitePawn;

    private final BitmapFont labelFont;
    private final ChessInputHandler game;
    private final ShapeRenderer shapes;

    public boolean blackAtBottom;
    public StaticAnimation moveHint;
    public Rectangle bottomOrigin;
    public Rectangle topOrigin;

    public GameRenderer(SpriteBatch batch,
                        PieceTextures textures,
                        ChessInputHandler game,
                        NinePatch bottomPanel,
                        NinePatch topPanel,
                        NinePatch centerPanel) {
        super(batch);

        this.game = game;
        this.topPanel = topPanel;
        this.centerPanel = centerPanel;
        // This ShapeRenderer is created here and released in dispose; auto shape type lets set()
        // change between filled and line shapes inside one begin/end pair.
        this.shapes = new ShapeRenderer();
        this.shapes.setAutoShapeType(true);
        this.bottomPanel = bottomPanel;

        blackQueen = new Sprite(textures.queenBlack);
        blackBishop = new Sprite(textures.bishopBlack);
        blackRook = new Sprite(textures.rookBlack);
        blackKnight = new Sprite(textures.knightBlack);
        blackPawn = new Sprite(textures.pawnBlack);

        whiteQueen = new Sprite(textures.queenWhite);
        whiteBishop = new Sprite(textures.bishopWhite);
        whiteRook = new Sprite(textures.rookWhite);
        whiteKnight = new Sprite(textures.knightWhite);
        whitePawn = new Sprite(textures.pawnWhite);

        List<Sprite> pieceSprites = Arrays.asList(
                this.blackQueen,
                this.blackBishop,
                this.blackRook,
                this.blackKnight,
                this.blackPawn,

                this.whiteQueen,
                this.whiteBishop,
                this.whiteRook,
                this.whiteKnight,
                this.whitePawn
        );
        pieceSprites.forEach(sprite -> sprite.setAlpha(1.0f));

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
                Gdx.files.internal("JosefinSans-Bold.ttf")
        );
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.size = 24;

        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        // Only digits are generated, so labelFont can print the reserve counts but no other
        // characters.
        parameter.characters = "0123456789";
        parameter.color = Color.WHITE;

        labelFont = generator.generateFont(parameter);

        // The generator is released once the font exists; labelFont itself is disposed in dispose().
        generator.dispose();
    }

    public void draw(GameState state) {
        shapes.begin();

        shapes.set(ShapeRenderer.ShapeType.Filled);

        // Each strip gets five alternating cells, the bottom one starting light when blackAtBottom
        // is true and the top one starting with the other colour. Fresh vectors are passed because
        // drawHighlightSquares moves the point it is given.
        drawHighlightSquares(blackAtBottom, new Vector2(bottomOrigin.x, bottomOrigin.y));
        drawHighlightSquares(!blackAtBottom, new Vector2(topOrigin.x, topOrigin.y));

        shapes.end();

        batch.begin();

        // Each panel is 8 units thick and sits just below its origin; the centre panel rises from
        // the right end of the top strip over that strip's height plus 8.
        bottomPanel.draw(batch, bottomOrigin.x, bottomOrigin.y - 8.0f, bottomOrigin.width, 8.0f);
        topPanel.draw(batch, topOrigin.x, topOrigin.y - 8.0f, topOrigin.width + 8.0f, 8.0f);
        centerPanel.draw(batch, topOrigin.x + topOrigin.width, topOrigin.y - 8.0f, 8.0f, topOrigin.height + 8.0f);

        batch.end();

        // Without a game state only the empty strips and their panels are drawn.
        if (state != null) {
            Vector2 point;

            if (game.dragPiece != null) {
                shapes.begin();

                // While a piece is dragged, the reserve cell holding its type is outlined;
                // locateMove returns null when no entry matches, and then nothing is drawn.
                point = locateMove(state, game.dragPiece);

                if (point != null) {
                    shapes.set(ShapeRenderer.ShapeType.Filled);
                    shapes.setColor(Palette.highlight);
                    CellBorders.drawBorder(shapes, point);
                }
                shapes.end();
            }
            batch.begin();

            List<ReserveEntry> topReserve = state.getReserve(!blackAtBottom).pieces;
            List<ReserveEntry> bottomReserve = state.getReserve(blackAtBottom).pieces;

            drawCapturedPieces(topReserve, new Vector2(topOrigin.x, topOrigin.y), !blackAtBottom);
            drawCapturedPieces(bottomReserve, new Vector2(bottomOrigin.x, bottomOrigin.y), blackAtBottom);

            batch.end();

            shapes.begin();
            {
                shapes.set(ShapeRenderer.ShapeType.Filled);

                // The top strip always uses the white-capture colour and the bottom strip the
                // black-capture colour, whatever blackAtBottom is.
                drawCaptureMarkers(topReserve, new Vector2(topOrigin.x, topOrigin.y), true);
                drawCaptureMarkers(bottomReserve, new Vector2(bottomOrigin.x, bottomOrigin.y), false);

                Move move = state.getLastMove();

                // Only a drop that captured nothing is outlined. A restored drop takes the main
                // highlight colour and any other drop the secondary one. lastMove is reached only
                // after move is known to be non-null.
                if ((move != null) && move.drop && !move.capture) {
                    shapes.setColor(move.restored ? Palette.highlight : Palette.secondaryHighlight);
                    CellBorders.drawBorder(shapes, locateMove(state, lastMove(state)));
                }
            }
            shapes.end();

            batch.begin();
            {
                drawCaptureCounts(topReserve, new Vector2(topOrigin.x, topOrigin.y));
                drawCaptureCounts(bottomReserve, new Vector2(bottomOrigin.x, bottomOrigin.y));

                if (moveHint != null) {
                    Piece piece = moveHint.piece;
                    // The hint icon uses the piece's own colour, and the sprite is looked up first
                    // because getPosition takes it.
                    Sprite sprite = spriteFor(piece.type, piece.black);
                    Vector2 position = moveHint.getPosition(sprite);

                    // With black at the bottom, the hint position is mirrored across the board
                    // before its icon is drawn.
                    if (blackAtBottom) {
                        rotatePoint(position);
                    }
                    drawReserveIcon(position, piece.type, piece.black);
                }
            }
            batch.end();
        }
    }

    private void drawHighlightSquares(boolean showLight, Vector2 point) {
        Color color = showLight
                ? Palette.lightSquare
                : Palette.darkSquare;

        // The colour flips after each of the five cells, so a strip that starts light runs light,
        // dark, light, dark, light.
        for (int i = 0; i < 5; i++) {
            shapes.setColor(color);
            shapes.rect(point.x,
                           point.y,
                           Animation.SQUARE_SIZE,
                           Animation.SQUARE_SIZE);
            advance(point);
            color = (color == Palette.lightSquare)
                    ? Palette.darkSquare
                    : Palette.lightSquare;
        }
    }

    private void drawCapturedPieces(List<ReserveEntry> reserve,
                                    Vector2 position,
                                    boolean black) {
        // Working on a copy leaves the caller's origin vector unchanged.
        Vector2 rendered = new Vector2(position);

        for (ReserveEntry next : reserve) {
            drawReserveIcon(rendered, next.type, black);
            // Advancing once per entry puts entry i exactly i squares from the origin, the same
            // cells the markers and counts use.
            advance(rendered);
        }
    }

    private void drawCaptureMarkers(List<ReserveEntry> reserve, Vector2 position, boolean white) {
        Vector2 rendered = new Vector2(position).add(61.111115f, 42.555557f);
        shapes.setColor(white ? Palette.whiteCapture : Palette.blackCapture);
        for (ReserveEntry next : reserve) {
            // Entries with a zero count get no circle but still advance the point, so markers stay
            // aligned with the icons drawn by drawCapturedPieces.
            if (next.count > 0) {
                shapes.circle(rendered.x, rendered.y, 15.0f, 60);
            }
            advance(rendered);
        }
    }

    private void drawCaptureCounts(List<ReserveEntry> reserve,
                                   Vector2 position) {
        // The 30-unit text box starts 46.111115 in, so its centre at 46.111115 + 15 = 61.111115
        // matches the x of the marker circle from drawCaptureMarkers.
        Vector2 rendered = new Vector2(position).add(46.111115f, 53.555557f);

        for (ReserveEntry next : reserve) {
            if (next.count > 0) {
                CharSequence text = String.valueOf(next.count);

                // Lay the count out through the font cache in a box 30 units wide, centred and with no
                // wrapping, and draw it
                labelFont.draw(batch, text, rendered.x, rendered.y, 30.0f, Align.center, false);
            }
            advance(rendered);
        }
    }

    private void drawReserveIcon(Vector2 position,
                                 Piece.PieceType type,
                                 boolean black) {
        Sprite toDraw = spriteFor(type, black);
        // Sizes from the white sprite centre every icon at 39.555557 units into its cell, so both
        // colours line up the same way.
        Sprite reference = spriteFor(type, false);

        // For a reference sprite whose origin is (30, 30), the icon's corner lands 9.555557 units
        // right of and above the cell corner.
        Vector2 adjusted = new Vector2(
                position.x + (39.555557f - reference.getOriginX()),
                39.555557f - reference.getOriginY() + position.y
        );
        toDraw.setPosition(adjusted.x, adjusted.y);
        toDraw.draw(batch);
    }

    public Vector2 locateMove(GameState state, Piece piece) {
        Vector2 position = null;
        // A piece belongs to the bottom strip when its colour matches blackAtBottom. That strip's
        // reserve is then walked with step rather than advance, so the bottom strip runs along x
        // and the top along y, whatever bottomOrigin.contains would say.
        boolean bottom = piece.black == blackAtBottom;
        List<ReserveEntry> source = state.getReserve(!blackAtBottom).pieces;
        List<ReserveEntry> target = state.getReserve(blackAtBottom).pieces;
        List<ReserveEntry> active;

        if (bottom) {
            position = new Vector2(bottomOrigin.x, bottomOrigin.y);
            active = target;
        } else {
            position = new Vector2(topOrigin.x, topOrigin.y);
            active = source;
        }

        for (ReserveEntry next : active) {
            if (next.type == piece.type) {
                // Returns the corner of the first cell whose type matches; later entries of the
                // same type are never reached.
                return position;
            }
            step(position, bottom);
        }

        return null;
    }

    /**
     * For a capture the piece comes from findUndoablePiece with its colour flipped; otherwise it
     * is rebuilt from the move's type and colour. The result has no square. getLastMove must not
     * return null here, as draw ensures before calling.
     */
    public static Piece lastMove(GameState state) {
        Move move = state.getLastMove();
        Piece piece;

        if (move.capture) {
            Piece candidate = state.findUndoablePiece();
            piece = new Piece(candidate.type, !candidate.black);
        } else {
            piece = new Piece(move.pieceType, move.black);
        }
        return piece;
    }

    /**
     * Turns a point half a turn about (632.8889, 632.8889) and then shifts it, in place, so x
     * becomes 583.8333 - x and y becomes 542.7778 - y. For example, (100, 200) moves to
     * (-532.8889, -432.8889), rotates to (532.8889, 432.8889) and ends at (483.8333, 342.7778).
     */
    public static void rotatePoint(Vector2 point) {
        point.add(-632.8889f, -632.8889f);

        float cosValue = (float) Math.cos(MathUtils.PI);
        // In float arithmetic the sine of MathUtils.PI is a tiny nonzero value rather than 0, so
        // the rotation negates both coordinates only to within rounding.
        float sinValue = (float) Math.sin(MathUtils.PI);
        float x = point.x * cosValue - point.y * sinValue;
        float y = point.x * sinValue + point.y * cosValue;

        point.x = x;
        point.y = y;
        point.add(-49.055557f, -90.111115f);
    }

    /**
     * Steps along x when bottomOrigin.contains(x, y) is true for the point, otherwise along y.
     */
    private void advance(Vector2 point) {
        step(point, bottomOrigin.contains(point.x, point.y));
    }

    private static void step(Vector2 point,
                             boolean bottom) {
        if (bottom) {
            point.x += Animation.SQUARE_SIZE;
        } else {
            point.y += Animation.SQUARE_SIZE;
        }
    }

    public void drawTexture(Camera toPaint) {
        // Giving both the same matrix keeps shapes and sprites in one coordinate space; call this
        // before draw whenever the camera changes.
        shapes.setProjectionMatrix(toPaint.combined);
        batch.setProjectionMatrix(toPaint.combined);
    }

    @Override
    public void dispose() {
        // Only the ShapeRenderer and font made in the constructor are released; the batch, panels
        // and piece textures are passed in by the caller.
        shapes.dispose();
        labelFont.dispose();
    }

    public Sprite spriteFor(Piece.PieceType type,
                                           boolean black) {
        Sprite sprite;

        switch (type) {
            case QUEEN:
                sprite = black ? blackQueen : whiteQueen;
                break;
            case BISHOP:
                sprite = black ? blackBishop : whiteBishop;
                break;
            case KNIGHT:
                sprite = black ? blackKnight : whiteKnight;
                break;
            case ROOK:
                sprite = black ? blackRook : whiteRook;
                break;
            case PAWN:
                sprite = black ? blackPawn : whitePawn;
                break;
            default:
                // This renderer has no king sprite, so KING or any other type not listed throws.
                throw new IllegalArgumentException("Not implemented for this type");
        }
        return sprite;
    }

}
