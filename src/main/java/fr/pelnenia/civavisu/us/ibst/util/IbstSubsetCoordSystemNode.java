/*
 * Publishes the coordinate system of the subset held by another node as a valued instance node. It
 * listens to that subset node, and each new instance wraps the subset that is current when it is
 * created. The coordinate system is only computed when getValue is called, and the subset's own
 * cache serves repeated reads.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public class IbstSubsetCoordSystemNode extends AInstanceNode<IValuedInstance<CoordSystemImm>> implements ICoordSystemNode {
	private final IInstanceNode<IIbstSubset> subsetNode;

	public IbstSubsetCoordSystemNode(IInstanceNode<IIbstSubset> subsetNode) {
		super();
		this.subsetNode = subsetNode;
		listenTo(this.subsetNode);
	}

	/**
	 * Both overrides only pass the event or the transaction on to the base class.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction()
			throws UnavailableValueException, InterruptedException {
		super.postProcessTransaction();
	}
	@Override
	protected IValuedInstance<CoordSystemImm> newInstance() throws UnavailableInstanceException {
		// Fails with UnavailableInstanceException when the subset node has no instance.
		return new Instance(this.subsetNode.getInstance());
	}

	private static class Instance implements IValuedInstance<CoordSystemImm> {
		private final IIbstSubset subset;
		
		public Instance(IIbstSubset subset) throws UnavailableInstanceException {
			this.subset = subset;
		}
		
		/**
		 * Each call goes to the same subset, so after the first computation it returns the
		 * subset's cached object.
		 */
		public CoordSystemImm getValue() throws InterruptedException {
			return this.subset.getCoordSystem();
		}

	}

}
