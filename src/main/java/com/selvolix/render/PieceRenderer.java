/*
 * Draws every piece on the board each frame, along with pieces moved by timed overlay animations,
 * a hint animation and one delayed animation. draw paints, in order, the undoable piece while
 * overlays run, the white and black pieces, the hint piece and the delayed animation's fading
 * sprite, so each later layer covers the earlier ones. drawPiece places a piece by the first
 * overlay that matches it, else by the hint, else at the centre of its square. The twelve sprites
 * are shared by all pieces of a type and colour, so position and alpha are set just before each
 * draw.
 */
package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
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
     * Iteration over a CopyOnWriteArrayList works on a snapshot, so addOverlay or removeOverlay
     * during the loop in drawPiece never throws ConcurrentModificationException.
     */
    public final List<TimedAnimation> overlays = new CopyOnWriteArrayList<TimedAnimation>();

    public final Sprite whiteKing;
    public final Sprite whiteQueen;
    public final Sprite whiteBishop;
    public final Sprite whiteRook;
    public final Sprite whiteKnight;
    public final Sprite whitePawn;

    public final Sprite blackKing;
    public final Sprite blackQueen;
    public final Sprite blackBishop;
    public final Sprite blackRook;
    public final Sprite blackKnight;
    public final Sprite blackPawn;

    public StaticAnimation hint;
    public DelayedAnimation animation;

    public PieceRenderer(SpriteBatch batch, PieceTextures textures) {
        super(batch);

        blackKing = new Sprite(textures.kingBlack);
        blackQueen = new Sprite(textures.queenBlack);
        blackBishop = new Sprite(textures.bishopBlack);
        blackRook = new Sprite(textures.rookBlack);
        blackKnight = new Sprite(textures.knightBlack);
        blackPawn = new Sprite(textures.pawnBlack);

        whiteKing = new Sprite(textures.kingWhite);
        whiteQueen = new Sprite(textures.queenWhite);
        whiteBishop = new Sprite(textures.bishopWhite);
        whiteRook = new Sprite(textures.rookWhite);
        whiteKnight = new Sprite(textures.knightWhite);
        whitePawn = new Sprite(textures.pawnWhite);
    }

    @Override
    public void dispose() {
    }

    public void draw(GameState state) {
        Piece pending = state.findUndoablePiece();

        // The pending piece is drawn beneath everything else, and only while some overlay is
        // running.
        if (!overlays.isEmpty() && (pending != null)) {
            drawPiece(batch, pending);
        }

        state.whitePieces.forEach(piece -> {
            // Filtering out hint.piece keeps the hinted piece out of this pass, so it is drawn
            // once, on top, further down.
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

            // A reversed animation rebuilds the piece from the last move's type with the mover's
            // colour flipped; otherwise the pending piece is required and its absence throws.
            if (animation.reversed) {
                Move move = state.getLastMove();
                piece = new Piece(move.pieceType, !move.black);
            } else {
                if (pending == null) {
                    throw new IllegalArgumentException("Last captured piece can not be null");
                }
                piece = pending;
            }

            // The sprite takes the opposite colour to piece.black, so a reversed animation shows
            // the colour of the side that made the last move.
            Sprite sprite = spriteFor(piece.type, !piece.black);
            Vector2 position = animation.getPosition(sprite);

            if (animation.isStarted()) {
                // Alpha follows the direction factor and is reset to 1 because this sprite is
                // shared with ordinary pieces of the same type and colour.
                sprite.setAlpha(animation.getDirectionFactor());
                sprite.setPosition(position.x, position.y);
                sprite.draw(batch);
                sprite.setAlpha(1);
            }
        }
    }

    private void drawPiece(SpriteBatch batch, Piece piece) {
        Vector2 position = null;

        // During a reversed animation the piece standing on the move's destination is skipped, so
        // the animated sprite is the only image on that square.
        if ((animation != null) && animation.reversed && piece.square.equals(animation.move.to)) {
            return;
        }
        Sprite sprite = spriteFor(piece.type, piece.black);

        for (TimedAnimation animation : overlays) {
            position = findMoveTarget(animation, piece, sprite);
            if (position != null) {
                // For a promotion the pawn sprite of the same colour is shown while the overlay
                // runs, so the promoted piece appears as a pawn until it ends.
                if (animation.move.promotion) {
                    sprite = spriteFor(Piece.PieceType.PAWN, piece.black);
                }
                // Only the first overlay in the list that matches the piece counts.
                break;
            }
        }

        if ((position == null) && (hint != null)) {
            position = findMoveTarget(hint, piece, sprite);
        }

        if (position == null) {
            position = centerSprite(new Vector2(piece.square.column, piece.square.row),
                                             spriteFor(piece.type, piece.black));
        }

        sprite.setPosition(position.x, position.y);
        sprite.draw(batch);
    }

    private boolean isNotPending(Piece piece) {
        // The check is by reference, so a separate Piece object equal to the hinted one is still
        // drawn in the normal pass.
        return (hint == null) || (piece != hint.piece);
    }

    private static Vector2 findMoveTarget(Animation anim,
                                             Piece piece,
                                             Sprite sprite) {
        Square square = anim.getPoint();

        // An animation claims a piece only when the piece's colour equals isActive() and its row
        // and column equal getPoint().
        if ((piece.black == anim.isActive())
            && (square.column == piece.square.column)
            && (square.row == piece.square.row)) {
            return anim.getPosition(sprite);
        }
        return null;
    }

    /**
     * Centres the sprite in its cell. For example, column 2 gives (2 + 0.5) * 79.111115 =
     * 197.77779, minus the sprite's origin.
     */
    private static Vector2 centerSprite(Vector2 position, Sprite sprite) {
        return new Vector2((position.x + 0.5f) * Animation.SQUARE_SIZE - sprite.getOriginX(),
                             (position.y + 0.5f) * Animation.SQUARE_SIZE - sprite.getOriginY());
    }

    private Sprite spriteFor(Piece.PieceType type, boolean black) {
        Sprite sprite;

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
                // Any type not listed above throws.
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
