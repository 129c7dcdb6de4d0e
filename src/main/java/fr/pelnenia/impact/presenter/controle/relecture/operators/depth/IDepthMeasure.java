/*
 * Amplitude measure extended with a depth value and with links to the minimum-depth and
 * maximum-depth measures.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMeasure;

public interface IDepthMeasure extends IAmpMeasure {

	double getDepthValue();

	IDepthMeasure getDepthMinMeasure();

	IDepthMeasure getDepthMaxMeasure();

}
