/*
 * Exposes a range that mirrors a destination range node through an axis transform. Writes are
 * mapped with directTransform and handed to the destination. The exposed interval is always
 * rebuilt from the destination with reverseTransform, both in the constructor and in
 * postProcessTransaction. In the constructor and the setters, an unavailable transform or an
 * interruption is swallowed, so the write is dropped or the initial value is left unset.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class DoubleRangeAxisTransformAdapter extends DoubleRangeNode {

	private final IAxisTransformNode tranNode;
	
	private final IDoubleRangeNode refNode;
	
	
	/**
	 * Construction : lie l'intervalle expose a l'intervalle destination via la transformation d'axe
	 * @param dst le noeud d'intervalle destination
	 * @param tranNode le noeud de transformation d'axe
	 */
	public DoubleRangeAxisTransformAdapter(IDoubleRangeNode dst, IAxisTransformNode tranNode) {
		if (dst == null)
			throw new IllegalArgumentException();
		this.refNode = dst;
		this.tranNode = tranNode;
		// Listening to both the destination and the transform lets postProcessTransaction
		// recompute the local interval when either of them changes.
		listenTo(dst);
		listenTo(tranNode);
		
		// HYPOTHESE : tranNode valide a ce stade
		try {
			final IAxisTransform tr = tranNode.getInstance();
			final Interval dstVal = dst.getValue();
			// Each bound of the destination interval is mapped back separately into this node's
			// axis space.
			changeCurrentValue(new Interval(tr.reverseTransform(dstVal.getMin()), tr.reverseTransform(dstVal.getMax())));
		} catch (UnavailableInstanceException e) {
		} catch (InterruptedException e) {
		}
	}
	
	
	@Override
	public void setValue(Interval range) {
		try {
			Interval newrange = range;
			// With no transform node, the range is written to the destination unchanged.
			if (tranNode != null) {
				final IAxisTransform tr = tranNode.getInstance();
				newrange = new Interval(tr.directTransform(newrange.getMin()), tr.directTransform(newrange.getMax()));
			}
			// The local value is not set here; it is recomputed from the destination in
			// postProcessTransaction, so it reflects whatever the destination actually accepted.
			refNode.setValue(newrange);

		} catch (UnavailableInstanceException e) {
		} catch (InterruptedException e) {
		}
	}
	
	

	@Override
	public void setMax(double value) {
		try {
			double newrange = value;
			if (tranNode != null) {
				final IAxisTransform tr = tranNode.getInstance();
				newrange = tr.directTransform(newrange);
			}
			// Only the max is transformed, and the destination's own setMax applies its rules in
			// destination space.
			refNode.setMax(newrange);

		} catch (UnavailableInstanceException e) {
		} catch (InterruptedException e) {
		}
	}
	

	@Override
	public void setMin(double value) {
		try {
			double newrange = value;
			if (tranNode != null) {
				final IAxisTransform tr = tranNode.getInstance();
				newrange = tr.directTransform(newrange);
			}
			refNode.setMin(newrange);

		} catch (UnavailableInstanceException e) {
		} catch (InterruptedException e) {
		}
	}
	
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		// on reconvertit dans le bon type d'axis
		// HYPOTHESE : tranNode va etre valide a ce stade
		final IAxisTransform tr = tranNode.getInstance();
		final Interval dstVal = refNode.getValue();
		// For example, if reverseTransform were log10, a destination interval of [10, 1000] would
		// be exposed as [1, 3].
		changeCurrentValue(new Interval(tr.reverseTransform(dstVal.getMin()), tr.reverseTransform(dstVal.getMax())));
	}
}
