/*
 * Contract for converting the indications of an inspection data file, with no return value.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;

public interface ICaptureIndicationsConverter {	
	void convert(IInspectionImpactDataFile inspectionDataFile);
}
