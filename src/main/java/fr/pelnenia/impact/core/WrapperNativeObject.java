/*
 * Clears the inherited native wrapper whenever any of the given nodes fires a "value" property
 * change. A single lazily created listener is shared by all the nodes, and an empty node list
 * registers nothing.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.AWrapperNativeObject;
import fr.pelnenia.impact.core.node.INode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class WrapperNativeObject extends AWrapperNativeObject {

	private PropertyChangeListener pcl;

	public WrapperNativeObject(String eventName, INode<?>... nodes) {
		super(eventName);
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].addPropertyChangeListener("value", this.getPcl());
		}
	}

	private PropertyChangeListener getPcl() {
		if (this.pcl == null) {
			this.pcl = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					WrapperNativeObject.this.clear();
				}
			};
		}
		return this.pcl;
	}

}
