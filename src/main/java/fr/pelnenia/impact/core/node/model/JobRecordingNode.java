/*
 * Node for a JobRecording that gives string, boolean, integer and enum child nodes. These cover
 * the recording file names, destination, increment type, calibration-table and auto-report flags,
 * recording and compression modes, compression factor and report export choice. The enum children
 * are fetched by property name and model class, then cast to their own node types.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.JobRecording;

public class JobRecordingNode extends APropertyNode<JobRecording> {

    public JobRecordingNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobRecording> cl) {
        super(parentNode, keyProperty, JobRecording.class); // always bound to JobRecording, the given class is ignored
    }

    public StringPropertyNode getInspectionFileNameNode() {
        return getStringNode("inspectionFileName");
    }

    public StringPropertyNode getApplicationFileNameNode() {
        return getStringNode("applicationFileName");
    }

    public StringPropertyNode getDestinationNode() {
        return getStringNode("destination");
    }

    public EnumIncrementTypeNode getEnumIncrementTypeNode() {
        // The cast assumes the node built for an EnumIncrementType property is an
        // EnumIncrementTypeNode; if it is not, the caller gets a ClassCastException.
        return (EnumIncrementTypeNode) getChildNode("incrementType", EnumIncrementType.class);
    }

    public BooleanPropertyNode getInsertCalibTableNode() {
        // The boolean flags are plain child nodes, and this class applies no rule between them.
        return getBooleanNode("insertCalibTable");
    }

    public BooleanPropertyNode getBuildAutoReportNode() {
        return getBooleanNode("buildAutoReport");
    }

    public EnumRecordingModeNode getRecordingModeNode() {
        return (EnumRecordingModeNode) getChildNode("recordingMode", EnumRecordingMode.class);
    }

    public EnumCompressionModeNode getCompressionModeNode() {
        return (EnumCompressionModeNode) getChildNode("compressionMode", EnumCompressionMode.class);
    }

    public IntegerPropertyNode getFactorCompressionNode() {
        // The compression factor is a separate integer property from compressionMode; this node
        // exposes both without linking or range-checking them.
        return getIntegerNode("factorCompression");
    }

    public EnumRapportSelectExportNode getRapportSelectExportNode() {
        // Like the other enum getters, this depends on the node built for the rapportSelectExport
        // property having the cast type.
        return (EnumRapportSelectExportNode) getChildNode("rapportSelectExport", EnumRapportSelectExport.class);
    }

}
