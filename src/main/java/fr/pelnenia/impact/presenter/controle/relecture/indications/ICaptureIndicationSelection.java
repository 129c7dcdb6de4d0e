/*
 * Declares selection handling for indications. The selection context is published as an IRONode,
 * and selection can be set to one, several or all indications.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;

import java.beans.PropertyChangeListener;
import java.util.List;

import javafx.beans.InvalidationListener;

public interface ICaptureIndicationSelection {

	//Models
	IRONode<ICaptureContextSelection> getContextSelectionNode();
	
	//Listener
	void addListenerTransientSelection(InvalidationListener listener);
	void removeListenerTransientSelection(InvalidationListener listener);

	/**
	 * Persistent selection changes use a java.beans PropertyChangeListener, while transient ones
	 * use a JavaFX InvalidationListener, so each kind is registered separately.
	 */
	void addListenerPersistantSelection(PropertyChangeListener propertyChangeListener);
	void removeListenerPersistantSelection(PropertyChangeListener propertyChangeListener);
	
	//Modifier
	void selectOnlyIndication(ICaptureIndication indication);
	void selectMultiIndication(List<ICaptureIndication> indications);
	void selectAllIndication(boolean select);
}
