package com.selvolix.dialog;

import com.badlogic.gdx.e.a.a.f;
import com.badlogic.gdx.e.a.a.h;
import com.badlogic.gdx.e.a.b.i;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.utils.w;

/**
 * Shows a pair of images above the title with one dismiss button.
 */
public final class ImageMessageDialog extends OverlayDialog
{
    private final j primaryImage;
    private final j secondaryImage;
    private boolean flipped = false;
    public String message;
    public Runnable action;
    public String title;
    
    public ImageMessageDialog(final com.badlogic.gdx.graphics.g2d.b titleFont, final com.badlogic.gdx.graphics.g2d.b buttonFont, final j primaryImage, final j secondaryImage, final j backgroundRegion) {
        super(titleFont, buttonFont, backgroundRegion);
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }
    
    public final void show(final boolean flipped, final String title, final String message, final DismissListener dismissListener) {
        this.flipped = flipped;
        this.title = title;
        this.message = message;
        this.action = null;
        this.buildLayout();
        // The listener is set after buildLayout, so it is attached only once the layout exists; it
        // fires from OverlayDialog's dismissal.
        super.dismissListener = dismissListener;
    }
    
    @Override
    protected final void layoutContent(final h root, final h table) {
        final String title = this.title;
        final com.badlogic.gdx.e.a.a.e image = new com.badlogic.gdx.e.a.a.e();
        image.a(w.fit);
        // Images are passed swapped and then may be swapped again by flipped, so flipped chooses
        // which image is tilted and drawn in front.
        image.a(new ToggleImageActor(this.secondaryImage, this.primaryImage, this.flipped, (byte)0));
        final h table2 = new h();
        table2.c(image).b(180.0f).f();
        table2.n();
        final f label = new f(title, new f.a(this.titleFont, OverlayDialog.fontColor));
        label.e();
        label.a(1);
        table2.c(label).e(40.0f).f(30.0f).h().e();
        table.c(table2).f().a(2).d(30.0f).f(20.0f).c().e().i();
        table.n();
        table.c(this.createButton(this.message, this.action)).b(70.0f).h().e().j().d(20.0f).b().a(2);
        root.c(table).a(600.0f).c(500.0f);
    }
    
    private final class ToggleImageActor extends com.badlogic.gdx.e.a.b.a implements i
    {
        private final j primaryImage;
        private final j secondaryImage;
        
        ToggleImageActor(final j first, final j second, final boolean flipped, final byte unused) {
            this(first, second, flipped);
        }
        
        private ToggleImageActor(final j primaryImage, final j secondaryImage, final boolean flipped) {
            this.primaryImage = (flipped ? secondaryImage : primaryImage);
            this.secondaryImage = (flipped ? primaryImage : secondaryImage);
            // Preferred width is 2.5 times the second image's width so there is room for both
            // images side by side.
            this.e = secondaryImage.q * 2.5f;
            this.f = secondaryImage.r;
        }
        
        @Override
        public final void a(final com.badlogic.gdx.graphics.g2d.a batch, final float n, final float n2, final float n3, final float n4) {
            // Scale factors come from the cell size divided by the preferred size, so both images
            // shrink or grow together.
            this.a(batch, 2.0f + n, 3.0f + n2, n - n3 / 2.0f, n2 - n4 / 2.0f, n3, n4, n3 / this.e(), n4 / this.f(), 0.0f);
        }
        
        @Override
        public final void a(final com.badlogic.gdx.graphics.g2d.a batch, final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final float n8, final float n9) {
            // The tilted image is rotated -102 degrees about its centre and shifted right by 1.1
            // widths.
            batch.a(this.primaryImage, n + this.primaryImage.q * n7 * 1.1f, n2 - this.primaryImage.r * n8 * 0.275f, 0.5f * this.primaryImage.q, 0.5f * this.primaryImage.r, this.primaryImage.q, this.primaryImage.r, n7, n8, -102.0f);
            batch.a(this.secondaryImage, n, n2, this.secondaryImage.q * 0.5f, this.secondaryImage.r * 0.5f, this.secondaryImage.q, this.secondaryImage.r, n7, n8, 0.0f);
        }
    }
}
