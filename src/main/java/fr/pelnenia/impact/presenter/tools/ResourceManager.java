/*
 * Holds a lazily created list of registered resources and releases them one at a time or all
 * together; release removes a resource before releasing it, and releaseAll releases each non-null
 * entry and then empties the list.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.util.ArrayList;
import java.util.List;

public class ResourceManager {

	private List<IReleaseResources> resources;

	private List<IReleaseResources> getResources() {
		if (resources == null) {
			resources = new ArrayList<>();
		}
		return resources;
	}

	public void add(IReleaseResources resource) {
		getResources().add(resource);
	}

	public void remove(IReleaseResources resource) {
		getResources().remove(resource);
	}

	public void release(IReleaseResources resource) {
		remove(resource);
		resource.releaseResources();
	}

	public void releaseAll() {
		for (IReleaseResources resource : getResources()) {
			if (resource != null) {
				resource.releaseResources();
			}
		}
		getResources().clear();
	}
}
