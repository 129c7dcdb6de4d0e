/*
 * Global quantity context bound to the EIbstAxis enum, which adds getPlanProj returning an
 * IAlgoScan.PLANPROJ value.
 */
package fr.pelnenia.civavisu.us.ibst.roi.session;

import fr.pelnenia.civavisu.core.roi.data.IQtiesGlobalContext;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;

public interface IIbstQtiesGlobalContext extends IQtiesGlobalContext<EIbstAxis> {

	IAlgoScan.PLANPROJ getPlanProj();

}
