/*
 * Property-change listener that copies the event's name and its old and new values into public
 * fields, then calls dataChange, which subclasses implement to read them.
 */
package fr.pelnenia.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class DataListener implements PropertyChangeListener
{
	/**
	 * While dataChange runs, this flag makes events raised during it be dropped, which stops
	 * update loops.
	 */
	private boolean modificationIHM = false;

	/**
	 * These fields hold the last accepted event for dataChange to read.
	 */
	public Object evtName = null;
	public Object newObject = null;
	public Object oldObject = null;

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (!this.modificationIHM)
		{
			// verrou qui empeche la reentrance pendant le traitement
			this.modificationIHM = true;
			this.newObject = evt.getNewValue();
			this.oldObject = evt.getOldValue();
			this.evtName = evt.getPropertyName();
			this.dataChange();
			this.modificationIHM = false;
		}
	}

	public abstract void dataChange();

}
