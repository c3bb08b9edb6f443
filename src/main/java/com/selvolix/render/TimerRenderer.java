/*
 * Draws a clock-style timer from atlas sprites: a background, a button on a neck that grows or
 * shrinks over 50 ms when pressed or released, and hour, minute and seconds hands driven by
 * PlayTimer. setPressed records a change of state and its time, and draw turns the time since then
 * into the neck height and button position. draw reads buttonPosition, buttonWidth and
 * buttonTravel, which are public and not assigned in this class.
 */
package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.model.PlayTimer;

public final class TimerRenderer extends Renderer {

    public final Sprite background;
    public final Sprite hourHand;
    public final Sprite minuteHand;
    public final Sprite secondsHand;
    public final Sprite button;
    public final int neckWidth;
    public final int neckHeight;

    public Vector2 center = new Vector2();
    public final Vector2 buttonPosition = new Vector2();

    public float offset;
    public float buttonWidth;
    public float buttonTravel;

    private final PlayTimer clock;
    private final float restOffset = 0;
    private long startTime;
    /**
     * released starts true and startTime at 0, so the first draw falls long after the 50 ms window
     * and shows the button at rest.
     */
    private boolean released = true;
    private TextureRegion neck;

    public TimerRenderer(SpriteBatch batch, TextureAtlas atlas, PlayTimer clock) {
        super(batch);

        this.clock = clock;
        background = new Sprite(atlas.findRegion("timer_bg"));
        hourHand = new Sprite(atlas.findRegion("timer_hour_hand"));
        minuteHand = new Sprite(atlas.findRegion("timer_minute_hand"));
        secondsHand = new Sprite(atlas.findRegion("timer_seconds_hand"));
        button = new Sprite(atlas.findRegion("timer_button"));

        TextureAtlas.AtlasRegion region = atlas.findRegion("timer_button_neck");

        neckWidth = region.packedWidth;
        neckHeight = region.packedHeight;

        neck = new TextureRegion(region);
    }

    public void draw() {
        background.draw(batch);

        long now = System.currentTimeMillis();
        long youngestTime = 50L;
        float ms = youngestTime - (now - startTime);
        float multiplier = 0;
        float animationOffset = restOffset;

        // ms is the time left in the 50 ms window. For example, 20 ms after a press ms is 30, the
        // fraction 0.6 is inverted to 0.4, and the neck is at 40% of buttonTravel. After the
        // window it stays at full travel while pressed and at rest once released.
        if (ms > 0) {
            multiplier = ms / youngestTime;
            if (!released) {
                multiplier = 1.0f - multiplier;
            }
        } else {
            if (!released) {
                multiplier = 1;
            }
        }
        // With restOffset at 0 this reduces to buttonTravel times multiplier.
        animationOffset += (buttonTravel - restOffset) * multiplier;

        batch.draw(neck, buttonPosition.x, buttonPosition.y, buttonWidth, animationOffset);

        // Move the button onto the top of the neck
        float deltaY = buttonPosition.y + animationOffset - 1 - button.getY();
        // Translating by the difference leaves the button's bottom 1 unit below the top of the
        // neck, whatever y it had before.
        button.translateY(deltaY);

        button.draw(batch);

        // minutes is played time divided by 60000; for a played time of 90000, minutes is 1.5, the
        // minute hand turns -9 degrees and the hour hand -0.75 degrees.
        float seconds = clock.getPlayedTime() / 60f;
        float minutes = seconds / 1000f;

        // Hour hand
        hourHand.setRotation(-(minutes / 60f) % 12f / 12f * 360f);
        hourHand.draw(batch);

        // Minute hand
        minuteHand.setRotation(-minutes % 60f / 60f * 360f);
        minuteHand.draw(batch);

        // Second hand
        secondsHand.setRotation(secondsAngle());
        secondsHand.draw(batch);
    }

    public float secondsAngle() {
        // A full minute remaining gives 0 degrees and half a minute gives -180.
        return 360f * (clock.remaining / (float) PlayTimer.ONE_MINUTE - 1);
    }

    public void setPressed(boolean value) {
        // Only a real change of state restarts the 50 ms animation; repeated calls with the same
        // value are ignored.
        if (released == value) {
            released = !value;
            startTime = System.currentTimeMillis();
        }
    }

    public float totalHeight() {
        return background.getHeight() + neckHeight + button.getHeight();
    }

    public float heightFor(float multiplier) {
        // Equals multiplier times totalHeight(), so heightFor(1) matches totalHeight().
        return neckHeight * multiplier + (background.getHeight() + button.getHeight()) * multiplier;
    }

    @Override
    public void dispose() {
    }

}
