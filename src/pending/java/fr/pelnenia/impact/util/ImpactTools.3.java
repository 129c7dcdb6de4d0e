package fr.pelnenia.impact.util;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanDScan;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.StringTokenizer;

/*
 * The Class ImpactTools.
 */
public class ImpactTools {

	/**
	 * The Enum EnumCivaLawsType.
	 */
	public enum EnumCivaLawsType {

		/** The tir unique. */
		TirUnique,
		/** The balayage electronique. */
		BalayageElectronique,
		/** The balayage sectoriel. */
		BalayageSectoriel;
	}

	/**
	 * Gets the civa laws type.
	 *
	 * @param balayageImportCivaLaws
	 *            the balayage import civa laws
	 * @return the civa laws type
	 */
	public static EnumCivaLawsType getCivaLawsType(BalayageImportCivaLaws balayageImportCivaLaws) {
		// Nt greater than 1 means sectorial, whatever Ns is. With Nt == 1, a single Ns gives a
		// single shot and more than one gives an electronic scan.
		if (balayageImportCivaLaws.getNt() == 1) {
			if (balayageImportCivaLaws.getNs() == 1) {
				return EnumCivaLawsType.TirUnique;
			} else {
				return EnumCivaLawsType.BalayageElectronique;
			}

		} else {
			return EnumCivaLawsType.BalayageSectoriel;
		}
	}

	

	/**
	 * Computes the default ScanEnum value.
	 *
	 * @param rafale
	 *            the given Rafale
	 * @return a scanEnum according to the given rafale.
	 */
	public static EnumScanType getScanTypeES(Rafale rafale) {
		EnumScanType scanTypeES;
		// The order of the checks matters if a rafale matches several predicates, because the
		// first match wins. A compound scan maps to E_SCAN the same way an electronic one does.
		if (isBalayageSectoriel(rafale)) {
			scanTypeES = EnumScanType.S_SCAN;

		} else if (isBalayageElectronique(rafale)) {
			scanTypeES = EnumScanType.E_SCAN;

		} else if (isBalayageCompound(rafale)) {
			scanTypeES = EnumScanType.E_SCAN;

		} else if (isBalayageImportCivaLaws(rafale)) {
			
			
			if (getCivaLawsType(getBalayageImportCivaLaws(rafale)) == EnumCivaLawsType.TirUnique) {
				scanTypeES = EnumScanType.B_SCAN_MECA;

			} else {
				scanTypeES = EnumScanType.B_SCAN;
			}
		} else if (isBalayageFTP(rafale) || isBalayageATFM(rafale)) {
			scanTypeES = EnumScanType.FTP_SCAN;
		} else {
			// Any rafale that matches none of the known sweep kinds is rejected here.
			throw new RuntimeException();
		}

		return scanTypeES;
	}

	/**
	 * Gets the scan class.
	 *
	 * @param scanType
	 *            the scan type
	 * @return the scan class
	 */
	public static Class<? extends Scan> getScanClass(EnumScanType scanType) {
		Class<? extends Scan> scanTypeClass;
		switch (scanType) {

		case A_SCAN:
			scanTypeClass = ScanAScan.class;
			break;
		case S_SCAN:
		case E_SCAN:
		case FTP_SCAN:
			scanTypeClass = ScanSScan.class;
			break;
		case C_SCAN:
		case C_SCAN_TIR_FIXE:
		case C_SCAN_CUMUL:
		case C_SCAN_PROFILE:
		case TOP_VIEW:
			scanTypeClass = ScanCScan.class;
			break;
		case D_SCAN:
		case D_SCAN_CUMUL:
		case B_SCAN_MECA:
		case B_SCAN_INC:
		case B_SCAN_INC_CUMUL:
		case SIDE_VIEW:
			scanTypeClass = ScanDScan.class;
			break;
		case VIEW_3_D:
			scanTypeClass = Scan3D.class;
			break;
		// Echo types and any other unlisted types fall back to the base Scan class.
		default:
			scanTypeClass = Scan.class;
			break;
		}
		return scanTypeClass;
	}

	/**
	 * Creates the scan of newtype from existing oldScan.
	 *
	 * @param newScanType
	 *            the new scan type
	 * @param oldScan
	 *            the old scan
	 * @return the scan
	 */
	public static Scan createScanFromType(EnumScanType newScanType, Scan oldScan) {

		Class<? extends Scan> scanTypeClass;
		scanTypeClass = getScanClass(newScanType);

		final Class<?> cls = oldScan.getClass();
		Scan newScan;
		// When the class already matches, the same instance is reused and only its type changes.
		// Callers then receive the old object, not a copy.
		if (cls.equals(scanTypeClass)) {
			newScan = oldScan;
			newScan.setScanType(newScanType);
		} else {
			try {
				// The factory method is found by naming convention, "create" plus the simple class
				// name. Renaming a Scan subclass or the factory method breaks this at runtime, and
				// the failure is wrapped in a RuntimeException.
				final Method createMethod = ObjectFactoryEx.class.getMethod("create" + scanTypeClass.getSimpleName());
				newScan = (Scan) createMethod.invoke(null);

				setDefaultOptions(newScanType, newScan);

				newScan.setNumRafale(oldScan.getNumRafale());
				newScan.setNumPorte(oldScan.getNumPorte());
				newScan.setNumTir(oldScan.getNumTir());
				newScan.setRotation(oldScan.isRotation());
				newScan.setBounds(oldScan.getBounds());
				newScan.setScanLimitations(oldScan.getScanLimitations());

				if (newScanType == EnumScanType.A_SCAN || newScanType == EnumScanType.ECHO_H
						|| newScanType == EnumScanType.ECHO_V || newScanType == EnumScanType.ECHO_SCAN) {

					// A-scan and echo views are rotated when the old bounds are taller than they
					// are wide.
					newScan.setScanTransform(getAScanScanTransform(oldScan.getBounds().getHeight(), oldScan.getBounds().getWidth()));
				}

			} catch (final Throwable t) {
				throw new RuntimeException(t);
			}
		}
		return newScan;
	}

	/**
	 * Gets the a scan scan transform.
	 *
	 * @param scan
	 *            the scan
	 * @param newRect rectangle
	 * @return the a scan scan transform
	 */
	public static ScanTransform getAScanScanTransform(Scan scan, Rectangle newRect) {

		ScanTransform scanTransform;
		// The existing transform is kept only when the size is unchanged. Otherwise it is
		// recomputed from the new orientation, which drops any custom transform.
		if (scan.getBounds().getHeight() == newRect.height && scan.getBounds().getWidth() == newRect.width) {
			scanTransform = scan.getScanTransform();
		} else {
			scanTransform = getAScanScanTransform(newRect.height, newRect.width);

		}
		return scanTransform;
	}

	/**
	 * Gets the a scan scan transform.
	 *
	 * @param height
	 *            the height
	 * @param width
	 *            the width
	 * @return the a scan scan transform
	 */
	public static ScanTransform getAScanScanTransform(final int height, final int width) {
		ScanTransform scanTransform;
		if (height > width) {
			scanTransform = createRotationScanTransform();
		} else {
			scanTransform = createIdentityScanTransform();
		}
		return scanTransform;
	}

	/**
	 * Checks if the given transducer uses a decoupage matriciel.
	 *
	 * @param transducer
	 *            the given transducer
	 * @return true if the given transducer uses a decoupage matriciel
	 */
	public static boolean isDecoupageMatriciel(Transducer transducer) {
		boolean isDecoupageMatriciel = false;
		if (transducer != null && transducer.getSonde() != null
				&& transducer.getSonde().getDecoupage() instanceof DecMultiMatriciel) {
			isDecoupageMatriciel = true;

		}

		return isDecoupageMatriciel;
	}

	

	

	/**
	 * Checks if the given transducer uses a decoupage multi lineaire.
	 *
	 * @param transducer
	 *            the given transducer
	 * @return true if the given transducer uses a decoupage multi lineaire
	 */
	public static boolean isDecoupageMultiLineaire(Transducer transducer) {
		boolean isDecoupageMultiLineaire = false;
		if (transducer != null && transducer.getSonde() != null
				&& transducer.getSonde().getDecoupage() instanceof DecMultiLineaire) {
			isDecoupageMultiLineaire = true;

		}
		return isDecoupageMultiLineaire;
	}

	/**
	 * Checks if the given transducer uses a decoupage multi.
	 *
	 * @param transducer
	 *            the given transducer
	 * @return true if the given transducer uses a decoupage multi
	 */
	public static boolean isDecMulti(Transducer transducer) {
		boolean isDecMulti = false;
		if (transducer != null && transducer.getSonde() != null
				&& transducer.getSonde().getDecoupage() instanceof DecMulti) {
			isDecMulti = true;

		}
		return isDecMulti;
	}

	/**
	 * Computes the Height of given sabot.
	 *
	 * @param sabot
	 *            the given {@link Sabot}
	 * @return the Height of the given Sabot
	 */
	public static double computeHauteurSabot(Sabot sabot) {
		if (sabot == null) {
			return 0.0;
		}
		return computeHauteurSabot(sabot.getGeometrieSabot());
	}

	/**
	 * Computes the height of GeometrieSabot.
	 *
	 * @param geometrieSabot
	 *            the given {@link GeometrieSabot}
	 * @return the height of the GeometrieSabot
	 */
	public static double computeHauteurSabot(GeometrieSabot geometrieSabot) {
		if (geometrieSabot == null) {
			return 0.0;
		}
		// Any geometry that is not inclined is cast to SabotPlat. A third GeometrieSabot subtype
		// would throw ClassCastException here.
		if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
			return getHauteurSabotIncline((SabotIncline) geometrieSabot);
		} else {
			return ((SabotPlat) geometrieSabot).getHauteur();
		}
	}

	public static EnumRepereConvention getRepereConventionSabotIncline(GeometrieSabot geometrieSabot) {
		if (geometrieSabot == null) {
			return null;
		}
		if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
			return ((SabotIncline) geometrieSabot).getRepereConvention();
		}

		return null;
	}

	/**
	 * Compute the pitches of a decoupage.
	 * 
	 * @param decoupage
	 *            given decoupage
	 * @return the pitches of <code>decoupage</code>
	 */
	public static double[] computePitches(Decoupage decoupage) {
		final double[] pitches;
		// A null return means no pitch applies. Linear gives one value, and matrix gives {length
		// pitch, width pitch}. Any other decoupage is cast as matrix.
		if (decoupage == null || DecMono.class.isAssignableFrom(decoupage.getClass())) {
			pitches = null;
		} else if (DecMultiLineaire.class.isAssignableFrom(decoupage.getClass())) {
			pitches = new double[] { ((DecMultiLineaire) decoupage).getPitch() };
		} else {
			pitches = new double[] { ((DecMultiMatriciel) decoupage).getPitchLongueur(),
					((DecMultiMatriciel) decoupage).getPitchLargeur() };
		}
		return pitches;
	}

	/**
	 * Computes the emission element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @return the emission element numbers
	 */
	public static int[][] computeEmissionElementNumbers(Transducer trans) {
		return ImpactTools.computeEmissionElementNumbers(trans, 0);
	}

	/**
	 * Computes the reception element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @return the reception element numbers
	 */
	public static int[][] computeReceptionElementNumbers(Transducer trans) {
		return ImpactTools.computeReceptionElementNumbers(trans, 0);
	}

	/**
	 * Computes the emission element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @param offset
	 *            the number offset
	 * @return the emission element numbers
	 */
	public static int[][] computeEmissionElementNumbers(Transducer trans, int offset) {
		// Requires a non-null sonde. Only linear and matrix decoupages are numbered, and the rest
		// throw.
		final Decoupage dec = trans.getSonde().getDecoupage();
		final Sabot sabot = trans.getSabot();
		final int[][] numbers;
		if (dec instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMat = (DecMultiMatriciel) dec;
			numbers = computeEmissionElementNumbers(decMat, offset);
		} else if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) dec;
			numbers = computeEmissionElementNumbers(decLin, sabot, offset);
		} else {
			throw new UnsupportedOperationException();
		}
		return numbers;
	}

	/**
	 * Computes the reception element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @param offset
	 *            the number offset
	 * @return the reception element numbers
	 */
	public static int[][] computeReceptionElementNumbers(Transducer trans, int offset) {
		final Decoupage dec = trans.getSonde().getDecoupage();
		final Sabot sabot = trans.getSabot();
		final int[][] numbers;
		if (dec instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMat = (DecMultiMatriciel) dec;
			boolean symetric;
			if (sabot != null) {
				// A sabot is assumed to always have a geometry. Without TRL data, reception keeps
				// the emission y order.
				WedgeTRL trl = sabot.getGeometrieSabot().getTrl();
				if (trl != null) {
					symetric = trl.isInvertDec();
				} else {
					symetric = false;
				}
			} else {
				symetric = false;
			}
			numbers = computeReceptionElementNumbers(decMat, symetric, offset);
		} else if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) dec;
			numbers = computeReceptionElementNumbers(decLin, sabot, offset);
		} else {
			throw new UnsupportedOperationException();
		}
		return numbers;
	}

	/**
	 * Computes the emission element numbers.
	 * 
	 * @param dec
	 *            the given decoupage multi lineaire
	 * @param sabot
	 *            the given Sabot
	 * @param offset
	 *            the number offset
	 * @return the emission element numbers
	 */
	public static int[][] computeEmissionElementNumbers(DecMultiLineaire dec, Sabot sabot, int offset) {
		final Iterable<Integer> range;
		// A flat wedge without TRL and no wedge at all both use plain 0..n-1. With no TRL on an
		// inclined wedge, or with INDEPENDANT numbering, only X inversion applies.
		if (sabot == null
				|| (sabot.getGeometrieSabot() instanceof SabotPlat && sabot.getGeometrieSabot().getTrl() == null)) {
			range = MathUtil.range(0, dec.getNbElements() - 1, 1);
		} else if (sabot.getGeometrieSabot().getTrl() != null
				&& sabot.getGeometrieSabot().getTrl().getNumberingMode() != EnumNumberingDual.INDEPENDANT) {
			if (dec.isTransposition()) {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						// Dual numbering with transposition interleaves the two arrays, so
						// emission takes one parity and reception the other. Example, 4 elements
						// with X and Y inversion: emission gets 7,5,3,1 and reception gets
						// 6,4,2,0.
						range = MathUtil.range(2 * dec.getNbElements() - 1, 1, -2);
					} else {
						range = MathUtil.range(2 * dec.getNbElements() - 2, 0, -2);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(1, 2 * dec.getNbElements() - 1, 2);
					} else {
						range = MathUtil.range(0, 2 * dec.getNbElements() - 2, 2);
					}
				}
			} else {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						// Without transposition the dual numbering splits into two blocks of
						// nbElements. Y inversion moves emission into the upper block, and
						// reception takes whichever block emission leaves.
						range = MathUtil.range(2 * dec.getNbElements() - 1, dec.getNbElements(), -1);
					} else {
						range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(dec.getNbElements(), 2 * dec.getNbElements() - 1, 1);
					} else {
						range = MathUtil.range(0, dec.getNbElements() - 1, 1);
					}
				}
			}
		} else {
			if (dec.isXinversion()) {
				range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
			} else {
				range = MathUtil.range(0, dec.getNbElements() - 1, 1);
			}
		}
		final int[][] numbers = new int[1][dec.getNbElements()];
		final Iterator<Integer> it = range.iterator();
		// The range must yield at least nbElements values, or it.next() throws. Every branch above
		// yields exactly nbElements, so the offset is added to each one.
		for (final int i : MathUtil.count(dec.getNbElements())) {
			numbers[0][i] = offset + it.next();
		}

		return numbers;
	}

	/**
	 * Computes the reception element numbers.
	 * 
	 * @param dec
	 *            the given decoupage multi lineaire
	 * @param sabot
	 *            the given sabot
	 * @param offset
	 *            the number offset
	 * @return the reception element numbers
	 */
	public static int[][] computeReceptionElementNumbers(DecMultiLineaire dec, Sabot sabot, int offset) {
		final Iterable<Integer> range;
		if (sabot == null
				|| (sabot.getGeometrieSabot() instanceof SabotPlat && sabot.getGeometrieSabot().getTrl() == null)) {
			range = MathUtil.range(0, dec.getNbElements() - 1, 1);
		} else if (sabot.getGeometrieSabot().getTrl() != null
				&& sabot.getGeometrieSabot().getTrl().getNumberingMode() != EnumNumberingDual.INDEPENDANT) {
			if (dec.isTransposition()) {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						// Each branch here is the emission branch with the parity or block
						// swapped, so a shared flag state never gives emission and reception the
						// same number. Any change must be made in both methods together.
						range = MathUtil.range(2 * dec.getNbElements() - 2, 0, -2);
					} else {
						range = MathUtil.range(2 * dec.getNbElements() - 1, 1, -2);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(0, 2 * dec.getNbElements() - 2, 2);
					} else {
						range = MathUtil.range(1, 2 * dec.getNbElements() - 1, 2);
					}
				}
			} else {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						// Example, 4 elements with X and Y inversion: emission gets 7,6,5,4 and
						// reception gets 3,2,1,0.
						range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
					} else {
						range = MathUtil.range(2 * dec.getNbElements() - 1, dec.getNbElements(), -1);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(0, dec.getNbElements() - 1, 1);
					} else {
						range = MathUtil.range(dec.getNbElements(), 2 * dec.getNbElements() - 1, 1);
					}
				}
			}
		} else {
			if (dec.isXinversion()) {
				range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
			} else {
				range = MathUtil.range(0, dec.getNbElements() - 1, 1);
			}
		}
		final int[][] numbers = new int[1][dec.getNbElements()];
		final Iterator<Integer> it = range.iterator();
		// This loop matches the MathUtil.count loop in the emission method. Both fill a single
		// row, so the result is always a 1 x nbElements matrix.
		for (int i = 0; i < dec.getNbElements(); i++) {
			numbers[0][i] = offset + it.next();
		}
		return numbers;
	}

	/**
	 * Computes the Emission element numbers matrix by taking into account the
	 * transposition, x inversion and y inversion properties.
	 * 
	 * @param dec
	 *            the DecMultiMatriciel
	 * @param offset
	 *            the number offset
	 * @return the emission element numbers matrix
	 */
	public static int[][] computeEmissionElementNumbers(DecMultiMatriciel dec, int offset) {
		final int countX = dec.getNbEltLongueur();
		final int countY = dec.getNbEltLargeur();
		final int[][] numbers = new int[countY][countX];
		final Iterable<Integer> xRange;
		if (dec.isXinversion()) {
			xRange = MathUtil.range(countX - 1, 0, -1);
		} else {
			xRange = MathUtil.range(0, countX - 1, 1);
		}
		final Iterable<Integer> yRange;
		if (dec.isYinversion()) {
			yRange = MathUtil.range(countY - 1, 0, -1);
		} else {
			yRange = MathUtil.range(0, countY - 1, 1);
		}
		// Transposition numbers column by column: y runs fastest. Example, 2x2 with no inversion
		// and offset 0: [[0,2],[1,3]], where the untransposed order gives [[0,1],[2,3]].
		if (dec.isTransposition()) {
			for (final int i : xRange) {
				for (final int j : yRange) {
					// The offset parameter is incremented in place and serves as the running
					// counter. Numbers stay consecutive from the given offset across all
					// countX*countY cells.
					numbers[j][i] = offset++;
				}
			}
		} else {
			for (final int j : yRange) {
				for (final int i : xRange) {
					numbers[j][i] = offset++;
				}
			}
		}
		return numbers;
	}

	/**
	 * Computes the Reception element numbers matrix by taking into account the
	 * transposition, x inversion and y inversion properties of the
	 * DecMultiMatriciel and the symmetric boolean.
	 * 
	 * @param dec
	 *            the DecMultiMatriciel
	 * @param symetric
	 *            true when the reception numbering is inverted along y
	 * @param offset
	 *            the number offset
	 * @return the reception element numbers matrix
	 */
	public static int[][] computeReceptionElementNumbers(DecMultiMatriciel dec, boolean symetric, int offset) {
		final int countX = dec.getNbEltLongueur();
		final int countY = dec.getNbEltLargeur();
		final int[][] numbers = new int[countY][countX];
		final Iterable<Integer> xRange;
		if (dec.isXinversion()) {
			xRange = MathUtil.range(countX - 1, 0, -1);
		} else {
			xRange = MathUtil.range(0, countX - 1, 1);
		}
		final Iterable<Integer> yRange;
		// The y order reverses when exactly one of Y inversion and the wedge's invertDec is set.
		// When both are set, they cancel out.
		if ((dec.isYinversion()) != symetric) {
			yRange = MathUtil.range(countY - 1, 0, -1);
		} else {
			yRange = MathUtil.range(0, countY - 1, 1);
		}
		if (dec.isTransposition()) {
			for (final int i : xRange) {
				for (final int j : yRange) {
					numbers[j][i] = offset++;
				}
			}
		} else {
			for (final int j : yRange) {
				for (final int i : xRange) {
					numbers[j][i] = offset++;
				}
			}
		}
		return numbers;
	}

	/**
	 * find the maximum offset of Geometry DescriptionCGEF.
	 * 
	 * @param descriptionCGEF
	 *            the description cgef
	 * @return maxOffset
	 */
	public static double findMaxOffsetCGEF(String descriptionCGEF) {

		double offsetValue;
		double maxOffset = 0;
		try {

			// Tokens are split on spaces only. A malformed number is caught, printed, and the
			// maximum found so far is returned, which is 0 for empty input.
			final StringTokenizer st = new StringTokenizer(descriptionCGEF, " ");
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();

				if ("SEG_DROITE".compareTo(token) == 0) {

					// a segment carries six coordinates; the offsets are the 2nd and the 5th
					for (int i = 0; i < 6; i++) {
						if (st.hasMoreTokens()) {
							final Double coord = Double.valueOf(st.nextToken());
							if (i == 1 || i == 4) {
								offsetValue = coord;
								// The value kept is the one largest in magnitude, with its sign.
								// Example, offsets 3 and -5 return -5.
								if (Math.abs(maxOffset) < Math.abs(offsetValue)) {
									maxOffset = offsetValue;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return maxOffset;
	}

	public static double getSpecimenThickness(PieceParametrique piece) {
		return getSpecimenThickness(piece.getGeometrie(), EnumInspectionFace.P_1_A);
	}

	public static double getSpecimenThickness(Geometrie geom, EnumInspectionFace inspectionFace) {

		// The Cao2D5 geometry reports zero thickness. A TeeWeld with an inspection face other than
		// the four listed falls through to the exception.
		if (Parallelepipede.class.isAssignableFrom(geom.getClass())) {
			return ((Parallelepipede) geom).getEpaisseur();
		} else if (CylindreExterne.class.isAssignableFrom(geom.getClass())) {
			return ((CylindreExterne) geom).getEpaisseur();
		} else if (geom instanceof Nozzle) {
			Nozzle nozzle = (Nozzle) geom;
			// MAIN control reads the first cylinder, and every other control type reads the
			// second.
			if (nozzle.getControlType() == EnumControlType.MAIN) {
				return nozzle.getFirstCylinder().getEpaisseur();
			}
			return nozzle.getSecondCylinder().getEpaisseur();
		} else if (geom instanceof PieceTeeWeld) {
			switch (inspectionFace) {
			case P_1_A:
			case P_1_B:
				return ((PieceTeeWeld) geom).getE1();
			case P_2_A:
			case P_2_B:
				return ((PieceTeeWeld) geom).getE2();
			default:
				break;
			}
		} else if (geom instanceof Cao2D5) {
			return 0;
		}
		throw new RuntimeException("Unknow specimen type");

	}

	public static double getSpecimenLength(Geometrie geomPiece) {
		double longueur = 0;
		if (geomPiece != null) {
			if (geomPiece instanceof Parallelepipede) {
				longueur = ((Parallelepipede) geomPiece).getLongueur();

			} else if (geomPiece instanceof CylindreExterne) {

				longueur = ((CylindreExterne) geomPiece).getLongueur();

			} else if (geomPiece instanceof Nozzle) {
				longueur = ((Nozzle) geomPiece).getFirstCylinder().getLongueur();
			} else if (geomPiece instanceof PieceTeeWeld) {
				longueur = ((PieceTeeWeld) geomPiece).getL1();
			}

		}
		return longueur;
	}

	/**
	 * Recupere la largeur de la piece.
	 * 
	 * @param geomPiece Geometrie
	 * @return largeur
	 */
	public static double getSpecimenWidth(Geometrie geomPiece) {
		double largeur = 0.;
		if (geomPiece != null) {
			if (geomPiece instanceof Parallelepipede) {
				largeur = ((Parallelepipede) geomPiece).getLargeur();

			} else if (geomPiece instanceof CylindreExterne) {

				final double angle = ((CylindreExterne) geomPiece).getSecteurAngulaire();
				// Width is the outer arc length of the sector. Example: radius 100 and 90 degrees
				// give 100*2*PI*0.25, about 157.08.
				largeur = ((CylindreExterne) geomPiece).getRayonExterne() * 2 * Math.PI * (angle / 360);

			} else if (geomPiece instanceof Nozzle) {
				largeur = getSpecimenWidth(((Nozzle) geomPiece).getFirstCylinder());

			} else if (geomPiece instanceof PieceTeeWeld) {
				largeur = ((PieceTeeWeld) geomPiece).getL3();
			}
		}
		return largeur;
	}

	public static double getSecteurAngulairePiece(Geometrie geomPiece) {
		double secteurAngulaire = 0;
		if (geomPiece != null && geomPiece instanceof CylindreExterne) {
			secteurAngulaire = ((CylindreExterne) geomPiece).getSecteurAngulaire();

		}

		return secteurAngulaire;

	}

	public static double getDefaultPCSValue(GeometrieSabot geomSabot, PieceParametrique piece) {
		double result = 0.0;
		// Example: wedge length 20 and thickness 30 give 2*20 + 2/3*30 = 60. With no wedge only
		// the thickness term counts, and a null piece throws.
		result = result + (geomSabot != null ? 2 * geomSabot.getLongueur() : 0.0);
		result = result + 2.0 / 3.0 * getSpecimenThickness(piece);
		return result;
	}

	public static double computeAngle(SabotIncline sabot, Piece piece, double refractionAngle) {
		if (sabot == null) {
			return 0.0;
		}

		double result = -1;

		if (piece != null && PieceParametrique.class.isAssignableFrom((piece).getClass())) {
			PieceParametrique pieceParametrique = (PieceParametrique) piece;
			EnumTypeOnde typeOnde = sabot.getTypeOnde();
			
			double vAcier =   computeSpecimenSpeed(typeOnde, pieceParametrique);
			
			double vSabot = sabot.getVitesse();
			// Snell's law: sin(incidence) = vWedge * sin(refraction) / vSpecimen. When the
			// magnitude exceeds 1 there is no incidence angle, and -1 is returned.
			double sinResult = vSabot * Math.sin(Math.toRadians(refractionAngle)) / vAcier;
			if (Math.abs(sinResult) > 1) {
				return -1;
			}
			result = Math.asin(sinResult);
			return Math.toDegrees(result);
		}

		// -1 is also returned for a non-parametric or null piece. A null wedge returns 0 instead.
		return -1;
	}

}
