/*
 * A widget constraint property that is true when the enum node's current value is in an allowed
 * set. allow and deny edit that set in place.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.swing.AWidgetConstraintPropertyNode;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class EnumTypeConstraintNode<Type extends Enum<Type>> extends AWidgetConstraintPropertyNode {
	private final IRONode<Type> typeNode;
	private final Set<Type> allowedTypeSet;
	
	public EnumTypeConstraintNode(IRONode<Type> typeNode) {
		// Starts with an empty set, so the constraint is false until types are allowed.
		this(typeNode, new HashSet<Type>());
	}
	
	public EnumTypeConstraintNode(IRONode<Type> typeNode, Type[] allowedTypes) {
		// EnumSet.copyOf throws IllegalArgumentException when the array is empty.
		this(typeNode, EnumSet.copyOf(Arrays.asList(allowedTypes)));
	}

	/**
	 * The set is stored as given and not copied, so the caller's later changes to it also change
	 * this constraint.
	 */
	public EnumTypeConstraintNode(IRONode<Type> typeNode, Set<Type> allowedTypeSet) {
		super(typeNode);
		this.typeNode = typeNode;
		this.allowedTypeSet = allowedTypeSet;
	}
	
	public void allow(Type... types) {
		for (Type type : types) {
			allowedTypeSet.add(type);
		}
	}
	
	public void deny(Type ... types) {
		for (Type type : types) {
			allowedTypeSet.remove(type);
		}
	}

	@Override
	protected Boolean computePropertyValue() {
		return allowedTypeSet.contains(typeNode.getValue());
	}
}
