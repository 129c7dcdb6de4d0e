/*
 * Base for view handlers bound to one property, the ViewManager default unless another is given.
 * getProperty exposes it, and install and uninstall, which are not final here, register or remove
 * under it.
 */
package fr.pelnenia.civavisu.core.util.contrib.view;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public abstract class AViewHandler implements IViewHandler {
	private final String viewProperty;

	public AViewHandler() {
		this(ViewManager.defaultViewProperty);
	}

	public AViewHandler(final String viewProperty) {
		super();
		this.viewProperty = viewProperty;
	}

	public String getProperty() {
		return this.viewProperty;
	}

	public void install(final Contributor contributor) {
		contributor.addHandler(this.viewProperty, this);
	}

	public void uninstall(final Contributor contributor) {
		contributor.removeHandler(this.viewProperty);
	}	
}
