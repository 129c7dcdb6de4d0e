package fr.pelnenia.xtools.dn.lists.filteredstatelistnode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.lists.filteredlistnode.IFilter;
import fr.pelnenia.xtools.dn.lists.listnode.IListNode;
import fr.pelnenia.xtools.dn.lists.listnode.ListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.ListNodeStateChangeWatcher;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.change.IStateChangeListener;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.event.StateChangeEvent;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Filtered list node built from another ( <em>global</em> ) list ( which is a
 * {@link IListNode}), from a {@link IFilter} provided by a {@link IROValueNode}.
 * The elements of this list node are the accepted elements of the global list.
 * 
 * This list holds a {@link ListNodeStateChangeWatcher}, for which it
 * registers a {@link IStateChangeListener} as listener
 * in order to update the list whenever the global list changes.
 * The list is also rebuilt whenever the {@link IFilter} is modified.
 *
 * @param <E> the type of elements 
 */ 
public final class FilteredStateListNode<E> extends ListNode<E>
{

    /**
     * This is the list node containing the elements which have to be filtered.
     */
    private final IListNode<E> globalListNode;

    /**
     * This state watcher is created when this list is created, and it is used 
     * to listen for
     * state modifications from another state watcher. This state watcher has 
     * to calculate the modifications of the global list, and then update
     * this list.
     */
    private final ListNodeStateChangeWatcher<E> listNodeStateChangeWatcher;
    
    private final IROValueNode<IFilter<E>> filterNode;
    private final FilteredStateListNode<E>.GlobalListNodeListener globalListNodeListener;
    private final FilteredStateListNode<E>.FilterNodeListener filterNodeListener;

    /**
     * Indicates if this list is in process to be changed indirectly by
     * changes coming from the global list or from the filter.
     */
    private boolean flagGlobalListChanging = false;
    
   /**
     * Indicates if the global list is in process to be changed indirectly by
     * changes coming from this list.
     */
    private boolean flagLocalListChanging = false;
  

    /**
    * Constructs a new FilteredStateListNode from another list.
    * @param globalListNode the global list which will serve as base for the
    * filtered elements
    * @param stateChangeWatcher the state watcher of the elements of the global list
    * @param filterNode the node providing the filter of the elements of the global list
    */
    public FilteredStateListNode(IListNode<E> globalListNode, IStateChangeWatcher<E> stateChangeWatcher, IROValueNode<IFilter<E>> filterNode)
    {
        super();
       
        if (globalListNode == null)
        {
            throw new IllegalArgumentException("globalListNode can't be null.");
        }
        if(stateChangeWatcher == null)
        {
            throw new IllegalArgumentException("stateChangeWatcher can't be null.");
        }
        if(filterNode == null)
        {
            throw new IllegalArgumentException("filterNode can't be null.");
        }
        
        this.globalListNode = globalListNode;
        listNodeStateChangeWatcher = new ListNodeStateChangeWatcher<E>(globalListNode,stateChangeWatcher);
        this.filterNode = filterNode;
        
        // The list is filled before any listener is registered, so this first replaceAll cannot
        // echo into the global list; flagGlobalListChanging is also set while it runs.
        rebuildFilteredListNode();
        
        // GlobalListNodeListener snapshots the global list size in its constructor, so it must be
        // created after globalListNode is assigned.
        globalListNodeListener = new GlobalListNodeListener();
        listNodeStateChangeWatcher.addStateChangeListener(globalListNodeListener);
        
        filterNodeListener = new FilterNodeListener();
        filterNodeListener.listenTo(filterNode);
        
        listenTo(listNodeStateChangeWatcher);
        listenTo(filterNode);
    }

    /**
     * Inserts all elements at the given index, unless the global list is currently
     * being updated from this list.
     * @param index the index where the elements are inserted
     * @param elements the elements which will be added to this list, in the same order.
     * @throws IllegalArgumentException if at least one of the elements is not accepted
     * by the filter.
     */
    @Override
    public void addAll( int index,  Collection<? extends E> elements ) {
        // While this list is pushing a change into the global list, the change echoed back through
        // the listener is dropped, because super.insertElements below applies it once.
        if (!flagLocalListChanging){
            super.addAll(index, elements);
        }
    }
    
    
    @Override
    protected void insertElements(int index,Collection<? extends E> elements)
    {
        // Every inserted element must pass the filter, or the global list and this list would
        // disagree; during a sync from the global list the check returns early.
        checkElementsAccepted(elements);
        
        flagLocalListChanging = true;
        try
        {
            if (!flagGlobalListChanging)
            {
                // Insertion of elements  have to insert this elements in the global list too 
                // if this list is not in process to be changed
                // from the global list. 
                if (getElementsCount() == 0)
                {
                    // Insert elements at the end of the global list.
                    globalListNode.addAll(elements);
                }
                else if (index < getElementsCount())
                {
                    // Anchor on the element now at index and insert before it in the global list;
                    // indexOf returns its first occurrence if it appears more than once.
                    E elementAfterInsertion = get(index);
                    int indexInsertion = globalListNode.indexOf(elementAfterInsertion);
                    // Insert newly added elements right before the element currently at index.
                    globalListNode.addAll(indexInsertion,elements);
                }
                else
                {
                    // index equals the size here, so the element at index - 1 exists, because the
                    // list is not empty.
                    assert index == getElementsCount();
                    
                    E elementBeforeInsertion = get(index - 1);
                    int indexBeforeInsertion = globalListNode.indexOf(elementBeforeInsertion);
                    int indexInsertion = indexBeforeInsertion + 1;
                    // Insert newly added elements right after the element currently before index.
                    globalListNode.addAll(indexInsertion,elements);
                }
            }
        } 
        finally
        {
            flagLocalListChanging = false;
        }
        // The local insert runs after the flag is cleared and after the global list has been
        // updated, so the global list already holds the elements when listeners of this list are
        // told.
        super.insertElements(index,elements);
    }

    
    /**
     * Removes the given element from this collection if it is present.
     * @param element the element to be removed, in this collection or not
     * @return true if the collection changed as a result of the call
     * @throws IllegalArgumentException if element is not accepted by the filter.
     */
    @Override
    public boolean remove(E element)
    {
        // Removal requires the element to pass the filter even when it is absent; a rejected
        // element throws instead of returning false.
        checkElementsAccepted(Collections.singletonList(element));
        return super.remove(element);
    }
    
    @Override
    public boolean removeAll(Collection<? extends E> elementsToRemove)
    {
        boolean res;
        
        // Same echo guard as addAll: removals coming back from the global list during a local
        // change report false and do nothing.
        if (!flagLocalListChanging){
            res = super.removeAll(elementsToRemove);
        }
        else{
            res = false;
        }
        
        return res;
    }

    @Override
    public boolean removeAll(int fromIndex, int toIndex){
        boolean res;
        
        if (!flagLocalListChanging){
            res = super.removeAll(fromIndex, toIndex);
        }
        else{
            res = false;
        }
        
        return res;
    }
    
    
    @Override
    protected boolean deleteElements(Collection<? extends E> elements){
        checkElementsAccepted(elements);
        
        flagLocalListChanging = true;
        try
        {
            if (!flagGlobalListChanging)
            {
                // Deletion of elements have to remove this elements in the global list source too.
                globalListNode.removeAll(elements);
            }
        }
        finally{
            flagLocalListChanging = false;
        }
        
        return super.deleteElements(elements);
    }
    
    @Override
    protected boolean deleteElements(int fromIndex, int toIndex)
    {
        // The sub-list is a view over the elements of this list; it is read before
        // super.deleteElements changes them.
        List<E> subList = getElements();
        List<E> elementsToRemove = subList.subList(fromIndex, toIndex);
        
        checkElementsAccepted(elementsToRemove);
        
        flagLocalListChanging = true;
        try
        {
            if (!flagGlobalListChanging)
            {
                // Deletion of elements have to remove this elements in the global list source too.
                globalListNode.removeAll(elementsToRemove);
            }
        }
        finally{
            flagLocalListChanging = false;
        }
        
        return super.deleteElements(fromIndex, toIndex);
    }
    
    @Override
    public void replaceAll(final int fromIndex, final List<? extends E> elementsToSet){
        
        if (!flagLocalListChanging){
            Runnable atomicRunnable = new Runnable(){

                @Override
                public void run() {
                    FilteredStateListNode.super.replaceAll(fromIndex, elementsToSet);
                }
            };
            // The local replace runs inside an atomic operation of the global list, so the
            // matching global sets are delivered as one change.
            globalListNode.executeAtomic(atomicRunnable);
        }
    }

    @Override
    protected void replaceElements( int fromIndex, Collection<? extends E> elements){
        checkElementsAccepted(elements);
        
        flagLocalListChanging = true;
        try
        {
            if (!flagGlobalListChanging){
                
                List<E> listToReplace = getElements();
                // The sub-list covers exactly the replaced range; fromIndex + elements.size() must
                // not go past the end of the list.
                listToReplace = listToReplace.subList(fromIndex, fromIndex + elements.size());
                // globalIndex only moves forward, so the n-th replaced element matches the n-th
                // identical occurrence after the previous match. Matching is by identity (==), not
                // equals.
                int globalIndex = 0;
                int globalElementsCount = globalListNode.getElements().size();

                int i = 0;
                for(E elementToSet : elements){
                    E elementToReplace = listToReplace.get(i);
                 
                    // If a replaced element is not found, the scan reaches the end and later
                    // elements get no global update.
                    while(globalIndex < globalElementsCount) 
                    {
                        if (globalListNode.get(globalIndex) == elementToReplace){
                            globalListNode.set(globalIndex, elementToSet);
                            globalIndex++;
                            break;
                        }
                        globalIndex++;
                    }
                    i++;
                }
            }
        }
        finally
        {
            flagLocalListChanging = false;
        }
        
        super.replaceElements(fromIndex, elements);
    }
    
    
   /**
     * Checks whether the set of elements in param is accepted by the filter.
     * @param elements list of elements to check
     * @return true if the all the elements are accepted by the filter.
     * @throws IllegalArgumentException if any element of the param list is not accepted by the
     * filter.
     */
    private boolean checkElementsAccepted (Collection<? extends E> elements)
    {
        assert ConditionUtil.checkDoNotContainNullValue(elements,
                                                        "elements");
        
        // While the global list drives the change, elements come from it and were already
        // filtered, so the check is skipped.
        if (flagGlobalListChanging) return true;
        
        IFilter<E> filter = filterNode.getValue();

        for (E element:elements)
        {
            if (!filter.accept(element))
            {
                throw new IllegalArgumentException( "element (" + element + ") is not accepted." );
            }
        }

        return true;
    }

    /**
     * Rebuilds the filtered list node, applying the current filter.
     * 
     */
    private void rebuildFilteredListNode()
    {
        // The flag makes the replaceAll below local only, so the rebuild never writes back into
        // the global list.
        flagGlobalListChanging = true;
        try
        {
            List<E> filteredElements = filterAcceptedElements(globalListNode.getElements());
            // Replaces the elements currently in this list by the ones
            // polled from the global list node but filtered.
            replaceAll(filteredElements);
        }
        finally{
            flagGlobalListChanging = false;
        }
    }

    /**
     * Filters a list of elements according to {@link #filterNode}
     * @param elements the elements to filter
     * @return a new list of elements containing only the accepted ones, in the same order
     */
    private List<E> filterAcceptedElements(List<E> elements) {
        
        assert ConditionUtil.checkDoNotContainNullValue(elements,
                "elements");
        
        IFilter<E> filter = filterNode.getValue();

        List<E> filteredAcceptedElements = new ArrayList<E>();
            
        for (E element:elements)
        {
            if (filter.accept(element))
            {
                filteredAcceptedElements.add(element);
            }
        }
            
        return filteredAcceptedElements;
    }

    /**
     * Filters a list of elements according to {@link #filterNode}
     * @param elements the elements to filter
     * @param resFilteredAcceptedElements empty list receiving the accepted elements
     * @param resFilteredNotAcceptedElements empty list receiving the not accepted elements
     */
    private void filterElements(List<E> elements, List<E> resFilteredAcceptedElements,List<E> resFilteredNotAcceptedElements) {
        
        assert ConditionUtil.checkDoNotContainNullValue(elements,
                "elements");
        assert resFilteredAcceptedElements != null;
        assert resFilteredNotAcceptedElements != null;
        assert resFilteredAcceptedElements.size() == 0;
        assert resFilteredNotAcceptedElements.size() == 0;

        
        IFilter<E> filter = filterNode.getValue();

        for(E element:elements)
        {
            if (filter.accept(element))
            {
                resFilteredAcceptedElements.add(element);
            }
            else{
                resFilteredNotAcceptedElements.add(element);
            }
        }
    }
    
    @Override
    protected void handlePropertyChangeEvent( PropertyChangeEvent evt )
    {
        // Property events from the global list are ignored; it is tracked through the state
        // watcher instead.
        if (evt.getSource() == globalListNode) return;

        super.handlePropertyChangeEvent( evt );
    }

    private class GlobalListNodeListener implements IStateChangeListener<E>
    {
        private int globalListSize;

        public GlobalListNodeListener()
        {
            super();
            globalListSize = globalListNode.size();
        }
        @Override
        public void stateChange(StateChangeEvent<E> stateChangeEvent)
        {
            // Re-entry guard: changes this list pushes into the global list come back as state
            // events; while a sync is already in progress they are ignored rather than applied
            // twice.
            if (flagGlobalListChanging) return;

            flagGlobalListChanging = true;
            try
            {
                List<IntervalWithElements<E>> deletions = stateChangeEvent.getDeletions();
                // Deletions are processed from last to first, so removing a later interval does
                // not shift the positions of the earlier ones.
                for (int i=deletions.size()-1;i>=0;i--)
                {
                    IntervalWithElements<E> deletion = deletions.get(i);
                    processDeletion(deletion);  
                }
                for(IInterval insertion:stateChangeEvent.getInsertions())
                {
                    processInsertion(insertion);
                }
                for(IntervalWithElements<E> replacement:stateChangeEvent.getReplacements())
                {
                    processReplacement(replacement);
                }
                for(IInterval stateChange:stateChangeEvent.getStateChanges())
                {
                    processStateChange(stateChange);
                }
            }
            finally{
                flagGlobalListChanging = false;
                // The size is refreshed in finally even if processing throws, because
                // processInsertion compares insertion positions against the size from before the
                // event.
                globalListSize = globalListNode.size();
            }
        }
        
        private void processDeletion(IntervalWithElements<E> deletion)
        {
            assert deletion != null;
            List<E> deletedElements = deletion.getElements();
            removeAll(deletedElements);
        }
        
        private void processInsertion(IInterval insertion)
        {
            assert insertion != null;
            List<E> insertedElements =globalListNode.getElements().subList(insertion.getFrom(),insertion.getTo());
            List<E> filteredInsertedElements = filterAcceptedElements(insertedElements);
            processInsertion(insertion.getFrom(),filteredInsertedElements);
        }
        
        private void processReplacement(IntervalWithElements<E> replacement)
        {
            assert replacement != null;
            List<E> resAcceptedReplacingElements = new ArrayList<E>();
            List<E> resReplacedElementsForAcceptedReplacingElement = new ArrayList<E>();
            List<E> resNotAcceptedReplacingElements = new ArrayList<E>();
            List<E> resReplacedElementsForNotAcceptedReplacingElement = new ArrayList<E>();
            filterReplacingElements(replacement,resAcceptedReplacingElements,
                                                resReplacedElementsForAcceptedReplacingElement,
                                                resNotAcceptedReplacingElements,
                                                resReplacedElementsForNotAcceptedReplacingElement);
            
            assert resAcceptedReplacingElements.size() == resReplacedElementsForAcceptedReplacingElement.size();
            assert resNotAcceptedReplacingElements.size() == resReplacedElementsForNotAcceptedReplacingElement.size();
            
            // for not accepted elements, remove them from the local list
            removeAll(resReplacedElementsForNotAcceptedReplacingElement);
                
            // for accepted elements, insert them in the local list by replacing replaced elements.
            int lastLocalChangeIndex = -1;
            for(int i=0;i< resReplacedElementsForAcceptedReplacingElement.size();i++)
            {
                E replacedElement = resReplacedElementsForAcceptedReplacingElement.get(i);
                E replacingElement = resAcceptedReplacingElements.get(i);
                // The search starts just after the last position changed, so duplicate replaced
                // elements pair up in order instead of all matching the first occurrence. For
                // example, with lastLocalChangeIndex 2 the search covers index 3 to the end.
                int relativeIndex = getElements().subList(lastLocalChangeIndex + 1,getElementsCount()).indexOf(replacedElement);
                if (relativeIndex >= 0)
                {
                    int index = lastLocalChangeIndex + 1 + relativeIndex;
                    // replacement
                    set(index, replacingElement);
                    
                    lastLocalChangeIndex = index;
                }
                else
                {
                    // replaced element is not in the local list, insert it right after the last
                    // accepted element located before it in the global list
                    int globalIndex = replacement.getFrom() + globalListNode.getElements().subList(replacement.getFrom(), replacement.getTo()).indexOf(replacingElement);
                    E filteredElementBefore = lastFilteredElement(globalIndex - 1);
                    lastLocalChangeIndex = filteredElementBefore == null ? 0 : lastIndexOf(filteredElementBefore) + 1;
                    add(lastLocalChangeIndex,replacingElement);
                }
            }
        }
        
        private void processStateChange(IInterval stateChange)
        {
            assert stateChange != null;
            List<E> changedElements = globalListNode.getElements()
                                                    .subList(stateChange.getFrom(), stateChange.getTo());
            
            List<E> filteredAcceptedElements = new ArrayList<E>();
            List<E> filteredNotAcceptedElements = new ArrayList<E>();
            filterElements(changedElements,filteredAcceptedElements,filteredNotAcceptedElements);
            // Delete elements no longer accepted which are present in this list
            filteredNotAcceptedElements.retainAll(getElements());
            removeAll(filteredNotAcceptedElements);
            // Insert newly accepted elements which are not yet in this list
            filteredAcceptedElements.removeAll(getElements());
            processInsertion(stateChange.getFrom(),filteredAcceptedElements);
        }
        
        /**
         * Returns the last filtered element of the global list at or before index, or null if there is no such element
         * @param index the index in the global list where the search starts
         * @return the last accepted element, or null
         */
        private E lastFilteredElement(int index)
        {
            IFilter<E> filter = filterNode.getValue();
            E res = null;
            
            // Scans back from index to 0 and stops at the first accepted element; a negative index
            // returns null straight away.
            for(int i=index;i>=0;i--)
            {
                E element = globalListNode.get(i);
                if (filter.accept(element))
                {
                    res = element;
                    break;
                }
            }
            return res;
        }
        
        
        private void processInsertion(int from,List<E> filteredInsertedElements)
        {
            assert ConditionUtil.checkDoNotContainNullValue(filteredInsertedElements, 
                                    "filteredInsertedElements");
            
            if (filteredInsertedElements.isEmpty()) return;

            int filteredIndexInsertion;
            int oldGlobalListSize = globalListSize;
            // An insertion at or past the old global size is an append, so the accepted elements
            // go to the end of this list without searching for a predecessor.
            if (from >= oldGlobalListSize)
            {
                // The insertion concerns several elements inserted at the end of the global list : insert these elements at the end
                // of the filtered list.
                addAll(filteredInsertedElements);
            }
            else
            {
                // The insertion concerns several elements inserted in the middle or beginning of the global list : insert these elements after the last filtered element
                // before the first inserted element in the global list
                
                // Gets the last filtered element located before the first inserted element from
                E filteredElementBeforeInsertion = lastFilteredElement(from - 1);
                if(filteredElementBeforeInsertion != null)
                {
                    // lastIndexOf is used because the same element may appear more than once; the
                    // insertion goes after its last occurrence here.
                    int filteredIndexBeforeInsertion = lastIndexOf(filteredElementBeforeInsertion);
                    assert  filteredIndexBeforeInsertion >= 0;

                    filteredIndexInsertion = filteredIndexBeforeInsertion + 1;
                }
                else
                {
                    // The first inserted element is the first element in the filtered list
                    filteredIndexInsertion = 0;
                }
                
                // inserts all the element just after elementBeforeInsertion
                addAll(filteredIndexInsertion,filteredInsertedElements);
            }
        }


        private void filterReplacingElements(IntervalWithElements<E> replacement,
                                             List<E> resAcceptedReplacingElements,
                                             List<E> resReplacedElementsForAcceptedReplacingElements,
                                             List<E> resNotAcceptedReplacingElements,
                                             List<E> resReplacedElementsForNotAcceptedReplacingElements)
        {
            assert replacement != null;
            assert resAcceptedReplacingElements == null || resAcceptedReplacingElements.isEmpty();
            assert resReplacedElementsForAcceptedReplacingElements == null || resReplacedElementsForAcceptedReplacingElements.isEmpty();
            assert resNotAcceptedReplacingElements == null || resNotAcceptedReplacingElements.isEmpty();
            assert resReplacedElementsForNotAcceptedReplacingElements == null || resReplacedElementsForNotAcceptedReplacingElements.isEmpty();
            
            IFilter<E> filter = filterNode.getValue();

            // The elements now in the global interval are the replacing ones, paired by position
            // with the replaced ones carried by the event; both lists must have the same length.
            List<E> replacingElements = globalListNode.getElements().subList( replacement.getFrom(), replacement.getTo() );
            List<E> replacedElements = replacement.getElements();
            
            assert replacingElements.size() == replacedElements.size();
            
            for(int i=0;i<replacingElements.size();i++)
            {
                E replacingElement = replacingElements.get( i );
                E replacedElement = replacedElements.get( i );
 
                if (filter.accept(replacingElement))
                {
                    if (resAcceptedReplacingElements != null) resAcceptedReplacingElements.add(replacingElement);
                    if (resReplacedElementsForAcceptedReplacingElements != null) resReplacedElementsForAcceptedReplacingElements.add(replacedElement);
                }
                else
                {
                    if (resNotAcceptedReplacingElements != null) resNotAcceptedReplacingElements.add(replacingElement);
                    if (resReplacedElementsForNotAcceptedReplacingElements != null) resReplacedElementsForNotAcceptedReplacingElements.add(replacedElement);
                }                           
            }
        }

    }
    
    private class FilterNodeListener extends ANodeListener{

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // A filter change rebuilds the whole list rather than applying differences; elements
            // newly rejected are dropped and newly accepted ones appear in global order.
            rebuildFilteredListNode();
        }
    }
}
