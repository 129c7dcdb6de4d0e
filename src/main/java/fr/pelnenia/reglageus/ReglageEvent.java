package fr.pelnenia.reglageus;

/**
 * Reports that the range from debut to fin changed at level niveau.
 */
public class ReglageEvent{
	private final APIReglageUS source;
	private final int niveau;
	private final int debut;
	private final int fin;

	/**
	 * Evenement fournit à chaque mise à jour du nombre d'attributs, et
	 * notemment du nombre de petits éléments
	 * 
	 * @param source
	 *            source des changements
	 * @param niveau
	 *            niveau qui a été modifié
	 * @param debut
	 *            valeur min du changement
	 * @param fin
	 *            valeur max du changement
	 */
	public ReglageEvent(APIReglageUS source, int niveau, int debut, int fin) {
		super();
		this.source = source;
		this.niveau = niveau;
		this.debut = debut;
		this.fin = fin;
	}

	public APIReglageUS getSource() {
		return source;
	}

	public int getNiveau() {
		return niveau;
	}

	public int getDebut() {
		return debut;
	}

	public int getFin() {
		return fin;
	}
}
