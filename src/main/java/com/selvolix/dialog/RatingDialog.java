/*
 * Shows a modal dialog with a two-icon picture, a title, a subtitle, yes and no buttons, and a
 * labelled checkbox whose state is reported with the answer. show stores the texts and the
 * starting checkbox state, wraps the listener in two runnables and builds the layout. Each
 * runnable reads the checkbox when its button is clicked; a click listener on the checkbox also
 * keeps the checked field current. The picture drawable works like the one in ImageMessageDialog,
 * with the flag choosing which icon is turned.
 */
package com.selvolix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public final class RatingDialog extends OverlayDialog
{
    /**
     * Holds the last checkbox built; clear does not null it, so the runnables can still read it
     * after the button's clear has emptied the stage.
     */
    public CheckBox checkbox;
    public String title;
    public String subtitle;
    /**
     * The starting state passed to show, then updated by checkbox clicks and by either button.
     */
    public boolean checked;
    public Runnable onYes;
    public Runnable onNo;
    public String checkboxLabel;
    public String noLabel;
    public String yesLabel;
    private final BitmapFont labelFont;
    private final TextureRegion primaryIcon;
    private final TextureRegion secondaryIcon;
    private final TextureRegion checkedBox;
    private final TextureRegion uncheckedBox;
    /**
     * Read only when layoutContent creates the picture drawable.
     */
    private boolean flipped = false;
    
    public RatingDialog(final BitmapFont titleFont, final BitmapFont labelFont, final BitmapFont buttonFont, final TextureRegion primaryIcon, final TextureRegion secondaryIcon, final TextureRegion checkedBox, final TextureRegion uncheckedBox, final TextureRegion backgroundRegion) {
        super(titleFont, buttonFont, backgroundRegion);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.labelFont = labelFont;
        this.checkedBox = checkedBox;
        this.uncheckedBox = uncheckedBox;
    }
    
    public final void show(final boolean flipped, final String title, final String subtitle, final String checkboxLabel, final String noLabel, final String yesLabel, final RatingListener ratingListener, final boolean checked) {
        this.flipped = flipped;
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
        this.checkboxLabel = checkboxLabel;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
        // Copies the checkbox's current state into checked and passes it on; the listener is
        // captured here and must be non-null when a button is clicked.
        this.onYes = new Runnable() {
            @Override
            public final void run() {
                if (RatingDialog.this.checkbox != null) {
                    RatingDialog.this.checked = RatingDialog.this.checkbox.isChecked();
                }
                ratingListener.onYes(RatingDialog.this.checked);
            }
        };
        // Same steps as onYes, but reports through onNo.
        this.onNo = new Runnable() {
            @Override
            public final void run() {
                if (RatingDialog.this.checkbox != null) {
                    RatingDialog.this.checked = RatingDialog.this.checkbox.isChecked();
                }
                ratingListener.onNo(RatingDialog.this.checked);
            }
        };
        this.buildLayout();
    }
    
    @Override
    protected final void layoutContent(final Table root, final Table table) {
        final String title = this.title;
        final Image image = new Image();
        image.setScaling(Scaling.fit);
        // The icons are passed in swapped order: with flipped false, secondaryIcon is drawn turned
        // and primaryIcon upright; flipped true reverses this.
        image.setDrawable(new CheckboxActor(this.secondaryIcon, this.primaryIcon, this.flipped));
        final Table titleTable = new Table();
        titleTable.add(image).height(180.0f).expand();
        titleTable.row();
        final Label titleLabel = new Label(title, new Label.LabelStyle(this.titleFont, OverlayDialog.fontColor));
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        titleTable.add(titleLabel);
        // Spans both button columns so the picture and title sit centred over the yes and no
        // buttons.
        table.add(titleTable).expand().colspan(2);
        table.row();
        final String subtitle = this.subtitle;
        final Label subtitleLabel = new Label(subtitle, new Label.LabelStyle(this.labelFont, OverlayDialog.fontColor));
        subtitleLabel.setWrap(true);
        subtitleLabel.setAlignment(Align.center);
        table.add(subtitleLabel).colspan(2);
        table.row();
        // Yes goes in the first column and carries the 70-pixel height; uniformY gives the no
        // button the same height.
        table.add(this.createButton(this.yesLabel, this.onYes)).height(70.0f).expandY().growX().uniformY().pad(20.0f).fill();
        table.add(this.createButton(this.noLabel, this.onNo)).expandY().growX().uniformY().pad(20.0f);
        table.row();
        final String checkboxLabel = this.checkboxLabel;
        final TextureRegionDrawable checkedDrawable = new TextureRegionDrawable(this.checkedBox);
        final TextureRegionDrawable uncheckedDrawable = new TextureRegionDrawable(this.uncheckedBox);
        // The style takes the unchecked drawable as the off image and the checked drawable as the
        // on image, with white text.
        final CheckBox checkbox = new CheckBox(checkboxLabel, new CheckBox.CheckBoxStyle(uncheckedDrawable, checkedDrawable, this.labelFont, Color.WHITE));
        Gdx.app.log("RATING", "buildCheckboxView " + this.checked);
        // Starts from the value given to show or the last state recorded by a click.
        checkbox.setChecked(this.checked);
        checkbox.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                // Keeps checked current, so a rebuild of the layout starts from what the user last
                // chose.
                RatingDialog.this.checked = checkbox.isChecked();
            }
        });
        // Aligns the box image to the left of its cell, ahead of the label.
        checkbox.getImageCell().left();
        this.checkbox = checkbox;
        table.add(checkbox).left();
        // The panel asks for at least 470 high, but act still positions it using a height of at
        // least 500.
        root.add(table).width(600.0f).minHeight(470.0f);
    }
    
    public interface RatingListener
    {
        void onYes(final boolean checked);
        
        void onNo(final boolean checked);
    }
    
    private final class CheckboxActor extends BaseDrawable implements TransformDrawable
    {
        private final TextureRegion primaryImage;
        private final TextureRegion secondaryImage;
        
        private CheckboxActor(final TextureRegion primaryImage, final TextureRegion secondaryImage, final boolean flipped) {
            this.primaryImage = (flipped ? secondaryImage : primaryImage);
            this.secondaryImage = (flipped ? primaryImage : secondaryImage);
            // The minimum size comes from the constructor's secondaryImage argument, which at the
            // call site is primaryIcon whichever way flipped goes; an 80x120 icon gives a 200x120
            // minimum.
            this.setMinWidth(secondaryImage.getRegionWidth() * 2.5f);
            this.setMinHeight(secondaryImage.getRegionHeight());
        }
        
        @Override
        public final void draw(final Batch batch, final float x, final float y, final float width, final float height) {
            // Moves the anchor by (2, 3) and scales by the available size over the minimum; a
            // 400x180 area over a 200x120 minimum gives a scale of 2 by 1.5.
            this.draw(batch, 2.0f + x, 3.0f + y, x - width / 2.0f, y - height / 2.0f, width, height, width / this.getMinWidth(), height / this.getMinHeight(), 0.0f);
        }
        
        @Override
        public final void draw(final Batch batch, final float x, final float y, final float originX, final float originY, final float width, final float height, final float scaleX, final float scaleY, final float rotation) {
            // The primary icon is placed right of the anchor by 1.1 times its scaled width and
            // below it by 0.275 times its scaled height, turned 102 degrees clockwise about its
            // centre.
            batch.draw(this.primaryImage, x + this.primaryImage.getRegionWidth() * scaleX * 1.1f, y - this.primaryImage.getRegionHeight() * scaleY * 0.275f, 0.5f * this.primaryImage.getRegionWidth(), 0.5f * this.primaryImage.getRegionHeight(), this.primaryImage.getRegionWidth(), this.primaryImage.getRegionHeight(), scaleX, scaleY, -102.0f);
            // The secondary icon is drawn at the anchor unrotated, scaled about its centre.
            batch.draw(this.secondaryImage, x, y, this.secondaryImage.getRegionWidth() * 0.5f, this.secondaryImage.getRegionHeight() * 0.5f, this.secondaryImage.getRegionWidth(), this.secondaryImage.getRegionHeight(), scaleX, scaleY, 0.0f);
        }
    }
}
