package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Node that provide a list node plus the selected element. 
 * 
 * - When the selected element is removed from the list, the first element of the list gets selected if possible.
 * 
 */
public abstract class SingleSelectedListNode<K, E> extends ANode<K> {

    /**
     * The key of the selected item.
     */
    private INode<K> selectedValueNode;
    final private Class<K> classType;
    /**
     * The nodes of the isSelected property.
     */
    final private Map<K, INode<Boolean>> isSelectedNodesMap = new HashMap<>();

    /**
     * The property change listener to update the selection every update of the global list.
     */
    private final PresenterPropertyChangeListener pcl;
    /**
     * The global list of values.
     */
    private final ListPropertyNode<E> listNode;
    
    /**
     * Constructor.
     * 
     * @param listNode
     *          The global IProperty list node
     * @param classType
     *          The class of the property
     * @param activity
     *          The activity of the actor that reference this node
     */
    public SingleSelectedListNode(ListPropertyNode<E> listNode, Class<K> classType, IActivity activity) {
        super(classType);
        this.listNode = listNode;
        this.classType = classType;
        
        // When the selected key leaves the list, the first element is selected, if there is one.
        pcl = new PresenterPropertyChangeListener(activity) {
            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                K k = selectedValueNode.getValue();
                final int idx = findIndex(k);
                // Fallback applies only to keys whose isSelected node was requested; others keep a
                // stale selection.
                if (isSelectedNodesMap.get(k) != null && idx == -1) {
                    isSelectedNodesMap.remove(k);
                    if (listNode.size() > 0) {
                        E e = listNode.get(0);
                        k = getKey(e);
                        selectedValueNode.setValue(k);
                    }
                }
            }
        };
        listNode.getSizeNode().addPropertyChangeListener("value", pcl);
        // Listening to the selection too handles a key set that is not present in the list.
        getSelectedKeyNode().addPropertyChangeListener("value", pcl);
    }

    /**
     * @return the selected key.
     */
    public INode<K> getSelectedKeyNode() {
        // Created lazily because the constructor's listener registration needs it before any field
        // initialization could supply it.
        if (selectedValueNode == null) {
          this.selectedValueNode = NodeFactory.getInstance().createExternalNode(classType);
        }
        return selectedValueNode;
    }
    
    /**
     * Set the selected key in the selectedKeyNode.
     * 
     * @param k
     *         the new selected key.
     */
    public void setSelectedKey(K k) {
        getSelectedKeyNode().setValue(k);
    }
    
    /**
     * Find the first element having the given key in the global list node.
     * Use getKey to access at the key of an element.
     * 
     * @param k
     *         the key
     * @return the index in the list of the first element whose key equals k, or -1 if there is none
     */
    public int findIndex(K k) {
        ObservableListCore<E> list = this.listNode.getObservableList();
        for (int i = 0; i < list.size(); i++) {
            final E p = list.get(i);
            // getKey must not return null for elements, since equals is called on its result.
            if (getKey(p).equals(k)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Remove the key from the list.
     * 
     * @param k
     *         the key of the element to remove
     */
    public void removeKey(K k) {
        final int idx = findIndex(k);
        if (idx != -1) {
            this.listNode.remove(idx);
        }
    }

    /**
     * @return the key of p.
     */
    protected abstract K getKey(E p);
    
   
    /**
     * @param k
     *            a key of the list
     * @return the INode of the isSelected property.
     */
    public INode<Boolean> getIsSelectedNode(K k) {
      INode<Boolean> isSelectedNode = isSelectedNodesMap.get(k);
       if (isSelectedNode == null) {
           // One cached node per key, recomputed whenever the selected key changes.
           isSelectedNode = new AComputeNode<Boolean>(Boolean.class, getSelectedKeyNode()) {
              @Override
              protected Boolean computePropertyValue() {
                  int i = findIndex(k);
                  if (i >= 0) {
                      K k1 = getKey(listNode.get(i));
                      K k2 = getSelectedKeyNode().getValue();
                      return k1.equals(k2);
                  } else {
                      return false;
                  }
              }
          };
          isSelectedNodesMap.put(k, isSelectedNode);
      }
      return isSelectedNode;
    }

    @Override
    public void close() {
        super.close();
        // Per-key nodes are closed here because this node created them.
        for (INode<Boolean> node: isSelectedNodesMap.values()) {
            node.close();
        }
        isSelectedNodesMap.clear();
    }

    public ListPropertyNode<E> getListNode() {
        return listNode;
    }
}
