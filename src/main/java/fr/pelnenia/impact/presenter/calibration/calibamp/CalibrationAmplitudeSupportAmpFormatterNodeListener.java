package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Invalide le formateur d'amplitude quand l'unite change.
 */
class CalibrationAmplitudeSupportAmpFormatterNodeListener extends ANodeListener {

    /** Parent node. */
    final CalibrationAmplitudeSupportAmpFormatterNode owner;

    /**
     * @param owner owner of the listener
     */
    CalibrationAmplitudeSupportAmpFormatterNodeListener(final CalibrationAmplitudeSupportAmpFormatterNode owner) {
        this.owner = owner;
    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        // The owning formatter node is invalidated after each transaction on the amplitude unit
        // node, so it recomputes with the new unit.
        this.owner.invalidate();
    }
}
