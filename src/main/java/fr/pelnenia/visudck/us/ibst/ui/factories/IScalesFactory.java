package fr.pelnenia.visudck.us.ibst.ui.factories;

import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;

/**
 * Interface for the one dimension scales factory.
 */
public interface IScalesFactory {
	
	/**
	 * Factory for H scale GrObj.
	 * @param axisQte the qte to display for the horizontal axis.
	 * @return the scale GrObj for the H scale.
	 */
	public ABasicScaleGrObj buildScaleAxisH(int axisQte);
	
	/**
	 * Factory for V scale GrObj.
	 * @param axisQte the qte to display for the vertical axis.
	 * @return the scale GrObj for the V scale.
	 */
	public ABasicScaleGrObj buildScaleAxisV(int axisQte);
}
