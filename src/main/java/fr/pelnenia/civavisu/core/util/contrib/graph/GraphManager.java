/*
 * Gathers graph objects from a Contributor's handlers and passes its change events on as data-node
 * changes. getViews takes every property the contributor lists. For each one, the contributor
 * visits that property's handlers with a fresh GraphCollector, which asks each handler for a view
 * of the caller's parameter.
 */
package fr.pelnenia.civavisu.core.util.contrib.graph;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyCollector;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyHandler;
import fr.pelnenia.xtools.dn.ADataNode;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

public class GraphManager<PARAM> extends ADataNode {
	public static final String defaultGraphProperty = GraphManager.class
			.getName()
			+ ".defaultGraphSet";

	private final Contributor contributor;

	public GraphManager(final Contributor contributor) {
		super();
		this.contributor = contributor;
		listenTo(contributor);
	}
	
	/**
	 * A null property list yields an empty array, never null.
	 */
	public GrObj[] getViews(final PARAM param) {
		ArrayList<GrObj> lsGrObj = new ArrayList<GrObj>();
		String[] lsProperties = this.contributor.getPropertyList();
		if (lsProperties != null) {
			for (String property : lsProperties) {
				GraphCollector c = new GraphCollector(param);
				this.contributor.accept(property, c);
				GrObj [] tab = c.getGraphs();
				for (GrObj grObj : tab) {
					lsGrObj.add(grObj);
				}
			}
		}
		return lsGrObj.toArray(new GrObj[lsGrObj.size()]);
	}

	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		notifyDataNodeChange();
	}

	private class GraphCollector implements IPropertyCollector {

		private ArrayList<GrObj> graphs = new ArrayList<GrObj>();
		private PARAM param;

		public GraphCollector(final PARAM param) {
			this.param = param;
		}

		public boolean collect(final String propNam, final IPropertyHandler handler) {
				// Only the raw interface is checked by this cast, not PARAM, so every handler
				// reached under any listed property must be a graph handler.
				@SuppressWarnings("unchecked")
				IGraphHandler<PARAM> gh = (IGraphHandler<PARAM>) handler;
						GrObj gr = gh.getView(this.param);
						// Null views are dropped, so a handler can contribute nothing for a given
						// parameter.
						if (gr != null)
							this.graphs.add(gr);
			return true;
		}

		public GrObj[] getGraphs() {
			return this.graphs.toArray(new GrObj[this.graphs.size()]);
		}

	}

}
