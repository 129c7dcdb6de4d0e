package fr.pelnenia.civavisu.src.ibst.util;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.MathAlgo;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.common.util.HashUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Defines a ray grid by bounds only. <br>
 * Indices are defined by an index sequence (like index sequence of multi-dimensional array : <br>
 * Begin Loop Ligne <br>
 * &nbsp;&nbsp;&nbsp;&nbsp;Begin Loop Rafale<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Begin Loop Sequence <br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Begin Loop Tir <br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;End Loop <br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;End Loop <br>
 * &nbsp;&nbsp;&nbsp;&nbsp;End Loop <br>
 * End Loop <br>
 */
public class IbstSubGrid implements Cloneable, Serializable {

	/** See {@link Serializable}  */
	private static final long serialVersionUID = 6008927891616977274L;

	/** The minimum number of points to consider to compute a visu coordinates system */
	private static final int NBPOINTSMIN = 30;

	/** First and number of indices for Lignes */
	public int firstLig , nbLig;

	/** First and number of indices for Sequences */
	public int firstSeq , nbSeq;

	/** First and number of indices for Tirs */
	public int firstTir , nbTir;

	/**
	 * First and number of indices for Rafales<br>
	 * depend on lignes : indexation <code>[ firstRaf[Lig0] nbRaf[Lig0] firstRaf[Lig1] nbRaf[Lig1] ...] </code>
	 */
	public int[] firstNbRafs;

	/**
	 * Default constructor uses a part of grid
	 * 
	 * @param src
	 *            The grid
	 * @throws InterruptedException
	 *             if job has been cancelled
	 */
	public IbstSubGrid(IIbstGridPart src, int[] curseurs, double positionBalMec) throws InterruptedException {
		// The four cursors are ligne, rafale, sequence and tir, with -1 meaning "not fixed". Only
		// the ligne/rafale pair picks between the four cases below.
		if (curseurs[0] == -1 && curseurs[1] != -1) {
			// Général
			this.firstLig = src.getFirstLigneNum();
			this.nbLig = src.getNbLigne();
			this.firstNbRafs = new int[2 * this.nbLig];
			for (int i = 0; i < this.nbLig; ++i) {
				// for each line, we consider zero (one is look like a table) raf;
				this.firstNbRafs[2 * i] = src.getNumRafale(i + this.firstLig, positionBalMec);
				// Each ligne keeps exactly one rafale, the one that getNumRafale returns for
				// positionBalMec.
				this.firstNbRafs[2 * i + 1] = 1;
			}
		}
		else if (curseurs[0] == -1 && curseurs[1] == -1) {
			// Général
			this.firstLig = src.getFirstLigneNum();
			this.nbLig = src.getNbLigne();
			this.firstNbRafs = new int[2 * this.nbLig];
			for (int i = 0; i < this.nbLig; ++i) {
				// for each line, a zero based set of raf;
				this.firstNbRafs[2 * i] = src.getFirstRafaleNum(i + this.firstLig);
				this.firstNbRafs[2 * i + 1] = src.getNbRafale(i + this.firstLig);
			}
		}
		else if (curseurs[0] != -1 && curseurs[1] == -1) {
			// Partiel
			this.firstLig = curseurs[0];
			this.nbLig = 1;
			// A single ligne still uses the pair layout, so firstNbRafs always has a length of 2 *
			// nbLig.
			this.firstNbRafs = new int[2];
			this.firstNbRafs[0] = src.getFirstRafaleNum(this.firstLig);
			this.firstNbRafs[1] = src.getNbRafale(this.firstLig);
		}
		else {
			// Ponctuel
			this.firstLig = curseurs[0];
			this.nbLig = 1;
			this.firstNbRafs = new int[2];
			// A fixed rafale cursor is stored as is, with a count of 1, and is not checked against
			// the grid.
			this.firstNbRafs[0] = curseurs[1];
			this.firstNbRafs[1] = 1;
		}

		// Gestion des curseurs balayage mécanique et tir
		if (curseurs[2] != -1) {
			// curseur contient un valeur valide
			this.firstSeq = curseurs[2];
			this.nbSeq = 1;
		}
		else {
			// When the sequence cursor is -1, the whole sequence range of the source is taken.
			this.firstSeq = src.getFirstSequenceNum();
			this.nbSeq = src.getNbSequence();
		}
		// gestion curseur de tir
		if (curseurs[3] != -1) {
			// curseur contient une valeur valide
			this.firstTir = curseurs[3];
			this.nbTir = 1;
		}
		else {
			this.firstTir = src.getFirstTirNum();
			this.nbTir = src.getNbTir();
		}
	}

	/**
	 * Compute a &quot;CoordSystem&quot; with a grid and specified direction
	 * @param ray
	 *            The ray path database
	 * @param grid
	 *            The grid
	 * @return The coordinate system
	 * 
	 */
	public CoordSystemImm getCoordSystem(IIbstRayPathPart ray, IIbstGridPart grid, EIbstCoordinateSystem coordinateSystem, int numIncMec, int numBalMec)
			throws InterruptedException {
		// extract points
		final double[][] pts = this.getPoints(ray);
		// Fewer than 3 points cannot define a plane, so no coordinate system is built and callers
		// get null.
		if (pts.length < 3) {
			// pas assez de points
			return null;
		}

		// get orientation
		MathAlgo.Orientation orient = MathAlgo.Orientation.NONE;
		// Codes 1 to 6 map to the orientations below. Any other value leaves NONE.
		switch (ray.getOrientationPlanReconstruction()) {
			case 1:
				orient = MathAlgo.Orientation.V_IS_X;
				break;
			case 2:
				orient = MathAlgo.Orientation.V_IS_Y;
				break;
			case 3:
				orient = MathAlgo.Orientation.V_IS_Z;
				break;
			case 4:
				orient = MathAlgo.Orientation.H_IS_X;
				break;
			case 5:
				orient = MathAlgo.Orientation.H_IS_Y;
				break;
			case 6:
				orient = MathAlgo.Orientation.H_IS_Z;
				break;
		}

		// compute projection
		// direction connected to the grid
		double[] repere = null;
		// In PROBE mode the frame comes from the mechanical indices given by the caller. Otherwise
		// it comes from the first ligne and its rafale at position 0.
		if (coordinateSystem == EIbstCoordinateSystem.PROBE) {
			repere = ray.getRepereControle(numIncMec, numBalMec);
		}
		else {
			repere = ray.getRepereControle(this.firstLig, grid.getNumRafale(this.firstLig, 0));
		}

		// compute parameters a,b,c,d of plane ax+by+cz+d=0
		double[] ds = MathAlgo.orthDistRegressionPlane(pts, pts.length, null, null);
		return new CoordSystemImm(MathAlgo.getProjCoordSysYPerp(ds, repere, null, orient));
	}

	/**
	 * Determine if part of grid is a plane
	 * 
	 * @param ray
	 *            The ray path database
	 * @return true if points on plane
	 * @throws InterruptedException
	 *             if job has been cancelled
	 */
	public boolean isPlane(IIbstRayPathPart ray) throws InterruptedException {
		// extract point
		final double[][] pts = this.getPoints(ray);
		// Two points or fewer always lie in some plane, so this counts as planar.
		if (pts.length < 3) {
			// pas assez de points -> planaire
			return true;
		}
		// compute regression plane
		double boxDim = getDim(pts);
		double[] dist = new double[1];
		MathAlgo.orthDistRegressionPlane(pts, pts.length, null, dist);
		if (dist[0] < boxDim * 1e-7) {
			return true;
		}
		return false;
	}

	/**
	 * Compute the number of ray depends on a given dimension
	 * 
	 * @param dimNappe
	 *            0 for rafale, 1 for ligne, 2 for electronic scanner and 3 for sequence
	 * @return The number of nappe
	 */
	public int getNbNappes(final int dimNappe) {
		switch (dimNappe) {
			case 0: // BALAYAGE
				// This uses only the rafale count of the first ligne, so it assumes every ligne
				// has the same count.
				return this.firstNbRafs[1] * this.nbSeq * this.nbTir;

			case 1: // Balayage mécanique
				return this.nbLig * this.nbSeq * this.nbTir;

			case 2: // Balayage électronique
				// Rafales are summed across lignes because each ligne can hold a different number
				// of them.
				int numRafs = 0;
				for (int i = 0; i < this.nbLig; ++i) {
					numRafs += this.firstNbRafs[2 * i + 1];
				}
				return numRafs * this.nbTir;

			case 3: // Sequence
				int numRafs2 = 0;
				for (int i = 0; i < this.nbLig; ++i) {
					numRafs2 += this.firstNbRafs[2 * i + 1];
				}
				return numRafs2 * this.nbSeq;

			default:
				assert false;
				return 0;
		}
	}

	/**
	 * Get IBST (lig,raf,seq,tir) coordinates for a given &quot;nappe&quot; depends on a &quot;DimNappe&quot; specification
	 * 
	 * @param numNappe
	 *            The ray number depends on dimension (ie lin number if dimNappe==1, ...)
	 * @param dimNappe
	 *            0 for rafale, 1 for ligne, 2 for electronic scanner and 3 for sequence
	 * @return The IBST coordinates (lig,raf,seq,tir)
	 * @throws InterruptedException
	 *             if job has been cancelled
	 */
	public int[] getIbstCoords(int numNappe, final int dimNappe) throws InterruptedException {
		int numLig, numRaf, numSeq, numTir;
		switch (dimNappe) {
			case 0: // Balayage
				// numNappe is split as raf * (nbSeq * nbTir) + seq * nbTir + tir. For example,
				// with nbSeq = 2, nbTir = 3 and numNappe = 8, this gives raf offset 1, seq offset
				// 0 and tir offset 2.
				final int nbNappesParRafale = this.nbSeq * this.nbTir;
				// -1 marks the dimension that is not fixed by this nappe.
				numLig = -1;
				numRaf = numNappe / nbNappesParRafale + this.firstNbRafs[0];
				int reste = numNappe % nbNappesParRafale;
				numSeq = reste / this.nbTir + this.firstSeq;
				numTir = reste % this.nbTir + this.firstTir;
				break;

			case 1: // Balayage mécanique
				final int nbNappesParLigne = this.nbSeq * this.nbTir;
				numLig = numNappe / nbNappesParLigne + this.firstLig;
				reste = numNappe % nbNappesParLigne;
				numRaf = -1;
				numSeq = reste / this.nbTir + this.firstSeq;
				numTir = reste % this.nbTir + this.firstTir;
				break;

			case 2: // Balayage électronique
				// The loop below walks the lignes, subtracting each ligne's block of rafs * nbTir
				// nappes until numNappe falls inside one. That ligne's first rafale is then offset
				// by the remaining quotient.
				numLig = 0;
				numRaf = 0;
				for (int i = 0; i < this.nbLig; ++i) {
					final int ligSize = this.firstNbRafs[2 * i + 1] * this.nbTir;
					if (numNappe < ligSize) {
						numLig = i + this.firstLig;
						numRaf = this.firstNbRafs[2 * i];
						break;
					}
					numNappe -= ligSize;
				}
				// If numNappe is past every ligne, numLig stays 0 and numRaf is counted from 0.
				numRaf += numNappe / this.nbTir;
				numSeq = -1;
				numTir = numNappe % this.nbTir + this.firstTir;
				break;

			case 3: // Séquence
				numLig = 0;
				numRaf = 0;
				for (int i = 0; i < this.nbLig; ++i) {
					final int ligSize = this.firstNbRafs[2 * i + 1] * this.nbSeq;
					if (numNappe < ligSize) {
						numLig = i + this.firstLig;
						numRaf = this.firstNbRafs[2 * i];
						break;
					}
					numNappe -= ligSize;
				}
				numRaf += numNappe / this.nbSeq;
				numSeq = numNappe % this.nbSeq + this.firstSeq;
				numTir = -1;
				break;

			default:
				assert false;
				return null;
		}

		return new int[] { numLig, numRaf, numSeq, numTir };
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final IbstSubGrid cl = (IbstSubGrid) super.clone();
		// The rafale array is copied so that the clone and the original do not share it.
		if (this.firstNbRafs != null) {
			cl.firstNbRafs = this.firstNbRafs.clone();
		}
		return cl;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof IbstSubGrid)) {
			return false;
		}
		final IbstSubGrid other = (IbstSubGrid) obj;
		// This reads firstNbRafs.length without a null check, so both objects must have a rafale
		// array.
		if (this.firstLig != other.firstLig || this.nbLig != other.nbLig || this.firstSeq != other.firstSeq || this.nbSeq != other.nbSeq || this.firstTir != other.firstTir || this.nbTir != other.nbTir || this.firstNbRafs.length != other.firstNbRafs.length) {
			return false;
		}
		for (int i = 0; i < this.firstNbRafs.length; ++i) {
			if (this.firstNbRafs[i] != other.firstNbRafs[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int h = HashUtil.hash(this.firstLig);
		h = HashUtil.hash(h, this.nbLig);
		h = HashUtil.hash(h, this.firstSeq);
		h = HashUtil.hash(h, this.nbSeq);
		h = HashUtil.hash(h, this.firstTir);
		h = HashUtil.hash(h, this.nbTir);
		// These repeated fields only add mixing. The hash stays consistent with equals because it
		// uses only fields that equals compares.
		h = HashUtil.hash(h, this.nbLig);
		h = HashUtil.hash(h, this.nbLig);
		h = HashUtil.hash(h, this.nbLig);
		h = HashUtil.hash(h, this.firstNbRafs.length);
		for (int i = 0; i < this.firstNbRafs.length; ++i) {
			h = HashUtil.hash(h, this.firstNbRafs[i]);
		}
		return h;
	}

	private int getMaxNumberOfSegments(IIbstRayPathPart raypart) throws InterruptedException {
		int maxNbSegments = 0;
		for (int iLig = 0; iLig < this.nbLig; ++iLig) {
			// on traite chaque raffale de chaque ligne
			int numLig = iLig + this.firstLig;
			int nbRaf = this.firstNbRafs[2 * iLig + 1];
			for (int iRaf = 0; iRaf < nbRaf; ++iRaf) {
				// Samples are spread evenly from first to last with integer division. For example,
				// with first = 10, n = 5 and i = 2, the result is 10 + 4 * 2 / 4 = 12. With n = 1
				// only the first index is used.
				int numRaf = (nbRaf != 1) ? (this.firstNbRafs[2 * iLig] + (this.firstNbRafs[2 * iLig + 1] - 1) * iRaf / (nbRaf - 1)) : this.firstNbRafs[2 * iLig];
				for (int iSeq = 0; iSeq < this.nbSeq; ++iSeq) {
					// sur chaque raffale on prend un certain nombre
					// d'echantillons
					int numSeq = (this.nbSeq != 1) ? this.firstSeq + (this.nbSeq - 1) * iSeq / (this.nbSeq - 1) : this.firstSeq;
					for (int iTir = 0; iTir < this.nbTir; ++iTir) {
						// sur chaque sequence on prend un certain nombre
						// d'echantillons
						int numTir = (this.nbTir != 1) ? this.firstTir + (this.nbTir - 1) * iTir / (this.nbTir - 1) : this.firstTir;
						// Null results are skipped, as in getPoints.
						RayPath3D ray = raypart.getRayPath3D(numLig, numRaf, numSeq, numTir);
						if (ray != null && maxNbSegments < ray.getNbSegments()) {
							maxNbSegments = ray.getNbSegments();
						}
					}
				}
			}
		}
		return maxNbSegments;
	}

	/**
	 * 
	 * Extract points on ray entering in object
	 * 
	 * @param raypart
	 *            The ray path database
	 * @throws InterruptedException
	 *             if job has been cancelled
	 */
	private double[][] getPoints(IIbstRayPathPart raypart) throws InterruptedException {
		int nbEch = 2;
		int numFirstSeg = raypart.getNumInputSegment();
		// When the input segment number is out of range, it is clamped to the last segment of the
		// longest sampled ray.
		if (!raypart.isNumInputSegmentOK()) {
			// numFirstSeg depasse la valeur maximum
			// il faut prende le nombre de segment maximum
			int maxNbSegments = getMaxNumberOfSegments(raypart);
			// alors si on depasse
			if (numFirstSeg >= maxNbSegments) {
				numFirstSeg = maxNbSegments - 1;
			}
		}
		// on prend au moins le premier segment
		boolean canGrow = true;
		ArrayList<double[]> ptslist = new ArrayList<double[]>();
		// The sampling density doubles on each pass (2, 4, 8 and so on per dimension) until at
		// least NBPOINTSMIN points are collected or every index is already used. The list is
		// rebuilt from scratch on each pass.
		while (canGrow && ptslist.size() < NBPOINTSMIN) {
			canGrow = false;
			ptslist.clear();
			int nbEchLig = (nbEch < this.nbLig) ? nbEch : this.nbLig;
			// canGrow stays true only while some dimension still has unsampled indices.
			canGrow |= (nbEchLig < this.nbLig);
			for (int iEchLig = 0; iEchLig < nbEchLig; ++iEchLig) {
				// Lignes are spread evenly so that both the first and the last ligne are always
				// sampled when there is more than one.
				int iLig = (nbEchLig != 1) ? (this.nbLig - 1) * iEchLig / (nbEchLig - 1) : 0;
				int numLig = iLig + this.firstLig;
				int nbEchRaf = (nbEch < this.firstNbRafs[2 * iLig + 1]) ? nbEch : this.firstNbRafs[2 * iLig + 1];
				canGrow |= (nbEchRaf < this.firstNbRafs[2 * iLig + 1]);
				for (int iEchRaf = 0; iEchRaf < nbEchRaf; ++iEchRaf) {
					int numRaf = (nbEchRaf != 1) ? (this.firstNbRafs[2 * iLig] + (this.firstNbRafs[2 * iLig + 1] - 1) * iEchRaf / (nbEchRaf - 1)) : this.firstNbRafs[2 * iLig];
					int nbEchSeq = (nbEch < this.nbSeq) ? nbEch : this.nbSeq;
					canGrow |= (nbEchSeq < this.nbSeq);
					for (int iEchSeq = 0; iEchSeq < nbEchSeq; ++iEchSeq) {
						// sur chaque raffale on prend un certain nombre
						// d'echantillons
						int numSeq = (nbEchSeq != 1) ? this.firstSeq + (this.nbSeq - 1) * iEchSeq / (nbEchSeq - 1) : this.firstSeq;
						int nbEchTir = (nbEch < this.nbTir) ? nbEch : this.nbTir;
						canGrow |= (nbEchTir < this.nbTir);
						for (int iEchTir = 0; iEchTir < nbEchTir; ++iEchTir) {
							// sur chaque sequence on prend un certain nombre
							// d'echantillons
							int numTir = (nbEchTir != 1) ? this.firstTir + (this.nbTir - 1) * iEchTir / (nbEchTir - 1) : this.firstTir;
							RayPath3D ray = raypart.getRayPath3D(numLig, numRaf, numSeq, numTir);
							// Rays with too few segments are skipped. A ray kept here adds two
							// points, the start and end of segment numFirstSeg, which is 6 doubles
							// read from trajectoires.
							if (ray != null && numFirstSeg < ray.getNbSegments()) {

								// on prend le point de passage sur le segment p1...pN
								// il y en a toujours.
								// on peut prendre un point apres le premier pour
								// "eviter des erreurs d'interpolation"

								double[] tmppts1 = new double[3];
								System.arraycopy(ray.trajectoires, 3 * numFirstSeg, tmppts1, 0, 3);
								ptslist.add(tmppts1);

								double[] tmppts2 = new double[3];
								System.arraycopy(ray.trajectoires, 3 * numFirstSeg + 3, tmppts2, 0, 3);
								ptslist.add(tmppts2);

							}
						}
					}
				}
			}
			nbEch *= 2;
		}
		return ptslist.toArray(new double[ptslist.size()][]);
	}

	/**
	 * Carré de la longueur de la diagonale de boite englobante
	 */
	private double getDim(double[][] pts) {
		double xmin = Double.POSITIVE_INFINITY;
		double xmax = Double.NEGATIVE_INFINITY;
		double ymin = Double.POSITIVE_INFINITY;
		double ymax = Double.NEGATIVE_INFINITY;
		double zmin = Double.POSITIVE_INFINITY;
		double zmax = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < pts.length; ++i) {
			if (pts[i][0] < xmin) {
				xmin = pts[i][0];
			}
			if (pts[i][0] > xmax) {
				xmax = pts[i][0];
			}
			if (pts[i][1] < ymin) {
				ymin = pts[i][1];
			}
			if (pts[i][1] > ymax) {
				ymax = pts[i][1];
			}
			if (pts[i][2] < zmin) {
				zmin = pts[i][2];
			}
			if (pts[i][2] > zmax) {
				zmax = pts[i][2];
			}
		}
		// This returns the squared diagonal length and takes no square root. With no points the
		// infinities give NaN, but callers only reach it with at least 3 points.
		return (xmax - xmin) * (xmax - xmin) + (ymax - ymin) * (ymax - ymin) + (zmax - zmin) * (zmax - zmin);
	}
}
