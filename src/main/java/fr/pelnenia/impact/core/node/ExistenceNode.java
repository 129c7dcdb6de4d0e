package fr.pelnenia.impact.core.node;

/**
 * Définit un noeud qui calcule si la valeur d'un noeud donné est nulle ou non.
 */
public class ExistenceNode extends AComputeNode<Boolean> {

    private final IRONode<?> node;

    /**
     * Créer un ExistenceNode.
     *
     * @param node le noeud donné
     */
    public ExistenceNode(IRONode<?> node) {
        super(Boolean.class);
        this.node = node;
        addDependency(node);
    }

    @Override
    protected Boolean computePropertyValue() {
        // True as soon as the value is non-null, whatever that value is.
        return node.getValue() != null;
    }

}
