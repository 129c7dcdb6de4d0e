/*
 * Keeps a two-way mapping between source unique ids and view contexts, plus alias ids added by
 * link. Lookups work in both directions, remove drops a context together with every id pointing at
 * it, and the two fromSalvo queries scan the registered contexts that implement
 * IIbstViewContextImpact.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CaptureViewContextToSourceUniqueIdAccessor implements ICaptureViewContextToSourceUniqueIdAccessor {
	private final Map<IIbstViewContext, String> viewContextToSourceUniqueIdMap = new HashMap<IIbstViewContext, String>();
	/**
	 * Can hold several ids per context (the original one and its links), while the reverse map
	 * keeps only one id per context.
	 */
	private final Map<String, IIbstViewContext> sourceUniqueIdToViewContextMap = new HashMap<String, IIbstViewContext>();
	
	@Override
	public void put(String sourceUniqueId, IIbstViewContext viewContext) {
		sourceUniqueIdToViewContextMap.put(sourceUniqueId, viewContext);
		// Putting an already registered context again replaces its reverse id but leaves its old
		// id still mapping to it.
		viewContextToSourceUniqueIdMap.put(viewContext, sourceUniqueId);
	}
	
	@Override
	public void link(String sourceUniqueId, String sourceLinkedId) {
		// An alias gets only a forward entry, so getSourceUniqueId still returns the id given to
		// put. Linking an unknown id throws UnsupportedOperationException.
		final IIbstViewContext viewContext = sourceUniqueIdToViewContextMap.get(sourceUniqueId);
		if(viewContext!=null) {
			sourceUniqueIdToViewContextMap.put(sourceLinkedId, viewContext);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public void remove(IIbstViewContext viewContext) {
		viewContextToSourceUniqueIdMap.remove(viewContext);
		Iterator<Map.Entry<String, IIbstViewContext>> iterator = sourceUniqueIdToViewContextMap.entrySet().iterator();
		while(iterator.hasNext()) {
			// Entries are matched by identity, so this also removes every alias created by link.
			if(iterator.next().getValue()==viewContext) {
				iterator.remove();
			}
		}
	}

	public void clear() {
		viewContextToSourceUniqueIdMap.clear();
		sourceUniqueIdToViewContextMap.clear();
	}
	
	@Override
	public String getSourceUniqueId(IIbstViewContext viewContext) {
		return viewContextToSourceUniqueIdMap.get(viewContext);
	}
	
	@Override
	public IIbstViewContext getViewContext(String sourceUniqueId) {
		return sourceUniqueIdToViewContextMap.get(sourceUniqueId);
	}

	@Override
	public Map<Integer, IIbstViewContext> fromSalvos(int salvoId) {
		Map<Integer, IIbstViewContext> search = new HashMap<Integer, IIbstViewContext>();
		Iterator<IIbstViewContext> iterator = viewContextToSourceUniqueIdMap.keySet().iterator();
		while(iterator.hasNext()) {
			IIbstViewContext local = iterator.next();
			if(local instanceof IIbstViewContextImpact && ((IIbstViewContextImpact)local).getSalvoId() == salvoId) {
				// Keyed by gate id; if two contexts of the salvo share a gate id, the one met
				// later in HashMap order replaces the earlier one.
				search.put(((IIbstViewContextImpact)local).getGateId(), local);
			}
		}
		return search;
	}

	@Override
	public IIbstViewContext[] fromSalvo(IFilterImpactViewContext filterImpactViewContext) {
		List<IIbstViewContext> search = new ArrayList<IIbstViewContext>();

		Iterator<IIbstViewContext> iterator = viewContextToSourceUniqueIdMap.keySet().iterator();
		while(iterator.hasNext()) {
			IIbstViewContext local = iterator.next();
			if(local instanceof IIbstViewContextImpact) {
				final String newSogo = viewContextToSourceUniqueIdMap.get(local);
				// The filter receives each context together with its source id; the order of the
				// returned array follows HashMap iteration and is not defined.
				if(filterImpactViewContext.filter(newSogo, (IIbstViewContextImpact) local)) {					
					search.add(local);
				}
			}
		}
		return search.toArray(new IIbstViewContext[search.size()]);
	}
}
