/*
 * Slides a moved piece over DURATION milliseconds, measured from when the animation was built,
 * between the centres of its two squares.
 */
package com.selvolix.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.model.Move;
import com.selvolix.model.Square;

/** Slides the moved piece from its old square to its new one, then is finished. */
public final class TimedAnimation implements Animation {

    public static final long DURATION = 250;

    public final Move move;
    private final long startedAt = System.currentTimeMillis();

    public TimedAnimation(Move move) {
        this.move = move;
    }

    /** From 0 at the start to 1 when finished. */
    static float progress(long since) {
        // Clamped to 0..1, so a start still in the future, as DelayedAnimation uses, reads 0; 125
        // ms after the start it reads 0.5.
        return Math.max(0f, Math.min(1f, (System.currentTimeMillis() - since) / (float) DURATION));
    }

    public boolean isFinished() {
        return progress(startedAt) >= 1f;
    }

    @Override
    public Square getPoint() {
        return move.to;
    }

    @Override
    public boolean isActive() {
        return move.black;
    }

    @Override
    public Vector2 getPosition(Sprite sprite) {
        float t = progress(startedAt);
        // The +0.5 aims at square centres: halfway from e2 to e4, that is from (4,1) to (4,3), the
        // piece is at (4.5, 2.5) squares.
        return Animation.place(move.from.column + (move.to.column - move.from.column) * t + 0.5f,
                move.from.row + (move.to.row - move.from.row) * t + 0.5f, sprite);
    }
}
