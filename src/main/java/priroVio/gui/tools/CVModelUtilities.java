/*
 * Works out, for an ultrasonic inspection model made of salvos (Rafale), gates, transducers and
 * sweeps, the labels, view lists and numbers the display layer shows. Most methods are stateless
 * static helpers that walk the Impact or Rafale tree and branch on the salvo kind reported by
 * ImpactTools: mono, TFM (FTP), ATFM, sectorial, compound, electronic or imported laws. All
 * localized labels come from one resource bundle read when the class loads. getTitleView chains
 * the naming helpers: getSalvoName calls getTransducerName, which relies on getTransducerPrefix,
 * getNbTransSameType and getIndexNumberTransducer. Two methods change the model in place:
 * checkCoherenceBalayageTransducer and checkCoherenceMonoSalvoes.
 */
package priroVio.gui.tools;

import fr.m2m.resources.IResourceBundleEditable;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tabs.IndexedTabbedCardPanel;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureSoftGateUtil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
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
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.compress.utils.Sets;

/**
 * A utility class.
 *
 */
public class CVModelUtilities
{

	/**
	 * Resolved once, when the class is initialised, from the localization manager singleton. Every
	 * LocalizedString built here reads its text through this bundle, so the manager must be ready
	 * before this class is first used.
	 */
	private static IResourceBundleEditable resourceBundleApp = LocalizationResourceManager.getSingleton().getLangManager().getBundle();


	/**
	 * Check coherence.
	 * 
	 * @param rafales
	 *            the rafales
	 */
	public static void checkCoherenceBalayageTransducer(List<Rafale> rafales)
	{
		// A null or empty list is left alone. For each salvo whose emission transducer has a
		// multi-linear cut and whose shot calibration is a sweep calibration holding a sectorial
		// sweep, the sweep's desorientation is cleared in place. Any other salvo is not touched.
		if(rafales != null && rafales.size() > 0)
		{
			Iterator<Rafale> iterator = rafales.iterator();

			while(iterator.hasNext())
			{
				Rafale rafale = iterator.next();

				if(ImpactTools.isDecoupageMultiLineaire(rafale.getTransducerEmission()))
				{
					CalibrationTirs calibTirs = rafale.getCalibTirs();
					if(calibTirs != null && calibTirs instanceof CalibrationBalayage calibBal)
					{
						Balayage balayage = calibBal.getBalayage();

						if(balayage instanceof BalayageSectoriel sectoriel)
						{
							// With the desorientation set to null, getDesorientation and
							// getSkew(Rafale) return null and 0 for this salvo, and getAngle no
							// longer divides the shot count by a number of planes.
							sectoriel.setDesorientation(null);
						}
					}
				}
			}
		}
	}


	/**
	 * Check coherence mono salvoes.
	 * 
	 * @param salvoes
	 *            the salvoes
	 */
	public static void checkCoherenceMonoSalvoes(List<Rafale> salvoes)
	{
		// only one mono for each transducer
		// However not possible to remove them from the list (already used to
		// loop on the list)
		boolean hasMono = false;

		// Duplicates are collected here and removed only after the iteration has finished, because
		// removing from the list while its iterator is open would fail on the next call to next().
		List<Rafale> salvoesToRemove = new ArrayList<>();

		// Holds the emission transducer IDs that already have a mono salvo. Because IDs go into a
		// set, the first mono salvo seen for each ID is the one kept.
		Set<String> transducerIdList = new HashSet<>();

		if(salvoes != null && salvoes.size() > 0)
		{
			Iterator<Rafale> iterator = salvoes.iterator();
			while(iterator.hasNext())
			{
				Rafale salvo = iterator.next();

				// Checked before the current salvo's ID is recorded, so the first mono salvo of a
				// transducer is never marked. Example: mono salvos on IDs A, B, A give the set {A,
				// B}, and only the third salvo is queued for removal. hasMono is true whenever the
				// set holds an ID, so the ID test decides the outcome.
				if(hasMono && ImpactTools.isMono(salvo) && transducerIdList.contains(salvo.getTransducerEmission().getTransducerID()))
				{
					salvoesToRemove.add(salvo);
				}
				if(ImpactTools.isMono(salvo))
				{
					hasMono = true;
					transducerIdList.add(salvo.getTransducerEmission().getTransducerID());
				}
			}
		}

		// When salvoes was null or empty, nothing was queued and this loop does not run, so the
		// null list is never touched.
		Iterator<Rafale> iterator2 = salvoesToRemove.iterator();
		while(iterator2.hasNext())
		{
			Rafale salvo = iterator2.next();

			// List.remove(Object) removes the first element that equals the queued salvo, which
			// shifts the indexes of the salvos after it.
			salvoes.remove(salvo);
		}
	}


	/**
	 * Gets the gate name.
	 * 
	 * @param gateId
	 *            the gate id
	 * @return "Gate i" or "Common", or "Composition i - j"
	 */
	public static ILocalizedString getGateName(int gateId)
	{
		/*
		 * Special ids get their own label. Synchronised and delta gates are built from the gate prefix, any other gate is the gate prefix
		 * followed by its 1-based number.
		 */
		if(gateId == ModelConstants.CURRENT_GATE_ID)
		{
			// Each fixed id gets its own bundle label, and the method returns before the generic
			// gate prefix is built.
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_CURRENT_GATE);
		}
		else
			if(gateId == ModelConstants.ALL_GATES_ID)
			{
				return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_ALL_GATES);
			}
			else
				if(gateId == ModelConstants.NUMERIZATION_GATE_ID)
				{
					return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_NUM_GATE);
				}
				else
					if(gateId == ModelConstants.ATFM_PROFIL_GATE_ID)
					{
						return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_ATFM_PROFILE_GATE); // Profile
					}
					else
						if(gateId == ModelConstants.ATFM_SPECIMEN_GATE_ID)
						{
							return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_ATFM_SPECIMEN_GATE); // Specimen
						}
						else
							if(gateId == ModelConstants.TFM_RAW_DATA_ID)
							{
								return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_TFM_RAW_DATA); // Raw Data
							}
		LocalizedString gatePrefix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_GATE);

		if(gateId == ModelConstants.SYNCHRO_GATE_ID)
		{
			LocalizedString synchroGateSuffix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_SUFFIX_GATE_SYNCHRO);

			return new LocalizedStringConcat(new ILocalizedString[] { gatePrefix, synchroGateSuffix });

		}
		else
			if(ImpactTools.isDeltaGateId(gateId))
			{
				// The delta id packs two programmed gate indexes. ImpactTools unpacks them, and
				// each is shown 1-based.
				int firstGateId = ImpactTools.getDeltaFirstGateId(gateId);
				int secondGateId = ImpactTools.getDeltaSecondGateId(gateId);

				LocalizedStringConstant firstGateSuffix = new LocalizedStringConstant(Integer.toString(firstGateId + 1));
				LocalizedStringConstant secondGateSuffix = new LocalizedStringConstant(Integer.toString(secondGateId + 1));

				// The second gate is written first. Example: for a delta id whose first gate is 0
				// and second gate is 2, the parts are prefix, "3", "-", prefix, "1".
				return new LocalizedStringConcat(new ILocalizedString[] { gatePrefix, secondGateSuffix, new LocalizedStringConstant("-"), gatePrefix,
						firstGateSuffix });
			}
			else
			{
				// A plain programmed index is shown 1-based: gate index 4 gives the prefix
				// followed by "5". getGatePrefix builds a fresh LocalizedString from the same
				// bundle key as gatePrefix.
				LocalizedStringConstant gateSuffix = new LocalizedStringConstant(Integer.toString(gateId + 1));

				return new LocalizedStringConcat(new ILocalizedString[] { getGatePrefix(), gateSuffix });
			}
	}


	/**
	 * Gets the synchronised gate name.
	 * 
	 * @param gateId
	 *            the gate id
	 * @return "Gate i - Gate synchro"
	 */
	public final static ILocalizedString getSynchronisedGateName(int gateId)
	{
		// Example: gateId 0 gives the gate prefix, "1", "-", the gate prefix again, then the
		// synchro suffix. The id is used only as a number, and no gate list is checked.
		LocalizedString gatePrefix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_GATE);
		LocalizedStringConstant firstGateSuffix = new LocalizedStringConstant(Integer.toString(gateId + 1));
		LocalizedString secondGateSuffix = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_SUFFIX_GATE_SYNCHRO);

		return new LocalizedStringConcat(new ILocalizedString[] { gatePrefix, firstGateSuffix, new LocalizedStringConstant("-"), gatePrefix,
				secondGateSuffix });
	}


	/**
	 * 
	 * 
	 * @param rafale
	 *            the rafale
	 * 
	 * @return Référence sur la pre-construction "Salvo " (ou le préfixe TFM).
	 */
	public final static ILocalizedString getRafalePrefix(Rafale rafale)
	{
		// TFM (FTP) salvos get the TFM transducer label. Every other salvo kind gets the salvo
		// label. getSalvoName uses this for non-mono salvos that emit and receive on the same
		// transducer.
		if(ImpactTools.isBalayageFTP(rafale))
		{
			return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_TFM);
		}

		return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_SALVO);
	}


	/**
	 * 
	 * 
	 * @return Référence sur la pre-construction "Gate ".
	 */
	public final static ILocalizedString getGatePrefix()
	{
		return new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_GATE);
	}


	/**
	 * Is the current piece welded.
	 * 
	 * @return true if the current piece is a welded one
	 */
	public final static boolean isCurrentPieceWelded()
	{
		// Walks from the application facade's global context down to the weld node of the
		// parametric part. The part counts as welded when that node holds any non-null value.
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
				.getPieceParametriqueNode().getWeldNode().getValue() != null;
	}


	/**
	 * Is the data recording for the given port recorded as a Signal.
	 * 
	 * @param rafale
	 *            the rafale
	 * @param numPorte
	 *            the num porte
	 * 
	 * @return true if programmed gate is recorded as a signal (always true for the numeric gate)
	 */
	public final static boolean isGateSignal(Rafale rafale, int numPorte)
	{
		// The numerization id is answered before any list lookup, because it is not an index into
		// the programmed gate list. Any other value must be a valid index into
		// rafale.getPortes().getPorte().
		if(numPorte == ModelConstants.NUMERIZATION_GATE_ID)
		{
			return true;
		}

		return rafale.getPortes().getPorte().get(numPorte).getEnregistrement() == EnumTypeEnregistrement.SIGNAL;
	}


	/**
	 * Is the data recording for the given port recorded as a Peak value.
	 * 
	 * @param rafale
	 *            the rafale
	 * @param numPorte
	 *            the num porte
	 * 
	 * @return false for the numeric gate, true otherwise
	 */
	public final static boolean isGatePeak(Rafale rafale, int numPorte)
	{
		// Only the numerization id gives false. Every other id gives true, and the salvo is not
		// read.
		if(numPorte == ModelConstants.NUMERIZATION_GATE_ID)
		{
			return false;
		}

		return true;
	}


	/**
	 * Get a list of scans to display from an impact model and a rafale index.
	 * 
	 * @param impact
	 *            the impact
	 * @param numRafale
	 *            the num rafale
	 * @param isRelecture
	 *            the is relecture
	 * 
	 * @return the scan type available
	 * 
	 */
	public final static List<EnumScanType> getScanTypeAvailable(Impact impact, int numRafale, boolean isRelecture)
	{
		// Uses the layout acquisition of the impact's own application family. The overload below
		// takes a different layout when the caller has one.
		return getScanTypeAvailable(impact, impact.getApplication().getFamilleApp().getLayoutAcquisition(), numRafale, isRelecture);
	}


	/**
	 * Gets the scan type available.
	 * 
	 * @param impact
	 *            the impact
	 * @param layoutAcquisition
	 *            the layout acquisition
	 * @param numRafale
	 *            the num rafale
	 * @param isRelecture
	 *            the is relecture
	 * 
	 * @return the scan type available
	 */
	public static final List<EnumScanType> getScanTypeAvailable(Impact impact, LayoutAcquisition layoutAcquisition, int numRafale, boolean isRelecture)
	{
		// Read first because the mosaic case depends only on the recording mode.
		EnumRecordingMode recordingMode = impact.getReglage().getJobDetails().getJobRecording().getRecordingMode();

		// view mosaic (all scans : numRafale = -1)
		if(numRafale == ModelConstants.ALL_SALVOS_ID)
		{
			// The mosaic lists come from Arrays.asList, which has a fixed size, and
			// Collections.emptyList, which cannot be changed. Callers must not add to them, while
			// the per-salvo path returns a new ArrayList they can change.
			if(recordingMode == EnumRecordingMode.TFM)
			{
				return Arrays.asList(EnumScanType.VIEW_3_D, EnumScanType.FTP_SCAN);
			}
			else
				if(recordingMode == EnumRecordingMode.NUM_SIGNALS)
				{
					return Arrays.asList(EnumScanType.VIEW_3_D, EnumScanType.S_SCAN);
				}
			return Collections.emptyList();
		}

		// The list keeps insertion order, so the order of the add calls below is the order callers
		// receive.
		List<EnumScanType> scanTypes = new ArrayList<>();

		AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
		// Without acquisition info the data counts as not being a snapshot. This enables the
		// B_SCAN_INC choices in review with two axes.
		boolean isSnapshot = acqInfoProp != null ? acqInfoProp.isSnapshot() : false;

		// An index past the salvo list, or past the layout's signal-form list, returns the empty
		// list.
		if(numRafale < impact.getCalibration().getRafales().getRafale().size())
		{
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);

			if(numRafale < layoutAcquisition.getSignalForm().size())
			{
				EnumSignalForm signalForm = layoutAcquisition.getSignalForm().get(numRafale);
				// case : MONO
				if(ImpactTools.isMono(rafale))
				{
					// Rule repeated in most branches: outside review (isRelecture false) FFT_SCAN
					// is always offered. In review it is offered only when the recorded signal
					// form is not ENVELOPE.
					scanTypes.add(EnumScanType.A_SCAN);
					if(isRelecture)
					{
						if(signalForm != EnumSignalForm.ENVELOPE)
						{
							scanTypes.add(EnumScanType.FFT_SCAN);
						}
					}
					else
					{
						scanTypes.add(EnumScanType.FFT_SCAN);
					}
					scanTypes.add(EnumScanType.B_SCAN_MECA);
					if(ImpactTools.isTwoAxes(impact))
					{
						scanTypes.add(EnumScanType.C_SCAN);
					}
					// ECHO_SCAN is not offered for mono salvos in TOFD mode. C_SCAN needs two scan
					// axes.
					if(!ImpactTools.isTOFDMode(rafale))
					{
						scanTypes.add(EnumScanType.ECHO_SCAN);
					}
					scanTypes.add(EnumScanType.VIEW_3_D);

					// case : TFM
				}
				else
					if(ImpactTools.isBalayageFTP(rafale))
					{
						// TFM salvo. FFT_SCAN is offered only for the LL and TT FTP modes, and in
						// review it also needs a non-ENVELOPE signal.
						scanTypes.add(EnumScanType.A_SCAN);
						FTP ftp = ImpactTools.getBalayageFTP(rafale);
						if(isRelecture)
						{
							if((ftp.getMode() == EnumFTPMode.LL || ftp.getMode() == EnumFTPMode.TT) && signalForm != EnumSignalForm.ENVELOPE)
							{
								scanTypes.add(EnumScanType.FFT_SCAN);
							}
						}
						else
							if(ftp.getMode() == EnumFTPMode.LL || ftp.getMode() == EnumFTPMode.TT)
							{
								scanTypes.add(EnumScanType.FFT_SCAN);
							}

						// Review of two-axis data that is not a snapshot offers the B_SCAN_INC
						// view instead of FTP_SCAN and the two echo views.
						if(isRelecture && ImpactTools.isTwoAxes(impact) && !isSnapshot)
						{
							scanTypes.add(EnumScanType.B_SCAN_INC);
						}
						else
						{
							scanTypes.add(EnumScanType.FTP_SCAN);
							scanTypes.add(EnumScanType.ECHO_H);
							scanTypes.add(EnumScanType.ECHO_V);
						}

						// case : 2x
						if(ImpactTools.isTwoAxes(impact))
						{
							// The rest of the list depends on the geometry. Two axes give C and D
							// scans. A longitudinal cylinder part on one axis gives echo, C and D
							// scans. Any other one-axis part gives echo, top, side and D views.
							scanTypes.add(EnumScanType.C_SCAN);
							scanTypes.add(EnumScanType.D_SCAN);

							// case : cylinder parallel
						}
						else
							if(ImpactTools.isCylinderLongi((PieceParametrique) impact.getPrepVerif().getPiece()))
							{
								scanTypes.add(EnumScanType.ECHO_SCAN);
								scanTypes.add(EnumScanType.C_SCAN);
								scanTypes.add(EnumScanType.D_SCAN);

								// case : 1x
							}
							else
							{
								scanTypes.add(EnumScanType.ECHO_SCAN);
								scanTypes.add(EnumScanType.TOP_VIEW);
								scanTypes.add(EnumScanType.SIDE_VIEW);
								scanTypes.add(EnumScanType.D_SCAN);
							}
						scanTypes.add(EnumScanType.VIEW_3_D);

						// case : ATFM
					}
					else
						if(ImpactTools.isBalayageATFM(rafale))
						{
							// ATFM follows the TFM pattern without FFT_SCAN and with ECHO_PROFILE
							// added. One axis adds echo, top and side views, and two axes add
							// C_SCAN instead.
							scanTypes.add(EnumScanType.A_SCAN);
							if(isRelecture && ImpactTools.isTwoAxes(impact) && !isSnapshot)
							{
								scanTypes.add(EnumScanType.B_SCAN_INC);
							}
							else
							{
								scanTypes.add(EnumScanType.FTP_SCAN);
								scanTypes.add(EnumScanType.ECHO_PROFILE);
								scanTypes.add(EnumScanType.ECHO_H);
								scanTypes.add(EnumScanType.ECHO_V);
							}
							if(!ImpactTools.isTwoAxes(impact))
							{
								scanTypes.add(EnumScanType.ECHO_SCAN);
								scanTypes.add(EnumScanType.TOP_VIEW);
								scanTypes.add(EnumScanType.SIDE_VIEW);
							}
							else
							{
								scanTypes.add(EnumScanType.C_SCAN);
							}
							scanTypes.add(EnumScanType.D_SCAN);
							scanTypes.add(EnumScanType.VIEW_3_D);

							// case : sectorial
						}
						else
							if(ImpactTools.isBalayageSectoriel(rafale))
							{
								// case 1 shot
								if(ImpactTools.getShotCount(rafale) == 1 && ImpactTools.getSequenceCount(rafale) == 1)
								{
									// Sectorial sweep with exactly one shot and one sequence. The
									// GATE_PEAKS recording mode removes the signal views (A, FFT,
									// B mechanical), and C_SCAN_TIR_FIXE needs two axes.
									if(recordingMode != EnumRecordingMode.GATE_PEAKS)
									{
										scanTypes.add(EnumScanType.A_SCAN);
										if(isRelecture)
										{
											if(signalForm != EnumSignalForm.ENVELOPE)
											{
												scanTypes.add(EnumScanType.FFT_SCAN);
											}
										}
										else
										{
											scanTypes.add(EnumScanType.FFT_SCAN);
										}

										scanTypes.add(EnumScanType.B_SCAN_MECA);
									}

									if(ImpactTools.isTwoAxes(impact))
									{
										scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
									}

									scanTypes.add(EnumScanType.VIEW_3_D);

								}
								else
								{
									// Several shots or sequences. The signal views end with
									// S_SCAN. Two axes give the fixed-shot and cumulative C scans,
									// while one axis gives C_SCAN and ECHO_SCAN.
									if(recordingMode != EnumRecordingMode.GATE_PEAKS)
									{
										scanTypes.add(EnumScanType.A_SCAN);
										if(isRelecture)
										{
											if(signalForm != EnumSignalForm.ENVELOPE)
											{
												scanTypes.add(EnumScanType.FFT_SCAN);
											}
										}
										else
										{
											scanTypes.add(EnumScanType.FFT_SCAN);
										}

										scanTypes.add(EnumScanType.S_SCAN);
									}

									if(ImpactTools.isTwoAxes(impact))
									{
										scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
										scanTypes.add(EnumScanType.C_SCAN_CUMUL);
									}
									else
									{
										scanTypes.add(EnumScanType.C_SCAN);
										scanTypes.add(EnumScanType.ECHO_SCAN);
									}

									if(recordingMode != EnumRecordingMode.GATE_PEAKS)
									{
										// D_SCAN and the mechanical-encoder top and side views
										// need signal recording. SIDE_VIEW is left out when the
										// specimen is a nozzle on a main cylinder.
										scanTypes.add(EnumScanType.D_SCAN);

										if(ImpactTools.isCodeurMeca(impact))
										{
											scanTypes.add(EnumScanType.TOP_VIEW);
											if(!ImpactTools.isSpecimenNozzleMainCylinder(impact))
											{
												scanTypes.add(EnumScanType.SIDE_VIEW);
											}
										}
									}
									scanTypes.add(EnumScanType.VIEW_3_D);
								}

								// case : balayage compound
							}
							else
								if(ImpactTools.isBalayageCompound(rafale))
								{
									// Compound sweeps use the same rules as multi-shot sectorial
									// sweeps, without the single-shot case.
									if(recordingMode != EnumRecordingMode.GATE_PEAKS)
									{
										scanTypes.add(EnumScanType.A_SCAN);
										if(isRelecture)
										{
											if(signalForm != EnumSignalForm.ENVELOPE)
											{
												scanTypes.add(EnumScanType.FFT_SCAN);
											}
										}
										else
										{
											scanTypes.add(EnumScanType.FFT_SCAN);
										}

										scanTypes.add(EnumScanType.S_SCAN);
									}

									if(ImpactTools.isTwoAxes(impact))
									{
										scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
										scanTypes.add(EnumScanType.C_SCAN_CUMUL);
									}
									else
									{
										scanTypes.add(EnumScanType.C_SCAN);
										scanTypes.add(EnumScanType.ECHO_SCAN);
									}
									if(recordingMode != EnumRecordingMode.GATE_PEAKS)
									{
										scanTypes.add(EnumScanType.D_SCAN);
										if(ImpactTools.isCodeurMeca(impact))
										{
											scanTypes.add(EnumScanType.TOP_VIEW);
											if(!ImpactTools.isSpecimenNozzleMainCylinder(impact))
											{
												scanTypes.add(EnumScanType.SIDE_VIEW);
											}
										}
									}
									scanTypes.add(EnumScanType.VIEW_3_D);

									// case : ElecLine or L0 or ElecRing
								}
								else
									if(ImpactTools.isBalayageElectronique(rafale))
									{
										// case 1 shot
										if(ImpactTools.getShotCount(rafale) == 1 && ImpactTools.getSequenceCount(rafale) == 1)
										{
											// Electronic sweep with one shot and one sequence: the
											// same list as single-shot sectorial, except that two
											// axes add plain C_SCAN.
											if(recordingMode != EnumRecordingMode.GATE_PEAKS)
											{
												scanTypes.add(EnumScanType.A_SCAN);
												if(isRelecture)
												{
													if(signalForm != EnumSignalForm.ENVELOPE)
													{
														scanTypes.add(EnumScanType.FFT_SCAN);
													}
												}
												else
												{
													scanTypes.add(EnumScanType.FFT_SCAN);
												}

												scanTypes.add(EnumScanType.B_SCAN_MECA);
											}

											if(ImpactTools.isTwoAxes(impact))
											{
												scanTypes.add(EnumScanType.C_SCAN);
											}

											scanTypes.add(EnumScanType.VIEW_3_D);
										}
										else
										{

											if(recordingMode != EnumRecordingMode.GATE_PEAKS)
											{
												scanTypes.add(EnumScanType.A_SCAN);
												if(isRelecture)
												{
													if(signalForm != EnumSignalForm.ENVELOPE)
													{
														scanTypes.add(EnumScanType.FFT_SCAN);
													}
												}
												else
												{
													scanTypes.add(EnumScanType.FFT_SCAN);
												}
											}

											// An L0 sweep, or any one-axis electronic sweep, gets
											// the plain C_SCAN and ECHO_SCAN. Only a two-axis
											// non-L0 sweep gets the fixed-shot and cumulative C
											// scans.
											if(ImpactTools.isBalayageL0(rafale) || !ImpactTools.isTwoAxes(impact))
											{
												scanTypes.add(EnumScanType.C_SCAN);
												scanTypes.add(EnumScanType.ECHO_SCAN);
											}
											else
											{
												scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
												scanTypes.add(EnumScanType.C_SCAN_CUMUL);
											}

											if(recordingMode != EnumRecordingMode.GATE_PEAKS)
											{
												// Review of non-snapshot two-axis L0 data offers the
												// incremental B scans, and every other case gets
												// E_SCAN.
												if(isRelecture && ImpactTools.isBalayageL0(rafale) && ImpactTools.isTwoAxes(impact) && !isSnapshot)
												{
													scanTypes.add(EnumScanType.B_SCAN_INC);
													scanTypes.add(EnumScanType.B_SCAN_INC_CUMUL);
												}
												else
												{
													scanTypes.add(EnumScanType.E_SCAN);
												}
												scanTypes.add(EnumScanType.D_SCAN);

												// With a mechanical encoder, non-L0 sweeps get top
												// and side views. L0 sweeps get D_SCAN_CUMUL when
												// ImpactTools.isCarto holds, and SIDE_VIEW
												// otherwise.
												if(ImpactTools.isCodeurMeca(impact))
												{
													if(!ImpactTools.isBalayageL0(rafale))
													{
														scanTypes.add(EnumScanType.TOP_VIEW);
														scanTypes.add(EnumScanType.SIDE_VIEW);
													}
													else
														if(ImpactTools.isCarto(impact, rafale))
														{
															scanTypes.add(EnumScanType.D_SCAN_CUMUL);
														}
														else
														{
															scanTypes.add(EnumScanType.SIDE_VIEW);
														}
												}
											}
											scanTypes.add(EnumScanType.VIEW_3_D);
										}
									}
									else
										if(ImpactTools.isBalayageImportCivaLaws(rafale))
										{
											// Imported laws of the single-shot type follow the
											// single-shot electronic rules.
											if(ImpactTools.getCivaLawsType(ImpactTools.getBalayageImportCivaLaws(rafale)) == ImpactTools.EnumCivaLawsType.TirUnique)
											{
												if(recordingMode != EnumRecordingMode.GATE_PEAKS)
												{
													scanTypes.add(EnumScanType.A_SCAN);
													if(isRelecture)
													{
														if(signalForm != EnumSignalForm.ENVELOPE)
														{
															scanTypes.add(EnumScanType.FFT_SCAN);
														}
													}
													else
													{
														scanTypes.add(EnumScanType.FFT_SCAN);
													}
													scanTypes.add(EnumScanType.B_SCAN_MECA);
												}

												if(ImpactTools.isTwoAxes(impact))
												{
													scanTypes.add(EnumScanType.C_SCAN);
												}

												scanTypes.add(EnumScanType.VIEW_3_D);
											}
											else
											{
												// Other imported laws offer B_SCAN as the signal
												// view. Here VIEW_3_D depends on signal recording
												// too, so GATE_PEAKS gives only a C scan.
												if(recordingMode != EnumRecordingMode.GATE_PEAKS)
												{
													scanTypes.add(EnumScanType.A_SCAN);
													if(isRelecture)
													{
														if(signalForm != EnumSignalForm.ENVELOPE)
														{
															scanTypes.add(EnumScanType.FFT_SCAN);
														}
													}
													else
													{
														scanTypes.add(EnumScanType.FFT_SCAN);
													}

													// B-solid
													scanTypes.add(EnumScanType.B_SCAN);
												}

												if(ImpactTools.isTwoAxes(impact))
												{
													scanTypes.add(EnumScanType.C_SCAN_TIR_FIXE);
												}
												else
												{
													scanTypes.add(EnumScanType.C_SCAN);
												}

												if(recordingMode != EnumRecordingMode.GATE_PEAKS)
												{
													scanTypes.add(EnumScanType.D_SCAN);

													scanTypes.add(EnumScanType.VIEW_3_D);
												}
											}
										}
			}
		}

		// A salvo that matches none of the kinds above leaves the list empty.
		return scanTypes;
	}


	/**
	 * Gets the gate id available.
	 * 
	 * @param impact
	 *            the impact
	 * @param numRafale
	 *            the num rafale
	 * @param scanType
	 *            the scan type
	 * @param modelMode
	 *            the model mode
	 * 
	 * @return the gate id available
	 * 
	 */
	public final static Set<Integer> getGateIdAvailable(Impact impact, int numRafale, EnumScanType scanType, ModelMode modelMode)
	{
		// view mosaic (all scans : numRafale = -1)
		if(numRafale == ModelConstants.ALL_SALVOS_ID)
		{
			// Mosaic case: the choice depends only on the first salvo, so the salvo list must not
			// be empty. scanType is not read here.
			Set<Integer> gateIdSet = new HashSet<>();
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
			if(ImpactTools.isBalayageFTP(rafale))
			{
				// For TFM, gate 0 is offered only in review mode, and the numerization gate is
				// always offered.
				if(modelMode != null && modelMode == ModelMode.Relecture)
				{
					gateIdSet.add(0);
				}
				gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
			}
			else
			{
				// Other salvo kinds always offer gate 0, plus the numerization gate when the salvo
				// records it.
				if(rafale.getPortes().isEnregistrementPorteNum())
				{
					gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
				}

				gateIdSet.add(0);
			}
			return gateIdSet;
		}

		Set<Integer> gateIdSet = new HashSet<>();
		// An index past the salvo list returns the empty HashSet created just above.
		if(numRafale < impact.getCalibration().getRafales().getRafale().size())
		{
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);
			// This null check also keeps the switch statements below from being reached with a
			// null scanType.
			if(scanType == null || rafale == null)
			{
				return Collections.emptySet();
			}

			// case : MONO
			if(ImpactTools.isMono(rafale))
			{
				Portes portes = rafale.getPortes();
				if(portes != null)
				{
					// For mono salvos, the numerization gate is offered only when recorded, and
					// never for C_SCAN or ECHO_SCAN.
					if(portes.isEnregistrementPorteNum())
					{
						if(scanType != EnumScanType.C_SCAN && scanType != EnumScanType.ECHO_SCAN)
						{
							gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
						}
					}

					int gateCount = portes.getPorte().size();
					for(int porteIndex : MathUtil.count(gateCount))
					{
						// Only programmed gates whose range is a SoundpathRange are offered. In
						// TOFD mode with numerization recorded, these gates are not offered for
						// A_SCAN, B_SCAN_MECA or VIEW_3_D.
						if(portes.getPorte().get(porteIndex).getRange() instanceof SoundpathRange)
						{
							if(ImpactTools.isTOFDMode(rafale))
							{
								if(!portes.isEnregistrementPorteNum())
								{
									gateIdSet.add(porteIndex);
								}
								else
									if(scanType != EnumScanType.A_SCAN && scanType != EnumScanType.B_SCAN_MECA && scanType != EnumScanType.VIEW_3_D)
									{
										gateIdSet.add(porteIndex);
									}
							}
							else
							{
								gateIdSet.add(porteIndex);
							}
						}
					}

					// C_SCAN also offers every delta id that ImpactTools derives from the gate
					// count, whatever the gate ranges.
					if(scanType == EnumScanType.C_SCAN)
					{
						for(int deltaGateId : ImpactTools.getDeltaGateIds(gateCount))
						{
							gateIdSet.add(deltaGateId);
						}
					}
				}
				return gateIdSet;
				// case : TFM
			}
			else
				if(ImpactTools.isBalayageFTP(rafale))
				{
					// Every case of this switch returns, and so does the ATFM switch, so only the
					// remaining sweep kinds reach the code after them.
					switch(scanType)
					{
						case C_SCAN:
						case C_SCAN_CUMUL:
						case C_SCAN_TIR_FIXE:
							return Collections.singleton(0);

						case VIEW_3_D:
						case TOP_VIEW:
						case SIDE_VIEW:
						case ECHO_SCAN:
						case ECHO_H:
						case ECHO_V:
						case A_SCAN:
						case FFT_SCAN:
							return Sets.newHashSet(ModelConstants.NUMERIZATION_GATE_ID, 0);
						default:
							// In the default case, raw TFM data is offered when the application
							// keeps it. In review mode it is also offered only if a view context
							// is registered for this salvo and the raw-data id; without one, only
							// the numerization gate is returned.
							if(GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData())
							{
								if(modelMode == ModelMode.Relecture)
								{
									if(RelectureViewProvider.getSingleton().getUtilities().getViewContext(numRafale, ModelConstants.TFM_RAW_DATA_ID) == null)
									{
										return Sets.newHashSet(ModelConstants.NUMERIZATION_GATE_ID);
									}
								}
								return Sets.newHashSet(ModelConstants.NUMERIZATION_GATE_ID, ModelConstants.TFM_RAW_DATA_ID);
							}
							else
							{
								return Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
							}
					}
					// case : ATFM
				}
				else
					if(ImpactTools.isBalayageATFM(rafale))
					{
						// ATFM views map to fixed combinations of gate 0, the ATFM profile and
						// specimen ids, and the numerization id. Any view not listed gets the
						// empty set.
						switch(scanType)
						{
							case C_SCAN:
							case ECHO_SCAN:
								return Sets.newHashSet(0, ModelConstants.ATFM_PROFIL_GATE_ID);
							case TOP_VIEW:
							case A_SCAN:
							case FFT_SCAN:
							case FTP_SCAN:
							case D_SCAN:
							case D_SCAN_CUMUL:
							case B_SCAN_INC:
							case B_SCAN_INC_CUMUL:
								return Sets.newHashSet(0, ModelConstants.ATFM_SPECIMEN_GATE_ID, ModelConstants.ATFM_PROFIL_GATE_ID);
							case SIDE_VIEW:
							case ECHO_V:
								return Sets.newHashSet(0, ModelConstants.ATFM_SPECIMEN_GATE_ID);
							case ECHO_H:
								return Collections.singleton(0);
							case ECHO_PROFILE:
								return Collections.singleton(ModelConstants.ATFM_PROFIL_GATE_ID);
							case VIEW_3_D:
								return Sets.newHashSet(ModelConstants.NUMERIZATION_GATE_ID, ModelConstants.ATFM_SPECIMEN_GATE_ID);
							default:
								return Collections.emptySet();
						}

					}
			// case : ELEC or ELECTRONIC or ELECTRONIC RING -> ELEC-LINE or L0
			int gateCount = rafale.getPortes().getPorte().size();
			// Remaining sweep kinds (sectorial, compound, electronic, imported laws) all use the
			// programmed gates by index.
			switch(scanType)
			{
				case C_SCAN:
				case C_SCAN_CUMUL:
				case C_SCAN_TIR_FIXE:
				{
					for(int gateIndex : MathUtil.count(gateCount))
					{
						gateIdSet.add(gateIndex);
					}
					
					// The indexes are collected first and removed afterwards, so that the set is
					// not changed while the gates are being tested. The second gate of a
					// synchronised pair is not offered on C-scan views, but the delta ids are.
					Set<Integer> removes = new HashSet<>();
					for (int gateIndex : MathUtil.count(gateCount)) {
						if (GateTools.isSecondSynchronized(rafale, gateIndex)) {
							removes.add(gateIndex);
						}
					}
					
					gateIdSet.removeAll(removes);

					for(int deltaGateId : ImpactTools.getDeltaGateIds(gateCount))
					{
						gateIdSet.add(deltaGateId);
					}
					break;
				}
					// numeric gate added when recorded

				case VIEW_3_D:
				case TOP_VIEW:
				case SIDE_VIEW:
				case A_SCAN:
				case FFT_SCAN:
				case D_SCAN:
				case D_SCAN_CUMUL:
				case B_SCAN_INC:
				case B_SCAN_INC_CUMUL:
				case S_SCAN:
				case E_SCAN:
				case B_SCAN:
				case B_SCAN_MECA:
				{
					// Signal-type views offer the numerization gate when it is recorded, plus
					// every programmed gate. Unlike the mono case, the range type is not checked.
					if(rafale.getPortes().isEnregistrementPorteNum())
					{
						gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
					}
					for(int porteIndex : MathUtil.count(gateCount))
					{
						gateIdSet.add(porteIndex);
					}
					break;
				}
					// only the programmed gates
				case ECHO_SCAN:
				{
					// ECHO_SCAN offers only the programmed gates, never the numerization gate or
					// delta ids.
					for(int gateIndex : MathUtil.count(gateCount))
					{
						gateIdSet.add(gateIndex);
					}
					break;
				}
				default:
					break;
			}
		}

		// Unlisted scan types add nothing and return an empty set.
		return gateIdSet;
	}


	/**
	 * Gets the soft gate id available.
	 * 
	 * @param impact
	 *            the impact
	 * @param numRafale
	 *            the num rafale
	 * @param scanType
	 *            the scan type
	 * @param softGateMap
	 *            the soft gate map
	 * @param modelMode
	 *            the model mode
	 * 
	 * @return the soft gate id available
	 * 
	 */
	public final static Set<Integer> getSoftGateIdAvailable(Impact impact, int numRafale, EnumScanType scanType, SoftGateMap softGateMap, ModelMode modelMode)
	{
		// view mosaic (all scans : numRafale = -1)
		if(numRafale == ModelConstants.ALL_SALVOS_ID)
		{
			// Mosaic case, as in getGateIdAvailable, with two differences. ATFM gets its profile
			// and specimen ids. TFM also gets the raw-data id under the keep-raw-data rule.
			Set<Integer> gateIdSet = new HashSet<>();
			Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
			if(ImpactTools.isBalayageFTP(rafale))
			{
				if(modelMode != null && modelMode == ModelMode.Relecture)
				{
					gateIdSet.add(0);
				}
				gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
				// The view-context lookup passes the mosaic salvo id, not a real salvo index.
				if(GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData() && (modelMode != ModelMode.Relecture
						|| RelectureViewProvider.getSingleton().getUtilities().getViewContext(numRafale, ModelConstants.TFM_RAW_DATA_ID) != null))
				{
					gateIdSet.add(ModelConstants.TFM_RAW_DATA_ID);
				}
			}
			else
				if(ImpactTools.isBalayageATFM(rafale))
				{
					gateIdSet.add(ModelConstants.ATFM_PROFIL_GATE_ID);
					gateIdSet.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);
				}
				else
				{
					if(rafale.getPortes().isEnregistrementPorteNum())
					{
						gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
					}
					gateIdSet.add(0);
				}

			return gateIdSet;
		}

		Set<Integer> gateIdSet = new TreeSet<>(); // sorted
		Set<EnumScanType> scanTypeNotAvailableSet = Sets.newHashSet();
		// The index is not range-checked before this lookup, so numRafale must be a valid salvo
		// index.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);
		if(scanType == null || rafale == null)
		{
			return Collections.emptySet();
		}
		boolean isSoftGateCompatible = scanTypeNotAvailableSet.contains(scanType) && !ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale);

		if(!isSoftGateCompatible)
		{
			// In this case the answer is the programmed-gate set from getGateIdAvailable for the
			// same arguments.
			return getGateIdAvailable(impact, numRafale, scanType, modelMode);
		}

		// case : MONO
		if(ImpactTools.isMono(rafale) && rafale.getPortes().isEnregistrementPorteNum() && scanType != EnumScanType.C_SCAN)
		{
			return Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
		}

		if(rafale.getPortes().isEnregistrementPorteNum())
		{
			gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
		}

		if(softGateMap.getSoftGate().size() == 0) // there is no softgate for the current rafale : add the 'native' gates (programmed
													// gates)
		{
			SoftGate softGate = CaptureSoftGateUtil.findSoftGate(impact, numRafale, 0);
			if(softGate != null)
			{
				if(softGate.getRange() instanceof SoundpathRange)
				{
					gateIdSet.add(softGate.getGateId());
				}
			}
			else
			{
				int gateCount = rafale.getPortes().getPorte().size();
				for(int porteIndex : MathUtil.count(gateCount))
				{
					if(rafale.getPortes().getPorte().get(porteIndex).getRange() instanceof SoundpathRange)
					{
						gateIdSet.add(porteIndex);
					}
				}
			}
		}
		else
		{
			for(SoftGate softGate : softGateMap.getSoftGate())
			{
				if(softGate.getRange() instanceof SoundpathRange)
				{
					gateIdSet.add(softGate.getGateId());
				}
			}
		}
		return gateIdSet;
	}


	/**
	 * Returns how many views a layout type holds, taken from the number in the constant's name. A
	 * null argument makes the enum switch throw a NullPointerException.
	 */
	public static int countOfScan(EnumLayoutConfigurableType lct)
	{
		switch(lct)
		{
			case VIEW_1:
				return 1;
			case VIEW_2_H:
			case VIEW_2_V:
			case VIEW_2_V_T_1:
			case VIEW_2_H_T_1:
				return 2;
			case VIEW_3_V:
			case VIEW_3_T_1:
			case VIEW_3_T_2:
			case VIEW_3_T_3:
			case VIEW_3_T_4:
			case VIEW_3_T_5:
			case VIEW_3_T_6:
				return 3;
			case VIEW_4:
			case VIEW_4_T_1:
			case VIEW_4_T_2:
			case VIEW_4_T_3:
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
			case VIEW_6:
			case VIEW_6_T_1:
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
				// Any layout type added later without a case here ends in this exception.
				throw new RuntimeException(); // should never happen
		}
	}


	/**
	 * A null scan is returned unchanged. Any other scan is changed in place before being passed
	 * on.
	 */
	public static Scan getScanCoherency(Scan scan)
	{
		if(scan == null)
			return scan;

		if(scan.getScanType() == EnumScanType.A_SCAN)
		{
			// An A-scan is rotated when its bounds are taller than they are wide: 200 wide by 400
			// high gives true. All other scan types are reset to unrotated.
			scan.setRotation(
					(scan.getBounds().getHeight() > scan.getBounds().getWidth()));
		}
		else
		{
			scan.setRotation(false);
		}

		// The returned Scan comes from ImpactTools.createScanFromType with the scan's own type.
		// Callers should use the returned value, not the argument.
		return ImpactTools.createScanFromType(scan.getScanType(), scan);
	}


	/**
	 * Gets the transducer prefix : return LA,MA,DMA,DLA..
	 * 
	 * @param transducer
	 *            Transducer
	 * @param rafale
	 *            the rafale
	 * 
	 * @return transducer prefix
	 */
	public static ILocalizedString getTransducerPrefix(Transducer transducer, Rafale rafale)
	{
		// The order of checks decides the prefix. ATFM wins over everything, and the dual (TRL)
		// and pitch-catch configurations are tested before the cut type. The dual and pitch-catch
		// labels are fixed text and are not translated.
		ILocalizedString transducerType = null;
		if(ImpactTools.isBalayageATFM(rafale))
		{
			transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_ATFM);
		}
		else if(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL)
		{
			// The linear test is nested inside the DecMulti test, so a cut that is not a DecMulti
			// gets the dual label without reaching it.
			if(transducer.getSonde().getDecoupage() instanceof DecMulti)
			{
				if(transducer.getSonde().getDecoupage() instanceof DecMultiLineaire)
				{
					transducerType = new LocalizedStringConstant("DLA");
				}
				else
				{
					transducerType = new LocalizedStringConstant("DMA");
				}
			}
			else
			{
				transducerType = new LocalizedStringConstant("DUAL");
			}
		}
		else if(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch)
		{
			if(transducer.getSonde().getDecoupage() instanceof DecMulti)
			{
				if(transducer.getSonde().getDecoupage() instanceof DecMultiLineaire)
				{
					transducerType = new LocalizedStringConstant("TLA");
				}
				else
				{
					transducerType = new LocalizedStringConstant("TMA");
				}
			}
			else
			{
				// A pitch-catch configuration whose cut is not a DecMulti has no prefix and throws
				// here.
				throw new java.lang.UnsupportedOperationException();
			}
		}
		else if(ImpactTools.isDecoupageMultiLineaire(transducer))
		{
			transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_LA);
		}
		else if(ImpactTools.isDecoupageMatriciel(transducer))
		{
			transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_MA);
		}
		else if(ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage()))
		{
			if(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
			{
				transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_TOFD);
			}
			else
			{
				transducerType = new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_TRANSDUCER_MONO);
			}
		}

		// No branch matched, for example a cut that is neither multi-linear, matrix nor
		// mono-element, and the configuration is not dual or pitch-catch.
		if(transducerType == null)
			throw new RuntimeException();
		return transducerType;
	}


	/**
	 * Gets the transducer index from the transducerList.
	 * 
	 * @param transducer
	 *            the transducer
	 * @param transducerList
	 *            the transducer list
	 * 
	 * @return transducer index
	 */
	public static int getIndexTransducer(Transducer transducer, List<Transducer> transducerList)
	{
		// Returns the 0-based position of the first element equal to transducer, compared with
		// equals. When no element matches, the method falls through to 0.
		int i = -1;

		for(Transducer t : transducerList)
		{
			i++;
			if(t.equals(transducer))
			{
				return i;
			}
		}

		return 0;
	}


	/**
	 * Gets the same transducer number
	 * 
	 * @param transducer
	 *            Transducer 
	 * @param transducerList
	 *            the transducer list
	 * 
	 * @return transducer nb
	 */
	public static int getIndexNumberTransducer(Transducer transducer, List<Transducer> transducerList)
	{
		// Gives the 1-based rank of the transducer among the list entries of its own family,
		// matched by transducer ID. Example: for [LA a, Mono b, MA c], c is the second
		// multi-element entry and gets 2. -1 means no match or a family not handled.
		int i = 0;

		// The multi-element family is linear and matrix cuts taken together. Mono-element cuts are
		// split into TOFD and non-TOFD. These families must stay the same as in
		// getNbTransSameType, since getTransducerName uses both methods.
		if(ImpactTools.isDecoupageMultiLineaire(transducer) || ImpactTools.isDecoupageMatriciel(transducer))
		{
			for(Transducer t : transducerList)
			{
				if(ImpactTools.isDecoupageMultiLineaire(t) || ImpactTools.isDecoupageMatriciel(t))
				{
					i++;
					if(t.getTransducerID().equals(transducer.getTransducerID()))
					{
						return i;
					}
				}
			}

		}
		else
		{
			if(ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage()))
			{
				if(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
				{
					for(Transducer t : transducerList)
					{
						if(t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
						{
							i++;
							if(t.getTransducerID().equals(transducer.getTransducerID()))
							{
								return i;
							}
						}
					}
				}
				else
				{
					if(ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage()))
					{
						for(Transducer t : transducerList)
						{
							if(ImpactTools.isDecoupageMonoElem(t.getSonde().getDecoupage()) && !(t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD))
							{
								i++;
								if(t.getTransducerID().equals(transducer.getTransducerID()))
								{
									return i;
								}
							}
						}
					}
				}
			}
		}
		// Reached when the ID is not in the list, or when the cut is not multi-linear, matrix or
		// mono-element.
		return -1;
	}


	/**
	 * Converts the coder value read on the input of the axis into a position, dividing it by the resolution (by the opposite of the
	 * resolution when the axis is inverted).
	 * 
	 * @param axeCoder
	 *            the axe coder
	 * @param coders
	 *            the coders
	 * 
	 * @return the coders still in double world
	 */
	public static double getCoderPosition(AxeCodeur axeCoder, int[] coders)
	{
		// The input index picks the coder counter, and the count is divided by the resolution.
		// Example: count 2000 with resolution 100 gives 20, and -20 when the axis is inverted. The
		// input must be a valid index into coders.
		if(axeCoder.isInverted())
		{
			return coders[axeCoder.getInput()] / -axeCoder.getResolution();
		}
		else
		{
			return coders[axeCoder.getInput()] / axeCoder.getResolution();
		}
	}


	/**
	 * Counts the transducers of the list having the same type as the given transducer.
	 * 
	 * @return the number of transducers of the same type
	 */
	public static int getNbTransSameType(Transducer transducer, List<Transducer> transducerList)
	{
		// Counts the list entries in the same family as transducer, using the family rules of
		// getIndexNumberTransducer. Example: [LA, MA, Mono, TOFD] with an LA transducer gives 2.
		// Any other cut gives 0.
		int i = 0;

		if(ImpactTools.isDecoupageMultiLineaire(transducer) || ImpactTools.isDecoupageMatriciel(transducer))
		{
			for(Transducer t : transducerList)
			{
				if(ImpactTools.isDecoupageMultiLineaire(t) || ImpactTools.isDecoupageMatriciel(t))
				{
					i++;
				}
			}

		}
		else
		{
			if(ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage()))
			{
				if(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
				{
					for(Transducer t : transducerList)
					{
						// In the TOFD family, any entry with a TOFD configuration is counted,
						// whatever its cut.
						if(t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
						{
							i++;
						}
					}
				}
				else
				{
					if(ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage()))
					{
						for(Transducer t : transducerList)
						{
							if(ImpactTools.isDecoupageMonoElem(t.getSonde().getDecoupage()) && !(t.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD))
							{
								i++;
							}
						}
					}
				}

			}
		}

		return i;
	}


	/**
	 * Gets the index of the rafale in the list.
	 * 
	 * @return the index, or -1 if not found
	 */
	public static int getIndexRafale(Rafale rafale, List<Rafale> rafalesList)
	{
		// Compared with equals, and the first match wins.
		for(int i = 0; i < rafalesList.size(); i++)
		{
			if(rafale.equals(rafalesList.get(i)))
			{
				return i;
			}
		}

		return -1;
	}


	/**
	 * Get view name from a scan type.
	 * 
	 * @param scanType
	 *            the scan type
	 * 
	 * @return the LocalizedStringConstant
	 */
	public static LocalizedStringConstant getViewNameFromScanType(EnumScanType scanType)
	{
		// A null scan type skips the switch and keeps the initial text. The listed types get short
		// fixed labels. Every other type is translated by CVLangUtils.
		String viewName = "";
		if(scanType != null)
		{
			switch(scanType)
			{
				case C_SCAN_CUMUL:
				case C_SCAN_TIR_FIXE:
					viewName = "Map2D";
					break;
				case TOP_VIEW:
					viewName = "Top";
					break;
				case SIDE_VIEW:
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
				case B_SCAN_INC_CUMUL:
					viewName = "End"; // Cumul View
					break;
				case ECHO_PROFILE:
					viewName = "Echo";
					break;
				case B_SCAN_MECA:
					viewName = "B-Scan";
					break;
				default:
					viewName = CVLangUtils.translate(scanType);
					break;
			}
		}

		return new LocalizedStringConstant(viewName);
	}


	/**
	 * Retourne le titre de la vue courante (Salvo, vue, Porte)
	 * 
	 * @return Titre Salvo + vue + Porte
	 */
	public static ILocalizedString getTitleView(IGlobalContext context)
	{
		// The salvo list and the current salvo index come from the context passed in. The current
		// gate and the selected view are read from DefaultContext's global context.
		List<Rafale> rafalesList = context.getImpactNode().getValue().getCalibration().getRafales().getRafale();
		int salvoId = context.getCurrentRafaleIndexProperty().getValue();
		// In mosaic mode the title is a fixed label, and the first salvo decides between the TFM
		// and the PA label.
		if(salvoId == ModelConstants.ALL_SALVOS_ID)
		{
			boolean isTFM = ImpactTools.isBalayageFTP(rafalesList.get(0));

			return isTFM ? new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_ALL_TFM_SALVO)
					: new LocalizedString(resourceBundleApp, LocalizedResources.General.LBL_PREFIX_ALL_PA_SALVO);
		}
		Rafale rafale = rafalesList.get(context.getCurrentRafaleIndexProperty().getValue());
		Transducer transducer = rafale.getTransducerEmission();
		List<Transducer> transducersList = context.getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
		int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();

		LocalizedStringConstant blankSpace = new LocalizedStringConstant(" ");
		IView viewSelectedDefault = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();

		// Without a selected view or its essentials, the title is empty.
		if(viewSelectedDefault != null && viewSelectedDefault.getViewEssentials() != null)
		{
			EnumScanType scanType = viewSelectedDefault.getViewEssentials().getScanType();

			LocalizedStringConstant viewSelected = getViewNameFromScanType(scanType);

			// The numerization gate is left out of the title. Any other gate adds a space and
			// getGateName, for example salvo, space, view, space, gate label.
			if(gateId == ModelConstants.NUMERIZATION_GATE_ID)
			{
				return new LocalizedStringConcat(new ILocalizedString[] { getSalvoName(rafale, transducer, rafalesList, transducersList), blankSpace,
						viewSelected });
			}
			else
			{
				return new LocalizedStringConcat(new ILocalizedString[] { getSalvoName(rafale, transducer, rafalesList, transducersList), blankSpace,
						viewSelected, blankSpace, getGateName(gateId) });
			}
		}

		return LocalizedStringEmpty.INSTANCE;
	}


	/**
	 * Updates the layout tab names.
	 * 
	 * @param context
	 *            the context
	 * @param panel
	 *            the panel
	 * @param frameSize
	 *            the frame size
	 */
	public static void updateLayoutsName(IGlobalContext context, IndexedTabbedCardPanel panel, Dimension frameSize)
	{
		// Walks the application family's layout list, and each tab whose button key equals the
		// layout index gets the layout's name as fixed, untranslated text.
		ImpactNode impactNode = context.getImpactNode();
		FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();

		for(int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++)
		{
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			String layoutName = layoutNode.getNomNode().getValue();

			// Layout indexes with no button in the panel are skipped.
			if(panel.getButtonForKey(layoutIndex) != null)
			{
				panel.getButtonForKey(layoutIndex).setLocalizedString(new LocalizedStringConstant(layoutName));
			}
		}

	}


	/**
	 * Return the Salvo name (like Mono-5, Echo2 ..)
	 * 
	 * @param rafale
	 *            the rafale
	 * @param transducer
	 *            the transducer
	 * @param rafalesList
	 *            the rafales list
	 * @param transducersList
	 *            the transducers list
	 * 
	 * @return the salvo name
	 */
	public static ILocalizedString getSalvoName(Rafale rafale, Transducer transducer, List<Rafale> rafalesList, List<Transducer> transducersList)
	{
		// indexRafale counts the salvos up to and including the target whose reception transducer
		// has the given transducer's ID, so it is 1-based. Example: receptions T1, T2, T1 with the
		// target third and transducer T1 give 2.
		int indexRafale = 0;
		ILocalizedString transducerName = getTransducerName(transducer, transducersList, rafalesList);

		for(Rafale r : rafalesList)
		{
			Transducer t = r.getTransducerReception();

			if(t.getTransducerID().equals(transducer.getTransducerID()))
			{
				indexRafale++;
			}
			// The target is found with equals. If it is not in the list, the result is the empty
			// string.
			if(r.equals(rafale))
			{
				if(ImpactTools.isBalayageATFM(rafale))
				{
					return new LocalizedString(resourceBundleApp, LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM);
				}
				else
					if(!ImpactTools.isMono(rafale))
					{
						ILocalizedString salvoName;
						// When the same transducer emits and receives, the name is transducer
						// name, "-", salvo or TFM prefix, count. A pitch-catch salvo gets "-PC"
						// and the count instead.
						if(rafale.getTransducerEmission().equals(rafale.getTransducerReception()))
						{
							salvoName = new LocalizedStringConcat(new ILocalizedString[] { new LocalizedStringConstant("-"), getRafalePrefix(rafale),
									new LocalizedStringConstant(Integer.toString(indexRafale)) });
						}
						else
						{
							salvoName = new LocalizedStringConcat(
									new ILocalizedString[] { new LocalizedStringConstant("-PC"), new LocalizedStringConstant(Integer.toString(indexRafale)) });
						}

						return new LocalizedStringConcat(new ILocalizedString[] { transducerName, salvoName });
					}
					else
					{
						// Mono salvos are named by their transducer alone. ATFM salvos get a fixed
						// label before any transducer naming is used.
						return transducerName;
					}
			}
		}

		return LocalizedStringEmpty.INSTANCE;
	}


	/**
	 * Return the Transducer name (like Mono-1,Mono-2,...,LA-1,LA-2, ... )
	 * 
	 * @param transducer
	 *            the transducer
	 * @param transducersList
	 *            the transducers list
	 * @param rafalesList
	 *            the rafales list
	 * 
	 * @return the transducer name
	 */
	public static ILocalizedString getTransducerName(Transducer transducer, List<Transducer> transducersList, List<Rafale> rafalesList)
	{
		ILocalizedString transducerName = null;

		// The prefix is taken from the first salvo whose emission transducer has the same ID,
		// because the ATFM choice depends on the salvo. If no salvo emits with this transducer,
		// the prefix stays null.
		for(Rafale r : rafalesList)
		{
			Transducer t = r.getTransducerEmission();
			if(t.getTransducerID().equals(transducer.getTransducerID()))
			{
				transducerName = getTransducerPrefix(transducer, r);
				break;
			}
		}

		// A rank is appended only when the transducer's family has more than one member. Example:
		// the second of two linear arrays gets the rank 2 after its prefix.
		if(getNbTransSameType(transducer, transducersList) > 1)
		{
			transducerName = new LocalizedStringConcat(
					new ILocalizedString[] { transducerName, new LocalizedStringConstant(Integer.toString(getIndexNumberTransducer(transducer, transducersList))) });
		}

		return transducerName;
	}


	/**
	 * Return the number of salvo in which the transducer is used in emission.
	 * 
	 * @param transducer
	 *            the transducer
	 * @param rafalesList
	 *            the rafales list
	 * 
	 * @return the number of salvo for a transducer
	 */
	public static int getNbRafales(Transducer transducer, List<Rafale> rafalesList)
	{
		// Emission transducers are compared with equals, unlike the ID comparison used in
		// getSalvoName and getTransducerName.
		int nbRafale = 0;

		for(Rafale r : rafalesList)
		{
			Transducer t = r.getTransducerEmission();
			if(t.equals(transducer))
			{
				nbRafale++;
			}
		}

		return nbRafale;
	}


	/**
	 * Gets the angle of a balayage for a tir-index 0-based
	 * 
	 * @param balayage
	 *            the balayage
	 * @param tir_index
	 *            the tir_index
	 * 
	 * @return the angle
	 */
	public static double getAngle(Balayage balayage, int tir_index)
	{
		// Sectorial and compound sweeps interpolate linearly between start and end angles over the
		// shot count. Electronic sweeps have one angle. Imported laws measure a raypath. TFM, ATFM
		// and any other sweep give 0.
		double angleDeb;

		if(balayage instanceof BalayageSectoriel bs)
		{
			angleDeb = bs.getAngleDebut();
			double angleFin = bs.getAngleFin();
			int nbTir = ImpactTools.computeNbTirs(bs);

			if(bs.getDesorientation() != null)
			{
				// With a desorientation, the shots are spread over several planes, and the angle
				// step uses the shots of one plane. Example: 21 shots over 3 planes gives 7 per
				// plane.
				nbTir = nbTir / ImpactTools.getNbPlan(bs.getDesorientation());
			}

			// a single shot has no angular step
			if(nbTir <= 1)
			{
				// Returning here avoids dividing by nbTir - 1 = 0.
				return angleDeb;
			}

			// The modulo restarts the angles in each plane. Example: from -30 to 30 over 7 shots
			// the step is 10, so tir_index 9 maps to 2 and gives -10.
			return (angleDeb) + ((angleFin - angleDeb) / (nbTir - 1)) * (tir_index % nbTir);
		}
		else
			if(balayage instanceof BalayageCompound bc)
			{
				angleDeb = bc.getAngleDebut();
				double angleFin = bc.getAngleFin();
				int nbTir = ImpactTools.computeNbTirs(bc);

				// a single shot has no angular step
				if(nbTir <= 1)
				{
					return angleDeb;
				}

				return (angleDeb) + ((angleFin - angleDeb) / (nbTir - 1)) * (tir_index % nbTir);
			}
			else
				if(balayage instanceof BalayageElectronique be)
				{
					return be.getAngle();
				}
				else
					if(balayage instanceof BalayageImportCivaLaws bicl)
					{
						RaypathContainer raypaths = bicl.getRaypaths();

						if(raypaths != null)
						{
							RaypathContainer.Raypath raypath = raypaths.getRaypath(tir_index, 3); // 3
																									// is
																									// the
																									// classic
																									// entrypoint
							Point3D pt1 = new Point3D(raypath.getX(1), raypath.getY(1), raypath.getZ(1));
							Point3D pt2 = new Point3D(raypath.getX(2), raypath.getY(2), raypath.getZ(2));

							// The segment from raypath point 1 to point 2 gives the beam
							// direction, and its angle to the Z axis is converted from radians to
							// degrees.
							Vecteur3D vect = new Vecteur3D(pt1, pt2);
							return vect.angle(Vecteur3D.VZ) * 180 / Math.PI;
						}
						else
						{
							// An imported-laws sweep without raypaths reports 0 degrees.
							return 0;
						}
					}
					else
						if(balayage instanceof FTP || balayage instanceof ATFM)
						{
							// no angle computed for FTP and ATFM
							return 0;
						}

		return 0;
	}


	/**
	 * Gets the skew angle.
	 * 
	 * @param rafale
	 *            the rafale
	 * @param numPlan
	 *            the num plan
	 * 
	 * @return the skew
	 */
	public static double getSkew(Rafale rafale, int numPlan)
	{
		// A salvo without a sectorial desorientation gives a skew of 0.
		return getSkew(getDesorientation(rafale), numPlan);
	}


	/**
	 * Get the skew angle (in degree).
	 * 
	 * @param rafaleNode
	 *            the rafale node
	 * @param numPlan
	 *            the num plan
	 * 
	 * @return the skew angle in degree
	 */
	public static double getSkew(RafaleNode rafaleNode, int numPlan)
	{
		// Read through the sectorial sweep's desorientation node. A null node value gives 0
		// through the overload below.
		fr.pelnenia.impact.uimodel.Desorientation desorientation = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode()
				.getDesorientationNode().getValue();
		return getSkew(desorientation, numPlan);
	}


	/**
	 * Get the skew angle (in degree).
	 * 
	 * @param desorientation
	 *            the desorientation
	 * @param numPlan
	 *            the num plan
	 * 
	 * @return the skew angle in degree
	 */
	public static double getSkew(Desorientation desorientation, int numPlan)
	{
		if(desorientation != null)
		{
			// Linear in the plane number. Example: a start angle of 5 and a step of 2.5 give 10
			// for plane 2.
			return desorientation.getAngleDebut() + numPlan * desorientation.getPasAngulaire();
		}
		return 0;
	}


	/**
	 * Gets the desorientation of a Rafale or null if Rafale hasn't desorientation.
	 * 
	 * @param rafale
	 *            the rafale
	 * 
	 * @return the desorientation
	 */
	public static Desorientation getDesorientation(Rafale rafale)
	{
		if(rafale == null)
			return null;

		CalibrationTirs calibrationTirs = rafale.getCalibTirs();

		// Returns null as soon as the salvo has no sweep calibration, no sweep, or a sweep that is
		// not sectorial.
		if(calibrationTirs != null && calibrationTirs instanceof CalibrationBalayage)
		{
			CalibrationBalayage calibrationBalayage = (CalibrationBalayage) calibrationTirs;
			if(calibrationBalayage.getBalayage() == null)
				return null;
			if(!(calibrationBalayage.getBalayage() instanceof BalayageSectoriel))
				return null;
			BalayageSectoriel balayageSectoriel = (BalayageSectoriel) calibrationBalayage.getBalayage();
			return balayageSectoriel.getDesorientation();
		}

		return null;
	}


	/**
	 * Is a FTP balayage
	 * 
	 * @param rafaleNode
	 *            the rafale node
	 * 
	 * @return true is a FTP balayage
	 */
	public static boolean isFTP(RafaleNode rafaleNode)
	{
		// Reads the sweep node's value. The result is false for a null value and for any other
		// sweep kind.
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof FTP;
	}


	/**
	 * Is a ATFM balayage.
	 * 
	 * @param rafaleNode
	 *            the rafale node
	 * 
	 * @return true is a ATFM balayage
	 */
	public static boolean isATFM(RafaleNode rafaleNode)
	{
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof ATFM;
	}


	/**
	 * Gets if the two Gain have equal values.
	 * <p>
	 * Returns false if either gain is null.
	 */
	public static boolean equalsGain(Gain g1, Gain g2)
	{
		if(g1 == null)
			return false;
		if(g2 == null)
			return false;

		// Two null arguments also give false. Otherwise the analog element gain and both numeric
		// gains must match.
		return g1.getGainAnaElementaire() == g2.getGainAnaElementaire() && g1.getGainNumAjustement() == g2.getGainNumAjustement()
				&& g1.getGainNumSomme() == g2.getGainNumSomme();
	}


	/**
	 * Gets the cursor info.
	 * 
	 * @param viewCtx
	 *            the view ctx
	 * @param rafaleNode
	 *            the rafale node
	 * 
	 * @return the cursor info
	 */
	public static ICursorInfo getCursorInfo(IIbstViewContext viewCtx, RafaleNode rafaleNode)
	{
		// Each call fills a fresh cursor info object.
		CursorInfo cursorInfo = (CursorInfo) CursorInfo.INVALID.copy();

		cursorInfo.amp = viewCtx.getQteCurseur(12).getValue();
		cursorInfo.tof = viewCtx.getQteCurseur(10).getValue();

		// For electronic and compound sweeps, which cursor holds the sequence and which holds the
		// shot depends on the view. For colour-map views the order is the same as for every other
		// sweep.
		boolean seqShotInverted = ImpactTools.isBalayageElectronique(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue());

		if(seqShotInverted)
		{
			if(!(viewCtx instanceof ColorMapViewContext))
			{
				cursorInfo.seq = viewCtx.getCurseurs()[3].getValue();
				cursorInfo.shot = viewCtx.getCurseurs()[2].getValue();
			}
			else
			{
				cursorInfo.shot = viewCtx.getCurseurs()[3].getValue();
				cursorInfo.seq = viewCtx.getCurseurs()[2].getValue();
			}
		}
		else
		{
			cursorInfo.shot = viewCtx.getCurseurs()[3].getValue();
			cursorInfo.seq = viewCtx.getCurseurs()[2].getValue();
		}

		// The plane count comes from the sectorial desorientation node and is used below as a
		// divisor.
		int nbPlan = ImpactTools.getNbPlan(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode()
				.getDesorientationNode().getValue());

		// Shots per plane, rounded down by integer division.
		int nbShot = ImpactTools.computeNbTirs(rafaleNode.getValue()) / nbPlan; // integer
																				// division
																				// to
																				// have
																				// the
																				// nb
																				// shots
																				// per
																				// plan

		if(nbPlan > 1) // multiple plans : the computed shot takes into account the
						// offset between the plans
		{
			// Several planes are merged into one shot number. Example: 7 shots per plane, seq 1
			// and shot 2 give shot 9 and seq 0.
			cursorInfo.shot = cursorInfo.seq * nbShot + cursorInfo.shot;
			cursorInfo.seq = 0;
		}

		// The cursor counts as valid only when both the amplitude and the time of flight are
		// finite and non-zero.
		cursorInfo.valid = !Double.isInfinite(cursorInfo.amp) && cursorInfo.amp != 0 && !Double.isInfinite(cursorInfo.tof) && cursorInfo.tof != 0;

		return cursorInfo;
	}
}
