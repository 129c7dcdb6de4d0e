package fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;

public interface IViewContextManager {
    IIbstViewContextImpact getViewContext(int numRafale, int numPorte);

    /**
     * Gets a MultiPlanFixedViewContextManager
     *
     * @param planIndex the "fixed" Y of all rows of all scans
     */
    IViewContextManager getMultiPlanFixedViewContextManager(int planIndex);

    void clear();
}
