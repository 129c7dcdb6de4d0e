/*
 * Context of one indicator measure, attached to an IndicatorNode by bind, detached by unBind, and
 * reverted by undo.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;

public interface ICaptureIndicatorContext extends ICaptureMeasContext
{
    void bind(IndicatorNode indicatorNode);



    void unBind();



    void undo();
}
