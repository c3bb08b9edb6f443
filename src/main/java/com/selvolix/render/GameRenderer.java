package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.glutils.o;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.g;
import com.badlogic.gdx.utils.u;
import com.selvolix.Palette;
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

/**
 * Draws the two reserve strips, their side panels, the captured pieces with count badges, and the
 * drop highlights. Each strip holds 5 cells of 79.111115 units, placed from bottomOrigin and
 * topOrigin.
 */
public final class GameRenderer extends Renderer {

    private final com.badlogic.gdx.graphics.g2d.e topPanel;
    private final com.badlogic.gdx.graphics.g2d.e centerPanel;
    private final com.badlogic.gdx.graphics.g2d.e bottomPanel;

    private final com.badlogic.gdx.graphics.g2d.g blackQueen;
    private final com.badlogic.gdx.graphics.g2d.g blackBishop;
    private final com.badlogic.gdx.graphics.g2d.g blackRook;
    private final com.badlogic.gdx.graphics.g2d.g blackKnight;
    private final com.badlogic.gdx.graphics.g2d.g blackPawn;

    private final com.badlogic.gdx.graphics.g2d.g whiteQueen;
    private final com.badlogic.gdx.graphics.g2d.g whiteBishop;
    private final com.badlogic.gdx.graphics.g2d.g whiteRook;
    private final com.badlogic.gdx.graphics.g2d.g whiteKnight;
    private final com.badlogic.gdx.graphics.g2d.g whitePawn;

    private final com.badlogic.gdx.graphics.g2d.b labelFont;
    private final ChessInputHandler game;
    private final o shapes;

    public boolean whiteAtBottom;
    public StaticAnimation moveHint;
    public g bottomOrigin;
    public g topOrigin;

    public GameRenderer(h batch,
                        PieceTextures textures,
                        ChessInputHandler game,
                        com.badlogic.gdx.graphics.g2d.e bottomPanel,
                        com.badlogic.gdx.graphics.g2d.e topPanel,
                        com.badlogic.gdx.graphics.g2d.e centerPanel) {
        super(batch);

        this.game = game;
        this.topPanel = topPanel;
        this.centerPanel = centerPanel;
        this.shapes = new o();
        this.shapes.e = true;
        this.bottomPanel = bottomPanel;

        blackQueen = new com.badlogic.gdx.graphics.g2d.g(textures.queenBlack);
        blackBishop = new com.badlogic.gdx.graphics.g2d.g(textures.bishopBlack);
        blackRook = new com.badlogic.gdx.graphics.g2d.g(textures.rookBlack);
        blackKnight = new com.badlogic.gdx.graphics.g2d.g(textures.knightBlack);
        blackPawn = new com.badlogic.gdx.graphics.g2d.g(textures.pawnBlack);

        whiteQueen = new com.badlogic.gdx.graphics.g2d.g(textures.queenWhite);
        whiteBishop = new com.badlogic.gdx.graphics.g2d.g(textures.bishopWhite);
        whiteRook = new com.badlogic.gdx.graphics.g2d.g(textures.rookWhite);
        whiteKnight = new com.badlogic.gdx.graphics.g2d.g(textures.knightWhite);
        whitePawn = new com.badlogic.gdx.graphics.g2d.g(textures.pawnWhite);

        List<com.badlogic.gdx.graphics.g2d.g> pieceSprites = Arrays.asList(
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
        // Reserve sprites are drawn at full alpha, unlike the faded animation sprites.
        pieceSprites.forEach(sprite -> sprite.b(1.0f));

        com.badlogic.gdx.graphics.g2d.freetype.a generator = new com.badlogic.gdx.graphics.g2d.freetype.a(
                com.badlogic.gdx.f.e.b("JosefinSans-Bold.ttf")
        );
        com.badlogic.gdx.graphics.g2d.freetype.a.b parameter = new com.badlogic.gdx.graphics.g2d.freetype.a.b();

        // Font size 24 with only digit glyphs, so the font can render capture counts and nothing
        // else.
        parameter.a_4 = 24;

        parameter.p = m.a.Linear;
        parameter.q = m.a.Linear;
        parameter.k = "0123456789";
        parameter.b_3 = com.badlogic.gdx.graphics.b.c;

        labelFont = generator.a(parameter);

        // The generator is released once the font exists; labelFont itself is disposed in b().
        generator.b();
    }

    public void draw(GameState state) {
        // Each pass wraps shapes or batch in its own begin/end pair, and the pairs never overlap,
        // since the two renderers cannot draw at the same time.
        shapes.a();

        shapes.a(o.a.Filled);

        drawHighlightSquares(whiteAtBottom, new com.badlogic.gdx.math.h(bottomOrigin.c, bottomOrigin.d));
        drawHighlightSquares(!whiteAtBottom, new com.badlogic.gdx.math.h(topOrigin.c, topOrigin.d));

        shapes.c();

        batch.a();

        bottomPanel.a(batch, bottomOrigin.c, bottomOrigin.d - 8.0f, bottomOrigin.e, 8.0f);
        topPanel.a(batch, topOrigin.c, topOrigin.d - 8.0f, topOrigin.e + 8.0f, 8.0f);
        centerPanel.a(batch, topOrigin.c + topOrigin.e, topOrigin.d - 8.0f, 8.0f, topOrigin.f + 8.0f);

        batch.c();

        if (state != null) {
            com.badlogic.gdx.math.h point;

            if (game.dragPiece != null) {
                shapes.a();

                point = locateMove(state, game.dragPiece);

                if (point != null) {
                    shapes.a(o.a.Filled);
                    shapes.a(Palette.highlight);
                    CellBorders.drawBorder(shapes, point);
                }
                shapes.c();
            }
            batch.a();

            List<ReserveEntry> topReserve = state.getReserve(!whiteAtBottom).pieces;
            List<ReserveEntry> bottomReserve = state.getReserve(whiteAtBottom).pieces;

            drawCapturedPieces(topReserve, new com.badlogic.gdx.math.h(topOrigin.c, topOrigin.d), !whiteAtBottom);
            drawCapturedPieces(bottomReserve, new com.badlogic.gdx.math.h(bottomOrigin.c, bottomOrigin.d), whiteAtBottom);

            batch.c();

            shapes.a();
            {
                shapes.a(o.a.Filled);

                drawCaptureMarkers(topReserve, new com.badlogic.gdx.math.h(topOrigin.c, topOrigin.d), true);
                drawCaptureMarkers(bottomReserve, new com.badlogic.gdx.math.h(bottomOrigin.c, bottomOrigin.d), false);

                Move move = state.getLastMove();

                // Only a drop that captured nothing is outlined, in the main highlight colour if
                // the move was restored and the secondary colour otherwise.
                if ((move != null) && move.drop && !move.capture) {
                    shapes.a(move.restored ? Palette.highlight : Palette.secondaryHighlight);
                    CellBorders.drawBorder(shapes, locateMove(state, lastMove(state)));
                }
            }
            shapes.c();

            batch.a();
            {
                drawCaptureCounts(topReserve, new com.badlogic.gdx.math.h(topOrigin.c, topOrigin.d));
                drawCaptureCounts(bottomReserve, new com.badlogic.gdx.math.h(bottomOrigin.c, bottomOrigin.d));

                if (moveHint != null) {
                    Piece piece = moveHint.piece;
                    com.badlogic.gdx.graphics.g2d.g sprite = spriteFor(piece.type, piece.black);
                    com.badlogic.gdx.math.h position = moveHint.getPosition(sprite);

                    // With white at the bottom, the hint position is mirrored across the board
                    // before its icon is drawn.
                    if (whiteAtBottom) {
                        rotatePoint(position);
                    }
                    drawReserveIcon(position, piece.type, piece.black);
                }
            }
            batch.c();
        }
    }

    /**
     * Draws 5 cells, alternating the colour from the one chosen for this side.
     */
    private void drawHighlightSquares(boolean showLight, com.badlogic.gdx.math.h point) {
        com.badlogic.gdx.graphics.b color = showLight
                ? Palette.lightSquare
                : Palette.darkSquare;

        for (int i = 0; i < 5; i++) {
            shapes.a(color);
            shapes.a(point.d,
                           point.e,
                           79.111115f,
                           79.111115f);
            advance(point);
            color = (color == Palette.lightSquare)
                    ? Palette.darkSquare
                    : Palette.lightSquare;
        }
    }

    private void drawCapturedPieces(List<ReserveEntry> reserve,
                                    com.badlogic.gdx.math.h position,
                                    boolean white) {
        com.badlogic.gdx.math.h rendered = new com.badlogic.gdx.math.h(position);

        for (ReserveEntry next : reserve) {
            drawReserveIcon(rendered, next.type, white);
            advance(rendered);
        }
    }

    private void drawCaptureMarkers(List<ReserveEntry> reserve, com.badlogic.gdx.math.h position, boolean white) {
        // The marker sits at offset (61.111115, 42.555557) inside each cell, drawn with radius 15
        // and 60 segments. Empty entries still advance one cell so the markers stay aligned with
        // their icons.
        com.badlogic.gdx.math.h rendered = new com.badlogic.gdx.math.h(position).b(61.111115f, 42.555557f);
        shapes.a(white ? Palette.whiteCapture : Palette.blackCapture);
        for (ReserveEntry next : reserve) {
            if (next.count > 0) {
                shapes.a(rendered.d, rendered.e, 15.0f, 60);
            }
            advance(rendered);
        }
    }

    private void drawCaptureCounts(List<ReserveEntry> reserve,
                                   com.badlogic.gdx.math.h position) {
        com.badlogic.gdx.math.h rendered = new com.badlogic.gdx.math.h(position).b(46.111115f, 53.555557f);

        for (ReserveEntry next : reserve) {
            if (next.count > 0) {
                CharSequence text = String.valueOf(next.count);

                // Lay the count out in a 30-unit wide box through the font cache and draw it
                labelFont.c.a();
                com.badlogic.gdx.graphics.g2d.c cache = labelFont.c;
                com.badlogic.gdx.graphics.g2d.d layout = u.b(com.badlogic.gdx.graphics.g2d.d.class);
                cache.e.a(layout);
                // The text is laid out in a box 30 units wide, with alignment value 1, and no
                // wrapping.
                layout.a(cache.b_3, text, 0, text.length(), cache.h, 30.0f, 1, false, null);
                cache.a(layout, rendered.d, rendered.e);
                labelFont.c.a(batch);
            }
            advance(rendered);
        }
    }

    private void drawReserveIcon(com.badlogic.gdx.math.h position,
                                 Piece.PieceType type,
                                 boolean white) {
        com.badlogic.gdx.graphics.g2d.g toDraw = spriteFor(type, white);
        // Sizes from the black sprite centre every icon at 39.555557 units into its cell, so both
        // colours line up the same way.
        com.badlogic.gdx.graphics.g2d.g reference = spriteFor(type, false);

        com.badlogic.gdx.math.h adjusted = new com.badlogic.gdx.math.h(
                position.d + (39.555557f - reference.f),
                39.555557f - reference.g + position.e
        );
        toDraw.a(adjusted.d, adjusted.e);
        toDraw.a(batch);
    }

    /**
     * Returns the strip cell that holds the piece's type, or null when the matching reserve has no
     * such entry. The bottom strip steps along x and the top strip along y.
     */
    public com.badlogic.gdx.math.h locateMove(GameState state, Piece piece) {
        com.badlogic.gdx.math.h position = null;
        boolean bottom = piece.black == whiteAtBottom;
        List<ReserveEntry> source = state.getReserve(whiteAtBottom ? false : true).pieces;
        List<ReserveEntry> target = state.getReserve(whiteAtBottom).pieces;
        List<ReserveEntry> active;

        if (bottom) {
            position = new com.badlogic.gdx.math.h(bottomOrigin.c, bottomOrigin.d);
            active = target;
        } else {
            position = new com.badlogic.gdx.math.h(topOrigin.c, topOrigin.d);
            active = source;
        }

        for (ReserveEntry next : active) {
            if (next.type == piece.type) {
                return position;
            }
            step(position, bottom);
        }

        return null;
    }

    /**
     * A capture is shown as the undoable piece with its colour flipped; any other move is shown as
     * the moved piece. This throws if there is no last move.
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
     * Rotates the point by pi about the board corner at 632.8889, then shifts it by (-49.055557,
     * -90.111115).
     */
    public static void rotatePoint(com.badlogic.gdx.math.h point) {
        point.b(-632.8889f, -632.8889f);

        float cosValue = (float) Math.cos(3.1415927410125732);
        float sinValue = (float) Math.sin(3.1415927410125732);
        float x = point.d * cosValue - point.e * sinValue;
        float y = point.d * sinValue + point.e * cosValue;

        point.d = x;
        point.e = y;
        point.b(-49.055557f, -90.111115f);
    }

    /**
     * Steps along x when bottomOrigin.a(x, y) is true for the point, otherwise along y.
     */
    private void advance(com.badlogic.gdx.math.h point) {
        step(point, bottomOrigin.a(point.d, point.e));
    }

    private static void step(com.badlogic.gdx.math.h point,
                             boolean bottom) {
        if (bottom) {
            point.d += 79.111115f;
        } else {
            point.e += 79.111115f;
        }
    }

    public void drawTexture(j toPaint) {
        shapes.a(toPaint.f_3);
        batch.a(toPaint.f_3);
    }

    @Override
    public void b() {
        shapes.b();
        labelFont.b();
    }

    /**
     * Handles reserve pieces only; a KING throws.
     */
    public com.badlogic.gdx.graphics.g2d.g spriteFor(Piece.PieceType type,
                                           boolean black) {
        com.badlogic.gdx.graphics.g2d.g sprite;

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
                throw new IllegalArgumentException("Not implemented for this type");
        }
        return sprite;
    }

}
