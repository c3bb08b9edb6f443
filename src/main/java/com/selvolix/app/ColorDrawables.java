/*
 * Builds a scene2d drawable that paints one solid color by filling a one-pixel texture, which is
 * stretched to whatever size it is drawn at.
 */
package com.selvolix.app;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ColorDrawables {

    public static Drawable createSolid(Color color) {
        final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();

        final TextureRegion region = new TextureRegion(new Texture(pixmap));
        // The pixel data already lives in the texture, so only the pixmap is freed here; the
        // texture is not.
        pixmap.dispose();
        return new TextureRegionDrawable(region);
    }
}
