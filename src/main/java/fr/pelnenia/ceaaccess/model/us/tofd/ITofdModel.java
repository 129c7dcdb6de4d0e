package fr.pelnenia.ceaaccess.model.us.tofd;

/**
 * TOFD quantities of a model: specimen thickness, probe centre spacing (PCS) of a position and
 * wave velocity.
 */
public interface ITofdModel {

	double getSpecimenThickness();

	/**
	 * Whether getSpecimenThickness has a value to give.
	 */
	boolean isThicknessAvailable();

	double getPcs(int incMec, int balMec, int balElec, int tir);

	double getVelocity(int typeOnde);
}
