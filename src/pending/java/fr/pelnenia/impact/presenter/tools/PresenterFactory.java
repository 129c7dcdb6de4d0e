package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IPanel;

import java.lang.reflect.Constructor;

/**
 * Singleton for useful creation of {@link APresenter}.
 * 
 */
public class PresenterFactory {
    
    private static PresenterFactory singleton;

    public static PresenterFactory getSingleton(){
        // The lazy creation is not synchronized, so two threads calling this at once may each
        // build an instance.
        if(singleton == null){
            singleton = new PresenterFactory();
        }
        return singleton;
    }

    private PresenterFactory(){
        // nothing
    }

    /**
     * Creates {@link APresenter} with the given class corresponding to
     * the associated panel like:{@code RemapPanel}
     *
     * @param cl the target class corresponding of the view.
     *
     * @return the newly instanciated presenter, or null if no presenter class exists.
     */
    public <T extends IPanel> IPresenter<IPanel> create(final Class<T> cl, final IGlobalContext context, final APanel component) {
        // Looks up the constructor using IGlobalContext itself as its context parameter type.
        return create(cl, context, IGlobalContext.class, component);
    }

    /**
     * Creates {@link APresenter} with the given class corresponding to
     * the associated panel like:<br/>
     * {@code RemapPanel} of package gui.tools
     * has his presenter corresponding to the class {@code RemapPanelPr} of package presenter.tools.
     *
     * @param cl the target class corresponding to the view {@code T}.
     *
     * @return the newly instanciated presenter, or null if no presenter class exists.
     */
    public <T extends IPanel, U extends IGlobalContext> IPresenter<IPanel> create(final Class<T> cl, final IGlobalContext context, final Class<U> contextClass, final APanel component){
        String s = cl.getName();
        final CharSequence cs1 = (CharSequence) ".gui.";
        final CharSequence cs2 = (CharSequence) ".presenter.";
        // The presenter class name comes from the panel class name: ".gui." becomes ".presenter."
        // and "Pr" is appended, so a.gui.tools.RemapPanel maps to a.presenter.tools.RemapPanelPr.
        s = s.replace(cs1, cs2) + "Pr";
        final Class<?> clpr;
        try {
            clpr = Class.forName(s);
        } catch (final ClassNotFoundException e) {
            // A missing presenter class is not an error; the caller gets null.
            return null;
        }
        try{
            // The presenter needs a public constructor taking (contextClass, panel class) exactly;
            // a supertype of either parameter type does not match.
            final Constructor<?> cons = clpr.getConstructor(contextClass, cl);
            @SuppressWarnings("unchecked")
            final IPresenter<IPanel> result = (IPresenter<IPanel>) cons.newInstance(context, component);
            return result;
        }catch(final Throwable t){
            // Any reflection failure, including a missing constructor or an exception thrown while
            // building the presenter, is rethrown unchecked.
            throw new RuntimeException(t);
        }
    }
}
