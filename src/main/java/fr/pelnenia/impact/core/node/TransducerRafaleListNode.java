package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Cet objet permet de sélectionner les {@link Rafale}/{@link RafaleNode} qui sont associés au {@link TransducerNode} de ce noeud.
 */
public class TransducerRafaleListNode extends AListNode<Rafale> implements IListPropertyNode<Rafale> {

    /**
     * Le noeud de la liste des id des rafales associées au transducteur.
     */
    private final IListRONode<Integer> salvoIdListNode;

    /** La liste propriété des rafales. */
    private final IListPropertyNode<Rafale> rafaleListNode;

    /**
     * Constructeur de la classe.
     * 
     * @param rafaleListNode la liste des rafales
     * @param transducerNode le noeud du transducteur
     */
    public TransducerRafaleListNode(final IListPropertyNode<Rafale> rafaleListNode, final TransducerNode transducerNode) {
        this(createSalvoIdListNode(rafaleListNode, transducerNode), rafaleListNode);
    }

    /**
     * Constructeur de la classe.
     * 
     * @param salvoIdListNode la liste des id de rafales
     * @param rafaleListNode la liste des rafales
     */
    public TransducerRafaleListNode(final IListRONode<Integer> salvoIdListNode, final IListPropertyNode<Rafale> rafaleListNode) {
        // This list's size follows the size of the filtered id list, not the full list of salvos.
        super(salvoIdListNode.getSizeNode());
        this.salvoIdListNode = salvoIdListNode;
        this.rafaleListNode = rafaleListNode;
        // The id list is registered as internal before it is made a dependency.
        addDependency(addToInternal(salvoIdListNode));
        addDependency(rafaleListNode);
    }

    /**
     * Permet de créer un noeud liste 'Integer' contenant les id des rafales associées à un transducteur.
     * 
     * @param rafaleListNode la liste des rafales
     * @param transducerNode le noeud du transducteur
     * @return un {@link IListRONode<Integer>} contenant les id des rafales associées au transducteur
     */
    private static AComputeListNode<Integer> createSalvoIdListNode(final IListPropertyNode<Rafale> rafaleListNode, final TransducerNode transducerNode) {
        return new AComputeListNode<Integer>() {

            {
                // Dependencies are added for the maximum number of salvos, not the current size,
                // so a salvo added later is already watched.
                for (int rafaleIndex : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
                    final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
                    addDependency(rafaleNode.getTransducerEmissionNode().getTransducerIdNode());
                    addDependency(rafaleNode.getTransducerReceptionNode().getTransducerIdNode());
                }
                addDependency(transducerNode.getTransducerIdNode());
            }

            @Override
            protected ObservableListCore<Integer> computePropertyValue() {
                final Transducer transducer = transducerNode.getValue();
                final ObservableListCore<Integer> salvoIdList = new ObservableListCore<>();
                // The stored value is the salvo's index in the full list, used as its id.
                for (int salvoId : MathUtil.count(rafaleListNode.getSizeNode().getValue())) {
                    final Rafale rafale = rafaleListNode.getNodeAt(Rafale.class, salvoId).getValue();
                    // Note : le test permet de vérifier que le transducteur n'est pas null
                    if (transducer != null
                            && rafale != null
                            && (rafale.getTransducerEmission().getTransducerID().equals(transducer.getTransducerID())
                                    || rafale.getTransducerReception().getTransducerID().equals(transducer.getTransducerID()))) {
                        salvoIdList.add(salvoId);
                    }
                }
                return salvoIdList;
            }
        };
    }

    @Override
    public <E, N extends APropertyNode<E>> N getNodeAt(final Class<E> cl, final int index) {
        // Child nodes are cached by index; each one reads the salvo whose index sits at that
        // position in the filtered id list.
        return (N) getChildMap().computeIfAbsent(index, key -> {
            final IRONode<Integer> salvoIdNode = new ListElementRONode<>(Integer.class, salvoIdListNode, NodeFactory.getInstance().createExternalNode(index));
            return new RafaleNode(rafaleListNode, salvoIdNode, Rafale.class) {
                {
                    // The element node belongs to the child and is registered there as internal.
                    addToInternal(salvoIdNode);
                }
            };
        });
    }

    @Override
    public void setValueAt(final int index, final Rafale value) {
        getNodeAt(Rafale.class, index).setValue(value);
    }

    @Override
    protected Rafale computeValueAt(final int index) {
        return getNodeAt(Rafale.class, index).getValue();
    }

    @Override
    public void openTransactionAt(final int index) {
        getNodeAt(Rafale.class, index).openTransaction();
    }

    @Override
    public void closeTransactionAt(final int index) {
        getNodeAt(Rafale.class, index).closeTransaction();
    }
}
