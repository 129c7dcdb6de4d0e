/*
 * Wraps a Sweep value that is either an ElementarySweep or a SectorialSweep, and adds a type node
 * that switches between the two. The type node maps each SweepType constant to its concrete class
 * and uses a factory to build a new object of the chosen class. The subtype-specific child nodes
 * are then reached by class alone. Clearing last values also clears the type node once it exists.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.Sweep;
import fr.pelnenia.impact.util.ObjectFactoryEx;

public class SweepNode extends APropertyNode<Sweep> {

	public enum SweepType {
		Sectorial, Elementary;
	}

	private PropertyTypeNode<SweepType, Sweep> typeNode;

	public SweepNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Sweep> cl) {
		super(parentNode, keyProperty, cl);
	}

	public PropertyTypeNode<SweepType, Sweep> getTypeNode() {
		if (null == typeNode) {
			// Built lazily on the first call. The factory ignores lastValue and builds every
			// object through ObjectFactoryEx.
			typeNode = new PropertyTypeNode<SweepType, Sweep>(SweepType.class, this,
					new PropertyTypeNode.IPropertyTypeObjectFactory<Sweep>() {
						@SuppressWarnings("unchecked")
						@Override
						public <T extends Sweep> T createObject(Class<T> cl, Sweep lastValue) {
							Pojo pojo;
							// ElementarySweep is tested before SectorialSweep. A class that
							// matches neither raises UnknownModeException.
							if (ElementarySweep.class.isAssignableFrom(cl)) {
								pojo = ObjectFactoryEx.createElementarySweep();
							} else if (SectorialSweep.class.isAssignableFrom(cl)) {
								pojo = ObjectFactoryEx.createSectorialSweep();
							} else {
								throw new UnknownModeException();
							}
							return (T) (Sweep) pojo;
						}
					});
			typeNode.addType(SweepType.Elementary, ElementarySweep.class);
			typeNode.addType(SweepType.Sectorial, SectorialSweep.class);
		}
		return typeNode;
	}
	
	public ElementarySweepNode getElementarySweepNode() {
		return (ElementarySweepNode) getChildNode(ElementarySweep.class);
	}
	
	public SectorialSweepNode getSectorialSweepNode() {
		return (SectorialSweepNode) getChildNode(SectorialSweep.class);
	}

	@Override
	public void clearLastValues() {
		super.clearLastValues();
		// The type node only exists after getTypeNode has been called, so it is skipped while it
		// is still null.
		if (typeNode != null) {
			typeNode.clearLastValues();
		}
	}

}
