/*
 * Shows the job information tab: for each job field in the shared context it builds a text-area
 * panel whose text is kept in step with that field's value node. The context comes from
 * UiRecordingPr through createContext, so both presenters edit the same JobDetailsContext. install
 * registers the popup buttons and a trigger on the fields list. On entry, and each time that
 * trigger fires, resetComponents tears down every panel and synchro and rebuilds them.
 * listSynchros records each synchro added, so the next reset can remove them.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.textFields.CVTextArea;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.gui.reglages.jobdetails.TextAreaPanel;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiJobInformation;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Classe du presenter de l'ecran de reglage des détails de l'acquisition :Contrôle
 *
 */
//================================================================================
public class UiJobInformationPr
	extends ACVContextPresenter<UiJobInformation, JobDetailsContext> {

	/** Liste des synchros. */
	private final List<ASynchro<?, ?, ?, ?>>	listSynchros	= new ArrayList<>();
	/** Invalidation manager. */
	private AMultiInvalidationTrigger			jobFieldsTrigger;

	// ==============================================================================
	/**
	 * Constructeur.
	 * @param component the component
	 */
	public UiJobInformationPr(final UiJobInformation component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
	}

	// ------------------------------------------------------------------------------
	/**
	 * Noeud de validation de l'onglet informations (toujours valide).
	 * @param jobDetailsNode Noeud des informations relatives au contrôle
	 * @return Noeud de validation constant à vrai
	 */
	public static IMultiValidatorNode getValidatorNode(final JobDetailsNode jobDetailsNode) {
		// Returns the factory's constant-true validator without reading jobDetailsNode, so this
		// tab adds no condition to the parent's validation.
		return NodeFactory.getInstance().getTrueConstMultivalidatorNode();
	}

	// ==============================================================================
	@Override
	public void install() {
		super.install();
		this.addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Cancel", this.getComponent().getBrowserPopup().getBtnCancel());
		this.addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Validate", this.getComponent().getBrowserPopup().getBtnOk());

		// When the job fields list is invalidated, every field panel is rebuilt; addActivityUpdate
		// ties the trigger to the presenter's activity.
		this.jobFieldsTrigger = new AMultiInvalidationTrigger() {

			@Override
			protected void invalidated() {
				UiJobInformationPr.this.resetComponents();
			}
		};
		this.jobFieldsTrigger.addDependencies(this.getContext().getJobDetailsNode().getJobFieldsNode().getFieldsNode());
		this.addActivityUpdate(this.jobFieldsTrigger);
	}

	// ------------------------------------------------------------------------------
	/**
	 * Récupère le label internationnalisable d'un job field. <br>
	 * Permet d'assurer un comportement cohérent des traductions dans toute l'application.
	 * @param value Object portant le label : JobField
	 * @return Label représentant le job field
	 */
	public static ILocalizedString getLocalizedString(final JobField value) {
		ILocalizedString ls;
		// User-defined fields show their own stored name as it stands, while other types go
		// through a bundle key derived from the field type, so built-in fields are translated the
		// same way everywhere.
		if (value.getFieldType() == EnumJobFieldType.USER_DEFINED) {
			ls = new _C(value.getLocalizedName());
		} else {
			ls = createLS(CVLangUtils.getBundleKey(value.getFieldType()));
		}

		return ls;
	}

	// ==============================================================================
	/**
	 * Méthode d'installation des composants graphiques.
	 */
	private void installComponentsAndSynchros() {

		// A null field list builds nothing, so after a reset the panel stays empty.
		if (this.getContext().getJobFieldsNode().getFieldsNode().getValue() == null) {
			return;
		}

		// The field count sizes the grid: the rows come from the count, and the columns come from
		// the component.
		int nbElements = ((ObservableListCore) this.getContext().getJobFieldsNode().getFieldsNode().getValue()).size();

		this.getComponent().setTopView(true);
		this.getComponent().setLayout(this.getComponent().getCols(), this.getComponent().getRows(nbElements));
		for (int idx = 0; idx < nbElements; idx++) {
			final JobFieldNode jobFieldNode = (JobFieldNode) this.getContext().getJobFieldsNode().getFieldsNode().getNodeAt(JobField.class, idx);
			ILocalizedString ls = UiJobInformationPr.getLocalizedString(jobFieldNode.getValue());

			TextAreaPanel component = this.getComponent().getGroupComponent(idx, ls);
			this.getComponent().addGroupComponent(idx, component);
			// Field types that ImpactTools reports as auto-fill get a disabled panel, and every
			// other type stays editable.
			if (ImpactTools.isAutoFillJobField(jobFieldNode.geFieldTypeNode().getValue())) {
				component.setEnabled(false);
			} else {
				component.setEnabled(true);
			}

			// FieldValue
			final ASynchro<?, ?, ?, ?> synchroValue = jobFieldNode.getFieldValueNode().createSynchro(component.getMainComponent(), "text");
			this.listSynchros.add(synchroValue);
			this.addSynchro(synchroValue);
		}
		// Applies the synchros just added so the panels show the current values at once.
		this.bindAll();
	}

	// ------------------------------------------------------------------------------
	/**
	 * Methode d'enlevement des composants graphiques
	 */
	private void removeComponentsAndSynchros() {
		this.getComponent().removeComponents();

		// Each recorded synchro is removed before the list is cleared; otherwise the bindings
		// would still point at panels that are no longer shown.
		for (ASynchro<?, ?, ?, ?> synchro : this.listSynchros) {
			this.removeSynchro(synchro);
		}
		this.listSynchros.clear();
		this.bindAll();
	}

	// ==============================================================================
	/**
	 * Evenement de click sur le bouton d'editon.
	 * @param topic Sujet de l'evenement
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_Edit")
	public void onJobDetailsEditElements(final String topic, final Object data) {
		// Opens the browser popup, whose OK and Cancel buttons were given their topics in install.
		this.getFrameImpact().putPanel(this.getComponent().getBrowserPopup());
	}

	// ------------------------------------------------------------------------------
	/**
	 * Methode d'initialisation des composants graphiques
	 */
	public void resetComponents() {
		// Removal must come first; installing alone would add a second set of synchros to
		// listSynchros for the same fields.
		this.removeComponentsAndSynchros();
		this.installComponentsAndSynchros();
		// The repaint is queued on the Swing event thread so it runs after the layout changes made
		// above.
		SwingUtilities.invokeLater(() -> UiJobInformationPr.this.getComponent().repaint());
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
		// Rebuilds on each entry so the panels match whatever the field list became while this
		// screen was not active.
		this.resetComponents();
	}

	@Override
	public JobDetailsContext createContext() {
		// Reuses UiRecordingPr's context instead of creating a new one, so edits made here are
		// part of the same state that UiRecordingPr validates or cancels.
		return ACVPresenter.getPresenter(UiRecordingPr.class).getContext();
	}

}
