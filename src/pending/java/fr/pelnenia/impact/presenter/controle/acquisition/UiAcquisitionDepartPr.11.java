package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ReglageNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.ACoderInput;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.CoderInput;
import fr.m2m.hal.settings.data.implementations.Trigger;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.ICoderInput;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	public void setSnapshotMode() {
		// Snapshot is refused when the model has FMC without FTP.
		if (getModelImpact().hasFMC() && !getModelImpact().isFTP()) {
			throw new UnsupportedOperationException();
		}

		PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

		// En mode snapshot, déclenchement temporel fixe à 10 Hz
		Trigger trigger = new Trigger();
		trigger.type = ETriggerType.TIMER;
		trigger.timerFrequency = 10d;
		trigger.coderStep = 0;
		acquisitionTrigger.trigger = trigger;

		Coder coder = new Coder();
		Codeur codeur = getFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
		acquisitionTrigger.coder = coder;
		// Every coder input gets an entry, even those with no matching coder axis. Unmatched
		// inputs default to non-inverted quadrature detection.
		for (ECoderInput input : ECoderInput.values()) {
			CoderInput coderInput = new CoderInput();
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeur, input.getIdx());
			coderInput.inverted = axeCodeur != null ? axeCodeur.isInverted() : false;
			coderInput.topDetectionMode = axeCodeur != null ? SettingsGeneratorDataProducerGeneric.getTopDetectionMode(axeCodeur.getMode()) : ECoderTopDetectionMode.QUADRATURE;
			coder.coderInputs.put(input, coderInput);
		}

		final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<IPartialSettingsGeneratorData>();
		partialSettingsGeneratorDataList.add(acquisitionTrigger);

		// The HAL is configured through the queued settings task, not on this thread. The snapshot
		// flag below is set right after queuing, before the task has necessarily run.
		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
			@Override
			public void run() {
				ACVPresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
				// After snapshot configuration, the current HAL settings are also exported under
				// the log directory's HAL folder. Normal mode does not export them.
				ACVPresenter.getApplication().getHAL().exportCurrentSettings(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/");
			}
		});

		getAcquisitionInfoProperties().setSnapshot(true);
	}

	public void setNormalMode() {
		// Only the first model is used, so an empty array throws here.
		IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
		IImmutableModelImpact immutableModel;
		immutableModel = models[0];

		PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

		ITrigger trigger = SettingsGeneratorDataProducerTools.createTrigger(immutableModel);
		acquisitionTrigger.trigger = trigger;

		Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(immutableModel);
		acquisitionTrigger.coder = coder;

		final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<IPartialSettingsGeneratorData>();
		partialSettingsGeneratorDataList.add(acquisitionTrigger);

		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
			@Override
			public void run() {
				ACVPresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
			}
		});

	}

	/**
	 * Crée et retourne les partialSettings correspondant au modèle en paramètre si pris comme mode DECLENCHEMENT.
	 *
	 * @param models
	 *            les modèles de la procédure, seul le premier est utilisé
	 * @param resumeAcquisition
	 *            non utilisé
	 * @return les partialSettings
	 */
	public static IPartialSettingsAcquisitionTrigger createPartialSettingsForTriggerMode(final IImmutableModelImpact[] models, boolean resumeAcquisition) {
		IImmutableModelImpact modelStatic;

		modelStatic = models[0];

		final Codeur codeur = modelStatic.getCodeur();
		final boolean isBrasSinus = codeur instanceof BrasSinus;
		final MotionTrajectory trajectory = modelStatic.getMotionTrajectory();
		final TrajectoryTimeAxis firstTimeAxis;
		final TrajectoryEncodedAxis firstEncodedAxis;
		// The first axis must be either timed or encoded. Any other type throws immediately,
		// before any settings are built.
		if (trajectory.getFirstAxis() instanceof TrajectoryTimeAxis) {
			firstTimeAxis = (TrajectoryTimeAxis) trajectory.getFirstAxis();
			firstEncodedAxis = null;
		} else if (trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis) {
			firstEncodedAxis = (TrajectoryEncodedAxis) trajectory.getFirstAxis();
			firstTimeAxis = null;
		} else {
			throw new RuntimeException();
		}
		final TrajectoryEncodedAxis secondEncodedAxis;
		final TrajectoryIncrementAxis secondIncrementAxis;
		// A second axis that is neither encoded nor incremental leaves both references null. The
		// coder step then treats it as the arm case and leaves input 2 alone.
		if (trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis) {
			secondEncodedAxis = (TrajectoryEncodedAxis) trajectory.getSecondAxis();
			secondIncrementAxis = null;
		} else if (trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis) {
			secondEncodedAxis = null;
			secondIncrementAxis = (TrajectoryIncrementAxis) trajectory.getSecondAxis();
		} else {
			secondEncodedAxis = null;
			secondIncrementAxis = null;
		}

		// ------------------------------------------
		// ETAPE 1 : Construction du trigger interne
		final ECoderInput input1;
		final Trigger trigger = new Trigger();
		final boolean invertedInput1, invertedInput2;
		if (firstTimeAxis != null) {
			invertedInput1 = false;
			trigger.type = ETriggerType.TIMER;
			// Timer frequency is the reciprocal of the time-axis step; a step of 0.01 gives 100
			// Hz. A zero step yields an infinite frequency rather than an exception, since this is
			// double division.
			trigger.timerFrequency = 1d / firstTimeAxis.getStep();
			trigger.coderStep = 0;
			input1 = ECoderInput.INPUT_TIME;
		} else if (firstEncodedAxis != null) {
			final int inputIdx = firstEncodedAxis.getInput();
			final AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			double resolution = coderAxis != null ? coderAxis.getResolution() : 1d;
			invertedInput1 = coderAxis != null ? coderAxis.isInverted() : false;
			// Encoder pulses per trigger come from the axis step times the coder resolution,
			// truncated toward zero by the int cast. A step of 2.5 with resolution 4 gives 10
			// pulses, and 0.3 with resolution 2 gives 0. A missing coder axis uses resolution 1.
			final int nbPas = (int) (firstEncodedAxis.getStep() * resolution);

			// Only the continuous, timer and axis trigger kinds set the trigger fields. Any other
			// trigger kind leaves the Trigger at its defaults.
			if (trajectory.getTrigger() instanceof ContinuousTrigger) {
				trigger.type = ETriggerType.CONTINUE;
				trigger.timerFrequency = 0;
				trigger.coderStep = 0;
				trigger.inhibActive = getAppProperties().isTriggerInhibitionActive();
			} else if (trajectory.getTrigger() instanceof TimeTrigger) {
				final TimeTrigger timeTrigger = (TimeTrigger) trajectory.getTrigger();
				trigger.type = ETriggerType.TIMER;
				trigger.timerFrequency = 1d / timeTrigger.getTriggerStep();
				trigger.coderStep = 0;
			} else if (trajectory.getTrigger() instanceof AxisTrigger) {
				// Only input indexes 0 to 2 map to a coder-input trigger type. Any other index
				// throws.
				switch (inputIdx) {
				case 0:
					trigger.type = ETriggerType.CODER_INPUT_1;
					break;
				case 1:
					trigger.type = ETriggerType.CODER_INPUT_2;
					break;
				case 2:
					trigger.type = ETriggerType.CODER_INPUT_3;
					break;
				default:
					throw new RuntimeException();
				}
				trigger.timerFrequency = 0;
				trigger.coderStep = nbPas;
			}
			// With a sinus-arm coder, no coder input is rewritten for the first axis, so the
			// generic coder settings stay as built.
			if (!isBrasSinus) {
				input1 = ECoderInput.getInputFromIdx(inputIdx);
			} else {
				input1 = null;
			}
		} else {
			throw new UnsupportedOperationException();
		}

		// ------------------------------------------
		// ETAPE 2 : Construction du coder interne
		final ECoderInput input2;
		if (secondEncodedAxis != null && !isBrasSinus) {
			final int inputIdx = secondEncodedAxis.getInput();
			final AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			invertedInput2 = coderAxis != null ? coderAxis.isInverted() : false;

			input2 = ECoderInput.getInputFromIdx(inputIdx);
		} else if (secondIncrementAxis != null && codeur instanceof RollScanCoder) {
			// For a roll-scan coder, the second input is taken from the coder's second axis entry,
			// not from the trajectory axis. This needs at least two axes on the coder, otherwise
			// the list access throws.
			final int inputIdx = ((RollScanCoder) codeur).getAxe().get(1).getInput();
			input2 = ECoderInput.getInputFromIdx(inputIdx);
			invertedInput2 = false;
		} else {
			input2 = null; // cas bras
			invertedInput2 = false;
		}

		// ------------------------------------------
		// ETAPE 3 : Création des partialsettings
		final PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

		acquisitionTrigger.trigger = trigger;

		Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(models[0]);
		if (input1 != null) {
			// The stored input is cloned before its inversion flag changes, so the object held by
			// the generic coder is never mutated. The clone then replaces it under the same key.
			// This assumes createCoder filled an entry for every input used here; a missing key
			// throws on the null.
			final ACoderInput coderInput = (ACoderInput) coder.coderInputs.get(input1).cloneSettings();
			coderInput.inverted = invertedInput1;
			coder.coderInputs.put(input1, coderInput);
		}
		if (input2 != null) {
			final ACoderInput coderInput = (ACoderInput) coder.coderInputs.get(input2).cloneSettings();
			coderInput.inverted = invertedInput2;
			coder.coderInputs.put(input2, coderInput);
		}
		acquisitionTrigger.coder = coder;

		// ------------------------------------------
		// Fin et retour du resultat
		return acquisitionTrigger;
	}

	@Override
	protected boolean isMultiSalvosPresenter() {
		return true; // En acquisition, on travaille sur toutes les rafales...
	}


	@Override
	protected int getSalvoCount() {
		return (int) getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
	}

	private boolean hasDataRecorded() {
		return getAppController().acquisitionFileExists();
	}

	private void showBackBannerPopup() {
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(true, Double.NaN, Double.NaN, false);
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup());
	}

	private void showPreStopRecordBannerPopup() {

		TrajectoryTimeAxisNode firstTimeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
		boolean isTimeAxis = firstTimeAxisNode.getValue() != null;

		final double coverageRate;
		final double dataLossRate;

		// With no acquisition file, both rates are 0. A snapshot reports full coverage with no
		// loss.
		if (!hasDataRecorded()) {
			coverageRate = 0;
			dataLossRate = 0;
		}
		else if (getAcquisitionInfoProperties().isSnapshot()) {
			coverageRate = 1;
			dataLossRate = 0;
		}
		else {

			IFrameGrid grid = null;

			// C-scan kinds are tried first. Failing that, the first grid of any defined scan type
			// is used. With no grid at all, coverage is 1 and loss is 0.
			Iterator<IFrameGrid> cscanGridIterator = getFrameReaderManager().getDataAccessorProvider().getAllGrids(EnumScanType.C_SCAN, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_TIR_FIXE).iterator();

			if (cscanGridIterator.hasNext()) {
				grid = cscanGridIterator.next();
				coverageRate = grid.getCoverageRate();
				dataLossRate = grid.getDataLossRate();
			}
			else {
				// ============================================
				// recherche de la premiere grille non undefined
				// ============================================

				int i = 0;
				// The array is sized one below the enum count, which relies on UNDEFINED appearing
				// exactly once among the values.
				EnumScanType[] scanTypesWithoutUndefined = new EnumScanType[EnumScanType.values().length - 1];
				for (EnumScanType enumScanType : EnumScanType.values()) {
					if (enumScanType != EnumScanType.UNDEFINED) {
						scanTypesWithoutUndefined[i++] = enumScanType;
					}
				}

				Iterator<IFrameGrid> gridIteratorWithoutUndefined = getFrameReaderManager().getDataAccessorProvider().getAllGrids(scanTypesWithoutUndefined).iterator();

				if (gridIteratorWithoutUndefined.hasNext()) {
					grid = gridIteratorWithoutUndefined.next();
					coverageRate = grid.getCoverageRate();
					dataLossRate = grid.getDataLossRate();
				}
				else {
					coverageRate = 1;
					dataLossRate = 0;
				}

			}
		}

		// Restart is offered only for non-time axes outside snapshot mode.
		boolean canRestart = !isTimeAxis && !getAcquisitionInfoProperties().isSnapshot();
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(false, coverageRate, dataLossRate, canRestart);
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup(), false);
	}

	private void hidePreStopRecordBannerPopup() {
		getFrameImpact().removePanel(getComponent().getUiAcquisitionEndPopup());
	}

	private UiGenerationRapportPr getUiGenerationRapportPr() {
		return (UiGenerationRapportPr) getFrameImpact().getUiAnalysis().getUiGenerationRapport().getPresenter();
	}

	private ReglageNode getReglageNode() {
		return getGlobalContext().getImpactNode().getReglageNode();
	}

	private JobDetailsNode getJobDetailsNode() {
		return getReglageNode().getJobDetailsNode();
	}

	private JobRecordingNode getJobRecordingNode() {
		return getJobDetailsNode().getJobRecordingNode();
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		recursiveI18nReload(getComponent().getUiAcquisitionEndPopup());
	}

	public static boolean isUsedForScan(final int numRafale, final int gateIdSoft, final EnumScanType... enumScanTypes) {

		ForEachProcedures.AForEachBooleanResult<LayoutNode<?>> aForEachBooleanResult = new ForEachProcedures.AForEachBooleanResult<LayoutNode<?>>(false) {
			@Override
			public ForEachProcedures.IForEachProcess.ProcessState processItem(LayoutNode<?> item) {

				ForEachProcedures.AForEachBooleanResult<ScanNode> aForEachBooleanResult2 = new ForEachProcedures.AForEachBooleanResult<ScanNode>(false) {
					@Override
					public ForEachProcedures.IForEachProcess.ProcessState processItem(ScanNode item) {

						// A scan matches when both its salvo number and its gate match and its
						// type is among the requested ones. A null varargs array never matches.
						if(item.getNumRafaleNode().getValue() == numRafale && item.getNumPorteNode().getValue() == gateIdSoft) {

							if(enumScanTypes != null) {
								for(EnumScanType enumScanType : enumScanTypes) {
									if(enumScanType == item.getScanTypeNode().getValue()) {
										setResult(true);
										return ForEachProcedures.IForEachProcess.ProcessState.BREAK;
									}
								}
							}

						}
						return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
					}
				};

				ForEachProcedures.scanNodes(item, aForEachBooleanResult2);

				// The outer loop stops at the first layout containing a matching scan.
				if(aForEachBooleanResult2.getResult()) {
					setResult(true);
					return ForEachProcedures.IForEachProcess.ProcessState.BREAK;
				}
				else {
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}

			}
		};

		ForEachProcedures.layoutNodes(aForEachBooleanResult);

		return aForEachBooleanResult.getResult();
	}



	private boolean checkLayoutScans() {

		ListPropertyNode<Layout> layoutListNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();


		for(int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for(int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++) {
				ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();
				RafaleNode rafaleNode = getRafaleNodeAt(scanNode.getNumRafaleNode().getValue());

				// This returns true as soon as any layout holds a mechanical view, or a cumulative
				// D-scan on an FTP-sweep salvo.
				if (isMecaView(scanType) || (ImpactTools.isBalayageFTP(rafaleNode.getValue()) && scanType == EnumScanType.D_SCAN_CUMUL)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isMecaView(EnumScanType scanType) {
		switch (scanType) {
		case B_SCAN_MECA:
		case C_SCAN_TIR_FIXE:
		case C_SCAN:
		case C_SCAN_CUMUL:
		case TOP_VIEW:
		case SIDE_VIEW:
		case D_SCAN:
		case D_SCAN_CUMUL:
		case B_SCAN_INC:
		case B_SCAN_INC_CUMUL:
			return true;
		default:
			return false;
		}
	}


	private String buildMessageCheckSignalGateMono() {
		String htmlMessage = this.createLS(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.LBL_SALVO).getValue() + " [";
		ListPropertyNode<Layout> layoutListNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		List<Rafale> rafalesList = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		List<String> nameList = new ArrayList<String>();


		for(int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			List<String> list = checkSignalGateMono(layoutIndex, layoutListNode, rafalesList);
			// The whole batch from a layout is skipped only if every name in it is already
			// present. A partly new batch is appended whole, so duplicates can still appear.
			if(list.size() > 0 && !nameList.containsAll(list))
				nameList.addAll(list);
		}

		if(nameList.size() > 0){
			for(String name : nameList) {
				htmlMessage+= name + ",";
			}
			// The trailing comma is dropped. With no names, the result is the empty string, not
			// the salvo label.
			htmlMessage = htmlMessage.substring(0, htmlMessage.length() -1);
			htmlMessage+="] " +  this.getBundle().getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_1);
			htmlMessage+=" " + getBundle().getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_2);
		}
		else {
			htmlMessage = "";
		}

		return htmlMessage;
	}

}
