/*
 * Exposes the size of a ListPropertyNode as an integer node and lets a written size grow or shrink
 * that list. Elements seen at each index are remembered, so shrinking and then growing restores
 * them, while indexes never seen are filled by the factory.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.Pojo;

import java.util.ArrayList;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class ListPropertySizeNode<T extends Pojo> extends ANode<Integer> {

	public interface IPropertyListObjectFactory<T extends Pojo> {
		T createObject(int index);
	}
	
	private final ListPropertyNode<T> listNode;
	private final InvalidationListener listNodeListener;
	private final IPropertyListObjectFactory<T> factory;
	/**
	 * Last element seen at each index; it grows with the list but is not trimmed when the list
	 * shrinks.
	 */
	private final ArrayList<T> lastValueList;

	public ListPropertySizeNode(final Class<T> cl, final ListPropertyNode<T> listNode, IPropertyListObjectFactory<T> factory) {
		super(Integer.class);
		this.listNode = listNode;
		this.listNodeListener = new InvalidationListener() {
			
			@Override
			public void invalidated(Observable obs) {
				// Overwrites or appends each current element by index, then invalidates this node
				// so its size is read again.
				for (int index = 0; index < listNode.size(); index++) {
					if (index<lastValueList.size()) {
						lastValueList.set(index, listNode.get(index));
					} else {
						lastValueList.add(listNode.get(index));
					}
				}
				invalidate();
			}
		};
		this.factory = factory;
		this.lastValueList = new ArrayList<T>();
		// Fills the cache before listening; this must come after lastValueList is assigned,
		// because the listener reads it.
		listNodeListener.invalidated(null);
		listNode.addListener(listNodeListener);
	}

	@Override
	protected IPropertyManager<Integer> createPropertyManager() {
		return new IPropertyManager<Integer>() {

			public Integer getPropertyValue() {

				return listNode.size();
			}

			public void setPropertyValue(Integer n) {
				if (n!=listNode.size()) {
					// Example: list [a,b], cache [a,b,c], n=4 gives [a,b,c,x], with x from
					// createObject(3); n=1 removes index 1 to give [a]. The result replaces the
					// whole content in one call.
					ArrayList<T> newList = new ArrayList<T>(listNode);
					for(int index = listNode.size(); index < n; index++) {
						if (index<lastValueList.size()) {
							newList.add(lastValueList.get(index));
						}
						else {
							newList.add(factory.createObject(index));
						}
					}
					for (int index = listNode.size() -1 ; index >= n ; index--) {
						newList.remove(index);
					}
					listNode.getValue().replaceAll(newList);
				}				
			}
		};
	}

	/**
	 * After clearing, growth uses the factory until the next list change fills the cache again.
	 */
	public void clearLastValues() {
		lastValueList.clear();
	}
	
}
