/*
 * Turns changes of a data accessor node into a value of its own. A listener registered on the
 * accessor publishes a fresh, empty CapturePeakMeasureDataIn after each completed transaction, and
 * close stops that listening.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class CapturePeakMeasureDataInNode extends ANode<CapturePeakMeasureDataIn> {

	/**
	 * @return a CapturePeakMeasureDataInNode
	 */
	public static CapturePeakMeasureDataInNode buildPeakMeasureDataInNode(IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode) {
		// The runtime type passed to ANode is fixed to CapturePeakMeasureDataIn.
		return new CapturePeakMeasureDataInNode(CapturePeakMeasureDataIn.class, dataAccessorNode);
	}

	/**
	 * A listener upon the data accessor node that publishes a new data-in value after each transaction.
	 */
	private final ANodeListener aNodeListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// A new object is set each time. CapturePeakMeasureDataIn does not override equals, so
			// each published value differs from the previous one.
			CapturePeakMeasureDataInNode.this.setValue(new CapturePeakMeasureDataIn());
		}
	};

	private final IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode;

	protected CapturePeakMeasureDataInNode(final Class<? extends CapturePeakMeasureDataIn> type, IInstanceNode<IIbstAccessor<DataAcquisition>> dataAccessorNode) {
		super(type);
		this.dataAccessorNode = dataAccessorNode;

		// Field initializers run before the constructor body, so the listener already exists when
		// it subscribes to the accessor here.
		aNodeListener.listenTo(dataAccessorNode);
	}

	@Override
	public void close() {
		super.close();
		// This stops listening to the accessor so it no longer triggers updates of a closed node.
		aNodeListener.stopAllListening();
	}
}
