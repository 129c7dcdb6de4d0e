/*
 * Base for 3D handlers that register on a Contributor under one property, the V3DManagerNode
 * default unless another is given; install and uninstall are final.
 */
package fr.pelnenia.civavisu.core.util.contrib.v3d;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public abstract class AV3DHandler implements IV3DHandler {
	private final String viewProperty;

	public AV3DHandler() {
		this(V3DManagerNode.defaultV3DProperty);
	}

	public AV3DHandler(String viewProperty) {
		super();
		this.viewProperty = viewProperty;
	}

	@Override
	public final void install(Contributor contributor) {
		contributor.addHandler(viewProperty, this);
	}

	@Override
	public final void uninstall(Contributor contributor) {
		contributor.removeHandler(viewProperty);
	}
}
