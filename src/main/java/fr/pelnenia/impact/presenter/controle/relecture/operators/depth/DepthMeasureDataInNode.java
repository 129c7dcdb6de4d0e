/*
 * Node whose value is replaced by a new, empty DepthMeasureDataIn when its listener on the SCAN
 * data accessor node runs postProcessTransaction. Dependents can thus follow accessor activity
 * without reading the accessor themselves. Listening starts in the constructor and ends in close,
 * so every instance must be closed to stop it.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Contexte d'entrée de données du profondimètre
 * 
 *
 */
public final class DepthMeasureDataInNode extends ANode<DepthMeasureDataIn> {

	/**
	 * Construction du contexte des données profondimètre
	 * @param dataAccessorNode noeud accesseur aux données du SCAN
	 * @return un noeud assurant le découplement du context.
	 */
	public static DepthMeasureDataInNode buildDepthMeasureDataInNode(final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode) {
		// The factory fixes the value type to DepthMeasureDataIn itself.
		return new DepthMeasureDataInNode(DepthMeasureDataIn.class, dataAccessorNode);
	}

	private final ANodeListener aNodeListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// A new object is set on each call, so the value changes even though it carries no
			// data.
			setValue(new DepthMeasureDataIn());
		}
	};

	private final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode;

	protected DepthMeasureDataInNode(final Class<? extends DepthMeasureDataIn> type, final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode) {
		super(type);
		this.dataAccessorNode = dataAccessorNode;
		aNodeListener.listenTo(this.dataAccessorNode);
	}

	@Override
	public void close() {
		// Closes the node, then stops listening to the accessor, undoing the subscription made in
		// the constructor.
		super.close();
		aNodeListener.stopAllListening();
	}

}
