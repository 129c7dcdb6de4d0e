/*
 * Groups GridVerificationMeasureRowState rows with an nbSDH count; GridVerificationState keeps a
 * list of these. Nothing ties nbSDH to the size of rows, so the two may disagree.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class GridVerificationMeasureState implements IState
{
	public final int nbSDH;
	public final List<GridVerificationMeasureRowState> rows;

	public GridVerificationMeasureState(int nbSDH,
			List<GridVerificationMeasureRowState> rows)
	{
		this.nbSDH = nbSDH;
		this.rows = rows;
	}

	public final int getNbSDH()
	{
		return this.nbSDH;
	}

	public final List<GridVerificationMeasureRowState> getRows()
	{
		return this.rows;
	}
}
