/*
 * Extends the rafale-keyed manager with a lookup taking an ICaptureIndication instead of a key,
 * still returning an Optional.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.Optional;

public interface ICaptureIndicationAvgManager extends ICaptureAvgManager {
    Optional<ICaptureAvg> getCaptureAvg(final ICaptureIndication captureIndication);
}
