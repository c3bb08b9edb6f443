/*
 * Counter for one piece type in a reserve; equals looks only at the type, so entries with
 * different counts compare equal.
 */
package com.selvolix.model;

public final class ReserveEntry {
	public int count = 0;
	public final Piece.PieceType type;

	public ReserveEntry(Piece.PieceType type) {
		this.type = type;
	}

	public void increment() {
		count++;
	}
	
	@Override
	public boolean equals(Object object) {
		return object != null && (object instanceof ReserveEntry) && ((ReserveEntry) object).type == type; 
	}
}
