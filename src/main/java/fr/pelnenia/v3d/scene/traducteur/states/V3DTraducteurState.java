package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * State identified only by its transducer type; two states with the same type are equal.
 */
public final class V3DTraducteurState implements IV3DState
{
	
	/**
	 * Type de traducteur
	 */
	public enum ETypeTraducteur
	{
		/** Contact */
		Contact,
		
		/**Immersion **/
		Immersion,
		/** Saut d'epaisseur */
		SE,
		/** Tangent courbe interne */
		TCI,
		/** Barrette encerclante */
		BarretteEncerclante,
		/** Barrette encerclée */
		BarretteEncerclee,
		/** EMAT */
		EMAT
	}
	
	/**
	 * May be null; hashCode and equals both accept a null type.
	 */
	private final ETypeTraducteur typeTraducteur;
	
	/**
	 * Constructeur
	 * @param typeTraducteur
	 */
	public V3DTraducteurState(ETypeTraducteur typeTraducteur)
	{
		this.typeTraducteur = typeTraducteur;
	}

	/**
	 * @return the typeTraducteur
	 */
	public ETypeTraducteur getTypeTraducteur() {
		return typeTraducteur;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		// An enum hash is per run, so this hash must not be persisted or compared across runs.
		result = prime * result + ((typeTraducteur == null) ? 0 : typeTraducteur.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		V3DTraducteurState other = (V3DTraducteurState) obj;
		// Enum constants are singletons, so identity comparison is enough and also handles null.
		if (typeTraducteur != other.typeTraducteur) return false;
		return true;
	}

	
}
