package com.selvolix.render;

import com.badlogic.gdx.graphics.g2d.h;

/**
 * Base for renderers that share one sprite batch; subclasses implement the disposal hook b() and
 * release only what they create.
 */
public abstract class Renderer implements com.badlogic.gdx.utils.d {

    protected final h batch;

    public Renderer(h batch) {
        super();
        this.batch = batch;
    }

}
