package priroVio.gui.tools;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.LogSettings;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds and caches one presenter per view class, found by naming convention: the view's package
 * segment ".gui." becomes ".presenter." and "Pr" is appended to the class name.
 */
public class CVPresenterFactory
{
	private final Map<Class<?>, ICVPresenter<?>> mapPresenter = new HashMap<Class<?>, ICVPresenter<?>>();

	private static CVPresenterFactory singleton = null;

	/**
	 * Create a presenter for the given component.<br>
	 * The created presenter is stored in an internal map with Key:Presenter's class and value:Presenter<br>
	 * 
	 * @param <T>
	 *            The component class type
	 * @param cl
	 *            The class of the component we want to get a presenter
	 * @param component
	 *            The instance of the component we want to get a presenter
	 * @return The presenter, or <b>null</b> if no presenter class exists for the component
	 */
	@SuppressWarnings("unchecked")
	public <T extends CVPanel> ICVPresenter<CVPanel> create(Class<T> cl, CVPanel component)
	{
		String s = cl.getName();
		// Only the first-named view class is mapped this way, e.g. "a.gui.FooPanel" becomes
		// "a.presenter.FooPanelPr"; a name without ".gui." just gets the suffix.
		s = s.replace(".gui.", ".presenter.") + "Pr";
		Class<?> clpr;
		try
		{
			clpr = Class.forName(s);
			// The cache is keyed by presenter class, so a second call returns the first instance
			// and ignores the new component.
			ICVPresenter<?> r = mapPresenter.get(clpr);
			if (r != null)
			{
				return (ICVPresenter<CVPanel>) r;
			}
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
		try
		{
			// The presenter needs a public constructor taking exactly the view class; any lookup
			// or construction failure is rethrown unchecked.
			Constructor<?> cons = clpr.getConstructor(cl);
			ICVPresenter<CVPanel> result = (ICVPresenter<CVPanel>) cons.newInstance(component);
			mapPresenter.put(clpr, result);
			return result;
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
	}

	/**
	 * Get the singleton of CVPresenterFactory
	 * 
	 * @return singleton
	 */
	public static CVPresenterFactory getSingleton()
	{
		// Double-checked lazy creation; the field is not volatile, so the outer check does not
		// order the publication.
		if (singleton == null)
		{
			synchronized (CVPresenterFactory.class)
			{
				if (singleton == null)
					singleton = new CVPresenterFactory();
			}
		}
		return singleton;
	}

	private CVPresenterFactory()
	{
	}
	
	/**
	 * Gets the presenter Java class of the given view class name.
	 * @param nomClasse fully qualified name of a View class
	 * @return <b>null</b> if the presenter does not exists and the relevant class otherwise
	 */
	public Class<?> getClassPresenter(String nomClasse)
	{
		// Same naming rule as create, but it only resolves the class and logs when absent.
		String s = nomClasse.replace(".gui.", ".presenter.") + "Pr";
		Class<?> clpr;
		try
		{
			clpr = Class.forName(s);
			return clpr;
		}
		catch (ClassNotFoundException e)
		{
			LogSettings.printLn("Presenter not found: " + s);
			return null;
		}
	}	
	
	/**
	 * Get the instance of an already created presenter for the given class, if the presenter has not been previously  
	 * created, no presenter is returned. The existing instances are stored in an internal map with key:Presenter's
	 * class and value:Presenter.
	 * 
	 * @param <P>
	 *            The generic parameter of the Presenter {@link ICVPresenter}
	 * @param <K>
	 *            The type of the Presenter
	 * @param cl
	 *            The class of the presenter we want to get
	 * @return the relevant instance of the presenter referred by {@code cl}           
	 */
	@SuppressWarnings("unchecked")
	public <P extends CVPanel, K extends ICVPresenter<P>> K getPresenter(Class<K> cl)
	{
		// Returns null until create has built this presenter.
		return (K) mapPresenter.get(cl);
	}
}
