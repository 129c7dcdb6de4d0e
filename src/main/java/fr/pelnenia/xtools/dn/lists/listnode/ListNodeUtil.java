package fr.pelnenia.xtools.dn.lists.listnode;

import fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeAllDeletionInsertionEventProcessor;
import fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeChangeEventProcessor;
import fr.pelnenia.xtools.dn.lists.listnode.event.ListNodePropertyChangeEvent;
import fr.pelnenia.xtools.dn.lists.listnode.event.ListNodePropertyChangeEventUtil;

/**
 * Utility class that provides methods to manage {@link IListNode}
 */
public final class ListNodeUtil {

	/**
	 * Utility classes should not be instantiated
	 */
	private ListNodeUtil() {
		throw new UnsupportedOperationException() ;
	}
	
	/**
	 * Passes the changes contained in the given event to the processor.
	 * @param event Event to process.
	 * @param processor Processor notified for each change event in event.
	 */
	public static <E> void processListNodeChangeEvent(final ListNodePropertyChangeEvent<E> event, final IListNodeChangeEventProcessor<E> processor) {
		// Both arguments are checked here so a null fails at this call rather than somewhere
		// inside the event processing.
		if( event == null ) {
			throw new IllegalArgumentException("event can't be null.");
		}
		if( processor == null ) {
			throw new IllegalArgumentException("processor can't be null.");
		}
		ListNodePropertyChangeEventUtil.processListNodeChangeEvent(event, processor);
	}
	
	/**
	 * Passes the deletions and insertions contained in the given event to the processor.
	 * @param event Event to process.
	 * @param processor Processor for all deletions and insertions of the list.
	 */
	public static <E> void processListNodeChangeEvent(final ListNodePropertyChangeEvent<E> event, final IListNodeAllDeletionInsertionEventProcessor<E> processor) {
		if( event == null ) {
			throw new IllegalArgumentException("event can't be null.");
		}
		if( processor == null ) {
			throw new IllegalArgumentException("processor can't be null.");
		}
		// The overload is resolved by the processor's static type: this one receives all deletions
		// and insertions, the other each change in turn.
		ListNodePropertyChangeEventUtil.processListNodeChangeEvent(event, processor);
	}
}
