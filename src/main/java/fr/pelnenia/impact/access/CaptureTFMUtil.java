/*
 * Derives the acquisition area, pixel grid and timing of one FTP salvo from the impact model. The
 * private getters walk from the impact's calibration to the salvo at a list index, then through
 * its firing calibration to its scan, narrowing with instanceof at two steps. A salvo with no scan
 * calibration, or whose scan is not an FTP, therefore yields a null FTP. isFtp is the only public
 * method that tolerates that null, so the others expect an FTP salvo. Timing and specimen speed
 * also use the material of the part, which must be a PieceParametrique.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.util.FTPTools;

import java.util.List;

public class CaptureTFMUtil {

	public static boolean isFtp(Impact impact, int salvoIndex) {
		return getFtp(impact, salvoIndex)!=null;
	}

	/**
	 * With TOP the stored depth is the area's upper edge, and with CENTER it is the middle. For
	 * example, depth 20 and height 10 give a CENTER start of 15. Any other origin throws
	 * UnsupportedOperationException.
	 */
	public static double getAreaStartDepth(Impact impact, int salvoIndex) {
		FTP ftp = getFtp(impact, salvoIndex);
		switch (ftp.getOrigin()) {
			case TOP:
				return ftp.getProfondeur();
			case CENTER:
				return ftp.getProfondeur()-ftp.getHauteur()/2;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * With depth 20 and height 10, TOP ends at 30 and CENTER ends at 25.
	 */
	public static double getAreaEndDepth(Impact impact, int salvoIndex) {
		FTP ftp = getFtp(impact, salvoIndex);
		switch (ftp.getOrigin()) {
			case TOP:
				return ftp.getProfondeur()+ftp.getHauteur();
			case CENTER:
				return ftp.getProfondeur()+ftp.getHauteur()/2;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * The area is centred on the X offset, so offset 5 and width 8 run from 1 here to 9 in
	 * getAreaEndDistance.
	 */
	public static double getAreaStartDistance(Impact impact, int salvoIndex) {
		FTP ftp = getFtp(impact, salvoIndex);
		return ftp.getOffsetX()-ftp.getLargeur()/2;
	}

	public static double getAreaEndDistance(Impact impact, int salvoIndex) {
		FTP ftp = getFtp(impact, salvoIndex);
		return ftp.getOffsetX()+ftp.getLargeur()/2;
	}

	public static int getColumnCount(Impact impact, int salvoIndex) {
		return getFtpInfo(impact, salvoIndex).getCountOfPixelX();
	}

	public static int getRowCount(Impact impact, int salvoIndex) {
		return getFtpInfo(impact, salvoIndex).getCountOfPixelY();
	}

	/**
	 * Both this value and getDt come from FTPTools, which is given the part's material and this
	 * salvo's FTP.
	 */
	public static double getT0(Impact impact, int salvoIndex) {
		FTP ftp = getFtp(impact, salvoIndex);
		return FTPTools.getT0(getMateriau(impact), ftp);
	}

	public static double getDt(Impact impact, int salvoIndex) {
		FTP ftp = getFtp(impact, salvoIndex);
		return FTPTools.getDt(getMateriau(impact), ftp);
	}

	///// Model /////

    private static Calibration getCalibration(Impact impact) {
		return impact.getCalibration();
	}

    private static Rafales getRafales(Impact impact) {
		return getCalibration(impact).getRafales();
	}

    private static List<Rafale> getRafaleList(Impact impact) {
		return getRafales(impact).getRafale();
	}

    /**
     * salveIndex is a position in the salvo list, so it must be from 0 to size minus 1, or
     * List.get throws IndexOutOfBoundsException.
     */
    private static Rafale getRafale(Impact impact, int salveIndex) {
		return getRafaleList(impact).get(salveIndex);
	}

    private static CalibrationTirs getCalibTirs(Impact impact, int salveIndex) {
		return getRafale(impact, salveIndex).getCalibTirs();
	}

    private static CalibrationBalayage getCalibrationBalayage(Impact impact, int salveIndex) {
		CalibrationTirs calibrationTirs = getCalibTirs(impact, salveIndex);
		// A missing firing calibration, or one of another subtype, yields null, and getBalayage
		// passes that null on.
		if (calibrationTirs!=null && calibrationTirs instanceof CalibrationBalayage) {
			return (CalibrationBalayage)calibrationTirs;
		}
		return null;
	}

    private static Balayage getBalayage(Impact impact, int salveIndex) {
    	CalibrationBalayage calibrationBalayage = getCalibrationBalayage(impact, salveIndex);
    	if (calibrationBalayage!=null) {
    		return calibrationBalayage.getBalayage();
    	} 
    	return null;
	}

    private static FTP getFtp(Impact impact, int salveIndex) {
		Balayage balayage = getBalayage(impact, salveIndex);
		// Returns null when the scan is missing or is not an FTP, which is the case isFtp tests
		// for.
		if (balayage!=null && balayage instanceof FTP) {
			return (FTP)balayage;
		}
		return null;
	}

    private static FtpInfo getFtpInfo(Impact impact, int salveIndex) {
		return getFtp(impact, salveIndex).getFtpInfo();
	}

    private static PrepVerif getPrepVerif(Impact impact) {
		return impact.getPrepVerif();
	}

    private static Piece getPiece(Impact impact) {
		return getPrepVerif(impact).getPiece();
	}

    private static PieceParametrique getPieceParametrique(Impact impact) {
		// The cast requires a parametric part, and any other Piece subtype throws
		// ClassCastException.
		return (PieceParametrique)getPiece(impact);
	}

    private static Materiau getMateriau(Impact impact) {
		return getPieceParametrique(impact).getMateriau();
	}

	/**
	 * The speed is computed from the material and this salvo's FTP mode.
	 */
	public static double getSpecimenSpeed(Impact impact, int salvoIndex) {
		Materiau materiau = getMateriau(impact);
		return FTPTools.getSpecimenSpeed(materiau, getFtp(impact, salvoIndex).getMode());
	}
}
