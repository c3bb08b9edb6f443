/*
 * Turns touches on a chess board view into piece selections, drags, moves and reserve drops, and
 * writes them straight into a shared GameState. touchDown maps screen points through the camera to
 * board squares, then either selects a piece of the side to move or starts a drag from a reserve
 * strip, and fills targets with the allowed squares. touchUp then performs the move or drop,
 * records a Move and calls switchTurn. Move generation indexes board.board as [column][row] and
 * tests for check by playing each candidate on the board between a saved snapshot and its restore.
 * After each move, updateGameState recomputes the check, checkmate and flag fields and the
 * checkSquares list.
 */
package com.selvolix.rules;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selvolix.ChessGame;
import com.selvolix.animation.Animation;
import com.selvolix.app.BoardLayout;
import com.selvolix.model.GameState;
import com.selvolix.model.MoveCounter;
import com.selvolix.model.Move;
import com.selvolix.model.Piece;
import com.selvolix.model.Piece.PieceType;
import com.selvolix.model.PieceSquares;
import com.selvolix.model.ReserveEntry;
import com.selvolix.model.Square;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Keeps selection and drag state between touchDown, touchDragged and touchUp. The touch handlers
 * use board and camera without null checks, so both must be set before inputEnabled is turned on,
 * and game must be set before the first move or drop is recorded.
 */
public final class ChessInputHandler extends InputAdapter {
	public ChessGame game;
	/**
	 * Shared state that moves and drops write into directly. Move simulation may replace its board
	 * array with a snapshot copy (see restoreBoardState).
	 */
	public GameState board;
    public Camera camera;
    public BoardListener listener;
    /**
     * The reserve piece being dragged for a drop. While it is non-null, touchDown absorbs a press
     * on an empty square and touchUp handles a release on an empty square as a drop. Selecting a
     * board piece sets it back to null.
     */
    public Piece dragPiece;

    /**
     * Set by touchDown when a press starts a selection or a reserve drag; touchDragged does
     * nothing while it is false.
     */
    private boolean dragging;
    /**
     * Passed to onMoveMade as byUser. touchUp clears it only after makeMove has already run
     * switchTurn, so a move made by touch reports the value set on press.
     */
    private boolean moveMade;
    /**
     * Time of the last board press; touchDragged ignores events until more than 100 ms have passed
     * since it.
     */
    private long pressTime;
    private Piece selectedPiece;
    /**
     * snapshotPieces, snapshotOtherPieces and savedBoard form one snapshot slot. Each
     * saveBoardStateSnapshot must be followed by exactly one restoreBoardState before the next
     * save, because a second save overwrites the first and restore empties the slot.
     */
    private final LinkedList<Piece> snapshotPieces = new LinkedList<>();
	private final LinkedList<Piece> snapshotOtherPieces = new LinkedList<>();
    private Piece[][] savedBoard;

    /**
     * Used only for its two rectangles: origin serves as the reserve strip below the board and
     * target as the strip beside it.
     */
    private final BoardLayout viewport;
	/**
	 * Squares the current selection or drop may go to. For a board piece, a copy of its own square
	 * comes first, followed by its legal destinations; makeMove only acts on a square found here.
	 */
	public final LinkedList<Square> targets = new LinkedList<>();
	/**
	 * Squares to highlight for a side in check: each checker's square, the squares on a sliding
	 * checker's path, and the king's square. Empty when that side is not in check.
	 */
	public final LinkedList<Square> checkSquares = new LinkedList<>();

    /**
     * When true, toBoardSpace rotates touch points 180 degrees so that square coordinates still
     * match the rotated board.
     */
    public boolean flipped = false;
    /**
     * touchDown and touchUp return false at once while this is false. makeMove clears it while a
     * promotion choice is pending.
     */
    public boolean inputEnabled = false;

    /**
     * onDragTo receives inBounds false for board-piece drags and true for reserve drags inside the
     * allowed area.
     */
    public interface BoardListener {
        void onDragTo(Vector2 target, boolean inBounds);
        void onMoveMade(Move move, boolean byUser);
        void onPromotion(Piece piece);
        void onPieceHighlight(Piece piece, boolean on);
        void onDeselect();
        void onCastle();
        void onEnPassant();
        void onCheck();
    }

    public ChessInputHandler(BoardLayout viewport) {
        this.viewport = viewport;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!inputEnabled) return false;
        dragging = false;
        moveMade = false;

        Vector3 world = toWorldCoords(screenX, screenY);
        // toSquare applies the flip before dividing by the square size, so hit is null for any
        // press outside the board.
        Square hit = toSquare(world);

        if (hit != null) {
            final int tx = hit.column;
            final int ty = hit.row;

            /* drop mode */
            if (dragPiece != null && board.board[tx][ty] == null)
                return true;

            /* piece selection path */
            if (selectedPiece == null) {
                // selectPiece leaves selectedPiece null for an empty square or an opponent's
                // piece; dragging and moveMade are set either way.
                selectPiece(tx, ty);
                moveMade = true;
                dragging = true;
            } else {
                // With a piece already selected, pressing another piece of the same colour
                // switches the selection. Pressing an empty or enemy square keeps the selection,
                // so touchUp can try a move there.
                Piece p = getPieceAt(tx, ty);
                if (p != null && p.black == selectedPiece.black) {
                    selectPiece(tx, ty);
                    moveMade = true;
                    dragging = true;
                }
            }

            // Board selections report highlight false here; the reserve path below reports true
            // for a drop piece.
            if (selectedPiece != null && listener != null)
                listener.onPieceHighlight(selectedPiece, false);

            // Starts the 100 ms wait that touchDragged applies before showing a drag.
            pressTime = System.currentTimeMillis();
            return true;
        }

        /* NON-SQUARE hit – test reserve strips */
        clearSelection();

        // A press off the board first drops any board selection. clearSelection also empties
        // targets, so the drop squares added below start from an empty list.
        float wx = world.x, wy = world.y;
        Rectangle below  = viewport.origin;
        Rectangle beside = viewport.target;
        Vector2 belowCorner  = new Vector2(below.x, below.y);
        Vector2 besideCorner = new Vector2(beside.x, beside.y);

        // offset is the distance from the chosen strip's corner along that strip, and it picks the
        // reserve slot.
        float offset;
        boolean localTurn;
        Rectangle edge = beside;
        // Above the board axis the strip beside the board is used and the offset is measured from
        // its corner's y. Otherwise the strip below the board is used, with an x offset.
        if (wy > 0) {
            localTurn = board.blackToMove;
            offset = wy - besideCorner.y;
        } else {
            // In this branch localTurn is the negation of blackToMove, so !localTurn names the
            // side to move and its reserve is the one read.
            localTurn = !board.blackToMove;
            offset = wx - belowCorner.x;
            edge = below;
        }

        // The slot index is the offset truncated to whole squares. An offset of 1.5 squares from
        // the corner picks slot 1, the second reserve entry.
        Piece dropPiece = null;
        // reserve slots are one square (79.111115 world units) wide
        if (edge.contains(wx, wy) && board.blackToMove != localTurn) {
            ReserveEntry entry = board.getReserve(!localTurn)
                .pieces.get((int) (offset / Animation.SQUARE_SIZE));
            dropPiece = new Piece(entry.type, !localTurn);
        }

        if (dropPiece != null) {
            // Dragging and the highlight start only when the reserve still holds at least one
            // piece of that type; dragPiece is set in any case.
            if (board.getReserve(dropPiece.black).countOf(dropPiece.type) > 0) {
                dragging = true;
                moveMade = true;

                if (listener != null)
                    listener.onPieceHighlight(dropPiece, true);
            }

            PieceType dropType = dropPiece.type;
            dragPiece = new Piece(dropType, dropPiece.black);

            // Drop squares are computed for the side to move, and getDropSquares already leaves
            // out squares that would keep that side's king in check.
            if (board.getReserve(board.blackToMove).countOf(dropType) > 0)
                targets.addAll(getDropSquares(dropType, board.blackToMove));
        }
        // The press is reported as unhandled, so later processors in an input multiplexer still
        // receive it.
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Drag feedback needs both dragging and a hold of more than 100 ms since the last board
        // press.
        if (dragging && System.currentTimeMillis() - pressTime > 100) {
            // The flip is undone here, so dividing by the square size below gives column and row
            // units.
            Vector3 boardSpace = toBoardSpace(toWorldCoords(screenX, screenY));

            /* move piece */
            if (selectedPiece != null) {
                if (listener != null) {
                    if (toSquare(boardSpace) == null) {
                        listener.onDeselect();
                    } else {
                        // The target is in fractional square units: a point 2.5 squares right and
                        // 1.2 squares up gives (2.5, 1.2).
                        Vector2 target = new Vector2(boardSpace.x / Animation.SQUARE_SIZE, boardSpace.y / Animation.SQUARE_SIZE);
                        listener.onDragTo(target, false);
                    }
                }
                return true;
            }

            /* drop piece */
            if (dragPiece != null && listener != null) {
                // The accepted range reaches below zero and past the upper edge that toSquare uses
                // for the board, so a reserve piece can be dragged a little beyond the grid before
                // onDeselect fires.
                boolean onBoardX = -95.111115F <= boardSpace.x && 728.0F >= boardSpace.x;

                boolean onBoardY = -95.111115F <= boardSpace.y && 728.0F >= boardSpace.y;

                if (onBoardX && onBoardY) {
                    listener.onDragTo(new Vector2(boardSpace.x / Animation.SQUARE_SIZE, boardSpace.y / Animation.SQUARE_SIZE), true);
                } else {
                    listener.onDeselect();
                }
            }
        }
        // InputAdapter's default returns false, so drags are never reported as handled.
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!inputEnabled) return false;
        if (listener != null) listener.onDeselect();

        Vector3 world = toWorldCoords(screenX, screenY);
        Square hit = toSquare(world);
        // A release off the board leaves the selection and targets as they are.
        if (hit == null) return false;

        final int tx = hit.column;
        final int ty = hit.row;

        // Drop path: only an empty square can receive a reserve piece.
        if (dragPiece != null && board.board[tx][ty] == null) {
            Square sq = new Square(tx, ty);

            // contains compares squares with Square.equals. A release on an empty square that is
            // not a drop target only cancels the drop through clearSelection below.
            if (targets.contains(sq)) {
                // The dragged Piece itself is placed, so its square is set to the release square
                // before it goes into the board array and its colour's piece list.
                dragPiece.square.column = tx;
                dragPiece.square.row = ty;

                Piece dropped = dragPiece;
                if (board.board[dropped.square.column][dropped.square.row] != null) {
                    throw new IllegalStateException("You can not drop piece to not empty square");
                }
                board.board[dropped.square.column][dropped.square.row] = dropped;
                if (dropped.black) {
                    board.blackPieces.add(dropped);
                } else {
                    board.whitePieces.add(dropped);
                }

                // The reserve count drops after placement, so the reserve strings recorded below
                // reflect the drop.
                board.removeFromReserve(dragPiece.type, dragPiece.black);

                // The full-move number advances when White drops, and every drop resets the
                // half-move clock to zero.
                if (!board.blackToMove) board.fullmoveNumber++;
                board.halfmoveClock = 0;

                // Passing null for from and to makes the en passant test fall back to the last
                // recorded move. Check, mate and outcome flags are recomputed here so the Move
                // built next can record them.
                updateGameState(null, null);
                MoveCounter mc = game.getMoveCounter();
				// The check and checkmate arguments both refer to the opponent of the dropping
				// side. updateGameState sets blackCheckmated when White is in check with no reply,
				// so for a black drop it means White is mated. from and to are both the drop
				// square.
				board.addMove(new Move(mc.userId, sq, sq,
                    dragPiece.type, dragPiece.black, false,
                    dragPiece.black ? board.whiteInCheck : board.blackInCheck,
                    dragPiece.black ? board.blackCheckmated : board.whiteCheckmated,
                    false, true,
                    board.getReserve(false).toFenString(false),
                    board.getReserve(true).toFenString(true),
                    null));

                switchTurn();
            }
            clearSelection();
            return true;
        }

        // Move path: a release on an empty or enemy square goes to makeMove, which ignores squares
        // not in targets. A release on a piece of the selected colour, including the selected
        // piece's own square, keeps the selection.
        Piece selected = selectedPiece;
		if (selected != null) {
			Piece dst = getPieceAt(tx, ty);
			if (dst == null || dst.black != selected.black) {
				makeMove(selected, tx, ty);
				clearSelection();
			}
		}
		// Cleared only after makeMove has run switchTurn, so onMoveMade saw the value set on
		// press.
		moveMade = false;
		return true;
    }

    private void selectPiece(int x, int y) {
        Piece p = board.board[x][y];
        // An opponent's piece leaves the current selection and targets unchanged; an empty square
        // clears the selection.
        if (p != null && p.black != board.blackToMove) return;

        selectedPiece = p;
		targets.clear();
		if (selectedPiece != null) {
			dragPiece = null;
			// Because this square is always added, targets is empty after this block only when the
			// pressed square was empty.
			targets.add(new Square(selectedPiece.square));
			// These moves are filtered so that none leaves the mover's king in check; computing
			// them plays trial moves on the board and restores it after each one.
			targets.addAll(getLegalMoves(selectedPiece, false, null, null));
		}
		if (targets.isEmpty()) selectedPiece = null;
    }

    private void clearSelection() {
        selectedPiece = null;
        dragPiece = null;
        targets.clear();
    }

    /**
     * Looks for the destination in targets and plays the move at most once; a destination not in
     * targets leaves the board unchanged. The en passant capture and the castling rook are handled
     * before the piece itself moves.
     */
    private void makeMove(Piece piece, int x, int y) {
        for (Square sq : targets) {
			if (sq.column != x || sq.row != y) continue;

            // A copy of the origin is taken before movePiece changes piece.square, because the
            // Move record and updateGameState both need it.
            Square fromSquare = new Square(piece.square);
			Piece capturedPiece = null;

			if (piece.type == PieceType.PAWN) {
				// Called with no from and to, so the test reads the last recorded move. The
				// bypassed pawn is removed while the mover is still on its row, because
				// removeCapturedPawn reads that row.
				Square epSquare = getEnPassantSquare(piece, null, null);
				if (epSquare != null && x == epSquare.column && y == epSquare.row) {
					listener.onEnPassant();
					capturedPiece = removeCapturedPawn(epSquare, piece);
				}
			} else if (piece.type == PieceType.KING && Math.abs((piece.square.column  - x)) > 1) {
				listener.onCastle();
				boolean isLeft = x < piece.square.column;
				Piece rook = isLeft ? board.board[0][y] : board.board[7][y];
				movePiece(rook, x + (isLeft ? 1 : -1), y);
			}

            // The mover is compared with every other own piece of the same type that can also
            // legally reach the destination. A shared column gives the mover's row text; any other
            // case gives its column text. The scan goes on after a match, so the last such piece
            // decides.
            String disambiguation = null;
            List<Piece> pieces = piece.black ? board.blackPieces : board.whitePieces;
            for (int i = 0; i < pieces.size(); i++) {
				Piece p = pieces.get(i);
				if (p != piece && p.type == piece.type) {
					LinkedList<Square> moves = getLegalMoves(p, false, null, null);
					for (Square move : moves) {
						if (move.column == x && move.row == y) {
							if (piece.square.column == p.square.column) {
								disambiguation = piece.square.getRow();
							} else if (piece.square.row == p.square.row) {
								disambiguation = piece.square.getColumn();
							} else {
								disambiguation = piece.square.getColumn();
							}
							break;
						}
					}
				}
			}

            // With no en passant capture, whatever stands on the destination is taken. removePiece
            // also drops it from its piece list, which movePiece does not touch.
            if (capturedPiece == null) {
				capturedPiece = removePiece(x, y);
			}
			movePiece(piece, x, y);

			// The full-move number advances on White's moves. The half-move clock resets on a pawn
			// move or a capture and otherwise counts up.
			if (!board.blackToMove) board.fullmoveNumber++;
			if (piece.type == PieceType.PAWN || capturedPiece != null) {
				board.halfmoveClock = 0;
			} else {
				board.halfmoveClock++;
			}


			// Once the half-move clock reaches 100, material decides which side's flag is set. The
			// comparisons run in order: total getValue, then counts of queens, rooks, bishops and
			// knights, then average pawn distance, then a time-seeded coin toss. The side ahead at
			// the first difference gets its flag.
			if (board.halfmoveClock >= 100) {
				float white = 0;
				float black = 0;
				LinkedList<Piece> whitePieces = board.whitePieces;
				LinkedList<Piece> blackPieces = board.blackPieces;

				for (Piece p : whitePieces) {
					white += p.getValue();
				}

				for (Piece p : blackPieces) {
					black += p.getValue();
				}

				if (white > black) {
					board.whiteFlagged = true;
				} else if (white < black) {
					board.blackFlagged = true;
				} else {
					int whiteQueens = 0;
					int whiteRooks = 0;
					int whiteBishops = 0;
					int whiteKnights = 0;
					int blackQueens = 0;
					int blackRooks = 0;
					int blackBishops = 0;
					int blackKnights = 0;

					for (Piece p : whitePieces) {
						switch(p.type) {
							case KNIGHT: whiteKnights += 1; break;
							case BISHOP: whiteBishops += 1; break;
							case QUEEN: whiteQueens += 1; break;
							case ROOK: whiteRooks += 1; break;
							default: break;
						}
					}

					for (Piece p : blackPieces) {
						switch(p.type) {
							case KNIGHT: blackKnights += 1; break;
							case BISHOP: blackBishops += 1; break;
							case QUEEN: blackQueens += 1; break;
							case ROOK: blackRooks += 1; break;
							default: break;
						}
					}

					if (whiteQueens > blackQueens) {
						board.whiteFlagged = true;
					} else if (whiteQueens < blackQueens) {
						board.blackFlagged = true;
					} else {
						if (whiteRooks > blackRooks) {
							board.whiteFlagged = true;
						} else if (whiteRooks < blackRooks) {
							board.blackFlagged = true;
						} else {
							if (whiteBishops > blackBishops) {
								board.whiteFlagged = true;
							} else if (whiteBishops < blackBishops) {
								board.blackFlagged = true;
							} else {
								if (whiteKnights > blackKnights) {
									board.whiteFlagged = true;
								} else if (whiteKnights < blackKnights) {
									board.blackFlagged = true;
								} else {
									// Each pawn scores its distance to its promotion rank: 7 - row
									// for White and row for Black. A white pawn on row 5 and a
									// black pawn on row 2 both score 2.
									int whitePawnScore = 0;
									int whitePawnCount = 0;
									int blackPawnScore = 0;
									int blackPawnCount = 0;

									for (Piece p : whitePieces) {
										if (p.type == PieceType.PAWN) {
											whitePawnScore += 8 - (p.square.row) - 1;
											whitePawnCount++;
										}
									}

									for (Piece p : blackPieces) {
										if (p.type == PieceType.PAWN) {
											blackPawnScore += (p.square.row);
											blackPawnCount++;
										}
									}

									// A side with no pawns gives 0f / 0, which is NaN. Both
									// comparisons below are then false, so the coin toss decides.
									float avgWhite = (float) whitePawnScore / whitePawnCount;
									float avgBlack = (float) blackPawnScore / blackPawnCount;

									if (avgWhite > avgBlack) {
										board.whiteFlagged = true;
									} else if (avgWhite < avgBlack) {
										board.blackFlagged = true;
									} else {
										Random random = new Random(System.currentTimeMillis());

										if (random.nextBoolean()) {
											board.whiteFlagged = true;
										} else {
											board.blackFlagged = true;
										}
									}

								}
							}
						}
					}
				}
			}

			// A promotion is a pawn reaching row 7 for White or row 0 for Black.
			boolean promotion = piece.type == PieceType.PAWN && y == (piece.black ? 0 : 7);

			// Passing from and to lets the en passant test for the opponent's replies use this
			// move, which has not been recorded yet.
			updateGameState(fromSquare, new Square(x, y));

			if (board.whiteInCheck || board.blackInCheck) {
				listener.onCheck();
			}

			// As in the drop record in touchUp, the check and checkmate arguments describe the
			// opponent.
			MoveCounter mc = game.getMoveCounter();
			board.addMove(new Move(mc.userId, fromSquare, new Square(x, y),
				piece.type, piece.black, capturedPiece != null,
				piece.black ? board.whiteInCheck : board.blackInCheck,
				piece.black ? board.blackCheckmated : board.whiteCheckmated,
				promotion, false,
				board.getReserve(false).toFenString(false),
				board.getReserve(true).toFenString(true),
				disambiguation));

			// On promotion the turn is not switched and input stays off; switchTurn is public and
			// is not called on this path.
			if (promotion) {
				inputEnabled = false;
				listener.onPromotion(piece);
			} else {
				switchTurn();
			}
			break;
		}
    }

    /**
     * Recomputes derived state in a fixed order: check flags for both sides, checkmate for the
     * side in check, the no-reply flag, the material flags, and then checkSquares. It must run
     * after the board and piece lists show the move and before switchTurn, because several steps
     * read blackToMove as the side that just moved.
     */
    public final void updateGameState(Square from, Square to) {
        saveBoardState();

        board.blackCheckmated = false;
		board.whiteCheckmated = false;

		// White is tested first. pieces stays null when neither side is in check, and then both
		// checkmate flags stay false.
		List<Piece> pieces = board.whiteInCheck ? board.whitePieces : (board.blackInCheck ? board.blackPieces : null);

		if (pieces != null) {
			LinkedList<Square> possibleMoves = new LinkedList<>();
			for (int i = 0; i < pieces.size(); i++) {
				possibleMoves.addAll(getLegalMoves(pieces.get(i), false, from, to));
			}

            // getReserve(board.blackInCheck) picks the reserve of the side whose pieces were
            // gathered above, so a drop that blocks the check counts as a reply.
            for (ReserveEntry entry : board.getReserve(board.blackInCheck).pieces) {
                if (entry.count > 0)
                    possibleMoves.addAll(getDropSquares(entry.type, board.blackInCheck));
            }

			// The flag named after the other colour is set: blackCheckmated becomes true when
			// White is in check with no move or drop.
			if (board.whiteInCheck) board.blackCheckmated = possibleMoves.isEmpty();
			else if (board.blackInCheck)  board.whiteCheckmated = possibleMoves.isEmpty();
		}

		// updateOutcome assigns its flag outright while evaluateMaterialOutcome only ever sets
		// flags to true, so running them in this order keeps a material result from being
		// overwritten.
		updateOutcome(from, to);
		evaluateMaterialOutcome();
		// Called before switchTurn, so !blackToMove is the side about to reply.
		collectCheckSquares(!board.blackToMove);
    }

    /**
     * Once the game is over, the side to move stays the same, but the listener is still told about
     * the last recorded move.
     */
    public final void switchTurn() {
        if (!board.isGameOver()) {
            board.blackToMove = !board.blackToMove;
        }

        if (listener != null) {
            listener.onMoveMade(board.getLastMove(), moveMade);
        }

    }

    /**
     * Changes only the board array and the piece's own square, not the piece lists, so a piece on
     * the destination must first be removed with removePiece. The old square is cleared before the
     * new one is set, so a move to the current square leaves the piece in place.
     */
    private void movePiece(Piece piece, int x, int y) {
        board.board[piece.square.column][piece.square.row] = null;
        board.board[x][y] = piece;
        piece.square.column = x;
        piece.square.row = y;
    }

    /**
     * Recomputes both check flags from the current board; no snapshot is stored.
     */
    private void saveBoardState() {
		updateCheck(false);
		updateCheck(true);
    }

    /**
     * Clears the side's flag, then sets it if any opposing piece's attack set contains that side's
     * king square. The matching king field of board must be non-null.
     */
    private void updateCheck(boolean black) {
		boolean check = false;

		if (black) {
			board.blackInCheck = false;
		} else {
			board.whiteInCheck = false;
		}

		Piece king = black ? board.blackKing : board.whiteKing;
		List<PieceSquares> boardState = getPieceMoveSets(black);

		for (PieceSquares pieceSquares : boardState) {
			for (Square sq : pieceSquares.squares) {
				if (sq.column == king.square.column && sq.row == king.square.row) {
					if (black) {
						board.blackInCheck = true;
					} else {
						board.whiteInCheck = true;
					}
					check = true;
					break;
				}
			}
			if (check) break;
		}
    }

    /**
     * updateCheck must already have set the flag for this side, because isInCheck only reads it.
     */
    private void collectCheckSquares(boolean side) {
		checkSquares.clear();
		if (isInCheck(side)) {
			Piece king = side ? board.blackKing : board.whiteKing;
			List<PieceSquares> boardState = getPieceMoveSets(side);
			for (PieceSquares pieceSquares : boardState) {
				for (Square sq : pieceSquares.squares) {
					if (sq.column == king.square.column && sq.row == king.square.row) {
						Piece piece = pieceSquares.piece;
						checkSquares.add(piece.square);

						// A sliding checker's path is walked one step at a time toward the king.
						// addRaySquare ends the walk on the first occupied square, which is the
						// king because the attack set reached it. A rook on (0,4) checking a king
						// on (4,4) adds (1,4), (2,4), (3,4) and then (4,4).
						if (piece.type == PieceType.ROOK || piece.type == PieceType.QUEEN || piece.type == PieceType.BISHOP) {
							int rayX = king.square.column - piece.square.column;
							int rayY = king.square.row - piece.square.row;
							int stepX = rayX > 0 ? 1 : (rayX < 0 ? -1 : 0);
							int stepY = rayY > 0 ? 1 : (rayY < 0 ? -1 : 0);
							int currX = piece.square.column + stepX;
							int currY = piece.square.row + stepY;
							while (!addRaySquare(currX, currY, piece, false, checkSquares)) {
								currX += stepX;
								currY += stepY;
							}
						}
					}
				}
			}

			if (!checkSquares.isEmpty()) {
				checkSquares.add(king.square);
			}
		}

    }

    /**
     * Gathers every legal move and drop of the side that did not just move, reading blackToMove
     * before switchTurn. If there are none, the mover's flag is set; otherwise that flag is set to
     * false.
     */
    private void updateOutcome(Square from, Square to) {
        List<Piece> candidatePieces = board.blackToMove ? board.whitePieces : board.blackPieces;
		LinkedList<Square> possibleMoves = new LinkedList<>();

		for (int i = 0; i < candidatePieces.size(); i++) {
			possibleMoves.addAll(getLegalMoves(candidatePieces.get(i), false, from, to));
		}

        for (ReserveEntry entry : board.getReserve(!board.blackToMove).pieces) {
            if (entry.count > 0)
                possibleMoves.addAll(getDropSquares(entry.type, !board.blackToMove));
        }

		if (board.blackToMove) {
			board.blackFlagged = possibleMoves.isEmpty();
		} else {
			board.whiteFlagged = possibleMoves.isEmpty();
		}
    }

    /**
     * With exactly one piece on each side, a random flag is set. Otherwise the non-king pieces of
     * both sides are collected and examined.
     */
    private void evaluateMaterialOutcome() {
        int whitePieces = board.whitePieces.size();
		int blackPieces = board.blackPieces.size();

		if (whitePieces != 1 || blackPieces != 1) {
			LinkedList<Piece> pieces = new LinkedList<>();

			for (int i = 0; i < whitePieces; i++) {
				Piece piece = board.whitePieces.get(i);
				if (piece.type != PieceType.KING) {
					pieces.add(piece);
				}
			}

			for (int i = 0; i < blackPieces; i++) {
				Piece piece = board.blackPieces.get(i);
				if (piece.type != PieceType.KING) {
					pieces.add(piece);
				}
			}

			// A lone bishop or knight as the only non-king piece on the board sets its owner's
			// flag.
			if (pieces.size() == 1) {
				Piece piece = pieces.getFirst();
				if (piece.type == PieceType.BISHOP) {
					if (piece.black) {
						board.blackFlagged = true;
					} else {
						board.whiteFlagged = true;
					}
					return;
				} else if (piece.type == PieceType.KNIGHT) {
					if (piece.black) {
						board.blackFlagged = true;
					} else {
						board.whiteFlagged = true;
					}
					return;    
				}
			}


			// The rest applies only when every non-king piece is a bishop and all of them give the
			// same isLightSquare result. Then the side with more pieces in total gets its flag, or
			// a random side when the counts are equal. With no bishop, nothing is set.
			Piece sameBishop = null;
			for (Piece piece : pieces) {
				if (piece.type == PieceType.BISHOP) {
					sameBishop = piece;
					break;
				}
			}

			if (sameBishop == null) return;

			boolean sameBishopsOnly = true;
			for (Piece piece : pieces) {
				if (piece == sameBishop) continue;

				if (piece.type != PieceType.BISHOP) {
					sameBishopsOnly = false;
					break;
				}

				if (isLightSquare(piece) != isLightSquare(sameBishop)) {
					sameBishopsOnly = false;
					break;
				}
			}

			if (sameBishopsOnly) {
				if (whitePieces == blackPieces) {
					Random rand = new Random();
					boolean coin = rand.nextBoolean();
					if (coin) {
						board.whiteFlagged = true;
					} else {
						board.blackFlagged = true;
					}
				} else if (whitePieces > blackPieces) {
					board.whiteFlagged = true;
				} else {
					board.blackFlagged = true;
				}
			}
			
		} else {
			Random random = new Random();
			boolean white = random.nextBoolean();
			if (white) {
				board.whiteFlagged = true;
			} else {
				board.blackFlagged = true;
			}
			return;
		}
    }

    /**
     * With pathsOnly true, the raw pattern is returned, and for rooks, bishops, queens and knights
     * it includes squares held by own pieces, which is what attack maps need. With false, each
     * candidate is played on the board and dropped if it leaves the mover's king in check.
     * moveFrom and moveTo only feed the en passant test.
     */
    private LinkedList<Square> getLegalMoves(Piece piece, boolean pathsOnly, Square moveFrom, Square moveTo) {
        LinkedList<Square> moves;
		switch (piece.type) {
			case PAWN:
				moves = new LinkedList<>();
				int dir = piece.black ? -1 : 1;
				int pieceX = piece.square.column;
				int pieceY = piece.square.row;

				// A pawn already on its last rank has no moves; this test also keeps pieceY + dir
				// inside the array below.
				if (piece.black && pieceY <= 0 || !piece.black && pieceY >= 7) break;

				if (board.board[pieceX][pieceY + dir] == null) {
					moves.add(new Square(pieceX, pieceY + dir));
					// The double step is allowed only from the starting row (1 for White, 6 for
					// Black) and only when both squares ahead are empty.
					if (piece.black && pieceY == 6 || !piece.black && pieceY == 1) {
						if (board.board[pieceX][pieceY + dir * 2] == null) {
							moves.add(new Square(pieceX, pieceY + dir * 2));
						}
					}
				}

				if (pieceX > 0) {
					Piece diagLeft = board.board[pieceX - 1][pieceY + dir];
					if (diagLeft != null && diagLeft.black != piece.black) {
						moves.add(new Square(pieceX - 1, pieceY + dir));
					}
				}

				if (pieceX < 7) {
					Piece diagRight = board.board[pieceX + 1][pieceY + dir];
					if (diagRight != null && diagRight.black != piece.black) {
						moves.add(new Square(pieceX + 1, pieceY + dir));
					}
				}

				Square enPassant = getEnPassantSquare(piece, moveFrom, moveTo);
				if (enPassant != null) moves.add(enPassant);
				break;
			case ROOK:
				moves = getRookMoves(piece, pathsOnly);
				break;
			case BISHOP:
				moves = getBishopMoves(piece, pathsOnly);
				break;
			case KNIGHT:
				moves = getKnightMoves(piece, pathsOnly);
				break;
			case KING:
				// The king always takes the filtered path of getKingMoves, which leaves out
				// own-piece squares and attacked squares and adds castling. getAttacks sends kings
				// to getKingMoves(piece, false), so building attack maps never re-enters this
				// path.
				moves = getKingMoves(piece, true);
				break;
			case QUEEN:
				moves = getRookMoves(piece, pathsOnly);
				moves.addAll(getBishopMoves(piece, pathsOnly));
				break;
			default:
				throw new IllegalArgumentException("Unsupported piece type");
		}

		if (pathsOnly) return moves;

		// Each trial needs its own snapshot because restoreBoardState uses it up. The target
		// square is emptied so that a captured piece no longer attacks, then the piece moves and
		// its own side's check flag is recomputed.
		LinkedList<Square> exclusions = new LinkedList<>();
		for (Square move : moves) {
			saveBoardStateSnapshot();

			if (piece.type == PieceType.PAWN) {
				Square enPassant = getEnPassantSquare(piece, moveFrom, moveTo);
				if (move.equals(enPassant)) {
					removeCapturedPawn(enPassant, piece);
				}
			}

			removePiece(move.column, move.row);
			movePiece(piece, move.column, move.row);

			// updateCheck stores its result in blackInCheck or whiteInCheck, and
			// isInCheck reads those same flags. The call order is therefore fixed: update first,
			// then test.
			updateCheck(piece.black); 

			boolean checkAfter = isInCheck(piece.black);

			if (checkAfter) {
				exclusions.add(move);
			}

			restoreBoardState();
		}

		// The trials left the check flags describing the last trial position, so both are
		// recomputed for the restored board.
		saveBoardState();

		// exclusions holds the same Square objects as moves, so removeAll takes out exactly the
		// rejected candidates.
		moves.removeAll(exclusions);
		return moves;
    }

	private LinkedList<Square> getDropSquares(PieceType type, boolean black) {
		LinkedList<Square> moves = new LinkedList<>();

		// A pawn is limited to rows 1 through 6: size becomes 6 and offset 1, so j runs from 1 to
		// 6. Other types use rows 0 to 7.
		int size = 8;
        int offset = 0;

        if (type == PieceType.PAWN) {
            size -= 2;
            offset = 1;
        }

		for (int i = 0; i < 8; i++) {
			for (int j = offset; j < size + offset; j++) {
				if (board.board[i][j] != null) continue;
					Square sq = new Square(i, j);

					// When the side is in check, the piece is placed on a trial board and the
					// check is recomputed, and the square is kept only if the check is gone. The
					// trial piece joins no piece list, and restoreBoardState discards it along
					// with the trial board.
					updateCheck(black);
					boolean checkAfter = isInCheck(black);
					boolean pinnedAfter = false;

					if (checkAfter) {
						saveBoardStateSnapshot();
						board.board[sq.column][sq.row] = new Piece(type, black, sq);
						updateCheck(black);
						pinnedAfter = isInCheck(black);
						restoreBoardState();
					}

					if (!pinnedAfter) {
						moves.add(sq);
					}
				}
			}
		// Recomputes the flag so it matches the real board after the last trial.
		updateCheck(black);

		// Only squares the given side may drop on are returned. A pawn never goes on the first or
		// last rank; otherwise a drop is refused only when that side is in check and the dropped
		// piece does not block the check.
		return moves;
	}

    /**
     * Reads the stored flags only; updateCheck must have run for the current position.
     */
    private boolean isInCheck(boolean black) {
        return (black && board.blackInCheck)
				|| (!black && board.whiteInCheck);
    }

    /**
     * Returns null and changes nothing when the square is empty.
     */
    private Piece removePiece(int x, int y) {
		Piece piece = board.board[x][y];
		if (piece != null) {
			if (piece.black) {
				board.blackPieces.remove(piece);
			} else {
				board.whitePieces.remove(piece);
			}
			board.board[x][y] = null;
		}
		return piece;
	}

    /**
     * The bypassed pawn stands in the en passant square's column but on the capturing pawn's
     * current row. A white pawn on (4,4) taking toward (3,5) removes the piece on (3,4).
     */
    private Piece removeCapturedPawn(Square enPassant, Piece piece) {
		return removePiece(enPassant.column, piece.square.row);
	}

    /**
     * Walks the four straight rays. addRaySquare returns true at the first occupied square, which
     * ends that ray after getTargetSquare has accepted or skipped the square.
     */
    private LinkedList<Square> getRookMoves(Piece piece, boolean pathsOnly) {
        LinkedList<Square> moves = new LinkedList<>();
		int prevX = piece.square.column;
		int prevY = piece.square.row;

		int testX = prevX + 1;
		int testY = prevY;
		while (testX < 8 ) {
			if (addRaySquare(testX, testY, piece, pathsOnly, moves)) {
				break;
			}
			testX++;
		}

		testX = prevX - 1;
		testY = prevY;
		while (testX >= 0) {
			if (addRaySquare(testX, testY, piece, pathsOnly, moves)) {
				break;
			}
			testX--;
		}

		testX = prevX;
		testY = prevY + 1;
		while (testY < 8) {
			if (addRaySquare(testX, testY, piece, pathsOnly, moves)) {
				break;
			}
			testY++;
		}

		testX = prevX;
		testY = prevY - 1;
		while (testY >= 0) {
			if (addRaySquare(testX, testY, piece, pathsOnly, moves)) {
				break;
			}
			testY--;
		}
		return moves;
    }

    /**
     * Offsets that leave the board are dropped, because getTargetSquare returns null outside
     * columns and rows 0 to 7.
     */
    private LinkedList<Square> getKnightMoves(Piece piece, boolean pathsOnly) {
        LinkedList<Square> moves = new LinkedList<>();
		int targetX = piece.square.column;
		int targetY = piece.square.row;

		ArrayList<Square> basicMoves = new ArrayList<>(8);
		basicMoves.add(new Square(targetX + 1, targetY + 2));
		basicMoves.add(new Square(targetX - 1, targetY + 2));

		basicMoves.add(new Square(targetX + 1, targetY - 2));
		basicMoves.add(new Square(targetX - 1, targetY - 2));

		basicMoves.add(new Square(targetX - 2, targetY - 1));
		basicMoves.add(new Square(targetX - 2, targetY + 1));

		basicMoves.add(new Square(targetX + 2, targetY - 1));
		basicMoves.add(new Square(targetX + 2, targetY + 1));

		for (Square basicMove : basicMoves) {
			Square target = getTargetSquare(basicMove.column, basicMove.row, piece, pathsOnly);
			if (target != null) {
				moves.add(target);
			}
		}

		return moves;
    }

    /**
     * Each diagonal steps x by one and moves y by shift. An off-board y makes addRaySquare return
     * false, so a ray keeps stepping until x leaves the board. From (2,6), the up-right ray adds
     * (3,7) and then only tests off-board squares up to column 7.
     */
    private LinkedList<Square> getBishopMoves(Piece piece, boolean pathsOnly) {
        LinkedList<Square> moves = new LinkedList<>();
		int prevX = piece.square.column;
		int prevY = piece.square.row;

		int testX = prevX + 1;
		int testY = prevY;
	
		int shift = 1;
		while (testX < 8 ) {
			if (addRaySquare(testX, testY + shift, piece, pathsOnly, moves)) {
				break;
			}
			testX++;
			shift++;
		}

		shift = 1;
		testX = prevX - 1;
		while (testX >= 0) {
			if (addRaySquare(testX, testY + shift, piece, pathsOnly, moves)) {
				break;
			}
			testX--;
			shift++;
		}

		shift = 1;
		testX = prevX + 1;
		while (testX < 8 ) {
			if (addRaySquare(testX, testY - shift, piece, pathsOnly, moves)) {
				break;
			}
			testX++;
			shift++;
		}

		shift = 1;
		testX = prevX - 1;
		while (testX >= 0) {
			if (addRaySquare(testX, testY - shift, piece, pathsOnly, moves)) {
				break;
			}
			testX--;
			shift++;
		}
		return moves;
    }

    /**
     * pathsOnly is inverted when passed to getTargetSquare. With true, own-occupied neighbours are
     * left out, the result is filtered against enemy attacks and castling is added. With false,
     * every on-board neighbour is returned, so a square holding a defended piece counts as
     * attacked by this king.
     */
    private LinkedList<Square> getKingMoves(Piece piece, boolean pathsOnly) {
        LinkedList<Square> moves = new LinkedList<>();
		int targetX = piece.square.column;
		int targetY = piece.square.row;

		ArrayList<Square> basicMoves = new ArrayList<>(8);
		basicMoves.add(new Square(targetX + 1, targetY));
		basicMoves.add(new Square(targetX + 1, targetY - 1));

		basicMoves.add(new Square(targetX, targetY - 1));
		basicMoves.add(new Square(targetX - 1, targetY - 1));

		basicMoves.add(new Square(targetX - 1, targetY));
		basicMoves.add(new Square(targetX - 1, targetY + 1));

		basicMoves.add(new Square(targetX, targetY + 1));
		basicMoves.add(new Square(targetX + 1, targetY + 1));

		for (Square basicMove : basicMoves) {
			Square target = getTargetSquare(basicMove.column, basicMove.row, piece, !pathsOnly);
			if (target != null) {
				moves.add(target);
			}
		}

		if (pathsOnly) {

			// enemyMoves may repeat squares and includes squares held by the opponent's own
			// pieces, so the king cannot take a defended piece.
			List<Square> enemyMoves = getAttackedSquares(piece.black);
			LinkedList<Square> dangerZones = new LinkedList<>();

			for (Square move : moves) {
				for (Square enemyMove : enemyMoves) {
					if (move.column == enemyMove.column && move.row == enemyMove.row) {
						dangerZones.add(move);
						break;
					}
				}
			}


			moves.removeAll(dangerZones);
			LinkedList<Square> castlingMoves = getCastlingMoves(piece, enemyMoves);
			moves.addAll(castlingMoves);
		}

		return moves;
    }

    // move sets of the pieces that attack the given side
    private List<PieceSquares> getPieceMoveSets(boolean black) {
		// Each opposing piece is paired with its attack squares, so callers can tell which piece
		// reaches the king.
		LinkedList<PieceSquares> pieceSquares = new LinkedList<>();
		List<Piece> pieces = black ? board.whitePieces : board.blackPieces;

		for (int i = 0; i < pieces.size(); i++) {
			Piece piece = pieces.get(i);
			pieceSquares.add(new PieceSquares(piece, getAttacks(piece)));
		}

		return pieceSquares;
    }

    // squares attacked by the opponents of the given side
    private List<Square> getAttackedSquares(boolean black) {
		List<Square> attackedSquares = new LinkedList<>();
		List<Piece> pieces = black ? board.whitePieces : board.blackPieces;

		for (Piece piece : pieces) {
			attackedSquares.addAll(getAttacks(piece));
		}

		return attackedSquares;
    }

    /**
     * For a pawn, only its two forward diagonals count, whether empty or not; r may fall off the
     * board, in which case getTargetSquare returns null. Pieces other than pawns and kings use
     * getLegalMoves with pathsOnly true.
     */
    private List<Square> getAttacks(Piece piece) {
        LinkedList<Square> attacks = new LinkedList<>();
		Square target;

		if (piece.type == PieceType.KING) {
			attacks.addAll(getKingMoves(piece, false));
		} else if (piece.type == PieceType.PAWN) {

			final int c = piece.square.column;
			final int r = piece.square.row +
					(piece.black ? -1 : 1);

			if (((target = getTargetSquare(c + 1, r, piece, true)) != null))
				attacks.add(target);
			if (((target = getTargetSquare(c - 1, r, piece, true)) != null))
				attacks.add(target);
		} else {
			attacks.addAll(getLegalMoves(piece, true, null, null));
		}

		return attacks;
    }

    /**
     * Returns no squares while the king is in check, after any recorded king move by that colour,
     * or when no unmoved home-row corner rook remains.
     */
    private LinkedList<Square> getCastlingMoves(Piece king, List<Square> enemyMoves) {
        LinkedList<Square> moves = new LinkedList<>();
		boolean inCheck = isInCheck(king.black);
		if (inCheck) return moves;

		LinkedList<Piece> availableRooks = new LinkedList<>();

		// Corner rooks are looked up on row 0 for White and row 7 for Black.
		Piece rook1 = board.board[0][king.black ? 7 : 0];
		Piece rook2 = board.board[7][king.black ? 7 : 0];

		if (rook1 != null && king.black == rook1.black && rook1.type == PieceType.ROOK) {
			availableRooks.add(rook1);
		}

		if (rook2 != null && rook2.black == king.black && rook2.type == PieceType.ROOK) {
			availableRooks.add(rook2);
		}

		if (availableRooks.isEmpty()) return moves;



		// History is scanned from the newest move back; a rook move from column 0 or 7 rules out
		// the rook on that side.
		List<Move> moveHistory = new ArrayList<>(board.moves);
		for (int i = moveHistory.size() - 1; i >= 0; i--) {
			Move move = moveHistory.get(i);
			if (king.black == move.black) {
				if (move.pieceType == PieceType.KING) {
					return moves;
				}

				if (move.pieceType == PieceType.ROOK) {
					if (move.from.column == 0) {
						availableRooks.remove(rook1);
					} else if (move.from.column == 7) {
						availableRooks.remove(rook2);
					}
				}
			}
		}


		if (availableRooks.isEmpty()) return moves;
		

		int kingX = king.square.column;
		int kingY = king.square.row;

		for (Piece rook : availableRooks) {
			boolean threat = false;
			boolean outside = false;

			// dir points from the king toward the rook, and dist turns the rook's column into the
			// king's landing column: 0 - (-2) = 2 for a rook on column 0, and 7 - 1 = 6 for a rook
			// on column 7.
			int dir = rook.square.column == 0 ? -1 : 1;
			int dist = dir < 0 ? -2 : 1;
			int offset = kingX + dir;
			
			// Scans columns 1 to 6 from the king toward the rook; any piece there blocks castling
			// on that side. Only columns within two of the king are checked against enemy attacks.
			// With the king on column 4 and the rook on 0, columns 3, 2 and 1 must be empty, and
			// columns 3 and 2 must be unattacked.
			while (offset > 0 && offset < 7) {
				if (board.board[offset][kingY] != null) {
					outside = true;
					break;
				}

				if (Math.abs((kingX  - offset)) < 3) {
					for (Square sq : enemyMoves) {
						if (sq.column == offset && sq.row == kingY) {
							threat = true;
							break;
						}
					}
				}

				offset += dir;
			}

			if (!outside && !threat) {
				offset = rook.square.column - dist;
				moves.add(new Square(offset, kingY));
			}
		}

		return moves;
    }

    /**
     * Returns true on an occupied square to end the ray. It returns false for an off-board square,
     * so the caller's loop bounds must end the ray.
     */
    private boolean addRaySquare(int x, int y, Piece piece, boolean pathsOnly, LinkedList<Square> moves) {
        Square sq = getTargetSquare(x, y, piece, pathsOnly);
		if (sq != null) {
			moves.add(sq);
		}
		if (x < 0 || y < 0 || x >= 8 || y >= 8) return false;

		boolean occupied = board.board[x][y] != null;
		return occupied;
    }

    /**
     * Accepts an on-board square that is empty or holds an enemy piece, and also one holding an
     * own piece when pathsOnly is true.
     */
    private Square getTargetSquare(int x, int y, Piece piece, boolean pathsOnly) {
		if (x >= 0 && y >= 0 && x < 8 && y < 8) {
			Piece pieceAt = board.board[x][y];
			if (pieceAt == null) {
				return new Square(x, y);
			}
			if (pieceAt.black != piece.black) {
				return new Square(x, y);
			}
			if (pathsOnly) {
				return new Square(x, y);
			}
		}
		return null;
    }

    /**
     * With moveFrom and moveTo given, the test uses that move, which has not been recorded yet;
     * otherwise it uses the last recorded move. enPassantRow is the capturing pawn's row: 4 for
     * White and 3 for Black.
     */
    private Square getEnPassantSquare(Piece piece, Square moveFrom, Square moveTo) {
        final int c = piece.square.column;
		final int r = piece.square.row;
		final int dir = piece.black ? -1 : 1;
		final int enPassantRow = piece.black ? 3 : 4;

		if (moveFrom != null && moveTo != null) {
			boolean correctRow = piece.black ? r == 3 : r == 4;

			if (correctRow) {
				int startRow = piece.black ? 1 : 6;
				if ((moveTo.column == c + 1 || moveTo.column == c - 1)
						&& moveTo.row == enPassantRow
						&& moveFrom.row == startRow
						&& moveFrom.column == moveTo.column
						&& Math.abs(c - moveTo.column) == 1
						&& Math.abs(moveFrom.row - moveTo.row) == 2) {
					return new Square(moveTo.column, r + dir);
				}
			}

		} else {
			if (!board.moves.isEmpty() && r == enPassantRow) {
				Move lastMove = board.moves.getLast();

				if (lastMove.pieceType == PieceType.PAWN
						&& Math.abs((c - lastMove.to.column)) == 1
						&& Math.abs((lastMove.from.row - lastMove.to.row)) == 2) {
					// For a white pawn on (3,4), after a black pawn moves from (4,6) to (4,4), the
					// result is (4,5), the square the black pawn passed over.
					return new Square(lastMove.to.column, r + dir);
				}
			}
		}
		return null;
    }

    /**
     * Copies both piece lists and every column of the board array. The Piece objects themselves
     * are shared, and their square fields are not saved.
     */
    private void saveBoardStateSnapshot() {
        snapshotPieces.clear();
		snapshotPieces.addAll(board.whitePieces);

		snapshotOtherPieces.clear();
		snapshotOtherPieces.addAll(board.blackPieces);

		final int width = 8;
		final int height = 8;
		final int[] dimensions = {width, height};

		savedBoard = (Piece[][]) Array.newInstance(Piece.class, dimensions);
		for (int i = 0; i < board.board.length; i++) {
			Piece[] row = board.board[i];
			savedBoard[i] = new Piece[width];
			System.arraycopy(row, 0, savedBoard[i], 0, row.length);
		}
    }

    /**
     * Puts back the piece lists, makes the saved array the live board.board, and rewrites each
     * piece's square from its array position, which undoes the coordinate changes made by
     * movePiece. savedBoard is null afterwards, so each call needs its own prior save.
     */
    private void restoreBoardState() {
		board.whitePieces.clear();
		board.whitePieces.addAll(snapshotPieces);

		board.blackPieces.clear();
		board.blackPieces.addAll(snapshotOtherPieces);

		snapshotPieces.clear();
		snapshotOtherPieces.clear();

		board.board = savedBoard;
		savedBoard = null;

		for (int i = 0; i < board.board.length; i++) {
			Piece[] row = board.board[i];
			for (int j = 0; j < row.length; j++) {
				Piece p = row[j];
				if (p != null) {
					p.square.column = i;
					p.square.row = j;
				}
			}
		}
    }

    /**
     * No bounds check; callers pass coordinates obtained from toSquare.
     */
    private Piece getPieceAt(int column, int row) {
        return board.board[column][row];
    }

    /**
     * Replacing the board cancels any selection or drop in progress. For a non-null board, the
     * side to move's check flag is computed first, because collectCheckSquares only reads it.
     */
    public final void setBoard(GameState board) {
        this.board = board;
		clearSelection();
		checkSquares.clear();

		if (board != null) {
			updateCheck(board.blackToMove);
			collectCheckSquares(board.blackToMove);
		}
    }

    /**
     * Returns true when column and row have the same parity: (0,0) and (1,1) give true, and (0,1)
     * gives false. Only comparisons between two bishops use it.
     */
    private static boolean isLightSquare(Piece bishop) {
        int x = bishop.square.column + 1;
		int y = bishop.square.row + 1;

		if (x % 2 == 0) {
			return y % 2 == 0;
		} else {
			return y % 2 != 0;
		}
    }

    /**
     * Unprojects with a viewport covering the whole window as reported by Gdx.graphics.
     */
    private Vector3 toWorldCoords(float x, float y) {
        Vector3 v = new Vector3(x, y, 0f);
        camera.unproject(v, 0.0F, 0.0F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        return v;
    }

    /**
     * When flipped, the point is shifted by the board extent that toSquare uses and rotated 180
     * degrees about z, which maps (x, y) to (632.8889 - x, 632.8889 - y). For example, (100, 50)
     * becomes (532.8889, 582.8889). The input vector itself is not changed.
     */
    private Vector3 toBoardSpace(Vector3 world) {
        Vector3 v = new Vector3(world);
        if (flipped) {
            v.add(-632.8889F, -632.8889F, 0f);
            //rotate around center
            v.rotate(180f, 0f, 0f, 1f);
        }
        return v;
    }

    /**
     * Inside the bounds, the int casts truncate the non-negative coordinates to the column and row
     * under the point.
     */
    private Square toSquare(Vector3 world) {
        Vector3 board = toBoardSpace(world);
        if (board.x >= 0f && board.y >= 0f
                && board.x <= 632.8889F
                && board.y <= 632.8889F) {
            return new Square((int) (board.x / Animation.SQUARE_SIZE), (int) (board.y / Animation.SQUARE_SIZE));
        }
        return null;
    }
}
