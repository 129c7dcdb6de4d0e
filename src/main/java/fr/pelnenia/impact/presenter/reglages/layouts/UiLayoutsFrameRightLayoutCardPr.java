/*
 * Builds and wires validity checks for the display-layout settings card and drives the popup that
 * deletes a layout. Checks are made per layout slot (four) and per scan slot (nine): a
 * configurable layout is valid when each scan it shows passes a salvo/gate check and a scan-type
 * check. Each check registers every node it reads as a dependency, so it re-evaluates when any of
 * them changes. A static validator covers the global layout acquisition node and a per-instance
 * one covers the context's node. install binds fresh scan-type checks to the view-type combo
 * colours of the current layout.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LicenseNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiLayoutsFrameRightLayoutCardPr extends ALayoutsFrameRightLayoutCardPr<UiLayoutsFrameRightLayoutCard> {

	/**
	 * Per instance and built lazily from this presenter's context; besides the four layout checks
	 * from buildLayoutsValidatorNode it holds four more added in getValidatorLocalNode.
	 */
	private IMultiValidatorNode validatorLocalNode;
	/**
	 * Shared by every instance, built once on the first getValidatorNode call from the global
	 * context's application-family layout acquisition node rather than this presenter's context.
	 */
	private static IMultiValidatorNode validatorNode;
	/**
	 * Shared list that receives the extra per-layout checks each time an instance first builds its
	 * local validator.
	 */
	private static List<IValidatorNode<?>> listValidatorTabNode;

	public UiLayoutsFrameRightLayoutCardPr(UiLayoutsFrameRightLayoutCard component) {
		super(component);
	}

	@Override
	public LayoutsContext createContext() {
		// Reuses the UiLayoutsPr presenter's context, so this card reads and edits the same
		// current layout as that presenter.
		return ACVPresenter.getPresenter(UiLayoutsPr.class).getContext();
	}

	// Demande d'ouverture de la popup de confirmation de la suppression
	// d'une config
	@EventTopicSubscriber(topic = "Configuration_Display_Delete")
	public void onLayoutsDeleteLayout(String topic, Object data) {
		// The popup message is the name of the context's current layout.
		getComponent().setDeleteLayoutPopupMessage(getContext().getCurrentLayoutNode().getNomNode().getValue());
		getFrameImpact().putPanel(getComponent().getDeleteLayoutPopup());
	}

	// Validation en popup de la suppression d'une config
	@EventTopicSubscriber(topic = "Configuration_Display_DeletePopup_Validate")
	public void onLayoutsDeleteLayoutValider(String topic, Object data) {
		deleteCurrentLayout();
		getFrameImpact().removePanel(getComponent().getDeleteLayoutPopup());
	}

	// Annulation en popup de la suppression d'une config
	@EventTopicSubscriber(topic = "Configuration_Display_DeletePopup_Cancel")
	public void onLayoutsDeleteLayoutAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getDeleteLayoutPopup());
	}

	@Override
	protected void addLayoutActions() {
		// Binds the popup's Cancel and OK buttons to the topics handled by the two popup
		// subscribers above.
		addAction("Configuration_Display_DeletePopup_Cancel", getComponent().getDeleteLayoutPopup().getBtnCancel());
		addAction("Configuration_Display_DeletePopup_Validate", getComponent().getDeleteLayoutPopup().getBtnOk());
	}

	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			// Built only on the first call, then reused by every instance and by
			// UiLayoutsFrameRightPr.
			validatorNode = buildLayoutsValidatorNode(DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode());
		}
		return validatorNode;
	}

	public IMultiValidatorNode getValidatorLocalNode() {
		if (validatorLocalNode == null) {
			validatorLocalNode = buildLayoutsValidatorNode(getContext().getLayoutAcquisitionNode());
			// Adds four more layout checks over the same context layouts, on top of the four
			// already built; each is also appended to the shared static list.
			for (int idx = 0; idx < 4; idx++) {
				IValidatorNode<?> node = buildLayoutValidatorNode(
						getContext().getLayoutAcquisitionNode().getLayoutsNode(), idx);
				validatorLocalNode.addValidatorNode(node);
				getListValidatorTabNode().add(node);
			}
		}
		return validatorLocalNode;
	}

	/**
	 * Fixed slots 0 to 3, so the layouts list must expose nodes at those four indexes.
	 */
	private static IMultiValidatorNode buildLayoutsValidatorNode(LayoutAcquisitionNode layoutAcquisitionNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		for (int idx = 0; idx < 4; idx++) {
			validatorNode.addValidatorNode(buildLayoutValidatorNode(layoutAcquisitionNode.getLayoutsNode(), idx));
		}
		return validatorNode;
	}

	static private IValidatorNode<?> buildLayoutValidatorNode(ListPropertyNode<Layout> layoutsNode, int layoutIdx) {
		final LayoutNode<Layout> layoutNode = layoutsNode.getNodeAt(Layout.class, layoutIdx);
		// All nine scan checks are prepared up front so the layout check can read whichever ones
		// its current type needs.
		final IMultiValidatorNode[] scanValidatorNode = new IMultiValidatorNode[9];
		final IValidatorNode<EnumScanType>[] scanTypeViewValidatorNode = new IValidatorNode[9];

		for (int scanIdx = 0; scanIdx < 9; scanIdx++) {
			scanValidatorNode[scanIdx] = buildScanValidatorNode(layoutsNode, layoutIdx, scanIdx);
			scanTypeViewValidatorNode[scanIdx] = buildScanTypeViewValidatorNode(layoutsNode, layoutIdx, scanIdx);
		}

		IValidatorNode<?> result = new AValidatorNode<Layout>(layoutNode) {

			@Override
			public boolean verify(Layout value) {
				// An empty slot or a layout that is not configurable counts as valid.
				if (value == null) {
					return true;
				}
				if (!(value instanceof LayoutConfigurable)) {
					return true;
				}
				LayoutConfigurable lc = (LayoutConfigurable) value;
				// Only the first countOfScan scans, set by the layout type, are checked; a type
				// showing 4 scans ignores slots 4 to 8 even if they fail. The arrays hold nine
				// entries, so the count must not exceed nine.
				final int countOfScan = CVModelUtilities.countOfScan(lc.getType());
				boolean status = true;
				for (int idx = 0; idx < countOfScan; idx++) {
					// Once status is false, the && stops reading the remaining checks.
					status = status && scanValidatorNode[idx].getValue() && scanTypeViewValidatorNode[idx].getValue();
				}
				return status;
			}
		};
		// Depending on the layout type and on all nine scan checks makes the result refresh when
		// the type changes the scan count or any scan changes validity.
		result.addDependency(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());
		for (int idx = 0; idx < 9; idx++) {
			result.addDependency(scanValidatorNode[idx]);
			result.addDependency(scanTypeViewValidatorNode[idx]);
		}
		return result;
	}

	static private IMultiValidatorNode buildScanValidatorNode(ListPropertyNode<Layout> layoutsNode, int layoutIdx,
			int scanIdx) {
		LayoutNode<Layout> layoutNode = layoutsNode.getNodeAt(Layout.class, layoutIdx);
		return buildScanValidatorNode(layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx));
	}

	static private IMultiValidatorNode buildScanValidatorNode(ScanNode scanNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// A scan passes when its salvo check, its gate node's own validator and its scan-type
		// node's own validator are combined here.
		validatorNode.addValidatorNode(buildNumRafaleValidatorNode(scanNode.getNumRafaleNode()));
		validatorNode.addValidatorNode(scanNode.getNumPorteNode().getValidatorNode());
		validatorNode.addValidatorNode(scanNode.getScanTypeNode().getValidatorNode());
		return validatorNode;
	}

	public static IValidityNode buildNumRafaleValidatorNode(IntegerPropertyNode numRafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(numRafaleNode.getValidatorNode());
		// Adds a rule on top of the salvo node's own validator.
		validatorNode.addValidatorNode(new AValidatorNode<Integer>(numRafaleNode) {

			// Read from the global context and registered in the initializer so the rule re-runs
			// when the model mode changes.
			private final IRONode<ModelMode> modelModeNode = DefaultContext.getGlobalContext().getModelModeNode();

			{
				this.addDependencies(new INodeBinding[] { modelModeNode });
			}

			@Override
			public boolean verify(Integer value) {
				// In Relecture mode any salvo value passes; otherwise null passes and only -1
				// fails, so 2 gives true and -1 gives false.
				if (modelModeNode.getValue() == ModelMode.Relecture) {
					return true;
				}
				if (value == null) {
					return true;
				}
				return value.intValue() != -1;
			}
		});
		return validatorNode;
	}

	static private IValidatorNode<EnumScanType> buildScanTypeViewValidatorNode(ListPropertyNode<Layout> layoutsNode,
			int layoutIdx, int scanIdx) {
		LayoutNode<Layout> layoutNode = layoutsNode.getNodeAt(Layout.class, layoutIdx);
		ScanNode scanNode = layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx);
		return buildScanTypeViewValidatorNode(scanNode.getScanTypeNode(), layoutsNode,
				layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx), layoutNode);
	}

	protected static IValidatorNode<EnumScanType> buildScanTypeViewValidatorNode(final INode<EnumScanType> node,
			final ListPropertyNode<Layout> layoutsNode, final ScanNode currentScanNode,
			final LayoutNode<?> currentLayoutNode) {
		// Checks run in order and the first one that returns decides the result.
		final AValidatorNode<EnumScanType> val = new AValidatorNode<EnumScanType>(node) {

			@Override
			public boolean verify(EnumScanType scanType) {

				// Porte non valide : le type de scan est en erreur
				if ((currentScanNode.getNumPorteNode().getValidatorNode().getValue()) == false) {
					return false;
				}

				if (scanType == null) {
					// With no type chosen, the scan is valid only if the scan itself is empty.
					if (currentScanNode.getValue() == null) {
						return true;
					} else {
						// Un scan est associé à la porte choisie
						return false;
					}
				}
				// UNDEFINED is always refused.
				if (scanType == EnumScanType.UNDEFINED) {
					return false;
				}

				// The type node passed in must sit under a ScanNode, since its root is cast; that
				// scan's salvo and gate validators must both pass.
				ScanNode scanNode = (ScanNode) getNode().getRootNode();

				if (!(scanNode.getNumRafaleNode().getValidatorNode().getValue())
						|| !(scanNode.getNumPorteNode().getValidatorNode().getValue())) {
					return false;
				}

				Impact impact = getImpactNode().getValue();

				Integer numRafale = scanNode.getNumRafaleNode().getValue();

				final Rafale rafale;
				List<EnumScanType> scanTypes;
				// Without a salvo number the list of allowed types is empty, so the check below
				// fails; with one, the salvo model and its allowed types are looked up by that
				// index.
				if (numRafale != null) {
					rafale = getListRafaleNode().getNodeAt(Rafale.class, numRafale).getValue();
					scanTypes = CVModelUtilities.getScanTypeAvailable(impact, numRafale, false);
				} else {
					rafale = null;
					scanTypes = Collections.emptyList();
				}

				// Type de scan non sélectionnable
				if (!scanTypes.contains(scanType) || rafale == null) {

					return false;
				}

				// Une seule vue 3D autorisée
				if (scanType == EnumScanType.VIEW_3_D)
					return checkView3DValidity(layoutsNode);

				// The per-salvo D_SCAN limit applies only when the salvo uses neither FTP nor ATFM
				// scanning and gates are not recorded by number; other D_SCAN cases go on to the
				// rules below.
				if (!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)) {
					// Difference de comportements entre DScan et
					// DScanCumul lors d'un enregistrement Porte Num
					if (!rafale.getPortes().isEnregistrementPorteNum() && scanType == EnumScanType.D_SCAN) {
						return checkDScanValidity(layoutsNode);
					}
				}

				if (ImpactTools.isTwoAxes(impact)) {// V2A
					if (ImpactTools.isBalayageFTP(rafale)) {
						// For two axes with FTP scanning this amounts to refusing ECHO_H; other
						// two-axes cases fall through to true.
						return scanType != EnumScanType.ECHO_H || scanType == EnumScanType.ECHO_V;
					}
				} else {// V2D
					// Outside two-axes setups, D_SCAN_CUMUL needs isCodeurMeca on the impact, or
					// FTP or ATFM scanning on the salvo.
					if (scanType == EnumScanType.D_SCAN_CUMUL) {
						return ImpactTools.isCodeurMeca(impact) || ImpactTools.isBalayageFTP(rafale)
								|| ImpactTools.isBalayageATFM(rafale);
					}
				}

				return true;
			}

		};

		// Dependencies cover what the checks read: this scan's gate validator, salvo and gate,
		// plus the whole layouts list and the current layout and its type.
		val.addDependency(currentScanNode.getNumPorteNode().getValidatorNode());

		val.addDependency(layoutsNode);
		val.addDependency(currentLayoutNode);
		val.addDependency(currentLayoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());

		val.addDependency(currentScanNode.getNumRafaleNode());
		val.addDependency(currentScanNode.getNumPorteNode());

		// The type, limitations (list and first entry only), salvo and gate of all 36 scan slots
		// are dependencies because the 3D and D_SCAN rules read other scans.
		for (int layoutIdx = 0; layoutIdx < 4; layoutIdx++) {
			LayoutNode<Layout> layoutNode = layoutsNode.getNodeAt(Layout.class, layoutIdx);
			val.addDependency(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());

			for (int scanIdx = 0; scanIdx < 9; scanIdx++) {
				ScanNode scanNode = layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx);
				val.addDependency(scanNode.getScanTypeNode());
				val.addDependency(scanNode.getScanLimitationsNode());
				val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode());
				val.addDependency(
						scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0));
				val.addDependency(scanNode.getNumRafaleNode());
				val.addDependency(scanNode.getNumPorteNode());
			}
		}
		// Each salvo up to the application's maximum count is watched, with its scanning modes,
		// shot counts, FTP mode and transducers, so the check re-runs when salvo settings change.
		for (int rafaleIdx = 0; rafaleIdx < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); rafaleIdx++) {
			RafaleNode rafaleNode = getListRafaleNode().getNodeAt(Rafale.class, rafaleIdx);

			val.addDependency(rafaleNode.getCalibrationTirsNode());
			val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());

			val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
					.getBalayageSectorielNode().getNbTirNode());
			val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
					.getBalayageElectroniqueNode().getNbTirNode());
			val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
					.getBalayageImportCivaLawsNode().getCountShotsNode());
			val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
					.getFTPNode().getModeNode());

			val.addDependency(rafaleNode.getTransducerEmissionNode());
			val.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
			val.addDependency(rafaleNode.getTransducerReceptionNode());

			val.addDependency(rafaleNode);
		}

		// The encoder axes and both trajectory axes are dependencies too, so changes to the
		// encoder or motion setup re-run the check.
		val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode()
				.getCodeurNode().getAxeListNode());
		val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getReglageNode()
				.getMotionNode().getTrajectoryNode().getFirstAxisNode());
		val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getReglageNode()
				.getMotionNode().getTrajectoryNode().getSecondAxisNode());

		return val;
	}

	@Override
	protected void setModelComboBox(IntegerPropertyNode numRafaleNode,
			ListPropertyNode<ScanLimitation> scanLimitationListNode, ACVComboBox<SalvoCellItem> cboSalvo) {

		LicenseNode licenseNode = getApplication().getLicenseManager().getLicenseFeatureNode();
		PreferencesNode preferenceNode = getFacade().getPreferencesNode();

		// The salvo combo gets a fresh model over the context's salvos and transducers, this
		// scan's salvo number and limitations, the license features and the preferences.
		SalvoComboBoxModel salvoComboBoxModel = new SalvoComboBoxModel(this,
				getContext().getImpactNode().getCalibrationNode().getRafalesNode(),
				getContext().getImpactNode().getPrepVerifNode().getTransducersNode(), numRafaleNode,
				scanLimitationListNode, licenseNode, preferenceNode, false);
		cboSalvo.setListModel(salvoComboBoxModel);
	}

	/**
	 * Both helpers read the global context, as the static builders that use them have no presenter
	 * context.
	 */
	private static ImpactNode getImpactNode() {
		return DefaultContext.getGlobalContext().getImpactNode();
	}

	private static ListPropertyNode<Rafale> getListRafaleNode() {
		return getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}

	private static boolean checkDScanValidity(ListPropertyNode<Layout> layoutListNode) {
		// Maps each salvo number to the distinct gate numbers used by D_SCAN scans; repeated gates
		// count once.
		Map<Integer, Set<Integer>> dscanMap = new TreeMap<Integer, Set<Integer>>();

		// Every scan of every layout in the list is counted, whatever number of scans the layout
		// type shows.
		for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
			final LayoutNode<Layout> layoutNode = layoutListNode.getNodeAt(Layout.class, layoutIndex);
			final ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();

			for (int sacnIndex : MathUtil.count(scanListNode.getSizeNode().getValue())) {
				ScanNode scanNode = scanListNode.getNodeAt(Scan.class, sacnIndex);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();
				if (scanType == EnumScanType.D_SCAN) {
					// Salvo and gate are unboxed, so a D_SCAN scan with a null salvo or gate
					// number throws here.
					int salvoId = scanNode.getNumRafaleNode().getValue().intValue();
					int gateId = scanNode.getNumPorteNode().getValue().intValue();
					Set<Integer> set = dscanMap.get(salvoId);
					if (set == null) {
						set = new HashSet<>();
						dscanMap.put(salvoId, set);
					}
					set.add(gateId);
				}
			}
		}

		for (Set<Integer> set : dscanMap.values()) {
			// With a maximum of 2, D_SCANs on salvo 1 at gates 0, 3 and 3 give {0, 3} and pass;
			// adding gate 5 makes three gates and fails.
			if (set.size() > GekkoUtil.getApplication().getAppProperties().getMaxDScanBySalvoCount()) {
				return false;
			}
		}

		return true;
	}

	private static boolean checkView3DValidity(ListPropertyNode<Layout> layoutListNode) {
		boolean view3DPresent = false;

		for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
			final LayoutNode<Layout> layoutNode = layoutListNode.getNodeAt(Layout.class, layoutIndex);
			final ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			// Layouts with no configurable value are skipped, and only the first countOfScan scans
			// of the others are read, so a VIEW_3_D in a hidden slot is not counted.
			if (layoutNode.getLayoutConfigurableNode().getValue() != null) {

				final int countOfScan = CVModelUtilities
						.countOfScan(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue());
				for (int i = 0; i < countOfScan; i++) {
					ScanNode scanNode = scanListNode.getNodeAt(Scan.class,i);
					final EnumScanType scanType = scanNode.getScanTypeNode().getValue();
					if (scanType == EnumScanType.VIEW_3_D) {
						// Returns false when a second VIEW_3_D is found; none or one passes.
						if (view3DPresent) {
							return false;
						}
						view3DPresent = true;
					}
				}
			}

		}

		return true;
	}

	@Override
	public void install() {
		super.install();

		LayoutNode<? extends Layout> layoutNode = getContext().getCurrentLayoutNode();

		// Each of the nine slots of the current layout gets its own new scan-type check, apart
		// from those in the static and local validators, which colours that slot's view-type combo
		// box.
		for (int scanIndex : MathUtil.count(9)) {
			final ScanNode scanNode = layoutNode.getScanListNode().getNodeAt(Scan.class, scanIndex);

			IValidatorNode<EnumScanType> scanTypeValidatorNode = buildScanTypeViewValidatorNode(
					scanNode.getScanTypeNode(), getContext().getLayoutAcquisitionNode().getLayoutsNode(), scanNode,
					layoutNode);
			addSynchro(scanTypeValidatorNode
					.createUniColorSynchro(getComponent().getLayoutViewConfiguration(scanIndex).getCboViewType()));
		}

	}

	/**
	 * Lazily created and shared by all instances; getValidatorLocalNode appends to it.
	 */
	public static List<IValidatorNode<?>> getListValidatorTabNode() {
		if (listValidatorTabNode == null) {
			listValidatorTabNode = new ArrayList<>();
		}
		return listValidatorTabNode;
	}

}
