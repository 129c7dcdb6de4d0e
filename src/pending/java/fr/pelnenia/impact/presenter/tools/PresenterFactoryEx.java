package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.IPanel;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton for useful creation of {@link APresenterEx}.
 */
public class PresenterFactoryEx {

    private static PresenterFactoryEx singleton;

    /**
     * Presenters are keyed by their own class, not by the panel class, and a later create for the
     * same panel replaces the earlier entry.
     */
    private final Map<Class<?>,IPresenter<?>> mapPresenter = new HashMap<>();

    public static PresenterFactoryEx getSingleton(){
        if(singleton == null){
            singleton = new PresenterFactoryEx();
        }
        return singleton;
    }

    private PresenterFactoryEx(){
        // nothing
    }

    /**
     * Creates the presenter of the given panel class, like:{@code RemapPanelPr} for {@code RemapPanel},
     * and registers it by its class.
     *
     * @param cl the target class corresponding to a panel.
     * @param component the component to be injected.
     *
     * @return the newly instanciated presenter.
     */
    public <P extends IPanel, K extends IPresenter<P>> K create(final Class<P> cl, final APanelEx component) {
        String s = cl.getName();
        final Class<?> clPr = getClassPresenter(s);
        try{
            // When no presenter class is found, clPr is null, and the failure here is wrapped in a
            // RuntimeException.
            final Constructor<?> cons = clPr.getConstructor(cl);
            @SuppressWarnings("unchecked")
            final K result = (K) cons.newInstance(component);
            // The presenter is registered only once its construction has succeeded.
            mapPresenter.put(clPr,result);
            return result;
        }catch(final Throwable t){
            throw new RuntimeException(t);
        }
    }

    public <P extends APanelEx, K extends IPresenter<P>> K getPresenter(Class<K> cl){
        // Unchecked cast; returns null when no presenter of this class has been created yet.
        return (K) mapPresenter.get(cl);
    }

    public Class<?> getClassPresenter(String s){
        final CharSequence cs1 = ".gui.";
        final CharSequence cs2 = ".presenter.";
        // Uses the same naming rule as PresenterFactory: ".gui." becomes ".presenter." and "Pr" is
        // appended.
        s = s.replace(cs1, cs2) + "Pr";
        try {
            return Class.forName(s);
        } catch (final ClassNotFoundException e) {
            // Logs the name that was looked up and returns null instead of throwing.
            LogSettings.printLn("Presenter not found: " + s);
            return null;
        }
    }
}
