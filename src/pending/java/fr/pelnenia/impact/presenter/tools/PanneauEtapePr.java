/*
 * Abstract base presenter for step panels that only passes the context and panel to its parent.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.swing.panel.PanneauEtape;

public abstract class PanneauEtapePr<T extends PanneauEtape> extends APresenter<T> {
    public PanneauEtapePr(IGlobalContext context, T panel) {
        super(context, panel);
    }
}
