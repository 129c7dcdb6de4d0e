package priroVio.presenter.inspection.navigation;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.IndicatorNode;

/**
 * This context allows to limit an indicator presenter context to some methods
 *
 */
public interface IIndicatorContext extends IGlobalContext, IManageContext {

    /**
     * Return current indicator node
     * @return current indicator node
     */
    IndicatorNode getCurrentIndicatorNode();

    /**
     * Return current indicator index
     * @return current indicator index
     */
    int getCurrentIndicatorIndex();
}
