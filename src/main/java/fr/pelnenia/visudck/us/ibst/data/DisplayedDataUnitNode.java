/*
 * Unit node that forwards every unit operation to one of three underlying unit nodes, chosen from
 * the displayed data value. Each transaction re-reads that value and may switch the reference
 * node, moving its listener and firing allowedUnitNamesChange. Until a reference exists, getters
 * return null or false and setters throw IllegalStateException.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

/**
 * Node de l'unité apppliquée à l'affichage.
 *
 */
public class DisplayedDataUnitNode extends ADataNode implements IUnitNode {

	private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;
	private final IUnitNode ampNode, tpsNode, depthNode;
	/**
	 * Null before the first transaction switches it, and again after the current reference sends
	 * DataNodeClosed.
	 */
	private IUnitNode refNode = null;

	public DisplayedDataUnitNode(final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode,
			final IUnitNode ampNode, final IUnitNode tpsNode, final IUnitNode depthNode) {
		super();
		this.displayedDataNode = displayedDataNode;
		this.ampNode = ampNode;
		this.tpsNode = tpsNode;
		this.depthNode = depthNode;
		listenTo(displayedDataNode);
		// Cancelled at construction, before any reference node has been chosen.
		cancelInstance();
	}

	@Override
	public IUnit getValue() {
		return (refNode != null) ? refNode.getValue() : null;
	}

	@Override
	public boolean isSettable() {
		return (refNode != null) ? refNode.isSettable() : false;
	}

	@Override
	public void setAjusting(boolean ajusting) {
		if (refNode == null)
			throw new IllegalStateException();

		refNode.setAjusting(ajusting);
	}

	@Override
	public void setValue(IUnit value) {
		if (refNode == null)
			throw new IllegalStateException();

		refNode.setValue(value);
	}

	/**
	 * Does nothing for the same node. Otherwise it stops listening to the old node, listens to the
	 * new one, cancels the instance and fires allowedUnitNamesChange.
	 */
	private void setReferenceNode(IUnitNode newRefNode) {
		if (newRefNode != refNode) {
			IUnitNode oldRefNode = refNode;
			stopListening(oldRefNode);
			refNode = newRefNode;
			listenTo(newRefNode);
			cancelInstance();
			notifyDataNodeChange("allowedUnitNamesChange");
		}
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		final Object evtsrc = evt.getSource();
		final String prop = evt.getPropertyName();

		if (evtsrc == refNode) {
			// A closed reference is dropped and the event is consumed, so it never reaches the
			// base handling.
			if (prop.equals("DataNodeClosed")) {
				setReferenceNode(null);
				return;
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		// A value other than the three listed leaves the current reference in place, and the
		// general change notification below is sent in every case.
		switch (displayedDataNode.getValue()) {
		case AMPLITUDE:
			setReferenceNode(ampNode);
			break;
		case PROFONDEUR:
			setReferenceNode(depthNode);
			break;
		case TEMPS_VOL:
			setReferenceNode(tpsNode);
			break;
		default:
			break;
		}
		notifyDataNodeChange();
	}

	@Override
	public String[] getAllowedUnitNames() {
		if (refNode == null)
			return null;

		return refNode.getAllowedUnitNames();
	}

	@Override
	public void setUnit(String name) throws IllegalArgumentException {
		if (refNode == null)
			throw new IllegalStateException();

		refNode.setUnit(name);
	}
}
