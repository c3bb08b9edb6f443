package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.selvolix.animation.Animation;
import com.selvolix.animation.DelayedAnimation;
import com.selvolix.animation.StaticAnimation;
import com.selvolix.animation.TimedAnimation;
import com.selvolix.app.PieceTextures;
import com.selvolix.model.GameState;
import com.selvolix.model.Move;
import com.selvolix.model.Piece;
import com.selvolix.model.Square;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PieceRenderer extends Renderer {

    /**
     * Copy-on-write list, so overlays can be added or removed while draw() is iterating over it.
     */
    public final List<TimedAnimation> overlays = new CopyOnWriteArrayList<TimedAnimation>();

    public final g whiteKing;
    public final g whiteQueen;
    public final g whiteBishop;
    public final g whiteRook;
    public final g whiteKnight;
    public final g whitePawn;

    public final g blackKing;
    public final g blackQueen;
    public final g blackBishop;
    public final g blackRook;
    public final g blackKnight;
    public final g blackPawn;

    public StaticAnimation hint;
    public DelayedAnimation animation;

    public PieceRenderer(h batch, PieceTextures textures) {
        super(batch);

        blackKing = new g(textures.kingBlack);
        blackQueen = new g(textures.queenBlack);
        blackBishop = new g(textures.bishopBlack);
        blackRook = new g(textures.rookBlack);
        blackKnight = new g(textures.knightBlack);
        blackPawn = new g(textures.pawnBlack);

        whiteKing = new g(textures.kingWhite);
        whiteQueen = new g(textures.queenWhite);
        whiteBishop = new g(textures.bishopWhite);
        whiteRook = new g(textures.rookWhite);
        whiteKnight = new g(textures.knightWhite);
        whitePawn = new g(textures.pawnWhite);
    }

    @Override
    public void b() {
    }

    /**
     * Draw order matters: the undoable piece goes first while overlays run, then both sides'
     * pieces except the hinted one, then the hint, then the moving animation sprite on top.
     */
    public void draw(GameState state) {
        Piece pending = state.findUndoablePiece();

        if (!overlays.isEmpty() && (pending != null)) {
            drawPiece(batch, pending);
        }

        state.whitePieces.forEach(piece -> {
            if (isNotPending(piece)) {
                drawPiece(batch, piece);
            }
        });

        state.blackPieces.forEach(piece -> {
            if (isNotPending(piece)) {
                drawPiece(batch, piece);
            }
        });

        if (hint != null) {
            drawPiece(batch, hint.piece);
        }
        if (animation != null) {
            Piece piece;

            // A reversed animation redraws the piece of the last move with its colour flipped; a
            // forward one needs the undoable piece and throws if there is none.
            if (animation.reversed) {
                Move move = state.getLastMove();
                piece = new Piece(move.pieceType, !move.black);
            } else {
                if (pending == null) {
                    throw new IllegalArgumentException("Last captured piece can not be null");
                }
                piece = pending;
            }

            // The sprite is looked up with the piece colour negated.
            g sprite = spriteFor(piece.type, !piece.black);
            com.badlogic.gdx.math.h position = animation.getPosition(sprite);

            // Fades the sprite by the animation's direction factor and restores alpha to 1
            // afterwards, because the sprite object is shared with normal drawing.
            if (animation.isStarted()) {
                sprite.b(animation.getDirectionFactor());
                sprite.a(position.d, position.e);
                sprite.a(batch);
                sprite.b(1);
            }
        }
    }

    /**
     * Skipped while a reversed animation targets this square, so the piece is not drawn twice. The
     * first overlay matching the piece sets its position, and a promotion overlay shows it as a
     * pawn. Otherwise the hint position is used, and failing that the square centre.
     */
    private void drawPiece(h batch, Piece piece) {
        com.badlogic.gdx.math.h position = null;

        if ((animation != null) && animation.reversed && piece.square.equals(animation.move.to)) {
            return;
        }
        g sprite = spriteFor(piece.type, piece.black);

        for (TimedAnimation animation : overlays) {
            position = findMoveTarget(animation, piece, sprite);
            if (position != null) {
                if (animation.move.promotion) {
                    sprite = spriteFor(Piece.PieceType.PAWN, piece.black);
                }
                break;
            }
        }

        if ((position == null) && (hint != null)) {
            position = findMoveTarget(hint, piece, sprite);
        }

        if (position == null) {
            position = centerSprite(new com.badlogic.gdx.math.h(piece.square.column, piece.square.row),
                                             spriteFor(piece.type, piece.black));
        }

        sprite.a(position.d, position.e);
        sprite.a(batch);
    }

    private boolean isNotPending(Piece piece) {
        return (hint == null) || (piece != hint.piece);
    }

    /**
     * Returns the animation's position only when the piece colour equals isActive() and the piece
     * sits on the animation's square; otherwise null.
     */
    private static com.badlogic.gdx.math.h findMoveTarget(Animation anim,
                                             Piece piece,
                                             g sprite) {
        Square square = anim.getPoint();

        if ((piece.black == anim.isActive())
            && (square.column == piece.square.column)
            && (square.row == piece.square.row)) {
            return anim.getPosition(sprite);
        }
        return null;
    }

    /**
     * Centres the sprite in its cell. For example, column 2 gives (2 + 0.5) * 79.111115 =
     * 197.77779, minus the sprite's f offset.
     */
    private static com.badlogic.gdx.math.h centerSprite(com.badlogic.gdx.math.h position, g sprite) {
        return new com.badlogic.gdx.math.h((position.d + 0.5f) * 79.111115f - sprite.f,
                             (position.e + 0.5f) * 79.111115f - sprite.g);
    }

    private g spriteFor(Piece.PieceType type, boolean black) {
        g sprite;

        switch (type) {
            case KING:
                sprite = black ? blackKing : whiteKing;
                break;
            case QUEEN:
                sprite = black ? blackQueen : whiteQueen;
                break;
            case BISHOP:
                sprite = black ? blackBishop : whiteBishop;
                break;
            case ROOK:
                sprite = black ? blackRook : whiteRook;
                break;
            case KNIGHT:
                sprite = black ? blackKnight : whiteKnight;
                break;
            case PAWN:
                sprite = black ? blackPawn : whitePawn;
                break;
            default:
                throw new RuntimeException("Unhandled piece type");
        }
        return sprite;
    }

    public void addOverlay(TimedAnimation animation) {
        overlays.add(animation);
    }

    public void removeOverlay(TimedAnimation animation) {
        overlays.remove(animation);
    }

}
