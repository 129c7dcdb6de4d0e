/*
 * Static helpers over the inspection model (Impact, Rafale, Transducer, Balayage) that keep salvo
 * lists consistent, decide which scan views and gate ids each salvo offers, build localized names
 * for gates, salvos, transducers, views and layout tabs, and compute shot angles, skews, coder
 * positions and cursor data. All localized labels come from one static resource bundle. Some
 * methods read global state through GekkoUtil and DefaultContext instead of their arguments.
 * Naming is layered: getTitleView calls getSalvoName, which calls getTransducerName, which builds
 * on getTransducerPrefix, getNbTransSameType and getIndexNumberTransducer. getSoftGateIdAvailable
 * hands most cases to getGateIdAvailable. Gate ids below the gate count are real gate indexes; 29,
 * 30, 31, 32, 100, 101 and 200 are special ids that getGateName maps to their own labels.
 */
package fr.pelnenia.impact.core;

import com.google.common.collect.Sets;

import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureSoftGateUtil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.CursorInfo;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.ColorMapViewContext;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.SimpleTabbedCardPanel;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.resources.AcquisitionInfoProperties;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ImpactModelUtilities {

	/**
	 * Resolved once when the class loads. Every LocalizedString built here uses it as its bundle.
	 */
	private static IResourceBundle resourceBundleApp = ResourceService.getDefault().getBundle();

	/**
	 * Edits salvoes in place. For each salvo whose emission transducer has a multi-linear cut and
	 * whose calibration is a sectoral scan, the desorientation is set to null. After that,
	 * getDesorientation returns null, getSkew returns 0, and getAngle stops dividing the shot
	 * count by planes. A null or empty list does nothing.
	 */
	public static void checkCoherenceBalayageTransducer(List<Rafale> rafales) {
		if ((rafales != null) && (rafales.size() > 0)) {
			for (Rafale rafale : rafales) {
				if (ImpactTools.isDecoupageMultiLineaire(rafale.getTransducerEmission())) {
					CalibrationTirs calibTirs = rafale.getCalibTirs();
					if (calibTirs != null) {
						if (calibTirs instanceof CalibrationBalayage) {
							CalibrationBalayage calibBal = (CalibrationBalayage) calibTirs;
							Balayage balayage = calibBal.getBalayage();
							if (balayage instanceof BalayageSectoriel) {
								BalayageSectoriel sectoriel = (BalayageSectoriel) balayage;
								sectoriel.setDesorientation(null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Keeps only the first mono salvo per emission transducer ID and removes later mono salvoes
	 * that reuse an ID already seen. Example: mono(A), mono(B), mono(A) leaves mono(A), mono(B).
	 * Non-mono salvoes are never removed.
	 */
	public static void checkCoherenceMonoSalvoes(List<Rafale> salvoes) {
		boolean hasMono = false;
		List<Rafale> salvoesToRemove = new ArrayList<Rafale>();
		Set<String> transducerIdList = new HashSet<String>();
		if ((salvoes != null) && (salvoes.size() > 0)) {
			for (Rafale salvo: salvoes) {
				// The duplicate check runs before the current salvo's ID is added below, so the
				// first occurrence of an ID can never be matched against itself.
				if (hasMono && ImpactTools.isMono(salvo)) {
					if (transducerIdList.contains(salvo.getTransducerEmission().getTransducerID())) {
						salvoesToRemove.add(salvo);
					}
				}
				if (ImpactTools.isMono(salvo)) {
					hasMono = true;
					transducerIdList.add(salvo.getTransducerEmission().getTransducerID());
				}
			}
		}
		// Removal happens after the scan instead of inside the for-each loop, because removing
		// while iterating the list would throw ConcurrentModificationException.
		for (Rafale salvo: salvoesToRemove) {
			salvoes.remove(salvo);
		}
	}

	/**
	 * Special ids return a fixed label. Id 31 gets the gate prefix plus the synchro suffix. A
	 * delta id is split into its two gates and rendered with 1-based numbers, second gate first:
	 * with first 0 and second 1 it reads "<prefix>2-<prefix>1". Any other id becomes the prefix
	 * plus gateId + 1, so gate 2 shows as "<prefix>3".
	 */
	public static ILocalizedString getGateName(int gateId) {
		if (gateId == 100) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_CURRENT_GATE);
		}
		else if (gateId == 101) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_ALL_GATES);
		}
		else if (gateId == 32) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_NUM_GATE);
		}
		else if (gateId == 30) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_ATFM_PROFILE_GATE);
		}
		else if (gateId == 29) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_ATFM_SPECIMEN_GATE);
		}
		else if (gateId == 200) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_TFM_RAW_DATA);
		}

		LocalizedString gatePrefix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_GATE);
		if (gateId == 31) {
			LocalizedString synchroGateSuffix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_SUFFIX_GATE_SYNCHRO);
			return new LocalizedStringConcat(gatePrefix, synchroGateSuffix);
		}
		else if (ImpactTools.isDeltaGateId(gateId)) {
			int firstGateId = ImpactTools.getDeltaFirstGateId(gateId);
			int secondGateId = ImpactTools.getDeltaSecondGateId(gateId);
			LocalizedStringConstant firstGateSuffix = new LocalizedStringConstant(Integer.toString(firstGateId + 1));
			LocalizedStringConstant secondGateSuffix = new LocalizedStringConstant(Integer.toString(secondGateId + 1));
			return new LocalizedStringConcat(gatePrefix, secondGateSuffix, new LocalizedStringConstant("-"), gatePrefix, firstGateSuffix);
		}
		else {
			LocalizedStringConstant gateSuffix = new LocalizedStringConstant(Integer.toString(gateId + 1));
			return new LocalizedStringConcat(getGatePrefix(), gateSuffix);
		}
	}

	/**
	 * Pairs a gate with its synchronised partner as "<prefix>(gateId+1)-<prefix><synchro suffix>".
	 * For gateId 0 that is "<prefix>1-<prefix><synchro>".
	 */
	public static final ILocalizedString getSynchronisedGateName(int gateId) {
		LocalizedString gatePrefix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_GATE);
		LocalizedStringConstant firstGateSuffix = new LocalizedStringConstant(Integer.toString(gateId + 1));
		LocalizedString secondGateSuffix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_SUFFIX_GATE_SYNCHRO);
		return new LocalizedStringConcat(gatePrefix, firstGateSuffix, new LocalizedStringConstant("-"), gatePrefix, secondGateSuffix);
	}

	/**
	 * Salvoes using an FTP scan get the TFM transducer prefix; all others get the salvo prefix.
	 * getSalvoName inserts this prefix before the salvo number.
	 */
	public static final ILocalizedString getRafalePrefix(Rafale rafale) {
		if (ImpactTools.isBalayageFTP(rafale)) {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_TFM);
		}
		else {
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_SALVO);
		}
	}

	public static final ILocalizedString getGatePrefix() {
		return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_GATE);
	}

	/**
	 * Walks the global model from the application facade down to the weld node. It is true
	 * whenever a weld value is set, and every node along that chain must exist.
	 */
	public static final boolean isCurrentPieceWelded() {
		return (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getImpactNode()
				.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getValue() != null);
	}

	/**
	 * Id 32 always counts as a signal. Any other value indexes the salvo's gate list directly, so
	 * numPorte must be a valid gate index or the list access throws.
	 */
	public static final boolean isGateSignal(Rafale rafale, int numPorte) {
		if (numPorte == 32) {
			return true;
		}
		else {
			return (rafale.getPortes().getPorte().get(numPorte).getEnregistrement() == EnumTypeEnregistrement.SIGNAL);
		}
	}

	/**
	 * Depends only on numPorte: false for id 32 and true for every other id. The salvo is not
	 * read.
	 */
	public static final boolean isGatePeak(Rafale rafale, int numPorte) {
		if (numPorte == 32) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Takes the acquisition layout from the impact's application family and delegates to the full
	 * overload.
	 */
	public static final List<EnumScanType> getScanTypeAvailable(Impact impact, int numRafale, boolean isRelecture) {
		return getScanTypeAvailable(impact, impact.getApplication().getFamilleApp().getLayoutAcquisition(), numRafale,
				isRelecture);
	}

	/**
	 * Returns the views offered for one salvo, in the order they are added. numRafale -1 means the
	 * all-salvo view. An index beyond the salvo list, or beyond the layout's signal-form list,
	 * gives an empty list. In replay mode, FFT is only offered when the stored signal form is not
	 * ENVELOPE. During acquisition, FFT is offered whenever the branch allows it. The returned
	 * list is mutable except in the -1 case, where it is a singleton or the empty list.
	 */
	public static final List<EnumScanType> getScanTypeAvailable(Impact impact, LayoutAcquisition layoutAcquisition,
			int numRafale, boolean isRelecture) {
		EnumRecordingMode recordingMode = impact.getReglage().getJobDetails().getJobRecording().getRecordingMode();
		// With every salvo combined, only a 3D view is possible, and only when raw signals or TFM
		// data are recorded.
		if (numRafale == -1) {
			if ((recordingMode == EnumRecordingMode.NUM_SIGNALS) || (recordingMode == EnumRecordingMode.TFM)) {
				return Collections.singletonList(EnumScanType.VIEW_3_D);
			}
			else {
				return Collections.emptyList();
			}
		}

		List<EnumScanType> scanTypes = new ArrayList<EnumScanType>();

		// The replay provider is consulted even outside replay. A null properties object means
		// "not a snapshot".
		AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities()
				.getAcquisitionInfoProperties();
		boolean isSnapshot = acqInfoProp != null ? acqInfoProp.isSnapshot() : false;

		if (numRafale < impact.getCalibration().getRafales().getRafale().size()) {
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);

			if (numRafale < layoutAcquisition.getSignalForm().size()) {
				EnumSignalForm signalForm = layoutAcquisition.getSignalForm().get(numRafale);

				// Mono salvo example: not TOFD, two axes, acquisition mode gives A_SCAN, FFT_SCAN,
				// B_SCAN_MECA, C_SCAN, ECHO_SCAN, VIEW_3_D. TOFD mode drops ECHO_SCAN.
				if (ImpactTools.isMono(rafale)) {
					scanTypes.add(EnumScanType.A_SCAN);
					if (isRelecture) {
						if (signalForm != EnumSignalForm.ENVELOPE) {
							scanTypes.add(EnumScanType.FFT_SCAN);
						}
					}
					else {
						scanTypes.add(EnumScanType.FFT_SCAN);
					}
					scanTypes.add(EnumScanType.B_SCAN_MECA);
					if (ImpactTools.isTwoAxes(impact)) {
						scanTypes.add(EnumScanType.C_SCAN);
					}
					if (!ImpactTools.isTOFDMode(rafale)) {
						scanTypes.add(EnumScanType.ECHO_SCAN);
					}
					scanTypes.add(EnumScanType.VIEW_3_D);
				}

				else if (ImpactTools.isBalayageFTP(rafale)) {
					scanTypes.add(EnumScanType.A_SCAN);
					FTP ftp = ImpactTools.getBalayageFTP(rafale);
					// For FTP, FFT depends on the FTP mode: only LL and TT qualify, and in replay
					// the signal must also not be an envelope.
					if (isRelecture) {
						if ((ftp.getMode() == EnumFTPMode.LL || ftp.getMode() == EnumFTPMode.TT)
								&& (signalForm != EnumSignalForm.ENVELOPE)) {
							scanTypes.add(EnumScanType.FFT_SCAN);
						}
					}
					else {
						if ((ftp.getMode() == EnumFTPMode.LL) || (ftp.getMode() == EnumFTPMode.TT)) {
							scanTypes.add(EnumScanType.FFT_SCAN);
						}
					}
					// In two-axis replay of a non-snapshot file, B_SCAN_INC replaces the FTP,
					// horizontal and vertical echo views.
					if (isRelecture && ImpactTools.isTwoAxes(impact) && !isSnapshot) {
						scanTypes.add(EnumScanType.B_SCAN_INC);
					}
					else {
						scanTypes.add(EnumScanType.FTP_SCAN);
						scanTypes.add(EnumScanType.ECHO_H);
						scanTypes.add(EnumScanType.ECHO_V);
					}
					if (ImpactTools.isTwoAxes(impact)) {
						scanTypes.add(EnumScanType.C_SCAN);
						scanTypes.add(EnumScanType.D_SCAN);
					}
					else {
						// With one axis, the specimen is cast to PieceParametrique, so any other
						// specimen type throws ClassCastException here. A longitudinal cylinder
						// gets echo, C and D views; other specimens get echo, top, cumulated D and
						// D views.
						if (ImpactTools.isCylinderLongi((PieceParametrique) impact.getPrepVerif().getPiece())) {
							scanTypes.add(EnumScanType.ECHO_SCAN);
							scanTypes.add(EnumScanType.C_SCAN);
							scanTypes.add(EnumScanType.D_SCAN);
						}
						else {
							scanTypes.add(EnumScanType.ECHO_SCAN);
							scanTypes.add(EnumScanType.TOP_VIEW);
							scanTypes.add(EnumScanType.D_SCAN_CUMUL);
							scanTypes.add(EnumScanType.D_SCAN);
						}

					}
					scanTypes.add(EnumScanType.VIEW_3_D);
				}

				else if (ImpactTools.isBalayageATFM(rafale)) {
					scanTypes.add(EnumScanType.A_SCAN);
					if (isRelecture && ImpactTools.isTwoAxes(impact) && !isSnapshot) {
						scanTypes.add(EnumScanType.B_SCAN_INC);
					}
					else {
						scanTypes.add(EnumScanType.FTP_SCAN);
						scanTypes.add(EnumScanType.ECHO_PROFILE);
						scanTypes.add(EnumScanType.ECHO_H);
						scanTypes.add(EnumScanType.ECHO_V);
					}
					if (!ImpactTools.isTwoAxes(impact)) {
						scanTypes.add(EnumScanType.ECHO_SCAN);
						scanTypes.add(EnumScanType.TOP_VIEW);
					}
					else {
						scanTypes.add(EnumScanType.C_SCAN);
					}
					scanTypes.add(EnumScanType.D_SCAN);
					// For ATFM, the cumulated D view is offered with one axis, or with two axes
					// when the impact uses an increment.
					if (!ImpactTools.isTwoAxes(impact) || ImpactTools.isWithIncrement(impact)) {
						scanTypes.add(EnumScanType.D_SCAN_CUMUL);
					}
					scanTypes.add(EnumScanType.VIEW_3_D);
				}

				else if (ImpactTools.isBalayageSectoriel(rafale)) {
					// A sectoral scan with exactly one shot and one sequence is treated as a fixed
					// beam and gets the same view set as a mono salvo. More shots or sequences
					// bring in the sectorial S_SCAN.
					if ((ImpactTools.getShotCount(rafale) == 1) && (ImpactTools.getSequenceCount(rafale) == 1)) {
						// When only gate peaks are recorded, every view that needs the raw signal
						// is withheld; this applies to each branch that tests GATE_PEAKS.
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.A_SCAN);
							if (isRelecture) {
								if (signalForm != EnumSignalForm.ENVELOPE) {
									scanTypes.add(EnumScanType.FFT_SCAN);
								}
							}
							else {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
							scanTypes.add(EnumScanType.B_SCAN_MECA);
						}
						if (ImpactTools.isTwoAxes(impact)) {
							scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
						}
						scanTypes.add(EnumScanType.VIEW_3_D);
					}
					else {
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.A_SCAN);
							if (isRelecture) {
								if (signalForm != EnumSignalForm.ENVELOPE) {
									scanTypes.add(EnumScanType.FFT_SCAN);
								}
							}
							else {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
							scanTypes.add(EnumScanType.S_SCAN);
						}
						if (ImpactTools.isTwoAxes(impact)) {
							scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
							scanTypes.add(EnumScanType.C_SCAN_CUMUL);
						}
						else {
							scanTypes.add(EnumScanType.C_SCAN);
							scanTypes.add(EnumScanType.ECHO_SCAN);
						}
						// D and top views also need recorded signals. The top view further needs a
						// mechanical coder, and the cumulated D view is excluded for a nozzle
						// main-cylinder specimen.
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.D_SCAN);
							if (ImpactTools.isCodeurMeca(impact)) {
								scanTypes.add(EnumScanType.TOP_VIEW);
								if (!ImpactTools.isSpecimenNozzleMainCylinder(impact)) {
									scanTypes.add(EnumScanType.D_SCAN_CUMUL);
								}
							}
						}
						scanTypes.add(EnumScanType.VIEW_3_D);
					}
				}

				else if (ImpactTools.isBalayageCompound(rafale)) {
					if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
						scanTypes.add(EnumScanType.A_SCAN);
						if (isRelecture) {
							if (signalForm != EnumSignalForm.ENVELOPE) {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
						}
						else {
							scanTypes.add(EnumScanType.FFT_SCAN);
						}
						scanTypes.add(EnumScanType.S_SCAN);
					}
					if (ImpactTools.isTwoAxes(impact)) {
						scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
						scanTypes.add(EnumScanType.C_SCAN_CUMUL);
					}
					else {
						scanTypes.add(EnumScanType.C_SCAN);
						scanTypes.add(EnumScanType.ECHO_SCAN);
					}
					if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
						scanTypes.add(EnumScanType.D_SCAN);
						if (ImpactTools.isCodeurMeca(impact)) {
							scanTypes.add(EnumScanType.TOP_VIEW);
							if (!ImpactTools.isSpecimenNozzleMainCylinder(impact)) {
								scanTypes.add(EnumScanType.D_SCAN_CUMUL);
							}
						}
					}
					scanTypes.add(EnumScanType.VIEW_3_D);
				}

				else if (ImpactTools.isBalayageElectronique(rafale)) {
					if ((ImpactTools.getShotCount(rafale) == 1) && (ImpactTools.getSequenceCount(rafale) == 1)) {
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.A_SCAN);
							if (isRelecture) {
								if (signalForm != EnumSignalForm.ENVELOPE) {
									scanTypes.add(EnumScanType.FFT_SCAN);
								}
							}
							else {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
							scanTypes.add(EnumScanType.B_SCAN_MECA);
						}
						if (ImpactTools.isTwoAxes(impact)) {
							scanTypes.add(EnumScanType.C_SCAN);
						}
						scanTypes.add(EnumScanType.VIEW_3_D);
					}
					else {
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.A_SCAN);
							if (isRelecture) {
								if (signalForm != EnumSignalForm.ENVELOPE) {
									scanTypes.add(EnumScanType.FFT_SCAN);
								}
							}
							else {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
						}
						// An L0 electronic scan, or any single-axis one, maps to a C_SCAN with
						// ECHO_SCAN. Otherwise the fixed-shot and cumulated C views are used.
						if (ImpactTools.isBalayageL0(rafale) || !ImpactTools.isTwoAxes(impact)) {
							scanTypes.add(EnumScanType.C_SCAN);
							scanTypes.add(EnumScanType.ECHO_SCAN);
						}
						else {
							scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
							scanTypes.add(EnumScanType.C_SCAN_CUMUL);
						}
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							// B_SCAN_INC replaces E_SCAN only in replay of a non-snapshot file,
							// for an L0 scan on two axes.
							if (isRelecture && ImpactTools.isBalayageL0(rafale) && ImpactTools.isTwoAxes(impact)
									&& !isSnapshot) {
								scanTypes.add(EnumScanType.B_SCAN_INC);
							}
							else {
								scanTypes.add(EnumScanType.E_SCAN);
							}
							scanTypes.add(EnumScanType.D_SCAN);
							if (ImpactTools.isCodeurMeca(impact)) {
								scanTypes.add(EnumScanType.D_SCAN_CUMUL);
								if (!ImpactTools.isBalayageL0(rafale)) {
									scanTypes.add(EnumScanType.TOP_VIEW);
								}
							}
						}
						scanTypes.add(EnumScanType.VIEW_3_D);
					}
				}

				else if (ImpactTools.isBalayageImportCivaLaws(rafale)) {
					// Imported law sets whose type is TirUnique are treated like a single fixed
					// beam. Other types get B_SCAN and D views.
					if (ImpactTools.getCivaLawsType(
							ImpactTools.getBalayageImportCivaLaws(rafale)) == ImpactTools.EnumCivaLawsType.TirUnique) {
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.A_SCAN);
							if (isRelecture) {
								if (signalForm != EnumSignalForm.ENVELOPE) {
									scanTypes.add(EnumScanType.FFT_SCAN);
								}
							}
							else {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
							scanTypes.add(EnumScanType.B_SCAN_MECA);
						}
						if (ImpactTools.isTwoAxes(impact)) {
							scanTypes.add(EnumScanType.C_SCAN);
						}
						scanTypes.add(EnumScanType.VIEW_3_D);
					}
					else {
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.A_SCAN);
							if (isRelecture) {
								if (signalForm != EnumSignalForm.ENVELOPE) {
									scanTypes.add(EnumScanType.FFT_SCAN);
								}
							}
							else {
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
							scanTypes.add(EnumScanType.B_SCAN);
						}
						if (ImpactTools.isTwoAxes(impact)) {
							scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
						}
						else {
							scanTypes.add(EnumScanType.C_SCAN);
						}
						// In this branch VIEW_3_D is added only when signals are recorded, so a
						// gate-peaks import with several shots offers no 3D view.
						if (recordingMode != EnumRecordingMode.GATE_PEAKS) {
							scanTypes.add(EnumScanType.D_SCAN);
							scanTypes.add(EnumScanType.VIEW_3_D);
						}
					}
				}

			}
		}
		return scanTypes;
	}

	/**
	 * Returns the gate ids selectable for a salvo and view. Callers must not modify the result,
	 * since several paths return immutable singleton or empty sets. An index beyond the salvo list
	 * gives an empty mutable set.
	 */
	public static final Set<Integer> getGateIdAvailable(Impact impact, int numRafale, EnumScanType scanType,
			ModelMode modelMode) {
		// For the all-salvo view, the first salvo decides. An empty salvo list therefore throws
		// here.
		if (numRafale == -1) {
			Set<Integer> gateIdSet = new HashSet<Integer>();
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
			if (ImpactTools.isBalayageFTP(rafale)) {
				if (modelMode != null && modelMode == ModelMode.Relecture) {
					gateIdSet.add(0);
				}
				gateIdSet.add(32);
			}
			else {
				if (rafale.getPortes().isEnregistrementPorteNum()) {
					gateIdSet.add(32);
				}
				gateIdSet.add(0);
			}
			return gateIdSet;
		}

		Set<Integer> gateIdSet = new HashSet<Integer>();

		if (numRafale < impact.getCalibration().getRafales().getRafale().size()) {
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);

			if (scanType == null || rafale == null) {
				return Collections.emptySet();
			}

			if (ImpactTools.isMono(rafale)) {
				// For a mono salvo with numeric gate recording, id 32 is offered except in the C
				// and echo views.
				if (rafale.getPortes().isEnregistrementPorteNum()
						&& (scanType != EnumScanType.C_SCAN) && (scanType != EnumScanType.ECHO_SCAN)) {
					gateIdSet.add(32);
				}

				int gateCount = rafale.getPortes().getPorte().size();
				for (int porteIndex : MathUtil.count(gateCount)) {
					// Only gates whose range is a SoundpathRange are listed. In TOFD mode with
					// numeric recording they are also hidden from the A, mechanical B and 3D
					// views. Example: three soundpath gates, not TOFD, numeric recording, A_SCAN
					// gives {32, 0, 1, 2}.
					if (rafale.getPortes().getPorte().get(porteIndex).getRange() instanceof SoundpathRange) {
						if (ImpactTools.isTOFDMode(rafale)) {
							if (!rafale.getPortes().isEnregistrementPorteNum()) {
								gateIdSet.add(porteIndex);
							}
							else {
								if ((scanType != EnumScanType.A_SCAN) && (scanType != EnumScanType.B_SCAN_MECA)
										&& (scanType != EnumScanType.VIEW_3_D)) {
									gateIdSet.add(porteIndex);
								}
							}
						}
						else {
							gateIdSet.add(porteIndex);
						}

					}
				}

				// Only the C view adds the delta ids, which are derived from the gate count.
				if (scanType == EnumScanType.C_SCAN) {
					for (int deltaGateId : ImpactTools.getDeltaGateIds(gateCount)) {
						gateIdSet.add(deltaGateId);
					}
				}

				return gateIdSet;
			}

			else if (ImpactTools.isBalayageFTP(rafale)) {
				// scanType is non-null here thanks to the guard above, so the switch cannot throw
				// on it.
				switch (scanType) {
					case C_SCAN:
					case C_SCAN_CUMUL:
					case C_SCAN_TIR_FIXE:
						return Collections.singleton(0);

					case VIEW_3_D:
					case TOP_VIEW:
					case D_SCAN_CUMUL:
					case ECHO_SCAN:
					case ECHO_H:
					case ECHO_V:
					case A_SCAN:
					case FFT_SCAN:
						return Sets.newHashSet(32, 0);

					default:
						// Any other FTP view gets id 32, plus id 200 when the application keeps
						// firmware TFM raw data.
						if (GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData()) {
							return Sets.newHashSet(32, 200);
						}
						return Collections.singleton(32);
				}
			}

			else if (ImpactTools.isBalayageATFM(rafale)) {
				// ATFM views use fixed id sets built from 0 and the special ids 29 and 30. A view
				// not listed gets an empty set.
				switch (scanType) {
					case C_SCAN:
						return Sets.newHashSet(0, 30);

					case VIEW_3_D:
						return Sets.newHashSet(32, 29);

					case TOP_VIEW:
					case A_SCAN:
					case FFT_SCAN:
					case FTP_SCAN:
					case D_SCAN:
					case B_SCAN_INC:
						return Sets.newHashSet(0, 29, 30);

					case D_SCAN_CUMUL:
					case ECHO_V:
						return Sets.newHashSet(0, 29);

					case ECHO_H:
						return Collections.singleton(0);

					case ECHO_PROFILE:
						return Collections.singleton(30);

					default:
						return Collections.emptySet();
				}
			}

			else {
				int gateCount = rafale.getPortes().getPorte().size();

				switch (scanType) {
					case C_SCAN:
					case C_SCAN_CUMUL:
					case C_SCAN_TIR_FIXE:

						// C views list every gate except those that are the second of a
						// synchronised pair, then add the delta ids. Example: three gates where
						// gate 1 is a second synchronised gate gives {0, 2} plus the deltas for
						// three gates.
						for (int gateIndex : MathUtil.count(gateCount)) {
							gateIdSet.add(gateIndex);
						}
						Set<Integer> removes = new HashSet<Integer>();
						for (int gateIndex : MathUtil.count(gateCount)) {
							if (GateTools.isSecondSynchronized(rafale, gateIndex)) {
								removes.add(gateIndex);
							}
						}
						gateIdSet.removeAll(removes);
						for (int deltaGateId : ImpactTools.getDeltaGateIds(gateCount)) {
							gateIdSet.add(deltaGateId);
						}
						break;

					case VIEW_3_D:
					case TOP_VIEW:
					case D_SCAN_CUMUL:
					case A_SCAN:
					case FFT_SCAN:
					case D_SCAN:
					case B_SCAN_INC:
					case S_SCAN:
					case E_SCAN:
					case B_SCAN:
					case B_SCAN_MECA:

						// Signal-based views list every gate index, plus 32 when numeric gate
						// recording is on.
						if (rafale.getPortes().isEnregistrementPorteNum()) {
							gateIdSet.add(32);
						}

						for (int porteIndex : MathUtil.count(gateCount)) {
							gateIdSet.add(porteIndex);
						}

						break;

					case ECHO_SCAN:
						for (int gateIndex : MathUtil.count(gateCount)) {
							gateIdSet.add(gateIndex);
						}
						break;

					// Views not listed leave the set empty.
					default:

				}
			}
		}

		return gateIdSet;
	}

	/**
	 * Soft-gate version of getGateIdAvailable. Its all-salvo case also offers 200 for FTP when raw
	 * data is kept, and a fixed {30, 29} for ATFM.
	 */
	public static final Set<Integer> getSoftGateIdAvailable(Impact impact, int numRafale, EnumScanType scanType,
			SoftGateMap softGateMap, ModelMode modelMode) {
		if (numRafale == -1) {
			Set<Integer> gateIdSet = new HashSet<Integer>();
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);

			if (ImpactTools.isBalayageFTP(rafale)) {
				if (modelMode != null && modelMode == ModelMode.Relecture) {
					gateIdSet.add(0);
				}
				gateIdSet.add(32);
				if (GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData()) {
					gateIdSet.add(200);
				}
			}
			else if (ImpactTools.isBalayageATFM(rafale)) {
				gateIdSet.add(30);
				gateIdSet.add(29);
			}
			else {
				if (rafale.getPortes().isEnregistrementPorteNum()) {
					gateIdSet.add(32);
				}
				gateIdSet.add(0);
			}
			return gateIdSet;
		}

		// A TreeSet keeps the ids in ascending order for this branch.
		Set<Integer> gateIdSet = new TreeSet<Integer>();

		Set<EnumScanType> scanTypeNotAvailableSet = Sets.newHashSet();
		// There is no bounds check here, unlike getGateIdAvailable, so numRafale must be a valid
		// salvo index.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);

		if ((scanType == null) || (rafale == null)) {
			return Collections.emptySet();
		}

		if (scanTypeNotAvailableSet.contains(scanType) && !ImpactTools.isBalayageFTP(rafale)
				&& !ImpactTools.isBalayageATFM(rafale)) {
			if (ImpactTools.isMono(rafale)) {
				if (rafale.getPortes().isEnregistrementPorteNum() && (scanType != EnumScanType.C_SCAN)) {
					return Collections.singleton(32);
				}
			}

			if (rafale.getPortes().isEnregistrementPorteNum()) {
				gateIdSet.add(32);
			}

			// With an empty map, the capture soft gate of gate 0 is used when one exists;
			// otherwise every soundpath gate of the salvo is listed. Only soundpath ranges are
			// ever kept.
			if (softGateMap.getSoftGate().size() == 0) {
				SoftGate softGate = CaptureSoftGateUtil.findSoftGate(impact, numRafale, 0);
				if (softGate != null) {
					if (softGate.getRange() instanceof SoundpathRange) {
						gateIdSet.add(softGate.getGateId());
					}
				} else {
					int gateCount = rafale.getPortes().getPorte().size();
					for (int porteIndex : MathUtil.count(gateCount)) {
						if (rafale.getPortes().getPorte().get(porteIndex).getRange() instanceof SoundpathRange) {
							gateIdSet.add(porteIndex);
						}
					}
				}
			} else {
				for (SoftGate softGate : softGateMap.getSoftGate()) {
					if (softGate.getRange() instanceof SoundpathRange) {
						gateIdSet.add(softGate.getGateId());
					}
				}
			}


			return gateIdSet;
		}
		else {
			// Every case that reaches this line gets the ordinary gate ids, with the same
			// immutability caveats.
			return getGateIdAvailable(impact, numRafale, scanType, modelMode);
		}
	}

	/**
	 * Maps a layout type to how many views it holds. A constant not listed throws
	 * RuntimeException, and a null type throws from the switch.
	 */
	public static int countOfScan(EnumLayoutConfigurableType lct) {
		switch (lct) {
			case VIEW_1:
				return 1;
			case VIEW_2_H:
			case VIEW_2_V:
			case VIEW_2_H_T_1:
			case VIEW_2_V_T_1:
				return 2;
			case VIEW_3_V:
			case VIEW_3_T_1:
			case VIEW_3_T_2:
			case VIEW_3_T_3:
			case VIEW_3_T_4:
			case VIEW_3_T_5:
			case VIEW_3_T_6:
				return 3;
			case VIEW_4_T_1:
			case VIEW_4_T_2:
			case VIEW_4_T_3:
			case VIEW_4:
			case VIEW_4_T_4:
			case VIEW_4_T_5:
			case VIEW_4_T_6:
			case VIEW_4_T_7:
			case VIEW_4_T_8:
				return 4;
			case VIEW_5_T_1:
			case VIEW_5_T_2:
			case VIEW_5_T_3:
			case VIEW_5_T_4:
			case VIEW_5_T_5:
			case VIEW_5_T_6:
			case VIEW_5_T_7:
			case VIEW_5_T_8:
			case VIEW_5_T_9:
				return 5;
			case VIEW_6_T_1:
			case VIEW_6:
			case VIEW_6_T_2:
			case VIEW_6_T_3:
			case VIEW_6_T_4:
			case VIEW_6_T_5:
				return 6;
			case VIEW_7:
				return 7;
			case VIEW_8:
				return 8;
			case VIEW_9:
				return 9;
			default:
				break;
		}

		throw new RuntimeException();
	}

	/**
	 * An A-scan is rotated when its bounds are taller than they are wide; every other type is left
	 * unrotated. The returned scan comes from createScanFromType and need not be the same object.
	 * Null passes through unchanged.
	 */
	public static Scan getScanCoherency(Scan scan) {
		if (scan == null) {
			return scan;
		}
		if (scan.getScanType() == EnumScanType.A_SCAN) {
			scan.setRotation(scan.getBounds().getHeight() > scan.getBounds().getWidth());
		}
		else {
			scan.setRotation(false);
		}

		return ImpactTools.createScanFromType(scan.getScanType(), scan);
	}

	/**
	 * The order of the tests decides the prefix. An ATFM salvo wins whatever the transducer is.
	 * Then come the TRL configurations (DLA, DMA, DUAL) and the pitch-catch ones (TLA, TMA, with
	 * UnsupportedOperationException unless the cut is multi). After those, linear, matrix and mono
	 * cuts are checked, and a mono cut is split into TOFD or plain. Anything left throws
	 * RuntimeException. The TRL and pitch-catch prefixes are fixed strings rather than bundle
	 * labels.
	 */
	public static ILocalizedString getTransducerPrefix(Transducer transducer, Rafale rafale) {
		ILocalizedString transducerType = null;
		if (ImpactTools.isBalayageATFM(rafale)) {
			transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_ATFM);
		}
		else if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
			if (transducer.getSonde().getDecoupage() instanceof DecMulti) {
				if (transducer.getSonde().getDecoupage() instanceof DecMultiLineaire) {
					transducerType = new LocalizedStringConstant("DLA");
				}
				else {
					transducerType = new LocalizedStringConstant("DMA");
				}
			}
			else {
				transducerType = new LocalizedStringConstant("DUAL");
			}
		}

		else if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch) {
			if (!(transducer.getSonde().getDecoupage() instanceof DecMulti)) {
				throw new UnsupportedOperationException();
			}
			else if (transducer.getSonde().getDecoupage() instanceof DecMultiLineaire) {
				transducerType = new LocalizedStringConstant("TLA");
			}
			else {
				transducerType = new LocalizedStringConstant("TMA");
			}
		}

		else if (ImpactTools.isDecoupageMultiLineaire(transducer)) {
			transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_LA);
		}
		else if (ImpactTools.isDecoupageMatriciel(transducer)) {
			transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_MA);
		}
		else if (ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage())) {
			if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
				transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_TOFD);
			}
			else {
				transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_MONO);
			}
		}
		if (transducerType == null) {
			throw new RuntimeException();
		}
		return transducerType;
	}

	/**
	 * Returns the 0-based position by equals. When the transducer is absent it also returns 0,
	 * which looks the same as a match on the first element.
	 */
	static public int getIndexTransducer(Transducer transducer, List<Transducer> transducerList) {
		int i = -1;
		for (Transducer t : transducerList) {
			i++;
			if (t.equals(transducer)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the 1-based rank, matched by ID, within one category: linear and matrix together,
	 * TOFD, or non-TOFD mono. Example: [LA, mono, MA, mono] with the MA gives 2, and the second
	 * mono gives 2. If there is no match or no category applies, it returns -1.
	 */
	public static int getIndexNumberTransducer(Transducer transducer, List<Transducer> transducerList) {
		int i = 0;
		if ((ImpactTools.isDecoupageMultiLineaire(transducer)) || (ImpactTools.isDecoupageMatriciel(transducer))) {
			for (Transducer t : transducerList) {
				if ((ImpactTools.isDecoupageMultiLineaire(t)) || (ImpactTools.isDecoupageMatriciel(t))) {
					i++;
					if (t.getTransducerID().equals(transducer.getTransducerID())) {
						return i;
					}
				}
			}
		}
		else if (ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage())) {
			if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
				for (Transducer t : transducerList) {
					if (t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
						i++;
						if (t.getTransducerID().equals(transducer.getTransducerID())) {
							return i;
						}
					}
				}
			}
			else if (ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage())) {
				for (Transducer t : transducerList) {
					if ((ImpactTools.isDecoupageMonoElem(t.getSonde().getDecoupage()))
							&& (!(t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD))) {
						i++;
						if (t.getTransducerID().equals(transducer.getTransducerID())) {
							return i;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * The raw coder count is divided by the axis resolution and negated for an inverted axis.
	 * Example: count 500 with resolution 10 gives 50, or -50 when inverted. getInput must index
	 * into coders.
	 */
	public static double getCoderPosition(AxeCodeur axeCoder, int[] coders) {
		if (axeCoder.isInverted()) {
			return coders[axeCoder.getInput()] / -axeCoder.getResolution();
		}
		else {
			return coders[axeCoder.getInput()] / axeCoder.getResolution();
		}
	}

	/**
	 * Counts the transducers in the same category that getIndexNumberTransducer ranks. A found
	 * rank therefore never exceeds this count, and a transducer with no category gets 0.
	 */
	public static int getNbTransSameType(Transducer transducer, List<Transducer> transducerList) {
		int i = 0;

		if ((ImpactTools.isDecoupageMultiLineaire(transducer)) || (ImpactTools.isDecoupageMatriciel(transducer))) {
			for (Transducer t : transducerList) {
				if ((ImpactTools.isDecoupageMultiLineaire(t)) || (ImpactTools.isDecoupageMatriciel(t))) {
					i++;
				}
			}
		}

		else if (ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage())) {
			if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
				for (Transducer t : transducerList) {
					if (t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
						i++;
					}
				}
			}

			else if (ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage())) {
				for (Transducer t : transducerList) {
					if ((ImpactTools.isDecoupageMonoElem(t.getSonde().getDecoupage())) && (!(t
							.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD))) {
						i++;
					}
				}
			}
		}
		return i;
	}

	/**
	 * Returns the 0-based position by equals, or -1 when absent, unlike getIndexTransducer.
	 */
	public static int getIndexRafale(Rafale rafale, List<Rafale> rafalesList) {
		for (int i = 0; i < rafalesList.size(); i++) {
			if (rafale.equals(rafalesList.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Some view types have fixed short names; the rest go through LangUtils.translate. A null type
	 * yields an empty-string constant. The result is a constant, so it is not re-resolved against
	 * the bundle.
	 */
	public static LocalizedStringConstant getViewNameFromScanType(EnumScanType scanType) {
		String viewName = "";
		if (scanType != null) {
			switch (scanType) {
				case C_SCAN_CUMUL:
				case C_SCAN_TIR_FIXE:
					viewName = "Map2D";
					break;
				case TOP_VIEW:
					viewName = "Top";
					break;
				case D_SCAN_CUMUL:
					viewName = "Side";
					break;
				case ECHO_SCAN:
					viewName = "E-Dyn S";
					break;
				case ECHO_H:
					viewName = "E-Dyn I";
					break;
				case ECHO_V:
					viewName = "E-Dyn D";
					break;
				case ECHO_PROFILE:
					viewName = "Echo";
					break;
				case B_SCAN_MECA:
					viewName = "B-Scan";
					break;
				default:
					viewName = LangUtils.translate(scanType);
			}
		}

		return new LocalizedStringConstant(viewName);
	}

	/**
	 * The salvo comes from the given context, but the gate id, the 3D-all flag and the selected
	 * view come from DefaultContext's global context. The title reads "<salvo> <view> <gate
	 * name>", and the gate part is dropped for id 32. It is empty when no view or view essentials
	 * are selected.
	 */
	public static ILocalizedString getTitleView(IGlobalContext context) {
		if (DefaultContext.getGlobalContext().get3DAllPASelectedNode().getValue()) {
			return new LocalizedStringConstant("All PA 3D");
		}
		List<Rafale> rafalesList = context.getImpactNode().getValue().getCalibration().getRafales().getRafale();
		Rafale rafale = rafalesList.get(context.getCurrentRafaleIndexProperty().getValue());
		Transducer transducer = rafale.getTransducerEmission();
		List<Transducer> transducersList = context.getImpactNode().getValue().getPrepVerif().getTransducers()
				.getTransducer();

		int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
		LocalizedStringConstant blankSpace = new LocalizedStringConstant(" ");
		IView viewSelectedDefault = (IView) DefaultContext.getGlobalContext().getSelectedViewNode().getValue();

		if ((viewSelectedDefault == null) || (viewSelectedDefault.getViewEssentials() == null)) {
			return LocalizedStringEmpty.INSTANCE;
		}
		else {
			EnumScanType scanType = viewSelectedDefault.getViewEssentials().getScanType();
			LocalizedStringConstant viewSelected = getViewNameFromScanType(scanType);

			if (gateId == 32) {
				return new LocalizedStringConcat(getSalvoName(rafale, transducer, rafalesList, transducersList),
						blankSpace, viewSelected);
			}
			return new LocalizedStringConcat(getSalvoName(rafale, transducer, rafalesList, transducersList), blankSpace,
					viewSelected, blankSpace, getGateName(gateId));
		}
	}

	/**
	 * Sets each layout tab's text, truncated with "..". A frame at least 1700 pixels wide allows
	 * 20 characters on every tab. Narrower frames allow 10 on the selected tab and 6 on the
	 * others. Example: "Acquisition1" on an unselected narrow tab becomes "Acquis..". Tabs without
	 * a button are skipped.
	 */
	public static void updateLayoutsName(IGlobalContext context, SimpleTabbedCardPanel panel, Dimension frameSize) {
		boolean isPCMode = frameSize.getWidth() >= 1700;
		int lengthLayoutNameSelected = 10;
		int lengthLayoutName = 6;
		if (isPCMode) {
			lengthLayoutNameSelected = 20;
			lengthLayoutName = 20;
		}
		ImpactNode impactNode = context.getImpactNode();
		FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			String layoutName = layoutNode.getNomNode().getValue();
			String layoutNameResult = layoutName;
			if (panel.getSelectedIndex() == layoutIndex) {
				if (layoutName.length() > lengthLayoutNameSelected) {
					layoutNameResult = layoutName.substring(0, lengthLayoutNameSelected) + "..";
				}
			}
			else {
				if (layoutName.length() > lengthLayoutName) {
					layoutNameResult = layoutName.substring(0, lengthLayoutName) + "..";
				}
			}
			if (panel.getButtonForKey(layoutIndex) != null) {
				panel.getButtonForKey(layoutIndex).setLocalizedString(new LocalizedStringConstant(layoutNameResult));
			}
		}
	}

	/**
	 * indexRafale counts the salvoes, up to and including the target, whose reception transducer
	 * ID matches the given transducer. It is therefore a 1-based ordinal. Example: salvoes S0(T1),
	 * S1(T2), S2(T1) with target S2 and T1 give 2, so "<T1 name>-<prefix>2". ATFM returns a fixed
	 * label, a mono salvo returns just the transducer name, and different emitter and receiver
	 * give "-PC<n>". A target absent from the list returns empty.
	 */
	public static ILocalizedString getSalvoName(Rafale rafale, Transducer transducer, List<Rafale> rafalesList,
			List<Transducer> transducersList) {
		int indexRafale = 0;
		ILocalizedString transducerName = getTransducerName(transducer, transducersList, rafalesList);
		for (Rafale r : rafalesList) {
			Transducer t = r.getTransducerReception();
			if (t.getTransducerID().equals(transducer.getTransducerID())) {
				indexRafale++;
			}
			if (r.equals(rafale)) {
				if (ImpactTools.isBalayageATFM(rafale)) {
					return new LocalizedString(resourceBundleApp,
							LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM);
				}
				else if (!ImpactTools.isMono(rafale)) {
					ILocalizedString salvoName;
					if (rafale.getTransducerEmission().equals(rafale.getTransducerReception())) {
						salvoName = new LocalizedStringConcat(new LocalizedStringConstant("-"),
								getRafalePrefix(rafale), new LocalizedStringConstant(Integer.toString(indexRafale)));
					}
					else {
						salvoName = new LocalizedStringConcat(new LocalizedStringConstant("-PC"),
								new LocalizedStringConstant(Integer.toString(indexRafale)));
					}
					return new LocalizedStringConcat(transducerName, salvoName);
				}
				else {
					return transducerName;
				}
			}
		}
		return LocalizedStringEmpty.INSTANCE;
	}

	/**
	 * The prefix comes from the first salvo that emits with this transducer ID, so the salvo type
	 * affects the name. When more than one transducer shares the category, its 1-based rank is
	 * appended. Example: the second of two linear arrays gives "<prefix>2". If no salvo emits with
	 * it, the prefix stays null.
	 */
	public static ILocalizedString getTransducerName(Transducer transducer, List<Transducer> transducersList,
			List<Rafale> rafalesList) {
		ILocalizedString transducerName = null;
		for (Rafale r : rafalesList) {
			Transducer t = r.getTransducerEmission();
			if (t.getTransducerID().equals(transducer.getTransducerID())) {
				transducerName = ImpactModelUtilities.getTransducerPrefix(transducer, r);
				break;
			}
		}
		if (getNbTransSameType(transducer, transducersList) > 1) {
			transducerName = new LocalizedStringConcat(transducerName,
					new LocalizedStringConstant(Integer.toString(getIndexNumberTransducer(transducer, transducersList))));
		}
		return transducerName;
	}


	/**
	 * Counts salvoes whose emission transducer equals the given one by equals, not by ID.
	 */
	public static int getNbRafales(Transducer transducer, List<Rafale> rafalesList) {
		int nbRafale = 0;
		for (Rafale r : rafalesList) {
			Transducer t = r.getTransducerEmission();
			if (t.equals(transducer)) {
				nbRafale++;
			}
		}
		return nbRafale;
	}

	/**
	 * Sectoral and compound scans interpolate linearly from the start angle to the end angle over
	 * the shots. The index wraps modulo the shot count. Example: 30 to 70 degrees with 5 shots
	 * gives a step of 10, so tir_index 7 (7 % 5 = 2) gives 50. A single shot returns the start
	 * angle.
	 */
	public static double getAngle(Balayage balayage, int tir_index) {
		if (balayage instanceof BalayageSectoriel) {
			BalayageSectoriel bs = (BalayageSectoriel) balayage;
			double angleDeb = bs.getAngleDebut();
			double angleFin = bs.getAngleFin();
			int nbTir = ImpactTools.computeNbTirs(bs);
			if (bs.getDesorientation() != null) {
				// With desorientation, the shots are spread over several planes, so the
				// interpolation uses the shots of one plane.
				nbTir /= ImpactTools.getNbPlan(bs.getDesorientation());
			}
			return angleDeb + (nbTir > 1 ? ((angleFin - angleDeb) / (nbTir - 1)) * (tir_index % nbTir) : 0.0);
		}
		else if (balayage instanceof BalayageCompound) {
			BalayageCompound bc = (BalayageCompound) balayage;
			double angleDeb = bc.getAngleDebut();
			double angleFin = bc.getAngleFin();
			int nbTir = ImpactTools.computeNbTirs(bc);
			return angleDeb + (nbTir > 1 ? ((angleFin - angleDeb) / (nbTir - 1)) * (tir_index % nbTir) : 0.0);
		}
		else if (balayage instanceof BalayageElectronique) {
			BalayageElectronique be = (BalayageElectronique) balayage;
			return be.getAngle();
		}
		else if (balayage instanceof BalayageImportCivaLaws) {
			BalayageImportCivaLaws bicl = (BalayageImportCivaLaws) balayage;
			INativeTrajet nativeTrajet = (INativeTrajet) bicl.getTrajets();
			if (nativeTrajet != null) {
				// Imported laws: the flat shot index splits into a sequence and a shot using Nt.
				// Example: Nt 8 and index 19 give sequence 2, shot 3.
				int seq_index = tir_index / bicl.getNt();
				int shot_index = tir_index % bicl.getNt();

				double[] trajet = nativeTrajet.getTrajet3D(0, seq_index, shot_index, null);

				int sii = nativeTrajet.getSpecimenInputIndex();
				// Path points are stored 4 doubles apart and only the first three (x, y, z) are
				// read. The segment from the specimen input point to the next point gives the
				// angle to the Z axis, converted to degrees. A null path falls through to 0.
				Point3D pt1 = new Point3D(trajet[sii * 4], trajet[sii * 4 + 1], trajet[sii * 4 + 2]);
				sii++;
				Point3D pt2 = new Point3D(trajet[sii * 4], trajet[sii * 4 + 1], trajet[sii * 4 + 2]);
				Vecteur3D vect = new Vecteur3D(pt1, pt2);
				return (vect.angle(Vecteur3D.VZ) * 180.0) / Math.PI;
			}
		}

		else if ((balayage instanceof FTP) || (balayage instanceof ATFM)) {
			return 0.0;
		}

		return 0.0;
	}

	public static double getSkew(Rafale rafale, int numPlan) {
		return getSkew(getDesorientation(rafale), numPlan);
	}

	public static double getSkew(RafaleNode rafaleNode, int numPlan) {
		Desorientation desorientation = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();
		return getSkew(desorientation, numPlan);
	}

	/**
	 * The skew of plane numPlan is the start angle plus numPlan steps. Example: start -10 with
	 * step 5 gives 5 for plane 3. Null desorientation gives 0.
	 */
	public static double getSkew(Desorientation desorientation, int numPlan) {
		if (desorientation != null) {
			return desorientation.getAngleDebut() + numPlan * desorientation.getPasAngulaire();
		}
		else {
			return 0;
		}
	}

	/**
	 * Returns null unless the salvo's calibration is a scan calibration whose scan is sectoral.
	 */
	public static Desorientation getDesorientation(Rafale rafale) {
		if (rafale == null) {
			return null;
		}
		CalibrationTirs calibrationTirs = rafale.getCalibTirs();

		if ((calibrationTirs != null) && (calibrationTirs instanceof CalibrationBalayage)) {
			CalibrationBalayage calibrationBalayage = (CalibrationBalayage) calibrationTirs;

			if (calibrationBalayage.getBalayage() == null) {
				return null;
			}

			if (!(calibrationBalayage.getBalayage() instanceof BalayageSectoriel)) {
				return null;
			}

			BalayageSectoriel balayageSectoriel = (BalayageSectoriel) calibrationBalayage.getBalayage();

			return balayageSectoriel.getDesorientation();
		}
		return null;
	}

	public static boolean isFTP(RafaleNode rafaleNode) {
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof FTP;
	}

	public static boolean isATFM(RafaleNode rafaleNode) {
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof ATFM;
	}

	/**
	 * A cylinder with no weld at all counts as true. A weld lacking the BAB part or a longitudinal
	 * geometry gives false, and so does a non-cylinder.
	 */
	public static boolean isCylinderWithWeldLongi(ChampSonsEx champSonsEx) {
		if (isCylinder(champSonsEx)) {
			if (champSonsEx.getPiece().getSoudure() == null) {
				return true;
			}
			if ((champSonsEx.getPiece().getSoudure().getSoudureBAB() == null) || (champSonsEx.getPiece().getSoudure()
					.getSoudureBAB().getConfigurationSoudure().getGeometrieLongitudinal() == null)) {
				return false;
			}
			return true;
		}
		return false;
	}

	public static boolean isCylinder(ChampSonsEx champSonsEx) {
		if (champSonsEx.getPiece().getCylindre() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Either argument null gives false, even when both are null. Otherwise the elementary analog,
	 * numeric adjustment and numeric sum gains must all match.
	 */
	public static boolean equalsGain(Gain g1, Gain g2) {
		if (g1 == null) {
			return false;
		}

		if (g2 == null) {
			return false;
		}
		return (g1.getGainAnaElementaire() == g2.getGainAnaElementaire()) &&
				(g1.getGainNumAjustement() == g2.getGainNumAjustement()) &&
				(g1.getGainNumSomme() == g2.getGainNumSomme());
	}

	public static ICursorInfo getCursorInfo(IIbstViewContext viewCtx, RafaleNode rafaleNode) {
		CursorInfo cursorInfo = CursorInfo.INVALID;
		// 12: amplitude measure, 10: time-of-flight measure
		cursorInfo.amp = (double) viewCtx.getQteCurseur(12).getValue();
		cursorInfo.tof = (double) viewCtx.getQteCurseur(10).getValue();


		// For electronic and compound scans, cursor axes 2 and 3 carry shot and sequence in
		// swapped order, except in a colour-map view.
		boolean seqShotInverted = ImpactTools.isBalayageElectronique(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue());
		if (!seqShotInverted || viewCtx instanceof ColorMapViewContext) {
			cursorInfo.shot = (int) viewCtx.getCurseurs()[3].getValue();
			cursorInfo.seq = (int) viewCtx.getCurseurs()[2].getValue();
		}
		else {
			cursorInfo.seq = (int) viewCtx.getCurseurs()[3].getValue();
			cursorInfo.shot = (int) viewCtx.getCurseurs()[2].getValue();
		}

		int nbPlan = ImpactTools
				.getNbPlan(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
						.getBalayageSectorielNode().getDesorientationNode().getValue());
		// nbShot divides by nbPlan, so getNbPlan must not return 0.
		int nbShot = ImpactTools.computeNbTirs(rafaleNode.getValue()) / nbPlan;
		// With several planes, plane and shot are flattened into one shot index. Example: 3 planes
		// and 30 shots give nbShot 10, so seq 2 and shot 4 become shot 24 and seq 0.
		if (nbPlan > 1) {
			cursorInfo.shot = (cursorInfo.seq * nbShot) + cursorInfo.shot;
			cursorInfo.seq = 0;
		}

		// The cursor is marked valid only when amplitude and time of flight are both non-zero and
		// not infinite.
		cursorInfo.valid = !Double.isInfinite(cursorInfo.amp) && cursorInfo.amp != 0.0d
				&& !Double.isInfinite(cursorInfo.tof) && cursorInfo.tof != 0.0d;

		return cursorInfo;
	}
}
