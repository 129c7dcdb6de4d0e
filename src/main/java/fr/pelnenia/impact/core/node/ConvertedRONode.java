package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.util.Collections;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

/**
 * Defines a {@link IRONode} encapsulating a {@link IRONode}, binded with a {@link Converter}.<br>
 * <b>Read only</b> : validator node is build with the convert reversed value and supposed to be read only by the GUI
 * @see ConvertedNode if editable fields are needed
 * @param <S> Source type
 * @param <T> Target type
 */
public class ConvertedRONode<S,T> extends ANode<T> implements IActivityUpdate{

	/* original node containing value converted to new node */
	protected final IRONode<S> refNode;
	private final IRONode<? extends Converter<S, T>> converterNode;
	private AValidatorNode<T> validatorNode;

	/** trigger for invlidation call*/
	protected final AMultiInvalidationTrigger invalidationTrigger;
 

	/**
	 * Default constructor
	 * @param type target type of field Node
	 * @param refNode reference node
	 * @param converterNode reverse conversion node
	 */
	public ConvertedRONode(Class<? extends T> type, IRONode<S> refNode, IRONode<? extends Converter<S, T>> converterNode) {
		this(type, refNode, converterNode, TrueActivity.get());
	}

	/**
	 * Default constructor with activity
	 * @param type target type of field Node
	 * @param refNode reference node
	 * @param converterNode reverse conversion node
	 * @param activator {@link IActivity} of field
	 */
	public ConvertedRONode(Class<? extends T> type, IRONode<S> refNode, IRONode<? extends Converter<S, T>> converterNode, IActivity activator) {
		super(type);
		this.refNode = refNode;
		this.converterNode=converterNode;
		// Any change of the reference or converter node invalidates this node through the trigger,
		// which is gated by the activity.
		this.invalidationTrigger = new AMultiInvalidationTrigger(activator) {
			@Override
			protected void invalidated() {
				ConvertedRONode.this.invalidate();
			}
		};
		// The trigger is registered with the activity so that activity updates reach it.
		activator.addActivityUpdate(invalidationTrigger);
		this.invalidationTrigger.addDependencies(refNode);
		this.invalidationTrigger.addDependencies(converterNode);
	}

	/**
	 * Get validator node containing verifier for reverted values and expected valid values.
	 */
	@Override
	public IValidatorNode<T> getValidatorNode() {
		if (this.validatorNode == null) {
			this.validatorNode = new AValidatorNode<T>(this) {
				/* convert reverse the value to be verified */
				@Override
				public boolean verify(T value) {
					// A null value is always accepted; otherwise the value is converted back and
					// checked by the reference node's validator.
					if(value == null){
						return true;
					}else
						return refNode.getValidatorNode().verify(converterNode.getValue().convertReverse(value));
				}
			};
		}
		return this.validatorNode;
	}

	/**
	 * Create property manager for the field with read access to converted value (access to value using converter from reference node).
	 */
	@Override
	protected IPropertyManager<T> createPropertyManager() {
		// Reads are always recomputed from the reference value; setPropertyValue ignores writes,
		// which keeps the node read only.
		return new IPropertyManager<T>(){
			/* return converted value from reference returned value */
			@Override
			public T getPropertyValue() {
				return computeConvertedValue();
			}
			/* Set property value */
			@Override
			public void setPropertyValue(T value) {
				// Nothing to do for a read only node;
			}
		};
	}

	/**
	 * Get the converter node defined at construction.
	 * @return reverser to convert from source field to this field format
	 */
	protected final IRONode<? extends Converter<S,T>> getConverterNode(){
		return converterNode;
	}

	/**
	 * On close unbind created bindings.
	 */
	@Override
	public void close() {
		super.close();
		// Dependencies are removed on close so the referenced nodes stop invalidating a closed
		// node.
		this.invalidationTrigger.removeDependencies(refNode);
		this.invalidationTrigger.removeDependencies(converterNode);
	}

	/**
	 * Add dependencies to other node to invalidte this field (these dependencies are not related to value assignation)
	 * @see ANode#addDependency(IRONode)
	 */
	public void addDependencies(IRONode<?>... dependencies){
		// Only invalidation is added; these nodes do not take part in computing the value.
		for(IRONode<?> node : dependencies){
			this.invalidationTrigger.addDependencies(node);
		}
	}
	
	/** compute value using conversion from reference node value to target type using converter*/
	@SuppressWarnings("unchecked")
	protected T computeConvertedValue(){
		// A null reference value yields null without consulting the converter.
		if(refNode.getValue()!=null){
			@SuppressWarnings("rawtypes")
			final IRONode convNode = converterNode;
			@SuppressWarnings("rawtypes")
			final Converter converter = (Converter<S,T>)convNode.getValue();
			return (T)converter.convertForward(refNode.getValue());
		}else{
			return null;
		}

	}

	@Override
	public void update(IActivity activity) {
		// Invalidates only when the activity becomes active; going inactive leaves the node
		// unchanged.
		if (activity.isActive()) {
			this.invalidate();
		}
	}

	/** We retain no one */
	@Override
	public Set<IActivityUpdate> getChildUpdate() {
		return Collections.emptySet();
	}
}
