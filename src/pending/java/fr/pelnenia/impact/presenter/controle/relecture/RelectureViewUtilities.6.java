package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ProgressiveGridNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.Pair;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

public class RelectureViewUtilities {

	private IInspectionImpactDataFile controlImpactDataFile;
	private AcquisitionInfoProperties acqProperties;
	private EmbeddedControlUS[] controls;

	private final List<Pair<PropertyChangeListener, IRONode<?>>> nodeListeners = new ArrayList<>();
	
	private final Map<String, IIbstViewContext> viewContextMap = new HashMap<>();
	private final ICaptureIndicationManager managerIndications;
	
	private final List<IView> listView = new ArrayList<IView>();
	
	private final ProgressiveGridNodeManager gridNodeManager = new ProgressiveGridNodeManager();
	
	public ProgressiveGridNodeManager getGridNodeManager() {
		return gridNodeManager;
	}
	
	private void configureViewContext(IIbstViewContext viewContext, int salvoId, int gateId, boolean isUloIncrementation) {
		viewContext.getCoordinateSystemNode(3).setValue(EIbstCoordinateSystem.PROBE);
		viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
	
		viewContext.getCoordinateSystemNode(2).setValue(EIbstCoordinateSystem.PROBE);
		viewContext.getPlanNode(2).setValue(EPlan.RAYPATH);
		
		viewContext.getIncMecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		viewContext.getBalMecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		viewContext.getBalElecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		viewContext.getTirFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		
		// Only gate ids below 16 look up a gate and soft gate node. Any other id gets a projection
		// threshold of 0.
		if (gateId < 16) {
			final PorteNode porteNode = (PorteNode) getRafaleNode(salvoId).getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
			final SoftGateNode softGateNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(salvoId, gateId);
			// The soft gate threshold takes precedence over the gate threshold when it is set
			PropertyChangeListener thresholdListener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					double level;
					// A non-null soft gate threshold overrides the gate's own threshold level.
					if (softGateNode.getThresholdNode().getValue() != null)
						level = softGateNode.getThresholdNode().getLevelNode().getValue();
					else
						level = porteNode.getThresholdNode().getLevelNode().getValue();
					double ampRef = viewContext.getAmpRefNode().getValue();
					// The threshold is relative, scaled by the reference amplitude. For example,
					// an ampRef of 80 and a level of 0.5 give 40.
					viewContext.getSeuilAlgoProjNode().setValue(ampRef * level);
				}
			};
			// Called once with a null event to set the projection threshold immediately, before
			// any level changes. The listener never reads the event.
			thresholdListener.propertyChange(null);
			softGateNode.getThresholdNode().getLevelNode().addPropertyChangeListener("value", thresholdListener);
			// Each listener is recorded with the node it is attached to, so it can be detached
			// later.
			nodeListeners.add(Pair.of(thresholdListener, softGateNode.getThresholdNode().getLevelNode()));
			porteNode.getThresholdNode().getLevelNode().addPropertyChangeListener("value", thresholdListener);
			nodeListeners.add(Pair.of(thresholdListener, porteNode.getThresholdNode().getLevelNode()));
		} else {
			viewContext.getSeuilAlgoProjNode().setValue(0.);
		}
	}
	
	private static ISampleData computePeak(int scanIndexRef, double wedgeDelay, double start, double width, Threshold threshold, EnumModeDetection detection, int salvoId, int gateId, IIbstViewContext viewContext) {
		IIBSTSrcNode srcNode = viewContext.getSourceNode();
		try {
			// Returns null when the scan index is at or beyond the maximum salvo count, instead of
			// reading out of range.
			if (scanIndexRef >= srcNode.getInstance().getNbRafaleMax())
				return null;
			double t0 = srcNode.getInstance().getTpsMin();
			double dt = srcNode.getInstance().getDt();
			double[] signal = srcNode.getInstance().getSignal(0, scanIndexRef, 0, 0).getRe();
			SignalData signalData = new SignalData(t0, dt, signal);
			// The time window runs from start to start + width, narrowed to float along with the
			// threshold level and reference amplitude. wedgeDelay, salvoId and gateId are not used
			// here.
			ISampleData data = PeakUtils.computePeakData(signalData, detection, (float)start, (float)(start+width), (float)threshold.getLevel(), threshold.getType(), 1, (float)srcNode.getInstance().getAmpReference());
			return data;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	
	public ISampleData getPeak(int scanIndexRef, double wedgeDelay, double start, double width, Threshold threshold, EnumModeDetection detection, int salvoId, int gateId) {
		IIbstViewContext viewContext = getViewContext(salvoId, gateId);
		return computePeak(scanIndexRef, wedgeDelay, start, width, threshold, detection, salvoId, gateId, viewContext);
	}
	
	private void registerViewContext(IIbstViewContext viewContext, String uniqueId, Set<String> oldIds) {
		// The context is registered under its current id, and each legacy id is linked to it. This
		// lets indications saved under older id schemes still resolve to this context.
		managerIndications.getViewContextToSourceUniqueIdAccessor().put(uniqueId, viewContext);
		viewContextMap.put(uniqueId, viewContext);
		for (String oldId : oldIds)
			managerIndications.getViewContextToSourceUniqueIdAccessor().link(uniqueId, oldId);
	}

	protected RafaleNode getRafaleNode(int numRafale){
	    final ListPropertyNode<Rafale> rafaleListNode = getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	    return (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, numRafale);
	}

	protected PorteNode getPorteNode(int numRafale, int numPorte){
	    final ListPropertyNode<Porte> porteListNode = getRafaleNode(numRafale).getPortesNode().getListPorteNode();
	    return (PorteNode) porteListNode.getNodeAt(Porte.class, numPorte);
	}

	public void loadIndications() {
		try {
			managerIndications.getIndicationPersistence().load(controlImpactDataFile);
			managerIndications.getIndicationsConverter().convert(controlImpactDataFile);
			Runnable runnableEnd = new Runnable() {
				@Override
				public void run() {
					// Snapshotting and locking are posted to the Swing thread because runnableEnd
					// may be called back from the computation.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							managerIndications.getIndicationSnapshotService().snapshotAll();
							boolean canEditIndication = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).getValue();
							for (ICaptureIndication impactIndication : managerIndications.getIndications()) {
								boolean locked = impactIndication.isLocked();
								// Only indications that are not already locked are updated.
								// Without the edit-indication license feature they become locked,
								// and an existing lock is never removed here.
								if (!locked)
									impactIndication.setLocked(!canEditIndication);
							}
						}
					});
				}
			};
			// Analyses last modified before version "3.2 b1" have their indications repositioned
			// and recomputed, and the locking step runs when that computation ends. Newer analyses
			// run the locking step directly.
			if (ModelCoherency.isPreviousAnalysisLastModificationVersion(getImpactNode().getValue(), "3.2 b1")) {
				managerIndications.getIndicationService().getIndicationPositionningService().forcePositionningIndications();
				managerIndications.getIndicationService().getIndicationComputingService().computingAllIndications(runnableEnd, null);
			} else {
				runnableEnd.run();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveAs(IInspectionImpactDataFile impactDataFile) {
		try {
			// Indications are saved first, then the cache of each control is written to the same
			// file.
			managerIndications.getIndicationPersistence().save(impactDataFile);
			for (int salvoIndex = 0; salvoIndex < getControlNumber(); ++salvoIndex)
				getControl(salvoIndex).saveCache(impactDataFile, true);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String getViewContextUniqueId(int salvoId, int gateId) {
		// Produces ids like "S2G5" for salvo 2, gate 5.
		return String.format("S%dG%d", salvoId, gateId);
	}

	private static String getViewContextCumulatedUniqueId(int salvoId, int gateId) {
		// For example, salvo 2, gate 5 gives "S2G5C".
		return getViewContextUniqueId(salvoId, gateId) + "C";
	}
	
	private static String getViewContextUniqueId(int salvoId, int gateId, int skewId) {
		// For example, salvo 2, gate 5, skew 1 gives "S2G5FDM1".
		return getViewContextUniqueId(salvoId, gateId) + String.format("FDM%d", skewId);
	}

	/**
	 * Lists the legacy ids that may identify this salvo and gate. Gates 29, 30 and 32 also map to
	 * ids formerly tied to gate 0. Every gate also gets the S, C, D and LWS suffixed forms.
	 */
	private static Set<String> getViewContextOldIds(int salvoId, int gateId) {
		Set<String> oldIds = new HashSet<>();
		if (gateId == 29) {
			oldIds.add(String.format("S%dG%d", salvoId, 0));
			oldIds.add(String.format("S%dG%d", salvoId, 32));
		}
		if (gateId == 30) {
			oldIds.add(String.format("S%dG%d", salvoId, 0) + "P");
		}
		if (gateId == 32) {
			oldIds.add(String.format("S%dG%d", salvoId, 0) + "S");
		}
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "S");
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "C");
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "D");
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "LWS");
		return oldIds;
	}

	private static Set<String> getViewContextOldIds(int salvoId, int gateId, int skewId) {
		Set<String> oldIds = new HashSet<>();
		for (String oldId : getViewContextOldIds(salvoId, gateId))
			oldIds.add(oldId + String.format("FDM%d", skewId));
		return oldIds;
	}

	private static class SignalData extends ARegularSignalData implements ISignalData {
		private final double[] signal;
		public SignalData(double t0, double dt, double[] signal) {
			// The start time and step are narrowed to float. The sample count is the length of the
			// signal array.
			super((float)t0, (float)dt, signal.length);
			this.signal = signal;
		}
		@Override
		protected float getSampleValue(int sampleIndex) {
			// The sample index is not checked here. Indices outside the signal array throw.
			return (float) signal[sampleIndex];
		}
	}
	
	public CursorGrObjNodeManager getCursorNodeManager() {
		return getUiImpactPr().getCursorNodeManager();
	}
	
	private final UiImpactPr getUiImpactPr()
	{
		return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact(),UiImpactPr.class);
	}

	public boolean computeHardwareAxisInversion() {
		// When no acquisition properties are loaded, hardware axis inversion defaults to true.
		return acqProperties != null ? acqProperties.getHardwareAxisInversion(): true;
	}

	public static List<EnumSignalForm> getAvailableSignalFormList(ModelMode model, Rafale rafale, 
			int gateId, boolean isEchoDyn, EnumSignalForm dataSignalForm) {
		List<EnumSignalForm> availableSignalFormList;
		// In review mode the offered forms follow the recorded data form. Envelope or rectified
		// data allows only that form, and other data allows wave or rectified.
		if (model == ModelMode.Relecture) {
			if (ImpactTools.isTOFDMode(rafale)) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE);
			} else if (ImpactTools.isBalayageATFM(rafale) && gateId == 30) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
			} else if (dataSignalForm == EnumSignalForm.ENVELOPE) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
			} else if (dataSignalForm == EnumSignalForm.RECTIFIED) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.RECTIFIED);
			} else {
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE, EnumSignalForm.RECTIFIED);
			}
		} else if (model == ModelMode.Acquisition_Enregistrement || model == ModelMode.PrepVerif_VerificationCaleVitesse
				|| model == ModelMode.PrepVerif_Equilibrage || model == ModelMode.PrepVerif_VerificationSabotVitesse
				|| model == ModelMode.PrepVerif_VerificationSabotAngleHauteur || model == ModelMode.Calibration_Porte
				|| model == ModelMode.Calibration_AmplitudeMultiTCG || model == ModelMode.Calibration_BeamBalancing
				|| model == ModelMode.Calibration_AmplitudeManual || model == ModelMode.PrepVerif_ZeroCalibration
				|| model == ModelMode.Calibration_PorteMono || model == ModelMode.Calibration_AmplitudeMono
				|| model == ModelMode.Calibration_TofdConv || model == ModelMode.Calibration_GridVerification
				|| model == ModelMode.Calibration_Bart_PA
				|| model == ModelMode.Calibration_Bart_Conv
				|| model == ModelMode.Calibration_Bart_ExRy) {
			if (ImpactTools.isTOFDMode(rafale)) {
				// TOFD
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE);
			} else if (ImpactTools.isBalayageATFM(rafale) && gateId == 30) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
			} else {
				// In acquisition and calibration modes every signal form is offered, except for
				// the TOFD and ATFM gate 30 cases above.
				availableSignalFormList = Arrays.asList(EnumSignalForm.values());
			}
		} else {
			if (model.isBartServer()) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE, EnumSignalForm.RECTIFIED);
			} else {
				// Any other mode that is not a BART server throws.
				throw new UnsupportedOperationException();
			}
		}
		return availableSignalFormList;
	}
	
	@SuppressWarnings("unchecked")
	public void executeWhenDataReady(int salvoId, int dataId, Runnable action) {
		// Listeners are added and removed on the caller's thread, so this must run on the Swing
		// event thread.
		assert SwingUtilities.isEventDispatchThread();

		IRONode<IDataAccess> dataAccessNode = (IRONode<IDataAccess>) controls[salvoId].getDataAccessNode(dataId);
		// If the value is already present the action runs synchronously. Otherwise it runs on the
		// first change that leaves a non-null value, and the listener then removes itself.
		if (dataAccessNode.getValue() == null) {
			ChangeListener<IDataAccess> changeListener = new ChangeListener<IDataAccess>() {
				@Override
				public void changed(ObservableValue<? extends IDataAccess> obs, IDataAccess oldValue, IDataAccess newValue) {
					if (dataAccessNode.getValue() != null) {
						action.run();
						dataAccessNode.removeListener(this);
					}
				}
			};
			dataAccessNode.addListener(changeListener);
		} else {
			action.run();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void executeWhenAllDataReady(Runnable action) {
		assert SwingUtilities.isEventDispatchThread();

		// Collecting into a set means a data access node shared by several gates gets only one
		// listener.
		Set<IRONode<IDataAccess>> dataAccessNodes = IntStream.range(0, controls.length)
				.mapToObj(salvoId -> getControl(salvoId).getGateIds().stream().map(gateId -> controls[salvoId].getDataAccessNode(gateId)))
				.flatMap(Function.<Stream<IRONode<IDataAccess>>>identity())
				.collect(Collectors.toSet());
		// Only lazy nodes expose a status. If no node is lazy this set is empty, and the deferral
		// condition is false.
		Set<IRONode<NodeStatus>> statusNodes = dataAccessNodes.stream()
				.filter(n -> n instanceof ILazyNode)
				.map(n -> ((ILazyNode)n).getStatusNode())
				.collect(Collectors.toSet());

		// The action is deferred only when some data access is still null and at least one lazy
		// node reports computing. Otherwise, including when values are null but nothing is
		// computing, it runs immediately.
		if (dataAccessNodes.stream().map(IRONode::getValue).anyMatch(Objects::isNull) &&
				statusNodes.stream().map(IRONode::getValue).anyMatch(NodeStatus::isComputing)) {
			ChangeListener<IDataAccess> changeListener = new ChangeListener<IDataAccess>() {
				// Guards against running the action twice, because the same listener is registered
				// on every data access node and several may fire.
				boolean realized = false;
				@Override
				public void changed(ObservableValue<? extends IDataAccess> obs, IDataAccess oldValue, IDataAccess newValue) {
					// The action runs once every data access value is non-null and at least one
					// status node still reports computing. It is then detached from all nodes.
					if (!dataAccessNodes.stream().map(IRONode::getValue).anyMatch(Objects::isNull) &&
							statusNodes.stream().map(IRONode::getValue).anyMatch(NodeStatus::isComputing) &&
							!realized) {
						action.run();
						dataAccessNodes.stream().forEach(dataAccessNode -> dataAccessNode.removeListener(this));
						realized = true;
					}
				}
			};
			dataAccessNodes.stream().forEach(dataAccessNode -> dataAccessNode.addListener(changeListener));
		} else {
			action.run();
		}
	}

	public static boolean isRectified() {
		AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
		if (acqInfoProp != null)
			return acqInfoProp.isRectified();
		// Without acquisition properties the data is treated as not rectified.
		return false;
	}

	public List<IView> getViews(){
		return this.listView;
	}
	
	// Libère les vues
	public void releaseViews() {
		this.listView.clear();
	}
}
