package fr.pelnenia.apiCivaUT;

public class APIPositioningUT {
	/**
	 * Convertit un modèle de pièce dans le système de coordonnées du contrôle
	 *
	 * @param modelPositioningUT
	 * 			Modèle de positionnement à convertir dans le repère du contrôle
	 */
	public static IPositionedModelUT buildModel(IModelPositioningUT modelPositioningUT) {
		long p_dataPiece = modelPositioningUT.getDataPiece();
		long p_dataPieceCtrl = modelPositioningUT.getDataPieceCtrl();
		long p_dataUtilisationTraducteur = modelPositioningUT.getDataUtilisationTraducteur();
		long p_dataFocalisation_E = modelPositioningUT.getDataFocalisation_E();
		long p_dataFocalisation_R = modelPositioningUT.getDataFocalisation_R();
		long p_dataBalayage = modelPositioningUT.getDataBalayage();
		
		long p_positionedModelUT = APICivaLibrary.getInstance().buildPositionedModelUT(
				p_dataPiece, p_dataPieceCtrl, p_dataUtilisationTraducteur, p_dataFocalisation_E, p_dataFocalisation_R, p_dataBalayage);
		// The returned wrapper owns the native model, so the caller must close it to delete it.
		return new PositionedModelUTWrapper(p_positionedModelUT);
	}
	
	/**
	 * A utility class with static methods only; any instantiation throws.
	 */
	private APIPositioningUT() {
		throw new UnsupportedOperationException();
	}
	
	public static interface IPositionedModelUT extends AutoCloseable {
		/**
		 * Obtient une nouvelle configuration déplacée à partir de la position initiale de cette configuration et du repositionnement souhaité
		 * 
		 * @param dataPositionConfiguration configuration de la position initiale
		 * @param dataCoord configuration du déplacement
		 * @return nouvelle configuration
		 */
		public IPositionedModelUT reposition(long dataPositionConfiguration, long dataCoord);
		
		/**
		 * Construction du modèle pour le tracé de trajets US et la reconstruction US
		 * 
		 * @param calculTrajetNominal indique si le calcul porte sur le trajet nominal
		 * @param sabot_ignore indique si le sabot est ignoré dans les calculs US (utile pour le tracé des rais de la pièce nominale)
		 * @return le modèle pour le tracé de trajets
		 */
		public long buildModRegME_ModBlocLois(boolean calculTrajetNominal, boolean sabot_ignore);
		
		/**
		 * Construction du DTRayPathManager 
		 *
		 * @param p_ModRegME_ModBlocLois modèle d'entrées de calculs US
		 * @param focalisationDynamique focalisation dynamique ou statique
		 * @param me_e_e_confondues calcul emission/reception ou uniquement aller (en général on calcul l'aller simple)
		 * @param trajets_T0 option de calcul des T0
		 * @return pointeur sur le raypathmanager
		 */
		public long buildDTRayPathManager(long p_ModRegME_ModBlocLois, boolean focalisationDynamique, boolean me_e_e_confondues, boolean trajets_T0);
		
		/**
		 * Obtient les informations du repere de contrôle à un index
		 * 
		 * @param num_trad numéro du traducteur
		 * @param num_inc numéro du bloc d'incidences
		 * @param num_bal numéro du bloc de balayage
		 * @return le modèle d'un repère 
		 */
		public double[] getRepereControl(int num_trad, int num_inc, int num_bal);
	}
	
	/**
	 * Each wrapper owns one native handle, released in close(); that handle field is never reset.
	 */
	private static class PositionedModelUTWrapper implements IPositionedModelUT {		
		private final long p_positionedModelUT;
		
		public PositionedModelUTWrapper(long p_positionedModelUT) {
			this.p_positionedModelUT = p_positionedModelUT;
		}
		
		@Override
		public IPositionedModelUT reposition(long p_dataPositionConfiguration, long p_dataCoord) {
			// Repositioning creates a separate native model in a new wrapper, and both this one
			// and the result must be closed.
			long p_newPositionedModelUT = APICivaLibrary.getInstance().repositionPositionedModelUT(p_positionedModelUT, p_dataPositionConfiguration, p_dataCoord, false);
			return new PositionedModelUTWrapper(p_newPositionedModelUT);
		}
		
		@Override
		public long buildModRegME_ModBlocLois(boolean calculTrajetNominal, boolean sabot_ignore) {
			// The returned handle is not owned by this wrapper, so closing the wrapper does not
			// free it.
			return APICivaLibrary.getInstance().buildModRegME_ModBlocLois_fromPositionedModelUT(p_positionedModelUT, calculTrajetNominal, sabot_ignore);
		}
		
		@Override
		public long buildDTRayPathManager(long p_ModRegME_ModBlocLois, boolean focalisationDynamique, boolean me_e_e_confondues, boolean trajets_T0) {
			return APICivaLibrary.getInstance().buildDTRayPathManager_fromPositionedModelUT(p_positionedModelUT, p_ModRegME_ModBlocLois, focalisationDynamique, me_e_e_confondues, trajets_T0);
		}
		
		@Override
		public double[] getRepereControl(int num_trad, int num_inc, int num_bal) {
			// The array is sized for the 12 doubles that the library fills for the control frame.
			double[] repere = new double[12];
			APICivaLibrary.getInstance().getRepereControlFromPositionedModelUT(p_positionedModelUT, num_trad, num_inc, num_bal, repere);
			return repere;
		}

		@Override
		public void close() {
			// No guard exists here, so calling close twice deletes the same handle twice.
			APICivaLibrary.getInstance().deletePositionedModelUT(p_positionedModelUT);
		}
	}
}
