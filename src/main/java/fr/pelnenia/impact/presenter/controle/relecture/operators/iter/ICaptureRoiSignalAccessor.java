/*
 * Accessor type whose items are CaptureSignalAcquisition objects.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

public interface ICaptureRoiSignalAccessor extends IIbstAccessor<CaptureSignalAcquisition> {

}
