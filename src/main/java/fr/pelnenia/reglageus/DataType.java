/*
 * Kinds of channel data, each carrying an integer returned by level(); the first two reuse
 * VOIES_EMI and VOIES_REC.
 */
package fr.pelnenia.reglageus;

public enum DataType{

	OUVERTUREEMISSION(APIReglageUS.VOIES_EMI), OUVERTURERECEPTION(APIReglageUS.VOIES_REC), POSITIONCAPTEUR(
			2), POSITIONPSEUDOCAPTEUR(3), RETARDSEMISSION(4), AMPLITUDESEMISSION(
			5), DELTARETARDSEMISSION(6), RETARDSRECEPTION(
			7), AMPLITUDSERECEPTION(8), DELTARETARDSRECEPTION(
			9);
	private final int type;

	private DataType(int type) {
		this.type = type;
	}
	
	public int level(){
		return this.type;
	}
	
}
