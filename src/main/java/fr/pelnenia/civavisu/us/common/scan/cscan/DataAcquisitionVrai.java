package fr.pelnenia.civavisu.us.common.scan.cscan;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;

/**
 * Une DataAcquisitionVrai est une DataAcquisition caracterisee par des valeurs effectivement mesurees (non reechantillonnees
 * temporellement) Se restreint a des valeurs d'amplitude sur la courbe de reference sous forme de short
 * 
 * @deprecated
 */
@Deprecated
public class DataAcquisitionVrai extends DataAcquisition {

    /**
     * Constructeur
     */
    public DataAcquisitionVrai(short numPass, double incr, double bal, long index, short ampAlongRef, short ampAlongMax, double tpsVol,
            int numEch_relative, int numEch_reference, float depth, final RayPath3D trajet3D, final IEnvelope envelope) {
        // The short ampAlongMax is widened to double for the parent field, so this class adds no
        // state and the short restriction exists only in this constructor's signature.
        super(numPass, incr, bal, index, ampAlongRef, ampAlongMax, tpsVol, numEch_relative, numEch_reference, depth, trajet3D, envelope);
    }
}
