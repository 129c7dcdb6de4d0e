package fr.pelnenia.impact.presenter.controle.relecture.indications;

/**
 * API de declenchement du calcul des valeurs de mesures
 * 
 *
 */
public interface ICaptureIndicationComputingService {

	
	/**
	 * Assync calcul des indications
	 * 
	 * @param topic information sur le calcul pour debug
	 */
	public default void computingAllIndications(final String topic) {
		// Passes a null onDone, so implementations must accept a missing completion handler.
		computingAllIndications(null,topic);
	}
	
	/**
	 * Assync calcul des indications
	 * 
	 * @param onDone handler appele a la fin du job (dans thread background)
	 * @param topic information sur le calcul pour debug
	 */
	public void computingAllIndications(Runnable onDone,String topic);	

}
