/*
 * Mirrors an XTools IInstanceNode into this program's ANode type. The constructor seeds the value
 * from getInstance. It also attaches a listener whose postProcessTransaction copies the instance
 * again after each XTools transaction. The two stay in step until close detaches the listener.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * This class is used to adapt XTools nodes to known them
 *
 * @param <V> -
 */
public class XToolsInstanceNode<V> extends ANode<V> {

	private final IInstanceNode<V> instanceNode;
	private final ANodeListener listener;

	/**
	 * Constructor
	 *
	 * @param node -
	 * @param type -
	 */
	public XToolsInstanceNode(IInstanceNode<V> node, Class<V> type) {
		super(type);
		this.instanceNode = node;

		this.listener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				XToolsInstanceNode.this.setValue(XToolsInstanceNode.this.instanceNode.getInstance());
			}
		};
		listener.listenTo(node);
		setValue(node.getInstance());
	}

	@Override
	public void close() {
		// The ANode side is closed first, then the listener is detached from the wrapped XTools
		// node.
		super.close();
		listener.stopListening(instanceNode);
	}
}
