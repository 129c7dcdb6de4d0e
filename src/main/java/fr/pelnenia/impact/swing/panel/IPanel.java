package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.presenter.tools.IPresenter;

import java.awt.Component;

/**
 * Basic interface for all panels.
 * <p>
 * Define major functionalities for panels like :
 * <ul>
 * <li>Get the GUI component</li>
 * <li>Get the associated presenter</li>
 * </ul>
 *
 */
public interface IPanel extends I18nSupport, ILazyPanel {

    /**
     * Presenter tied to this panel; its type parameter is left open.
     */
    IPresenter<?> getPresenter();


    /**
     * The Swing component to add to a container.
     */
    Component getComponent();

}
