package fr.pelnenia.reglageus;

import java.nio.ByteBuffer;

/**
 * Interface pour la gestion des réglages des lois d'émission réception avec les
 * données associées : retards, amplitudes, voies émission et réception
 * 
 */

public interface APIReglageUS {
	/**
	 * Node of a dimension tree: level is the tree level it sits on (LOI to LOIRECEPTION) and
	 * cardinality is its count of entries; dimensions holds the child nodes and is the only field
	 * that can be replaced after construction.
	 */
	static public class Dim {
		Dim[] dimensions;
		final int level;
		final int cardinality;

		public Dim(int level, Dim[] dimensions, int cardinality) {
			this.dimensions = dimensions;
			this.level = level;
			this.cardinality = cardinality;
		}
	}

	/**
	 * interface permettant de préciser aux classes appellées les modalités
	 * d'acquisition
	 * 
	 * 
	 */
	static public interface ReglageInfo {

		/**
		 * @param selection
		 * @return le retard minimum sur la loi d'émission pour tous les tirs
		 *         possibles (retard minimum - décalage à l'émission)
		 */
		double getRetardMin(int[] selection);

		/**
		 * 
		 * @param selection
		 * @return le retard maximum pour tous les tirs et sur tous les tirs
		 *         possibles (retard max - décalage du passage au signal de
		 *         réception (insertion des précurseurs) )
		 */
		double getRetardMax(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR est impérativament présent
		 * @return array of delays at emission time t=0
		 */
		float[] getListRetardsE(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR est impérativament présent
		 * @return array containing only the amplitude values required for the
		 *         non-zero delays
		 */
		float[] getListAmplitudesE(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR n'est pas présent
		 * @return array containing the values corresponding to the spatial
		 *         delimiters
		 */
		float[] getTirParamPoints(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR n'est pas présent
		 * @return array containing the values corresponding to the unit vector
		 *         definition
		 */
		float[] getTirParamVecteur(int[] selection);

		/**
		 * 
		 * @param selection
		 *            , le niveau TIR est impérativament présent et ce niveau
		 *            identifie le tir de la loi de réception à utiliser
		 * @return array of delays at spatial focus for reception
		 */
		float[] getListRetardsR(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR n'est pas présent
		 * @return array containing the values corresponding to the reception
		 *         delimiters
		 */
		float[] getListAmplitudesR(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR n'est pas présent
		 * @return array containing the values corresponding to the delimiters
		 */
		float[] getTirParamLRPoints(int[] selection);

		/**
		 * @param selection
		 *            , le niveau TIR n'est pas présent
		 * @return array containing the values corresponding to the unit vector
		 *         definition
		 */
		float[] getTirParamLRVecteur(int[] selection);

		/**
		 * 
		 * @return boolean value for emergence loi émission
		 */
		boolean getEmergenceExist();

		/**
		 * 
		 * @return boolean value for rebond onde loi émission
		 */
		boolean getRebondEmission();

		/**
		 * 
		 * @return boolean value for rebond onde loi réception
		 */
		boolean getRebondReception();

		/**
		 * 
		 * @return forme onde émission
		 */
		int getTypeOndeEmission();

		/**
		 * 
		 * @return forme onde réception
		 */
		int getTypeOndeReception();

		/**
		 * 
		 * @return boolean value for conversion onde loi émission
		 */
		boolean getConversionEmission();

		/**
		 * 
		 * @return boolean value for conversion onde loi réception
		 */
		boolean getConversionReception();

		/**
		 * @return la durée en ns du signal de pulser
		 */
		double getDeltaT();

	}

	/**
	 * fournit les voies d'émission et de réception d'une sélection
	 */
	static public interface VoieInfo {
		/**
		 * Number of emission channels for the given selection; getVoieEmi accepts index values
		 * from 0 up to this count minus one.
		 */
		int getNbVoieEmi(int[] selection);

		/**
		 * Number of reception channels for the given selection; getVoieRec accepts index values
		 * from 0 up to this count minus one.
		 */
		int getNbVoieRec(int[] selection);

		/**
		 * Returns the channel number stored at position index of the emission opening of the
		 * selection.
		 */
		int getVoieEmi(int[] selection, int index);

		/**
		 * Returns the channel number stored at position index of the reception opening of the
		 * selection.
		 */
		int getVoieRec(int[] selection, int index);
	}

	// indices des différents buffers données ou header des données
	static final int VOIES_EMI = 0;
	/**
	 * These buffer indices index both NAME_HeaderBuffer and NAME_DataBuffer, so both arrays must
	 * stay in the same order as these constants.
	 */
	static final int VOIES_REC = 1;
	static final int RETARDS_EMI = 2;
	static final int RETARDS_REC = 3;
	static final int AMPLITUDES_EMI = 4;
	static final int AMPLITUDES_REC = 5;

	/**
	 * In the name arrays positions 6, 7 and 8 read ParamLr, ParamRaf, ParamTir, which is not the
	 * order PARAMS_TIR, PARAMS_LR, PARAMS_RAF gives here, so an index does not map to the matching
	 * name at these three positions.
	 */
	static final int PARAMS_TIR = 6;
	static final int PARAMS_LR = 7;
	static final int PARAMS_RAF = 8;

	/**
	 * The delta buffers take indices 9 to 12, above NBDATA, so any loop bounded by NBDATA leaves
	 * them out.
	 */
	static final int DELTARETARDS_EMI = 9;
	static final int DELTARETARDS_REC = 10;
	static final int DELTAAMPLITUDES_EMI = 11;
	static final int DELTAAMPLITUDES_REC = 12;

	/**
	 * NBDATA counts the buffers VOIES_EMI to PARAMS_RAF only. Selection also uses NBDATA + 1 as
	 * the number of tree levels, which is 10 and equals getNombreNiveauArbre in AReglageUS.
	 */
	static final int NBDATA = 9;

	/**
	 * Holds 13 names, one for each buffer index from 0 to 12.
	 */
	static final String NAME_HeaderBuffer[] = { "HVoieEmi", "HVoieRec",
			"HRetardsEmi", "HRetardsRec", "HAmpEmi", "HAmpRec", "HParamLr",
			"HParamRaf", "HParamTir", "HDeltaRetardsEmi", "HDeltaRetardsRec",
			"HDeltaAmpEmi", "HDeltaAmpRec" };

	/**
	 * Holds 13 names in the same order as NAME_HeaderBuffer.
	 */
	static final String NAME_DataBuffer[] = { "DVoieEmi", "DVoieRec",
			"DRetardsEmi", "DRetardsRec", "DAmpEmi", "DAmpRec", "DParamLr",
			"DParamRaf", "DParamTir", "DDeltaRetardsEmi", "DDeltaRetardsRec",
			"DDeltaAmpEmi", "DDeltaAmpRec" };

	// indices des différents niveaux de l arbre de l API
	static final int LOI = 0;
	/**
	 * The level constants are positions in a selection array, which has one entry per level, 10 in
	 * all. Element 0 is LOI.
	 */
	static final int ZONE = 1;
	static final int POSITIONMECANIQUE = 2;
	static final int REGLAGE = 3;
	static final int SEQUENCE = 4;
	static final int GROUPETIR = 5;
	static final int TIR = 6;
	static final int SEQUENCERECEPTION = 7;
	static final int GROUPELOIRECEPTION = 8;
	static final int LOIRECEPTION = 9;

	/**
	 * Holds one message key per level constant, in the same order, so levels[TIR] gives the key
	 * for the TIR level.
	 */
	static String[] levels = { "level.loi", "level.zone", "level.posmec",
			"level.reglage", "level.seqemi", "level.grptir", "level.tir",
			"level.seqrec", "level.grprec", "level.loirec" };

	/**
	 * creates dimensions for homogeneous architecture
	 * 
	 */
	public int[] createHomogeneousDimensions(int card1, int card2, int card3,
			int card4);

	/**
	 * Refreshes the dimensions under the selection from the channel counts that vi supplies.
	 */
	public void updateDimension(int[] selection, VoieInfo vi);

	/**
	 * 
	 * @return boolean value for onde conversion loi émission
	 */
	boolean getConversionEmission();

	/**
	 * 
	 * @return boolean value for onde conversion loi réception
	 */
	boolean getConversionReception();

	/**
	 * 
	 * @return boolean value for emergence loi émission
	 */
	public boolean getEmergenceExist();

	/**
	 * 
	 * @return boolean value for rebond onde loi émission
	 */
	boolean getRebondEmission();

	/**
	 * 
	 * @return boolean value for rebond onde loi réception
	 */
	boolean getRebondReception();

	/**
	 * 
	 * @return la durée en ns du signal de pulser
	 */
	double getDeltaT();

	/**
	 * Wave form of the emission law, encoded as an int.
	 */
	int getTypeOndeEmission();

	/**
	 * Wave form of the reception law, encoded as an int.
	 */
	int getTypeOndeReception();

	/**
	 * 
	 * @return version
	 */
	int getVersion();

	/**
	 * 
	 * @return true si calcul dynamique
	 */
	boolean getIsCalculDynamique();

	/**
	 * 
	 * @param version
	 */
	void setVersion(int version);

	/**
	 * 
	 * @param isCalculDynamique
	 */
	void setIsCalculDynamique(boolean isCalculDynamique);

	/**
	 * @param conversionEmission
	 *            boolean value for onde conversion loi émission
	 */
	void setConversionEmission(boolean conversionEmission);

	/**
	 * 
	 * @param conversionReception
	 *            boolean value for onde conversion loi réception
	 */
	void setConversionReception(boolean conversionReception);

	/**
	 * 
	 * @param emergenceExist
	 *            boolean value for emergence loi émission
	 */
	void setEmergenceExist(boolean emergenceExist);

	/**
	 * 
	 * @param rebondEmission
	 *            boolean value for rebond onde loi émission
	 */
	void setRebondEmission(boolean rebondEmission);

	/**
	 * 
	 * @param rebondReception
	 *            boolean value for rebond onde loi réception
	 */
	void setRebondReception(boolean rebondReception);

	/**
	 * 
	 * @param deltaT
	 *            la durée en ns du signal de pulser
	 */
	void setDeltaT(double deltaT);

	/**
	 * Sets the emission wave form, using the same encoding that getTypeOndeEmission returns.
	 */
	void setTypeOndeEmission(int typeOnde);

	/**
	 * Sets the reception wave form, using the same encoding that getTypeOndeReception returns.
	 */
	void setTypeOndeReception(int typeOnde);

	/**
	 * 
	 * @return selection correspondante à un indice RAF=0 SEQ=0 Tir=0 LR=0
	 */
	int[] createNewSelection();

	/**
	 * 
	 * @param selection
	 * @return dimension of the corresponding level
	 */
	int getDimension(int[] selection, int directoryIndex);

	/**
	 * 
	 * @param selection
	 * @return index of the object pointed to in the ByteBuffer of Data
	 */
	int getIndexData(int[] selection, int directoryIndex);
	/**
	 * Length of the object that getIndexData locates in the data buffer for the same selection and
	 * directoryIndex.
	 */
	int getLengthData(int[] selection, int directoryIndex);

	/**
	 * 
	 * @return number of levels in the tree
	 */
	int getNombreNiveauArbre();

	/**
	 * 
	 * @param directoryIndex
	 * @return le changement de niveau utile pour un TIR de réception
	 */
	public int getIndexDataFrom(int[] selection, int directoryIndex);

	/**
	 * 
	 * @return length of byteBuffer of emission openings
	 */
	int getSizeVoieEmission(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of reception openings
	 */
	int getSizeVoieReception(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of transmission delays
	 */
	int getSizeRetardsEmission(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of transmission amplitudes
	 */
	int getSizeAmplitudesEmission(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of reception delays
	 */
	int getSizeRetardsReception(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of reception amplitudes
	 */
	int getSizeAmplitudesReception(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of emission delay pulse
	 */
	int getSizeDeltaRetardsEmission(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of emission amplitudes pulse
	 */
	int getSizeDeltaAmplitudesEmission(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of reception delay pulse
	 */
	int getSizeDeltaRetardsReception(int[] selection);

	/**
	 * 
	 * @return length of byteBuffer of reception amplitudes pulse
	 */
	int getSizeDeltaAmplitudesReception(int[] selection);

	/**
	 * 
	 * @return byteBuffer of emission openings
	 */
	ByteBuffer getVoiesEmission();

	/**
	 * 
	 * @return byteBuffer of reception openings
	 */
	ByteBuffer getVoiesReception();

	/**
	 * 
	 * @return byteBuffer of transmission delays
	 */
	ByteBuffer getRetardsEmission();

	/**
	 * 
	 * @return byteBuffer of transmission amplitudes
	 */
	ByteBuffer getAmplitudesEmission();

	/**
	 * 
	 * @return byteBuffer of reception delays
	 */
	ByteBuffer getRetardsReception();

	/**
	 * 
	 * @return byteBuffer of reception amplitudes
	 */
	ByteBuffer getAmplitudesReception();

	/**
	 * 
	 * @return byteBuffer of emission delays pulse
	 */
	ByteBuffer getDeltaRetardsEmission();

	/**
	 * 
	 * @return byteBuffer of emission amplitudes pulse
	 */
	ByteBuffer getDeltaAmplitudesEmission();

	/**
	 * 
	 * @return byteBuffer of reception delays pulse
	 */
	ByteBuffer getDeltaRetardsReception();

	/**
	 * 
	 * @return byteBuffer of reception amplitudes pulse
	 */
	ByteBuffer getDeltaAmplitudesReception();

	/**
	 * 
	 * @return byteBuffer of tir parameters
	 */
	ByteBuffer getParamsTir();

	/**
	 * 
	 * @return byteBuffer of lr parameters
	 */
	ByteBuffer getParamsLr();

	/**
	 * 
	 * @return byteBuffer of rafale parameters
	 */
	ByteBuffer getParamsRaf();

	/**
	 * *@return emission opening headers buffer
	 */
	ByteBuffer getHeaderVoiesEmission();

	/**
	 * *@return reception openings headers buffer
	 */
	ByteBuffer getHeaderVoiesReception();

	/**
	 * *@return emission delays buffer headers
	 */
	ByteBuffer getHeaderRetardsEmission();

	/**
	 * *@return emission amplitudes buffer headers
	 */
	ByteBuffer getHeaderAmplitudesEmission();

	/**
	 * *@return reception delays buffer headers
	 */
	ByteBuffer getHeaderRetardsReception();

	/**
	 * *@return reception amplitude buffer headers
	 */
	ByteBuffer getHeaderAmplitudesReception();

	/**
	 * *@return emission delays pulse buffer headers
	 */
	ByteBuffer getHeaderDeltaRetardsEmission();

	/**
	 * *@return emission amplitudes pulse buffer headers
	 */
	ByteBuffer getHeaderDeltaAmplitudesEmission();

	/**
	 * *@return reception delays pulse buffer headers
	 */
	ByteBuffer getHeaderDeltaRetardsReception();

	/**
	 * *@return reception amplitudes pulse buffer headers
	 */
	ByteBuffer getHeaderDeltaAmplitudesReception();

	/**
	 * *@return shot parameters buffer headers
	 */
	ByteBuffer getHeaderParamsTir();

	/**
	 * *@return lr parameters buffer headers
	 */
	ByteBuffer getHeaderParamsLr();

	/**
	 * *@return rafale parameters buffer headers
	 */
	ByteBuffer getHeaderParamsRaf();

	/**
	 * modification des voies d'ouvertures les données doivent être nulles en fin
	 * de groupe (la fin de groupe correspond à la donnée NULL{-1,-1,-1,-1})
	 * Si les valeurs sont différentes ou si les valeurs intermédiaires sont
	 * nulles, également les valeurs des amplitudes, des retards sont
	 * automatiquements mises à jour. Une alerte est générée sur le niveau
	 * voulue
	 * 
	 * @param selection
	 * @param header
	 * @param data
	 */
	void setVoiesEmission(int[] selection, ByteBuffer header, ByteBuffer data);

	/**
	 * modification des voies d'ouvertures les données doivent être nulles en fin
	 * de groupe (la fin de groupe correspond à la donnée NULL{-1,-1,-1,-1}) Si
	 * les valeurs sont différentes ou si les valeurs intermédiaires sont
	 * nulles, également les valeurs des amplitudes, des retards sont
	 * automatiquements mises à jour. Une alerte est générée sur le niveau
	 * voulu
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setVoiesReception(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * modification des retards d'émission, les données doivent être nulles en fin de
	 * groupe (la fin de groupe correspond à la donnée NULL{-1,-1,-1,-1}) Si les
	 * valeurs sont différentes ou si les valeurs intermédiaires sont nulles, les
	 * données du provisoire sont également mises à jour. Une alerte est générée sur
	 * le niveau désiré
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setRetardsEmission(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setAmplitudesEmission(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setRetardsReception(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setAmplitudesReception(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setDeltaRetardsEmission(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setDeltaAmplitudesEmission(int[] nsel, ByteBuffer header,
			ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setDeltaRetardsReception(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setDeltaAmplitudesReception(int[] nsel, ByteBuffer header,
			ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setParamsTir(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setParamsLr(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * 
	 * @param nsel
	 * @param header
	 * @param data
	 */
	void setParamsRaf(int[] nsel, ByteBuffer header, ByteBuffer data);

	/**
	 * averti les abonnées REglageEvent pour les données header Amplitude
	 * Emission, header Retard Emission, header Amplitude Reception, header
	 * Retard Reception, Voie Emission, Voie Reception
	 * 
	 * @param dd
	 *            (titre header qui change , indexqui change)
	 */
	void fireReglageUSChange(ReglageEvent dd);

	/**
	 * les abonnées recoivent les modifications sur l'arborescence
	 * 
	 * @param rl
	 * @return true si l'abonnement reussit
	 */
	boolean addReglageListener(ReglageListener rl);

	/**
	 * les abonnées recoivent les modifications sur l'arborescence
	 * 
	 * @param rl
	 * @return true si l'abonnement reussit
	 */
	boolean removeReglageListener(ReglageListener rl);

	/**
	 * averti les abonnées ReglageDataEvent pour les données VOIES_EMI,
	 * VOIES_REC, RETARDS_EMI, RETARDS_REC, AMPLITUDES_EMI, AMPLITUDES_REC,
	 * PARAMS_TIR, PARAMS_LR, PARAMS_RAF
	 * 
	 * @param dataReglageEvent
	 */
	void fireReglageUSDataChange(ReglageDataEvent dataReglageEvent);

	/**
	 * Registers drl so that it receives the ReglageDataEvent instances sent by
	 * fireReglageUSDataChange; returns true when the registration succeeds.
	 */
	boolean addDataReglageListener(DataReglageListener drl);

	/**
	 * Unregisters drl; returns true when it succeeds.
	 */
	boolean removeDataReglageListener(DataReglageListener drl);

	/**
	 * 
	 * @return les indices des voies d'émission
	 */
	int[] getVoieEmission(int[] selection);

	/**
	 * 
	 * @return les indices des voies de réception
	 */
	int[] getVoieReception(int[] selection);

	/**
	 * 
	 * @return les retards à l'émission
	 */
	float[] getRetardsEmission(int[] selection);

	/**
	 * 
	 * @return les amplitudes à l'émission
	 */
	float[] getAmplitudesEmission(int[] selection);

	/**
	 * 
	 * @return les retards à la réception
	 */
	float[] getRetardsReception(int[] selection);

	/**
	 * 
	 * @return les amplitudes à la réception
	 */
	float[] getAmplitudesReception(int[] selection);

	/**
	 * 
	 * @return les paramètres de rafale
	 */
	public double[] getParamsRaf(int[] selection);

	/**
	 * 
	 * @return les paramètres de TIR
	 */
	public double[] getParamsTir(int[] selection);

	/**
	 * 
	 * @return les paramètres de loi de réception
	 */
	double[] getParamsLr(int[] selection);

	/**
	 * 
	 * @param nsel
	 * @param ret
	 *            paramètres de loi de réception
	 */
	void setParamsLr(int[] nsel, double[] ret) throws Exception;

	/**
	 * 
	 * @param nsel
	 * @param ret
	 *            paramètres de loi de TIR
	 */
	void setParamsTir(int[] nsel, double[] ret) throws Exception;

	/**
	 * 
	 * @param nsel
	 * @param ret
	 *            paramètres de loi de rafale
	 */
	void setParamsRaf(int[] nsel, double[] ret) throws Exception;

	/**
	 * 
	 * @param nsel
	 * @param retardsE
	 *            retards d'émission demandés
	 */
	void setRetardsEmission(int[] nsel, float[] retardsE) throws Exception;

	/**
	 * 
	 * @param nsel
	 * @param ampliE
	 *            amplitudes d'émission demandés
	 */
	void setAmplitudesEmission(int[] nsel, float[] ampliE) throws Exception;

	/**
	 * 
	 * @param nsel
	 * @param retardsR
	 *            retards de réception demandés
	 */
	void setRetardsReception(int[] nsel, float[] retardsR) throws Exception;

	/**
	 * 
	 * @param nsel
	 * @param ampliR
	 *            amplitudes de réception demandés
	 */
	void setAmplitudesReception(int[] nsel, float[] ampliR) throws Exception;

	/**
	 * Writes the settings to nomFichier; the signature gives no way to report a failure.
	 */
	public void save(String nomFichier);

	/**
	 * Exports the settings to nomFichier.
	 */
	public void export(String nomFichier);

	/**
	 * Reads the settings from nomFichier. TestLectureLoiBinaire passes a path with its last five
	 * characters removed.
	 */
	public void load(String nomFichier);

	/**
	 * 
	 * @return selection correspondante
	 */
	public int[] createSelection(int indexPosMec, int indexSequenceEmission,
			int indexTir, int indexLoiReception);

	/**
	 * @return a copy of the object
	 */
	public APIReglageUS createCopy();
}
