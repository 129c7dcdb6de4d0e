package fr.pelnenia.impact.core.node.model;

import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;

/**
 * Noeud pour la classe AxeCodeur
 */
public class AxeCodeurNode extends AAxeCodeurNode<AxeCodeur> {
	
	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            key property to use to clear the internal property (may be<code>null</code>
	 *            if there is no property to clear)
	 * @param cl
	 *            encapsulated class
	 */
	public AxeCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AxeCodeur> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * @return le noeud Axe bouton codeur
	 */
	public AxeBoutonCodeurNode getAxeBoutonCodeurNode() { return (AxeBoutonCodeurNode) getChildNode(AxeBoutonCodeur.class); }
	
	/**
	 * Entree scanner
	 *
	 */
	public enum InputType implements IActivable, ILicenseInfo, IResourcePropertyKey {
		_0, _1, _2;
		
		/**
		 * The active flag lives on the enum constant, so changing it affects every user of that
		 * constant.
		 */
		private boolean active = true;
		/**
		 * The bundle key is picked by the constant's ordinal, so reordering the constants changes
		 * both the label and the value from getInput.
		 */
		private final IResourcePropertyKey bundleKey = CVLangUtils.getBundleKeyScannerInputValue(ordinal());
		
		@Override public boolean isActive() { return this.active; }
		
		@Override public void setActive(boolean active) { this.active = active; }
		
		@Override public boolean isLicenseAvailable() { return true; }
		
		@Override public String getResourceKey() { return this.bundleKey.getResourceKey(); }
		
		/**
		 * The input number is the ordinal: _0 gives 0, _1 gives 1 and _2 gives 2.
		 */
		public Integer getInput() { return ordinal(); }
	}
	
	/**
	 * Type d'entree pour un scanner
	 *
	 */
	public enum ScannerInputType implements IActivable, ILicenseInfo, IResourcePropertyKey {
		_0, _1, _2;
		
		private boolean active = true;
		/**
		 * The bundle key is chosen by ordinal, just as in InputType.
		 */
		private final IResourcePropertyKey bundleKey = CVLangUtils.getBundleKeyScannerInputValue(ordinal());
		
		@Override public boolean isActive() { return this.active; }
		
		@Override public void setActive(boolean active) { this.active = active; }
		
		@Override public boolean isLicenseAvailable() { return true; }
		
		@Override public String getResourceKey() { return this.bundleKey.getResourceKey(); }
		
		public Integer getInput() { return ordinal(); }
	}
}
