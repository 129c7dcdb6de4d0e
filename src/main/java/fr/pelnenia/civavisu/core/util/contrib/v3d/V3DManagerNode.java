/*
 * Exposes the 3D object factories of a Contributor's handlers and passes its change events on as
 * data-node changes. Both queries walk every listed property and let the contributor visit that
 * property's handlers with a fresh collector. V3DCounter counts handlers that claim a factory, and
 * V3DCollector keeps the non-null factories themselves. Every handler reached must be an
 * IV3DHandler for the casts to succeed.
 */
package fr.pelnenia.civavisu.core.util.contrib.v3d;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyCollector;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyHandler;
import fr.pelnenia.xtools.dn.ADataNode;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

public class V3DManagerNode extends ADataNode {
	public static final String defaultV3DProperty = V3DManagerNode.class
			.getName() + ".defaultV3DSet";

	private final Contributor contributor;

	public V3DManagerNode(final Contributor contributor) {
		super();
		this.contributor = contributor;
		listenTo(contributor);
	}



	/**
	 * Counts on hasV3DObjectFactory alone, so a handler that claims a factory but returns null is
	 * counted here yet absent from getV3DObjectFactories; the two results can differ.
	 */
	public int getNumberOfObjects() {
		int size = 0;
		String[] lsProperties = this.contributor.getPropertyList();
		if (lsProperties != null) {
			for (String property : lsProperties) {
				V3DCounter c = new V3DCounter();
				this.contributor.accept(property, c);
				size += c.getNumberOfObjects();
			}
		}
		return size;
	}

	/**
	 * Factories are appended property by property in list order; a null property list gives an
	 * empty array.
	 */
	public IV3DHandler.Factory[] getV3DObjectFactories() {
		List<IV3DHandler.Factory> lsV3DObjectFactories = new ArrayList<IV3DHandler.Factory>();
		String[] lsProperties = this.contributor.getPropertyList();
		if (lsProperties != null) {
			for (String property : lsProperties) {
				V3DCollector c = new V3DCollector();
				this.contributor.accept(property, c);
				IV3DHandler.Factory[] tab = c.getV3DObjectsFactories();
				for (IV3DHandler.Factory v3DObj : tab) {
					lsV3DObjectFactories.add(v3DObj);
				}
			}
		}
		return lsV3DObjectFactories
				.toArray(new IV3DHandler.Factory[lsV3DObjectFactories.size()]);
	}

	/**
	 * Any event from a listened source is forwarded without filtering by property.
	 */
	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		notifyDataNodeChange();
	}



	private class V3DCollector implements IPropertyCollector {

		private List<IV3DHandler.Factory> v3dObjectFactories = new ArrayList<IV3DHandler.Factory>();

		public V3DCollector() {
		}

		public boolean collect(final String propNam, final IPropertyHandler handler) {

				IV3DHandler v3dHandler = (IV3DHandler) handler;
				if (v3dHandler.hasV3DObjectFactory()) {
					IV3DHandler.Factory obj = v3dHandler.getV3DObjectFactory();
					if (obj != null) {
						this.v3dObjectFactories.add(obj);
					}
				}
			return true;
		}

		public IV3DHandler.Factory[] getV3DObjectsFactories() {
			return this.v3dObjectFactories.toArray(new IV3DHandler.Factory[this.v3dObjectFactories.size()]);
		}

	}

	private class V3DCounter implements IPropertyCollector {

		private int counter = 0;

		public V3DCounter() {
		}

		public boolean collect(final String propNam, final IPropertyHandler handler) {
				IV3DHandler v3dHandler = (IV3DHandler) handler;
				// Unlike the collector, this never calls getV3DObjectFactory, so it cannot see
				// null factories.
				if (v3dHandler.hasV3DObjectFactory()) {
					this.counter++;
				}
			return true;
		}

		public int getNumberOfObjects() {
			return this.counter;
		}

	}

}
