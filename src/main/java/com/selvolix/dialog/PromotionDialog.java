package com.selvolix.dialog;

import com.badlogic.gdx.e.a.a.f;
import com.badlogic.gdx.e.a.a.h;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.utils.w;
import com.selvolix.Palette;
import com.selvolix.app.ColorDrawables;
import com.selvolix.app.PieceTextures;
import com.selvolix.model.Piece.PieceType;
import com.selvolix.model.ReserveEntry;

import java.util.ArrayList;

/**
 * Lets the player pick a promotion piece; only queen, rook, bishop and knight are offered.
 */
public final class PromotionDialog extends OverlayDialog
{
    public PieceTextures pieceSkin;
    public PieceSelectListener listener;
    public boolean isWhite;
    public String title;
    
    /**
     * No button font is passed because this dialog draws piece images instead of text buttons.
     */
    public PromotionDialog(final com.badlogic.gdx.graphics.g2d.b titleFont, final PieceTextures pieceSkin, final j backgroundRegion) {
        super(titleFont, null, backgroundRegion);
        this.pieceSkin = pieceSkin;
    }
    
    /**
     * Fields must be set before buildLayout, since layoutContent reads them.
     */
    public final void show(final String title, final boolean isWhite, final PieceSelectListener listener) {
        this.title = title;
        this.isWhite = isWhite;
        this.listener = listener;
        this.buildLayout();
    }
    
    @Override
    protected final void layoutContent(final h root, final h table) {
        final String title = this.title;
        final com.badlogic.gdx.graphics.g2d.b titleFont = this.titleFont;
        final com.badlogic.gdx.graphics.b titleColor = Palette.titleText;
        final f label = new f(title, new f.a(titleFont, titleColor));
        label.e();
        label.a(1);
        table.c(label).f().h().d(30.0f).f(20.0f);
        final h pieceRow = new h();
        // The starting square colour depends on the side, so white and black rows begin on
        // opposite shades.
        com.badlogic.gdx.graphics.b squareColor = this.isWhite ? Palette.squareColor : Palette.alternateSquareColor;
        final ArrayList<ReserveEntry> entries = new ArrayList<>(4);
        entries.add(new ReserveEntry(PieceType.QUEEN));
        entries.add(new ReserveEntry(PieceType.ROOK));
        entries.add(new ReserveEntry(PieceType.BISHOP));
        entries.add(new ReserveEntry(PieceType.KNIGHT));
        for (final ReserveEntry entry : entries) {
            final PieceType pieceType = entry.type;
            final PieceTextures pieceSkin = this.pieceSkin;
            final boolean isWhite = this.isWhite;
            final j texture;
            // King and pawn branches are never reached from this list; any other type throws.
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
            final com.badlogic.gdx.e.a.a.e image = new com.badlogic.gdx.e.a.a.e(pieceActor);
            image.a(w.stretch);
            image.a(new com.badlogic.gdx.e.a.b.c() {
                @Override
                public final void a() {
                    // The dialog is dismissed before the listener runs, so the listener may open
                    // another dialog.
                    PromotionDialog.this.d();
                    // The listener must be set through show, otherwise this call fails.
                    PromotionDialog.this.listener.onPieceSelected(pieceType);
                }
            });
            final com.badlogic.gdx.e.a.a.c cell = pieceRow.c(image);
            // One fixed size is used for minimum, preferred and maximum in both axes, so every
            // piece square is exactly 79.111115 units.
            final com.badlogic.gdx.e.a.a.j.a size = new com.badlogic.gdx.e.a.a.j.a(79.111115f);
            cell.c = size;
            cell.d = size;
            cell.e = size;
            cell.f_3 = size;
            cell.g = size;
            cell.h = size;
            // Alternate the square colour behind each piece.
            squareColor = squareColor == Palette.alternateSquareColor ? Palette.squareColor : Palette.alternateSquareColor;
        }
        table.n().d(20.0f);
        table.c(pieceRow);
        root.c(table).a(600.0f).c(500.0f);
    }
    
    /**
     * Paints a solid square, then the piece texture centred horizontally at its own aspect ratio.
     */
    private final class PieceActor extends com.badlogic.gdx.e.a.b.h
    {
        private final com.badlogic.gdx.e.a.b.d overlay;
        
        public PieceActor(final j texture, final com.badlogic.gdx.graphics.b color) {
            super(texture);
            this.overlay = ColorDrawables.createSolid(color);
        }
        
        @Override
        public final void a(final com.badlogic.gdx.graphics.g2d.a batch, final float n, final float n2, final float n3, final float n4) {
            this.overlay.a(batch, n, n2, n3, n4);
            // Width is scaled from the height-filling size, e.g. a 64x128 texture in an 80-wide
            // cell draws 40 wide with 20 offset on each side.
            final float n5 = n3 * ((float)g_3.q / g_3.r);
            super.a(batch, n + (n3 - n5) / 2.0f, n2, n5, n4);
        }
    }
    
    public interface PieceSelectListener
    {
        void onPieceSelected(final PieceType pieceType);
    }
}
