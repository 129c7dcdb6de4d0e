/*
 * Maps cursor indices to axis positions by handing every lookup to a position accessor. Indices
 * run from zero to the accessor's position count minus one.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

public class AxisPositionCursorConverter extends CursorConverter<Double> {

	private final IAxisPositionAccessor positionAccessor;
	
	public AxisPositionCursorConverter(IAxisPositionAccessor positionAccessor) {
		this.positionAccessor = positionAccessor;
	}
	
	@Override
	public int getMinIndex() {
		return 0;
	}
	
	@Override
	public int getMaxIndex() {
		// An accessor with no positions gives -1 here, one below the minimum index.
		return positionAccessor.getPositionCount() - 1;
	}
	
	@Override
	public Double convertForward(Integer index) {
		return positionAccessor.getPosition(index);
	}

	@Override
	public Integer convertReverse(Double position) {
		return positionAccessor.getIndex(position);
	}
}
