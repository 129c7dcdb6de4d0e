package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Le {@link SwitchedValidatorNode} permet de gérer une liste de noeuds de validité pilotés par une clé.
 * 
 * @param <K> type de la clé
 */
public class SwitchedValidatorNode<K> extends ANode<Boolean> implements IMultiValidatorNode {

    /** le noeud de la clé */
    private final IRONode<K> keyNode;

    /** Les noeuds à controler avec leur clé. */
    private final Map<K, IRONode<Boolean>> refNodeMap;

    /** le gestionnaire de propriété */
    private final PropertyManager<Boolean, IRONode<Boolean>> propertyManager;

    /**
     * Constructeur de la classe.
     * 
     * @param keyNode noeud clé du controle
     */
    public SwitchedValidatorNode(final IRONode<K> keyNode) {
        super(Boolean.class);
        propertyManager = new PropertyManager<>();
        this.keyNode = keyNode;
        this.refNodeMap = new HashMap<>();
        // Only the key node is a dependency at first; the selected reference node is added by
        // updateRefNode.
        addDependency(this.keyNode);
    }

    @Override
    public void addValidatorNode(final IValidityNode validatorNode) {
        // Validator nodes here are only added per key through addRefNode.
        throw new UnsupportedOperationException();
    }

    /**
     * Ajoute un {@link IRONode noeud} à contrôler pour une clé.
     * 
     * @param key la clé
     * @param refNode noeud à controler.
     */
    public void addRefNode(final K key, final IRONode<Boolean> refNode) {
        // The map entry is replaced before the exception is thrown, so a duplicate key still ends
        // up pointing at the new node.
        if (refNodeMap.put(key, refNode) != null) {
            throw new UnsupportedOperationException("double insertion for the key \"" + key + "\"");
        }
        // A refresh is only needed when the added key is the current one, including a null key
        // while the key node is null.
        if ((key == null && keyNode.getValue() == null) || (key != null && key.equals(keyNode.getValue()))) {
            updateRefNode();
            invalidate();
        }
    }

    /**
     * Supprime un {@link IRONode noeud} d'une clé
     * 
     * @param key la clé
     */
    public void removeRefNode(final K key) {
        refNodeMap.remove(key);
        if (Objects.equals(key, keyNode.getValue())) {
            updateRefNode();
            invalidate();
        }
    }

    @Override
    protected Boolean computeValue() {
        // The reference node is reselected on every computation, so a change of key swaps the
        // dependency before the value is read.
        updateRefNode();
        return super.computeValue();
    }

    /** met à jour le noeud dépendant du noeud clé. */
    protected void updateRefNode() {
        final IRONode<Boolean> refNode = refNodeMap.get(keyNode.getValue());
        // The dependency on the previous reference node is dropped before the new one is added, so
        // at most one reference node is watched at a time.
        final IRONode<Boolean> oldRefNode = propertyManager.changeRefNode(refNode);
        if (oldRefNode != null) {
            removeDependency(oldRefNode);
        }
        if (refNode != null) {
            addDependency(refNode);
        }
    }

    @Override
    public void close() {
        super.close();
        // The key dependency is removed after super.close(); the current reference node stays a
        // dependency.
        removeDependency(this.keyNode);
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager() {
        return propertyManager;
    }

    @Override
    public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorSynchro(final IValidityStateSupport target) {
        return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getValidationColorConverter());
    }

    @Override
    public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorWarningSynchro(final IValidityStateSupport target) {
        return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getWarningColorConverter());
    }
}
