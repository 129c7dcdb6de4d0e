/*
 * Holds the settings of a recording job as a bindable model object: two file names, a destination,
 * increment, recording, compression and report-export choices, two flags and an integer factor.
 * Each setter passes the old and new value to the inherited before-change hook, and assigns the
 * field and fires the after-change hook only when that hook returns true. buildState copies every
 * field into a JobRecordingState, and getState narrows the inherited state to that type. deepClone
 * and deepEquals extend the inherited versions with this class's fields, and JAXB reads and writes
 * the fields directly, in the element order fixed by propOrder.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.JobRecordingState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB sets the fields by reflection, so unmarshalling bypasses the setters and
 * fires no change hooks; propOrder fixes the order in which elements are written and has to list
 * every mapped field, so a new field must be added here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobRecording", propOrder = {
    "inspectionFileName",
    "applicationFileName",
    "incrementType",
    "destination",
    "insertCalibTable",
    "buildAutoReport",
    "recordingMode",
    "compressionMode",
    "dataCompression",
    "factorCompression",
    "rapportSelectExport"
})
public class JobRecording extends Pojo {

    // required = true marks the element as mandatory in the XML schema that JAXB derives from this
    // class.
    @XmlElement(required = true)
    protected String inspectionFileName;
    @XmlElement(required = true)
    protected String applicationFileName;
    // @XmlSchemaType(name = "string") maps this enum to an xs:string element in that schema; the
    // other enum fields below use the same pair of annotations.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumIncrementType incrementType;
    @XmlElement(required = true)
    protected String destination;
    // The primitive flags carry no required marker: they can never be null, default to false until
    // set and always have a value to write.
    protected boolean insertCalibTable;
    protected boolean buildAutoReport;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumRecordingMode recordingMode;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumCompressionMode compressionMode;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumDataCompression dataCompression;
    // Like the flags, this int can never be null and defaults to 0 until set.
    protected int factorCompression;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumRapportSelectExport rapportSelectExport;
    // Property names handed to the change hooks; each equals the Java field name and its propOrder
    // entry, so renaming a field means renaming the constant and the propOrder entry with it.
    public static final String PN_INSPECTIONFILENAME = "inspectionFileName";
    public static final String PN_APPLICATIONFILENAME = "applicationFileName";
    public static final String PN_INCREMENTTYPE = "incrementType";
    public static final String PN_DESTINATION = "destination";
    public static final String PN_INSERTCALIBTABLE = "insertCalibTable";
    public static final String PN_BUILDAUTOREPORT = "buildAutoReport";
    public static final String PN_RECORDINGMODE = "recordingMode";
    public static final String PN_COMPRESSIONMODE = "compressionMode";
    public static final String PN_DATACOMPRESSION = "dataCompression";
    public static final String PN_FACTORCOMPRESSION = "factorCompression";
    public static final String PN_RAPPORTSELECTEXPORT = "rapportSelectExport";

    public String getInspectionFileName() {
        return inspectionFileName;
    }

    public void setInspectionFileName(String value) {
        // Old and new values are held as Object because the hooks take Object for every property
        // type.
        Object oldValue = this.inspectionFileName;
        Object newValue = value;
        // The field changes only if the before-hook agrees; when it returns false the call has no
        // effect and no after-hook runs. The last argument is null in every setter of this class.
        if (doBeforeModelDataChange(PN_INSPECTIONFILENAME, oldValue, newValue, null)) {
            this.inspectionFileName = value;
            doAfterModelDataChange(PN_INSPECTIONFILENAME, oldValue, newValue, null);
        }
    }

    public String getApplicationFileName() {
        return applicationFileName;
    }

    public void setApplicationFileName(String value) {
        Object oldValue = this.applicationFileName;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_APPLICATIONFILENAME, oldValue, newValue, null)) {
            this.applicationFileName = value;
            doAfterModelDataChange(PN_APPLICATIONFILENAME, oldValue, newValue, null);
        }
    }

    public EnumIncrementType getIncrementType() {
        return incrementType;
    }

    public void setIncrementType(EnumIncrementType value) {
        Object oldValue = this.incrementType;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INCREMENTTYPE, oldValue, newValue, null)) {
            this.incrementType = value;
            doAfterModelDataChange(PN_INCREMENTTYPE, oldValue, newValue, null);
        }
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String value) {
        Object oldValue = this.destination;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DESTINATION, oldValue, newValue, null)) {
            this.destination = value;
            doAfterModelDataChange(PN_DESTINATION, oldValue, newValue, null);
        }
    }

    public boolean isInsertCalibTable() {
        return insertCalibTable;
    }

    public void setInsertCalibTable(boolean value) {
        // Boxing: switching from false to true hands the hooks Boolean.FALSE as the old value and
        // Boolean.TRUE as the new one.
        Object oldValue = this.insertCalibTable;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INSERTCALIBTABLE, oldValue, newValue, null)) {
            this.insertCalibTable = value;
            doAfterModelDataChange(PN_INSERTCALIBTABLE, oldValue, newValue, null);
        }
    }

    public boolean isBuildAutoReport() {
        return buildAutoReport;
    }

    public void setBuildAutoReport(boolean value) {
        Object oldValue = this.buildAutoReport;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_BUILDAUTOREPORT, oldValue, newValue, null)) {
            this.buildAutoReport = value;
            doAfterModelDataChange(PN_BUILDAUTOREPORT, oldValue, newValue, null);
        }
    }

    public EnumRecordingMode getRecordingMode() {
        return recordingMode;
    }

    public void setRecordingMode(EnumRecordingMode value) {
        Object oldValue = this.recordingMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RECORDINGMODE, oldValue, newValue, null)) {
            this.recordingMode = value;
            doAfterModelDataChange(PN_RECORDINGMODE, oldValue, newValue, null);
        }
    }

    public EnumCompressionMode getCompressionMode() {
        return compressionMode;
    }

    public void setCompressionMode(EnumCompressionMode value) {
        Object oldValue = this.compressionMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COMPRESSIONMODE, oldValue, newValue, null)) {
            this.compressionMode = value;
            doAfterModelDataChange(PN_COMPRESSIONMODE, oldValue, newValue, null);
        }
    }

    public EnumDataCompression getDataCompression() {
        return dataCompression;
    }

    public void setDataCompression(EnumDataCompression value) {
        Object oldValue = this.dataCompression;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DATACOMPRESSION, oldValue, newValue, null)) {
            this.dataCompression = value;
            doAfterModelDataChange(PN_DATACOMPRESSION, oldValue, newValue, null);
        }
    }

    public int getFactorCompression() {
        return factorCompression;
    }

    // Boxed as Integer, so setting 5 over 0 reaches the hooks as Integer 0 and Integer 5; this
    // class makes no range check, so a negative value also goes straight to the hook.
    public void setFactorCompression(int value) {
        Object oldValue = this.factorCompression;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FACTORCOMPRESSION, oldValue, newValue, null)) {
            this.factorCompression = value;
            doAfterModelDataChange(PN_FACTORCOMPRESSION, oldValue, newValue, null);
        }
    }

    public EnumRapportSelectExport getRapportSelectExport() {
        return rapportSelectExport;
    }

    public void setRapportSelectExport(EnumRapportSelectExport value) {
        Object oldValue = this.rapportSelectExport;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RAPPORTSELECTEXPORT, oldValue, newValue, null)) {
            this.rapportSelectExport = value;
            doAfterModelDataChange(PN_RAPPORTSELECTEXPORT, oldValue, newValue, null);
        }
    }

    // Snapshots all eleven fields in the argument order the JobRecordingState constructor expects;
    // when a field is added, both the locals and that argument order have to be extended to match.
    @Override
    protected JobRecordingState buildState() {
        String inspectionFileNameState = inspectionFileName;
        String applicationFileNameState = applicationFileName;
        EnumIncrementType incrementTypeState = incrementType;
        String destinationState = destination;
        boolean insertCalibTableState = insertCalibTable;
        boolean buildAutoReportState = buildAutoReport;
        EnumRecordingMode recordingModeState = recordingMode;
        EnumCompressionMode compressionModeState = compressionMode;
        EnumDataCompression dataCompressionState = dataCompression;
        int factorCompressionState = factorCompression;
        EnumRapportSelectExport rapportSelectExportState = rapportSelectExport;
        return new JobRecordingState(inspectionFileNameState, applicationFileNameState, incrementTypeState, destinationState, insertCalibTableState, buildAutoReportState, recordingModeState, compressionModeState, dataCompressionState, factorCompressionState, rapportSelectExportState);
    }

    // Narrows the inherited result by cast; if the inherited method returned a state of another
    // type, the cast would throw ClassCastException.
    @Override
    public JobRecordingState getState() {
        return ((JobRecordingState) super.getState());
    }

    // Starts from the inherited clone and then sets the reference fields; Strings and enum
    // constants are immutable, so the clone shares the same objects with this one. The two
    // booleans and the int are not assigned here, so their values in result are those produced by
    // the inherited deepClone.
    @Override
    public JobRecording deepClone() {
        JobRecording result = ((JobRecording) super.deepClone());
        // A null field is skipped, leaving whatever value the inherited clone already put in
        // result.
        if (inspectionFileName != null) {
            result.inspectionFileName = this.inspectionFileName;
        }
        if (applicationFileName != null) {
            result.applicationFileName = this.applicationFileName;
        }
        if (incrementType != null) {
            result.incrementType = this.incrementType;
        }
        if (destination != null) {
            result.destination = this.destination;
        }
        if (recordingMode != null) {
            result.recordingMode = this.recordingMode;
        }
        if (compressionMode != null) {
            result.compressionMode = this.compressionMode;
        }
        if (dataCompression != null) {
            result.dataCompression = this.dataCompression;
        }
        if (rapportSelectExport != null) {
            result.rapportSelectExport = this.rapportSelectExport;
        }
        return result;
    }

    // Checks identity, exact class and inherited state, then each field in turn; because every
    // line ANDs into result, once one comparison fails the later ones are skipped.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match rather than instanceof: an instance of a subclass never equals a
        // JobRecording, even with identical field values.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The field comparisons below run only when the inherited comparison has already
        // succeeded.
        boolean result = super.deepEquals(other);
        if (result) {
            JobRecording jobRecording = ((JobRecording) other);
            // Object-valued fields go through the inherited two-argument deepEquals, while the
            // booleans and the int are compared with ==.
            result = (result&&deepEquals(this.inspectionFileName, jobRecording.inspectionFileName));
            result = (result&&deepEquals(this.applicationFileName, jobRecording.applicationFileName));
            result = (result&&deepEquals(this.incrementType, jobRecording.incrementType));
            result = (result&&deepEquals(this.destination, jobRecording.destination));
            result = (result&&(this.insertCalibTable == jobRecording.insertCalibTable));
            result = (result&&(this.buildAutoReport == jobRecording.buildAutoReport));
            result = (result&&deepEquals(this.recordingMode, jobRecording.recordingMode));
            result = (result&&deepEquals(this.compressionMode, jobRecording.compressionMode));
            result = (result&&deepEquals(this.dataCompression, jobRecording.dataCompression));
            result = (result&&(this.factorCompression == jobRecording.factorCompression));
            result = (result&&deepEquals(this.rapportSelectExport, jobRecording.rapportSelectExport));
        }
        return result;
    }

    // Returns a fixed literal, so the result does not follow a rename of the class.
    protected String getClassName() {
        return "JobRecording";
    }

}
