package fr.pelnenia.impact.presenter.controle.relecture.operators.avg;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * Classe utilitaire sur le operator de mesure capteur encapsulant l'operator contributeur de mesure
 *
 */
public final class CaptureAvgMeasureOperatorUtil {

    /**
     * Constructeur privé de la classe utilitaire.<br>
     */
    private CaptureAvgMeasureOperatorUtil() {
    }

    /**
     * Retourne l'operator capteur contributeur à l'operator de la mesure.
     * @param captureIndication capture d'indication.
     * @return l'operator capteur contributeur ou <code>null</code>.
     */
    public static CaptureAvgRoiOperator getOperator(final ICaptureIndication captureIndication) {
      // Returns null when no CaptureAvgRoiOperator is registered, which is what build does when
      // the capture has no average indication.
      return captureIndication.getOperatorService().getOperator(CaptureAvgRoiOperator.class);
    }
}
