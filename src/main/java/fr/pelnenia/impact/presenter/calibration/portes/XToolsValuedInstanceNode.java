/*
 * Mirrors the value carried by an XTools IValuedInstance, not the instance itself, into this
 * program's ANode type. The constructor reads getInstance().getValue() once, and the listener
 * repeats that read in postProcessTransaction after each transaction. close detaches the listener.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * This class is used to adapt XTools nodes to known them
 *
 * @param <V> -
 */
public class XToolsValuedInstanceNode<V> extends ANode<V> {

	private final IInstanceNode<IValuedInstance<V>> instanceNode;
	private final ANodeListener listener;

	/**
	 * Constructor
	 *
	 * @param node -
	 * @param type -
	 */
	public XToolsValuedInstanceNode(IInstanceNode<IValuedInstance<V>> node, Class<V> type) {
		super(type);
		this.instanceNode = node;

		this.listener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				XToolsValuedInstanceNode.this.setValue(XToolsValuedInstanceNode.this.instanceNode.getInstance().getValue());
			}
		};
		listener.listenTo(node);
		try {
			setValue(node.getInstance().getValue());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {
		super.close();
		listener.stopListening(instanceNode);
	}
}
