/*
 * Exposes static pass-throughs to CivaCallLibrary.INSTANCE for AVG config checks, reference
 * computation, EFBH computation and parameter file I/O. No method keeps state, and each one
 * returns the library's result unchanged.
 */
package fr.pelnenia.apiCivaUT.avg;

import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.AVGParamsRef;
import fr.pelnenia.apiCivaUT.AVGParamsRefEx;

public class APIAlgoAVG {

    public static boolean AVG_checkConfig(long p_modCtrlUS, long p_ModRegME_ModBlocLois) {
        return APICivaUTModel.CivaCallLibrary.INSTANCE.AVG_checkConfig(p_modCtrlUS, p_ModRegME_ModBlocLois);
    }

    /**
     * Unpacks the AVG_Etalon into type, diametre, profondeur and rayon, in that order, before the
     * call. A null etalon therefore throws NullPointerException before the library is reached.
     */
    public static AVGParamsRefEx AVG_computeReference(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int seq_index, 
                                                      int tir_index, int mode, AVG_Etalon etalon, 
                                                      double gain, double Amax) {
        return APICivaUTModel.CivaCallLibrary.INSTANCE.AVG_computeReference(p_modCtrlUS, p_ModRegME_ModBlocLois,
		seq_index, tir_index, mode, etalon.getTypeEtalon(), etalon.getDiametre(), etalon.getProfondeur(), 
		etalon.getRayon(), gain, Amax);
    }

     /**
      * Every argument, including nbMaxIter and nbSecteurs, goes to the library unchecked.
      */
     public static double AVG_computeEFBH(long p_modCtrlUS, long p_ModRegME_ModBlocLois, AVGParamsRef paramsRef,
                                          int seq_index, int tir_index, int mode, double Gain_acq, double Adef, double profondeur, 
                                          double firstDeltaR, double deltaR, double Rinit, int nbMaxIter, int nbSecteurs) {

        return APICivaUTModel.CivaCallLibrary.INSTANCE.AVG_computeEFBH(p_modCtrlUS, p_ModRegME_ModBlocLois, paramsRef,
		seq_index, tir_index, mode, Gain_acq, Adef, profondeur, firstDeltaR, deltaR, Rinit, nbMaxIter, nbSecteurs);
    }

    public static AVGParamsRefEx AVG_loadParam(String filePath) {
        return APICivaUTModel.CivaCallLibrary.INSTANCE.AVG_loadParam(filePath);
    }
    
    /**
     * Returns the library's boolean as is; no exception is raised here on a false result, so the
     * caller must check it.
     */
    public static boolean AVG_saveParam(String filePath, AVGParamsRef paramsRef) {
        return APICivaUTModel.CivaCallLibrary.INSTANCE.AVG_saveParam(filePath, paramsRef);
    }
    
    
}
