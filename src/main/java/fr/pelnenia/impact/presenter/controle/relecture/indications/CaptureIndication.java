/*
 * A concrete indication that adds no behaviour of its own; its constructor passes the manager,
 * view context, source, salvo and gate ids, graphic controller, tag and identifier straight to
 * ACaptureIndication.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;

public class CaptureIndication extends ACaptureIndication {

    public CaptureIndication(ICaptureIndicationManager indicationManager, IIbstViewContextImpact viewContextImpact, String source,
                             int salvoId, int gateId, ICaptureIndicationCtrlGrObj ctrlCiva, String tag, String identifiant) {
        super(indicationManager, viewContextImpact, source, salvoId, gateId, ctrlCiva, tag, identifiant);
    }

}
