/*
 * Supplies a matrix of values with abscissa, ordinate and header arrays and a sample count for
 * text export; every getter declares InterruptedException and UnavailableInstanceException, so
 * callers must handle both when reading.
 */
package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Interface de recuperation des donnees necessaires au service
 * d'export au format TXT.
 */
public interface IData2dToExportTxt 
{
	double getDt()
		throws InterruptedException, UnavailableInstanceException;
	
	double[][] getValues()
			throws InterruptedException, UnavailableInstanceException;
	double getAmpliRef()
			throws InterruptedException, UnavailableInstanceException;
	
	double[] getAbs()
	throws InterruptedException, UnavailableInstanceException;
	
	double[] getEnTete()
	throws InterruptedException, UnavailableInstanceException;
	
	int getNbEch()
	throws InterruptedException, UnavailableInstanceException;
	
	double[] getOrd()
	throws InterruptedException, UnavailableInstanceException;
	
	int[] getFoncGrandeurs()
	throws InterruptedException, UnavailableInstanceException;
}
