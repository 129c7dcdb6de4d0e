/*
 * Tracks whether any monitored node has changed. The flag starts false and turns true on any
 * "value" property change from a monitored node. It returns to false through init, through the
 * listener's entry routine, or whenever a node is added.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ModificationNode extends ANode<Boolean> {
	/**
	 * One listener is shared by every monitored node, so a change in any of them sets the same
	 * flag.
	 */
	final PropertyChangeListener pcl;

	public ModificationNode(IActivity activity, IRONode<?>... nodeMonitored) {
		super(Boolean.class, false);
		pcl = new PresenterPropertyChangeListener(activity) {
			@Override
			public void propertyChangeRoutine(PropertyChangeEvent arg0) {
				ModificationNode.this.setValue(true);
			}

			@Override
			protected void entryRoutine() {
				ModificationNode.this.init();
			}

		};
		for (IRONode<?> p : nodeMonitored) {
			addDependencies(p);
		}
	}

	public void init() {
		setValue(false);
	}

	public void addDependencies(IRONode<?> p) {
		p.addPropertyChangeListener("value", pcl);
		setValue(false);
	}
}
