/*
 * Supplies the native AVG computations with a simplified control and settings model, passing
 * itself as that model to the native builders in APIControlUT and APISettingsUT. Native handles
 * are held as longs, built lazily by their getters and released on demand, with 0 meaning none.
 * checkConfigAVG releases every handle first, so the getters that follow rebuild them from the
 * current model before the native check runs. computeAVG_Ref keeps its result in a field that each
 * call closes and replaces, while computeAVG_EFBH uses a reference supplied by the caller. Native
 * AVG calls are serialized by locking APIAlgoAVG.class.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.AVGParamsRefEx;
import fr.pelnenia.apiCivaUT.IModelControlUT;
import fr.pelnenia.apiCivaUT.IModelRaypathUT;
import fr.pelnenia.apiCivaUT.IModelSettingsUT;
import fr.pelnenia.apiCivaUT.avg.APIAlgoAVG;
import fr.pelnenia.apiCivaUT.avg.AVG_Etalon;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactTools;

public class ServicesCivaAVGSupport implements IServicesCivaAVGSupport, IModelControlUT, IModelSettingsUT, IModelRaypathUT {

	private final ServicesCivaModel servicesCivaModel;
	private final IFacade facade;

	/**
	 * Native handles: 0 means not built, and each release resets the field to 0 so the next getter
	 * call builds it again.
	 */
	private long p_modPieceSimple;
	private long p_modUtilisationTraducteurPieceSimple;
	private long p_modCtrlUSSimple;

	private long p_modRegME_ModBlocLois;
	private long p_modRegME_ModBlocLois_Nominal;

	/**
	 * Last reference computed by computeAVG_Ref; it is closed before a new one is computed.
	 */
	private AVGParamsRefEx avgParamsRef;

	public ServicesCivaAVGSupport(ServicesCivaModel servicesCivaModel, IFacade facade) {
		this.servicesCivaModel = servicesCivaModel;
		this.facade = facade;
	}

	private ServicesCivaModel getServicesCivaModel() {
		return this.servicesCivaModel;
	}

	@Override
	public synchronized void releaseModsAvg() {
		releaseModRegME_ModBlocLois();
		releaseModRegME_ModBlocLois_Nominal();
		releaseModCtrlUSSimple();
		releaseModPieceSimple();
		releaseModUtilisationTraducteurPieceSimple();
	}

	@Override
	public boolean checkConfigAVG() {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		releaseModsAvg();
		// The release above forces both handles to be rebuilt here, so the check never runs on
		// handles built from older model values.
		return wl.AVG_checkConfig(getModCtrlUSSimple(), getModRegME_ModBlocLois());
	}

	@Override
	public AVGParamsRefEx computeAVG_Ref(int seq, int tir, double diameter, double depth, double gain, double aMax) {
		APICivaUTModel.getWrapLibrary();
		// If close fails, the exception is rethrown unchecked and the field still holds the old
		// object.
		if (avgParamsRef != null) {
			try {
				avgParamsRef.close();
				avgParamsRef = null;
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		// When the check fails this returns null, since any previous reference was already cleared
		// above.
		if (this.checkConfigAVG()) {
			long p_modCtrlUT = getModCtrlUSSimple();
			long p_ModRegME = getModRegME_ModBlocLois();
			// Calculs natifs AVG sérialisés
			synchronized (APIAlgoAVG.class) {
				// The calibration reference is built from diameter and depth, and the wave mode
				// comes from getMode.
				avgParamsRef = APIAlgoAVG.AVG_computeReference(p_modCtrlUT, p_ModRegME, seq, tir, getMode(), AVG_Etalon.buildEtalon_TG(diameter, depth), gain, aMax);
			}
		}

		return avgParamsRef;
	}

	/** Récupére le mode onde L ou T définit pour le contrôle */
	private int getMode() {
		// Reads the wave type from the sweep node and maps ONDE_L to 1 and ONDE_T to 2; any other
		// type throws.
		final EnumTypeOnde enumTypeOnde = ImpactTools.getTypeOnde(this.getServicesCivaModel().getBalayageNode().getValue());
		final int mode;
		switch (enumTypeOnde) {
		case ONDE_L:
			mode = 1;
			break;
		case ONDE_T:
			mode = 2;
			break;
		default:
			throw new RuntimeException();
		}
		return mode;
	}

	@Override
	public synchronized double computeAVG_EFBH(int seq, int tir, NativeAvgParamsRef nativeAvgParamsRef, double gain, double amp, double tof) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();

		// Search settings are read from the AVGPropertiesManager singleton on every call.
		int nbMaxIter = AVGPropertiesManager.getSingleton().getNbMaxIter();
		int sectorMaxCount = AVGPropertiesManager.getSingleton().getSectorMaxCount();
		double Rinit = AVGPropertiesManager.getSingleton().getRInit();
		double firstDeltaR = AVGPropertiesManager.getSingleton().getFirstDeltaR();
		double nextDeltaR = AVGPropertiesManager.getSingleton().getNextDeltaR();

		// Stays 0 when the holder has no native reference, so the method then returns 0.
		double res = 0.;
		LogSettings.printLn("seq:" + seq + ", tir:" + tir + ", amp:" + amp + ", gain:" + gain + ", tof:" + tof);

		if (nativeAvgParamsRef.getAvgParamsRef() != null) {

			LogSettings.printLn("AexpTGRef: " + nativeAvgParamsRef.getAvgParamsRef().AexpTGRef + ", KRef:" + nativeAvgParamsRef.getAvgParamsRef().KRef);

			// Calculs natifs AVG sérialisés
			synchronized (APIAlgoAVG.class) {
				// Amplitude is passed as its absolute value, so -0.4 and 0.4 give the same result.
				res = wl.AVG_computeEFBH(getModCtrlUSSimple(), getModRegME_ModBlocLois(), nativeAvgParamsRef.getAvgParamsRef(), seq, tir, getMode(), gain, Math.abs(amp), tof, firstDeltaR, nextDeltaR, Rinit,
						nbMaxIter, sectorMaxCount);
			}
		}
		return res;
	}

	@Override
	public long getDataFocalisation_E() {
		return this.getServicesCivaModel().getDataFocalisation_E();
	}

	@Override
	public long getDataFocalisation_R() {
		return this.getServicesCivaModel().getDataFocalisation_R();
	}

	@Override
	public long getDataBalayage() {
		return this.getServicesCivaModel().getDataBalayage();
	}

	@Override
	public long getModCtrlUS() {
		// The full-model getters throw UnsupportedOperationException; only the simplified piece
		// models are supported here.
		throw new UnsupportedOperationException();
	}

	public long getModCtrlUSSimple() {
		if (p_modCtrlUSSimple == 0) {
			// Built with this object as the model source and kept until released.
			p_modCtrlUSSimple = APIControlUT.buildModCtrlUSSimple(this);
		}
		return p_modCtrlUSSimple;
	}

	private void releaseModCtrlUSSimple() {
		if (p_modCtrlUSSimple != 0) {
			APIControlUT.releaseModCtrlUS(p_modCtrlUSSimple);
			p_modCtrlUSSimple = 0;
		}
	}

	public long getModPiece() {
		throw new UnsupportedOperationException();
	}

	public long getModPieceSimple() {
		if (p_modPieceSimple == 0) {
			p_modPieceSimple = APIControlUT.buildModPieceSimple(this);
		}
		return p_modPieceSimple;
	}

	private void releaseModPieceSimple() {
		if (p_modPieceSimple != 0) {
			APIControlUT.releaseModPiece(p_modPieceSimple);
			p_modPieceSimple = 0;
		}
	}

	@Override
	public long getModUtilisationTraducteur() {
		throw new UnsupportedOperationException();
	}

	public long getModUtilisationTraducteurPieceSimple() {
		if (p_modUtilisationTraducteurPieceSimple == 0) {
			p_modUtilisationTraducteurPieceSimple = APIControlUT.buildModUtilisationTraducteurPieceSimple(this);
		}
		return p_modUtilisationTraducteurPieceSimple;
	}

	private void releaseModUtilisationTraducteurPieceSimple() {
		if (p_modUtilisationTraducteurPieceSimple != 0) {
			APIControlUT.releaseModUtilisationTraducteur(p_modUtilisationTraducteurPieceSimple);
			p_modUtilisationTraducteurPieceSimple = 0;
		}
	}

	public long getDataPiece() {
		throw new UnsupportedOperationException();
	}

	public long getDataPieceSimple() {
		PieceParametrique piece = facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		// The piece is rebuilt with length 100000 and turned into a new data value on every call,
		// without caching.
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece, 100000);//Longueur aléatoire suffisante
		return ImpactDataModelServices.computeDataPiece(pieceSimple.getGeometrie(), pieceSimple.getWeld(), pieceSimple.getMateriau());
	}

	public long getDataPieceCtrl() {
		return this.getServicesCivaModel().getDataPieceCtrl();
	}

	public long getDataUtilisationTraducteur() {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getDataUtilisationTraducteurPieceSimple() {
		return this.getServicesCivaModel().getDataUtilisationTraducteurPieceSimple();
	}

	public long getDataDecoupagePastille() {
		return this.getServicesCivaModel().getDataDecoupagePastille();
	}

	@Override
	public long getModRegME_ModBlocLois() {
		if (p_modRegME_ModBlocLois == 0) {
			// Both regulation handles are built with the same arguments (false, true) and released
			// the same way.
			p_modRegME_ModBlocLois = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, false, true);
		}
		return p_modRegME_ModBlocLois;
	}

	public long getModRegME_ModBlocLois_Nominal() {
		if (p_modRegME_ModBlocLois_Nominal == 0) {
			p_modRegME_ModBlocLois_Nominal = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, false, true);
		}
		return p_modRegME_ModBlocLois_Nominal;
	}

	private void releaseModRegME_ModBlocLois() {
		if (p_modRegME_ModBlocLois != 0) {
			APISettingsUT.releaseModRegME_ModBlocLois(p_modRegME_ModBlocLois);
			p_modRegME_ModBlocLois = 0;
		}
	}

	private void releaseModRegME_ModBlocLois_Nominal() {
		if (p_modRegME_ModBlocLois_Nominal != 0) {
			APISettingsUT.releaseModRegME_ModBlocLois(p_modRegME_ModBlocLois_Nominal);
			p_modRegME_ModBlocLois_Nominal = 0;
		}
	}

}
