/*
 * Plain grid part for an IBST application, which wraps the application in an IbstAppServiceAdapter
 * for the base grid part.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IbstGridPart;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

class IbstAppGridPart extends IbstGridPart {

	//===============================================================================
	IbstAppGridPart(IIBSTApplication app) throws UnavailableInstanceException {
		super(new IbstAppServiceAdapter(app));
	}
}
