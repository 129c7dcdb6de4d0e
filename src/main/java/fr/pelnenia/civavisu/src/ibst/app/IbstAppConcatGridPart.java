/*
 * Cylindrical grid part variant for concatenated sequences, fed by wrapping the IBST application
 * in an IbstAppServiceAdapter.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IbstConcatGridPart;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

class IbstAppConcatGridPart extends IbstConcatGridPart{

    //===============================================================================
    IbstAppConcatGridPart(IIBSTApplication app) throws UnavailableInstanceException{
        super(new IbstAppServiceAdapter(app));
    }

}
