/*
 * Extends IManageContext with the current salvo, both as an index cursor and as its RafaleNode.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.node.model.RafaleNode;

public interface IImpactContext extends IManageContext {

    ContextCursor getCurrentSalvoIndex();

    RafaleNode getCurrentSalvoNode();

}
