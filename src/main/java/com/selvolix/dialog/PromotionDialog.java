/*
 * Shows a modal dialog with a title above a row of four clickable pieces, queen, rook, bishop and
 * knight, drawn in the chosen side's colour. show stores the title, side and listener and builds
 * the layout. Each piece sits on its own coloured square, and the square colours alternate along
 * the row. A click closes the dialog through clear and then reports the chosen type to the
 * listener. No text buttons are built, so no button font is passed to the base class.
 */
package com.selvolix.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.selvolix.Palette;
import com.selvolix.animation.Animation;
import com.selvolix.app.ColorDrawables;
import com.selvolix.app.PieceTextures;
import com.selvolix.model.Piece.PieceType;
import com.selvolix.model.ReserveEntry;

import java.util.ArrayList;

public final class PromotionDialog extends OverlayDialog
{
    /**
     * Public and read at build time, so a replaced skin takes effect at the next show.
     */
    public PieceTextures pieceSkin;
    /**
     * Called without a null check when a piece is clicked, so it must be set by then.
     */
    public PieceSelectListener listener;
    public boolean isWhite;
    public String title;
    
    public PromotionDialog(final BitmapFont titleFont, final PieceTextures pieceSkin, final TextureRegion backgroundRegion) {
        super(titleFont, null, backgroundRegion);
        this.pieceSkin = pieceSkin;
    }
    
    public final void show(final String title, final boolean isWhite, final PieceSelectListener listener) {
        this.title = title;
        this.isWhite = isWhite;
        this.listener = listener;
        this.buildLayout();
    }
    
    @Override
    protected final void layoutContent(final Table root, final Table table) {
        final String title = this.title;
        final BitmapFont titleFont = this.titleFont;
        // The title uses Palette.titleText instead of the white fontColor the other dialogs use.
        final Color titleColor = Palette.titleText;
        final Label label = new Label(title, new Label.LabelStyle(titleFont, titleColor));
        label.setWrap(true);
        label.setAlignment(Align.center);
        table.add(label).expand().expandY().pad(30.0f).padBottom(20.0f);
        final Table pieceRow = new Table();
        // The starting square colour depends on the side; for white the row runs squareColor,
        // alternate, squareColor, alternate, and for black it starts with the alternate colour.
        Color squareColor = this.isWhite ? Palette.squareColor : Palette.alternateSquareColor;
        final ArrayList<ReserveEntry> entries = new ArrayList<>(4);
        entries.add(new ReserveEntry(PieceType.QUEEN));
        entries.add(new ReserveEntry(PieceType.ROOK));
        entries.add(new ReserveEntry(PieceType.BISHOP));
        entries.add(new ReserveEntry(PieceType.KNIGHT));
        // Only these four types are listed, so the KING and PAWN branches do not run here; any
        // type outside the switch throws.
        for (final ReserveEntry entry : entries) {
            final PieceType pieceType = entry.type;
            final PieceTextures pieceSkin = this.pieceSkin;
            final boolean isWhite = this.isWhite;
            final TextureRegion texture;
            switch (pieceType) {
                case KING:
                    texture = isWhite ? pieceSkin.kingWhite : pieceSkin.kingBlack;
                    break;
                case QUEEN:
                    texture = isWhite ? pieceSkin.queenWhite : pieceSkin.queenBlack;
                    break;
                case BISHOP:
                    texture = isWhite ? pieceSkin.bishopWhite : pieceSkin.bishopBlack;
                    break;
                case KNIGHT:
                    texture = isWhite ? pieceSkin.knightWhite : pieceSkin.knightBlack;
                    break;
                case ROOK:
                    texture = isWhite ? pieceSkin.rookWhite : pieceSkin.rookBlack;
                    break;
                case PAWN:
                    texture = isWhite ? pieceSkin.pawnWhite : pieceSkin.pawnBlack;
                    break;
                default:
                    throw new IllegalArgumentException("Not implemented for this type");
            }
            final PieceActor pieceActor = new PieceActor(texture, squareColor);
            final Image image = new Image(pieceActor);
            image.setScaling(Scaling.stretch);
            image.addListener(new ClickListener() {
                @Override
                public final void clicked(final InputEvent event, final float x, final float y) {
                    PromotionDialog.this.clear();
                    // clear runs first, so the dialog is emptied and any dismiss listener fires
                    // before the listener hears the choice.
                    PromotionDialog.this.listener.onPieceSelected(pieceType);
                }
            });
            final Cell<Image> cell = pieceRow.add(image);
            // One fixed value for minimum, preferred and maximum size on both axes pins each cell
            // to one board square, so the table cannot stretch or shrink a piece.
            final Value.Fixed size = new Value.Fixed(Animation.SQUARE_SIZE);
            cell.minWidth(size);
            cell.minHeight(size);
            cell.prefWidth(size);
            cell.prefHeight(size);
            cell.maxWidth(size);
            cell.maxHeight(size);
            // Alternate the square colour behind each piece.
            squareColor = squareColor == Palette.alternateSquareColor ? Palette.squareColor : Palette.alternateSquareColor;
        }
        // The padding set on the new row applies to the piece row cell added next.
        table.row().pad(20.0f);
        table.add(pieceRow);
        root.add(table).width(600.0f).minHeight(500.0f);
    }
    
    /**
     * Fills the whole cell with the square colour, then draws the piece at full cell height, its
     * width kept to the region's aspect ratio and centred horizontally.
     */
    private final class PieceActor extends TextureRegionDrawable
    {
        private final Drawable overlay;
        
        public PieceActor(final TextureRegion texture, final Color color) {
            super(texture);
            this.overlay = ColorDrawables.createSolid(color);
        }
        
        @Override
        public final void draw(final Batch batch, final float x, final float y, final float width, final float height) {
            this.overlay.draw(batch, x, y, width, height);
            // A 60x80 region in a 100x100 cell gives a piece width of 75, drawn from x + 12.5.
            final float pieceWidth = width * ((float)getRegion().getRegionWidth() / getRegion().getRegionHeight());
            super.draw(batch, x + (width - pieceWidth) / 2.0f, y, pieceWidth, height);
        }
    }
    
    public interface PieceSelectListener
    {
        void onPieceSelected(final PieceType pieceType);
    }
}
