/*
 * Answers view questions for one property of a Contributor by letting it visit that property's
 * handlers with a single-purpose collector. It also re-announces changes to that property under
 * its own name. getDefaultViewKey returns a key found among the handlers, and isValid tells
 * whether any handler accepts a key.
 */
package fr.pelnenia.civavisu.core.util.contrib.view;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyCollector;
import fr.pelnenia.civavisu.core.util.contrib.IPropertyHandler;
import fr.pelnenia.xtools.dn.ADataNode;

import java.beans.PropertyChangeEvent;

public class ViewManager extends ADataNode {
	public static final String defaultViewProperty = ViewManager.class
			.getName()
			+ ".defaultViewSet";
	private final Contributor contributor;
	private final String viewProperty;

	public ViewManager(final Contributor contributor) {
		this(contributor, defaultViewProperty);
	}

	public ViewManager(final Contributor contributor, final String viewProperty) {
		super();
		this.contributor = contributor;
		this.viewProperty = viewProperty;
		listenTo(contributor);
	}

	/**
	 * With no handler visited, the result stays null.
	 */
	public String getDefaultViewKey() {
		DefaultViewCollector c = new DefaultViewCollector();
		this.contributor.accept(this.viewProperty, c);
		return c.getDefaultView();
	}

	public boolean isValid(final String viewkey) {
		ValidViewCollector c = new ValidViewCollector(viewkey);
		this.contributor.accept(this.viewProperty, c);
		return c.isValid();
	}

	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		if (evt != null) {
			final Object evtsrc = evt.getSource();
			final String propnam = evt.getPropertyName();
			// Only changes to this contributor's own view property pass; the relayed event has
			// this node as source and null old and new values.
			if (evtsrc == this.contributor && propnam.equals(this.viewProperty)) {
				notifyDataNodeChange(new PropertyChangeEvent(this,propnam,null,null));
			}
		}
	}

	private class DefaultViewCollector implements IPropertyCollector {

		private String defView;

		public boolean collect(final String propNam, final IPropertyHandler handler) {

			IViewHandler vh = (IViewHandler) handler;
			this.defView = vh.getDefaultViewKey();
			// Returns false once a non-null key is set and true while it is still null; the kept
			// key is whatever the last visited handler gave.
			return (this.defView != null)?false:true;
		}

		public String getDefaultView() {
			return this.defView;
		}

	}

	private class ValidViewCollector implements IPropertyCollector {

		private boolean valid;
		private String viewkey;

		public ValidViewCollector(final String viewkey) {
			this.viewkey = viewkey;
		}

		public boolean collect(final String propNam, final IPropertyHandler handler) {

			IViewHandler vh = (IViewHandler) handler;
			this.valid = vh.isValid(this.viewkey);
			// Returns false once a handler accepts the key; with no handler visited, valid stays
			// false.
			return !this.valid;
		}

		public boolean isValid() {
			return this.valid;
		}

	}

}
