/*
 * Presents a popup where the user picks which job information fields are shown and adds or deletes
 * user-defined ones. It works on a local JobFieldsContext built over the job fields node of
 * UiJobInformationPr. The list model is built from that context on first use and dropped on leave,
 * so each opening starts from the context's current fields. Add and delete events change only the
 * list model. Validation copies the ticked items into the fields node, validates the context and
 * resets the job information view, while cancel undoes the context.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.StringTools;

import fr.pelnenia.impact.context.JobFieldsContext;
import fr.pelnenia.impact.gui.reglages.jobdetails.JobDetailsElementBrowsePopup;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class JobDetailsElementBrowsePopupPr extends ACVContextPresenter<JobDetailsElementBrowsePopup, JobFieldsContext> {

	/**
	 * List model used by sliderList
	 */
	private CVCbbListModel<JobDetailsElementBrowsePopup.JobFieldItem> listModel;

	/**
	 * 
	 * @param component JobDetailsElementBrowsePopup - popup managed by this presenter
	 */
	public JobDetailsElementBrowsePopupPr(JobDetailsElementBrowsePopup component) {
		super(component);
	}

	@Override
	protected void preInitModel() {}

	@Override
	protected boolean isMaster() {
		return true;
	}

	@Override
	public void install() {
		super.install();

		// Each selection change re-evaluates the delete button, which is enabled only while a
		// user-defined field is selected.
		ListSelectionListener listener = new ListSelectionListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateEnableDeleteBtn();
			}
		};

		getComponent().getSliderList().getSelectionModel().addListSelectionListener(listener);

		// Each addAction ties a button to an event-bus topic; the subscriber methods below listen
		// on the same topic strings, so renaming a topic means changing it in both places.
		addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Add", getComponent().getBtnNew());
		addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Validate", getComponent().getAddNewJobDetailElementPopup().getBtnOk());
		addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Cancel", getComponent().getAddNewJobDetailElementPopup().getBtnCancel());
		addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Delete", getComponent().getBtnDelete());
		addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Validate", getComponent().getDeletePopup().getBtnOk());
		addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Cancel", getComponent().getDeletePopup().getBtnCancel());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Add")
	public void onJobDetailsAddElements(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getAddNewJobDetailElementPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Validate")
	public void onJobDetailsAddElementsValider(String topic, Object data) {
		// The typed text becomes the name of a new USER_DEFINED field, which is appended to the
		// end of the list already ticked, so validating the main popup keeps it unless it is
		// unticked first.
		String fieldName = getComponent().getAddNewJobDetailElementPopup().getFtfName().getText();
		JobField jobField = ObjectFactoryEx.createJobField(EnumJobFieldType.USER_DEFINED, "", fieldName);
		getListModel().addElement(new JobDetailsElementBrowsePopup.JobFieldItem(jobField, true));
		// Reassigns the same model to the slider list and revalidates it so the new row is laid
		// out.
		refreshLocal();
		getFrameImpact().removePanel(getComponent().getAddNewJobDetailElementPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Cancel")
	public void onJobDetailsAddElementsAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getAddNewJobDetailElementPopup());

	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Delete")
	public void onJobDetailsDeleteElements(String topic, Object data) {
		// in user-defined mode
		int idx = getComponent().getSliderList().getSelectedIndex();
		String fieldToDelete = getListModel().getElementAt(idx).getJobField().getLocalizedName();
		// The localized name is shortened with the component's font metrics to fit the delete
		// popup's width less 200 pixels, then inserted into the localized confirmation message.
		fieldToDelete = StringTools.truncateTextToSize(getComponent().getFontMetrics(getComponent().getFont()), fieldToDelete, 16, getComponent().getDeletePopup().getWidth() - 200);
		getComponent().getDeletePopup().setMessage(createLSFCA(LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG, fieldToDelete));
		getFrameImpact().putPanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Cancel")
	public void onJobDetailsEditElementsAnnuler(String topic, Object data) {
		// Reverts the local context, then clears the selection so the next opening starts with
		// nothing selected.
		getContext().undo();
		getComponent().getSliderList().clearSelection();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Validate")
	public void onJobDetailsEditElementsValider(String topic, Object data) {
		// The fields node must hold the chosen fields before onValidate runs, and the job
		// information view is reset only afterwards so that it reads the validated fields.
		applyLocalToGlobal(getListModel());
		// validates local to global context
		onValidate();
		getComponent().getSliderList().clearSelection();
		getFrameImpact().removePanel(getComponent());

		// update presentation
		getUiJobInformationPr().resetComponents();
	}

	/**
	 * Copies the selected items of the local list into the fields node of the context.
	 * @param localList list of the displayed items
	 */
	public void applyLocalToGlobal(ListModel<JobDetailsElementBrowsePopup.JobFieldItem> localList) {
		// The node is cleared and refilled so its order follows the list; for example, items
		// [standard A ticked, standard B unticked, user field U ticked] give fields [A, U], and a
		// list with nothing ticked leaves the node empty.
		getContext().getJobFieldsNode().getFieldsNode().clear();
		for (int idx = 0; idx < localList.getSize(); idx++) {
			JobDetailsElementBrowsePopup.JobFieldItem jobFieldItem = localList.getElementAt(idx);
			if (jobFieldItem.isSelected()) {
				getContext().getJobFieldsNode().getFieldsNode().add(jobFieldItem.getJobField());
			}
		}
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Validate")
	public void onJobDetailsDeleteElementsValider(String topic, Object data) {
		// get index of selected element in slider-list
		int idx = getComponent().getSliderList().getSelectedIndex();
		// The selected index is used both to remove a component from the job information view and
		// to remove the item from the list model, then the list is refreshed.
		getFrameImpact().getUiReglage().getUiJobDetails().getUiTestReport().getUiJobInformation().removeComponent(idx);
		getListModel().removeElementAt(idx);
		refreshLocal();
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Cancel")
	public void onJobDetailsDeleteElementsAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
		// The delete button state is set before the model is attached; refreshLocal rebuilds the
		// list model from the context if leaveRoutine cleared it.
		updateEnableDeleteBtn();
		refreshLocal();
	}

	private UiJobInformationPr getUiJobInformationPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiReglage().getUiJobDetails().getUiTestReport()
				.getUiJobInformation(), UiJobInformationPr.class);
	}

	@Override
	public JobFieldsContext createContext() {
		// The local context wraps the job fields node of UiJobInformationPr's context, so validate
		// and undo act on that presenter's data.
		return new JobFieldsContext(getUiJobInformationPr().getContext().getJobDetailsNode().getJobFieldsNode());
	}

	/**
	 * @return List model
	 */
	public CVCbbListModel<JobDetailsElementBrowsePopup.JobFieldItem> getListModel() {
		if (listModel == null) {
			listModel = new CVCbbListModel<>();
			// Only standard types are looked up in this list; its USER_DEFINED entries are
			// appended after the loop.
			List<JobField> list = getContext().getJobFieldsNode().getValue().getFields();
			
			
			// add all standard elements
			for (EnumJobFieldType enumJobFieldType : EnumJobFieldType.values()) {
				if (enumJobFieldType != EnumJobFieldType.USER_DEFINED) {
					JobField jobField = null;
					boolean selected = true;
					// The first context field of this type is reused and ticked; if there is none,
					// an unticked placeholder named from the localized bundle entry for the type
					// is created, so every standard type appears exactly once.
					for (JobField element : list) {
						if (element.getFieldType() == enumJobFieldType) {
							jobField = element;
							break;
						}
					}
					if (jobField == null) {
						selected = false;
						jobField = ObjectFactoryEx.createJobField(enumJobFieldType, "", LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKey(enumJobFieldType)));
					}
					listModel.addElement(new JobDetailsElementBrowsePopup.JobFieldItem(jobField, selected));
				}
			}

			// User-defined fields follow the standard ones, all ticked, in the order the context
			// holds them.
			for (JobField jobField : list) {
				
				// Add the USER_DEFINED elements
				if (jobField.getFieldType() == EnumJobFieldType.USER_DEFINED) {
					listModel.addElement(new JobDetailsElementBrowsePopup.JobFieldItem(jobField, true));
				}
			}

		}
		return listModel;
	}

	@Override
	protected void leaveRoutine() {
		// Dropping the model makes the next entry rebuild it from the context, discarding
		// unvalidated additions and deletions.
		listModel = null;
	}

	public void refreshLocal() {
		getComponent().getSliderList().setModel(getListModel());
		getComponent().getSliderList().revalidate();
	}

	/**
	 * Update the delete button enabling
	 */
	private void updateEnableDeleteBtn() {
		JobField jobFieldSelected = (getComponent().getSliderList().getSelectedValue() != null) ? getComponent().getSliderList().getSelectedValue().getJobField() : null;
		// False when nothing is selected or when the selected field has a standard type.
		getComponent().getBtnDelete().setEnabled(jobFieldSelected != null && jobFieldSelected.getFieldType() == EnumJobFieldType.USER_DEFINED);
	}
	
	public void updateEnableValidBtn() {
		// if there are 0 selected elements, then button is not enabled
		boolean selected = false;
		// The button is enabled when at least one item is ticked; an empty list, or one with
		// nothing ticked, leaves it disabled.
		for (int i=0; i<getListModel().getSize(); i++) {
			if (getListModel().getElementAt(i).isSelected()) {
				selected = true;
			}
		}
		// enable the ok button depending on whether an element is selected
		getComponent().getBtnOk().setEnabled(selected);
	}
}
