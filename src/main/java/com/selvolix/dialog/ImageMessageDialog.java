/*
 * Shows a modal dialog with a two-region picture above a wrapped, centred title and one full-width
 * button labelled with the message text. show stores the flag and the texts, then builds the
 * layout through the inherited buildLayout, which calls layoutContent. It then stores the dismiss
 * listener, which the base class calls when the dialog clears. The inner drawable draws one region
 * upright and the other rotated beside it, and the flag decides which region takes each role.
 */
package com.selvolix.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public final class ImageMessageDialog extends OverlayDialog
{
    private final TextureRegion primaryImage;
    private final TextureRegion secondaryImage;
    /**
     * Read only when layoutContent creates the picture drawable, so changing it after show has no
     * effect until the layout is built again.
     */
    private boolean flipped = false;
    public String message;
    public Runnable action;
    public String title;
    
    public ImageMessageDialog(final BitmapFont titleFont, final BitmapFont buttonFont, final TextureRegion primaryImage, final TextureRegion secondaryImage, final TextureRegion backgroundRegion) {
        super(titleFont, buttonFont, backgroundRegion);
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }
    
    public final void show(final boolean flipped, final String title, final String message, final DismissListener dismissListener) {
        this.flipped = flipped;
        this.title = title;
        this.message = message;
        // With no action, the button only closes the dialog; closing runs clear, which fires the
        // dismiss listener.
        this.action = null;
        this.buildLayout();
        // Set after the layout is built; buildLayout never calls clear, so the listener can only
        // fire on a later close.
        super.dismissListener = dismissListener;
    }
    
    @Override
    protected final void layoutContent(final Table root, final Table table) {
        final String title = this.title;
        final Image image = new Image();
        image.setScaling(Scaling.fit);
        // The regions are passed in swapped order: when flipped is false, secondaryImage becomes
        // the drawable's rotated region and primaryImage its upright one.
        image.setDrawable(new ToggleImageActor(this.secondaryImage, this.primaryImage, this.flipped));
        final Table titleTable = new Table();
        titleTable.add(image).height(180.0f).expand();
        titleTable.row();
        final Label label = new Label(title, new Label.LabelStyle(this.titleFont, OverlayDialog.fontColor));
        label.setWrap(true);
        label.setAlignment(Align.center);
        titleTable.add(label).padTop(40.0f).padBottom(30.0f).expandY().growX();
        table.add(titleTable).expand().colspan(2).pad(30.0f).padBottom(20.0f).center().growX().uniformX();
        table.row();
        // The message is used as the button's label, not as body text; colspan 2 keeps the button
        // under the whole title cell.
        table.add(this.createButton(this.message, this.action)).height(70.0f).expandY().growX().uniformY().pad(20.0f).fill().colspan(2);
        // The panel is fixed at 600 wide and at least 500 high; OverlayDialog.act also floors the
        // height at 500 when it positions the panel.
        root.add(table).width(600.0f).minHeight(500.0f);
    }
    
    private final class ToggleImageActor extends BaseDrawable implements TransformDrawable
    {
        private final TextureRegion primaryImage;
        private final TextureRegion secondaryImage;
        
        /**
         * The minimum size comes from the constructor's secondaryImage argument, not the swapped
         * field, so it does not change with flipped; an 80x120 region gives a 200x120 minimum.
         */
        private ToggleImageActor(final TextureRegion primaryImage, final TextureRegion secondaryImage, final boolean flipped) {
            this.primaryImage = (flipped ? secondaryImage : primaryImage);
            this.secondaryImage = (flipped ? primaryImage : secondaryImage);
            this.setMinWidth(secondaryImage.getRegionWidth() * 2.5f);
            this.setMinHeight(secondaryImage.getRegionHeight());
        }
        
        @Override
        public final void draw(final Batch batch, final float x, final float y, final float width, final float height) {
            // Moves the anchor by (2, 3) and scales by the available size over the minimum size; a
            // 400x180 area over a 200x120 minimum gives a scale of 2 by 1.5.
            this.draw(batch, 2.0f + x, 3.0f + y, x - width / 2.0f, y - height / 2.0f, width, height, width / this.getMinWidth(), height / this.getMinHeight(), 0.0f);
        }
        
        @Override
        public final void draw(final Batch batch, final float x, final float y, final float originX, final float originY, final float width, final float height, final float scaleX, final float scaleY, final float rotation) {
            // The primary region is placed right of the anchor by 1.1 times its scaled width and
            // below it by 0.275 times its scaled height, then turned 102 degrees clockwise about
            // its own centre.
            batch.draw(this.primaryImage, x + this.primaryImage.getRegionWidth() * scaleX * 1.1f, y - this.primaryImage.getRegionHeight() * scaleY * 0.275f, 0.5f * this.primaryImage.getRegionWidth(), 0.5f * this.primaryImage.getRegionHeight(), this.primaryImage.getRegionWidth(), this.primaryImage.getRegionHeight(), scaleX, scaleY, -102.0f);
            // The secondary region sits at the anchor unrotated and is scaled about its centre.
            batch.draw(this.secondaryImage, x, y, this.secondaryImage.getRegionWidth() * 0.5f, this.secondaryImage.getRegionHeight() * 0.5f, this.secondaryImage.getRegionWidth(), this.secondaryImage.getRegionHeight(), scaleX, scaleY, 0.0f);
        }
    }
}
