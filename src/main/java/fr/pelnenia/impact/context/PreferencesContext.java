/*
 * Edits the global context's preferences through AImpactContext and passes through the global
 * hardware info and platform property providers.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.uimodel.Preferences;

public class PreferencesContext 
extends AImpactContext<Preferences> {
	
	public PreferencesContext() {
		super(DefaultContext.getGlobalContext().getPreferencesNode(), Preferences.class);
	}
	
	/**
	 * Overrides the inherited getter to return the clone cast to PreferencesNode, not the global
	 * node given to the constructor.
	 */
	@Override
	public PreferencesNode getPreferencesNode() {
		return (PreferencesNode) getCloneNode();
	}
	
	public HardwareInfoNode getHardwareInfoNode() {
		return DefaultContext.getGlobalContext().getHardwareInfoNode();
	}
	
	public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
		return DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider();
	}
}
