package com.selvolix.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.model.Move;

/**
 * Once the move's own slide is over, flies a piece between the move's square and a reserve cell:
 * a captured piece toward the reserve, or, reversed, a dropped piece from the reserve to the board.
 */
public final class DelayedAnimation {

    public final Move move;
    public final boolean reversed;
    private final Vector2 cell;
    /**
     * The fly begins when the 250 ms slide of the same move ends.
     */
    private final long startsAt = System.currentTimeMillis() + TimedAnimation.DURATION;

    /** The reserve cell's corner is given in world units, as GameRenderer.locateMove gives it. */
    public DelayedAnimation(Move move, boolean reversed, Vector2 reserveCell) {
        this.move = move;
        this.reversed = reversed;
        // Converted to squares so it mixes with move.to. The 0.5 added in getPosition then centres
        // the sprite in the cell.
        this.cell = new Vector2(reserveCell.x / Animation.SQUARE_SIZE, reserveCell.y / Animation.SQUARE_SIZE);
    }

    public boolean isStarted() {
        return System.currentTimeMillis() >= startsAt;
    }

    public boolean isFinished() {
        return TimedAnimation.progress(startsAt) >= 1f;
    }

    /** The sprite's alpha: fading out toward the reserve, fading in toward the board. */
    public float getDirectionFactor() {
        // Before startsAt, progress clamps to 0.
        float t = TimedAnimation.progress(startsAt);
        return reversed ? t : 1f - t;
    }

    public Vector2 getPosition(Sprite sprite) {
        float t = TimedAnimation.progress(startsAt);
        // A capture goes from move.to at t 0 to the cell at t 1. A drop runs the other way.
        float toReserve = reversed ? 1f - t : t;
        return Animation.place(move.to.column + (cell.x - move.to.column) * toReserve + 0.5f,
                move.to.row + (cell.y - move.to.row) * toReserve + 0.5f, sprite);
    }
}
