/*
 * Shows a modal dialog with a wrapped, centred title and a button labelled with the message; a
 * second button is added only when secondaryText is set at build time. show clears the secondary
 * fields and builds the layout at once, so a dialog opened through show has one button, which
 * closes the dialog and then runs the primary action.
 */
package com.selvolix.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public final class MessageDialog extends OverlayDialog
{
    public Runnable primaryAction;
    public Runnable secondaryAction;
    public String message;
    public String title;
    public String secondaryText;
    
    public MessageDialog(final BitmapFont titleFont, final BitmapFont buttonFont, final TextureRegion backgroundRegion) {
        super(titleFont, buttonFont, backgroundRegion);
    }
    
    public final void show(final String title, final String message, final Runnable primaryAction) {
        this.title = title;
        this.message = message;
        // Reset on each call so a second button from earlier use does not carry over.
        this.secondaryText = null;
        this.primaryAction = primaryAction;
        this.secondaryAction = null;
        this.buildLayout();
    }
    
    @Override
    protected final void layoutContent(final Table root, final Table table) {
        final String title = this.title;
        final Label label = new Label(title, new Label.LabelStyle(this.titleFont, OverlayDialog.fontColor));
        label.setWrap(true);
        label.setAlignment(Align.center);
        // Spans two columns so the title covers both buttons when the second one exists.
        table.add(label).expand().colspan(2).pad(30.0f).padBottom(20.0f).center().growX().uniformX();
        table.row();
        table.add(this.createButton(this.message, this.primaryAction)).height(70.0f).expandY().growX().uniformY().pad(20.0f).fill();
        // Checked only while the layout is built; setting secondaryText later does not add a
        // button until the next build.
        if (this.secondaryText != null) {
            table.add(this.createButton(this.secondaryText, this.secondaryAction)).expandY().growX().uniformY().pad(20.0f);
        }
        root.add(table).width(600.0f).minHeight(500.0f);
    }
}
