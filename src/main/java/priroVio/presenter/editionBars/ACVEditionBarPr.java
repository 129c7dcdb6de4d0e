/*
 * Base presenter for an edition bar whose combo box chooses the global edition mode. install ties
 * the selector's selected item to the global edition-mode node and its list model to a lazily
 * built computed list. It also opens the mode menu popup when the selector fires an action, and
 * disables the selector while a recording is started. The computed list depends on the current
 * salvo, selected view, cursor types, model mode, 3D selection, recording gate number and five
 * license features. On entry, the bar's own edition mode is written into the global node.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.ACVEditionBar;
import priroVio.gui.editionBars.ACVMenuModePopup;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.inspection.CursorGrObjNodeContext;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

public abstract class ACVEditionBarPr<C extends ACVEditionBar, K extends IManageContext>
		extends ACVContextPresenter<C, K> {

	/**
	 * Null until getSelectorAvailableEditionModeListNode first runs; that getter builds the node
	 * and keeps it.
	 */
	private IRONode<CVCbbListModel<EditionMode>> selectorSvailableEditionModeListNode;

	public ACVEditionBarPr(final C component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		// Calling the list getter here creates the computed node on the first install, so the
		// selector's list model comes from the rules in computePropertyValue below.
		addSynchro(DefaultContext.getGlobalContext().getEditionModeNode().createSynchro(getComponent().getEditionModeSelector(), "selectedItem"));
		addSynchro(this.getSelectorAvailableEditionModeListNode().createUniSynchro(getComponent().getEditionModeSelector(), "listModel"));

		// show popup
		getComponent().getEditionModeSelector().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				ACVMenuModePopup<?, ?> menuPopup = GekkoUtil.getFrame().getUiImpact().getCVMenuModePopup();
				// The popup is only put on the frame when it is not already showing, so repeated
				// selector actions do not add it a second time.
				if(!menuPopup.isShowing()) {
					GekkoUtil.getFrame().putPanel(menuPopup);
				}
			}
		});

		addGuiConstraints();
	}

	private void addGuiConstraints() {
		// The selector is enabled only when the record-started value is false; for example, once a
		// recording starts (true) the computed value becomes false and the selector is disabled.
		addGuiConstraint(getComponent().getEditionModeSelector(), GuiConstraintType.Enabled, new AComputeNode<Boolean>(Boolean.class, //
				getUiAcquisitionDepartPr().getRecordStartedNode()) { //
					@Override
					protected Boolean computePropertyValue() {
						return !(boolean) getUiAcquisitionDepartPr().getRecordStartedNode().getValue();
					}
		});
	}

	/**
	 * Looked up through ACVPresenter on every call rather than kept in a field.
	 */
	public UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();

		// Entering this bar makes the component's own mode the current global edition mode.
		EditionMode editionMode = getComponent().getEditionMode();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(editionMode);
	}

	public IRONode<CVCbbListModel<EditionMode>> getSelectorAvailableEditionModeListNode() {
		if (selectorSvailableEditionModeListNode == null) {
			selectorSvailableEditionModeListNode = new AComputeNode<CVCbbListModel<EditionMode>>(null, this) {
				{
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode());
					addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
					addDependency(CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode());
					addDependency(getGlobalContext().getModelModeNode());
					addDependency(getGlobalContext().get3DAllPASelectedNode());
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getEnregistrementPorteNumNode());
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Cursor));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_TOFD));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Offset));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Specimen));
					// The initializer block registers every node whose change must rebuild the
					// list, including the five license nodes tested below.
					addActivityUpdate(this);
				}

				@Override
				protected CVCbbListModel<EditionMode> computePropertyValue() {
					// A fresh model is built on each computation, so no entries carry over from an
					// earlier list.
					CVCbbListModel<EditionMode> models = new CVCbbListModel<>();
					Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();

					// Add EditionMode.Cursor if licensed and the salvo has at least one cursor type
					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Cursor).getValue() && !CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode().getValue().isEmpty()) {
						// Cursor comes first and only when the cursor license is on and the
						// salvo's cursor type set is non-empty.
						models.addElement(EditionMode.Cursor);
					}

					// Add the modes related to the current model mode
					if (getGlobalContext().getModelModeNode().getValue() != null) {
						// For example, in replay with every license on, a plate specimen, a
						// recording mode other than GATE_PEAKS, a non-TOFD salvo, a 2D view
						// selected and a non-empty cursor set, the list reads Cursor, Specimen,
						// Indication, Analysis, SoftGate, Motion, ViewTools.
						if (getGlobalContext().getModelModeNode().getValue().isRelecture()) {
							Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
							if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Specimen).getValue()) {
								if (ImpactTools.isSpecimenPlate(impact) || ImpactTools.isPieceCylindric(impact)) {
									models.addElement(EditionMode.Specimen);
								}
							}
							// Indication and Analysis are added in every replay case, with no
							// license check.
							models.addElement(EditionMode.Indication);
							models.addElement(EditionMode.Analysis);
							if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate).getValue() && //
									(DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
											.getRecordingModeNode().getValue() != EnumRecordingMode.GATE_PEAKS)) {
								models.addElement(EditionMode.SoftGate);
							}
							if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_TOFD).getValue() && //
									ImpactTools.isTOFDMode(rafale)) {
								models.addElement(EditionMode.TofdTools);
							}
							if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Offset).getValue()) {
								models.addElement(EditionMode.Motion);
							}
						} else if (getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
							models.addElement(EditionMode.UTSettings);
							models.addElement(EditionMode.Scan);
							if (!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)) {
								models.addElement(EditionMode.Gate);
							}
							models.addElement(EditionMode.Motion);
						}
					}

					// Add view tools when a non-3D view is selected
					if (!getGlobalContext().get3DAllPASelectedNode().getValue() && //
							getGlobalContext().getSelectedViewNode().getValue() != null && //
							getGlobalContext().getSelectedViewNode().getValue().getViewEssentials() != null && //
							getGlobalContext().getSelectedViewNode().getValue().getViewEssentials().getScanType() != EnumScanType.VIEW_3_D) {
						models.addElement(EditionMode.ViewTools);
					}

					return models;
				}
			};
		}
		return selectorSvailableEditionModeListNode;
	}
}
