/*
 * Accessor of DataAcquisition items; CaptureRoiTrueDataAccessor implements it, and the node
 * declares it as its value type.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

public interface ICaptureRoiDataAccessor extends IIbstAccessor<DataAcquisition> {

}
