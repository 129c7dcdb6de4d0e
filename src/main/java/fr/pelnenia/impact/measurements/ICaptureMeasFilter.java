/*
 * Narrows a list of measurement identities, either with no extra criterion or by one application
 * or one category.
 */
package fr.pelnenia.impact.measurements;

import java.util.List;

public interface ICaptureMeasFilter {

	public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> idents);

	public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> idents, CaptureMeasApplication application); 

	public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> idents, CaptureMeasCategory category);

}
