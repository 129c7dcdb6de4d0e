package fr.pelnenia.ceaaccess.model;

/**
 * Model extension giving the specimen and defect profiles reflected in a cut plane (repere:
 * origin then axes, as for the other profile queries).
 */
public interface IProfilReflection {

	/**
	 * Whether this model offers reflected profiles.
	 */
	boolean isProfilReflectionAvailable();

	double[][] getReflectedProfilPiece2D(double[] repere);

	double[][] getReflectedProfilDefauts2D(double[] repere);
}
