/*
 * Extends the global context with one indicator node and the index that selects that indicator.
 */
package fr.pelnenia.impact.presenter.controle.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.IndicatorNode;

public interface IIndicatorContext extends IGlobalContext
{
    IndicatorNode getCurrentIndicatorNode();

    int getCurrentIndicatorIndex();

}
