package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.context.IContext;
import fr.pelnenia.impact.swing.panel.IPanel;

/**
 * Présenter avec contexte
 * 
 * @param <C> type du panel
 * @param <K> type du contexte
 */
public abstract class AContextPresenter<C extends IPanel, K extends IContext> extends APresenterEx<C> {

    protected final K context;

    public AContextPresenter(final C component) {
        super(component);
        // createContext runs during construction, before subclass fields are initialised, so
        // overrides must not read subclass state.
        context = createContext();
    }

    protected abstract K createContext();

    public K getContext() {
        return context;
    }

}
