/*
 * Holds the available measurements of type T and finds one by identity. It lists applications and
 * categories, filters identities by either, and exposes the general context shared by contexts C.
 */
package fr.pelnenia.impact.measurements;

import java.util.List;
import java.util.Optional;

public interface ICaptureMeasManager<T extends ICaptureMeas, C extends ICaptureMeasContext> {
	List<T> getMeasures();

	Optional<T> getMeasure(CaptureMeasIdentite identite);
	
	List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasApplication application);

	List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasCategory category);

	List<CaptureMeasApplication> getApplications();

	List<CaptureMeasCategory> getCategories();

	ICaptureMeasGeneralContext<C> getMeasGeneralContext();

}
