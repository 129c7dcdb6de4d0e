package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstRayPathPart;

/**
 * Tx rays and Rx rays from a given IbstApp.
 */
class IbstAppRayPathPart extends IbstRayPathPart {

    // -- Construction ----------------------------------------------------------------------------

    /**
     * Build an IbstApp RayPathPart from the given application and grid.
     *
     * @param app  the IbstApp
     * @param grid the IbstApp grid
     * @param mode the mode passed to the ray path part
     */
    IbstAppRayPathPart(final IIBSTApplication app, final IIbstGridPart grid,
                       final int mode) {
        // A fresh adapter is built here, so closing this part closes only its own proxy, not the
        // grid passed in.
        super(new IbstAppServiceAdapter(app), grid, mode);
    }
}
