package fr.pelnenia.xtools.dn.lists.listnode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.data.MutableValue;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValidatorCallback;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;
import fr.pelnenia.xtools.dn.lists.listnode.event.ListNodePropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Implementation for array list of data nodes with weak references.</br>
 * The list implemented is not the List interface defined by Java.</br>
 * It implements its own IListNode interface.
 *
 * @param <E> is the type to contains in the array list implemented.
 */
public final class WeakListNode<E> extends ADataNode implements IListNode<E>
{

  /*****************/
  /* MEMBER        */
  /*****************/

  /** Internal node list */
  private final IListNode<WeakReference<E>> internalListNode;

  /** Node holding the functor of callback to be invoked before any data modification, that can validate operation */
  private IROValueNode<IValidatorCallback<IListNode<E>>> validatorCallbackNode = null;

  /** Current ListNodePropertyChangeEvent storage. */
  private ListNodePropertyChangeEvent<WeakReference<E>> listNodePropertyChangeEvent = null;

  /** Node that owns this node. */
  private IDataNode ownerCloseableNode;

  /*****************/
  /* CONSTRUCTOR   */
  /*****************/

  /**
   * Create a new empty list node.
   */
  public WeakListNode()
  {
    this(new ListNode<WeakReference<E>>());
  }

  /**
   * Create an weak list node wrapping <code>weakReferenceListNode</code>.
   * @param weakReferenceListNode is the list node that will maintain weak references.
   */
  private WeakListNode(IListNode<WeakReference<E>> weakReferenceListNode)
  {
    assert weakReferenceListNode != null;

    this.internalListNode=weakReferenceListNode;
    // Listening to the internal list is what routes its change events through
    // handlePropertyChangeEvent into the stored event.
    listenTo(weakReferenceListNode);
  }

  /*************************************/
  /* METHODS OF IValueNode<List<E>>    */
  /* IWritableValueNode<List<E>>       */
  /*************************************/
  /** Getter of value of this list node. */
  @Override
  public List<E> getValue() throws UnavailableValueException
  {
    // Returns a new list of live referents on each call; collected entries are skipped.
    return getElements();
  }

  /** Replace all the elements of the list node by those of the given value. */
  @Override
  public void setValue(List<E> value)
  {
    // Setting the value replaces every element, so listeners get one replacement event rather than
    // per-element changes.
    replaceAll(value);
  }

  /** Return true if the value of this node is writable (one of the writeValue methods can be invoked). */
  @Override
  public boolean isSettable()
  {
    return true;
  }

  /*********************/
  /* METHODS OF State  */
  /*********************/
  /** Set the node as the ajusting node. */
  @Override
  public void setAjusting(boolean ajusting)
  {
    // Must be called on the thread this node accepts; checked only when assertions are enabled.
    assert ensureValidThread();
    changeAjusting(ajusting);
  }

  /********************************/
  /* METHODS OF IRandomAccessList */
  /*********************************/

  /** Return the size of the IListNode. */
  @Override
  public int size()
  {
    return internalListNode.size();
  }

  /** Return if the IListNode is empty or not. */
  @Override
  public boolean isEmpty()
  {
    return internalListNode.isEmpty();
  }

  /** Return if the IListNode contains(==) the element given as parameter. */
  @Override
  public boolean contains(E element)
  {
    boolean containsElement=false;
    for (int i=0; i<internalListNode.size(); i++)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        Object v=weakReference.get();
        // Matches by identity, not equals; a null argument matches entries whose referent has been
        // collected.
        if (v == element)
        {
          containsElement=true;
          break; // for
        }
      }
    }

    return containsElement;
  }

  /** Return if the IListNode contains(==) the elements given as parameters. */
  @Override
  public boolean containsAll(Collection<? extends E> elements)
  {
    boolean containsElements=true;
    for (E element : elements)
    {
      // Stops at the first missing element; an empty collection yields true.
      if (! contains(element))
      {
        containsElements=false;
        break; // for
      }
    }

    return containsElements;
  }

  /** Return the elements present in internal IListNode. */
  @Override
  public List<E> getElements()
  {
    // Builds a fresh list of live referents only, so its size can be smaller than size() and its
    // indexes may not match get(index).
    List<E> elements=new ArrayList<>();
    for (int i=0; i<internalListNode.size(); i++)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        E v=weakReference.get();
        if (v != null)
        {
          elements.add(v);
        }
      }
    }
    return elements;
  }

  /** Return the element at indicated index. */
  @Override
  public E get(int index)
  {
    // Returns null both for a collected referent and for a null entry; the index is checked by the
    // internal list.
    WeakReference<E> weakReference=internalListNode.get(index);
    E res=null;
    if (weakReference != null)
    {
      res=weakReference.get();
    }
    return res;
  }

  /** Return the index of the first (==) element found or -1 if the list does not contain this element. */
  @Override
  public int indexOf(E element)
  {
    if (element == null)
    {
      throw new IllegalArgumentException("element can't be null.");
    }

    int index;
    // An empty list returns -1 without calling the range-checked overload.
    if (size()>0)
    {
      index=indexOf(0, element);
    }
    else
    {
      index=-1;
    }
    return index;
  }
  /** Return the index of the first (==) element found or -1 if the list does not contain this element starting search at the specified position... */
  @Override
  public int indexOf(int from, E element)
  {
    // from may equal size(); the loop then runs zero times and -1 is returned.
    ConditionUtil.checkInFromTo(from, "from", 0, "0", size(), "size()");

    if (element == null)
    {
      throw new IllegalArgumentException("element can't be null.");
    }

    int index=-1;
    for (int i=from; i<internalListNode.size(); i++)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        Object v=weakReference.get();
        if (v == element)
        {
          index=i;
          break; // for
        }
      }
    }
    return index;
  }

  /** Return the index of the last (==) element found or -1 if the list does not contain this element. */
  @Override
  public int lastIndexOf(E element)
  {
    if (element == null)
    {
      throw new IllegalArgumentException("element can't be null.");
    }

    int index;
    if (size()>0)
    {
      // The search starts at the last index and moves toward index 0.
      index=lastIndexOf(size()-1, element);
    }
    else
    {
      index=-1;
    }
    return index;
  }

  /** Return the index of the last (==) element found or -1 if the list does not contain this element starting search at the specified position... */
  @Override
  public int lastIndexOf(int from, E element)
  {
    // from may equal size(), which is passed on to internalListNode.get and is not clamped here.
    ConditionUtil.checkInFromTo(from, "from", 0, "0", size(), "size()");

    if (element == null)
    {
      throw new IllegalArgumentException("element can't be null.");
    }

    int index=-1;
    for (int i=from; i>=0; i--)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        Object v=weakReference.get();
        if (v == element)
        {
          index=i;
          break; // for
        }
      }
    }
    return index;
  }

  /** Return the subList of elements from indicated indexes. */
  @Override
  public IListNode<E> subList(int fromIndex, int toIndex)
  {
    // Sub lists may only be built on the event dispatch thread.
    assert SwingUtilities.isEventDispatchThread();
    ConditionUtil.checkInferior(fromIndex, "fromIndex", toIndex, "toIndex");
    // The sub list wraps the same weak references; the new node listens to it like any other
    // instance.
    IListNode<WeakReference<E>> subElements=internalListNode.subList(fromIndex, toIndex);
    // Uses the private constructor so the new node wraps the existing reference list instead of
    // creating an empty one.
    return new WeakListNode<>(subElements);
  }

  /************************/
  /* METHODS OF IListNode */
  /************************/

  /** Set the IROValueNode to get the IValidatorCallback<IListNode<E>> to validate any added, set, removed modification. */
  @Override
  public void setValidatorCallbackNode(IROValueNode<IValidatorCallback<IListNode<E>>> newValidatorCallbackNode)
  {
    // Swapping validator nodes moves the listener, so changes in an old validator node are no
    // longer seen.
    IROValueNode<IValidatorCallback<IListNode<E>>> oldValidatorCallbackNode=validatorCallbackNode;

    if (oldValidatorCallbackNode != null)
    {
      stopListening(oldValidatorCallbackNode);
    }

    if (newValidatorCallbackNode != null)
    {
      listenTo(newValidatorCallbackNode);
    }

    validatorCallbackNode=newValidatorCallbackNode;
  }

  /** Add an element at the end of the IListNode. */
  @Override
  public void add(final E element)
  {
    // Each mutation runs inside one atomic block on the internal list, so the change and the purge
    // of collected entries are reported as a single transaction.
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        atomicAdd(element);
      }
    });
  }

  /** Add an element at the end of the IListNode ATOMIC. */
  private void atomicAdd(E element)
  {
    // Only a weak reference is stored; the list does not keep the element alive, and it may vanish
    // from the list once no other strong reference exists.
    WeakReference<E> newWeakReference=new WeakReference<>(element);
    internalListNode.add(newWeakReference);
    // Purging after the change means the list only shrinks during mutations, so size() may still
    // count entries whose referent is already collected.
    expungeStaleEntries();
  }

  /** Add an element at index specified of the IListNode. */
  @Override
  public void add(final int index, final E element)
  {
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        atomicAdd(index, element);
      }
    });
  }

  /** Add an element at index specified of the IListNode ATOMIC. */
  private void atomicAdd(int index, E element)
  {
    WeakReference<E> newWeakReference=new WeakReference<>(element);
    internalListNode.add(index, newWeakReference);
    expungeStaleEntries();
  }

  /** Add the element at the end of the IListNode. */
  @Override
  public void addAll(final Collection<? extends E> elements)
  {
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        atomicAddAll(elements);
      }
    });
  }

  /** Add the element at the end of the IListNode ATOMIC. */
  private void atomicAddAll(Collection<? extends E> elements)
  {
    Collection<WeakReference<E>> newWeakReferences=new ArrayList<>();
    for (E element : elements)
    {
      WeakReference<E> newWeakReference=new WeakReference<>(element);
      newWeakReferences.add(newWeakReference);
    }
    internalListNode.addAll(newWeakReferences);
    expungeStaleEntries();
  }

  /** Add the element at the index specified of the IListNode. */
  @Override
  public void addAll(final int index, final Collection<? extends E> elements)
  {
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        atomicAddAll(index, elements);
      }
    });
  }

  /** Add the element at the index specified of the IListNode */
  private void atomicAddAll(int index, Collection<? extends E> elements)
  {
    Collection<WeakReference<E>> newWeakReferences=new ArrayList<>();
    for (E element : elements)
    {
      WeakReference<E> newWeakReference=new WeakReference<>(element);
      newWeakReferences.add(newWeakReference);
    }
    internalListNode.addAll(index, newWeakReferences);
    expungeStaleEntries();
  }

  /** Remove the first occurence(==) element found, return if the element has been found or not. */
  @Override
  public boolean remove(final E element)
  {
    // The result is captured through a holder because the anonymous Runnable cannot assign a local
    // variable of this method.
    final MutableValue<Boolean> mutableRemoved=new MutableValue<>();
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        boolean removed=atomicRemove(element);
        mutableRemoved.setValue(removed);
      }
    });
    return mutableRemoved.getValue();
  }

  /** Remove the first occurence(==) element found, return if the element has been found or not. */
  private boolean atomicRemove(E element)
  {
    boolean removed=false;
    for (int i=0; i<internalListNode.size(); i++)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        Object v=weakReference.get();
        if (v == element)
        {
          internalListNode.remove(i);
          removed=true;
          break; // for
        }
      }
    }
    // The purge runs whether or not the element was found.
    expungeStaleEntries();
    return removed;
  }

  /** Remove the element at the index specified of the IListNode. Return the element removed. */
  @Override
  public E remove(final int index)
  {
    final MutableValue<E> mutableRemoved=new MutableValue<>();
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        E removed=atomicRemove(index);
        mutableRemoved.setValue(removed);
      }
    });
    return mutableRemoved.getValue();
  }
  /** Remove the element at the index specified of the IListNode. Return the element removed. */
  private E atomicRemove(int index)
  {
    WeakReference<E> weakReference=internalListNode.remove(index);
    // The referent may already be collected, in which case null is returned even though an entry
    // was removed.
    E removed=weakReference.get();
    expungeStaleEntries();
    return removed;
  }

  /** Remove all the elements present in the collection. Return if at least one element has been removed or not. */
  @Override
  public boolean removeAll(final Collection<? extends E> elements)
  {
    final MutableValue<Boolean> mutableRemoved=new MutableValue<>();
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        boolean removed=atomicRemoveAll(elements);
        mutableRemoved.setValue(removed);
      }
    });
    return mutableRemoved.getValue();
  }

  /** Remove all the elements present in the collection ATOMIC. Return if at least one element has been removed or not. */
  private boolean atomicRemoveAll(Collection<? extends E> elements)
  {
    boolean removed=false;
    // Iterates from the end so removing index i does not shift entries not yet visited.
    for (int i=internalListNode.size()-1; i>=0; i--)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        Object v=weakReference.get();
        // A collected referent reads as null here, so its entry is also removed when the
        // collection contains null.
        if (elements.contains(v))
        {
          internalListNode.remove(i);
          removed=true;
        }
      }
    }
    expungeStaleEntries();
    return removed;
  }

  /** Remove the elements present between the indexes. Return if at least one element has been removed or not. */
  @Override
  public boolean removeAll(final int fromIndex, final int toIndex)
  {
    final MutableValue<Boolean> mutableRemoved=new MutableValue<>();
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        boolean removed=atomicRemoveAll(fromIndex, toIndex);
        mutableRemoved.setValue(removed);
      }
    });
    return mutableRemoved.getValue();
  }

  /** Remove the elements present between the indexes ATOMIC. Return if at least one element has been removed or not. */
  private boolean atomicRemoveAll(int fromIndex, int toIndex)
  {
    boolean removed=internalListNode.removeAll(fromIndex, toIndex);
    expungeStaleEntries();
    return removed;
  }

  /** Remove elements from the IListNode that are not present in the collection. Return if at least one element has been removed or not. */
  @Override
  public boolean retainAll(final Collection<? extends E> elements)
  {
    final MutableValue<Boolean> mutableChanged=new MutableValue<>();
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        boolean changed=atomicRetainAll(elements);
        mutableChanged.setValue(changed);
      }
    });
    return mutableChanged.getValue();
  }

  /** Remove elements from the IListNode that are not present in the collection ATOMIC. Return if at least one element has been removed or not. */
  private boolean atomicRetainAll(Collection<? extends E> elements)
  {
    boolean removed=false;
    // Iterates from the end so removing index i does not shift entries not yet visited.
    for (int i=internalListNode.size()-1; i>=0; i--)
    {
      WeakReference<E> weakReference=internalListNode.get(i);
      if (weakReference != null)
      {
        Object v=weakReference.get();
        // A collected referent reads as null here, so its entry is removed unless the collection
        // contains null.
        if (! elements.contains(v))
        {
          internalListNode.remove(i);
          removed=true;
        }
      }
    }
    expungeStaleEntries();
    return removed;
  }

  /** Clear all the elements of IListNode. Return if there was something to clear or not. */
  @Override
  public boolean clear()
  {
    // Delegates directly, without the atomic block and purge used by the other mutations.
    return internalListNode.clear();
  }

  /** Set the value at the index specified to the value given as parameter. Returns the previously set value. */
  @Override
  public E set(final int index, final E element)
  {
    final MutableValue<E> mutableOldValue=new MutableValue<>();
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        E oldValue=atomicSet(index, element);
        mutableOldValue.setValue(oldValue);
      }
    });
    return mutableOldValue.getValue();
  }

  /** Set the value at the index specified to the value given as parameter ATOMIC. Returns the previously set value. */
  private E atomicSet(int index, E element)
  {
    // The old referent is read after the purge, which does not affect it since it is no longer in
    // the list.
    WeakReference<E> newWeakReference=new WeakReference<>(element);
    WeakReference<E> oldWeakReference=internalListNode.set(index, newWeakReference);
    expungeStaleEntries();
    E oldValue=null;
    if (oldWeakReference != null)
    {
      // Null if the previous referent was already collected.
      oldValue=oldWeakReference.get();
    }
    return oldValue;
  }

  /** Replace all the elements of the IListNode by those given as parameter. */
  @Override
  public void replaceAll(final Collection<? extends E> elements)
  {
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        atomicReplaceAll(elements);
      }
    });
  }

  /** Replace all the elements of the IListNode by those given as parameter ATOMIC. */
  private void atomicReplaceAll(Collection<? extends E> elements)
  {
    Collection<WeakReference<E>> newWeakReferences=new ArrayList<>();
    for (E element : elements)
    {
      WeakReference<E> newWeakReference=new WeakReference<>(element);
      newWeakReferences.add(newWeakReference);
    }
    // All existing entries are replaced by new weak references in one call, so the change is
    // reported as a single replacement.
    internalListNode.replaceAll(newWeakReferences);
    expungeStaleEntries();
  }

  /** Replace all the elements of the IListNode starting at indicated index by those given as parameter. */
  @Override
  public void replaceAll(final int fromIndex, final List<? extends E> elements)
  {
    internalListNode.executeAtomic(new Runnable()
    {
      @Override
      public void run()
      {
        atomicReplaceAll(fromIndex, elements);
      }
    });
  }

  /** Replace all the elements of the IListNode starting at indicated index by those given as parameter ATOMIC. */
  private void atomicReplaceAll(int fromIndex, List<? extends E> elements)
  {
    List<WeakReference<E>> newWeakReferences=new ArrayList<>();
    for (E element : elements)
    {
      WeakReference<E> newWeakReference=new WeakReference<>(element);
      newWeakReferences.add(newWeakReference);
    }
    // Elements are written starting at fromIndex; how the range is handled is decided by the
    // internal list.
    internalListNode.replaceAll(fromIndex, newWeakReferences);
    expungeStaleEntries();

  }

  /** Execute the runnable atomically on the internal list node. */
  @Override
  public void executeAtomic(Runnable runnable)
  {
    internalListNode.executeAtomic(runnable);
  }

  /** Set the IDataNode that determines that this IListNode is closed. */
  @Override
  public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
  {
    // The previous owner is stopped being listened to before the new one is stored, so only close
    // events from the current owner are accepted.
    stopListening(this.ownerCloseableNode);

    this.ownerCloseableNode=ownerCloseableNode;
    listenTo(ownerCloseableNode);
  }

  /***********************/
  /* METHODS OF IDataNode */
  /************************/

  /** Handle the PropertyChangeEvent. */
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
  {
    // A close event is forwarded only when it comes from the owner node; close events from the
    // internal list or from the validator node are consumed here and never reach the superclass.
    if (evt.getPropertyName() == "DataNodeClosed")
    {
      if (evt.getSource() == ownerCloseableNode)
      {
        super.handlePropertyChangeEvent(evt);
      }
      return;
    }

    // Only the latest list event is kept until the transaction ends; it is converted and sent in
    // postProcessTransaction instead of being forwarded with weak elements.
    if (evt instanceof ListNodePropertyChangeEvent)
    {
      @SuppressWarnings("unchecked")
      ListNodePropertyChangeEvent<WeakReference<E>> event=(ListNodePropertyChangeEvent<WeakReference<E>>) evt;
      listNodePropertyChangeEvent=event;
    }

    super.handlePropertyChangeEvent(evt);
  }

  /** Post-process of a transaction.
   * @throws UnavailableValueException if one of the retrieved values is unavailable.
   * @throws InterruptedException
   */
  @Override
  protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
  {
    // The validator runs before the change event is sent, so listeners are notified only after
    // validation has been given the chance to act on this node.
    if (validatorCallbackNode != null)
    {
      IValidatorCallback<IListNode<E>> validatorCallback=validatorCallbackNode.getValue();
      if (validatorCallback != null)
      {
        validatorCallback.validate(this);
      }
    }

    if (listNodePropertyChangeEvent != null)
    {
      // The internal list stores weak references, so the raw event carries WeakReference elements;
      // listeners receive a copy whose elements are the referents, which may be null if they were
      // collected before conversion.
      ListNodePropertyChangeEvent<E> hardRefListNodePropertyChangeEvent=convertToHardRef(listNodePropertyChangeEvent);
      notifyDataNodeChange(hardRefListNodePropertyChangeEvent);
      // The stored event is cleared after it is sent, so each transaction reports its change once
      // and a later transaction without a list event sends nothing.
      listNodePropertyChangeEvent=null;
    }
  }

  /**
   * Convert a ListNodeChangeEvent with weak refs to a ListNodeChangeEvent with hard refs.
   * @param weakRefEvt the list node change event with weak refs.
   * @return an instance of ListNodeChangeEvent with hard refs.
   */
  private ListNodePropertyChangeEvent<E> convertToHardRef(ListNodePropertyChangeEvent<WeakReference<E>> weakRefEvt)
  {
    assert weakRefEvt != null;
    // Convert array of weak ref elements to array of hard ref elements.
    List<IInterval> insertions=weakRefEvt.getInsertions();

    List<IntervalWithElements<WeakReference<E>>> weakDeletions=weakRefEvt.getDeletions();
    // Deletions and replacements carry elements and are converted; insertions carry only intervals
    // and are reused unchanged.
    List<IntervalWithElements<E>> deletions=new ArrayList<>(weakDeletions.size());
    for (IntervalWithElements<WeakReference<E>> weakDeletion : weakDeletions)
    {
      IntervalWithElements<E> hardDeletion=convertToHardRef(weakDeletion);
      deletions.add(hardDeletion);
    }

    List<IntervalWithElements<WeakReference<E>>> weakReplacements=weakRefEvt.getReplacements();
    List<IntervalWithElements<E>> replacements=new ArrayList<>(weakReplacements.size());
    for (IntervalWithElements<WeakReference<E>> weakReplacement : weakReplacements)
    {
      IntervalWithElements<E> hardReplacement=convertToHardRef(weakReplacement);
      replacements.add(hardReplacement);
    }

    List<IInterval> allInsertions=weakRefEvt.getAllInsertions();

    List<IntervalWithElements<WeakReference<E>>> weakAllDeletions=weakRefEvt.getAllDeletions();
    List<IntervalWithElements<E>> allDeletions=new ArrayList<>(weakAllDeletions.size());
    for (IntervalWithElements<WeakReference<E>> weakAllDeletion : weakAllDeletions)
    {
      IntervalWithElements<E> hardAllDeletion=convertToHardRef(weakAllDeletion);
      allDeletions.add(hardAllDeletion);
    }

    ListNodeChange<E> listNodeChange=new ListNodeChange<>(insertions, deletions, replacements, allInsertions, allDeletions);
    return new ListNodePropertyChangeEvent<>(this, listNodeChange);
  }

  /**
   * Convert an IntervalWithElement with weak refs to an IntervalWithElement with hard refs.
   * @param weakRefInterval the interval to convert.
   * @return an instance of IntervalWithElement with hard refs.
   */
  private IntervalWithElements<E> convertToHardRef(IntervalWithElements<WeakReference<E>> weakRefInterval)
  {
    assert weakRefInterval != null;

    List<WeakReference<E>> weakRefElements=weakRefInterval.getElements();
    // A collected element is kept as null so the element count still matches the interval.
    List<E> hardRefElements=new ArrayList<>();
    for (WeakReference<E> weakRefElement : weakRefElements)
    {
      E element=weakRefElement.get();
      hardRefElements.add(element);
    }
    // Keeps the same start index so positions in the converted event match the internal list.
    return new IntervalWithElements<>(weakRefInterval.getFrom(), hardRefElements);
  }

  /** Remove from the internal list the weak references whose referent has been collected. */
  private void expungeStaleEntries()
  {
    // Scans forward and does not advance after a removal, because removing index i shifts the next
    // entry into i. Example: entries [a, collected, collected, b] become [a, b] in three
    // removals-free steps plus two removals. Null entries are kept.
    int i=0;
    while (i<internalListNode.size())
    {
      WeakReference<E> stayReference=internalListNode.get(i);
      if (stayReference != null)
      {
        Object v=stayReference.get();
        if (v==null)
        {
          internalListNode.remove(i);
          // Retests the same index, which now holds the entry that followed the removed one.
          continue;
        }
        i++;
      }
      else
      {
        i++;
      }
    }
  }

}
