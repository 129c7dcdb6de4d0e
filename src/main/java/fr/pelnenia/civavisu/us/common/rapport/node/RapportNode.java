package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemList;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is a special node instantiating {@link Rapport}. It differ from generic {@link IInstanceNode#newInstance()}
 * in the sense it may create a new instance of a {@link Rapport} even if the initial {@link Rapport} was null.
 * 
 * 
 */
public class RapportNode extends AInstanceNode<Rapport> {

    /**
     * The constant node containing the acquisition file name used to construct this object
     */
    private final IROValueNode<String>           acquisitionFileNameNode;

    /**
     * The constant node containing the software version used to construct this object
     */
    private final IROValueNode<String>           softwareVersionNode;

    /**
     * The constant node containing the acquisition date used to construct this object
     */
    private final IROValueNode<Date>             acquisitionDateNode;

    /**
     * The internal node manager capable of containing the rapport items of this node
     */
    private final ListNodeManager<IRapportItemDataNode<?>> listNodeManager;

    /**
     * The listener of the internal node manager
     */
    private final IListNodeListener              listNodeListener;

    /**
     * Creates a rapport initialized to manage pieces of information of a rapport
     * 
     * @param acquisitionFileName
     *            the acquisition file name linked to the rapport. It must be non null
     * @param defaultInstance
     *            the instance of a rapport to be copied into the node, also providing the software version
     * @param acquisitionDate
     *            the acquisition date linked to the rapport. It must be non null
     */
    public RapportNode(final String acquisitionFileName, final Rapport defaultInstance, final Date acquisitionDate) {
        acquisitionFileNameNode = new ConstValueNode<>( acquisitionFileName );
        // The software version is read from the default instance here, and is null when no
        // default instance is given.
        softwareVersionNode =
                new ConstValueNode<>( defaultInstance != null ? defaultInstance.getSoftwareVersion() : null );
        acquisitionDateNode = new ConstValueNode<>( acquisitionDate );
        // Adding, removing or moving an item invalidates the cached rapport, so the next read
        // rebuilds it.
        listNodeListener = new AListNodeListener() {
            @Override
            protected void routine() {
                cancelInstance();
            }
        };
        listNodeManager = new ListNodeManager<>();
        // The item nodes are built before the listener is registered, so filling the manager here
        // does not trigger the listener.
        init( defaultInstance );
        // Drops any instance cached while the item nodes were being created, so the first read
        // reflects every item.
        cancelInstance();
        listNodeManager.addListNodeListener( listNodeListener );
    }

    /**
     * Return the item node condained in this node at given index
     * 
     * @param index
     *            the index of the new requested sub node
     * @return the sub item node at given index within this node
     */
    public IRapportItemNode getItemNodeAt(final int index) {
        return listNodeManager.getNodeAt( index );
    }

    /**
     * Gives access to the list node manager
     * 
     * @return the list node manager
     */
    public IListNodeManager<IRapportItemDataNode<?>> getListNodeManager() {
        return listNodeManager;
    }

    /**
     * Creates and observes a node, and its inclusion node, for each item of the given rapport
     * 
     * @param defaultInstance
     *            the (possibly null) instance of a rapport to be copied into the node
     */
    private void init(final Rapport defaultInstance) {
        if ( defaultInstance != null ) {
            // A null item list gives -1 and an empty one gives 0; both leave the rapport with no
            // items.
            int nbItems = defaultInstance.getItems() != null ? defaultInstance.getItems().size() : -1;
            if ( nbItems > 0 ) {
                for ( int i = 0; i < nbItems; i++ ) {
                    ARapportItem<?> item = defaultInstance.getItems().get( i );
                    IRapportItemDataNode<?> itemNode = null;
                    // Every item that is not a RapportItemList is assumed to be a RapportItem; any
                    // other ARapportItem subtype fails the cast.
                    if ( RapportItemList.class.isAssignableFrom( item.getClass() ) ) {
                        itemNode = new RapportItemListNode( (RapportItemList) item );
                    } else {
                        itemNode = new RapportItemNode( (RapportItem) item );
                    }
                    listNodeManager.addNode( itemNode );
                    listenTo( itemNode );
                    // The inclusion node is observed separately so that toggling an item in or out
                    // invalidates the rapport even when the item's content is unchanged.
                    listenTo(
                            itemNode.getInclusionNode() );
                }
            }
        }
    }

    /**
     * Add a rapport item list to this node.
     * 
     * @param rapportItemList
     *            the item to be added (non null)
     * @throws IllegalArgumentException
     *             if item is null
     */
    public void addRapportItemList(final RapportItemList rapportItemList) {
        if (rapportItemList == null) { throw new IllegalArgumentException("The item to be added must be non null"); //$NON-NLS-N$
        }
        RapportItemListNode itemNode = new RapportItemListNode( rapportItemList );
        // Content changes and inclusion changes of the new item both invalidate the rapport, as
        // for the items created by init.
        listenTo( itemNode );
        listenTo( itemNode.getInclusionNode() );
        listNodeManager.addNode( itemNode );
    }
    
    /**
     * Add an editable item to this node.
     * 
     * @param category
     *            the category of the item to be written by the user
     */
    public void addEditableItem(RapportItemCategory category) {
        // The null element list gives an item with no elements, which the user then fills in.
        addItem(new RapportItem(category, null));
    }

    /**
     * Add an item to this node.
     * 
     * @param item
     *            the item to be added (non null)
     * @throws IllegalArgumentException
     *             if item is null
     */
    public void addItem(final RapportItem item) {
        if (item == null) { throw new IllegalArgumentException("The item to be added must be non null"); //$NON-NLS-N$
        }
        RapportItemNode itemNode = new RapportItemNode( item );
        // Content changes and inclusion changes of the new item both invalidate the rapport, as
        // for the items created by init.
        listenTo( itemNode );
        listenTo( itemNode.getInclusionNode() );
        listNodeManager.addNode( itemNode );
    }

    /**
     * Remove item node at given index.
     * 
     * @param index
     *            the index at which the item node must be removed
     */
    public void removeItemAtIndex(final int index) {
        // The index is passed straight to the manager, so its range rules apply.
        listNodeManager.remove( index );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Rapport newInstance() throws UnavailableInstanceException {
        // Once the manager is closed, no rapport is built.
        if ( listNodeManager.isClosed() ) { return null; }
        List<ARapportItem<?>> items = new ArrayList<>();
        for ( int i = 0; i < listNodeManager.getNbNodes(); i++ ) {
            IRapportItemDataNode<?> itemNode = listNodeManager.getNodeAt( i );
            // Only items whose inclusion value is true appear in the rapport. For example, with
            // three item nodes and the second one excluded, the rapport holds two items in their
            // original order.
            if ( itemNode.getInclusionNode().getValue().booleanValue() ) {
                // The cast to IInstanceNode holds for both node types this class creates, which
                // are both AInstanceNode subclasses.
                items.add( (ARapportItem<?>) ((IInstanceNode<?>) itemNode).getInstance() );
            }
        }
        // The file name, software version and date come from constant nodes fixed at construction;
        // only the item list varies between rebuilt instances.
        return new Rapport( acquisitionFileNameNode.getValue(),
                softwareVersionNode.getValue(), acquisitionDateNode.getValue(),
                items );
    }

}
