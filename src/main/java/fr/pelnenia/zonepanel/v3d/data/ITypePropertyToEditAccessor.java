package fr.pelnenia.zonepanel.v3d.data;

/**
 * Un accesseur de propriété permettant de relier un descriptor de dimension à la propriété associé
 * à éditer.
 */
public interface ITypePropertyToEditAccessor {

	// ------------------------------------------------------------------------
	// ------------------------------- Accesseurs -----------------------------
	// ------------------------------------------------------------------------

	public ETypeZoneProperty getTypePropertyToEdit(DimensionDescriptor descriptor);

}
