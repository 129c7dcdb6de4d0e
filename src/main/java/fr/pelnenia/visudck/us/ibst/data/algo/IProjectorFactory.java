package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;

/**
 * This interface defines a factory class for {@link IProjector} objects.
 */
public interface IProjectorFactory {
	
	/**
	 * Construit un projecteur adapté à la source en cours d'utilisation et à la projection demandée par l'utilisateur
	 * 
	 * 
	 * @throws InterruptedException
	 */
	public IProjector<DataAcquisition> buildProjector() throws InterruptedException;

}
