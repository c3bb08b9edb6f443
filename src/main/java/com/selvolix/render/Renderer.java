package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

/**
 * Base for renderers that share one sprite batch; subclasses implement the disposal hook dispose() and
 * release only what they create.
 */
public abstract class Renderer implements Disposable {

    protected final SpriteBatch batch;

    public Renderer(SpriteBatch batch) {
        super();
        this.batch = batch;
    }

}
