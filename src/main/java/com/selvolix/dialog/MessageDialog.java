package com.selvolix.dialog;

import com.badlogic.gdx.e.a.a.f;
import com.badlogic.gdx.e.a.a.h;
import com.badlogic.gdx.graphics.g2d.j;

/**
 * Single-button dialog; the button text is the message itself.
 */
public final class MessageDialog extends OverlayDialog
{
    public Runnable primaryAction;
    public Runnable secondaryAction;
    public String message;
    public String title;
    public String secondaryText;
    
    public MessageDialog(final com.badlogic.gdx.graphics.g2d.b titleFont, final com.badlogic.gdx.graphics.g2d.b buttonFont, final j backgroundRegion) {
        super(titleFont, buttonFont, backgroundRegion);
    }
    
    public final void show(final String title, final String message, final Runnable primaryAction) {
        this.title = title;
        this.message = message;
        // The secondary button is always cleared here, so it appears only if the fields are set
        // directly before a rebuild.
        this.secondaryText = null;
        this.primaryAction = primaryAction;
        this.secondaryAction = null;
        this.buildLayout();
    }
    
    @Override
    protected final void layoutContent(final h root, final h table) {
        final String title = this.title;
        final f label = new f(title, new f.a(this.titleFont, OverlayDialog.fontColor));
        label.e();
        label.a(1);
        table.c(label).f().a(2).d(30.0f).f(20.0f).c().e().i();
        table.n();
        table.c(this.createButton(this.message, this.primaryAction)).b(70.0f).h().e().j().d(20.0f).b();
        // A second button is added only when secondaryText is non-null.
        if (this.secondaryText != null) {
            table.c(this.createButton(this.secondaryText, this.secondaryAction)).h().e().j().d(20.0f);
        }
        root.c(table).a(600.0f).c(500.0f);
    }
}
