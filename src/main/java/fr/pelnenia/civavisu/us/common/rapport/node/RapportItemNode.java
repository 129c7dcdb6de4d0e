package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.util.ArrayList;
import java.util.List;

/**
 * This class define a node whose instances are rapport items consisting in a list of elements.
 * 
 * 
 */
public class RapportItemNode extends AInstanceNode<RapportItem> implements IListNodeElement,
        IRapportItemDataNode<RapportItem> {

    /**
     * The image path of the instance managed by this node
     */
    private final String                                     imagePath;

    /**
     * The category of the instance managed by this node
     */
    private final RapportItemCategory                        category;

    /**
     * The node manager for the elements of this node
     */
    private final ListNodeManager<RapportItemElementNode<?>> listNodeManager;

    /**
     * The listener of the internal node manager
     */
    private final IListNodeListener                          listNodeListener;

    /**
     * The node whose value is the inclusion choice performed by the user within this item
     */
    private final IValueNode<Boolean>                        includeNode;

    /**
     * Creates an item node initialized to manage important values of a user defined item instance
     * 
     * @param item
     *            the instance of item to be managed by this node
     * @throws IllegalArgumentException
     *             in case one of the parameters is null
     */
    public RapportItemNode(final RapportItem item) {
        if (item == null) { throw new IllegalArgumentException("The item and its name must be non-null"); //$NON-NLS-N$
        }
        imagePath = item.getImagePath();
        category = item.getCategory();
        // Any change in the element list (add, remove, reorder) invalidates the cached instance,
        // so the next read rebuilds it from the current element nodes.
        listNodeListener = new AListNodeListener() {
            @Override
            protected void routine() {
                cancelInstance();
            }
        };
        listNodeManager = new ListNodeManager<>();
        // Items start out included; the parent rapport node reads this value to decide whether the
        // item goes into the rapport.
        includeNode = new ValueNode<>( Boolean.valueOf( true ) );
        // Toggling inclusion invalidates this item's cached instance as well as the parent's.
        listenTo( includeNode );
        // The element nodes are built before the listener is registered, so filling the manager
        // here does not trigger the listener.
        init( item );
        // Drops any instance cached while the element nodes were being created, so the first read
        // reflects every element added by init.
        cancelInstance();
        listNodeManager.addListNodeListener( listNodeListener );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRapportItemElementNode<?> getElementNodeAt(final int index) {
        return listNodeManager.getNodeAt( index );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IValueNode<Boolean> getInclusionNode() {
        return includeNode;
    }

    /**
     * Gives access to the list node manager
     * 
     * @return the list node manager
     */
    public IListNodeManager<RapportItemElementNode<?>> getListNodeManager() {
        return listNodeManager;
    }

    /**
     * Return the item element node corresponding to given item element
     * 
     * @param element
     *            the item element for which a node must be built
     * @return a node capable or mirroring the item element
     */
    @SuppressWarnings("rawtypes")
    private RapportItemElementNode<?> buildElementNode(final ARapportItemElement<?> element) {
        // The element must be non-null, because getClass is called on it.
        RapportItemElementNode<?> elementNode = null;
        // The checks go from most specific to least specific type; an element matching none of the
        // three subclasses gets a generic RapportItemElementNode.
        if ( RapportIndexItemElement.class.isAssignableFrom( element.getClass() ) ) {
            elementNode = new RapportIndexItemElementNode( (RapportIndexItemElement) element );
        } else if ( RapportTabItemElement.class.isAssignableFrom( element.getClass() ) ) {
            elementNode = new RapportTabItemElementNode( (RapportTabItemElement) element );
        } else if ( RapportItemElementProperty.class.isAssignableFrom( element.getClass() ) ) {
            elementNode = new RapportItemElementPropertyNode(
                    (RapportItemElementProperty) element );
        } else {
            elementNode = new RapportItemElementNode( element );
        }
        return elementNode;
    }

    /**
     * Creates and observes a node for each existing element of the given item
     * 
     */
    @SuppressWarnings("rawtypes")
    private void init(final RapportItem item) {
        // Get existing elements
        int nbElements = item.getElements() != null ? item.getElements().size() : -1;
        // A null element list gives -1 and an empty one gives 0; both skip the loop and leave the
        // item with no elements, as for an editable item built with null elements.
        if ( nbElements > 0 ) {
            for ( int i = 0; i < nbElements; i++ ) {
                ARapportItemElement<?> element = item.getElements().get( i );
                RapportItemElementNode<?> elementNode = buildElementNode( element );
                listNodeManager.addNode( elementNode );
                // Changes to an element's own values also invalidate this item's cached instance.
                listenTo( elementNode );
            }
        }
    }

    /**
     * Add an element to this node.
     * 
     * @param element
     *            the element to be added (non null)
     * @throws IllegalArgumentException
     *             if element is null
     */
    public void addElement(final ARapportItemElement<?> element) {
        // Null is rejected here because buildElementNode calls getClass on the element.
        if (element == null) { throw new IllegalArgumentException("The element to be added must be non null"); //$NON-NLS-N$
        }
        RapportItemElementNode<?> elementNode = buildElementNode( element );
        listNodeManager.addNode( elementNode );
        listenTo( elementNode );
    }

    /**
     * Remove item node at given index.
     * 
     * @param index
     *            the index at which the item node must be removed
     */
    public void removeElementAtIndex(final int index) {
        // The index is passed straight to the manager, so its range rules apply.
        listNodeManager.remove( index );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RapportItem newInstance() throws UnavailableInstanceException {
        // Once the manager is closed, this node yields no instance instead of building one from
        // released nodes.
        if ( listNodeManager.isClosed() ) { return null; }
        List<ARapportItemElement<?>> elements = new ArrayList<>();
        for ( int i = 0; i < listNodeManager.getNbNodes(); i++ ) {
            RapportItemElementNode<?> elementNode = listNodeManager.getNodeAt( i );
            elements.add( elementNode.getInstance() );
        }
        // Category and image path are the ones captured at construction; only the element list
        // reflects later edits.
        return new RapportItem( category, elements, imagePath );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Releasing this node releases every element node it manages.
        listNodeManager.releaseAll();
    }

}
