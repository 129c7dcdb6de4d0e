package fr.pelnenia.zonepanel.v3d.data;

/**
 * Un accesseur de propriété constant et ne prenant pas compte le descriptor de la dimension passé
 * en paramètre.
 */
public final class ConstTypePropertyToEditAccessor implements ITypePropertyToEditAccessor {

	// ------------------------------------------------------------------------
	// ------------------- Constructeurs et initialisation --------------------
	// ------------------------------------------------------------------------

	private final ETypeZoneProperty toEdit;

	/**
	 * Holds one fixed property, so every dimension edited through this accessor maps to the same
	 * property.
	 */
	public ConstTypePropertyToEditAccessor(ETypeZoneProperty toEdit) {
		this.toEdit = toEdit;
	}

	/**
	 * The descriptor is ignored, and null is accepted, because the answer never depends on it.
	 */
	@Override
	public ETypeZoneProperty getTypePropertyToEdit(DimensionDescriptor descriptor) {
		return toEdit;
	}

}
