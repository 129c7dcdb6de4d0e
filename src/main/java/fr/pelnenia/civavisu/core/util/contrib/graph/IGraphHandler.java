/*
 * Graph handler: returns a graph object for a parameter, or null to add nothing.
 */
package fr.pelnenia.civavisu.core.util.contrib.graph;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyHandler;

public interface IGraphHandler<PARAM> extends IPropertyHandler {

	public GrObj getView(final PARAM param);
}
