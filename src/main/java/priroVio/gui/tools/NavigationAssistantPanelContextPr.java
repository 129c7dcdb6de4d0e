package priroVio.gui.tools;

import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;

import fr.pelnenia.impact.context.ANavigationContext;
import fr.pelnenia.impact.context.IContextMasterManagement;
import fr.pelnenia.impact.core.Pojo;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

/**
 * This class is a presenter layer
 * gathering all the context actions related to navigation assistant panels
 *
 * @param <K> The Type of the context
 * @param <SGD> The Type of the settings data
 */
public abstract class NavigationAssistantPanelContextPr<C extends NavigationAssistantPanel,
														K extends ANavigationContext<? extends Pojo>,
														SGD extends IFullSettingsData>
												   extends ACVScanPresenter<C, IFullSettingsData>
												   implements IContextMasterManagement<K>
{
	protected K context;

	/**
	 * Construct a new presenter
	 */
	public NavigationAssistantPanelContextPr(C component)
	{
		super(component);
		// The context is created later on the event thread, so getContext returns null until that
		// task has run.
		SwingUtilities.invokeLater(() -> context = createContext());
	}

	@Override
	public abstract K createContext();


	// Overrides
	@Override
	public K getContext()
	{
		return context;
	}

	@Override
	public void entry()
	{
		// Repeated entry calls while showing do nothing.
		if (!isPresenterShowing())
		  {
			setPresenterLeaving(false);
			CVMatrixPanel.recursiveChangeSize(getComponent());
			setPresenterShowing(true);

			// The entry steps run as one unit with settings changes vetoed; the save comes before
			// the saved flag and model initialisation.
			IApplication.runWithVetoOnSettings(() ->
			                                   {
				                                 preEntryRoutine();
				                                 onSave();
				                                 savedValue = true;
				                                 preInitModel();
				                                 sequenceEntry();
			                                   });
		  }
	}

	@Override
	protected void leaveRoutine()
	{
		super.leaveRoutine();
		// Clearing the flag after leaving lets the next entry save again.
		savedValue = false;
	}
}
