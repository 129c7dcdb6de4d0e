package fr.pelnenia.impact.measurements;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

/**
 * Describes one capture measure, which covers its identity, where it applies, its cursors, the
 * gate types it accepts, the display keys and the licence platforms it needs.
 */
public interface ICaptureMeas {

	/**
	 * Gets the identite.
	 *
	 * @return the identite
	 */
	public CaptureMeasIdentite getIdentite();

	/**
	 * Gets the applications.
	 *
	 * @param captureMeasDestination the destination
	 * @return the applications
	 */
	public List<CaptureMeasApplication> getApplications(CaptureMeasDestination captureMeasDestination);

	/**
	 * Gets the categories.
	 *
	 * @return the categories
	 */
	public List<CaptureMeasCategory> getCategories();

	/**
	 * Gets the units.
	 *
	 * @return the units
	 */
	public List<EnumUnit> getEnumUnits();

	/**
	 * Gets the curseurs.
	 *
	 * @return the curseurs
	 */
	public List<CaptureMeasCurseur> getCursors();

	/**
	 * Gets the types gate.
	 *
	 * @return the types gate
	 */
	public List<CaptureMeasGateType> getTypeGate();

	/**
	 * Gets the mesures order.
	 *
	 * @return the mesures order
	 */
	public CaptureMeasOrder getMeasOrder();

	/**
	 * Gets the bundle key description.
	 *
	 * @param captureMeasDestination
	 * @param captureMeasCurseur the curseur
	 * @return the bundle key description
	 */
	public IResourcePropertyKey getBundleKeyDescription(final CaptureMeasDestination captureMeasDestination,
	    final CaptureMeasCurseur captureMeasCurseur);

	/**
	 * Gets the bundle key name.
	 *
	 * @return the bundle key name
	 */
	public IResourcePropertyKey getBundleKeyName();

	/**
	 * Gets the bundle key indicator main name.
	 *
	 * @return the bundle key indicator main name
	 */
	public IResourcePropertyKey getBundleKeyIndicatorMainName();

	/**
	 * Gets the bundle key indicator sec name.
	 *
	 * @return the bundle key indicator sec name
	 */
	public IResourcePropertyKey getBundleKeyIndicatorSecName();

	/**
	 * Gets the bundle key name of table indicator
	 *
	 * @return the bundle key name of table indicator
	 */
	public IResourcePropertyKey getBundleKeyTableName();

	/**
	 * Gets the identifiant.
	 *
	 * @return the identifiant
	 */
	public String getIdentifiant();

	/**
	 * Gets the priority applications.
	 *
	 * @param captureMeasDestination
	 * @param captureMeasApplication
	 * @return the priority
	 */
	public int getPriority(final CaptureMeasDestination captureMeasDestination,
	    final CaptureMeasApplication captureMeasApplication);

	/**
	 * Gets the priority categories.
	 *
	 * @param captureMeasDestination
	 * @param captureMeasCategory
	 * @return the priority
	 */
	public int getPriority(final CaptureMeasDestination captureMeasDestination,
	    final CaptureMeasCategory captureMeasCategory);

	/**
	 * Gets the plateformes.
	 *
	 * @return the plateformes
	 */
	public List<CaptureMeasLicence> getPlatform();

}
