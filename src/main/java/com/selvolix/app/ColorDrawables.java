package com.selvolix.app;

import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.m;

public final class ColorDrawables {

    public static com.badlogic.gdx.e.a.b.d createSolid(com.badlogic.gdx.graphics.b color) {
        // A one-by-one pixmap filled with the given colour; the region built from it covers that
        // single pixel.
        final k pixmap = new k(1, 1, k.b.RGBA8888);
        pixmap.a(color);
        pixmap.a();

        final j region = new j(new m(pixmap));
        pixmap.b();
        return new com.badlogic.gdx.e.a.b.h(region);
    }
}
