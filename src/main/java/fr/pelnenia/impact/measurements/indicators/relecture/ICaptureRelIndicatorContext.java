/*
 * Per-indicator context contract that adds an ILazyNode of results, a node holding a
 * CaptureRelIndicatorConsign, and a support object splitting the result into field nodes.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;

public interface ICaptureRelIndicatorContext extends ICaptureIndicatorContext {

    ILazyNode<ICaptureRelIndicatorResult> getMeasureResultNode();
    INode<CaptureRelIndicatorConsign> getMeasureConsignNode();

    ICaptureRelIndicatorSupport getMeasureResultSupport();
}
