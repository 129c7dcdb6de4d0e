package fr.pelnenia.xtools.dn.lists.filteredvaluenodelistnode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.lists.filteredlistnode.IFilter;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.valuenodelistnode.IValueNodeListNode;
import fr.pelnenia.xtools.dn.lists.valuenodelistnode.ValueNodeListNode;
import fr.pelnenia.xtools.dn.lists.valuenodelistnode.ValueNodeListNodePropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A list node that mirrors, in the same relative order, the nodes of globalListNode accepted by
 * the current filter. Local edits are pushed to the global list and global edits are pulled back
 * here; the two flags stop each direction from echoing into the other.
 */
public final class FilteredValueNodeListNode<N extends IROValueNode<? extends V>, V> extends ValueNodeListNode<N,V> {

    private final IValueNodeListNode<N,V> globalListNode;
    private final IROValueNode<IFilter<N>> filterNode;

    private final GlobalListNodeListener globalListNodeListener;
    private final FilterNodeListener filterNodeListener;

    // True when an operation is in progress in the globalListNode
    private boolean flagGlobalListChanging = false;

    // True when an operation is in progress in this list node
    private boolean flagLocalListChanging = false;

    public FilteredValueNodeListNode(IValueNodeListNode<N,V> globalListNode, IROValueNode<IFilter<N>> filterNode) {
        if (globalListNode==null) {
            throw new IllegalArgumentException("globalListNode can't be null.");
        }
        if (filterNode==null) {
            throw new IllegalArgumentException("filterNode can't be null.");
        }
        this.globalListNode = globalListNode;
        this.filterNode = filterNode;

        // The initial content is built before the listeners exist, so the rebuild sends no events
        // to them.
        rebuildFilteredListNode();

        this.globalListNodeListener = new GlobalListNodeListener();
        this.globalListNodeListener.listenTo(globalListNode);
        this.filterNodeListener = new FilterNodeListener();
        this.filterNodeListener.listenTo(filterNode);

        listenTo(globalListNode);
        listenTo(filterNode);
    }


    @Override
    public void addAllNodes(int index, Collection<? extends N> nodes) {
        // Ignored while this list is pushing its own change to the global list, so the echoed
        // global event does not insert the nodes twice.
        if (!this.flagLocalListChanging) {
            super.addAllNodes(index,nodes);
        }
    }


    @Override
    protected void insertNodes(int index, Collection<? extends N> nodes) {
        checkNodesAccepted(nodes);
        this.flagLocalListChanging = true;
        try {
            // When the change comes from the global list, it already holds these nodes; only the
            // local list is updated.
            if (!this.flagGlobalListChanging) {
                // The position in the global list is taken from the local neighbours: before the
                // node now at index, or after the last node when appending. With an empty local
                // list the nodes are appended at the end of the global list.
                if (getNodesCount()==0) {
                    this.globalListNode.addAllNodes(nodes);
                } else if (index<getNodesCount()) {
                    N nodeAfterInsertion = getNode(index);
                    int indexInsertion = this.globalListNode.indexOfNode(nodeAfterInsertion);
                    this.globalListNode.addAllNodes(indexInsertion, nodes);
                } else {
                    assert (index==getNodesCount());
                    N nodeBeforeInsertion = getNode(index-1);
                    int indexBeforeInsertion = this.globalListNode.indexOfNode(nodeBeforeInsertion);
                    int indexInsertion = indexBeforeInsertion + 1; // insert after nodeBeforeInsertion
                    this.globalListNode.addAllNodes(indexInsertion, nodes);
                }
            }
        } finally {
            this.flagLocalListChanging = false;
        }
        // Runs after the global insertion, and after flagLocalListChanging is cleared. Any echo
        // that the global insertion sends back through addAllNodes is ignored while the flag is
        // set.
        super.insertNodes(index,nodes);
    }


    @Override
    public boolean removeNode(N node) {
        checkNodesAccepted(Collections.singletonList(node));
        return super.removeNode(node);
    }


    @Override
    public boolean removeAllNodes(Collection<? extends N> nodesToRemove) {
        boolean res = false;
        // Same guard as in addAllNodes: a removal echoed while a local deletion is in progress is
        // dropped.
        if (!this.flagLocalListChanging) {
            res = super.removeAllNodes(nodesToRemove);
        }
        return res;
    }

    @Override
    public boolean removeAllNodes(int fromIndex, int toIndex) {
        boolean res = false;
        if (!this.flagLocalListChanging) {
            res = super.removeAllNodes(fromIndex,toIndex);
        }
        return res;
    }

    @Override
    protected boolean deleteNodes(Collection<? extends N> nodes) {
        checkNodesAccepted(nodes);
        this.flagLocalListChanging = true;
        try {
            if (!this.flagGlobalListChanging) {
                this.globalListNode.removeAllNodes(nodes);
            }
        } finally {
            this.flagLocalListChanging = false;
        }
        return super.deleteNodes(nodes);
    }


    @Override
    protected boolean deleteNodes(int fromIndex, int toIndex) {
        // The sublist is a view. It is read before super.deleteNodes changes the list, and the
        // global removal goes by identity of those nodes.
        List<N> nodesToRemove = getNodes().subList(fromIndex, toIndex);
        checkNodesAccepted(nodesToRemove);
        this.flagLocalListChanging = true;
        try {
            if (!this.flagGlobalListChanging) {
                this.globalListNode.removeAllNodes(nodesToRemove);
            }
        } finally {
            this.flagLocalListChanging = false;
        }
        return super.deleteNodes(fromIndex, toIndex);
    }



    @Override
    public void replaceAllNodes(final int fromIndex, final List<? extends N> nodesToSet) {
        if (!this.flagLocalListChanging) {
            // Run the whole replacement as one atomic operation on the global list node.
            this.globalListNode.executeAtomic(new Runnable() {
    
                public void run() {
                    FilteredValueNodeListNode.super.replaceAllNodes(fromIndex, nodesToSet);
                }
    
            });
        }
    }

    @Override
    protected void replaceNodes(int fromIndex, Collection<? extends N> nodes) {
        checkNodesAccepted(nodes); // also checks that nodes does not contains null values
        this.flagLocalListChanging = true;
        try {
            if (!this.flagGlobalListChanging) {
                // Both lists keep the same relative order, so the global scan starts after the
                // previous match. Each replaced node is searched only from there, which keeps the
                // pass linear; a node that is not found leaves the remaining scan at the end.
                List<N> listToReplace = getNodes().subList(fromIndex, fromIndex+nodes.size());
                int globalIndex = 0;
                int globalNodesCount = this.globalListNode.getNodes().size();
                int i=0;
                for (N nodeToSet : nodes) {
                    N nodeToReplace = listToReplace.get(i);
                    for ( ;globalIndex<globalNodesCount; globalIndex++) {
                        if (this.globalListNode.getNode(globalIndex)==nodeToReplace) {
                            this.globalListNode.setNode(globalIndex, nodeToSet);
                            globalIndex++;
                            break;
                        }
                    }
                    i++;
                }
            }
        } finally {
            this.flagLocalListChanging = false;
        }
        super.replaceNodes(fromIndex, nodes);
    }


    /**
     * Check that nodes are accepted by the filter, and that they do not contains null values.
     *
     * @param nodes the nodes to handle
     * @return true when nodes have been checked, and are corrects
     */
    private boolean checkNodesAccepted(Collection<? extends N> nodes) {
        assert (ConditionUtil.checkDoNotContainNullValue(nodes, "nodes"));
        // While global changes are replayed, nodes come from the global list and are not checked
        // against the filter; otherwise every local edit must pass it or is rejected.
        if (this.flagGlobalListChanging) {
            return true;
        }
        IFilter<N> filter = this.filterNode.getValue();
        for (N node : nodes) {
            if (!filter.accept(node)) {
                throw new IllegalArgumentException("node ("+node+") is not accepted.");
            }
        }
        return true;
    }

    /**
     * Rebuild this list node from the nodes of the global list node accepted by the filter.
     */
    private void rebuildFilteredListNode() {
        // The flag makes replaceAllNodes rebuild only the local content; globalListNode is left
        // untouched.
        this.flagGlobalListChanging = true;
        try {
            List<N> filteredNodes = filterAcceptedNodes(this.globalListNode.getNodes());
            replaceAllNodes(filteredNodes);
        } finally {
            this.flagGlobalListChanging = false;
        }
    }

    /**
     * Return nodes which pass through the filter.
     */
    private List<N> filterAcceptedNodes(List<N> nodes) {
        assert (ConditionUtil.checkDoNotContainNullValue(nodes, "nodes"));
        IFilter<N> filter = this.filterNode.getValue();
        List<N> filteredAcceptedNodes = new ArrayList<>();
        for (N node : nodes) {
            if (filter.accept(node)) {
                filteredAcceptedNodes.add(node);
            }
        }
        return filteredAcceptedNodes;
    }

    /**
     * Filter nodes. 
     * the accepted nodes are return by parameter resFilteredAcceptedNodes
     * the not accepted nodes are return by parameter resFilteredNotAcceptedNodes
     *
     * @param nodes
     * @param resFilteredAcceptedNodes
     * @param resFilteredNotAcceptedNodes
     */
    private void filterNodes(List<N> nodes, List<N> resFilteredAcceptedNodes, List<N> resFilteredNotAcceptedNodes) {
        assert (ConditionUtil.checkDoNotContainNullValue(nodes, "nodes"));
        assert (resFilteredAcceptedNodes!=null);
        assert (resFilteredNotAcceptedNodes!=null);
        assert (resFilteredAcceptedNodes.size()==0);
        assert (resFilteredNotAcceptedNodes.size()==0);
        IFilter<N> filter = this.filterNode.getValue();
        for (N node : nodes) {
            if (filter.accept(node)) {
                resFilteredAcceptedNodes.add(node);
            } else {
                resFilteredNotAcceptedNodes.add(node);
            }
        }
    }


    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        // Content events from the global list and the filter are handled by their own listeners,
        // so only events from contained nodes go to the parent class.
        if (evt.getSource()==this.globalListNode) {
            // propertyChange event from the globalListNode
            return;
        }

        if (evt.getSource()==this.filterNode) {
            // propertyChange event from the FilterNode
            return;
        }

        // propertyChange event from a contained node
        super.handlePropertyChangeEvent(evt);
    }


    private class GlobalListNodeListener extends ANodeListener {

        private ValueNodeListNodePropertyChangeEvent<N, V> globalListEvent;
        private int globalListSize;

        public GlobalListNodeListener() {
            this.globalListEvent = null;
            this.globalListSize = FilteredValueNodeListNode.this.globalListNode.size();
        }

        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            // Only the last content event is kept until postProcessTransaction. The identity
            // comparison works only if the same interned string is used for the property name.
            if (evt.getPropertyName()=="DataNodeContent") {
                if (FilteredValueNodeListNode.this.flagGlobalListChanging) {
                    return;
                } else {
                    FilteredValueNodeListNode.this.flagGlobalListChanging = true;
                    try {
                        this.globalListEvent = (ValueNodeListNodePropertyChangeEvent<N,V>) evt;
                    } finally {
                        FilteredValueNodeListNode.this.flagGlobalListChanging = false;
                    }
                }
            }
            super.handlePropertyChangeEvent(evt);
        }

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // A transaction that this node started itself (a rebuild) is not replayed a second
            // time.
            if (FilteredValueNodeListNode.this.flagGlobalListChanging) {
                return;
            }

            // Raised while the global changes are replayed here, so that insertNodes, deleteNodes
            // and replaceNodes update only this list and do not write back into globalListNode.
            FilteredValueNodeListNode.this.flagGlobalListChanging = true;
            try {
                if (this.globalListEvent!=null) {

                    // for the deletions, process them from the last the first
                    // so that if there is multiple interval, it is possible to track what is happening.
                    List<IntervalWithElements<N>> deletions = this.globalListEvent.getDeletions();
                    // Deletions are applied from the last interval to the first; removal is by
                    // element, so earlier intervals keep their meaning while later ones are
                    // handled.
                    for (int i=deletions.size()-1; i>=0; i--) {
                        IntervalWithElements<N> deletion = deletions.get(i);
                        processDeletion(deletion);
                    }

                    // process the insertions
                    for (IInterval insertion : this.globalListEvent.getInsertions()) {
                        processInsertion(insertion);
                    }

                    // process the replacements
                    // we can process the replacements in the interval order.
                    for (IntervalWithElements<N> replacement : this.globalListEvent.getReplacements()) {
                        processReplacement(replacement);
                    }

                    // Sub-node changes are handled last, because a node may be deleted and then
                    // added again (a set on the global list) and its final place is only known
                    // once the structural changes are done.
                    for (IntervalWithElements<V> subNodeChange : this.globalListEvent.getSubNodeChanges()) {
                        processSubNodeChange(subNodeChange);
                    }

                }

                // update the size of the global list node
                this.globalListSize = FilteredValueNodeListNode.this.globalListNode.size();

             } finally {
                FilteredValueNodeListNode.this.flagGlobalListChanging = false;
            }
        }


        private void processDeletion(IntervalWithElements<N> deletion) {
            assert (deletion!=null);
            List<N> deletedNodes = deletion.getElements();
            FilteredValueNodeListNode.this.removeAllNodes(deletedNodes);
        }

        private void processInsertion(IInterval insertion) {
            assert (insertion!=null);
            // The interval refers to the global list after the change, so the inserted nodes are
            // read from it directly.
            List<N> insertedNodes = FilteredValueNodeListNode.this.globalListNode.getNodes().subList(insertion.getFrom(), insertion.getTo());
            List<N> filteredInsertedNodes = FilteredValueNodeListNode.this.filterAcceptedNodes(insertedNodes);
            processInsertion(insertion.getFrom(),filteredInsertedNodes);
        }

        private void processReplacement(IntervalWithElements<N> replacement) {
            assert (replacement!=null);

            // Get the accepted replacing (resp replaced) nodes
            List<N> resAcceptedReplacingNodes = new ArrayList<>();
            List<N> resReplacedNodesForAcceptedReplacingNode = new ArrayList<>();
            // Get the not accepted replacing (resp replaced) nodes
            List<N> resNotAcceptedReplacingNodes = new ArrayList<>();
            List<N> resReplacedNodesForNotAcceptedReplacingNode = new ArrayList<>();
            filterReplacingNodes(replacement, resAcceptedReplacingNodes, resReplacedNodesForAcceptedReplacingNode, resNotAcceptedReplacingNodes, resReplacedNodesForNotAcceptedReplacingNode);
            assert (resAcceptedReplacingNodes.size()==resReplacedNodesForAcceptedReplacingNode.size());
            assert (resNotAcceptedReplacingNodes.size()==resReplacedNodesForNotAcceptedReplacingNode.size());

            // remove the nodes which are not accepted any more by the filter
            FilteredValueNodeListNode.this.removeAllNodes(resReplacedNodesForNotAcceptedReplacingNode);


            // add / replace the accepted nodes according to the position in the list
            int lastLocalChangeIndex = -1;
            for (int i=0; i<resReplacedNodesForAcceptedReplacingNode.size(); i++) {
                // The replaced node list is sorted in the interval ordering, so we do not need to search before the last lastLocalChangeIndex.
            
                N replacedNode = resReplacedNodesForAcceptedReplacingNode.get(i);
                N replacingNode = resAcceptedReplacingNodes.get(i);
                // indexOf returns -1 when the replaced node is not present here. The index then
                // equals lastLocalChangeIndex and the branch below inserts it right after the
                // nearest accepted node that precedes it in the global list. For example, with
                // lastLocalChangeIndex 2 and no match, the index is 2 + 1 - 1 = 2.
                int index = lastLocalChangeIndex + 1
                    // sublist indexes are relative to the full list
                    + FilteredValueNodeListNode.this.getNodes().subList(lastLocalChangeIndex+1,FilteredValueNodeListNode.this.getNodesCount()).indexOf(replacedNode);
                    
                if (index>lastLocalChangeIndex) {
                    FilteredValueNodeListNode.this.setNode(index, replacingNode);
                    lastLocalChangeIndex = index;
                } else {
                    // add a new accepted node
                    int globalIndex = replacement.getFrom()
                        + FilteredValueNodeListNode.this.globalListNode.getNodes().subList(replacement.getFrom(), replacement.getTo()).indexOf(replacingNode);
                    N nodeBefore = lastFilteredNode(globalIndex-1);
                    lastLocalChangeIndex = (nodeBefore==null) ? 0 : FilteredValueNodeListNode.this.lastIndexOfNode(nodeBefore) + 1;
                    FilteredValueNodeListNode.this.addNode(lastLocalChangeIndex,replacingNode);
                }

            }
        }

        private void processSubNodeChange(IntervalWithElements<V> subNodeChange) {
            assert (subNodeChange!=null);

            List<N> changedNodes = FilteredValueNodeListNode.this.globalListNode.getNodes().subList(subNodeChange.getFrom(), subNodeChange.getTo());
            List<N> filteredAcceptedNodes = new ArrayList<>();
            List<N> filteredNotAcceptedNodes = new ArrayList<>();
            FilteredValueNodeListNode.this.filterNodes(changedNodes, filteredAcceptedNodes, filteredNotAcceptedNodes);

            // remove the nodes which are not accepted any more by the filter (and which are previously accepted)
            filteredNotAcceptedNodes.retainAll(FilteredValueNodeListNode.this.getNodes());
            FilteredValueNodeListNode.this.removeAllNodes(filteredNotAcceptedNodes);

            // add the nodes which are accepted and not in the filtered list node
            filteredAcceptedNodes.removeAll(FilteredValueNodeListNode.this.getNodes());
            // The add operation is done when all deletions, insertions and replacement are done
            // as some nodes may be deleted and add again.
            // (example : the set operation on the globalListNode)
            processInsertion(subNodeChange.getFrom(), filteredAcceptedNodes);

        }

        /**
         * Walks backward from from, inclusive, to the first accepted global node. Returns null if
         * there is none, and also when from is -1.
         */
        private N lastFilteredNode(int from) {
            IFilter<N> filter = FilteredValueNodeListNode.this.filterNode.getValue();
            N res = null;
            for(int i=from; i>=0; i--) {
                N node = FilteredValueNodeListNode.this.globalListNode.getNode(i);
                if (filter.accept(node)) {
                    res = node;
                    break;
                }
            }
            return res;
        }

        private void processInsertion(int from, List<N> filteredInsertedNodes) {
            assert (ConditionUtil.checkDoNotContainNullValue(filteredInsertedNodes, "filteredInsertedNodes"));
            if (filteredInsertedNodes.isEmpty()) {
                return; // nothing to add
            }

            int oldGlobalListSize = this.globalListSize;
            // The change is at or past the old end of the global list, so the nodes are simply
            // appended to this list.
            if (from>=oldGlobalListSize) {
                // When the oldGlobalListSize is only equals to from
                // that means only the end of the list of the globalListNode have changed,
                // then we do not need to compute the filteredIndexBeforeInsertion.
                FilteredValueNodeListNode.this.addAllNodes(filteredInsertedNodes);
            } else {
                // Placed right after the nearest accepted node that precedes the interval in the
                // global list; when there is none, placed at the start. lastIndexOfNode works
                // because that node must already be in this list.
                N filteredNodeBeforeInsertion = lastFilteredNode(from-1);
                int filteredIndexInsertion;
                if (filteredNodeBeforeInsertion!=null) {
                    // if there is a node before the insertion interval in the globalListNode
                    int filteredIndexBeforeInsertion = FilteredValueNodeListNode.this.lastIndexOfNode(filteredNodeBeforeInsertion);
                    assert (filteredIndexBeforeInsertion>=0);
                    filteredIndexInsertion = filteredIndexBeforeInsertion + 1; // insert after nodeBeforeInsertion
                } else {
                    // when there isn't any accepted nodes before the insertion interval in the globalListNode
                    // that means that the new nodes have to be add a the begin of the list
                    filteredIndexInsertion = 0;
                }
                FilteredValueNodeListNode.this.addAllNodes(filteredIndexInsertion,filteredInsertedNodes);
            }
        }

        private void filterReplacingNodes(IntervalWithElements<N> replacement,
                List<N> resAcceptedReplacingNodes,
                List<N> resReplacedNodesForAcceptedReplacingNodes,
                List<N> resNotAcceptedReplacingNodes,
                List<N> resReplacedNodesForNotAcceptedReplacingNodes) {
            assert(replacement!=null);
            // Any result list may be null, which drops that category; non-null ones must start
            // empty, and the paired lists stay aligned by index.
            assert(resAcceptedReplacingNodes==null || resAcceptedReplacingNodes.isEmpty());
            assert(resReplacedNodesForAcceptedReplacingNodes==null || resReplacedNodesForAcceptedReplacingNodes.isEmpty());
            assert(resNotAcceptedReplacingNodes==null || resNotAcceptedReplacingNodes.isEmpty());
            assert(resReplacedNodesForNotAcceptedReplacingNodes==null || resReplacedNodesForNotAcceptedReplacingNodes.isEmpty());

            IFilter<N> filter = FilteredValueNodeListNode.this.filterNode.getValue();

            List<N> replacingNodes = FilteredValueNodeListNode.this.globalListNode.getNodes().subList(replacement.getFrom(),replacement.getTo());
            List<N> replacedNodes = replacement.getElements();
            // The replaced and replacing nodes match one to one, position by position, across the
            // interval.
            assert (replacingNodes.size()==replacedNodes.size());

            for (int i=0; i<replacingNodes.size(); i++) {
                N replacingNode = replacingNodes.get(i);
                N replacedNode = replacedNodes.get(i);
                if (filter.accept(replacingNode)) {
                    if (resAcceptedReplacingNodes!=null) {
                        resAcceptedReplacingNodes.add(replacingNode);
                    }
                    if (resReplacedNodesForAcceptedReplacingNodes!=null) {
                        resReplacedNodesForAcceptedReplacingNodes.add(replacedNode);
                    }
                } else {
                    if (resNotAcceptedReplacingNodes!=null) {
                        resNotAcceptedReplacingNodes.add(replacingNode);
                    }
                    if (resReplacedNodesForNotAcceptedReplacingNodes!=null) {
                        resReplacedNodesForNotAcceptedReplacingNodes.add(replacedNode);
                    }
                }

            }
        }

    }



    private class FilterNodeListener extends ANodeListener {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // A filter change can accept or reject any node, so the whole list is rebuilt from the
            // global list.
            FilteredValueNodeListNode.this.rebuildFilteredListNode();
        }

    }

}
