/*
 * Merges the activities of several presenters, each looked up by class from the CVPresenterFactory
 * singleton, into one activity. It counts as active when any of them is active. Adding or removing
 * a listener applies to each presenter, so the listener hears changes from any of them.
 */
package fr.pelnenia.impact.core.utils;

import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVPresenterFactory;
import priroVio.gui.tools.ICVPresenter;

import java.util.ArrayList;
import java.util.List;

public class PresentersActivity extends Activity {
	
	private final List<IActivity> activities;
	
	@SafeVarargs
	public PresentersActivity(Class<? extends ACVPresenter<? extends CVPanel>>... clazzes){
		// No single wrapped activity: listeners are registered with every listed presenter.
		super(null);
		activities = new ArrayList<IActivity>();
		for(Class<? extends ACVPresenter> clazz : clazzes){
			ICVPresenter<?> pr = CVPresenterFactory.getSingleton().getPresenter(clazz);
			activities.add(pr);
		}
	}
	
	@Override
	public boolean isActive() {
		// This is a logical OR over all presenters. With no classes given it stays false; with
		// presenters inactive and active it gives false | true = true.
		boolean result = false;
		for(IActivity activity : activities){
			result |= activity.isActive();
		}
		return result;
	}
	
	@Override
	public void addActivityUpdate(IActivityUpdate activityUpdate) {
		// The same listener is registered with every presenter, so it is called once for each
		// presenter that notifies.
		for(IActivity activity : activities){
			activity.addActivityUpdate(activityUpdate);
		}
	}

	@Override
	public void removeActivityUpdate(IActivityUpdate activityUpdate) {
		for(IActivity activity : activities){
			activity.removeActivityUpdate(activityUpdate);
		}
	}

	/**
	 * A presenter added here counts toward isActive. It is not registered with listeners that were
	 * added earlier.
	 */
	public void addActivity(IActivity ac){
		activities.add(ac);
	}

}
