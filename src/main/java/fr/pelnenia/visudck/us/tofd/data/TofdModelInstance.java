package fr.pelnenia.visudck.us.tofd.data;

import fr.pelnenia.ceaaccess.model.us.tofd.ITofdModel;

/**
 * TOFD model of a source for one wave type: the specimen thickness and the wave velocity (m/s)
 * the TOFD conversions use.
 */
public class TofdModelInstance {

	private final ITofdModel model;
	/**
	 * The wave type is fixed at construction, so every velocity read asks the model for that one
	 * type.
	 */
	private final int typeOnde;

	public TofdModelInstance(final ITofdModel model, final int typeOnde) {
		this.model = model;
		this.typeOnde = typeOnde;
	}

	/** Velocity of the wave type, in m/s. */
	public double getVelocity() {
		return model.getVelocity(typeOnde);
	}

	public double getSpecimenThickness() {
		return model.getSpecimenThickness();
	}

	public boolean isThicknessAvailable() {
		return model.isThicknessAvailable();
	}
}
