/*
 * Holds a Double property value and gives it a number validator, used both by verify() and by text
 * fields bound to the property. At construction, the validator is built from the Jakarta
 * Validation constraints on the property named by the key, taken from the first bean descriptor
 * found among the possible parent nodes. DecimalMin, DecimalMax and ResolutionContrainte set its
 * bounds and resolution. Without a parent node or any constraint set, the shared
 * BasicDoubleValidator default is used instead.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.contrainte.ResolutionContrainte;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.metadata.BeanDescriptor;
import jakarta.validation.metadata.ConstraintDescriptor;
import jakarta.validation.metadata.PropertyDescriptor;

import java.lang.annotation.Annotation;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

/**
 * Définit un noeud propriété Double.
 */
public class DoublePropertyNode extends APropertyNode<Double> implements INumberNode<Double> {

    /**
     * Field initializers run right after the super constructor returns and before the rest of the
     * constructor body, so the validator is built once per instance from what super set up;
     * setDefaultValidator can replace it later.
     */
    private INumberValidator<Double> defaultValidator = createDefaultValidator();

    /**
     * Créer un `DoublePropertyNode`.
     *
     * @param parentNode
     * @param keyProperty
     * @param type
     */
    public DoublePropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Double> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Retourne le validateur de ce noeud.
     *
     * @return
     */
    @Override
    public INumberValidator<Double> getDefaultValidator() {
        return defaultValidator;
    }

    @Override
    public boolean verify() {
        // The validator is evaluated before super.verify(), so it always runs even when the
        // inherited check fails; both checks must pass.
        final boolean state = getDefaultValidator().verify(getValue());
        return super.verify() && state;
    }

    /**
     * Retourne le Validateur de ce noeud si le noeud parent est défini. Sinon, retourne le Validateur par défaut
     * `BasicDoubleValidator`.
     *
     * @return
     */
    private INumberValidator<Double> createDefaultValidator() {
        if (getParentNode() != null) {
            BeanDescriptor bd = null;
            // Walks the candidate parents in order and keeps the first bean descriptor found; a
            // parent with a null type stops the search and leaves bd null.
            for (final IRONode<?> parent : NodeFactory.getInstance().getPossibleParentNode(this)) {
                if (parent.getType() == null) {
                    break;
                }
                bd = ImpactValidator.getSingleton().getConstraintsForClass(parent.getType());
                if (bd != null) {
                    break;
                }
            }

            PropertyDescriptor pd = null;
            // Without a descriptor or a key name, pd and cds stay null, and createDoubleValidator
            // then returns the shared default.
            if (bd != null && getKeyPropertyName() != null) {
                pd = bd.getConstraintsForProperty(getKeyPropertyName());
            }

            Set<ConstraintDescriptor<?>> cds = null;
            if (pd != null) {
                cds = pd.getConstraintDescriptors();
            }
            return createDoubleValidator(cds);
        }
        // With no parent node, every such instance shares the static default, which is already set
        // because static fields are initialized when the class loads, before any instance exists.
        return standardValidator;
    }

    private static INumberValidator<Double> standardValidator = BasicDoubleValidator.defaultValidator;

    /**
     * Crée un Validateur de nombre Double en utilisant les annotations [DecimalMin], [DecimalMax],
     * [ResolutionContrainte].
     *
     * @param cds les annotations
     * @return le Validateur de nombre Double
     */
    private static INumberValidator<Double> createDoubleValidator(Set<ConstraintDescriptor<?>> cds) {
        if (cds != null) {
            // Each default is kept when its constraint is absent: for example, a property with
            // only @DecimalMax("50") gives min 0.0, max 50.0 and resolution 0.1.
            Double minValue = 0.0;
            Double maxValue = 1000.0;
            Double resolution = 0.1;
            for (final ConstraintDescriptor<?> constraintDescriptor : cds) {
                final Annotation annotation = constraintDescriptor.getAnnotation();
                // The value attribute is parsed through its string form, so a non-numeric value
                // throws NumberFormatException; other constraint types are ignored.
                final Object o = constraintDescriptor.getAttributes().get("value");
                if (annotation instanceof DecimalMin) {
                    minValue = Double.class.cast(Double.valueOf(o.toString()));
                } else if (annotation instanceof DecimalMax) {
                    maxValue = Double.class.cast(Double.valueOf(o.toString()));
                } else if (annotation instanceof ResolutionContrainte) {
                    resolution = Double.class.cast(Double.valueOf(o.toString()));
                }
            }

            // Arguments go in max, min, resolution order. An empty but non-null set still yields a
            // new validator with all three defaults.
            return new BasicDoubleValidator(maxValue, minValue, resolution);
        }

        return standardValidator;
    }

    @Override
    protected final void installTextFieldConstraints(Object target, SynchroStrategy ss, String path, IValidatorNode<Double> validatorNode) {
        // Acts only on a number text-field target bound to the value path with READ_WRITE
        // synchronization; in any other case nothing is installed.
        if (target instanceof INumberTextFieldValidator && this instanceof APropertyNode) {
            if (path.equals("value")) {
                if (ss == SynchroStrategy.READ_WRITE) {
                    final INumberTextFieldValidator<Double> numberTextFieldValidator = (INumberTextFieldValidator<Double>) target;
                    // A bounded validator node brings its own validator, which takes priority over
                    // this node's default one.
                    if (validatorNode instanceof BoundedNumberFieldValidatorNode) {
                        final BoundedNumberFieldValidatorNode<Double> fieldValidatorNode = (BoundedNumberFieldValidatorNode<Double>) validatorNode;
                        numberTextFieldValidator.installPropertyValidator(fieldValidatorNode.getValidator());
                    } else {
                        numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
                    }

                    validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
                }
            }
        }
    }

    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName, boolean withColorSynchro) {
        if (target instanceof INumberTextFieldValidator && this instanceof APropertyNode) {
            if (propertyName.equals("value")) {
                if (ss == SynchroStrategy.READ_WRITE) {
                    final INumberTextFieldValidator<Double> numberTextFieldValidator = (INumberTextFieldValidator<Double>) target;
                    // The validator passed here is the one current at call time, so a later
                    // setDefaultValidator does not reach text fields already set up.
                    numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
                    if (withColorSynchro) {
                        getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
                    }
                }
            }
        }
    }

    /**
     * Retourne le ConvertedNumberNode de ce noeud.
     *
     * @param resolutionNode le noeud fixant la résolution
     * @param converter le Convertisseur de ce noeud
     * @return le ConvertedNumberNode de ce noeud
     */
    @Deprecated
    public INumberNode<Double> getConvertNode(IRONode<Double> resolutionNode, Converter<Double, Double> converter) {
        // Wraps this node in a ConvertedNumberNode whose converter is held by an external node,
        // sharing this node's activity.
        return new ConvertedNumberNode<>(Double.class, this, resolutionNode, NodeFactory.getInstance().createExternalNode(converter), getActivity());
    }

    /**
     * Définit le Validateur de se noeud.
     *
     * @param defaultValidator
     */
    public void setDefaultValidator(INumberValidator<Double> defaultValidator) {
        this.defaultValidator = defaultValidator;
    }
}
