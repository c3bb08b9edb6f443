package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.math.h;
import com.selvolix.model.PlayTimer;

/**
 * Draws the clock face, the pressable button on its stretchable neck, and the three hands.
 */
public final class TimerRenderer extends Renderer {

    public final g background;
    public final g hourHand;
    public final g minuteHand;
    public final g secondsHand;
    public final g button;
    public final int neckWidth;
    public final int neckHeight;

    public h center = new h();
    public final h buttonPosition = new h();

    public float offset;
    public float buttonWidth;
    public float buttonTravel;

    private final PlayTimer clock;
    private final float restOffset = 0;
    private long startTime;
    private boolean released = true;
    private j neck;

    public TimerRenderer(com.badlogic.gdx.graphics.g2d.h batch, i atlas, PlayTimer clock) {
        super(batch);

        this.clock = clock;
        background = new g(atlas.a("timer_bg"));
        hourHand = new g(atlas.a("timer_hour_hand"));
        minuteHand = new g(atlas.a("timer_minute_hand"));
        secondsHand = new g(atlas.a("timer_seconds_hand"));
        button = new g(atlas.a("timer_button"));

        i.a region = atlas.a("timer_button_neck");

        neckWidth = region.e;
        neckHeight = region.f;

        neck = new j(region);
    }

    public void draw() {
        background.a(batch);

        long now = System.currentTimeMillis();
        long youngestTime = 50L;
        // The button animates over 50 ms. Pressing eases it toward buttonTravel and releasing
        // eases it back; 25 ms after a press the multiplier is 0.5.
        float ms = (float) (youngestTime - (now - startTime));
        float multiplier = 0;
        float animationOffset = restOffset;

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
        animationOffset += (buttonTravel - restOffset) * multiplier;

        batch.a(neck, buttonPosition.d, buttonPosition.e, buttonWidth, animationOffset);

        // Move the button onto the top of the neck, shifting its cached vertices as well
        float deltaY = buttonPosition.e + animationOffset - 1 - button.c_3;
        // Moving y alone would leave the button's cached vertex array stale, so when that cache is
        // not marked dirty, the four corner y entries at stride 5 are shifted by the same delta.
        button.c_3 += deltaY;
        if (!button.h) {
            float[] vertices = button.a;
            vertices[1] += deltaY;
            vertices[6] += deltaY;
            vertices[11] += deltaY;
            vertices[16] += deltaY;
        }

        button.a(batch);

        float seconds = clock.getPlayedTime() / 60f;
        float minutes = seconds / 1000f;

        // Hour hand
        hourHand.a(-(minutes / 60f) % 12f / 12f * 360f);
        hourHand.a(batch);

        // Minute hand
        minuteHand.a(-minutes % 60f / 60f * 360f);
        minuteHand.a(batch);

        // Second hand
        secondsHand.a(secondsAngle());
        secondsHand.a(batch);
    }

    public float secondsAngle() {
        // Maps remaining milliseconds to an angle: 30000 ms left gives 360 * (0.5 - 1) = -180
        // degrees.
        return 360f * (clock.remaining / 60000f - 1);
    }

    /**
     * The timing restarts only when the state actually changes, so repeated calls do not reset the
     * animation.
     */
    public void setPressed(boolean value) {
        if (released == value) {
            released = !value;
            startTime = System.currentTimeMillis();
        }
    }

    public float totalHeight() {
        return background.e + neckHeight + button.e;
    }

    public float heightFor(float multiplier) {
        // Scales all three heights evenly; a multiplier of 1 matches totalHeight().
        return neckHeight * multiplier + (background.e + button.e) * multiplier;
    }

    @Override
    public void b() {
    }

}
