/*
 * Wraps a native SEE impact computation over a TOF computation zone. Each constructor allocates
 * the native algorithm object, records the zone's point counts and has APICivaUTModel.buildDataSEE
 * fill the ByteBuffer that getDataSEE returns. The first constructor builds the mode string from
 * the emission and reception wave-type codes, and the second takes a ready-made mode. close
 * releases the native object, and since the interface is AutoCloseable, try-with-resources can
 * call it.
 */
package fr.pelnenia.apiCivaUT.see;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.tof.TOFComputationZone;

import java.nio.ByteBuffer;

public  class APIAlgoSEE implements IAPIAlgoSEE {

    /**
     * Native handle created at construction and released by close.
     */
    private final long pAlgoSEEImpact;
    private final ByteBuffer bufferData;
    private final int nbPtsX;
    private final int nbPtsZ;

    public APIAlgoSEE(long p_modCtrlUS, long p_ModRegME_ModBlocLois,
        TOFComputationZone zone,
        int waveTypeE, int waveTypeR, int defectType, double orientation, double precision)
    {
    	APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
    	pAlgoSEEImpact = wl.buildAlgoSEEImpact();
    	
    	// The zone's y point count is what getNbPtsZ reports.
    	nbPtsX = zone.getNbptsx();
    	nbPtsZ = zone.getNbptsy();

    	// mode is "<emission>d<reception>"
    	String  mode=convertMode(waveTypeE) + 'd' + convertMode(waveTypeR);

    	// Point counts go to the native call minus one, so a zone with 11 x points is passed as 10
    	// with the step getXpas.
    	bufferData = APICivaUTModel.buildDataSEE(pAlgoSEEImpact,	p_modCtrlUS,
    			p_ModRegME_ModBlocLois, zone.getRepere(),
    			zone.getXpas(), zone.getNbptsx() -1, zone.getYpas(), zone.getNbptsy() -1,
    			mode, defectType, orientation, precision);
    }

    public APIAlgoSEE(long p_modCtrlUS, long p_ModRegME_ModBlocLois,
    		TOFComputationZone zone,
        	String mode, int defectType, double orientation, double precision) {
    	APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
    	pAlgoSEEImpact = wl.buildAlgoSEEImpact();
    	nbPtsX = zone.getNbptsx();
    	nbPtsZ = zone.getNbptsy();

    	bufferData = APICivaUTModel.buildDataSEE(pAlgoSEEImpact,	p_modCtrlUS,
    			p_ModRegME_ModBlocLois, zone.getRepere(),
    			zone.getXpas(), zone.getNbptsx() -1, zone.getYpas(), zone.getNbptsy() -1,
    			mode, defectType, orientation, precision);

    }


    @Override
    public ByteBuffer getDataSEE(){
		return bufferData;
	}

    @Override
    public int getNbPtsX() {
    	return nbPtsX;
    }
    
    @Override
    public int getNbPtsZ() {
    	return nbPtsZ;
    }
    
    /**
     * Releases the native object allocated by whichever constructor ran.
     */
    @Override
    public void close() {
    	APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
    	wl.deleteAlgoSEEImpact(pAlgoSEEImpact);
    }

    /**
     * Maps wave-type codes 1 to 8 to mode tokens, for example emission 1 and reception 2 give
     * "LdT". Any other code yields an empty token, so codes 9 and 1 give "dL".
     */
    private String convertMode(int waveType) {
        String res;
        switch(waveType) {
        case 1:
            res = "L";
            break;
        case 2:
           res = "T";
           break;
        case 3:
            res = "LrbL";
            break;
        case 4:
            res = "LrbT";
            break;
        case 5:
            res = "TrbL";
            break;
        case 6:
            res = "TrbT";
            break;
        case 7:
            res = "LrsLrbL";
            break;
        case 8:
            res = "TrsTrbT";
            break;
        default:
            res = "";
            break;
        }
        return res;
    }

}
