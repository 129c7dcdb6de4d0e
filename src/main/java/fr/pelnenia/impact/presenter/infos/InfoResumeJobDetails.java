/*
 * Builds an HTML summary of a job's details for an info tooltip: a recording section (inspection
 * file name, increment type, destination folder, recording mode, compression factor) followed by
 * an information section with one name/value row per job field. The constructor puts an
 * invalidation listener on the job details node that clears and re-runs listen, so the watched
 * nodes follow the current number of fields. createBodyResume writes both sections into one shared
 * StringBuffer through HTMLInfoJobDetailBuilder, which cuts cell text wider than the computed
 * column width and appends "...".
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;
import fr.pelnenia.impact.uimodel.JobRecording;

import java.awt.FontMetrics;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.JComponent;

public class InfoResumeJobDetails extends AInfoTool<JobDetailsNode, JobDetails> {

	// Constants
	//----------
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	private static final ILocalizedString inspectionRootName = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION);

	// Attributes
	//----------
	private final JobDetailsNode jobDetailsNode;

	InfoResumeJobDetails(final IActivity activity,final JobDetailsNode node, final JComponent componentOwner) {
		super(activity,node,componentOwner);
		this.jobDetailsNode = node;
		// Any invalidation of the job details node rebuilds the watched nodes with removeAll then
		// listen, because listen reads the field count at call time and fields may have been added
		// or removed since.
		jobDetailsNode.addListener(
				new InvalidationListener() {
					@Override
					public void invalidated(Observable arg0) {
						removeAll();
						listen();
					}
				}
				);
	}

	@Override
	public void listen() {
		// When the fields value is null no field nodes are watched, but the recording nodes below
		// still are.
		if (jobDetailsNode.getJobFieldsNode().getFieldsNode().getValue() != null) {
			// For each index below the current size, the field's value node and localized name
			// node are both watched, matching the two cells written per field row.
			for(int i=0; i<jobDetailsNode.getJobFieldsNode().getFieldsNode().getSizeNode().getValue(); i++) {
				JobFieldNode jobFieldNode = (JobFieldNode)jobDetailsNode.getJobFieldsNode().getFieldsNode().getNodeAt(JobField.class, i);
				add(jobFieldNode.getFieldValueNode());
				add(jobFieldNode.getLocalizedNameNode());
			}
		}
		add(jobDetailsNode.getJobRecordingNode());
		add(jobDetailsNode.getJobRecordingNode().getDestinationNode());
		add(jobDetailsNode.getJobRecordingNode().getEnumIncrementTypeNode());
		add(jobDetailsNode.getJobRecordingNode().getInspectionFileNameNode());
	}

	@Override
	protected void createBodyResume(final StringBuffer sb, final JobDetails pojo, final int maxLength) {
		// Each section gets its own builder but both append to the same buffer, so the recording
		// section always comes before the information section.
		HTMLInfoBuilder builder = new HTMLInfoJobDetailBuilder(sb,maxLength);
		buildRecordingSection(pojo, builder);
		builder = new HTMLInfoJobDetailBuilder(sb,maxLength);
		buildInformationSection(pojo, builder);
	}

	/**
	 * Method that build the HTML section for the JobFields
	 * @param pojo
	 * @param builder
	 */
	public static void buildInformationSection(final JobDetails pojo, final HTMLInfoBuilder builder) {
		// A null pojo writes nothing, not even the title; a null JobFields still writes the title
		// and an empty table.
		if (pojo == null) {
			return;
		}
		final JobFields jobFields = pojo.getJobFields();

		// Title
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_TEST_REPORT));
		builder.startTable(true);
		// Display fields
		if (jobFields != null) {
			for(JobField jobField:jobFields.getFields()) {
				displayElementInformation(builder,jobField);
			}
		}
		builder.finishTable();
	}

	/**
	 * Method that build the HTML section for the JobRecording
	 * @param jobDetails
	 * @param builder
	 */
	public static void buildRecordingSection(JobDetails jobDetails, HTMLInfoBuilder builder) {
		if (jobDetails == null) {
			return;
		}

		JobRecording jobRecording = jobDetails.getJobRecording();
		// TITLE
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FILE));
		builder.startTable(true);

		String inspectionName = "";
		// A null file name falls back to the acquisition label, but an empty name is shown as is,
		// unlike the destination below, which also falls back when empty.
		if (jobRecording.getInspectionFileName() != null) {
			inspectionName = jobRecording.getInspectionFileName();
		} else {
			inspectionName = inspectionRootName.getValue();
		}
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_FILE_NAME),inspectionName);

		String incrementType = "";
		// Increment types other than these three leave the cell empty.
		if(jobRecording.getIncrementType() == EnumIncrementType.NONE) {
			incrementType = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE);
		} else if(jobRecording.getIncrementType() == EnumIncrementType.NUMBER) {
			incrementType = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_NUMBER);
		} else if(jobRecording.getIncrementType() == EnumIncrementType.DATE_TIME) {
			incrementType = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATE_TIME);
		}
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_INCREMENT_TYPE),incrementType);

		String inspectionDestination = "";
		if (jobRecording.getDestination() != null && !jobRecording.getDestination().isEmpty()) {
			inspectionDestination = jobRecording.getDestination();
		} else {
			inspectionDestination = inspectionRootName.getValue();
		}
		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_DESTINATION_FOLDER),inspectionDestination);

		builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING),getRecordingMode(jobRecording.getRecordingMode()));

		// A factor of exactly 1 is shown with the "none" label; any other value is shown as its
		// number, so 4 becomes "4".
		builder.addFullRow(
				resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FACTOR_COMPRESSION),
				jobRecording.getFactorCompression() == 1 ? resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE) : ""+jobRecording.getFactorCompression());

		builder.finishTable();
	}

	private  static String getRecordingMode(final EnumRecordingMode mode){
		String modeToReturn = "";
		// Each of the five listed modes maps to its label; any other value throws
		// UnsupportedOperationException, and a null mode makes the switch throw
		// NullPointerException, either of which aborts building the section.
		switch(mode){
		case NUM_SIGNALS:
			modeToReturn = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_ALL);break;
		case GATE_SIGNALS:
			modeToReturn = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_SIGNAL);break;
		case GATE_PEAKS:
			modeToReturn = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_PEAK);break;
		case TFM:
			modeToReturn = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM);break;
		case TFM_FMC:
			modeToReturn = resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM_FMC);break;
		default:throw new UnsupportedOperationException();
		}

		return modeToReturn;
	}

	/**
	 * Basic information for a jobField
	 * @param builder
	 * @param jobField
	 */
	private static void displayElementInformation(final HTMLInfoBuilder builder, final JobField jobField) {
		builder.addFullRow(jobField.getLocalizedName(), jobField.getFieldValue());
	}

	/**
	 * Specific html to add ...... for long String
	 *
	 */
	public static final class HTMLInfoJobDetailBuilder extends HTMLInfoBuilder {

		/**
		 * Combined in the constructor with the literal 2 * 5 per column and a 15 pixel deduction
		 * to turn the tooltip width into the width of one column.
		 */
		private static final int columnCount = 2;
		private static final int margin = 10;

		/**
		 * Constructor
		 * @param bufferHtml
		 * @param maxPixLength
		 */
		public HTMLInfoJobDetailBuilder(StringBuffer bufferHtml, int maxPixLength) {
			// Integer arithmetic: for maxPixLength 400, (400 - 20 - 10) / 2 - 15 = 185 - 15 = 170.
			// Any width below 62 gives a limit of zero or less, so the first character already
			// overflows and every non-empty cell becomes empty.
			super(bufferHtml, ((maxPixLength - (columnCount * 2 * 5) - margin) / columnCount) - 15);
		}

		/**
		 * private method to add the ellipsis "..." to Strings
		 * @param content
		 * @param fontMetrics
		 * @return
		 */
		private String addEllipsis(final String content, final FontMetrics fontMetrics) {

			// Grows a prefix one character at a time and measures it with the font; the first
			// prefix wider than maxPixLength is cut. If "abcdefg" is the first prefix that is too
			// wide, the result is "abc...". Prefixes of 4 characters or fewer lose only their last
			// character, with no ellipsis. Text that never becomes too wide, including the empty
			// string, is returned unchanged.
			String s = "";
			int i = 0;
			int size = 0;
			while (i < content.length()) {
				s += content.charAt(i++);
				size = fontMetrics.stringWidth(s);
				if (size > maxPixLength) {
					if (s.length() > 4)
						return s.substring(0, s.length() - 4) + "..."; // Drop 4 characters to be sure to see ellipsis
					else
						// Ensure not to have substring error
						return s.substring(0, s.length() - 1);
				}
			}

			return content;
		}

		@Override
		protected String createNewContentIfNecessary(String content, FontMetrics fontMetrics) {
			// Null content stays null instead of being measured.
			if (content != null) {
				return addEllipsis(content,fontMetrics);
			}
			return null;
		}
	}
}
