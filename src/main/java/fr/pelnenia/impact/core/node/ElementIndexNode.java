package fr.pelnenia.impact.core.node;

import java.util.List;

/**
 * Définit un noeud qui renvoi l'index d'un élément donné dans une liste donnée.
 *
 * @param <T> le type de l'élément à chercher dans la liste
 */
public class ElementIndexNode<T> extends AComputeNode<Integer> {

    private final IRONode<T> elementNode;

    private final IListRONode<T> listNode;

    /**
     * Créer un ElementIndexNode.
     *
     * @param elementNode le noeud fixant l'élément à chercher dans la liste
     * @param listNode le noeud fixant la liste
     */
    public ElementIndexNode(IRONode<T> elementNode, IListRONode<T> listNode) {
        super(Integer.class, elementNode, listNode);
        this.elementNode = elementNode;
        this.listNode = listNode;
    }

    @Override
    protected Integer computePropertyValue() {
        // A null list value would throw here. A null element is compared through NodeUtil.isEqual.
        final T element = elementNode.getValue();
        final List<T> list = listNode.getValue();
        for (int index = 0; index < list.size(); index++) {
            if (NodeUtil.isEqual(element, list.get(index))) {
                // With duplicates, the index of the first match is returned.
                return index;
            }
        }
        // null, not -1, means the element is not in the list.
        return null;
    }
}
