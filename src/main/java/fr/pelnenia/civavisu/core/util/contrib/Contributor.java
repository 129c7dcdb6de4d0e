/*
 * A data node that merges property handlers from its own name-to-handler map and from a tree of
 * child contributors. getPropertyList unions the names recursively, and accept hands the matching
 * handlers to a collector, first this node's own handler and then each child's depth-first. Adding
 * or removing a handler or child fires one change event per affected name. Events coming from
 * children are buffered in handlePropertyChangeEvent, as names to re-fire and as closed children.
 * postProcessTransaction then removes the closed children and re-fires the buffered names.
 */
package fr.pelnenia.civavisu.core.util.contrib;

import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Contributor extends ADataNode {
	/**
	 * List order is the order in which accept and getPropertyList visit children.
	 */
	private final ArrayList<Contributor> contributors = new ArrayList<Contributor> ( 1 );
	
	/**
	 * Null until the first addHandler call creates it.
	 */
	private Map<String,IPropertyHandler> propMap;

	/**
	 * May be null; only its close event is passed on to the superclass handling.
	 */
	private final IDataNode ownerCloseableNode;
	
	/**
	 * The LinkedHashSet drops duplicate names and re-fires them in order of first arrival.
	 */
	private final Set<String> cachePropertyNames;
	private final Set<Contributor> cacheContributorsToRemove;
	
	public Contributor () {
		this(null);
	}
	
	public Contributor ( Map<String,IPropertyHandler> propMap ) {
		this(propMap, null);
	}

	public Contributor ( Map<String,IPropertyHandler> propMap, IDataNode ownerCloseableNode ) {
		this.propMap = propMap;
		this.ownerCloseableNode = ownerCloseableNode;

		this.cachePropertyNames = new LinkedHashSet<String>();
		this.cacheContributorsToRemove = new HashSet<Contributor>();

		listenTo(ownerCloseableNode);
	}

	/**
	 * The first handler registered for a name wins; a later one for the same name is ignored with
	 * no event.
	 */
	public void addHandler(String propNam, IPropertyHandler handler) {
		if (propMap == null)
			propMap = new HashMap<String,IPropertyHandler> ();
	
		if (propMap.containsKey(propNam))
			return;
	
		propMap.put(propNam, handler);

		firePropertyChange(propNam);
	}

	/**
	 * The handler does its own registration, for example by calling addHandler with a name.
	 */
	public void addHandler(IPropertyHandler handler) {
		handler.install(this);
	}

	public void removeHandler(String propNam) {
		if (propMap != null && propMap.remove(propNam) != null)
			firePropertyChange(propNam);
	}

	public void removeHandler(IPropertyHandler handler) {
		handler.uninstall(this);
	}	 

	/**
	 * One event is fired per name the child exposes, even when this node or another child already
	 * provides that name.
	 */
	public void addContributor(Contributor contributor) {
		if (!contributors.contains(contributor)) {
			listenTo(contributor);
			contributors.add(contributor);

			String[] properties = contributor.getPropertyList();

			final int imax = properties != null ? properties.length : 0;
			for (int i = 0; i < imax; i++)
				firePropertyChange(properties[i]);
		}
	}

	/**
	 * Events are fired only after every new child is attached; a name exposed by several new
	 * children fires once per child.
	 */
	public void addContributors(Contributor[] toAdd) {
		if (toAdd != null) {
			ArrayList<String> changedProperties = new ArrayList<String>();
			for (int i = 0; i < toAdd.length; i++) {
				if (!contributors.contains(toAdd[i])) {
					listenTo(toAdd[i]);
					contributors.add(toAdd[i]);
					String [] properties = toAdd[i].getPropertyList();
					final int jmax = properties != null ? properties.length : 0;
					for (int j = 0; j < jmax; j++)
						changedProperties.add(properties[j]);
				}
			}
			Iterator<String> iter = changedProperties.iterator ();
			while (iter.hasNext ())
				firePropertyChange(iter.next());
		}
	}

	
	public void removeContributor(Contributor contributor) {
		
		if (contributors.remove(contributor)) {
			stopListening(contributor);
			
			String[] properties = contributor.getPropertyList();
			
			final int imax = properties != null ? properties.length : 0;
			for (int i = 0; i < imax; i++)
				firePropertyChange(properties[i]);
		}
	}

	/**
	 * Goes through the same batch removal used for closed children.
	 */
	public void removeContributors(Contributor[] toRemove) {
		internalRemoveContributors(Arrays.asList(toRemove));
	}

	/**
	 * Own names come first, then child names in child order with duplicates dropped; the contains
	 * check makes this quadratic in the name count.
	 */
	public String[] getPropertyList() {
		ArrayList<String> props = (propMap != null ? new ArrayList<String>(propMap.keySet()) : new ArrayList<String>());

		for (Iterator<Contributor> iter = contributors.iterator(); iter.hasNext(); ) {
			Contributor c = iter.next();

			String[] childprops = c.getPropertyList();
			if (childprops == null || childprops.length == 0)
				continue;

			for (int i = 0; i < childprops.length; i++)
				if (!props.contains(childprops[i]))
					props.add(childprops[i]);
		}
		return props.toArray(new String[props.size()]);
	};
	
	/**
	 * Stops and returns false as soon as the collector refuses a handler; returns true when the
	 * whole tree was visited, even if no handler matched.
	 */
	public boolean accept(String prop, IPropertyCollector collector) {
		if (propMap != null) {
			IPropertyHandler h = propMap.get(prop);
			if (h != null) {
				if (!collector.collect(prop, h)) {
					return false;
				}
			}
		}

		for (Iterator<Contributor> iter = contributors.iterator(); iter.hasNext(); ) {
			Contributor child = iter.next();
			if ( !child.accept(prop, collector )){
				return false;
			}
		}
		
		return true;
	}

	protected void firePropertyChange(String property) {
		notifyDataNodeChange(new PropertyChangeEvent(this, property, null, null));
	}

	@Override
	protected void handlePropertyChangeEvent ( PropertyChangeEvent evt ) {
		if( evt != null ){
			final String propertyName = evt.getPropertyName();
			final Object srcobj = evt.getSource ();
			switch ( propertyName ) {
				// A closed child is only queued here and is removed in postProcessTransaction; a
				// close of the owner node goes to the superclass.
				case "DataNodeClosed":{
					if (contributors.contains(srcobj)) {
						Contributor contributorToRemove = (Contributor) srcobj;
						cacheContributorsToRemove.add(contributorToRemove);
						cancelInstance();
					} else if (srcobj == ownerCloseableNode) {
						super.handlePropertyChangeEvent(evt);
					}
				}
				break;
				// The recorded name is "DataNodeContent" itself; cancelInstance runs here even
				// when the source is not a child.
				case "DataNodeContent": {
					if (contributors.contains(srcobj)) {
						String propnam = evt.getPropertyName ();
						cachePropertyNames.add(propnam);
					}
					cancelInstance();
				}
				break;
			
				// Any other property from a child is recorded so that it is re-fired from this
				// node after the transaction.
				default:
					if (contributors.contains(srcobj)) {
						String propnam = evt.getPropertyName ();
						cachePropertyNames.add(propnam);
						cancelInstance();
					}
			}
		}
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		
		// Closed children are removed first; that removal fires its own events before the buffered
		// names are re-fired.
		internalRemoveContributors(cacheContributorsToRemove);
		
		for( String propnam : this.cachePropertyNames){
			notifyDataNodeChange ( new PropertyChangeEvent ( this, propnam, null, null ) );
		}
		
		// Both buffers are emptied so the next transaction starts with nothing queued.
		this.cacheContributorsToRemove.clear();
		this.cachePropertyNames.clear();
	}

	private void internalRemoveContributors(Collection<Contributor> toRemove) {
		if (toRemove != null && !toRemove.isEmpty()) {
			ArrayList<String> changedProperties = new ArrayList<String>();
			for(Contributor contributor:toRemove) {
				if (contributors.remove(contributor)) {
					stopListening(contributor);
					String [] properties = contributor.getPropertyList();
					final int jmax = properties != null ? properties.length : 0;
					for (int j = 0; j < jmax; j++)
						changedProperties.add(properties[j]);
				}
			}
			Iterator<String> iter = changedProperties.iterator ();
			while (iter.hasNext ())
				firePropertyChange(iter.next());
		}
	}
}
