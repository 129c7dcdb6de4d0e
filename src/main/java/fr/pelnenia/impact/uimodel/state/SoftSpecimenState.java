/*
 * Pairs a PieceState with a colour int as one specimen display state; both are fixed at
 * construction.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import lombok.Getter;

public class SoftSpecimenState implements IState {
	@Getter public final PieceState piece;
    @Getter public final int color;
    
	public SoftSpecimenState(PieceState piece, int color) {
        super();
		this.piece = piece;
		this.color = color;
	}

}
