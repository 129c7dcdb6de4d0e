package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.swing.panel.IPanel;

import java.util.List;

/**
 * The component type C must be a panel, and the presenter also acts as an i18n support, a
 * presenter support and an activity.
 */
public interface IPresenter<C extends IPanel> extends I18nSupport, IPresenterSupport, IActivity {


    /**
    * Installs the presenter on its component.
    */
    void install();

    /**
     * Initializes the given registered presenter supports.
     */
    void initRegisteredPresenterSupport(List<IPresenterSupport> registeredPresenterSupport);

    /**
     * Binds the model to the component.
     * @see #unbindAll()
     */
    void bindAll();

    /**
     * @see #bindAll()
     */
    void unbindAll();


    /**
     * Reports whether the presenter is currently showing its component.
     */
    boolean isPresenterShowing();

}
