/*
 * Gathers static helpers for FTP and ATFM imaging zones: the grid step and its dispersion in
 * decibels, a Gaussian-weighted envelope filter, TOF grid and interpolated pixel matrix sizing,
 * the mapping of propagation modes to first wave type and rebound kind, and time origin, range and
 * sample period from wave speed. Zone sizing asks ATFMTools for TOF counts and steps, then stores
 * counts in an FtpInfo. The step, dt and pixel-count helpers read those counts back, so the
 * FtpInfo must be filled first. Wave speed follows getTypeOfFirstWave, and every ATFM overload
 * passes LL and so takes the L speed.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;

public class FTPTools {

	/**
	 * 4·√2 ≈ 5.657; computeStepOptimized divides the wavelength by this for non-envelope signals,
	 * and by RATIO_WITH_ENVELOPE for envelope signals.
	 */
	public static final double RATIO_ASME = 4 * Math.sqrt(2);

	public static final double RATIO_WITH_ENVELOPE = 4d;

	/**
	 * acos(10^(-1/20)) ≈ 0.4705 rad, so this is ≈ 0.847 and the envelope factor ≈ 0.599; the
	 * cosine then equals 10^(-1/20) when step equals the matching ratio.
	 */
	public static final double CORRECTION_FACTOR_WITHOUT_ENVELOPE = RATIO_ASME / Math.PI * Math.acos(Math.pow(10, -1d / 20));
	public static final double CORRECTION_FACTOR_WITH_ENVELOPE = RATIO_WITH_ENVELOPE / Math.PI * Math.acos(Math.pow(10, -1d / 20));

	// Raw filter coefficients, normalized on the Int16 range.
	public static final int[] ENVELOPE_FILTER_COEF_WITHOUT_PONDERATION = { -28, 0, -55, 0, -94, 0, -148, 0, -221, 0,
	-317, 0, -440, 0, -599, 0, -804, 0, -1069, 0, -1423, 0, -1916, 0, -2658, 0, -3937, 0, -6810, 0, -20813,
	0, 20813, 0, 6810, 0, 3937, 0, 2658, 0, 1916, 0, 1423, 0, 1069, 0, 804, 0, 599, 0, 440, 0, 317, 0, 221,
	0,	148, 0, 94, 0, 55, 0, 28 };

	/**
	 * 63 taps, centre tap at index 31; computeEnvelopeFilterCoef relies on this count being odd.
	 */
	public static final int ENVELOPE_FILTER_COEF_COUNT = ENVELOPE_FILTER_COEF_WITHOUT_PONDERATION.length;

	/**
	 * step is a wavelength divider, as from computeLambdaDivider. With envelope and step 4,
	 * cos(π·0.599/4) ≈ 0.891, so 20·log10 ≈ −1 and the result is 1 dB. Any form other than
	 * ENVELOPE takes the ASME factor. Once the cosine reaches zero or below, log10 yields infinity
	 * or NaN.
	 */
	public static double computeDispersion(double step, FTP ftp, EnumSignalForm enumSignalForm) {
		// 20*log10(cos(PI * correctionFactor / step)), in absolute value
		if (enumSignalForm == EnumSignalForm.ENVELOPE) {
			return Math.abs(20d * Math.log10(Math.cos(Math.PI * CORRECTION_FACTOR_WITH_ENVELOPE / step)));
		} else {
			return Math.abs(20d * Math.log10(Math.cos(Math.PI * CORRECTION_FACTOR_WITHOUT_ENVELOPE / step)));
		}
	}

	public static double computeDispersion(double step, boolean isEnveloppeSignalForm){
		return computeDispersion(step, null, (isEnveloppeSignalForm?EnumSignalForm.ENVELOPE:EnumSignalForm.WAVE));
	}

	public static double computeLambdaDivider(double wavelength, double step) {
		return wavelength / step;
	}

	// Gaussian weighting of the raw coefficients around the center tap
	public static float[] computeEnvelopeFilterCoef(double step, double wavelength) {

		// An odd count is needed so that one tap sits exactly at the centre with zero offset.
		if (ENVELOPE_FILTER_COEF_COUNT % 2 == 0)
			throw new UnsupportedOperationException("Envelope filter coefficient count must be odd");

		float[] coef = new float[ENVELOPE_FILTER_COEF_COUNT];

		for (int i = 0; i < ENVELOPE_FILTER_COEF_COUNT; i++) {
			// The int expression 32 − (i+1) is the signed tap offset from the centre, scaled by
			// wavelength/step. Example: divider 4, i = 27 gives offset 4, pow = 1 and weight
			// exp(−1) ≈ 0.368; i = 31 gives weight 1.
			double pow = Math.pow(Math.abs(((ENVELOPE_FILTER_COEF_COUNT + 1) / 2 - (i + 1)) / (wavelength / step)), 2);
			// Rounds the weighted Int16 value, then divides by Short.MAX_VALUE. Example: index 30,
			// raw −20813, divider 4: exp(−0.0625) ≈ 0.939, rounded −19552, ≈ −0.597.
			coef[i] = (float) (Math.round(Math.exp(-pow) * ENVELOPE_FILTER_COEF_WITHOUT_PONDERATION[i]) / (double) Short.MAX_VALUE);
		}

		return coef;
	}

	
	/**
	 * Fonction pour calculer le nombre de TOF1 et TOF2 et la taille des matrices 
	 * 
	 * @return objet représentant les valeur du paquet info pour le profil
	 */
	public static FtpInfo computeAtfmZoneProfilInfo(double water_width, double water_height, int water_interpolation_x, int water_interpolation_z,
			double distributionXZ, double resolutionFactor, int atfmTofCountRef) {

		// The reference count scaled by resolutionFactor, capped at the reference. Example: ref
		// 100 with factor 1.5 gives 150, capped to 100; factor 0.5 gives 50.
		int tofCountMax = (int) Math.round(atfmTofCountRef * resolutionFactor);
		if(tofCountMax>atfmTofCountRef)tofCountMax=atfmTofCountRef;
		FtpInfo info = new FtpInfo();

		// Uniquement pour le profil
		int[] tofCount = ATFMTools.getTOFCount(water_width, water_height, tofCountMax, distributionXZ);
		// Index 0 of the ATFMTools result is the X count and index 1 is the Y (depth) count.
		info.setCountOfTofX(tofCount[0]);
		info.setCountOfTofY(tofCount[1]);
		// Calcul réel des pas en x et z
		double[] step_water_raw = ATFMTools.getStep(water_width, water_height, tofCount[0], tofCount[1]);

		// Raw points per axis are rounded up, so a zone that is not a whole number of steps still
		// gets covered.
		int size_x_water_raw = (int) Math.ceil(water_width / step_water_raw[0]);
		int size_z_water_raw = (int) Math.ceil(water_height / step_water_raw[1]);
		// Interpolation inserts factor−1 points between each pair of raw points. Example: 11 raw
		// points and factor 4 give 4·10+1 = 41 pixels.
		int size_x_water_int = water_interpolation_x * (size_x_water_raw - 1) + 1;
		int size_z_water_int = water_interpolation_z * (size_z_water_raw - 1) + 1;
		info.setCountOfPixelX(size_x_water_int);
		info.setCountOfPixelY(size_z_water_int);
		return info;
	}
	
	/**
	 * Fonction pour calculer le nombre de TOF et la taille des matrices
	 * 
	 * @return objet représentant les valeur du paquet info
	 */
	public static FtpInfo computeAtfmZoneInspectionInfo(double material_width, double material_height, int material_interpolation_x, int material_interpolation_z,
			double distributionXZ, double resolutionFactor, int atfmTofCountRef) {

		// Same sizing as computeAtfmZoneProfilInfo, applied to the material inspection zone
		// dimensions and interpolation factors.
		int tofCountMax = (int) Math.round(atfmTofCountRef * resolutionFactor);
		if(tofCountMax>atfmTofCountRef)tofCountMax=atfmTofCountRef;

		FtpInfo info = new FtpInfo();
		int[] tofCount = ATFMTools.getTOFCount(material_width, material_height, tofCountMax, distributionXZ);
		info.setCountOfTofX(tofCount[0]);
		info.setCountOfTofY(tofCount[1]);
		double[] step_material_raw = ATFMTools.getStep(material_width, material_height, tofCount[0], tofCount[1]);
		int size_x_material_raw = (int) Math.ceil(material_width / step_material_raw[0]);
		int size_z_material_raw = (int) Math.ceil(material_height / step_material_raw[1]);
		int size_x_material_int =  material_interpolation_x * (size_x_material_raw - 1) + 1;
		int size_z_material_int =  material_interpolation_z * (size_z_material_raw - 1) + 1;
		info.setCountOfPixelX(size_x_material_int);
		info.setCountOfPixelY(size_z_material_int);
		return info;
	}

	/**
	 * An FTP defers to its mode. An ATFM always starts with an L wave. Any other Balayage subtype
	 * throws.
	 */
	public static EnumTypeOnde getTypeOfFirstWave(Balayage balayage) {

		if (balayage instanceof FTP) {
			FTP ftp = (FTP) balayage;
			return getTypeOfFirstWave(ftp.getMode());
		} else if (balayage instanceof ATFM) {
			return EnumTypeOnde.ONDE_L;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Modes beginning with L give ONDE_L and modes beginning with T give ONDE_T; any mode not
	 * listed throws.
	 */
	public static EnumTypeOnde getTypeOfFirstWave(EnumFTPMode ftpMode) {

		switch (ftpMode) {
			case LL:
			case LLL:
			case LTT:
			case LLT:
			case LLLL:
			case LLLLL:
				return EnumTypeOnde.ONDE_L;

			case TT:
			case TTT:
			case TTTT:
			case TTTTT:
			case TLL:
			case TLT:
				return EnumTypeOnde.ONDE_T;

			default:
				throw new UnsupportedOperationException();
		}
	}

	public static EnumRebond getTypeRebond(FTP ftp) {
		return getTypeRebond(ftp.getMode());
	}

	/**
	 * LL and TT are DIRECT, LLLL and TTTT are INDIRECT, and the other listed modes are
	 * ECHO_DE_COIN; unlisted modes throw.
	 */
	public static EnumRebond getTypeRebond(EnumFTPMode ftpMode) {

		switch (ftpMode) {
			case LL:
			case TT:
				return EnumRebond.DIRECT;
			case LLL:
			case LTT:
			case LLT:
			case LLLLL:
			case TTT:
			case TLL:
			case TLT:
			case TTTTT:
				return EnumRebond.ECHO_DE_COIN;
			case LLLL:
			case TTTT:
				return EnumRebond.INDIRECT;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Selects the material's L or T speed according to the first wave of the mode.
	 */
	public static double getSpecimenSpeed(Materiau materiau, EnumFTPMode mode) {

		double speed;

		switch (getTypeOfFirstWave(mode)) {
		case ONDE_L:
			speed = materiau.getVitesseOndeL();
			break;
		case ONDE_T:
			speed = materiau.getVitesseOndeT();
			break;
		default:
			throw new RuntimeException("Wave type not supported");
		}

		return speed;
	}

	/**
	 * Example: lambda 2.0 gives step ≈ 0.354 for ASME and 0.5 for envelope. computeLambdaDivider
	 * then gives back the ratio, and computeDispersion of that ratio gives 1 dB.
	 */
	public static double computeStepOptimized(EnumFTPMode ftpMode, Materiau materiau, Transducer transducer, EnumSignalForm enumSignalForm) {
		return ImpactTools.computeLambda(ftpMode, materiau, transducer) / (enumSignalForm==EnumSignalForm.ENVELOPE?RATIO_WITH_ENVELOPE:RATIO_ASME);
	}

	@Deprecated
	public static double getTofXStep(FTP ftp) {
		return getTofXStep(ftp.getLargeur(), ftp.getFtpInfo());
	}

	@Deprecated
	public static double getTofYStep(FTP ftp) {
		return getTofYStep(ftp.getHauteur(), ftp.getFtpInfo());
	}

	/**
	 * Both edges are sample points, so n points span n−1 intervals; width 10 with 11 TOFs gives
	 * step 1. A count of 1 divides by zero and yields infinity or NaN.
	 */
	public static double getTofXStep(double width, FtpInfo ftpInfo) {
		return width / (ftpInfo.getCountOfTofX() - 1);
	}

	public static double getTofYStep(double height, FtpInfo ftpInfo) {
		return height / (ftpInfo.getCountOfTofY() - 1);
	}

	public static double getPixelXStep(double width, FtpInfo ftpInfo) {
		return width / (ftpInfo.getCountOfPixelX() - 1);
	}

	public static double getPixelYStep(double height, FtpInfo ftpInfo) {
		return height / (ftpInfo.getCountOfPixelY() - 1);
	}

	/**
	 * A NaN step, as computeZoneStep returns for null input, maps to 0. A zero step gives
	 * infinity.
	 */
	public static double computeZoneResolution(double zoneStep) {
		double resolution;
		if (Double.isNaN(zoneStep)) {
			resolution = 0;
		} else {
			resolution = 1 / zoneStep;
		}
		return resolution;
	}

	/**
	 * Keeps the coarser of the two pixel steps so one value bounds both axes. Gives NaN when
	 * either argument is null.
	 */
	public static double computeZoneStep(FTP ftp, FtpInfo ftpInfo) {
		if (ftp != null && ftpInfo != null) {
			double stepX = getPixelXStep(ftp.getLargeur(), ftpInfo);
			double stepY = getPixelYStep(ftp.getHauteur(), ftpInfo);
			return Math.max(stepX, stepY);
		}
		return Double.NaN;
	}

	public static double computeZoneStep(double largeur, double hauteur, FtpInfo ftpInfo) {
		if (ftpInfo == null) {
			return Double.NaN;
		}
		double stepX = getPixelXStep(largeur, ftpInfo);
		double stepY = getPixelYStep(hauteur, ftpInfo);
		return Math.max(stepX, stepY);
	}

	/**
	 * The shot count is the pixel column count; a null info gives 0.
	 */
	public static int getNbTir(FtpInfo ftpInfo) {
		if (ftpInfo != null) {
			return ftpInfo.getCountOfPixelX();
		} else {
			return 0;
		}

	}

	/**
	 * The sample count is the pixel row count; a null info gives 0.
	 */
	public static int getNbEch(FtpInfo ftpInfo) {

		if (ftpInfo != null) {
			return ftpInfo.getCountOfPixelY();
		} else {
			return 0;
		}
	}

	/**
	 * The product is computed as int before widening to long.
	 */
	public static long getNbPixels(FtpInfo ftpInfo) {
		if (ftpInfo != null) {
			return ftpInfo.getCountOfPixelX() * ftpInfo.getCountOfPixelY();
		} else {
			return 0;
		}
	}

	/**
	 * The speed is scaled by 1e-3 before dividing a round-trip distance. For CENTER, depth is the
	 * zone centre, so the start lies at depth − height/2. Example: speed 5900, depth 20, height 10
	 * gives 30/5.9 ≈ 5.08; TOP gives 40/5.9 ≈ 6.78. Other origins throw.
	 */
	public static double getT0(double specimenSpeed, double depth, double height, EnumFTPOrigin origin) {
		switch (origin) {
		case CENTER:
			return (2 * depth - height) / (specimenSpeed * 1e-3);
		case TOP:
			return 2 * depth / (specimenSpeed * 1e-3);
		default:
			throw new UnsupportedOperationException();
		}
	}

	public static double getRange(Materiau materiau, FTP ftp) {
		return getRange(getSpecimenSpeed(materiau, ftp.getMode()), ftp.getHauteur());
	}

	/**
	 * ATFM zones use the L-wave speed through mode LL.
	 */
	public static double getRange(Materiau materiau, ATFM atfm) {
		return getRange(getSpecimenSpeed(materiau, EnumFTPMode.LL), atfm.getZoneInspectionHeight());
	}

	public static double getProfileRange(Materiau materiau, ATFM atfm) {
		return getRange(getSpecimenSpeed(materiau, EnumFTPMode.LL), atfm.getZoneProfileHeight());
	}

	/**
	 * Round-trip time across the zone height, with the same speed scaling as getT0.
	 */
	public static double getRange(double specimenSpeed, double height) {
		return 2 * height / (specimenSpeed * 1e-3);
	}

	/**
	 * The range is spread over pixelY−1 intervals. Example: height 10 at speed 5900 gives a range
	 * ≈ 3.39, and 101 rows give ≈ 0.0339.
	 */
	public static double getDt(double specimenSpeed, FtpInfo ftpInfo, double height) {
		return 2 * height / (specimenSpeed * 1e-3) / (ftpInfo.getCountOfPixelY() - 1);
	}

	public static double getDt(Materiau materiau, FTP ftp) {
		return getDt(getSpecimenSpeed(materiau, ftp.getMode()), ftp.getFtpInfo(), ftp.getHauteur());
	}

	public static double getDt(Materiau materiau, ATFM atfm) {
		return getDt(getSpecimenSpeed(materiau, EnumFTPMode.LL), atfm.getZoneInspectionFtpInfo(), atfm.getZoneInspectionHeight());
	}


	public static double getT0(Materiau materiau, FTP ftp) {
		return getT0(getSpecimenSpeed(materiau, ftp.getMode()), ftp.getProfondeur(), ftp.getHauteur(), ftp.getOrigin());
	}

	/**
	 * ATFM zones always take their time origin at the zone centre.
	 */
	public static double getT0(Materiau materiau, ATFM atfm) {
		return getT0(getSpecimenSpeed(materiau, EnumFTPMode.LL), atfm.getZoneInspectionDepth(), atfm.getZoneInspectionHeight(), EnumFTPOrigin.CENTER);
	}

	public static double getProfileT0(Materiau materiau, ATFM atfm) {
		return getT0(getSpecimenSpeed(materiau, EnumFTPMode.LL), atfm.getZoneProfileDepth(), atfm.getZoneProfileHeight(), EnumFTPOrigin.CENTER);
	}

	public static double getProfileDt(Materiau materiau, ATFM atfm) {
		return getDt(getSpecimenSpeed(materiau, EnumFTPMode.LL), atfm.getZoneProfileFtpInfo(), atfm.getZoneProfileHeight());
	}

	/**
	 * Prints TOF and pixel counts on one line; the argument must be non-null.
	 */
	public static String toString(FtpInfo ftpInfo) {
		StringBuilder sb = new StringBuilder();
		sb.append("FTPInfo { ");
		sb.append("TofX=");
		sb.append(ftpInfo.getCountOfTofX());
		sb.append("; TofY=");
		sb.append(ftpInfo.getCountOfTofY());
		sb.append("; PixelX=");
		sb.append(ftpInfo.getCountOfPixelX());
		sb.append("; PixelY=");
		sb.append(ftpInfo.getCountOfPixelY());
		sb.append(" }");
		return sb.toString();
	}

	/**
	 * The FloatList is a lazy view over row-major data, not a copy, so later writes to ftpData
	 * show through. Element i reads columnIndex + width·i; width 4 and column 1 read 1, 5, 9, …
	 */
	public static FloatList getColumn(final float[] ftpData, final int width, final int height, final int columnIndex) {
		return new FloatList() {
			public int size() {
				return height;
			}
			public float get(int index) {
				return ftpData[columnIndex + width * index];
			}
		};
	}

	public static FloatList getRow(float[] ftpData, final int width, final int height, final int rowIndex) {
		// In row-major layout, row r starts at width·r; the list is built over ftpData.
		return new FloatArrayList(ftpData).subList(width * rowIndex, width * (rowIndex + 1) - 1);
	}

	/**
	 * "PCI-" is added only when prefix is true and the FTP is PCI. Pure single-letter modes
	 * collapse to a count, as LLLL gives "4L"; mixed modes keep their letters. A PCI TT with
	 * prefix gives "PCI-2T".
	 */
	public static String getTextMode(FTP ftp, boolean prefix) {
		EnumFTPMode mode = ftp.getMode();
		StringBuilder builder = new StringBuilder();
		if(prefix){
			if(ftp.isPci()){
				builder.append("PCI-");
			}
		}

		switch (mode) {
			case LL:
				builder.append("2L");
				break;
			case LLL:
				builder.append("3L");
				break;
			case LLLL:
				builder.append("4L");
				break;
			case LLLLL:
				builder.append("5L");
				break;
			case LTT:
				builder.append("LTT");
				break;
			case LLT:
				builder.append("LLT");
				break;
			case TT:
				builder.append("2T");
				break;
			case TTT:
				builder.append("3T");
				break;
			case TTTT:
				builder.append("4T");
				break;
			case TTTTT:
				builder.append("5T");
				break;
			case TLL:
				builder.append("TLL");
				break;
			case TLT:
				builder.append("TLT");
				break;
			default:
				throw new UnsupportedOperationException();
		}

		return builder.toString();
	}

}
