package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.converter.AdapterROValueNode;
import fr.pelnenia.xtools.dn.converter.DefaultDataConverter;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import fr.pelnenia.xtools.dn.converter.IDataConverter;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Implémentation d'un dataNode pouvant être lié à un autre dataNode afin
 * de résher l'interface générique IPropertyValueNode.
 * <p>
 *
 * 
 * @param <V>
 *            le type de valeur portée par le nœud.
 */
public class PropertyValueNode<V> extends ValueNode<V> implements IPropertyValueNode<V> {
    // -------------------------------------------------------------------------
    // ATTRIBUTS
    // -------------------------------------------------------------------------

    private AdapterROValueNode<V, ?> refValueNode = null;

    /**
     * Node whose value this node follows; set and cleared only through setOwnerCloseableNode,
     * which first stops listening to the previous one.
     */
    private IDataNode ownerCloseableNode;

    // -------------------------------------------------------------------------
    // CONSTRUCTEURS
    // -------------------------------------------------------------------------

    /**
     * Construit un nœud sans y associer de valeur.
     */
    public PropertyValueNode() {
    }

    /**
     * Construit un nœud à partir de la valeur parammètre.
     * 
     * @param value
     *            la valeur associé au nœud.
     */
    public PropertyValueNode(V value) {
        super(value);
    }

    // -------------------------------------------------------------------------
    // IPROPERTYVALUENODE
    // -------------------------------------------------------------------------

    @Override
    public void bind(IROValueNode<V> refValueNode) {
        bind(refValueNode, DefaultDataConverter.getInstance());
    }

    @Override
    public <T> void bind(IROValueNode<T> refValueNode, IDataConverter<T, V> dataConverter) {
        if (refValueNode == null) {
            throw new IllegalArgumentException("refValueNode can't be null.");
        }
        assert SwingUtilities.isEventDispatchThread();
        // The checks run inside assert, so they throw only when assertions are enabled; each
        // returns true so the assert itself never fails.
        assert checkNoRecursiveCycle(refValueNode);
        // A node may have a simple binding or bidirectional siblings, never both.
        assert checkNoBidirectionalSiblings();

        // unbind previous if necessary.
        unbind();

        // listen to the adapted reference node, take its value and init refValueNode
        AdapterROValueNode<V, ?> newRefValueNode = new AdapterROValueNode<>(refValueNode, dataConverter);
        // Listening starts before the value is copied and before refValueNode is assigned;
        // isBound() stays false until the binding is complete.
        listenTo(newRefValueNode);
        // The converted current value is taken immediately, so the node is in step with its
        // reference once bind returns.
        changeCurrentValue(newRefValueNode.getValue());
        this.refValueNode = newRefValueNode;
    }

    @Override
    public void unbind() {
        // Calling unbind on an unbound node does nothing.
        if (null != refValueNode) {
            stopListening(refValueNode);
            refValueNode = null;
        }
    }

    @Override
    public boolean isBound() {
        return (null != refValueNode);
    }

    @Override
    public IROValueNode<?> getBoundedToNode() {
        final IROValueNode<?> res;
        if (null != refValueNode) {
            // Returns the reference node as given to bind, before conversion, not the adapter
            // wrapping it.
            res = refValueNode.getRefValueNode();
        } else {
            res = null;
        }
        return res;
    }

    @Override
    public void bindBidirectional(IPropertyValueNode<V> otherPropertyValueNode) {
        bindBidirectional(otherPropertyValueNode, DefaultDataConverter.getInstance());
    }

    @Override
    public <T> void bindBidirectional(IPropertyValueNode<T> otherPropertyValueNode,
            IBidirectionalDataConverter<T, V> dataConverter) {
        if (otherPropertyValueNode == null) {
            throw new IllegalArgumentException("otherPropertyValueNode can't be null.");
        }
        if (dataConverter == null) {
            throw new IllegalArgumentException("dataConverter can't be null.");
        }
        // Binding a node bidirectionally to itself is rejected explicitly, because the sibling-set
        // check would not catch it.
        if (this == otherPropertyValueNode) {
            throw new IllegalArgumentException("otherPropertyValueNode can't be this");
        }
        assert checkNoBidirectionalCycle(otherPropertyValueNode);
        // Neither node may already hold a simple binding, because setValue would then throw on the
        // bound side.
        assert checkNoBind(otherPropertyValueNode);

        // met à jour la valeur.
        changeCurrentValue(dataConverter.getConvertedValue(otherPropertyValueNode.getValue()));
        // défini la liaison bidirectionelle.
        BidirectionalListeners.getInstance().bindBidirectional(this, otherPropertyValueNode, dataConverter);
    }

    @Override
    public void unbindBidirectional(IPropertyValueNode<?> otherPropertyValueNode) {
        if (otherPropertyValueNode == null) {
            throw new IllegalArgumentException("otherPropertyValueNode can't be null.");
        }
        BidirectionalListeners.getInstance().unbindBidirectional(this, otherPropertyValueNode);
    }

    @Override
    public void unbindBidirectionalSiblings() {
        BidirectionalListeners.getInstance().unbindBidirectionalSiblings(this);
    }

    @Override
    public void unbindBidirectionalSiblingsRecursive() {
        BidirectionalListeners.getInstance().unbindBidirectionalSiblingsRecursive(this);
    }

    @Override
    public Set<IPropertyValueNode<?>> getBidirectionalSiblings() {
        Set<IPropertyValueNode<?>> siblings = BidirectionalListeners.getInstance().getBidirectionalSiblings(this);
        // The shared registry's set includes this node; it is removed so that only the other nodes
        // are returned.
        siblings.remove(this);

        return siblings;
    }

    @Override
    public boolean isSettable() {
        // not bounded
        return !isBound();
    }

    @Override
    public void setValue(V value) {
        // A bound node only follows its reference; setting it directly is forbidden until unbind
        // is called.
        if (isBound()) {
            throw new UnsupportedOperationException("The node is bound. setValue() is forbidden.");
        }
        super.setValue(value);
    }

    @Override
    public void setOwnerCloseableNode(IDataNode ownerCloseableNode) {
        // Stops listening to the previous owner, which may be null on the first call, before
        // listening to the new one.
        stopListening(this.ownerCloseableNode);
        this.ownerCloseableNode = ownerCloseableNode;
        listenTo(ownerCloseableNode);
    }

    // -------------------------------------------------------------------------
    // METHODES PROTEGEES
    // -------------------------------------------------------------------------

    /**
     * a la fin de la transaction on s'assure que la valeur est dérivée du nœud
     * référence.
     */
    @Override
    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        // The field is read once into a local, so a concurrent unbind cannot make it null between
        // the test and the read.
        final AdapterROValueNode<V, ?> valueNode = refValueNode;
        if (null != valueNode) {
            // Calls the superclass's changeCurrentValue so that, whatever happened during the
            // transaction, the value ends equal to the converted reference value.
            super.changeCurrentValue(valueNode.getValue());
        }
    }

    // -------------------------------------------------------------------------
    // METHODES PRIVEES
    // -------------------------------------------------------------------------

    /**
     * Vérifie si un binding en cours n'introduit pas un cycle par les
     * <i>boundedNode</i> du nœud.
     * <p>
     * throw une runtime exception en cas de cycle.
     *
     * @param refValueNode
     *            le nouveau refValueNode proposé pour le binding.
     *
     * @return true si aucun cycle n'a été détecté.
     */
    private boolean checkNoRecursiveCycle(IROValueNode<?> refValueNode) {
        // Walks the reference chain from the proposed node; if this node is on it, binding would
        // form a loop, for example A bound to B, which is bound to A.
        if (getRecursiveBoundedToNodes(refValueNode).contains(this)) {
            throw new RuntimeException("Can't make a simple binding with node this : " + this
                    + " : already binded to (directly or indirectly).");
        }
        return true;
    }

    private boolean checkNoBidirectionalSiblings() {
        final int size = getBidirectionalSiblings().size();
        if (size > 0) {
            throw new RuntimeException("Can't make a simple binding with node this : " + this + " : already bidirectional binded.");
        }
        return true;
    }

    /**
     * Vérifie si un binding en cours n'introduit pas un cycle par les
     * nœuds frères bidirectionnels du nœud.
     * <p>
     * throw une runtime exception en cas de cycle.
     *
     * @param otherPropertyValueNode
     *            le nouveau otherPropertyValueNode proposé pour le binding.
     *
     * @return true si aucun cycle n'a été détecté.
     */
    private boolean checkNoBidirectionalCycle(IPropertyValueNode<?> otherPropertyValueNode) {
        // Only siblings already linked to this node are detected; a longer loop through other
        // nodes is not searched here.
        if (getBidirectionalSiblings().contains(otherPropertyValueNode)) {
            throw new RuntimeException("Can't make a bidirectional binding between node this : " + this + " and node otherPropertyValueNode : "
                    + otherPropertyValueNode + " : already binded by siblings.");
        }
        return true;
    }

    /**
     * Vérifie qu'on n'est pas déjà bindé un node (quelconque, bidirectionnel ou
     * non) avec les nodes este et otherPropertyValueNode.
     * <p>
     * throw une runtime exception si tel est le cas.
     *
     * @param otherPropertyValueNode
     *            le nouveau otherPropertyValueNode proposé pour le binding.
     *
     * @return true si aucun binding n'a été détecté.
     */
    private boolean checkNoBind(IPropertyValueNode<?> otherPropertyValueNode) {
        if (isBound()) {
            throw new RuntimeException("Can't make a bidirectional binding with node this : " + this + " : already binded (no bidirectional).");
        }

        if (otherPropertyValueNode.isBound()) {
            throw new RuntimeException("Can't make a bidirectional binding with node otherPropertyValueNode : " + otherPropertyValueNode
                    + " : already binded (no bidirectional).");
        }

        return true;
    }

    /**
     * Retourne l'ensemble des nœuds que porte de manière récursive la relation
     * de liaison par la référence.
     * <p>
     * Il est évident que pour la structure soit bien formé, il ne doit y avoir
     * qu'un seul nœud à la fin de la relation.
     *
     * @param valueNode
     *            le nœud de départ de l'exploration.
     *
     * @return l'ensemble de ses références
     */
    private static Set<IROValueNode<?>> getRecursiveBoundedToNodes(IROValueNode<?> valueNode) {

        // The walk follows getBoundedToNode through property nodes until it reaches a node that is
        // not a property node or is unbound; the start node itself is not included.
        assert valueNode != null;
        Set<IROValueNode<?>> boundedToNodeSet = new HashSet<>();
        IROValueNode<?> boundedToNode = null;

        if (valueNode instanceof IPropertyValueNode<?>) {
            IPropertyValueNode<?> otherPropertyValueNode = (IPropertyValueNode<?>) valueNode;
            if (otherPropertyValueNode.getBoundedToNode() != null) {
                boundedToNode = otherPropertyValueNode.getBoundedToNode();
                boundedToNodeSet.add(boundedToNode);
            }
        }

        if (boundedToNode != null) {
            // A loop already present in the chain would make this loop endless; the bind checks
            // exist to prevent such loops.
            while (boundedToNode instanceof IPropertyValueNode<?> && ((IPropertyValueNode<?>) boundedToNode).getBoundedToNode() != null) {
                boundedToNode = ((IPropertyValueNode<?>) boundedToNode).getBoundedToNode();
                boundedToNodeSet.add(boundedToNode);
            }
        }
        return boundedToNodeSet;
    }
}
