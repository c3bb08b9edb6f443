package com.selvolix.dialog;

import com.badlogic.gdx.e.a.a.i;
import com.badlogic.gdx.e.a.h;
import com.badlogic.gdx.f;
import com.badlogic.gdx.graphics.g2d.j;
import com.selvolix.Palette;
import com.selvolix.app.ColorDrawables;

/**
 * Base for modal dialogs: subclasses fill layoutContent, show() calls buildLayout, and dismissal
 * clears the built table so the next show starts fresh.
 */
public abstract class OverlayDialog extends h {
    
    protected static final com.badlogic.gdx.graphics.b fontColor;
    static final com.badlogic.gdx.graphics.b shadowColor;
    final int regionWidth;
    final int regionHeight;
    protected final com.badlogic.gdx.graphics.g2d.b titleFont;
    private final com.badlogic.gdx.graphics.g2d.b buttonFont;
    private float margin;
    final j backgroundRegion;
    private com.badlogic.gdx.e.a.a.h contentTable;
    private float contentHeight;
    DismissListener dismissListener;
    private com.badlogic.gdx.graphics.g2d.i buttonAtlas;
    
    static {
        fontColor = com.badlogic.gdx.graphics.b.c;
        shadowColor = Palette.dialogShadow;
    }
    
    public OverlayDialog(final com.badlogic.gdx.graphics.g2d.b titleFont, final com.badlogic.gdx.graphics.g2d.b buttonFont, final j backgroundRegion) {
        super(new com.badlogic.gdx.utils.c.a());
        this.margin = 0.0f;
        this.backgroundRegion = backgroundRegion;
        // Region size is captured once; the background drawing scales and offsets from these two
        // values.
        this.regionWidth = backgroundRegion.q;
        this.regionHeight = backgroundRegion.r;
        this.titleFont = titleFont;
        this.buttonFont = buttonFont;
    }
    
    /**
     * Can be called before buildLayout; the value is kept and applied when buildLayout calls
     * setMargin again at its end.
     */
    public final void setMargin(final float margin) {
        this.margin = margin;
        if (this.contentTable != null) {
            this.contentTable.q = true;
            this.contentTable.n = this.margin;
        }
    }
    
    @Override
    public final void d() {
        super.d();
        this.contentTable = null;
        this.contentHeight = 0.0f;
        // The listener is cleared before any later show, so it fires at most once per
        // registration.
        if (this.dismissListener != null) {
            final DismissListener dismissListener = this.dismissListener;
            this.dismissListener = null;
            dismissListener.onDismiss();
        }
    }
    
    /**
     * Rebuilds the whole actor tree on each call; contentTable must be assigned before
     * layoutContent runs so setMargin below reaches it.
     */
    protected final void buildLayout() {
        // Swallows every touch so nothing behind the dialog reacts to it.
        this.d.a(new com.badlogic.gdx.e.a.b.c() {
            @Override
            public final boolean a(final float x, final float y, final int pointer, final int button) {
                return true;
            }
        });
        final com.badlogic.gdx.e.a.a.h contentTable = new com.badlogic.gdx.e.a.a.h();
        // Full-screen root with a 35% black tint dims whatever is behind the dialog.
        contentTable.b(ScreenSize.width, ScreenSize.height);
        contentTable.a(ColorDrawables.createSolid(new com.badlogic.gdx.graphics.b(0.0f, 0.0f, 0.0f, 0.35f)));
        final com.badlogic.gdx.e.a.a.h table2 = new com.badlogic.gdx.e.a.a.h();
        table2.a(new com.badlogic.gdx.e.a.b.a() {
            private final com.badlogic.gdx.e.a.b.d shadowDrawable = ColorDrawables.createSolid(shadowColor);
            
            @Override
            public final void a(final com.badlogic.gdx.graphics.g2d.a batch, final float x, final float y, final float width, final float height) {
                this.shadowDrawable.a(batch, x, y, width, height);
                // Draws the region skipping its first 70 pixels horizontally, scaled 1.46x, at the
                // table's bottom-left corner.
                batch.a(OverlayDialog.this.backgroundRegion.l, 0.0f, 0.0f, OverlayDialog.this.regionWidth * 1.46f, OverlayDialog.this.regionHeight * 1.46f, OverlayDialog.this.backgroundRegion.a() + 70, OverlayDialog.this.backgroundRegion.b(), OverlayDialog.this.regionWidth - 70, OverlayDialog.this.regionHeight - 70, false, false);
                // The second copy is 2.56x the region size and flipped both ways, anchored to the
                // top-right corner.
                final float n = 2.5600002f * OverlayDialog.this.regionWidth;
                final float n2 = 2.5600002f * OverlayDialog.this.regionHeight;
                batch.a(OverlayDialog.this.backgroundRegion.l, width - n, height - n2, n, n2, OverlayDialog.this.backgroundRegion.a() + 70, OverlayDialog.this.backgroundRegion.b(), OverlayDialog.this.regionWidth - 70, OverlayDialog.this.regionHeight - 70, true, true);
            }
            
            @Override
            public final float e() {
                return table2.k();
            }
            
            @Override
            public final float f() {
                return table2.l();
            }
        });
        // The assignment happens before layoutContent, so subclasses see contentTable already set.
        this.layoutContent(contentTable, this.contentTable = table2);
        this.a(contentTable);
        this.setMargin(this.margin);
    }
    
    protected abstract void layoutContent(final com.badlogic.gdx.e.a.a.h root, final com.badlogic.gdx.e.a.a.h table);
    
    /**
     * Every button dismisses the dialog first, then runs its task; a null task just closes the
     * dialog.
     */
    public final i createButton(final String text, final Runnable task) {
        // Loads the atlas on the first call only; the region's split values define the nine-patch
        // borders.
        if (this.buttonAtlas == null) {
            this.buttonAtlas = new com.badlogic.gdx.graphics.g2d.i(f.e.b("textures.atlas"));
        }
        final com.badlogic.gdx.graphics.g2d.i.a region = this.buttonAtlas.a("text_button_bg");
        // Nine-patch built from the region's split values.
        final com.badlogic.gdx.e.a.b.f drawable = new com.badlogic.gdx.e.a.b.f(new com.badlogic.gdx.graphics.g2d.e(region, region.j[0], region.j[1], region.j[2], region.j[3]));
        final i button = new i(text, new i.a(drawable, drawable, this.buttonFont));
        button.a(new com.badlogic.gdx.e.a.b.c() {
            @Override
            public final void a() {
                OverlayDialog.this.d();
                if (task != null) {
                    task.run();
                }
            }
        });
        return button;
    }
    
    @Override
    public final void c() {
        super.c();
        if (this.contentTable != null) {
            final float max = Math.max(this.contentTable.j(), 500.0f);
            if (this.contentHeight != max) {
                this.contentHeight = max;
                this.contentTable.c(300.0f, max * 0.5f);
            }
        }
    }
    
    public interface DismissListener
    {
        void onDismiss();
    }
}
