package fr.pelnenia.reglageus;

/**
 * The fields are not final and the selection array is kept without copying, so later changes to
 * the caller's array show up in the event.
 */
public class ReglageDataEvent {
	ImpAPIReglageUS impAPIReglageUS;
	int typeData;
	int [] selection;

	/**
	 * Evenement fournit à chaque mise à jour d'une donnée
	 * 
	 * @param impAPIReglageUS
	 *            source des changements
	 * @param typeData
	 *            type de donnnée APIReglageUS.VOIES_EMI,
	 *            APIReglageUS.VOIES_REC, APIReglageUS.RETARDS_EMI,
	 *            APIReglageUS.RETARDS_REC, APIReglageUS.AMPLITUDES_EMI,
	 *            APIReglageUS.AMPLITUDES_REC APIReglageUS.PARAMS_TIR,
	 *            APIReglageUS.PARAMS_LR, APIReglageUS.PARAMS_RAF
	 * @param selection
	 *            la selection où a lieu le changement
	 */
	public ReglageDataEvent(ImpAPIReglageUS impAPIReglageUS, int typeData,int [] selection) {
		this.impAPIReglageUS=impAPIReglageUS;
		this.typeData=typeData;
		this.selection=selection;
		
				
	}

	public ImpAPIReglageUS getImpAPIReglageUS() {
		return impAPIReglageUS;
	}

	public int getTypeData() {
		return typeData;
	}

	public int[] getSelection() {
		return selection;
	}
	
}
