package fr.pelnenia.impact.presenter.main;

import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.assistants.StepAssistantPanel;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.editionBars.UiAcquisitionOffsetEditionBarPr;
import priroVio.presenter.editionBars.UiAnalysisEditionBarPr;
import priroVio.presenter.editionBars.UiAnalysisOffsetEditionBarPr;
import priroVio.presenter.editionBars.UiCursorEditionBarPr;
import priroVio.presenter.editionBars.UiGateEditionBarPr;
import priroVio.presenter.editionBars.UiMotionEditionBarPr;
import priroVio.presenter.editionBars.UiSoftGateEditionBarPr;
import priroVio.presenter.editionBars.UiTofdToolsEditionBarPr;
import priroVio.presenter.panels.assistants.calibrationTofd.UiCalibrationTofdConvPr;
import priroVio.presenter.panels.assistants.gates.AGatesPr;
import priroVio.presenter.panels.assistants.scanner.UiScannerPr;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.PresentersActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.ImageRecorderPopup;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibAmpHomePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.calibbalatfm.UiCalibrationBalayageATFMPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.editionBars.UiIndicationEditionBarPr;
import fr.pelnenia.impact.presenter.prepverif.UiResumePrepVerifPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.AFirPopupPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.reglages.UiResumeReglagePr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiRecordingPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiTrajectoryTypePr;
import fr.pelnenia.impact.presenter.tools.ImageRecorderPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.UiInfoSystemPr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.CaptureAutoTools;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.RaypathContainerTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.ProductType;
import fr.m2m.resources.IEntry;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter bound to the UiImpact component. Nearly all of its state is lazily created nodes,
 * triggers and listeners, cached in fields or in maps keyed by RafaleNode. Each getter builds its
 * object on first call and returns the same instance afterwards, so dependencies are registered
 * once per object.
 */
public class UiImpactPr extends ACVPresenter<UiImpact> {

	/**
	 * Watcher on the screenshot repository, created in install(); its callback re-evaluates
	 * whether the screenshot manager button is visible.
	 */
	private FileSystemWatcher fswScreenshotDir;
	/**
	 * Synchros that are bound and unbound together by the Impact change listener in install(). It
	 * is filled by addSynchroForLocalNode and addSynchroValidatorNodeEtatNode; synchros registered
	 * through addSynchro are not in this list.
	 */
	private final ArrayList<ASynchro<?, ?, ?, ?>> synchroList = new ArrayList<>();

	/**
	 * Cached equipment-step result; built by getLocalPrepVerifEtatNode and read by the
	 * calibration-step node.
	 */
	private AComputeNode<EnumEtatEtape> localPrepVerifEtatNode;
	/**
	 * One cached etat node per salvo node, so the install synchro and the calibration node's
	 * dependencies share the same compute node for a given salvo.
	 */
	private final Map<RafaleNode, AComputeNode<EnumEtatEtape>> localRafaleEtatEtapeNodeMap = new HashMap<>();
	/**
	 * Cached calibration-step result; it depends on the equipment-step node and on every per-salvo
	 * node.
	 */
	private AComputeNode<EnumEtatEtape> localCalibrationEtatNode;
	/**
	 * Cached configuration-step result; the last link of the chain, built on top of the
	 * calibration node.
	 */
	private AComputeNode<EnumEtatEtape> localReglagesEtatNode;
	/**
	 * Per-salvo multi-validator for scan calibration, cached so the validators and the PRF shot
	 * validator are combined only once per salvo.
	 */
	private final Map<RafaleNode, IMultiValidatorNode> calibrationBalayageMultiValidatorNodeMap = new HashMap<>();
	/**
	 * Trigger that derives the time trigger step from the acquisition duration; created in
	 * getTriggerStepInvalidationTrigger.
	 */
	private AMultiInvalidationTrigger triggerStepInvalidationTrigger;
	/**
	 * Trigger that keeps trajectory axis types consistent with the coder; null until
	 * installTrajectoryTypeAutoTrigger runs, and that method builds it only once.
	 */
	private AMultiInvalidationTrigger trajectoryTypeAutoTrigger;
	/**
	 * Cached read-only node telling whether any transducer is in TOFD mode; shared by the
	 * trajectory trigger and the static trajectory helpers.
	 */
	private IRONode<Boolean> containsTOFDNode;
	/**
	 * One PE raypath trigger per salvo node, created by getMonoTrajetTrigger.
	 */
	private final Map<RafaleNode, AMultiInvalidationTrigger> monoTrajetTriggerMap = new HashMap<>();
	/**
	 * Activity used in place of this presenter by the mono raypath triggers; built from the TOFD
	 * conventional calibration and references presenter classes.
	 */
	private PresentersActivity presentersActivity;
	/**
	 * Cached parametric-specimen validator, shared by the equipment synchro.
	 */
	private IMultiValidatorNode pieceValidatorNode;
	/**
	 * Single listener instance for edition mode changes, so install() registers the same object
	 * returned by the public getter.
	 */
	private PropertyChangeListener editionModeListener;

	// local cache

	private AComputeNode<EnumEtatEtape> getLocalPrepVerifEtatNode() {

		// Built on first call only. Its value is VALIDE only when the specimen step is valid, the
		// transducers step is valid and the coder's enabled-state validator is true.
		if (localPrepVerifEtatNode == null) {

			localPrepVerifEtatNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class) {
				@Override
				protected EnumEtatEtape computePropertyValue() {

					// All three conditions must hold; for example a valid specimen and valid
					// transducers with the coder validator false give NONVALIDE.
					boolean isValidEtape = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().isValidEtape()
							&& UiImpactPr.this.getTransducersNode().isValidEtape()
							&& UiImpactPr.this.getCodeurNode().getEnabledEtatValidatorNode().getValue();

					return isValidEtape ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
				}
			};

			// These dependencies mirror the values read in computePropertyValue; without them the
			// cached value would not be recomputed when the specimen, transducers or coder change.
			localPrepVerifEtatNode.addDependency(getPieceNode().getEtatNode());
			localPrepVerifEtatNode.addDependency(getTransducersNode().getEtatNode());
			localPrepVerifEtatNode.addDependency(getCodeurNode().getEnabledEtatValidatorNode());
		}
		return localPrepVerifEtatNode;
	}

	/**
	 * Memoizes the per-salvo node by RafaleNode identity in the map. Both install() and the
	 * calibration node call this, so they must receive the same instance.
	 */
	private AComputeNode<EnumEtatEtape> getLocalRafaleEtatEtapeNode(final RafaleNode rafaleNode) {
		AComputeNode<EnumEtatEtape> result = localRafaleEtatEtapeNodeMap.get(rafaleNode);
		if (result == null) {
			result = buildLocalRafaleEtatEtapeNode(rafaleNode);
			localRafaleEtatEtapeNodeMap.put(rafaleNode, result);
		}
		return result;
	}

	/**
	 * Builds the validity rule for one salvo, which depends on the probe type. For a mono-element
	 * probe, TOFD mode also requires the TOFD conventional calibration; the gates and amplitude
	 * calibration are always required. For a multi-element probe, scan calibration is required;
	 * ATFM needs nothing more; other modes add amplitude, and gates too unless the salvo is FTP.
	 */
	private AComputeNode<EnumEtatEtape> buildLocalRafaleEtatEtapeNode(final RafaleNode rafaleNode) {
		final AComputeNode<EnumEtatEtape> resultNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class) {
			@Override
			protected EnumEtatEtape computePropertyValue() {
				// Mono and TOFD are decided from the reception transducer's probe, while the
				// dependencies below watch the emission probe's configuration node.
				final TransducerNode transducerNode = rafaleNode.getTransducerReceptionNode();

				final boolean mono = transducerNode.getSondeNode().getDecoupageNode().isMonoElem();
				final boolean tofd = transducerNode.getSondeNode().getConfigurationSondeNode().isTofdMode();

				// Starts true, so a mono non-TOFD salvo is judged only on its gates and amplitude
				// calibration.
				boolean valid = true;
				if (mono) {
					if (tofd) {
						valid = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode().getValidatorNode().getValue();
					}
					valid = valid && rafaleNode.getPortesNode().getEtatNode().getValidatorNode().getValue();
					valid = valid && rafaleNode.getCalibrationAmplitudeNode().getEnabledEtatValidatorNode().getValue();
				} else {
					// Multi-element path. Example: not ATFM but FTP gives scan calibration &&
					// amplitude; ATFM gives the scan calibration result alone.
					valid = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getEtatNode().getValidatorNode().getValue();
					if (!CVModelUtilities.isATFM(rafaleNode)) {
						if (!CVModelUtilities.isFTP(rafaleNode)) {
							valid = valid && rafaleNode.getPortesNode().getEtatNode().getValidatorNode().getValue();
						}
						valid = valid && rafaleNode.getCalibrationAmplitudeNode().getEnabledEtatValidatorNode().getValue();
					}
				}

				// With more than one salvo in the list, the multi-salvo license feature must be
				// valid. For example, with 2 salvos and the feature off, valid becomes false
				// whatever the calibrations say; with 1 salvo the license is not consulted.
				if (UiImpactPr.this.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue() > 1) {
					valid &= ACVPresenter.getApplication().getLicenseManager().getLicenseFeatureNode()
							.getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode().getValue();
				}

				return valid ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
			}
		};

		// Dependencies cover the current salvo index, the probe configuration, each calibration
		// and gate etat node, transducer positioning, the license feature and the salvo count. A
		// change in any of them recomputes this salvo's validity.
		resultNode.addDependency(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
		resultNode.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
		resultNode.addDependency(rafaleNode.getCalibrationTirsNode().getEtatNode());
		resultNode.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getEtatNode());
		resultNode.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode());
		resultNode.addDependency(rafaleNode.getCalibrationAmplitudeNode().getEtatNode());
		resultNode.addDependency(rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnabledEtatValidatorNode());
		resultNode.addDependency(rafaleNode.getCalibrationAmplitudeNode().getEnabledEtatValidatorNode());
		resultNode.addDependency(rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode().getEtatNode());
		resultNode.addDependency(rafaleNode.getPortesNode().getEtatNode());
		resultNode.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode());
		resultNode.addDependency(getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode());

		return resultNode;
	}

	/**
	 * Calibration-step node, built once. It is VALIDE only when the equipment step is VALIDE,
	 * isCalibrationBartEnabled() is false, the multi-salvo license holds for more than one salvo,
	 * and every non-null salvo node plus the current salvo node is VALIDE.
	 */
	private AComputeNode<EnumEtatEtape> getLocalCalibrationEtatNode() {

		if (localCalibrationEtatNode == null) {

			localCalibrationEtatNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class) {
				@Override
				protected EnumEtatEtape computePropertyValue() {
					// Equipment validity gates the whole step, so an invalid equipment step makes
					// calibration NONVALIDE without looking at any salvo.
					boolean isValidEtape = UiImpactPr.this.getLocalPrepVerifEtatNode().getValue() == EnumEtatEtape.VALIDE
							&& !isCalibrationBartEnabled();

					// Same license rule as the per-salvo node: it only applies when the salvo list
					// holds more than one entry.
					if (UiImpactPr.this.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue() > 1) {
						isValidEtape &= ACVPresenter.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes)
								.getValidatorNode().getValue();
					}

					// Salvos are scanned only while the result is still valid, because a false
					// result cannot change back.
					if (isValidEtape) {

						// Accumulator that starts at true. The first salvo whose model value is
						// non-null and whose local etat is not VALIDE sets it to false and stops
						// the loop; salvo nodes holding a null value are skipped and count as
						// valid.
						final ForEachProcedures.AForEachBooleanResult<RafaleNode> calibrationEtat = new ForEachProcedures.AForEachBooleanResult<RafaleNode>(true) {
							@Override
							public ForEachProcedures.IForEachProcess.ProcessState processItem(final RafaleNode rafaleNode) {
								if (rafaleNode.getValue() != null
										&& UiImpactPr.this.getLocalRafaleEtatEtapeNode(rafaleNode).getValue() != EnumEtatEtape.VALIDE) {
									setResult(false);
									return ForEachProcedures.IForEachProcess.ProcessState.BREAK;
								}
								return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
							}
						};

						// Walks the salvo nodes up to the maximum count. The current salvo node is
						// then passed through the same check directly, and its returned process
						// state is ignored, so a non-VALIDE current salvo also yields NONVALIDE.
						ForEachProcedures.rafaleNodesMaxCount(calibrationEtat);

						// Add current rafale to calibrationEtat
						calibrationEtat.processItem(UiImpactPr.getCurrentRafaleNode());

						isValidEtape = calibrationEtat.getResult();
					}

					return isValidEtape ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
				}
			};

			// Dependencies match what computePropertyValue reads: the equipment node, each salvo
			// node up to the maximum count, the current salvo node, the license feature and the
			// salvo count.
			localCalibrationEtatNode.addDependency(getLocalPrepVerifEtatNode());

			// This creates and caches the per-salvo nodes as a side effect, so they exist before
			// install() adds a synchro for each of them.
			ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>() {
				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(final RafaleNode rafaleNode) {
					UiImpactPr.this.localCalibrationEtatNode.addDependency(UiImpactPr.this.getLocalRafaleEtatEtapeNode(rafaleNode));
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}
			});

			// The current salvo node is resolved once here, when the node is built.
			localCalibrationEtatNode.addDependency(getLocalRafaleEtatEtapeNode(getCurrentRafaleNode()));

			localCalibrationEtatNode.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode());
			localCalibrationEtatNode.addDependency(getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode());
		}
		return localCalibrationEtatNode;
	}

	/**
	 * Configuration-step node, built once. It checks calibration, motion, acquisition layout and
	 * job details in that order, and returns NONVALIDE at the first one that is not VALIDE.
	 * Because calibration already requires the equipment step, a VALIDE configuration implies that
	 * every earlier step is valid.
	 */
	private AComputeNode<EnumEtatEtape> getLocalReglagesEtatNode() {
		if (localReglagesEtatNode == null) {
			localReglagesEtatNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class) {
				@Override
				protected EnumEtatEtape computePropertyValue() {
					if (UiImpactPr.this.getLocalCalibrationEtatNode().getValue() != EnumEtatEtape.VALIDE) {
						return EnumEtatEtape.NONVALIDE;
					}
					if (UiImpactPr.this.getMotionNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
						return EnumEtatEtape.NONVALIDE;
					}
					if (UiImpactPr.this.getLayoutAcquisitionNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
						return EnumEtatEtape.NONVALIDE;
					}
					if (UiImpactPr.this.getJobDetailsNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
						return EnumEtatEtape.NONVALIDE;
					}
					return EnumEtatEtape.VALIDE;
				}
			};

			localReglagesEtatNode.addDependency(getLocalCalibrationEtatNode());
			localReglagesEtatNode.addDependency(getMotionNode().getEtatNode());
			localReglagesEtatNode.addDependency(getLayoutAcquisitionNode().getEtatNode());
			localReglagesEtatNode.addDependency(getJobDetailsNode().getEtatNode());

		}
		return localReglagesEtatNode;
	}

	/**
	 * Only hands the view to the base presenter; the wiring happens in install().
	 */
	public UiImpactPr(UiImpact component) {
		super(component);
	}

	/**
	 * Handles the Home topic. If the home panel is already shown, nothing is navigated. Otherwise
	 * the resume popup, with its cancel button visible, is shown with HOME as destination when
	 * unsaved work calls for a save-as prompt; without that need the presenter returns home at
	 * once.
	 */
	@EventTopicSubscriber(topic = "Home")
	public void onAccueil(String topic, Object data) {
		boolean resumeAccueil = false;

		// Runs before any navigation decision, so even a Home request that changes nothing
		// disables the analysis default panel code.
		getFrameImpact().getUiAnalysis().setDefaultPanelCodeEnabled(false);

		if (getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.HOME) {
			getComponent().getResumeAccueilPopup().getBtnCancel().setVisible(true);
			// needToDisplaySaveAsPopup decides between asking the user first and leaving right
			// away.
			if (needToDisplaySaveAsPopup()) {
				getFrameImpact().putPanel(getComponent().getResumeAccueilPopup());
				getComponent().getResumeAccueilPopup().setDestination(ResumeAccueilPopup.DESTINATION.HOME);
			} else {
				resumeAccueil(topic);
				resumeAccueil = true;
			}
		}

		// complete() is called when the popup was shown or home was already current; on the direct
		// resumeAccueil path this method does not call it.
		if (!resumeAccueil) {
			RequestServiceProvider.getInstance().complete();
		}
	}

	/**
	 * Handles the Equipment topic. The ribbon selection is updated before the panel is shown, and
	 * the ribbon is repainted. When the panel is already current, complete(topic) is called since
	 * no switch occurs.
	 */
	@EventTopicSubscriber(topic = "Equipement")
	public void onPrepVerif(String topic, Object data) {
		if (getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.EQUIPMENT) {
			getComponent().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.EQUIPMENT);
			getComponent().showProcess(EnumNavigationMenu.EQUIPMENT);
			getFrameImpact().getWorkflowRibbon().repaint();
		} else {
			RequestServiceProvider.getInstance().complete(topic);
		}
	}

	/**
	 * Handles the Settings topic. Same flow as equipment, except the calibration GUI is loaded on
	 * first use before its panel is shown.
	 */
	@EventTopicSubscriber(topic = "Settings")
	public void onCalibration(String topic, Object data) {
		if (getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.SETTINGS) {
			getComponent().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.SETTINGS);

			// The check on isLoadedGUI keeps loadGUI from running again on later visits.
			if (!getFrameImpact().getUiImpact().getUiCalibration().isLoadedGUI()) {
				getFrameImpact().getUiImpact().getUiCalibration().loadGUI();
			}

			getComponent().showProcess(EnumNavigationMenu.SETTINGS);
			getFrameImpact().getWorkflowRibbon().repaint();
		} else {
			RequestServiceProvider.getInstance().complete(topic);
		}
	}

	/**
	 * Handles the Configuration topic, following the same select, show and repaint sequence as the
	 * other workflow steps.
	 */
	@EventTopicSubscriber(topic = "Configuration")
	public void onReglage(String topic, Object data) {
		if (getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.CONFIGURATION) {
			getComponent().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.CONFIGURATION);
			getComponent().showProcess(EnumNavigationMenu.CONFIGURATION);
			getFrameImpact().getWorkflowRibbon().repaint();
		} else {
			RequestServiceProvider.getInstance().complete(topic);
		}
	}

	/**
	 * Save-as request. What happens depends on the current panel: nothing for home, system
	 * preferences, system information or no panel. On inspection the save popup opens only when no
	 * recording is running and the popup is not already open. On the other steps inspection
	 * activation must be enabled and one of the three step summary presenters must be showing.
	 */
	@EventTopicSubscriber(topic = "Configuration_SaveAs")
	public void onSaveConfig(String topic, Object data) {

		// The layered pane key is cast to EnumNavigationMenu; a null key ends the handler.
		EnumNavigationMenu enumNavigationMenu = (EnumNavigationMenu) getComponent().getLayeredPane().getCurrentKey();

		if (enumNavigationMenu == null)
			return;

		if (enumNavigationMenu == EnumNavigationMenu.HOME || enumNavigationMenu == EnumNavigationMenu.PREFSYSTEM
				|| enumNavigationMenu == EnumNavigationMenu.INFOSYSTEM) // nothing to do
			return;
		else if (enumNavigationMenu == EnumNavigationMenu.INSPECTION) { // INSPECTION
			if (isSaveAppValid()) {
				getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION);
				getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
			}
		} else {
			// Saving from the equipment, settings or configuration steps requires inspection
			// activation to be enabled.
			if (!getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode()
					.getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue()) {
				return;
			}

			// Only the summary panels of each step allow saving, so a sub-panel of a step does not
			// open the popup.
			boolean bPrepVerif = ACVPresenter
					.getUiPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiResumePrepVerif(), UiResumePrepVerifPr.class)
					.isPresenterShowing();
			boolean bCalibration = ACVPresenter
					.getUiPresenter(getFrameImpact().getUiImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class)
					.isPresenterShowing();
			boolean bReglages = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiReglage().getUiResumeReglage(), UiResumeReglagePr.class)
					.isPresenterShowing();

			if (bPrepVerif || bCalibration || bReglages) {
				getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION);
				getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
			}
		}
	}

	/**
	 * True when no acquisition recording is running and the save popup's presenter is not already
	 * showing, so the popup cannot be stacked twice.
	 */
	@SuppressWarnings("boxing")
	private boolean isSaveAppValid() {
		return !isAcquiPlay() && !ACVPresenter.getUiPresenter(getComponent().getSaveFileFolderPopup(), SaveFileFolderPopupPr.class).isPresenterShowing();
	}

	/**
	 * Reads the record-started flag of the acquisition start presenter; the Boolean value is
	 * unboxed.
	 */
	@SuppressWarnings("boxing")
	private boolean isAcquiPlay() {
		UiAcquisitionDepartPr uiAcquiPr = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
		return uiAcquiPr.getRecordStartedNode().getValue();
	}

	/**
	 * Handles the Inspection topic. Unlike the other steps, showProcess is called even when
	 * inspection is already current, the analysis default panel code is always disabled, and no
	 * complete call is made.
	 */
	@EventTopicSubscriber(topic = "Inspection")
	public void onInspection(String topic, Object data) {
		if (getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.INSPECTION) {
			getComponent().getWorkflowRibbon().getWorkflowButtonGroup().setSelectedItem(StepAssistantPanel.EnumStep.INSPECTION);
		}

		getFrameImpact().getUiAnalysis().setDefaultPanelCodeEnabled(false);

		getComponent().showProcess(EnumNavigationMenu.INSPECTION);
	}

	/**
	 * Called first in install(), so the mode menu popup exists before the FrontPanel_Mode handler
	 * uses it.
	 */
	private void initEditionModePopupMenu() {
		getComponent().getCVMenuModePopup();// triggers the lazy creation of the popup
	}

	/**
	 * Wires the presenter; the order of steps matters. Listeners are attached before the nodes are
	 * invalidated, and the step synchros are queued before the Impact listener binds them.
	 * Triggers are registered and then run once so that derived settings match the loaded model.
	 */
	@Override
	public void install() {
		super.install();

		initEditionModePopupMenu();

		// Listeners are added first and the nodes invalidated afterwards, so any change fired by
		// the invalidation reaches these listeners with the current values.
		getIndexGateSalvoModificationNode().addPropertyChangeListener("value", getEditionBarVisibilityListener());
		getIndexGateSalvoModificationNode().invalidate();
		DefaultContext.getGlobalContext().getModelModeNode().addPropertyChangeListener("value", getEditionBarVisibilityListener());
		DefaultContext.getGlobalContext().getEditionModeNode().addPropertyChangeListener("value", getEditionModeListener());
		DefaultContext.getGlobalContext().getModelModeNode().invalidate();
		DefaultContext.getGlobalContext().getEditionModeNode().invalidate();

		// Topic names given to addAction match the @EventTopicSubscriber topics of this class,
		// which is how a button press reaches its handler.
		addAction("Home", getComponent().getBtnAccueil());
		addAction("Equipement", getComponent().getBtnPrepVerif());
		addAction("Settings", getComponent().getBtnCalibration());
		addAction("Configuration", getComponent().getBtnReglage());
		addAction("Inspection", getComponent().getBtnAcquisition());
		addAction("_ScreenshotPopup_Cancel", getComponent().getScreenshotSaveAsPopup().getBtnCancel());
		addAction("_ScreenshotPopup_Validate", getComponent().getScreenshotSaveAsPopup().getBtnOk());
		addAction("_ScreenshotOverwritePopup_Cancel", getComponent().getScreenshotSaveAsOverridePopup().getBtnCancel());
		addAction("_ScreenshotOverwritePopup_Validate", getComponent().getScreenshotSaveAsOverridePopup().getBtnOk());
		addAction("_FullDiskWarning_Ok", getComponent().getFullDiskWarningPopup().getBtnOk());
		addAction("Home_File_Locked_Ok", getComponent().getFileLockedWarningPopup().getBtnOk());
		// Resizing depends on the layered pane, so this listener is attached once during install.
		addLayeredPaneSizeListener();

		// Local Validation Nodes

		addSynchroForLocalNode(getLocalPrepVerifEtatNode().createUniSynchro(getPrepVerifEtatNode(), "value"));
		// One synchro per salvo node up to the maximum count, pushing that salvo's local etat into
		// its model etat node.
		ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>() {
			@Override
			public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
				addSynchroForLocalNode(getLocalRafaleEtatEtapeNode(rafaleNode).createUniSynchro(rafaleNode.getEtatNode(), "value"));
				return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
			}
		});
		// The calibration and configuration local nodes feed their model etat nodes the same way;
		// all of these go into synchroList and are bound by the Impact listener below.
		addSynchroForLocalNode(getLocalCalibrationEtatNode().createUniSynchro(getCalibrationEtatNode(), "value"));
		addSynchroForLocalNode(getLocalReglagesEtatNode().createUniSynchro(getReglageEtatNode(), "value"));

		// The equipment button is always enabled; each later button is enabled by the validity of
		// the step before it. For example, configuration is reachable only once calibration is
		// valid.
		getComponent().getBtnPrepVerif().setEnabled(true);
		addSynchro(getPrepVerifEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnCalibration(), "enabled"));
		addSynchro(getCalibrationEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnReglage(), "enabled"));
		addSynchro(getReglageEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnAcquisition(), "enabled"));

		addSynchro(getPrepVerifEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnPrepVerif(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getCalibrationEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnCalibration(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(
				getReglageEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnReglage(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getAcquisitionEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnAcquisition(), "todo",
				ForwardBooleanInvertionConverter.INSTANCE));

		getComponent().getBtnAccueil().setSelected(true);

		// The frame title follows the license product type and falls back to an empty string when
		// the product type is null.
		addSynchro(getApplication().getLicenseManager().getProductTypeNode()
				.createUniSynchro(getFrameImpact(), "title", new AForwardConverterWithNullSource<ProductType, String>() {
					@Override
					public String getValueIfSourceNull() {
						return "";
					}

					@Override
					public String convertForward(ProductType productType) {
						return FrameImpact.getProductName(productType);
					}
				}));

		// On each change of the Impact value: the first time builds the validator synchros into
		// synchroList, later times unbind everything first, and every time binds the whole list.
		// The synchros therefore always point at the current Impact.
		getImpactNode().addListener(new ChangeListener<Impact>() {
			boolean bInit = false;

			@Override
			public void changed(ObservableValue<? extends Impact> observable, Impact oldValue, Impact newValue) {
				// bInit is false on the first call, so there is nothing to unbind yet.
				if (bInit)
					unbindAllSynchro();

				// Guarded by bInit so the validator synchros are created only once; creating them
				// again would add duplicates to synchroList.
				if (bInit == false) {
					addSynchroValidatorNodeEtatNode();

					bInit = true;
				}

				bindAllSynchro();
			}
		});

		// The trigger step is registered as an activity update and is recomputed whenever the
		// duration or coder settings change.
		addActivityUpdate(getTriggerStepInvalidationTrigger());

		getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobFieldsNode();

		// Registered, then run once through update(this), so the compression factor matches the
		// model already loaded.
		addActivityUpdate(getCompressionFactorTrigger());
		getCompressionFactorTrigger().update(this);

		// Created and given its dependencies here; installTrajectoryTypeAutoTrigger builds the
		// trigger only once.
		installTrajectoryTypeAutoTrigger();

		// Here invalidate() is used instead of update(this), so the FIR check runs through the
		// trigger's own invalidation path.
		addActivityUpdate(getFirCoherencyTrigger());
		getFirCoherencyTrigger().invalidate();

		addActivityUpdate(getNeedSynchroTrigger());
		getNeedSynchroTrigger().update(this);

		// Re-evaluates the screenshot button whenever the watcher reports a change in the
		// screenshot directory.
		fswScreenshotDir = UiInfoSystemPr.createFileSystemWatcher(getAppProperties().getScreenshotRepository().getExternalPath(),
				() -> updateScreenshotExportButton());
		// The visibility node drives the screenshot manager button's visible property.
		addSynchro(getScreenshotExportButton_visibleNode().createUniSynchro(getFrameImpact().getUiFirstRibbon().getBtnScreenshotManager(), "visible"));

		// Evaluated once now, so the button reflects files that already exist before any change is
		// seen.
		updateScreenshotExportButton();

		// When the current probe's center frequency, the auto sampling frequency or the auto pulse
		// width flag changes, pulse widths are recomputed.
		getCentralFrequenceTrigger().addDependency(getSondeNode().getFreqCentraleNode());
		getCentralFrequenceTrigger().addDependency(getTransducersNode().getAutoSamplingFreqNode());
		getCentralFrequenceTrigger().addDependency(getCurrentTransducerNode().getAutoPulseWidthNode());

		// Give a chance to initialize PE beam characteristics
		for (int i = 0; i < getAppProperties().getCountOfSalvoMax(); ++i) {
			// getMonoTrajetTrigger builds and caches the trigger for this salvo, registering its
			// dependencies; the returned trigger is not used here.
			final RafaleNode rafaleNode = getRafaleNodeAt(i);
			getMonoTrajetTrigger(rafaleNode);
		}
	}

	/**
	 * Propagates every layered pane resize to the ribbon, overlays, popups and each card panel,
	 * then revalidates.
	 */
	private void addLayeredPaneSizeListener() {
		getComponent().getLayeredPane().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The size is read once per event and reused, so every child is sized from the
				// same values.
				Dimension lpSize = getComponent().getLayeredPane().getSize();
				TaskLoadSupport.getSingleton().updateBounds();
				// The workflow ribbon takes the full width with a fixed height of 63.
				getComponent().getWorkflowRibbon().setSize(getNavigationBarRelativeSize(lpSize));
				getFrameImpact().updateMouseBlockerBounds(0, 0, lpSize);
				getFrameImpact().getCVKeyBoard().updateSize();
				getFrameImpact().getNumericPopup().updateSize();
				getFrameImpact().updateTaskLoadSupportBounds(lpSize);
				getFrameImpact().updateEditionBarSize();
				getFrameImpact().updateDiffuseMessage(lpSize);

				// Frame-level size updates run before the card panels are resized.
				getFrameImpact().updateSize();

				// Home and every card panel get the whole layered pane size, with each dimension
				// clamped to at least 1.
				getComponent().getUiAccueil().setSize(getUiAccueilRelativeSize(lpSize));
				getComponent().getUiPrepVerif().setSize(getUiCardPanelRelativeSize(lpSize));
				getComponent().getUiCalibration().setSize(getUiCardPanelRelativeSize(lpSize));
				getComponent().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude().refreshStepPanel();
				getComponent().getUiReglage().setSize(getUiCardPanelRelativeSize(lpSize));
				getComponent().getUiAnalysis().setSize(getUiCardPanelRelativeSize(lpSize));
				getComponent().getUiPrefSystem().setSize(getUiCardPanelRelativeSize(lpSize));
				getComponent().getUiInfoSystem().setSize(getUiCardPanelRelativeSize(lpSize));

				getComponent().getUiAcquisitionDepart().getUiAcquisitionEndPopup().updateSize();
				getComponent().getUiAccueil().getUiEndPopup().updateSize();

				// Revalidate after all sizes are set, so layout is redone once with the final
				// bounds.
				getComponent().getLayeredPane().revalidate();
			}
		});
	}

	/**
	 * Counts gates over every salvo: each gate in the list plus one for a synchro gate, with 0 for
	 * a salvo that has no gate container. The result must be strictly below the hardware C-scan
	 * maximum. Example: two salvos of 3 gates, one of them with a synchro gate, give 7; with a
	 * maximum of 8 this returns true, with a maximum of 7 false.
	 */
	public static boolean checkGateLimit(final Calibration calibration) {
		int gateCount = 0;
		for (final Rafale rafale : calibration.getRafales().getRafale()) {
			if (rafale.getPortes() != null) {
				gateCount += rafale.getPortes().getPorte().size();
				if (rafale.getPortes().getPorteSynchro() != null) {
					++gateCount;
				}
			}
		}

		return gateCount < HardwarePropertiesManager.getCountOfCScanMax();
	}

	/**
	 * Same result as getUiCardPanelRelativeSize: the full size with each dimension clamped to at
	 * least 1, so a collapsed pane never yields a zero or negative size.
	 */
	private Dimension getUiAccueilRelativeSize(Dimension lpSize) {
		int height = lpSize.height;
		return new Dimension(lpSize.width < 1 ? 1 : lpSize.width, height < 1 ? 1 : height);
	}

	private Dimension getUiCardPanelRelativeSize(Dimension lpSize) {
		return new Dimension(lpSize.width < 1 ? 1 : lpSize.width, lpSize.height < 1 ? 1 : lpSize.height);
	}

	/**
	 * Full width, clamped to 1, with the ribbon's fixed height of 63.
	 */
	private Dimension getNavigationBarRelativeSize(Dimension lpSize) {
		return new Dimension(lpSize.width < 1 ? 1 : lpSize.width, 63);
	}

	/**
	 * Lazily built trigger that sets the time trigger step from the acquisition duration measured
	 * at maximum frequency, whenever the duration, the step, the coder type or the mechanical
	 * coder type changes.
	 */
	private AMultiInvalidationTrigger getTriggerStepInvalidationTrigger() {

		if (triggerStepInvalidationTrigger == null) {

			triggerStepInvalidationTrigger = new AMultiInvalidationTrigger(this) {

				{
					// The step node is among the dependencies, so editing the step also runs
					// invalidated(), which writes the computed value back whenever both values are
					// non-null.
					addDependencies(getProcessTriggerDurationNode());
					addDependencies(getTriggerStepNode());
					addDependencies(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getTypeNode());
					addDependencies(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getTypeNode());
				}

				@Override
				protected void invalidated() {
					// update which occurs when a dependency has changed. we update the trigger step if the duration
					// is available
					if (getTriggerStepNode().getValue() != null && getProcessTriggerDurationNode().getValue() != null) {
						// The duration is divided by 1,000,000, then rounded up to two decimals.
						// Example: 1,234,567 gives 1.234567, ceil(123.4567) is 124, so the step
						// becomes 1.24.
						final double totalDuration = getProcessTriggerDurationNode().getValue() / 1000000;
						final double value = Math.ceil(totalDuration * 100) / 100;
						LogSettings.printLn("Trigger Step auto value = " + value + "");
						getTriggerStepNode().setValue(value);
					}
				}

				// Read-only duration node from the acquisition information; when its value is
				// null, invalidated() leaves the step unchanged.
				private IRONode<Double> getProcessTriggerDurationNode() {
					return DefaultContext.getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode();
				}

				// Step node of the motion trajectory's time trigger, which is both read and
				// written by this trigger.
				private INode<Double> getTriggerStepNode() {
					return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getTriggerNode()
							.getTimeTriggerNode().getStepNode();
				}
			};
		}

		return triggerStepInvalidationTrigger;
	}

	/**
	 * The etat-node accessors always go through the global context, so they follow the current
	 * ImpactNode.
	 */
	private EnumEtatEtapeNode getAcquisitionEtatNode() {
		return getImpactNode().getAcquisitionNode().getEtatNode();
	}

	private EnumEtatEtapeNode getReglageEtatNode() {
		return getImpactNode().getReglageNode().getEtatNode();
	}

	private EnumEtatEtapeNode getCalibrationEtatNode() {
		return getImpactNode().getCalibrationNode().getEtatNode();
	}

	private EnumEtatEtapeNode getPrepVerifEtatNode() {
		return getImpactNode().getPrepVerifNode().getEtatNode();
	}

	/**
	 * Every model accessor below goes through this node, so a new Impact value is seen without
	 * re-fetching nodes.
	 */
	private ImpactNode getImpactNode() {
		return getGlobalContext().getImpactNode();
	}

	/**
	 * May be null when no Impact value is set on the node.
	 */
	public Impact getImpact() {
		return getImpactNode().getValue();
	}

	/**
	 * Opens the beam display mode popup, passing false as putPanel's second argument.
	 */
	@EventTopicSubscriber(topic = "_Display_Beam_Popup")
	public void onDisplayBeamPopup(String topic, Object object) {
		this.getFrameImpact().putPanel(getComponent().getUiBeamDisplayModePopup(), false);
	}

	/**
	 * Opens the scan plan settings popup the same way as the beam popup.
	 */
	@EventTopicSubscriber(topic = "_Display_ScanPlanSettings_Popup")
	public void onDisplayAnnotationPopup(String topic, Object object) {
		this.getFrameImpact().putPanel(getComponent().getUiScanPlanSettingsPopup(), false);
	}

	/**
	 * Captures the frame before the save popup is put up, so the popup itself is not in the image.
	 * A second request while the popup is showing is ignored, so the captured image is not
	 * replaced.
	 */
	@EventTopicSubscriber(topic = "_Screenshot")
	public void onScreenshot(String topic, Object data) {
		if (getComponent().getScreenshotSaveAsPopup().isShowing()) {
			return;
		}
		getComponent().getScreenshotSaveAsPopup().setImage(getFrameImpact().createScreenShot());
		getFrameImpact().putPanel(getComponent().getScreenshotSaveAsPopup(), false);
	}

	@EventTopicSubscriber(topic = "_ScreenshotPopup_Cancel")
	public void onScreenshotAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getScreenshotSaveAsPopup());
	}

	/**
	 * Saves the screenshot when no PNG of that name exists in the repository. With insert checked,
	 * review mode also writes the image into the current control data file and lists it in the
	 * report job details; otherwise it is listed in the job details only when an application data
	 * file is loaded. An existing name opens the overwrite popup instead.
	 */
	@EventTopicSubscriber(topic = "_ScreenshotPopup_Validate")
	public void onScreenshotValider(String topic, Object data) {
		String imageName = getComponent().getScreenshotSaveAsPopup().getFileName();
		// The check boxes' selected items are cast to boolean.
		boolean insert = (boolean) getComponent().getScreenshotSaveAsPopup().getChbInsertPicture().getSelectedItem();
		boolean addToIndication = (boolean) getComponent().getScreenshotSaveAsPopup().getChbAddPicToIndication().getSelectedItem();
		boolean relecturePresent = ACVPresenter.getUiPresenter(getFrameImpact().getUiAnalysis().getUiRelecture(), UiRelecturePr.class).isPresenterShowing();
		IApplicationImpactDataFile applicationDataFile = DefaultContext.getGlobalContext().getApplicationImpactDataFileNode()
				.getValue();

		// Only the screenshot repository is checked; a leftover thumbnail of the same name does
		// not count.
		if (!doesImageNameExists(imageName)) {
			saveScreenshot(imageName, getComponent().getScreenshotSaveAsPopup().getOriginalImage());
			if (insert) {
				if (relecturePresent) {
					IEntry imageReportEntry = UiRelecturePr.getCurrentControlImpactDataFile().getScreenshotSubEntry(imageName + ".png");
					saveScreenshot(imageReportEntry, getComponent().getScreenshotSaveAsPopup().getOriginalImage());
					getReportJobDetailsNode().getScreenshotsNode().add(createNewScreenshot(imageName + ".png"));
				} else if (applicationDataFile != null) {
					getJobDetailsNode().getScreenshotsNode().add(createNewScreenshot(imageName + ".png"));
				}
			}
			if (addToIndication) {
				addScreenshotIndication(imageName);
			}
			// The save popup closes only on the success path; on a name clash it stays open
			// beneath the overwrite popup.
			getFrameImpact().removePanel(getComponent().getScreenshotSaveAsPopup());
		} else {
			getFrameImpact().putPanel(getComponent().getScreenshotSaveAsOverridePopup(), false);
		}

	}

	/**
	 * Each record gets a new random UUID as its id and is marked visible, so repeated saves under
	 * the same name produce distinct entries.
	 */
	private Screenshot createNewScreenshot(String screenshotName) {
		Screenshot newScreenshot = new Screenshot();
		newScreenshot.setId(String.valueOf(UUID.randomUUID()));
		newScreenshot.setName(screenshotName);
		newScreenshot.setVisible(true);
		return newScreenshot;
	}

	/**
	 * The name is checked with a .png suffix, matching the file that saveScreenshot writes.
	 */
	private boolean doesImageNameExists(String imageName) {
		File imageFile = new File(getAppProperties().getScreenshotRepository().getExternalPath(), imageName + ".png");
		return imageFile.exists();
	}

	/**
	 * Only acts when an indication is selected in the recorder popup. It replaces that
	 * indication's image list with a one-element list holding this file name, rather than
	 * appending to it.
	 */
	private void addScreenshotIndication(String imageName) {
		ImageRecorderPopup screenshotSaveAsPopup = getComponent().getScreenshotSaveAsPopup();
		ImageRecorderPopupPr imageRecorderPopupPr = getUiPresenter(screenshotSaveAsPopup, ImageRecorderPopupPr.class);

		if (imageRecorderPopupPr.getSelectedIndication().isPresent()) {
			ICaptureIndication captureIndication = imageRecorderPopupPr.getSelectedIndication().get();
			List<String> images = new ArrayList<>();
			images.add(imageName + ".png");
			captureIndication.setImages(images);
		}
	}

	/**
	 * Same as the save handler minus the existence check: the file is overwritten, and then both
	 * the overwrite popup and the save popup are closed.
	 */
	@EventTopicSubscriber(topic = "_ScreenshotOverwritePopup_Validate")
	public void onScreenshotOverrideValider(String topic, Object data) {
		String imageName = getComponent().getScreenshotSaveAsPopup().getFileName();
		boolean insert = (boolean) getComponent().getScreenshotSaveAsPopup().getChbInsertPicture().getSelectedItem();
		boolean addToIndication = (boolean) getComponent().getScreenshotSaveAsPopup().getChbAddPicToIndication().getSelectedItem();
		boolean relecturePresent = ACVPresenter.getUiPresenter(getFrameImpact().getUiAnalysis().getUiRelecture(), UiRelecturePr.class).isPresenterShowing();

		saveScreenshot(imageName, getComponent().getScreenshotSaveAsPopup().getOriginalImage());
		if (insert) {
			IApplicationImpactDataFile applicationDataFile = DefaultContext.getGlobalContext().getApplicationImpactDataFileNode()
					.getValue();
			if (relecturePresent) {
				IEntry imageReportEntry = UiRelecturePr.getCurrentControlImpactDataFile().getScreenshotSubEntry(imageName + ".png");
				saveScreenshot(imageReportEntry, getComponent().getScreenshotSaveAsPopup().getOriginalImage());
				getReportJobDetailsNode().getScreenshotsNode().add(createNewScreenshot(imageName + ".png"));
			} else if (applicationDataFile != null) {
				getJobDetailsNode().getScreenshotsNode().add(createNewScreenshot(imageName + ".png"));
			}
		}
		if (addToIndication) {
			addScreenshotIndication(imageName);
		}
		getFrameImpact().removePanel(getComponent().getScreenshotSaveAsOverridePopup());
		getFrameImpact().removePanel(getComponent().getScreenshotSaveAsPopup());
	}

	/**
	 * Writes the image as PNG into the screenshot repository. Each repository folder is created
	 * with a single-level mkdir when missing, and any existing file of that name is deleted from
	 * both the screenshot and thumbnail folders. Only the full image is written here.
	 */
	private void saveScreenshot(String imageName, BufferedImage image) {
		File screenshotFolder = new File(getAppProperties().getScreenshotRepository().getExternalPath());
		if (!screenshotFolder.exists()) {
			screenshotFolder.mkdir();
		}

		File imageFile = new File(screenshotFolder, imageName + ".png");
		if (imageFile.exists()) {
			imageFile.delete();
		}

		File miniatureFolder = new File(getAppProperties().getThumbnailRepository().getExternalPath());
		if (!miniatureFolder.exists()) {
			miniatureFolder.mkdir();
		}

		File miniatureFile = new File(miniatureFolder, imageName + ".png");
		if (miniatureFile.exists()) {
			miniatureFile.delete();
		}

		// A full-disk IOException shows the full-disk popup. Any other IOException is printed and
		// its message shown in the shared warning popup, so no exception escapes to the caller.
		try {
			imageFile.createNewFile();
			ImageIO.write(image, "png", imageFile);
		} catch (IOException e) {

			if (FullDiskException.match(e)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				e.printStackTrace();
				GekkoUtil.getFrame().putPanel(WarningMessagePopup.getSingleton());
				WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
			}
		}
	}

	/**
	 * Writes the image into a data-file entry. try-with-resources closes the stream even when
	 * writing fails. Full disk shows the popup; any other IOException is rethrown unchecked,
	 * unlike the file variant.
	 */
	private void saveScreenshot(IEntry imageEntry, BufferedImage image) {
		try (OutputStream os = imageEntry.create()) {
			ImageIO.write(image, "png", os);
		} catch (IOException e) {
			if (!FullDiskException.match(e)) {
				throw new RuntimeException(e);
			} else {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			}
		}
	}

	/**
	 * Closes only the overwrite popup, leaving the save popup open so the user can pick another
	 * name.
	 */
	@EventTopicSubscriber(topic = "_ScreenshotOverwritePopup_Cancel")
	public void onScreenshotOverrideAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getScreenshotSaveAsOverridePopup());
	}

	/**
	 * Closes the active edition bar by publishing the matching close topic. It does nothing while
	 * the numeric popup is open or when no edition mode is set. Scan and Analysis publish nothing.
	 * For Motion the topic comes from the motion bar's sub-mode. Any other mode, including a
	 * sub-mode that is not listed, throws UnsupportedOperationException.
	 */
	@EventTopicSubscriber(topic = "Close_Edition_Bar")
	public void onWheelOK(String topic, Object data) {
		if (getFrameImpact().getCurrentEditionMode() != null && !getFrameImpact().getNumericPopup().isOpen()) {
			switch (getFrameImpact().getCurrentEditionMode()) {
			case Scan: // we do nothing
			case Analysis: // we do nothing
				break;
			case Cursor:
				EventBus.publish("Analysis_CursorEdition_Close", null);
				break;
			case Gate:
				EventBus.publish("Acquisition_GateEdition_Close", null);
				break;
			case SoftGate:
				EventBus.publish("Analysis_SoftGateEdition_Close", null);
				break;
			case TofdTools:
				EventBus.publish("Analysis_TofdToolsEdition_Close", null);
				break;
			case Indication:
				EventBus.publish("Analysis_IndicationEdition_Close", null);
				break;
			case Specimen:
				EventBus.publish("Analysis_Specimen_Settings_Close", null);
				break;
			case ViewTools:
				EventBus.publish("Analysis_ViewToolsEdition_Close", null);
				break;
			case UTSettings:
				EventBus.publish("UTSettingsClose", null);
				break;
			// Motion covers several bars, so the motion edition bar presenter's current mode picks
			// the close topic.
			case Motion:
				final UiMotionEditionBarPr pr = ACVPresenter.getPresenter(UiMotionEditionBarPr.class);
				final EditionMode subEditionMode = pr.getCurrentModeNode().getValue();
				switch (subEditionMode) {
				case AcquisitionOffsets:
					EventBus.publish("Acquisition_Offset_Edition_Close", null);
					break;
				case AnalysisOffsets:
					EventBus.publish("Analysis_Offset_Edition_Close", null);
					break;
				case AcquisitionArea:
					EventBus.publish("Area_Edition_Settings_Close", null);
					break;
				case AnalysisArea:
					EventBus.publish("Analysis_Area_Edition_Settings_Close", null);
					break;
				default:
					throw new UnsupportedOperationException();
				}
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Programmable front-panel key. It acts only when the toggle-app flag is explicitly true: it
	 * publishes a KeyboardShortcut event and then toggles the HCM application. A null or false
	 * flag only logs that the key was ignored.
	 */
	@EventTopicSubscriber(topic = "FrontPanel_Programmable")
	public void onProgrammable(String topic, Object data) {
		if (getApplication().getToggleAppEnabledNode().getValue() != null && getApplication().getToggleAppEnabledNode().getValue() == true) {
			LogSettings.printLn("HCM: onProgrammable");
			EventBus.publish("KeyboardShortcut", "Execute Keyboard shortcut <External scanner configuration software>");
			getApplication().getHAL().getHCMSystem().toggleApp();
		} else {
			LogSettings.printLn("HCM: onProgrammable ignored");
		}
	}

	/**
	 * Mode front-panel key. Any numeric popup is stopped first. The key is ignored while home,
	 * system preferences or system information is showing. Beam balancing toggles cursor edition
	 * unless the cursor is disabled. The listed calibration, equipment, recording and review modes
	 * close the mode menu if it is open, open it when idle in recording or review mode, and
	 * otherwise toggle cursor edition.
	 */
	@EventTopicSubscriber(topic = "FrontPanel_Mode")
	public void onMode(final String topic, final Object data) {
		getFrameImpact().stopNumericPopup();
		if (!getUiAccueilPr().isPresenterShowing() && !getUiAccueilPr().getUiPrefSystemPr().isPresenterShowing()
				&& !getUiAccueilPr().getUiInfoSystemPr().isPresenterShowing()) {
			final ModelMode mode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
			switch (mode) {
			// Beam balancing only toggles the cursor: close the bar if it is showing, else open
			// cursor mode on the digitization gate when the cursor manager is not disabled.
			case Calibration_BeamBalancing:
				if (getUiCursorEditionBarPr().isPresenterShowing()) {
					EventBus.publish("Analysis_CursorEdition_Close", null);
				} else if (!getCursorNodeManager().getDisableNode().getValue()) {
					EventBus.publish("ModeCursor", ModelConstants.NUMERIZATION_GATE_ID);
				}
				break;
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Calibration_TofdConv:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_ZeroCalibration:
			case Acquisition_Enregistrement:
			case Relecture:
				// The mode menu toggles: a second press closes it.
				if (getComponent().getCVMenuModePopup().isShowing()) {
					getComponent().getCVMenuModePopup().close();
				} else {
					// Re-reads the same model mode to decide whether the mode menu applies.
					final ModelMode mode1 = DefaultContext.getGlobalContext().getModelModeNode().getValue();
					// The mode menu is offered only while no recording is running and the mode is
					// recording or review; break leaves the switch without touching the cursor.
					if (!getUiAcquisitionDepartPr().getRecordStartedNode().getValue()) {
						if (mode1 == ModelMode.Acquisition_Enregistrement || mode1 == ModelMode.Relecture) {
							getFrameImpact().putPanel(getComponent().getCVMenuModePopup());
							break;
						}
					}

					// Remaining cases toggle cursor edition without checking the cursor manager's
					// disable flag, unlike beam balancing.
					if (getUiCursorEditionBarPr().isPresenterShowing()) {
						EventBus.publish("Analysis_CursorEdition_Close", null);
					} else {
						EventBus.publish("ModeCursor", ModelConstants.NUMERIZATION_GATE_ID);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Takes the presenter from the cursor edition bar component and casts it to
	 * UiCursorEditionBarPr.
	 */
	private UiCursorEditionBarPr getUiCursorEditionBarPr() {
		return (UiCursorEditionBarPr) getFrameImpact().getUiCursorEditionBar().getPresenter();
	}

	/**
	 * Plus key. nextMode() is queued with invokeLater onto the Swing event thread rather than run
	 * inside the event-bus callback.
	 */
	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Plus")
	public void onPlus(final String topic, final Object data) {
		SwingUtilities.invokeLater(() -> nextMode());
	}

	/**
	 * Wheel turned toward plus; handled exactly like the plus key.
	 */
	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
	public void onWheelPlus(final String topic, final Integer data) {
		SwingUtilities.invokeLater(() -> nextMode());
	}

	/**
	 * Dismisses the full-disk warning shown by the screenshot save paths.
	 */
	@EventTopicSubscriber(topic = "_FullDiskWarning_Ok")
	public void onFullDiskWarningOk(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getFullDiskWarningPopup());
	}

	/**
	 * Dismisses the file-locked warning popup.
	 */
	@EventTopicSubscriber(topic = "Home_File_Locked_Ok")
	public void onFileLockedWarningOk(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getFileLockedWarningPopup());
	}

	private void nextMode() {
	}

	/**
	 * Minus key and wheel minus both queue prevMode() onto the Swing event thread.
	 */
	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Minus")
	public void onMinus(final String topic, final Object data) {
		SwingUtilities.invokeLater(() -> prevMode());
	}

	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
	public void onWheelMinus(final String topic, final Integer data) {
		SwingUtilities.invokeLater(() -> prevMode());
	}

	private void prevMode() {
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Returns to the home panel and resets the navigation state. The save popup's maps are
	 * cleared, the home button is selected and the edition mode is set to None. Setting None fires
	 * the edition mode listener, which hides the previous edition bar and commits or undoes its
	 * edits. The topic argument is not read.
	 */
	public void resumeAccueil(String topic) {

		// uninstall the cursor listener before changing the process :
		getCursorNodeManager().uninstall();

		// Shown after the cursor manager is uninstalled, so the panel switch runs without the
		// cursor listener.
		getComponent().showProcess(EnumNavigationMenu.HOME);
		getComponent().getSaveFileFolderPopup().clearMaps();

		getComponent().getBtnAccueil().setSelected(true);
		getGlobalContext().getEditionModeNode().setValue(EditionMode.None);

	}

	/**
	 * Only selects the acquisition button; no panel is shown by this method.
	 */
	public void toAcquisition() {
		getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
	}

	/**
	 * Adds to synchroList a synchro from a validator's boolean to an etat node. A target already
	 * ENATTENTE keeps that state; otherwise true maps to VALIDE and false to NONVALIDE. Example:
	 * target ENATTENTE with validator true stays ENATTENTE. Binding is left to the Impact
	 * listener.
	 */
	private void addSynchroValidatorNodeEtatNode(final IMultiValidatorNode multiValidatorNode, final EnumEtatEtapeNode enumEtatEtapeNode) {
		synchroList.add(multiValidatorNode.createUniSynchro(enumEtatEtapeNode, "value", new AForwardConverter<Boolean, EnumEtatEtape>() {
			@Override
			public EnumEtatEtape convertForward(Boolean value) {
				if (enumEtatEtapeNode.getValue() == EnumEtatEtape.ENATTENTE) {
					return EnumEtatEtape.ENATTENTE;
				}

				return value ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
			}
		}));
	}

	/**
	 * Local etat synchros share synchroList with the validator synchros, so all of them are
	 * rebound together when the Impact changes.
	 */
	private void addSynchroForLocalNode(final ASynchro<?, ?, ?, ?> synchro) {
		synchroList.add(synchro);
	}

	/**
	 * Iterates by index over the live list and calls bind on each synchro in insertion order.
	 */
	private void bindAllSynchro() {
		List<ASynchro<?, ?, ?, ?>> list = synchroList;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).bind();
		}
	}

	/**
	 * Calls unbind on each synchro in insertion order; the list keeps its entries, so a later bind
	 * reuses them.
	 */
	private void unbindAllSynchro() {
		List<ASynchro<?, ?, ?, ?>> list = synchroList;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).unbind();
		}
	}

	/**
	 * Called once, from the first Impact change, in the order equipment, calibration,
	 * configuration.
	 */
	private void addSynchroValidatorNodeEtatNode() {
		addSynchroValidatorNodeEtatNodePrepVerif();
		addSynchroValidatorNodeEtatNodeCalibration();
		addSynchroValidatorNodeEtatNodeReglages();
	}

	/**
	 * Built once from the parametric specimen node, with this presenter passed in.
	 */
	private IMultiValidatorNode getPieceValidatorNode() {
		if (pieceValidatorNode == null) {
			pieceValidatorNode = UiSpecimenPr.buildValidatorNode(getPieceNode().getPieceParametriqueNode(), this);
		}
		return pieceValidatorNode;
	}

	/**
	 * Feeds the three equipment etat nodes: transducers from the probe validator, specimen from
	 * the parametric validator and coder from the scanner validator.
	 */
	private void addSynchroValidatorNodeEtatNodePrepVerif() {
		addSynchroValidatorNodeEtatNode(UiSondePr.getValidatorNode(), getTransducersNode().getEtatNode());
		addSynchroValidatorNodeEtatNode(getPieceValidatorNode(), getPieceNode().getEtatNode());
		addSynchroValidatorNodeEtatNode(UiScannerPr.getValidatorNode(), getCodeurNode().getEtatNode());
	}

	/**
	 * Feeds the configuration etat nodes for layout, motion and job details. The motion validator
	 * is built from the specimen, trajectory, coder, transducer references, specimen origin,
	 * transducer list and one salvo.
	 */
	private void addSynchroValidatorNodeEtatNodeReglages() {
		addSynchroValidatorNodeEtatNode(UiLayoutsPr.getValidatorNode(), getLayoutAcquisitionNode().getEtatNode());
		// The salvo at index 0 of the list is the one passed to the distance validator.
		final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, 0);
		addSynchroValidatorNodeEtatNode(
				UiDistancePr.buildValidatorNode(getPieceNode().getPieceParametriqueNode(), getMotionNode().getTrajectoryNode(), getCodeurNode(),
						getMotionNode().getReferencesNode().getMapTransducerReferenceNode(), rafaleNode,
						getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode(), getTransducersNode().getListTransducerNode(), this),
				getMotionNode().getEtatNode());
		// The recording validator combines the job details, the salvo list and the coder.
		addSynchroValidatorNodeEtatNode(UiRecordingPr.buildValidatorNode(this.getJobDetailsNode(),
				this.getImpactNode().getCalibrationNode().getRafalesNode(), this.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode()),
				getJobDetailsNode().getEtatNode());
	}

	/**
	 * Visits each salvo up to the maximum count together with its acquisition information node,
	 * wiring that salvo's calibration and gate etat nodes.
	 */
	private void addSynchroValidatorNodeEtatNodeCalibration() {
		ForEachProcedures.rafaleNodesMaxCountWithAcquisitionInfo(new ForEachProcedures.IForEachProcess2<RafaleNode, SalvoInformationNode>() {

			@Override
			public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode, SalvoInformationNode salvoInformationNode) {
				addSynchroValidatorNodeEtatNodeCalibration(rafaleNode, salvoInformationNode);
				return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
			}
		});
	}

	/**
	 * Cached per salvo, combining the scan calibration, ATFM scan calibration and current PRF shot
	 * validators. The salvo information node is used only on first build; later calls return the
	 * cached node regardless of the argument.
	 */
	private IMultiValidatorNode getCalibrationBalayageMultiValidatorNode(final RafaleNode rafaleNode, final SalvoInformationNode salvoInformationNode) {
		IMultiValidatorNode multiValidatorNode = calibrationBalayageMultiValidatorNodeMap.get(rafaleNode);
		if (multiValidatorNode == null) {
			multiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			multiValidatorNode.addValidatorNode(UiCalibrationBalayagePr.getValidatorNode(rafaleNode));
			multiValidatorNode.addValidatorNode(UiCalibrationBalayageATFMPr.getValidatorNode(rafaleNode));
			multiValidatorNode.addValidatorNode(salvoInformationNode.buildCurrentPRFShotValidatorNode());
			calibrationBalayageMultiValidatorNodeMap.put(rafaleNode, multiValidatorNode);
		}
		return multiValidatorNode;
	}

	/**
	 * Wires five etat nodes for one salvo: scan calibration, TOFD conventional calibration,
	 * amplitude calibration, mono amplitude calibration and gates. Each pairs the step's validator
	 * with the salvo's PRF information.
	 */
	private void addSynchroValidatorNodeEtatNodeCalibration(final RafaleNode rafaleNode, final SalvoInformationNode salvoInformationNode) {
		addSynchroValidatorNodeEtatNode(getCalibrationBalayageMultiValidatorNode(rafaleNode, salvoInformationNode),
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getEtatNode());

		// Unlike the scan calibration validator, this TOFD validator is built new on each call and
		// is not cached.
		final IMultiValidatorNode calibrationTofdConvValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		calibrationTofdConvValidatorNode.addValidatorNode(UiCalibrationTofdConvPr.getValidatorNode(rafaleNode));
		calibrationTofdConvValidatorNode.addValidatorNode(salvoInformationNode.buildCurrentPRFShotValidatorNode());
		addSynchroValidatorNodeEtatNode(calibrationTofdConvValidatorNode, rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode());
		addSynchroValidatorNodeEtatNode(UiCalibAmpHomePr.buildMultiValidatorNode(rafaleNode, salvoInformationNode),
				rafaleNode.getCalibrationAmplitudeNode().getEtatNode());
		addSynchroValidatorNodeEtatNode(UiCalibrationAmplitudeMonoPr.buildValidatorNode(rafaleNode, salvoInformationNode),
				rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEtatNode());
		// The gate validator also receives the gate start and depth nodes of this salvo's gate
		// container.
		addSynchroValidatorNodeEtatNode(
				AGatesPr.getValidatorNode(rafaleNode, salvoInformationNode, rafaleNode.getPortesNode().getDepartNode(),
						rafaleNode.getPortesNode().getProfondeurNode()),
				rafaleNode.getPortesNode().getEtatNode());
	}

	/**
	 * Accessors below resolve their node through the global context on each call, so they follow
	 * the current ImpactNode.
	 */
	private PieceNode<Piece> getPieceNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
	}

	private CodeurNode getCodeurNode() {
		// The coder node is reached through getFacade() rather than getGlobalContext().
		return getFacade().getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	private TransducersNode getTransducersNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	private LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}

	private MotionNode getMotionNode() {
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
	}

	private JobDetailsNode getJobDetailsNode() {
		return getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode();
	}

	private JobDetailsNode getReportJobDetailsNode() {
		return getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode();
	}

	/**
	 * Shared cursor manager from the global context, uninstalled by resumeAccueil.
	 */
	public CursorGrObjNodeManager getCursorNodeManager() {
		return DefaultContext.getGlobalContext().getCursorNodeManager();
	}

	private UiRelecturePr getUiRelecturePr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiAnalysis().getUiRelecture(), UiRelecturePr.class);
	}

	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		return ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
	}

	private UiAccueilPr getUiAccueilPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class);
	}

	/**
	 * Reacts to edition mode changes, first for the old mode and then for the new one. A
	 * non-normal old mode has its bar hidden. Cursor, Analysis, AcquisitionOffsets and Indication
	 * then validate their context; SoftGate, AnalysisOffsets and TofdTools undo it. Gate and
	 * SoftGate also clear the selected gate unless the new mode is ViewTools. Finally the new
	 * mode's bar is shown.
	 */
	public PropertyChangeListener getEditionModeListener() {
		if (editionModeListener == null) {
			editionModeListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {

					// Old-mode handling is skipped when there is no previous mode, so the first
					// change only shows a bar.
					if (evt.getOldValue() != null && evt.getOldValue() instanceof EditionMode) {
						final EditionMode oldEditionMode = (EditionMode) evt.getOldValue();
						final EditionMode newEditionMode = (EditionMode) evt.getNewValue();
						if (!oldEditionMode.isNormalMode()) {
							GekkoUtil.getFrame().hideEditionBar(oldEditionMode);
						}

						if (oldEditionMode == EditionMode.Cursor) {
							((UiCursorEditionBarPr) getFrameImpact().getUiCursorEditionBar().getPresenter()).getContext().validate();
						} else if (oldEditionMode == EditionMode.Gate) {
							// The gate selection is kept when moving to ViewTools, so a return to
							// gate editing finds the same gate.
							if (newEditionMode != EditionMode.ViewTools) {
								((UiGateEditionBarPr) getFrameImpact().getUiGateEditionBar().getPresenter()).resetSelectedGateKey();
							}
						} else if (oldEditionMode == EditionMode.SoftGate) {
							UiSoftGateEditionBarPr pr = (UiSoftGateEditionBarPr) getFrameImpact().getUiSoftGateEditionBar().getPresenter();
							if (newEditionMode != EditionMode.ViewTools) {
								pr.resetSelectedGateKey();
							}
							// Soft-gate edits are always undone on exit, even when moving to
							// ViewTools.
							pr.getContext().undo();
						} else if (oldEditionMode == EditionMode.Analysis) {
							UiAnalysisEditionBarPr pr = ACVPresenter.getPresenter(UiAnalysisEditionBarPr.class);
							pr.getContext().validate();
						} else if (oldEditionMode == EditionMode.AcquisitionOffsets) {
							UiAcquisitionOffsetEditionBarPr pr = ACVPresenter.getPresenter(UiAcquisitionOffsetEditionBarPr.class);
							pr.getContext().validate();
						} else if (oldEditionMode == EditionMode.AnalysisOffsets) {
							UiAnalysisOffsetEditionBarPr pr = ACVPresenter.getPresenter(UiAnalysisOffsetEditionBarPr.class);
							pr.getContext().undo();
						} else if (oldEditionMode == EditionMode.TofdTools) {
							UiTofdToolsEditionBarPr pr = ACVPresenter.getPresenter(UiTofdToolsEditionBarPr.class);
							pr.getContext().undo();
						} else if (oldEditionMode == EditionMode.Indication) {
							UiIndicationEditionBarPr pr = ACVPresenter.getPresenter(UiIndicationEditionBarPr.class);
							pr.getContext().validate();
						}
					}

					// The old bar is hidden above before the new one is shown here.
					if (evt.getNewValue() != null && evt.getNewValue() instanceof EditionMode) {
						final EditionMode newEditionMode = (EditionMode) evt.getNewValue();

						GekkoUtil.getFrame().showEditionBar(newEditionMode);
					}

				}

			};
		}
		return editionModeListener;
	}

	/**
	 * Lazily built nodes and triggers; each getter below fills its field on first call.
	 */
	private ModificationNode indexGateSalvoModificationNode = null;
	private PropertyChangeListener editionBarVisibilityListener = null;
	private AMultiInvalidationTrigger compressionTrigger;
	private AMultiInvalidationTrigger firCoherencyTrigger;
	private AMultiInvalidationTrigger needSynchroTrigger;

	/**
	 * Modification node that watches the current salvo index, the current gate index and the model
	 * mode nodes, with TrueActivity as its activity.
	 */
	public ModificationNode getIndexGateSalvoModificationNode() {
		if (null == indexGateSalvoModificationNode) {
			indexGateSalvoModificationNode = new ModificationNode(TrueActivity.get(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
					DefaultContext.getGlobalContext().getCurrentPorteIndexProperty(),
					DefaultContext.getGlobalContext().getModelModeNode());
		}
		return indexGateSalvoModificationNode;
	}

	/**
	 * Registered on the modification node and the model mode node. When either fires while in Gate
	 * or TofdTools edition, the mode leaves to Scan in acquisition mode, to Analysis in review
	 * mode and to None otherwise. When the modification node's value is true, it is
	 * re-initialised.
	 */
	private final PropertyChangeListener getEditionBarVisibilityListener() {
		if (null == editionBarVisibilityListener) {
			editionBarVisibilityListener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {

					// leave the TOFD tools and gate edition modes
					final EditionMode editionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
					if (editionMode == EditionMode.TofdTools || editionMode == EditionMode.Gate) {
						ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
						if (modelMode.isAcquisition()) {
							DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
						} else if (modelMode.isRelecture()) {
							DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
						} else {
							DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
						}
					}

					// Runs even when no edition mode was left, so every salvo, gate or model mode
					// change resets the modification node.
					if (getIndexGateSalvoModificationNode().getValue()) {
						getIndexGateSalvoModificationNode().init();
					}
				}
			};
		}
		return editionBarVisibilityListener;
	}

	/**
	 * True only when inspection activation is enabled, review is not showing, the Impact is
	 * modified, and either the home presenter reports a different state or the loaded data file is
	 * a recovery entry. Example: a modified Impact loaded from a recovery file asks even when the
	 * home presenter reports no state difference.
	 */
	public boolean needToDisplaySaveAsPopup() {
		boolean displaySaveAsPopup = getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode()
				.getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue();
		displaySaveAsPopup &= !getUiRelecturePr().isPresenterShowing()
				&& getGlobalContext().getImpactNode().isModified() && (getUiAccueilPr().getImpactState().isStateDifferent()
						|| DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() instanceof RecoveryApplicationImpactDataFileEntry);
		return displaySaveAsPopup;
	}

	/**
	 * Builds the trajectory trigger once, watching the auto flag, coder type, mechanical coder
	 * type and TOFD presence. With auto on, the axis types are recomputed from the coder. With
	 * auto off, an incompatible combination sets motion to ENATTENTE. A null auto flag does
	 * nothing.
	 */
	private void installTrajectoryTypeAutoTrigger() {

		if (trajectoryTypeAutoTrigger == null) {

			// The trajectory node is captured once and used by the trigger for its whole lifetime.
			final MotionTrajectoryNode trajectoryNode = getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();

			trajectoryTypeAutoTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {

					final Boolean trajectoryAuto = trajectoryNode.getAutoNode().getValue();
					if (trajectoryAuto != null) {

						if (trajectoryAuto) {
							updateAutoTrajectoryType(trajectoryNode, getCodeurNode(), getContainsTOFDNode());
						} else {
							// Manual axis types are never changed here; an incompatibility only
							// moves the motion step to ENATTENTE, which the validator synchro then
							// keeps.
							if (!UiImpactPr.checkTrajectoryAxisTypeCompatibiliy(trajectoryNode, getCodeurNode(), getContainsTOFDNode())) {
								getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
							}
						}
					}
				}
			};

			trajectoryTypeAutoTrigger.addDependencies(trajectoryNode.getAutoNode());
			trajectoryTypeAutoTrigger.addDependencies(getCodeurNode().getTypeNode());
			trajectoryTypeAutoTrigger.addDependencies(getCodeurNode().getCodeurMecaNode().getTypeNode());
			trajectoryTypeAutoTrigger.addDependencies(getContainsTOFDNode());
		}
	}

	/**
	 * Built once from the transducer list, with this presenter passed in.
	 */
	private IRONode<Boolean> getContainsTOFDNode() {
		if (containsTOFDNode == null) {
			containsTOFDNode = UiTrajectoryTypePr.buildContainsTOFDNode(getTransducersNode().getListTransducerNode(), this);
		}
		return containsTOFDNode;
	}

	/**
	 * Sets the trigger type and both axis types from the coder value through CaptureAutoTools;
	 * only the second axis also depends on TOFD presence. The TOFD flag is unboxed.
	 */
	public static void updateAutoTrajectoryType(final MotionTrajectoryNode trajectoryNode, final CodeurNode coderNode, final IRONode<Boolean> containsTOFDNode) {

		final INode<MotionTriggerNode.TriggerType> triggerTypeNode = trajectoryNode.getTriggerNode().getTypeNode();

		final INode<TrajectoryAxisNode.TrajectoryAxisType> firstAxisTypeNode = trajectoryNode.getFirstAxisNode().getTypeNode();
		final INode<TrajectoryAxisNode.TrajectoryAxisType> secondAxisTypeNode = trajectoryNode.getSecondAxisNode().getTypeNode();

		final Codeur codeur = coderNode.getValue();
		final boolean containsTOFD = containsTOFDNode.getValue();

		triggerTypeNode.setValue(CaptureAutoTools.getTrajectoryAutoTriggerType(codeur));
		firstAxisTypeNode.setValue(CaptureAutoTools.getTrajectoryAutoFirstAxisType(codeur));
		secondAxisTypeNode.setValue(CaptureAutoTools.getTrajectoryAutoSecondAxisType(codeur, containsTOFD));
	}

	/**
	 * Checks the axis pair against the coder. A time coder accepts only Time/None. Every
	 * mechanical coder accepts Time/None; OneAxis adds Encoded/None and Encoded/Increment;
	 * RollScan adds the same pair but Increment only without TOFD; TwoAxis adds Encoded/None and
	 * Encoded/Encoded without TOFD; Nozzle adds Encoded/None and Encoded/Encoded. BrasSinus adds
	 * only Encoded/Encoded. Other types throw.
	 */
	public static boolean checkTrajectoryAxisTypeCompatibiliy(final MotionTrajectoryNode trajectoryNode, final CodeurNode coderNode,
			final IRONode<Boolean> containsTOFDNode) {

		final TrajectoryAxisNode.TrajectoryAxisType firstAxisType = trajectoryNode.getFirstAxisNode().getTypeNode().getValue();
		final TrajectoryAxisNode.TrajectoryAxisType secondAxisType = trajectoryNode.getSecondAxisNode().getTypeNode().getValue();

		final boolean containsTOFD = containsTOFDNode.getValue();

		final boolean compatibility;

		switch (coderNode.getTypeNode().getValue()) {
		case Time:
			compatibility = firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None;
			break;
		case Mechanic:
			switch (coderNode.getCodeurMecaNode().getTypeNode().getValue()) {
			case OneAxis:
				compatibility = firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.Increment;
				break;
			// && binds tighter than ||, so !containsTOFD only restricts the Encoded/Increment
			// alternative. Example: RollScan with Encoded/Increment and a TOFD transducer is
			// false, but Encoded/None stays true.
			case RollScan:
				compatibility = firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.Increment && !containsTOFD;
				break;
			// Here the TOFD restriction applies only to Encoded/Encoded; Nozzle accepts
			// Encoded/Encoded whatever the TOFD flag.
			case TwoAxis:
				compatibility = firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && !containsTOFD;
				break;
			case Nozzle:
				compatibility = firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded;
				break;
			case BrasSinus:
				compatibility = firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.None
						|| firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded;
				break;
			default:
				throw new UnsupportedOperationException();
			}
			break;
		default:
			throw new UnsupportedOperationException();
		}

		return compatibility;
	}

	/**
	 * Lazily built trigger that recomputes the compression factor when any transducer's center
	 * frequency or sampling frequency changes, for every transducer index up to the maximum.
	 */
	public AMultiInvalidationTrigger getCompressionFactorTrigger() {
		if (compressionTrigger == null) {
			compressionTrigger = new AMultiInvalidationTrigger(this) {
				{
					for (int i = 0; i < ACVPresenter.getAppProperties().getCountOfTransducerMax(); ++i) {
						final TransducerNode transducerNode = (TransducerNode) getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()
								.getNodeAt(Transducer.class, i);
						addDependencies(transducerNode.getSondeNode().getFreqCentraleNode());
						addDependencies(transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode());
					}
				}

				// While the home presenter is loading an acquisition, invalidations are vetoed, so
				// the factor is not recomputed from a half-loaded model.
				@Override
				public boolean vetoOnInvalidation() {
					return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class).getLoadingAcquisitionNode().getValue();
				}

				@Override
				protected void invalidated() {
					// Runs with a veto on settings, using the Impact value, the transducer list
					// and the hardware compression ratio.
					IApplication.runWithVetoOnSettings(() -> ImpactTools.updateCompressionFactor(getImpactNode().getValue(),
							getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
							HardwarePropertiesManager.getRatioCompressionFactor()));
				}
			};
		}
		return compressionTrigger;
	}

	/**
	 * Lazily built trigger that checks each transducer's FIR filter against its settings. It
	 * watches the current transducer's auto FIR flag and, for every transducer up to the maximum,
	 * the node itself, filter on, probe configuration, center frequency and sampling period.
	 */
	private AMultiInvalidationTrigger getFirCoherencyTrigger() {

		if (firCoherencyTrigger == null) {

			firCoherencyTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// acquisition context & transducer params changes can make FIR filter uncoherent
					final Transducers transducers = getTransducersNode().getValue();
					// invalidation can occur before the transducers are loaded
					if (transducers != null) {
						// Iterates the Transducers model list, so only loaded transducers are
						// checked, not the node slots.
						for (final Transducer trans : transducers.getTransducer()) {
							AFirPopupPr.checkFirCoherency(trans, trans.getSonde().getFirFilter());
						}
					}
				}
			};

			firCoherencyTrigger.addDependencies(getGlobalContext().getCurrentTransducerNode().getAutoFirFilterNode());

			for (int i = 0; i < getAppProperties().getCountOfTransducerMax(); ++i) {
				final TransducerNode transducerNode = getTransducerNodeAt(i);
				firCoherencyTrigger.addDependencies(transducerNode);
				firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getFilterOnNode());
				firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getConfigurationSondeNode());

				firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getFreqCentraleNode());
				firCoherencyTrigger.addDependencies(transducerNode.getReglageHardTransducerNode().getSamplingPeriodeNode());
			}
		}

		return firCoherencyTrigger;
	}

	/**
	 * Gate container node of the salvo at the given index.
	 */
	private final PortesNode getPortesNode(final int salvoIdx) {
		return getRafaleNodeAt(salvoIdx).getPortesNode();
	}

	/**
	 * Lazily built trigger that depends on the synchronization node of every gate slot in every
	 * salvo. When invalidated, the synchro gate of each salvo's gate container is refreshed.
	 */
	private AMultiInvalidationTrigger getNeedSynchroTrigger() {
		if (needSynchroTrigger == null) {
			needSynchroTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// Every salvo index is refreshed, not only the one whose gate changed.
					for (int salvoIdx : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
						GateTools.updateSynchroGate(getPortesNode(salvoIdx).getValue());
					}
				}
			};

			for (int salvoIdx : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
				for (int gateIdx : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
					final PorteNode gateNode = (PorteNode) getPortesNode(salvoIdx).getListPorteNode().getNodeAt(Porte.class, gateIdx);
					needSynchroTrigger.addDependencies(gateNode.getSynchronizationNode());
				}
			}
		}
		return needSynchroTrigger;
	}

	/**
	 * Visible only when at least one .png file is found in the screenshot repository.
	 */
	private void updateScreenshotExportButton() {
		File[] screenshot = getScreenshotFiles();
		getScreenshotExportButton_visibleNode().setValue(screenshot != null && screenshot.length > 0);
	}

	/**
	 * Lists files whose names end with .png, a case-sensitive match. When listFiles returns null,
	 * for example because the directory is missing, an empty array is returned instead.
	 */
	private static File[] getScreenshotFiles() {
		File screenshotDir = new File(getAppProperties().getScreenshotRepository().getExternalPath());
		File[] list = screenshotDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(".png");
			}
		});
		return list == null ? new File[0] : list;
	}

	/**
	 * Visibility node for the export button and the central frequency trigger, both built lazily.
	 */
	private INode<Boolean> screenshotExportButton_visibleNode = null;
	private AMultiInvalidationTrigger frqCentraleTrigger;

	/**
	 * External node starting at false, set by updateScreenshotExportButton and synchronised to the
	 * button's visible property.
	 */
	private INode<Boolean> getScreenshotExportButton_visibleNode() {
		if (screenshotExportButton_visibleNode == null) {
			screenshotExportButton_visibleNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return screenshotExportButton_visibleNode;
	}

	/**
	 * Lazily built with no dependencies; install() adds them. Each invalidation recomputes pulse
	 * widths.
	 */
	private AMultiInvalidationTrigger getCentralFrequenceTrigger() {
		if (frqCentraleTrigger == null) {
			frqCentraleTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					updatePulseWidth();
				}
			};
		}
		return frqCentraleTrigger;
	}

	private TransducerNode getCurrentTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	private SondeNode getSondeNode() {
		return getCurrentTransducerNode().getSondeNode();
	}

	/**
	 * Runs only when the current transducer has a value and its auto pulse width flag is on. It
	 * updates every transducer in the list and then the current transducer node separately.
	 */
	private void updatePulseWidth() {
		if (getCurrentTransducerNode().getValue() != null && getCurrentTransducerNode().getAutoPulseWidthNode().getValue()) {

			// Bounded by the list's current size node, not by the maximum transducer count.
			for (int i = 0; i < getTransducersNode().getListTransducerNode().getSizeNode().getValue(); ++i) {
				final TransducerNode transducerNode = getTransducerNodeAt(i);
				updatePulseWidth(transducerNode);
			}

			updatePulseWidth(getCurrentTransducerNode());
		}
	}

	/**
	 * When auto pulse width is on, computes the width from the probe's center frequency and clamps
	 * it to the peak-width validator's range. Example: computed 600 with range 10 to 500 stores
	 * 500.
	 */
	public static void updatePulseWidth(final TransducerNode transducerNode) {
		if (transducerNode.getAutoPulseWidthNode().getValue()) {
			final int pulseWidth = ImpactTools.computePulseWidth(transducerNode.getSondeNode().getFreqCentraleNode().getValue());
			final int minValue = transducerNode.getReglageHardTransducerNode().getLargeurPicNode().getDefaultValidator().getMinValue();
			final int maxValue = transducerNode.getReglageHardTransducerNode().getLargeurPicNode().getDefaultValidator().getMaxValue();
			transducerNode.getReglageHardTransducerNode().getLargeurPicNode().setValue(MathUtil.clamp(pulseWidth, minValue, maxValue));
		}
	}

	/**
	 * Applies only to mono salvos whose shot calibration is a CalibrationPE. It stores raypaths
	 * computed for the Impact and this salvo, then beam characteristics from the scan plan dB drop
	 * threshold, the emission transducer and the parametric specimen.
	 */
	private void computePENativeTrajet(final Rafale rafale) {
		if (ImpactTools.isMono(rafale) && rafale.getCalibTirs() instanceof CalibrationPE) {
			final Impact impact = getGlobalContext().getImpactNode().getValue();
			final EnumDbDropThresholdNode enumDBDropTresholdNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode();

			// Compute PE raypaths & beam characteristics
			final RaypathContainer raypaths = RaypathContainerTools.computeRaypathsMono(impact, rafale);
			final CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
			calibrationPE.setRaypaths(raypaths);
			calibrationPE.setBeamCharacteristics(ImpactTools.computeBeamCharacteristicsMono(enumDBDropTresholdNode.getValue(), rafale.getTransducerEmission(),
					getPieceNode().getPieceParametriqueNode().getValue()));
		}
	}

	/**
	 * Built once, combining the TOFD conventional calibration and references presenter classes.
	 */
	public PresentersActivity getPresentersActivity() {
		if (presentersActivity == null) {
			presentersActivity = new PresentersActivity(UiCalibrationTofdConvPr.class, UiReferencesPr.class);
		}
		return presentersActivity;
	}

	/**
	 * Per-salvo trigger cached in the map. It depends on the salvo's TOFD calibration PCS, its
	 * emission transducer's positioning offset and the specimen thickness, and recomputes the PE
	 * raypaths and beam characteristics when any of them changes.
	 */
	@SuppressWarnings("boxing")
	public AMultiInvalidationTrigger getMonoTrajetTrigger(final RafaleNode rafaleNode) {
		AMultiInvalidationTrigger monoTrajetTrigger = monoTrajetTriggerMap.get(rafaleNode);
		if (monoTrajetTrigger == null) {
			// Uses the shared presenters activity instead of this presenter.
			monoTrajetTrigger = new AMultiInvalidationTrigger(getPresentersActivity()) {
				{
					addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode());
					addDependencies(getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getOffsetNode());
					addDependencies(getPieceNode().getPieceParametriqueNode().getGeometrieNode().getEpaisseurNode());
				}

				@Override
				protected void invalidated() {
					final Rafale rafale = rafaleNode.getValue();
					computePENativeTrajet(rafale);
				}
			};
			monoTrajetTriggerMap.put(rafaleNode, monoTrajetTrigger);
		}

		return monoTrajetTrigger;
	}

	/**
	 * Positioning map shared by the salvo list, used to find each emission transducer's offset
	 * node.
	 */
	private MapTransducerPositionningNode getMapTransducerPositionningNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
	}

}
