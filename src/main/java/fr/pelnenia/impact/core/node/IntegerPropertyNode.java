/*
 * Property node for an Integer field whose validity also depends on numeric bounds read from bean
 * validation constraints. The default validator is built on first request and cached until
 * setDefaultValidator replaces it, and verify requires both the inherited check and this
 * validator. The two installTextFieldConstraints overloads install a validator on a numeric text
 * field and can bind a colour synchro that shows validity.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.contrainte.ResolutionContrainte;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.metadata.BeanDescriptor;
import jakarta.validation.metadata.ConstraintDescriptor;
import jakarta.validation.metadata.PropertyDescriptor;

import java.lang.annotation.Annotation;
import java.util.Set;

/**
 * This type of node is a property node on an Integer field.
 * 
 *
 */
public class IntegerPropertyNode extends APropertyNode<Integer> implements INumberNode<Integer> {

	/**
	 * Null until the first getDefaultValidator call, and again after setDefaultValidator(null), in
	 * which case it is rebuilt on next use.
	 */
	private INumberValidator<Integer> defaultValidator;
	
	/**
	 * Shared by every instance; used when the node has no parent or when no constraint descriptors
	 * are found.
	 */
	private static INumberValidator<Integer> standardValidator = BasicIntegerValidator.defaultValidator;
	
	public IntegerPropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Integer> cl) {
		super(parentNode, keyProperty, cl);
	}

	@Override
	public INumberValidator<Integer> getDefaultValidator() {
		if (defaultValidator == null) {
			defaultValidator = createDefaultValidator();
		}
		return defaultValidator;
	}

	@Override
	public boolean verify() {
		// Short-circuits: the default validator is only built and consulted when the inherited
		// check passes.
		return super.verify() && getDefaultValidator().verify(getValue());
	}

	private INumberValidator<Integer> createDefaultValidator() {
		Set<ConstraintDescriptor<?>> cds = null;
		if (getParentNode() != null) {
			BeanDescriptor bd = null;
			// Uses the bean descriptor of the first candidate parent type the validator knows, and
			// ignores the later candidates.
			for (IRONode<?> parent : NodeFactory.getInstance().getPossibleParentNode(this)) {
				bd = ImpactValidator.getSingleton().getConstraintsForClass(parent.getType());
				if (bd != null) {
					break;
				}
			}
			PropertyDescriptor pd = null;
			if (bd != null) {
				// Constraints are looked up under the key property name; a missing property
				// descriptor leaves cds null, which falls back to standardValidator.
				pd = bd.getConstraintsForProperty(this.getKeyPropertyName());
			}
			if (pd != null) {
				cds = pd.getConstraintDescriptors();
			}
			return createIntegerValidator(cds);
		} else {
			return standardValidator;
		}
	}

	private INumberValidator<Integer> createIntegerValidator(Set<ConstraintDescriptor<?>> cds) {
		if (cds != null) {
			// Defaults apply to any bound that is not declared: with only @DecimalMax("50") the
			// result is BasicIntegerValidator(50, 0, 1), and an empty constraint set gives (1000,
			// 0, 1).
			Integer minValue = 0;
			Integer maxValue = 1000;
			Integer resolution = 1;
			for (ConstraintDescriptor<?> constraintDescriptor : cds) {
				Annotation annotation = constraintDescriptor.getAnnotation();
				// The value attribute is parsed with Integer.valueOf, so it must be an integer
				// string; "2.5" throws NumberFormatException.
				Object o = constraintDescriptor.getAttributes().get("value");
				if (annotation instanceof DecimalMin) {
					minValue = Integer.class.cast(Integer.valueOf(o.toString()));
				} else if (annotation instanceof DecimalMax) {
					maxValue = Integer.class.cast(Integer.valueOf(o.toString()));
				} else if (annotation instanceof ResolutionContrainte) {
					resolution  = Integer.class.cast(Integer.valueOf(o.toString()));
				}
			}
			// Arguments go in max, min, resolution order.
			return new BasicIntegerValidator(maxValue, minValue, resolution);
		} else {
			return standardValidator;
		}
	}

	@Override
	protected final void installTextFieldConstraints(Object target, SynchroStrategy ss, String path,
			IValidatorNode<Integer> validatorNode) {
		// Only a read-write binding of the value property, on a node with a Pojo parent, to a
		// numeric text field gets constraints; any other target is left untouched.
		if (target instanceof INumberTextFieldValidator && this instanceof APropertyNode && path.equals("value")
				&& Pojo.class.isAssignableFrom(getParentNode().getType()) && ss == SynchroStrategy.READ_WRITE) {
			@SuppressWarnings("unchecked")
			INumberTextFieldValidator<Integer> numberTextFieldValidator = (INumberTextFieldValidator<Integer>) target;
			// A bounded validator node supplies its own validator, so the field uses the bounds of
			// the validator node passed in rather than the node's default ones.
			if (validatorNode instanceof BoundedNumberFieldValidatorNode) {
				BoundedNumberFieldValidatorNode fieldValidatorNode = (BoundedNumberFieldValidatorNode) validatorNode;
				numberTextFieldValidator.installPropertyValidator(fieldValidatorNode.getValidator());
			} else {
				numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
			}
			// This overload always binds the colour synchro, tied to the validator node passed in.
			validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
		}
	}

	@Override
	protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName,
			boolean withColorSynchro) {
		if (target instanceof INumberTextFieldValidator && this instanceof APropertyNode && propertyName.equals("value")
				&& Pojo.class.isAssignableFrom(getParentNode().getType()) && ss == SynchroStrategy.READ_WRITE) {
			@SuppressWarnings("unchecked")
			INumberTextFieldValidator<Integer> numberTextFieldValidator = (INumberTextFieldValidator<Integer>) target;
			numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
			// Here the synchro is optional and uses the node's own validator node.
			if (withColorSynchro) {
				getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
			}
		}
	}

	/**
	 * Replaces the cached validator; passing null makes the next getDefaultValidator rebuild it
	 * from the constraints.
	 */
	public void setDefaultValidator(INumberValidator<Integer> defaultValidator) {
		this.defaultValidator = defaultValidator;
	}

}
