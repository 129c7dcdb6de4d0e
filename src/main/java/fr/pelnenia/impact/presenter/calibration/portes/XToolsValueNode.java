/*
 * Mirrors a read-only XTools value node into this program's ANode type. The value is copied once
 * at construction. After that, a listener copies getValue again in postProcessTransaction after
 * each XTools transaction, and close ends that link.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * This class is used to adapt XTools nodes to known them
 *
 * @param <V> -
 */
public class XToolsValueNode<V> extends ANode<V> {

	private final IROValueNode<V> valueNode;
	private final ANodeListener listener;

	/**
	 * Constructor
	 *
	 * @param node -
	 * @param type -
	 */
	public XToolsValueNode(IROValueNode<V> node, Class<V> type) {
		super(type);
		this.valueNode = node;

		this.listener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				XToolsValueNode.this.setValue(XToolsValueNode.this.valueNode.getValue());
			}
		};
		listener.listenTo(node);
		setValue(node.getValue());
	}

	@Override
	public void close() {
		// close runs the ANode cleanup before detaching the listener from the wrapped value node.
		super.close();
		listener.stopListening(valueNode);
	}
}
