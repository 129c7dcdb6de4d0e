/*
 * Specializes the two-choice selector to Boolean values, with true on the left button and false on
 * the right. Both labels come from a predefined pair of general resource keys resolved through the
 * default bundle.
 */
package fr.pelnenia.impact.swing.button;

import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

public class CustomedBoolChoiceSelector extends BoolChoiceSelector<Boolean> {
	
	/**
	 * Each mode pairs the label key shown for true with the label key shown for false.
	 */
	public enum PredefinedMode {
		YES_NO_MODE(LocalizedResources.General.LBL_YES,
				 	LocalizedResources.General.LBL_NO),
		
		WITH_WITHOUT_MODE(LocalizedResources.General.LBL_WITH,
				 		LocalizedResources.General.LBL_WITHOUT),
		
		ON_OFF_MODE(LocalizedResources.General.LBL_ON,
				 	LocalizedResources.General.LBL_OFF),
		
		AUTO_MANUAL(LocalizedResources.General.LBL_AUTO,
				 	LocalizedResources.General.LBL_MANUAL);
		
		private final IResourceBundleKey leftKey;
		private final IResourceBundleKey rightKey;

		private PredefinedMode(IResourceBundleKey leftKey, IResourceBundleKey rightKey) {
			this.leftKey = leftKey;
			this.rightKey = rightKey;
		}
		public IResourceBundleKey getLeftKey() {
			return leftKey;
		}
		public IResourceBundleKey getRightKey() {
			return rightKey;
		}
	}
	
	public CustomedBoolChoiceSelector(PredefinedMode mode) {
		this(mode, 47);
	}
	
	public CustomedBoolChoiceSelector(PredefinedMode mode, int hauteur) {
		// This goes through the height-taking parent constructor, so small buttons stay off.
		super(	Boolean.valueOf(true),
				new LocalizedString(ResourceService.getDefault().getBundle(), mode.getLeftKey()),
				Boolean.valueOf(false),
				new LocalizedString(ResourceService.getDefault().getBundle(), mode.getRightKey()),
				hauteur);
	}

}
