/*
 * Contract for CV panel presenters: install, set up registered child supports, bind or unbind
 * everything, and report whether showing, on top of i18n, support and activity roles.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;

import java.util.List;

public interface ICVPresenter<C extends CVPanel> extends I18nSupport, IPresenterSupport, IActivity
{
	void install();

	void initRegisteredPresenterSupport(List<IPresenterSupport> children);

	void bindAll();

	void unbindAll();

	boolean isPresenterShowing();

}
