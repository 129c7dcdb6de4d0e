/*
 * Base for graph handlers that register on a Contributor under one property, the GraphManager
 * default unless another is given; install and uninstall are final.
 */
package fr.pelnenia.civavisu.core.util.contrib.graph;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public abstract class AGraphHandler<PARAM> implements IGraphHandler<PARAM> {
	private final String viewProperty;

	public AGraphHandler() {
		this(GraphManager.defaultGraphProperty);
	}

	public AGraphHandler(String viewProperty) {
		super();
		this.viewProperty = viewProperty;
	}

	@Override
	public final void install(Contributor contributor)
	{
		contributor.addHandler(viewProperty, this);
	}

	@Override
	public final void uninstall(Contributor contributor)
	{
		contributor.removeHandler(viewProperty);
	}
}
