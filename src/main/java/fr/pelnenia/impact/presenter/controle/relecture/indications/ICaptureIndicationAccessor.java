/*
 * Read access to the capture indications: the whole list, one indication by index, the row of a
 * given indication, and the count.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.List;

/**
 * Accesseurs sur la liste observable des indications.
 * 
 *
 */
public interface ICaptureIndicationAccessor {

	public List<ICaptureIndication> getCaptureIndications();
	public ICaptureIndication getCaptureIndications(int index);

	public int getCaptureRowIndex(ICaptureIndication capturIndication);
	public int getCountIndications();

}
