/*
 * Process-wide value node holding the registered service-support views, exposed only as a
 * read-only node. Both package-private mutators are copy-on-write: they copy the current list,
 * edit the copy and publish it with changeCurrentValue, so they never change a list already
 * published in place.
 */
package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

import java.util.ArrayList;
import java.util.List;

public final class GlobalServiceSupportViewManager extends ValueNode<List<IServiceSupportView>> {
	
	private static GlobalServiceSupportViewManager instance = new GlobalServiceSupportViewManager();
	
	private GlobalServiceSupportViewManager() {
		super(new ArrayList<IServiceSupportView>());
	}
	
	public static IROValueNode<List<IServiceSupportView>> getInstance() {
		return instance;
	}
	
	static void registerServiceSupportView(IServiceSupportView serviceSupportView) {
		List<IServiceSupportView> ls = new ArrayList<IServiceSupportView>(instance.getValue());
		ls.add(serviceSupportView);
		instance.changeCurrentValue(ls);
	}
	
	static void unregisterServiceSupportView(IServiceSupportView serviceSupportView) {
		List<IServiceSupportView> ls = new ArrayList<IServiceSupportView>(instance.getValue());
		IServiceSupportView toRemove = null;
		for (IServiceSupportView wr : ls)
		{
			// The comparison is by identity, so only that exact instance matches. If it was
			// registered twice, only the first occurrence is dropped.
			if (serviceSupportView == wr)
			{
				toRemove = wr;
				break;
			}
		}
		if (toRemove != null)
		{
			ls.remove(toRemove);
		}
		// A fresh list is published even when nothing was removed.
		instance.changeCurrentValue(ls);
	}
	
}
