package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Le {@link SwitchedRONumberNode} permet de gérer une liste de {@link IRONumberNode} pilotés par une
 * {@link #getKeyNode() clé} pour une propriété numérique en lecture seule.<br/>
 * Par défaut, le noeud des validateurs pour les champs de texte est celui du {@link #getCurrentRefNode() noeud courant}.<br/>
 * Un changement de {@link #getCurrentRefNode() noeud courant} produit l'invalidation de ce dernier noeud.
 * 
 * @param <K> type de la clé
 * @param <T> type de la propriété
 */
public class SwitchedRONumberNode<K, T extends Number> extends ASwitchedNode<K, T, IRONumberNode<T>> implements INumberNode<T> {

    /** le validateur par défaut du noeud */
    private INumberValidator<T> defaultValidator;

    /**
     * Constructeur de la classe.
     * 
     * @param type type de la propriété du noeud
     * @param keyNode noeud en lecture seule clé
     */
    public SwitchedRONumberNode(final Class<T> type, final IRONode<K> keyNode) {
        super(type, keyNode);
    }

    /**
     * Constructeur de la classe.
     * 
     * @param type type de la propriété du noeud
     * @param keyNode noeud en lecture seule clé
     * @param activity l'activité du noeud
     */
    public SwitchedRONumberNode(final Class<T> type, final IRONode<K> keyNode, final IActivity activity) {
        super(type, keyNode, activity);
    }

    /**
     * The validator is created once and never replaced; each call delegates to whatever the
     * current reference node is at that moment, so it follows key changes without being rebuilt.
     */
    @Override
    @SuppressWarnings("unchecked")
    public INumberValidator<T> getDefaultValidator() {
        if (defaultValidator == null) {
            defaultValidator = new INumberValidator<T>() {

                @Override
                public boolean verify(final T value) {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().verify(value);
                    }
                    // With no reference node for the current key, every value is rejected, unlike
                    // the validator node below, which accepts everything in that case.
                    return false;
                }

                @Override
                public T getMinValue() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getMinValue();
                    }
                    // Bounds, resolution, formatting and type are all null while no reference node
                    // is selected; callers must handle null.
                    return null;
                }

                @Override
                public T getMaxValue() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getMaxValue();
                    }
                    return null;
                }

                @Override
                public T getResolution() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getResolution();
                    }
                    return null;
                }

                @Override
                public T formatValue(final Number value) {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().formatValue(value);
                    }
                    return null;
                }

                @Override
                public Class<? extends T> getType() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getType();
                    }
                    return null;
                }
            };
        }
        return defaultValidator;
    }

    @Override
    protected void installTextFieldConstraints(final Object target, final SynchroStrategy ss, final String propertyName, final IValidatorNode<T> validatorNode) {
        if (target instanceof INumberTextFieldValidator) {
            @SuppressWarnings("rawtypes")
            final INumberTextFieldValidator numberTextFieldValidator = (INumberTextFieldValidator) target;
            // A bounded validator node brings its own validator; any other node falls back to the
            // delegating default validator.
            if (validatorNode instanceof BoundedNumberFieldValidatorNode) {
                numberTextFieldValidator.installPropertyValidator(((BoundedNumberFieldValidatorNode) validatorNode).getValidator());
            } else {
                numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            }
            validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
        }
    }

    @Override
    protected void installTextFieldConstraints(final Object target, final SynchroStrategy ss, final String propertyName, final boolean withColorSynchro) {
        if (target instanceof INumberTextFieldValidator) {
            @SuppressWarnings("rawtypes")
            final INumberTextFieldValidator numberTextFieldValidator = (INumberTextFieldValidator) target;
            numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            if (withColorSynchro) {
                getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
            }
        }
    }

    @Override
    public void addRefNode(final K key, final IRONumberNode<T> refNode) {
        // The validity of each reference node is tied to this node's validator node, so a change
        // in any registered reference node invalidates it.
        super.addRefNode(key, refNode);
        getValidatorNode().addDependencies(refNode.getValidatorNode());
    }

    @Override
    public IRONumberNode<T> removeRefNode(final K key) {
        // The key must have been registered: if nothing was removed, reading its validator node
        // fails on null.
        IRONumberNode<T> oldRefNode = super.removeRefNode(key);
        getValidatorNode().removeDependencies(oldRefNode.getValidatorNode());
        return oldRefNode;
    }

    @Override
    protected IValidatorNode<T> createDefaultValidatorNode() {
        return new AValidatorNode<T>(this) {

            {
                // The key node is a dependency so that switching keys re-runs the check against
                // the newly selected reference node.
                addDependencies(SwitchedRONumberNode.this.getKeyNode());
            }

            @Override
            public boolean verify(final T value) {
                if (getCurrentRefNode() != null) {
                    return getCurrentRefNode().getDefaultValidator().verify(value);
                }
                // With no reference node for the current key, any value counts as valid.
                return true;
            }
        };
    }

}
