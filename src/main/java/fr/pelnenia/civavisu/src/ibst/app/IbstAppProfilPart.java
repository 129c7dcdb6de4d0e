package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IbstProfilPart;

/**
 * Profils from a given IbstApp.
 */
class IbstAppProfilPart extends IbstProfilPart {

    // -- Construction ----------------------------------------------------------------------------

    /**
     * Build an IbstAppProfilPart from the given application.
     *
     * @param app the IbstApp
     */
    IbstAppProfilPart(final IIBSTApplication app) {
        // Each part gets its own service adapter, and so its own application proxy, over the same
        // application.
        super(new IbstAppServiceAdapter(app));
    }
}
