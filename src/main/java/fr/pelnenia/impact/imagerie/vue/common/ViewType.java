/*
 * Enumerates the kinds of view, each tied to an EnumScanType at construction, and translates
 * between them and EIbstTypeView. toCivaType looks the constant up in a static map built on first
 * use. The static getViewType goes the other way: it chooses one default constant for a scan type
 * and uses the Impact or Rafale only for the C-scan and 3D cases. Several constants share one scan
 * type, so getViewType(v.getScanType()) does not always give back v.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.util.HashMap;
import java.util.Map;

public enum ViewType implements IViewType {

//	@formatter:off

//  Vues Classiques
	AScan(EnumScanType.A_SCAN), AScanVoie(EnumScanType.A_SCAN), FFTScan(EnumScanType.FFT_SCAN),
	/**
	 * The true B-scan views carry S_SCAN and E_SCAN rather than B_SCAN, and getViewType maps those
	 * two scan types back to them.
	 */
	BScan_Tir_Temps(EnumScanType.B_SCAN), BScan_VoieElem_Temps(EnumScanType.B_SCAN),BScanVrai_Tir_Temps(EnumScanType.S_SCAN),
	BScan_BalElec_Temps(EnumScanType.B_SCAN),BScanVrai_BalElec_Temps(EnumScanType.E_SCAN),
	/**
	 * Both 3D B-scans share VIEW_3_D, but for that type getViewType only returns BScan3DShader or
	 * FTPScan3DShader.
	 */
	BScan3D(EnumScanType.VIEW_3_D), BScan3DShader(EnumScanType.VIEW_3_D),
  
  // Vue Echographe
	EchoVoies(EnumScanType.ECHO_H), EchoHTirs(EnumScanType.ECHO_H), EchoShot(EnumScanType.ECHO_H), EchoProfil(EnumScanType.ECHO_PROFILE), EchoScan(EnumScanType.ECHO_SCAN), EchoVTirs(EnumScanType.ECHO_V), OldEchoVTirs(EnumScanType.ECHO_V),
	/**
	 * These four, like Encoder, Speedometer and SaturationStatusLabel, carry UNDEFINED.
	 * getViewType has no case for UNDEFINED, and none of these constants is in the match map.
	 */
	SynchroPeak(EnumScanType.UNDEFINED), EchoPeak(EnumScanType.UNDEFINED), PicTextField(EnumScanType.UNDEFINED), EncodersControl(EnumScanType.UNDEFINED),
  
// Vues Image
	CScanBalMecNumTir(EnumScanType.C_SCAN), CScanIncMecBalMecF(EnumScanType.C_SCAN_TIR_FIXE), CScanIncMecBalMec(EnumScanType.C_SCAN), CScanIncMecBalMecCumul(EnumScanType.C_SCAN_CUMUL),
	CScanBalMecNumTirProfile(EnumScanType.C_SCAN_PROFILE), CScanIncMecBalMecProfile(EnumScanType.C_SCAN_PROFILE),

// side views
	TopView(EnumScanType.TOP_VIEW), TopViewCyl(EnumScanType.TOP_VIEW), SideView(EnumScanType.SIDE_VIEW),

// Vues Synthese des Images Left/Right
	CScanBalMecBalElecRelecture(EnumScanType.C_SCAN),

// Vues 3D
	TFMScan3D(EnumScanType.VIEW_3_D),
	ATFMScan3D(EnumScanType.VIEW_3_D),
	ATFMProfilScan3D(EnumScanType.VIEW_3_D),
	ATFMProfilCurve3D(EnumScanType.VIEW_3_D),
	FTPScan3DShader(EnumScanType.VIEW_3_D),
  // full time profil
	FTPScan2D(EnumScanType.FTP_SCAN),
	
	FrameScan(EnumScanType.C_SCAN), 

// Vue Déclaration du balayage CND et calcul du nombre de tirs
	BScanBalMecTps(EnumScanType.B_SCAN_MECA),BScanIncMecTps(EnumScanType.B_SCAN_INC),
  BScanIncMecTpsCumul(EnumScanType.B_SCAN_INC_CUMUL),

  DScanBalMecTps(EnumScanType.D_SCAN),
  DScanBalMecTpsCumul(EnumScanType.D_SCAN_CUMUL),

// Jauges et Visualisation du mouvement d’avance du scanner
	Empty(EnumScanType.VIEW_3_D), Encoder(EnumScanType.UNDEFINED), Speedometer(EnumScanType.UNDEFINED), SaturationStatusLabel(EnumScanType.UNDEFINED);
	
	/**
	 * Cache for createViewTypeMatchMap; it stays null until the first toCivaType call fills it and
	 * is never rebuilt.
	 */
	private static Map<IViewType, EIbstTypeView> viewTypeMatchMap;

	private static Map<IViewType, EIbstTypeView> getViewTypeMatchMap() {
		if (viewTypeMatchMap == null) {
			viewTypeMatchMap = createViewTypeMatchMap();
		}
		return viewTypeMatchMap;
	}

	private static Map<IViewType, EIbstTypeView> createViewTypeMatchMap() {
		// Constants left out here, such as ATFMProfilCurve3D, Empty, EchoPeak and the other
		// UNDEFINED ones, make toCivaType return null. Distinct views can share a target:
		// EchoHTirs and EchoShot both give TirEchoAllF, and EchoVTirs gives Ascan just like AScan,
		// so the map cannot be inverted.
		final Map<IViewType, EIbstTypeView> result = new HashMap<>();
		result.put(AScan, EIbstTypeView.Ascan);
		result.put(FFTScan, EIbstTypeView.Fscan);
		
		result.put(AScanVoie, EIbstTypeView.AVoiesScan);
		result.put(BScan_Tir_Temps, EIbstTypeView.TirTpsScanAllF);
		result.put(BScan_VoieElem_Temps, EIbstTypeView.BVoiesScan);
		result.put(BScanVrai_Tir_Temps, EIbstTypeView.TirTpsVraiScanAllF);
		result.put(BScan_BalElec_Temps, EIbstTypeView.BalElecTpsScanAllF);
		result.put(BScanVrai_BalElec_Temps, EIbstTypeView.BalElecTpsVraiScanAllF);
		result.put(BScan3D, EIbstTypeView.View3D);
		result.put(BScan3DShader,EIbstTypeView.View3D);

		result.put(BScanBalMecTps, EIbstTypeView.BalMecTpsScanAllF);
		result.put(BScanIncMecTps, EIbstTypeView.IncMecTpsScanAllF);
		// Cumulative variants map to the non-AllF target of their base view; for example,
		// BScanIncMecTps gives IncMecTpsScanAllF but BScanIncMecTpsCumul gives IncMecTpsScan.
		result.put(BScanIncMecTpsCumul, EIbstTypeView.IncMecTpsScan);

		result.put(EchoVoies, EIbstTypeView.VoiesEchoAllF);
		result.put(EchoScan, EIbstTypeView.BalMecEchoAllF);
		result.put(EchoHTirs, EIbstTypeView.TirEchoAllF);
		result.put(EchoShot, EIbstTypeView.TirEchoAllF);
		result.put(EchoProfil, EIbstTypeView.TirTvAllF);
		result.put(EchoVTirs, EIbstTypeView.Ascan);
		result.put(OldEchoVTirs, EIbstTypeView.TpsTirEchoIncMecBalMecBalElecF);

		result.put(CScanBalMecNumTir, EIbstTypeView.BalMecTirScanAllF);
		result.put(CScanIncMecBalMecF, EIbstTypeView.IncMecBalMecScanAllF);
		result.put(CScanIncMecBalMec, EIbstTypeView.IncMecBalMecScanAllF);
		result.put(CScanIncMecBalMecCumul, EIbstTypeView.IncMecBalMecScan);
		result.put(CScanBalMecBalElecRelecture, EIbstTypeView.BalMecBalElecScanAllF);
		result.put(CScanBalMecNumTirProfile, EIbstTypeView.BalMecTirScanAllF);
		result.put(CScanIncMecBalMecProfile, EIbstTypeView.IncMecBalMecScanAllF);

		result.put(TopView, EIbstTypeView.TopView);
		result.put(TopViewCyl, EIbstTypeView.TopViewCyl);
		result.put(SideView, EIbstTypeView.SideView);
		
		result.put(DScanBalMecTps, EIbstTypeView.BalMecTpsScanAllF);
		result.put(DScanBalMecTpsCumul, EIbstTypeView.BalMecTpsScan);

		result.put(TFMScan3D, EIbstTypeView.View3D);
		result.put(ATFMScan3D, EIbstTypeView.View3D);
		result.put(ATFMProfilScan3D, EIbstTypeView.View3D);

		result.put(FTPScan2D, EIbstTypeView.TirTpsVraiScanAllF);
		result.put(FTPScan3DShader,EIbstTypeView.View3D);

		result.put(FrameScan, EIbstTypeView.BalMecTirScanAllF);
		return result;
	}

	@Override
	public ViewType toViewType() {
		return this;
	}

	@Override
	public EnumScanType getScanType() {
		return scanType;
	}

	@Override
	public EIbstTypeView toCivaType() {
		// The keys are ViewType constants, and toViewType returns this, so each constant finds its
		// own entry.
		return getViewTypeMatchMap().get(toViewType());
	}

	private final EnumScanType scanType;

	ViewType(final EnumScanType scanType) {
		this.scanType = scanType;
	}

	/**
	 * Picks the default view for a scan type. impact is read only for C_SCAN and C_SCAN_PROFILE,
	 * where it chooses between the two-axis IncMec view and the BalMec/shot view. rafale is read
	 * only for VIEW_3_D, where it chooses the FTP shader. For any other type this method does not
	 * touch either argument.
	 */
	public static ViewType getViewType(final EnumScanType enumType, final Impact impact, final Rafale rafale) {
		// A null enumType throws NullPointerException from the switch.
		switch (enumType) {
		case A_SCAN:
			return AScan;
		case FFT_SCAN:
			return FFTScan;
		case B_SCAN:
			return BScan_Tir_Temps;
		case B_SCAN_MECA:
			return BScanBalMecTps;
		case B_SCAN_INC:
			return BScanIncMecTps;
		case B_SCAN_INC_CUMUL:
			return BScanIncMecTpsCumul;
		case D_SCAN:
			return DScanBalMecTps;
		case D_SCAN_CUMUL:
			return DScanBalMecTpsCumul;
		case C_SCAN:
			if (ImpactTools.isTwoAxes(impact)) {
				return CScanIncMecBalMec;
			} else {
				return CScanBalMecNumTir;
			}
		case C_SCAN_TIR_FIXE:
			return CScanIncMecBalMecF;
		case C_SCAN_CUMUL:
			return CScanIncMecBalMecCumul;
		case C_SCAN_PROFILE:
			if (ImpactTools.isTwoAxes(impact)) {
				return CScanIncMecBalMecProfile;
			} else {
				return CScanBalMecNumTirProfile;
			}
		case TOP_VIEW:
			return TopView;
		case SIDE_VIEW:
			return SideView;
		case E_SCAN:
			return BScanVrai_BalElec_Temps;
		case S_SCAN:
			return BScanVrai_Tir_Temps;
		case VIEW_3_D:
			if (ImpactTools.isBalayageFTP(rafale)) {
				return FTPScan3DShader;
			} else {
				return BScan3DShader;
			}
		case FTP_SCAN:
			return FTPScan2D;
		case ECHO_PROFILE:
			return EchoProfil;
		case ECHO_SCAN:
			return EchoScan;
		case ECHO_H:
			return EchoHTirs;
		case ECHO_V:
			return EchoVTirs;
		// UNDEFINED, and any other value without a case, ends here with a RuntimeException that
		// carries no message.
		default:
			throw new RuntimeException();
		}
	}
}
