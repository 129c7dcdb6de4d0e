/*
 * Gives a scan's display kind together with its view context.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

public interface IIbstScanInfo {
    
    EGrScanInfo getTypeScan();
    IIbstViewContext getIbstViewContext();
}
