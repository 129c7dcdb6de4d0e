package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

public interface ICaptureCharacteristicAccessor {
	/**
	 * Retourne dans l'objet transmis un instance de Data couvrant ses valeurs en fonction de
	 * l'indication passée en entrée et en prenant en compte la préférences utilisateur active.
	 *
	 * @param captureIndication l'indication pour laquelle la donnée doit être calculée
	 * @param valeurCaracteristique la donnée à remplir
	 * @return la donnée
	 */
	Data getData(ICaptureIndication captureIndication, Data valeurCaracteristique);

	/**
	 * Retourne un instance de Data couvrant ses valeurs en fonction de
	 * l'indication passée en entrée et en prenant en compte la préférences utilisateur active.
	 *
	 * @param captureIndication l'indication pour laquelle la donnée doit être calculée
	 * @return la donnée
	 */
	Data getData(ICaptureIndication captureIndication);
	
	/**
	 * Cette classe contient les valeurs brutes et aussi la valeurs qui sont
	 * formatées.
	 *
	 */
	public class Data  {
		
		/**
		 * Contient la valeur de la donnée.
		 */
		public  Object value;
		
		/**
		 * Contient la valeur formaté de la donnée.
		 */
		public String valueFormat ;
		

		/**
		 * Clears both the raw and formatted value so a reused Data instance passed to getData
		 * carries nothing over from the previous indication.
		 */
		public void resetData() {
			value = null;
			valueFormat = null;
		}
	}
}
