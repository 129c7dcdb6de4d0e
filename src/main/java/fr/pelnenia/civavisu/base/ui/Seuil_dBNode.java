/*
 * Settable double node that stores a raw dB value in refNode and reports it snapped to 3 dB steps
 * from 0 to -27, or -30 when no step matches. getValue recomputes the snapped value on each call,
 * and getInstance wraps that result. setValue clamps at -30 and notifies listeners when the given
 * value differs from the snapped one.
 */
package fr.pelnenia.civavisu.base.ui;

import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class Seuil_dBNode extends ADataNode implements IDoubleNode {

	private static double[] vals = { 0, -3, -6, -9, -12, -15, -18, -21, -24, -27 };

	private final IDoubleNode refNode = new DoubleNode();

	public Seuil_dBNode() {
		listenTo(refNode);
	}

	@Override
	public IValuedInstance<Double> getInstance() throws UnavailableInstanceException {
		return new ValuedInstance<>(getValue());
	}

	@Override
	public Double getValue() {
		return computeValue(refNode.getValue());
	}

	/**
	 * The first step within 1.5 wins, so -7.4 gives -6. Exact midpoints such as -7.5 and values
	 * above 1.5 match no step and give -30.
	 */
	private double computeValue(double val) {
		for (int i = 0; i < vals.length; i++) {
			if (Math.abs(val - vals[i]) < 1.5)
				return vals[i];
		}
		return -30;
	}

	@Override
	public boolean isSettable() {
		return true;
	}

	@Override
	public void setAjusting(boolean ajusting) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setValue(Double v) {
		// Values at or below -30 are stored as -30; for example -40 is stored as -30.
		if (v > -30) {
			refNode.setValue(v);
		} else {
			refNode.setValue(-30.0);
		}

		if (isSettable()) {
			changeCurrentValue(v);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	private final void changeCurrentValue(double v) {

		// The snapped value is read after refNode has been updated. For example, setValue(-7)
		// compares -7 with -6 and notifies, while setValue(-6) returns without notifying.
		IValuedInstance<Double> instance = getInstance();
		assert instance != null;
		try {
			double old = instance.getValue();

			if (v == old)
				return;

			instance = new ValuedInstance<>(v);
			notifyDataNodeChange();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
