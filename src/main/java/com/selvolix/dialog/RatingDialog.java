package com.selvolix.dialog;

import com.badlogic.gdx.e.a.a.f;
import com.badlogic.gdx.e.a.a.h;
import com.badlogic.gdx.e.a.b.i;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.utils.w;

/**
 * Yes/no prompt with a checkbox whose state goes to the chosen callback.
 */
public final class RatingDialog extends OverlayDialog
{
    public com.badlogic.gdx.e.a.a.d checkbox;
    public String title;
    public String subtitle;
    public boolean checked;
    public Runnable onYes;
    public Runnable onNo;
    public String checkboxLabel;
    public String noLabel;
    public String yesLabel;
    private final com.badlogic.gdx.graphics.g2d.b labelFont;
    private final j primaryIcon;
    private final j secondaryIcon;
    private final j checkedBox;
    private final j uncheckedBox;
    private boolean flipped = false;
    
    public RatingDialog(final com.badlogic.gdx.graphics.g2d.b titleFont, final com.badlogic.gdx.graphics.g2d.b labelFont, final com.badlogic.gdx.graphics.g2d.b buttonFont, final j primaryIcon, final j secondaryIcon, final j checkedBox, final j uncheckedBox, final j backgroundRegion) {
        super(titleFont, buttonFont, backgroundRegion);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.labelFont = labelFont;
        this.checkedBox = checkedBox;
        this.uncheckedBox = uncheckedBox;
    }
    
    /**
     * The listener must be non-null; both wrapped actions call it without checking.
     */
    public final void show(final boolean flipped, final String title, final String subtitle, final String checkboxLabel, final String noLabel, final String yesLabel, final RatingListener ratingListener, final boolean checked) {
        this.flipped = flipped;
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
        this.checkboxLabel = checkboxLabel;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
        this.onYes = new Runnable() {
            @Override
            public final void run() {
                // Reads the live checkbox first so the value passed reflects what the user last
                // toggled.
                if (RatingDialog.this.checkbox != null) {
                    RatingDialog.this.checked = RatingDialog.this.checkbox.r;
                }
                ratingListener.onYes(RatingDialog.this.checked);
            }
        };
        this.onNo = new Runnable() {
            @Override
            public final void run() {
                if (RatingDialog.this.checkbox != null) {
                    RatingDialog.this.checked = RatingDialog.this.checkbox.r;
                }
                ratingListener.onNo(RatingDialog.this.checked);
            }
        };
        this.buildLayout();
    }
    
    @Override
    protected final void layoutContent(final h root, final h table) {
        final String title = this.title;
        final com.badlogic.gdx.e.a.a.e image = new com.badlogic.gdx.e.a.a.e();
        image.a(w.fit);
        image.a(new CheckboxActor(this.secondaryIcon, this.primaryIcon, this.flipped, (byte)0));
        final h table2 = new h();
        table2.c(image).b(180.0f).f();
        table2.n();
        final f titleLabel = new f(title, new f.a(this.titleFont, OverlayDialog.fontColor));
        titleLabel.e();
        titleLabel.a(1);
        table2.c(titleLabel);
        table.c(table2).f().a(2);
        table.n();
        final String subtitle = this.subtitle;
        final f subtitleLabel = new f(subtitle, new f.a(this.labelFont, OverlayDialog.fontColor));
        subtitleLabel.e();
        subtitleLabel.a(1);
        table.c(subtitleLabel).a(2);
        table.n();
        table.c(this.createButton(this.yesLabel, this.onYes)).b(70.0f).h().e().j().d(20.0f).b();
        table.c(this.createButton(this.noLabel, this.onNo)).h().e().j().d(20.0f);
        table.n();
        final String checkboxLabel = this.checkboxLabel;
        final com.badlogic.gdx.e.a.b.h checkedDrawable = new com.badlogic.gdx.e.a.b.h(this.checkedBox);
        final com.badlogic.gdx.e.a.b.h uncheckedDrawable = new com.badlogic.gdx.e.a.b.h(this.uncheckedBox);
        final com.badlogic.gdx.e.a.a.d checkbox = new com.badlogic.gdx.e.a.a.d(checkboxLabel, new com.badlogic.gdx.e.a.a.d.a(uncheckedDrawable, checkedDrawable, this.labelFont, com.badlogic.gdx.graphics.b.c));
        com.badlogic.gdx.f.a.c("RATING", "buildCheckboxView " + this.checked);
        // The box starts from the stored value, so the state carries over when the dialog is
        // rebuilt.
        checkbox.b(this.checked);
        checkbox.a(new com.badlogic.gdx.e.a.b.c() {
            @Override
            public final void a() {
                RatingDialog.this.checked = checkbox.r;
            }
        });
        checkbox.p().d();
        // Kept so the yes and no actions can read the current state at click time.
        this.checkbox = checkbox;
        table.c(checkbox).d();
        // A little shorter than the other dialogs (470 instead of 500).
        root.c(table).a(600.0f).c(470.0f);
    }
    
    public interface RatingListener
    {
        void onYes(final boolean checked);
        
        void onNo(final boolean checked);
    }
    
    private final class CheckboxActor extends com.badlogic.gdx.e.a.b.a implements i
    {
        private final j checkedImage;
        private final j uncheckedImage;
        
        CheckboxActor(final j first, final j second, final boolean flipped, final byte unused) {
            this(first, second, flipped);
        }
        
        /**
         * flipped swaps which icon is tilted and drawn behind; the preferred size comes from the
         * second argument.
         */
        private CheckboxActor(final j checkedImage, final j uncheckedImage, final boolean flipped) {
            this.checkedImage = (flipped ? uncheckedImage : checkedImage);
            this.uncheckedImage = (flipped ? checkedImage : uncheckedImage);
            this.e = uncheckedImage.q * 2.5f;
            this.f = uncheckedImage.r;
        }
        
        @Override
        public final void a(final com.badlogic.gdx.graphics.g2d.a batch, final float n, final float n2, final float n3, final float n4) {
            this.a(batch, 2.0f + n, 3.0f + n2, n - n3 / 2.0f, n2 - n4 / 2.0f, n3, n4, n3 / this.e(), n4 / this.f(), 0.0f);
        }
        
        @Override
        public final void a(final com.badlogic.gdx.graphics.g2d.a batch, final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final float n8, final float n9) {
            // Same two-image drawing as the image message dialog: one icon rotated -102 degrees
            // and offset, the other unrotated at the origin.
            batch.a(this.checkedImage, n + this.checkedImage.q * n7 * 1.1f, n2 - this.checkedImage.r * n8 * 0.275f, 0.5f * this.checkedImage.q, 0.5f * this.checkedImage.r, this.checkedImage.q, this.checkedImage.r, n7, n8, -102.0f);
            batch.a(this.uncheckedImage, n, n2, this.uncheckedImage.q * 0.5f, this.uncheckedImage.r * 0.5f, this.uncheckedImage.q, this.uncheckedImage.r, n7, n8, 0.0f);
        }
    }
}
