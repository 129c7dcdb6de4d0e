/*
 * Binds a navigation assistant panel to the calibration scan of the current rafale through
 * presenter nodes, for the calibration modes. install adds three one-way synchros: the delay and
 * depth visibility properties show the inverse of the current rafale's TFM flag, and configEnabled
 * follows a lazily built compute node. Static helpers walk the global context tree (current rafale
 * → calibration shots → calibration scan → scan node, and impact node → calibration → rafales),
 * resolving the chain again on each call. The two lazy getters build compute nodes once and cache
 * them in fields. The overrides take the time-start minimum, the sampling frequency and the
 * raypath list from the current rafale.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.assistants.NavigationAssistantPanel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

/**
 * Component is the concrete assistant panel; its named properties are the targets of the synchros
 * added in install.
 */
public abstract class NavigationCalibrationPAPr<Component extends NavigationAssistantPanel> extends
		ACVScanPresenter<Component, IFullSettingsData> {

	// -------------------------------------------------------------------------------------
	// Attributs
	// -------------------------------------------------------------------------------------

	private INode<EnumUnit> soundpathUnitNode;
	/**
	 * Null until the first getConfigEnabledNode call, then reused; soundpathUnitNode follows the
	 * same pattern.
	 */
	private INode<Boolean> enabledConfigNode;

	// -------------------------------------------------------------------------------------
	// Constructeurs
	// -------------------------------------------------------------------------------------

	public NavigationCalibrationPAPr(Component component) {
		super(component);
	}

	// -------------------------------------------------------------------------------------
	// Méthodes héritées
	// -------------------------------------------------------------------------------------

	@Override
	public void install() {

		// Parent bindings are installed first, then the three synchros below are added through the
		// same addSynchro mechanism.
		super.install();

		// The inverting converter hides the delay field while the current rafale is TFM and shows
		// it otherwise.
		addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode()
				.createUniSynchro(getComponent(), "delayVisibility", ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode()
				.createUniSynchro(getComponent(), "depthVisibility", ForwardBooleanInvertionConverter.INSTANCE));

		// This first call builds and caches the enabled-config compute node.
		addSynchro(getConfigEnabledNode().createUniSynchro(getComponent(), "configEnabled"));
	}

	// -------------------------------------------------------------------------------------
	// Méthodes statiques
	// -------------------------------------------------------------------------------------

	protected static CalibrationBalayageNode getCalibrationBalayageNode() {
		// The chain is resolved on each call, so it follows whichever rafale is current at that
		// moment; the scan-related helpers below all build on it.
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	protected static BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}

	protected static PieceParametriqueNode getPieceParametriqueNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	protected static GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}

	/**
	 * Static variant: the positioning node is looked up in the rafales map by the given rafale's
	 * emission transducer, not by the current one.
	 */
	public static TransducerPositionningNode getTransducerPositionningNode(RafaleNode rafaleNode) {
		return getRafalesNode().getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}

	/**
	 * Instance variant keyed by getTransducerNode() instead of a given rafale.
	 */
	protected TransducerPositionningNode getTransducerPositionningNode() {
		return getRafalesNode().getMapTransducerPositionningNode().getElementNode(getTransducerNode());
	}

	protected static ATFMNode getATFMNode() {
		return getBalayageNode().getATFMNode();
	}

	protected static CalibrationNode getCalibrationNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode();
	}

	protected static RafalesNode getRafalesNode() {
		return getCalibrationNode().getRafalesNode();
	}

	protected static BalayageSectorielNode getBalayageSectorielNode() {
		return getBalayageNode().getBalayageSectorielNode();
	}

	protected static BalayageElectroniqueNode getBalayageElectroniqueNode() {
		return getBalayageNode().getBalayageElectroniqueNode();
	}

	protected static BalayageCompoundNode getBalayageCompoundNode() {
		return getBalayageNode().getBalayageCompoundNode();
	}

	protected static FTPNode getFTPNode() {
		return getBalayageNode().getFTPNode();
	}

	// -------------------------------------------------------------------------------------
	// Getters
	// -------------------------------------------------------------------------------------

	public IRONode<Boolean> getConfigEnabledNode() {
		// Dependencies (laws validity, settings) are taken from the scan node current at
		// construction, while computePropertyValue calls getBalayageNode() again and so reads the
		// current one.
		if (enabledConfigNode == null) {
			enabledConfigNode = new AComputeNode<Boolean>(Boolean.class, this,
					getBalayageNode().getLawsValidityNode(), getBalayageNode().getReglagesNode()) {

				{
					// Registers this compute node through addActivityUpdate, in the same way the
					// soundpath unit node registers with getActivity().
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					// Only the two calibration-positioning modes restrict the configuration: it
					// needs valid laws and non-null settings; for example, valid laws with null
					// settings gives false. Every other mode returns true.
					switch (getCurrentMode()) {

					case Calibration_PosBal:
					case Calibration_PosBalATFM:
						return getBalayageNode().getLawsValidityNode().getValue()
								&& getBalayageNode().getReglagesNode().getValue() != null;
					default:
						return true;
					}

				}

			};
		}
		return enabledConfigNode;
	}

	@Override
	public INode<EnumUnit> getSoundpathUnitNode() {

		// Built once; the three source nodes below come from the rafale that is current at that
		// moment and stay fixed afterward.
		if (soundpathUnitNode == null) {

			EnumUnitNode preferenceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode();

			ATFMNode atfmNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
					.getCalibrationBalayageNode().getBalayageNode().getATFMNode();

			FTPNode ftpNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
					.getCalibrationBalayageNode().getBalayageNode().getFTPNode();

			BalayageImportCivaLawsNode importNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
					.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode();

			// The listed dependencies are the import, ATFM and FTP nodes.
			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity(), importNode, atfmNode, ftpNode) {

				{
					getActivity().addActivityUpdate(this);
					// Computes the initial value right away instead of waiting for a later update.
					update(getActivity());
				}

				@Override
				protected EnumUnit computePropertyValue() {

					// A non-null FTP, ATFM or import value forces microseconds, checked in that
					// order; the preference is read only when all three are null.
					if (ftpNode.getValue() != null)
						return EnumUnit.MICROSECONDS;
					if (atfmNode.getValue() != null)
						return EnumUnit.MICROSECONDS;
					if (importNode.getValue() != null)
						return EnumUnit.MICROSECONDS;

					EnumUnit unit = preferenceUnitNode.getValue();

					// A millimetre preference defers to the distance unit preference, so MILIMETER
					// plus a distance unit X returns X; any other preference returns microseconds.
					if (unit == EnumUnit.MILIMETER)
						return ACVPresenter.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();

					return EnumUnit.MICROSECONDS;

				}

			};
		}
		return soundpathUnitNode;
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		final RaypathContainerNode raypathsNode = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();
		// Recomputed from the raypaths node, which is its only dependency.
		return new AComputeNode<Double>(Double.class, raypathsNode) {
			@Override
			protected Double computePropertyValue() {
				// Latest start time over all raypaths
				double maxStartTime = 0.0;
				RaypathContainer raypaths = raypathsNode.getValue();
				if (raypaths != null) {
					// Takes the largest time at index 0 of each raypath; for example, 1.2, 0.8 and
					// 2.5 give 2.5. The running maximum starts at 0, so negative times or an empty
					// container give 0.
					for (int raypathIndex = 0; raypathIndex < raypaths.getRaypathCount(); ++raypathIndex) {
						double startTime = raypaths.getRaypath(raypathIndex, 3).getTime(0);
						if (startTime > maxStartTime)
							maxStartTime = startTime;
					}
					return maxStartTime;
				}
				// A null container also yields 0.
				return 0.0;
			}
		};
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		// Resolved on each call from the current rafale's emission transducer hardware settings.
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode()
				.getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IListRONode<RayPath3D> buildRaypathListNode() {
		// Supplies the direct raypath list of the current rafale's calibration scan.
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getDirectRaypathListNode();
	}

}
