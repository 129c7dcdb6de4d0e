/*
 * Step state that records the application family, three date and version pairs (inspection
 * creation, last inspection modification and last analysis modification) and a MODEL_VERSION
 * string. etat goes to EtapeState, and everything else is stored as given in public final fields.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class ApplicationState extends EtapeState {
    public final FamilleAppState familleApp;
    public final DateTimeInfoState inspectionCreationDate;
    public final InfoVersionState inspectionCreationVersion;
    public final DateTimeInfoState inspectionLastModifiedDate;
    public final InfoVersionState inspectionLastModifiedVersion;
    public final DateTimeInfoState analysisLastModificationDate;
    public final InfoVersionState analysisLastModificationVersion;
    /**
     * Despite its upper-case name, this is an instance field set by the constructor, not a
     * constant, so each instance may carry a different value; the getter keeps the same spelling.
     */
    public final String MODEL_VERSION;

    /**
     * Dates and versions arrive interleaved, a date and then a version for each event. Because
     * both types repeat three times, swapping two DateTimeInfoState or two InfoVersionState
     * arguments still compiles.
     */
    public ApplicationState
    (
        EnumEtatEtape etat, 
        FamilleAppState familleApp, 
        DateTimeInfoState inspectionCreationDate, 
        InfoVersionState inspectionCreationVersion, 
        DateTimeInfoState inspectionLastModifiedDate, 
        InfoVersionState inspectionLastModifiedVersion, 
        DateTimeInfoState analysisLastModificationDate, 
        InfoVersionState analysisLastModificationVersion,
        String MODEL_VERSION
    ) {
        super(etat);
        this.familleApp = familleApp;
        this.inspectionCreationDate = inspectionCreationDate;
        this.inspectionCreationVersion = inspectionCreationVersion;
        this.inspectionLastModifiedDate = inspectionLastModifiedDate;
        this.inspectionLastModifiedVersion = inspectionLastModifiedVersion;
        this.analysisLastModificationDate = analysisLastModificationDate;
        this.analysisLastModificationVersion = analysisLastModificationVersion;
        this.MODEL_VERSION = MODEL_VERSION;
    }

	public final FamilleAppState getFamilleApp() { return familleApp; }
	
	public final DateTimeInfoState getInspectionCreationDate() { return inspectionCreationDate; }
	
	public final InfoVersionState getInspectionCreationVersion() { return inspectionCreationVersion; }

	public final DateTimeInfoState getInspectionLastModifiedDate() { return inspectionLastModifiedDate; }

	public final InfoVersionState getInspectionLastModifiedVersion() { return inspectionLastModifiedVersion; }

	public final DateTimeInfoState getAnalysisLastModificationDate() { return analysisLastModificationDate; }

	public final InfoVersionState getAnalysisLastModificationVersion() { return analysisLastModificationVersion; }

	public final String getMODEL_VERSION() { return MODEL_VERSION; }

}
