package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

/**
 * Définit un ValidatorNode dont la valeur est déterminée en dehors de ce noeud, par exemple l'interface graphique. Cela
 * permet d'utiliser un ComputeNode attribué à un Noeud qui ne peut pas être valider.
 *
 * @param <T> le type du noeud à valider
 */
public abstract class ExternalValidatorNode<T> extends AComputeNode<Boolean> implements IValidatorNode<T> {

    private INode<T> node;

    /**
     * Créer un ExternalValidatorNode.
     *
     * @param node le noeud à valider
     */
    public ExternalValidatorNode(INode<T> node) {
        super(Boolean.class);
        // A null node is accepted. No dependency is registered and the node always computes as
        // valid.
        if (node != null) {
            this.node = node;
            addDependency(node);
        }
    }

    /**
     * Retourne le noeud à valider.
     *
     * @return le noeud à valider
     */
    protected INode<T> getNode() {
        return node;
    }

    @Override
    protected Boolean computePropertyValue() {
        if (getNode() == null) {
            return true;
        }

        // computeState() is reached only with a non-null node. Subclasses overriding it may rely
        // on that.
        return computeState();
    }

    /**
     * Détermine si le noeud est valide ou pas au moyen du Validateur du noeud donné.
     *
     * @return si le noeud est valide ou pas
     */
    protected boolean computeState() {
        return verify(getNode().getValue());
    }

    @Override
    public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorSynchro(IValidityStateSupport target) {
        // Both synchros bind "enumValidityState" and differ only in the converter: validation
        // colour here, warning colour below.
        return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getValidationColorConverter());
    }

    @Override
    public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorWarningSynchro(IValidityStateSupport target) {
        return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getWarningColorConverter());
    }
}
