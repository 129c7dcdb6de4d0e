/*
 * Wraps a Haz value and exposes its width and haz type as child nodes. It also adds a choice node
 * that switches between having a Haz and having none.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.Haz;

public class HazNode extends APropertyNode<Haz> {

	/**
	 * A two-choice key whose labels come from the general with and without resource entries;
	 * getResourceKey forwards to the wrapped key.
	 */
	public enum HazWithWithout implements IResourcePropertyKey {
		WithHaz(LocalizedResources.General.LBL_WITH),
		WithoutHaz(LocalizedResources.General.LBL_WITHOUT);

		private final IResourcePropertyKey bundleKey;

		HazWithWithout(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}
	
	/**
	 * Created on the first getTypeNode call and reused after that.
	 */
	private PropertyTypeNode<HazWithWithout, Haz> typeNode; 

	public HazNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Haz> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public DoublePropertyNode getWidthNode() {
		return getDoubleNode("width");
	}
	
	public EnumHazTypeNode getHazTypeNode() {
		return getChildNode("hazType", EnumHazType.class);
	}

	public INode<HazWithWithout> getTypeNode() {
		if (typeNode == null) {
        	// WithHaz is registered with Haz.class and WithoutHaz with null, so the type node has
        	// one choice tied to a model class and one tied to no class.
        	typeNode = new PropertyTypeNode<HazWithWithout, Haz>(HazWithWithout.class, this, new PropertyTypeNode.PropertyTypeFactory());
        	typeNode.addType(HazWithWithout.WithHaz, Haz.class);
        	typeNode.addType(HazWithWithout.WithoutHaz, null);
            return typeNode;
        }
        return typeNode;
    }
}
