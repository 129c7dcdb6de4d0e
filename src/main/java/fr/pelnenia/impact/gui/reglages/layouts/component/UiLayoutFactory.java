/*
 * Creates layout preview buttons for a layout type and, when a button group is given, registers
 * each one under that type so the group can look it up by key.
 */
package fr.pelnenia.impact.gui.reglages.layouts.component;

import priroVio.gui.sliderButtons.CVPageLayaredPaneButtonGroup;

import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

public class UiLayoutFactory {
    
	public static final LayoutPreview createLayoutPreview(EnumLayoutConfigurableType type){
		return createLayoutPreview(type, null);
	}
	
	public static final LayoutPreview createLayoutPreview(EnumLayoutConfigurableType type,CVPageLayaredPaneButtonGroup group){
		LayoutPreview lp = new LayoutPreview(type);
		// A null group, which the one-argument overload passes, skips registration and returns the
		// bare preview.
		if(group != null){
			group.addButtonForKey(type, lp);
		}
		return lp;
	}
}
