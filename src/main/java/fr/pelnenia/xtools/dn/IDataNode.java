package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeListener;

/**
 * Interface for data node.
 */
public interface IDataNode extends ICloseableNode
{

	/**
	 * Property name change constant used in{@link #addPropertyChangeListener(PropertyChangeListener)} and
	 * {@link #addPropertyChangeListener(String, PropertyChangeListener)} methods when the
	 * registered instance changes.
	 */
	public static final String contentPropertyChange = "DataNodeContent";
	/**
	 * Property name change constant used in {@link #addPropertyChangeListener(PropertyChangeListener)} and
	 * {@link #addPropertyChangeListener(String, PropertyChangeListener)} methods when {@link #isAjusting()} change.
	 * Le but de l'ajustage lors de l'édition de données est de refuser certaines données intermédiaires stockées par le
	 * model pour éviter que chaque pression de touche soit validée.
	 */
	public static final String ajustingPropertyChange = "DataNodeAjusting";
	/**
	 * Property name change constant used in {@link #addPropertyChangeListener(PropertyChangeListener)} and
	 * {@link #addPropertyChangeListener(String, PropertyChangeListener)} methods when {@link #isClosed()} change.
	 */
	public static final String closedPropertyChange = "DataNodeClosed";

	/**
	 * True once the node has been closed; a change is announced under closedPropertyChange, which
	 * reference nodes use to drop a closed source.
	 */
	boolean isClosed();

	/**
	 * True while an edit is in progress; a change is announced under ajustingPropertyChange.
	 */
	boolean isAjusting();

	/**
	 * Per IValueNode, returns false while adjusting.
	 */
	boolean isValid();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Registers the listener for one property name only, for example closedPropertyChange.
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

}
