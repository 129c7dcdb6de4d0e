/*
 * Exposes one part of an interval node as a double node: its max, its min or its delta, chosen by
 * rangeType. Writes go to the matching setter on the range node. After each range transaction the
 * part is read again, and a null interval gives a null value.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class DoubleRange2DoubleAdapter extends DoubleNode {
	/**
	 * Selector codes for the constructor; any other value is rejected there.
	 */
	static public final int RANGEMAX=0;
	static public final int RANGEMIN=1;
	static public final int RANGEDELTA=2;
	private final IDoubleRangeNode rangeNode;
	private final int rangeType;

	public DoubleRange2DoubleAdapter(IDoubleRangeNode rangeNode, int rangeType) {
		if (rangeType!=RANGEMAX && rangeType!=RANGEMIN && rangeType!=RANGEDELTA)
			throw new IllegalArgumentException();
		this.rangeNode=rangeNode;
		this.rangeType=rangeType;
		listenTo(rangeNode);
		try {
			updateCurrentValue();
		} catch (UnavailableInstanceException | InterruptedException e) {
		}
	}

	@Override
	public void setValue(Double v) {
		switch(rangeType) {
		case RANGEMAX:
			rangeNode.setMax(v);
			break;
		case RANGEMIN:
			rangeNode.setMin(v);
			break;
		case RANGEDELTA:
			// A delta write goes through setDelta, and the range node decides how the ends of the
			// interval move.
			rangeNode.setDelta(v);
			break;
		default:
			assert(false);
			break;

		}
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		updateCurrentValue();
	}

	private void updateCurrentValue() throws UnavailableInstanceException, InterruptedException {
		Interval range=rangeNode.getValue();
		// With no interval there is no part to show, so the value is cleared to null.
		if (range==null)
			changeCurrentValue(null);
		else {
		switch(rangeType) {
			case RANGEMAX:
				changeCurrentValue(range.getMax());
				break;
			case RANGEMIN:
				changeCurrentValue(range.getMin());
				break;
			case RANGEDELTA:
				changeCurrentValue(range.getDelta());
				break;
			default:
				assert(false);
				break;
		}
		}
	}

}
