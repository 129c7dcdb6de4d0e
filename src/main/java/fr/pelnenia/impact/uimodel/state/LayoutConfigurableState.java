/*
 * Extends LayoutState with one enum recording the configurable layout type. The name and scans are
 * passed up to the parent constructor unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

import java.util.List;

public class LayoutConfigurableState extends LayoutState {

	public final EnumLayoutConfigurableType type;

	public LayoutConfigurableState(String nom, List<ScanState> scans, EnumLayoutConfigurableType type) {
		super(nom, scans);
		this.type = type;
	}


	/** return attached field 'type */
	public final EnumLayoutConfigurableType getType() {
		return this.type;
	}

}
