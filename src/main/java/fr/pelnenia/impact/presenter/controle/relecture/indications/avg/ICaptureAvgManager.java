/*
 * Returns ICaptureAvg instances for an integer rafale key as Optional values and offers
 * releaseManager for teardown.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import java.util.Optional;

public interface ICaptureAvgManager {
    Optional<ICaptureAvg> getCaptureAvg(int rafaleKey);

    Optional<ICaptureAvg> buildCaptureAvgBasic(int rafaleKey);

    void releaseManager();

}
