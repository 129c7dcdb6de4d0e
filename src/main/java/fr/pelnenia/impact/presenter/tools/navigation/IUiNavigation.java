package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.swing.panel.IPanel;

/**
 * Le panneau permettant de naviguer entre les IHM.
 * 
 */
public interface IUiNavigation extends IPanel{

}
