/*
 * Supplies a single sampled series with its timing and amplitude parameters for text export; every
 * getter declares InterruptedException and UnavailableInstanceException, so callers must handle
 * both.
 */
package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public interface IData1dToExportTxt
{
	double getDt()
		throws InterruptedException, UnavailableInstanceException;
	
	double getFreqCentrale()
			throws InterruptedException, UnavailableInstanceException;
	
	double getT0()
			throws InterruptedException, UnavailableInstanceException;
	double[] getValues()
			throws InterruptedException, UnavailableInstanceException;
	double getAmpliRef()
			throws InterruptedException, UnavailableInstanceException;
	
	
	int[] getFoncGrandeurs()
	throws InterruptedException, UnavailableInstanceException;
	
	
	
}
