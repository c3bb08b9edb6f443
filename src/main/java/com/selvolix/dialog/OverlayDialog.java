/*
 * Base for modal dialogs, each a Stage with its own screen viewport that dims the screen and shows
 * a decorated panel. A subclass's show stores its data and calls buildLayout, which makes a
 * full-screen dimmed table and a panel with a custom background, passes both to layoutContent to
 * fill, then adds them and applies the margin. Buttons from createButton call clear, which removes
 * every actor, drops the panel reference and fires the dismiss listener once, before the button's
 * task runs. act repositions the panel whenever its preferred height changes.
 */
package com.selvolix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.selvolix.Palette;
import com.selvolix.app.ColorDrawables;

public abstract class OverlayDialog extends Stage {
    
    protected static final Color fontColor;
    static final Color shadowColor;
    /**
     * The background region's size is cached at construction; the background drawable reads it on
     * every draw.
     */
    final int regionWidth;
    final int regionHeight;
    protected final BitmapFont titleFont;
    private final BitmapFont buttonFont;
    /**
     * Kept so that each panel built by buildLayout gets the same padding; zero until setMargin is
     * called.
     */
    private float margin;
    final TextureRegion backgroundRegion;
    private Table contentTable;
    /**
     * The height last used to place the panel; clear resets it to zero, so the first act after a
     * new build always positions the panel.
     */
    private float contentHeight;
    /**
     * Package-visible so subclasses in this package can set it; it is nulled before it is called,
     * so each listener fires at most once.
     */
    DismissListener dismissListener;
    private TextureAtlas buttonAtlas;
    
    static {
        fontColor = Color.WHITE;
        shadowColor = Palette.dialogShadow;
    }
    
    public OverlayDialog(final BitmapFont titleFont, final BitmapFont buttonFont, final TextureRegion backgroundRegion) {
        super(new ScreenViewport());
        this.margin = 0.0f;
        this.backgroundRegion = backgroundRegion;
        this.regionWidth = backgroundRegion.getRegionWidth();
        this.regionHeight = backgroundRegion.getRegionHeight();
        this.titleFont = titleFont;
        this.buttonFont = buttonFont;
    }
    
    public final void setMargin(final float margin) {
        this.margin = margin;
        // Before a build, or after clear, only the value is stored; buildLayout applies it to the
        // next panel.
        if (this.contentTable != null) {
            this.contentTable.pad(this.margin);
        }
    }
    
    @Override
    public final void clear() {
        super.clear();
        this.contentTable = null;
        this.contentHeight = 0.0f;
        if (this.dismissListener != null) {
            final DismissListener dismissListener = this.dismissListener;
            // Nulled before onDismiss runs so a clear triggered from inside the callback does not
            // fire it a second time.
            this.dismissListener = null;
            dismissListener.onDismiss();
        }
    }
    
    protected final void buildLayout() {
        // Swallows every touch so nothing behind the dialog reacts to it.
        this.getRoot().addListener(new ClickListener() {
            @Override
            public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                return true;
            }
        });
        final Table contentTable = new Table();
        contentTable.setSize(ScreenSize.width, ScreenSize.height);
        // A 35% opaque black layer covers the whole screen behind the panel.
        contentTable.setBackground(ColorDrawables.createSolid(new Color(0.0f, 0.0f, 0.0f, 0.35f)));
        final Table panel = new Table();
        panel.setBackground(new BaseDrawable() {
            private final Drawable shadowDrawable = ColorDrawables.createSolid(shadowColor);
            
            @Override
            public final void draw(final Batch batch, final float x, final float y, final float width, final float height) {
                // The shadow colour fills the panel area first; two copies of the background
                // region are drawn over it.
                this.shadowDrawable.draw(batch, x, y, width, height);
                // First copy: the source skips the region's left 70 pixels and drops 70 pixels of
                // height, and is drawn at batch coordinates (0, 0) at 1.46 times the region size;
                // a 200x200 region gives a 292x292 copy.
                batch.draw(OverlayDialog.this.backgroundRegion.getTexture(), 0.0f, 0.0f, OverlayDialog.this.regionWidth * 1.46f, OverlayDialog.this.regionHeight * 1.46f, OverlayDialog.this.backgroundRegion.getRegionX() + 70, OverlayDialog.this.backgroundRegion.getRegionY(), OverlayDialog.this.regionWidth - 70, OverlayDialog.this.regionHeight - 70, false, false);
                final float copyWidth = 2.5600002f * OverlayDialog.this.regionWidth;
                final float copyHeight = 2.5600002f * OverlayDialog.this.regionHeight;
                // Second copy of the same source at 2.56 times the region size, flipped on both
                // axes and offset so its far edges meet width and height; a 200-pixel region gives
                // 512, drawn from width - 512.
                batch.draw(OverlayDialog.this.backgroundRegion.getTexture(), width - copyWidth, height - copyHeight, copyWidth, copyHeight, OverlayDialog.this.backgroundRegion.getRegionX() + 70, OverlayDialog.this.backgroundRegion.getRegionY(), OverlayDialog.this.regionWidth - 70, OverlayDialog.this.regionHeight - 70, true, true);
            }
            
            @Override
            public final float getMinWidth() {
                // The minimum size reports the panel's current size, so the background asks for no
                // space beyond it.
                return panel.getWidth();
            }
            
            @Override
            public final float getMinHeight() {
                return panel.getHeight();
            }
        });
        // The field is set to the panel before layoutContent runs; the panel, not the dimmed root,
        // is what act positions and setMargin pads.
        this.layoutContent(contentTable, this.contentTable = panel);
        this.addActor(contentTable);
        this.setMargin(this.margin);
    }
    
    /**
     * root is the full-screen dimmed table and table is the panel; implementations fill the panel
     * and then add it to root.
     */
    protected abstract void layoutContent(final Table root, final Table table);
    
    public final TextButton createButton(final String text, final Runnable task) {
        // Loads the atlas on the first call only; the region's split values define the nine-patch
        // borders.
        if (this.buttonAtlas == null) {
            this.buttonAtlas = new TextureAtlas(Gdx.files.internal("textures.atlas"));
        }
        // Nine-patch built from the region's split values.
        final NinePatchDrawable drawable = new NinePatchDrawable(this.buttonAtlas.createPatch("text_button_bg"));
        // The same drawable serves as the up and down states, with none for checked, so pressing
        // does not change the look.
        final TextButton button = new TextButton(text, new TextButton.TextButtonStyle(drawable, drawable, null, this.buttonFont));
        button.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                // clear runs before the task, so the dismiss listener has already fired and the
                // stage is empty when the task starts.
                OverlayDialog.this.clear();
                if (task != null) {
                    task.run();
                }
            }
        });
        return button;
    }
    
    @Override
    public final void act() {
        super.act();
        if (this.contentTable != null) {
            // The height is floored at 500 and the panel is placed at x 300, y half that height: a
            // preferred height of 420 gives y 250, one of 640 gives y 320.
            final float max = Math.max(this.contentTable.getPrefHeight(), 500.0f);
            // Only a change in height moves the panel, so a steady panel is not repositioned every
            // frame.
            if (this.contentHeight != max) {
                this.contentHeight = max;
                this.contentTable.setPosition(300.0f, max * 0.5f);
            }
        }
    }
    
    public interface DismissListener
    {
        void onDismiss();
    }
}
