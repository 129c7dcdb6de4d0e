/*
 * Holds one immutable set of job recording settings. The constructor copies each argument into a
 * public final field, and each getter returns that field, so a field and its getter always give
 * the same value. Nothing is validated or derived here: strings, enums and flags are stored
 * exactly as the caller passes them.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumDataCompression;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;

public class JobRecordingState implements IState {

	public final String inspectionFileName;
	public final String applicationFileName;
	public final EnumIncrementType incrementType;
	public final String destination;
	public final boolean insertCalibTable;
	public final boolean buildAutoReport;
	public final EnumRecordingMode recordingMode;
	public final EnumCompressionMode compressionMode;
	public final EnumDataCompression dataCompression;
	/**
	 * This is a plain int with no range check, so zero or a negative value is stored and returned
	 * by getFactorCompression unchanged.
	 */
	public final int factorCompression;
	public final EnumRapportSelectExport rapportSelectExport;

	/**
	 * Arguments are taken by position in field declaration order, and none is checked, so null
	 * strings or enums are stored as given. Two pairs of adjacent parameters share a type: the two
	 * file name strings, and insertCalibTable with buildAutoReport. Swapping either pair at a call
	 * site compiles without error and silently exchanges the values.
	 */
	public JobRecordingState(String inspectionFileName, String applicationFileName, EnumIncrementType incrementType, String destination, boolean insertCalibTable, boolean buildAutoReport,EnumRecordingMode recordingMode,EnumCompressionMode compressionMode,EnumDataCompression dataCompression,int factorCompression,EnumRapportSelectExport rapportSelectExport) {
		this.inspectionFileName = inspectionFileName;
		this.applicationFileName = applicationFileName;
		this.incrementType = incrementType;
		this.destination = destination;
		this.insertCalibTable = insertCalibTable;
		this.buildAutoReport = buildAutoReport;
		this.recordingMode = recordingMode;
		this.compressionMode = compressionMode;
		this.dataCompression = dataCompression;
		this.factorCompression = factorCompression;
		this.rapportSelectExport = rapportSelectExport;
	}

	/** return attached field 'inspectionFileName */
	public final String getInspectionFileName() {
		return this.inspectionFileName;
	}

	/** return attached field 'applicationFileName */
	public final String getApplicationFileName() {
		return this.applicationFileName;
	}

	/** return attached field 'incrementType */
	public final EnumIncrementType getIncrementType() {
		return this.incrementType;
	}

	/** return attached field 'destination */
	public final String getDestination() {
		return this.destination;
	}

	/**
	 * The one-line getters from here down work like the documented ones above: each returns its
	 * final field as the constructor set it.
	 */
	public final boolean getInsertCalibTable() { return this.insertCalibTable; }

	public final boolean getBuildAutoReport() { return this.buildAutoReport; }

	public final EnumRecordingMode getRecordingMode() { return this.recordingMode; }

	public final EnumCompressionMode getCompressionMode() { return this.compressionMode; }

	public final EnumDataCompression getDataCompression() { return this.dataCompression; }

	public final int getFactorCompression() { return this.factorCompression; }

	public final EnumRapportSelectExport getRapportSelectExport() { return this.rapportSelectExport; }
}
