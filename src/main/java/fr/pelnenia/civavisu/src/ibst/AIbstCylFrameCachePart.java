/*
 * Computes the bounds of a cylindrical user frame around the Y axis from ray trajectories read
 * through the inherited grid, sig and raypath fields. internalComputeUserFrame samples a bounded
 * number of rays spread evenly over lines, bursts, sequences and shots.
 * internalComputeMaxUserFrameRepCapteur visits every ray after moving it into its burst's sensor
 * frame. Both clip each ray to the signal's time window and track the x, y, z box, the largest
 * squared radius in the x-z plane and, through computeMinRadius, the smallest squared distance
 * from the axis to each segment. Both then replace unset bounds with defaults, widen spans under
 * 1e-05 and return square-rooted radii.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Calcul du repère utilisateur cylindrique d'un tracé IBST à partir des trajets de rayons
 */
public abstract class AIbstCylFrameCachePart
    extends AIbstFrameCachePart
{
    /**
     * Construction de la référence de l'objet
     * 
     * @param parent
     *            ensemble des paramètres IBST
     * @param grid
     *            le fichier Grid
     * @param sig
     *            le fichier Signal
     * @param raypath
     *            le fichier RayPath
     */
    public AIbstCylFrameCachePart(IIbstFramePart parent, IIbstGridPart grid, IIbstSignalDataPart sig,
                                  IIbstRayPathPart raypath)
    {
        super(parent, grid, sig, raypath);
    }

    /**
     * Returns a frame whose box and radii come from the sampled rays in their original
     * coordinates, whose angular range is the full turn from -π to π, whose reference depth is the
     * square root of depthRef, and whose last two values are the extremes of the third coordinate
     * after each ray's own transformation.
     */
    @Override
    protected final UserFrame3D internalComputeUserFrame()
        throws InterruptedException
    {
        // isExt is never reassigned, so the frame is always built with true in that slot.
        boolean isExt = true;

        final Interval dAlpha = new Interval(-Math.PI, Math.PI);
        // If no sampled ray reaches the entry-point step, depthRef stays negative infinity and
        // Math.sqrt in the return gives NaN.
        double depthRef = Double.NEGATIVE_INFINITY;

        // bornes du repère contenant les trajets
        double frxmin = Double.POSITIVE_INFINITY;
        double frymin = Double.POSITIVE_INFINITY;
        double frzmin = Double.POSITIVE_INFINITY;
        double frrmin = Double.POSITIVE_INFINITY;

        double frxmax = Double.NEGATIVE_INFINITY;
        double frymax = Double.NEGATIVE_INFINITY;
        double frzmax = Double.NEGATIVE_INFINITY;
        // frrmin and frrmax hold squared radii; frrmax starts at 0 rather than negative infinity
        // because a squared radius is never negative, and the fallback below treats 0 as no data.
        double frrmax = 0d;

        // bornes dans le repère local de chaque trajet
        double realfrrmin = Double.POSITIVE_INFINITY;
        // These track the third coordinate of points after the per-ray transformation, not a
        // squared radius, so they are returned without a square root and are not widened when
        // equal.
        double realfrrmax = Double.NEGATIVE_INFINITY;

        // This time window is passed to ray.limit for each sampled ray, so the bounds only count
        // points of the limited ray.
        final double tmin = sig.getTpsMin();
        final double tmax = sig.getTpsMax();

        final int firstLig = grid.getFirstLigneNum();
        final int nbLig = grid.getNbLigne();
        final int firstSeq = grid.getFirstSequenceNum();
        final int nbSeq = grid.getNbSequence();
        final int firstTir = grid.getFirstTirNum();
        final int nbTir = grid.getNbTir();

        int nbPath;
        int numLig;
        int echSeq, echTir, echRaf;
        int newEchSeq, newEchTir, newEchRaf;
        int numRaf, numSeq, numTir;
        int firstRaf, nbRaf;

        // At most ten lines are sampled, and the 500-ray budget is split between them: ten lines
        // give MAXPATHPERLIGNE 50, three lines give 166.
        int echLig = Math.min(nbLig, 10);

		/*
         * on échantillonne au plus 500 rayons, répartis sur les lignes,
		 * puis pour chaque ligne sur les rafales, séquences et tirs :
		 * echRaf x echSeq x echTir < nombre de trajets par ligne
		 */
        final int MAXPATHPERLIGNE = 500 / echLig;

        for (int i = 0; i < echLig; i++)
        {
            // Picks evenly spaced line numbers that include the first and last: with nbLig 25 and
            // echLig 10, i = 0, 1 and 9 give offsets 0, 2 and 24 by integer division; a single
            // sampled line takes the middle offset (nbLig - 1) / 2.
            numLig = firstLig
                + (echLig > 1 ? (nbLig - 1) * i / (echLig - 1) : (nbLig - 1) / 2);

            firstRaf = grid.getFirstRafaleNum(numLig);
            nbRaf = grid.getNbRafale(numLig);

            // optimisation de l'echantillonage pour couvrir le cube avec le nombre de path par ligne
            echRaf = echTir = echSeq = 1;
            nbPath = echRaf * echSeq * echTir;

            // boucle tant que le nombre de path par ligne reste inférieur à MAXPATHPERLIGNE et peut encore croître
            while (true)
            {
                // Each round raises every count still below its total by one, and keeps the round
                // only if the new product stays under MAXPATHPERLIGNE and actually grew. With
                // MAXPATHPERLIGNE 50, nbRaf 2 and nbSeq and nbTir 10, the counts go 2x2x2 = 8,
                // 2x3x3 = 18, 2x4x4 = 32, then 2x5x5 = 50 is rejected, leaving 32 rays for the
                // line.
                newEchRaf = echRaf < nbRaf ? echRaf + 1 : echRaf;
                newEchSeq = echSeq < nbSeq ? echSeq + 1 : echSeq;
                newEchTir = echTir < nbTir ? echTir + 1 : echTir;
                int newNbPath = newEchRaf * newEchSeq * newEchTir;

                // The equality test ends the loop once all three counts have reached their totals,
                // since then the product can no longer change.
                if ( (newNbPath >= MAXPATHPERLIGNE) || (newNbPath == nbPath))
                {
                    break;
                }
                else
                {
                    echRaf = newEchRaf;
                    echSeq = newEchSeq;
                    echTir = newEchTir;
                    nbPath = echRaf * echSeq * echTir;
                }
            }
            for (int j = 0; j < echRaf; j++)
            {
                // Bursts, sequences and shots use the same even spacing as lines, including the
                // first and last number whenever more than one is sampled.
                numRaf = firstRaf + (echRaf > 1 ? (nbRaf - 1) * j / (echRaf - 1) : (nbRaf - 1) / 2);

                for (int k = 0; k < echSeq; k++)
                {
                    numSeq = firstSeq
                        + (echSeq > 1 ? (nbSeq - 1) * k / (echSeq - 1) : (nbSeq - 1) / 2);

                    for (int l = 0; l < echTir; l++)
                    {
                        numTir = firstTir
                            + (echTir > 1 ? (nbTir - 1) * l / (echTir - 1) : (nbTir - 1) / 2);

                        RayPath3D ray = this.raypath.getRayPath3D(numLig, numRaf, numSeq, numTir);

                        // est ce que rayon est atteignant
                        if ( (ray != null) && !ray.isEmpty())
                        {
                            // The input segment index comes from raypath, not from the ray, so
                            // rays with fewer segments than that index are skipped by the next
                            // test.
                            int input = this.raypath.getNumInputSegment();

                            // est ce que le rayon possède le segment d'entrée
                            if (input < ray.getNbSegments())
                            {
                                double x = ray.startX(input);
                                double z = ray.startZ(input);
                                // theta is the angle of the entry point in the x-z plane taken as
                                // atan2(x, -z): an entry at x = 0, z = -1 gives 0, and one at x =
                                // 1, z = 0 gives π/2.
                                double theta = Math.atan2(x, -z);

                                // The frame has its origin on the Y axis at the entry point's
                                // height and axes rotated by theta about Y; repereInv of it gives
                                // the transformation applied to the copied points below.
                                Repere3D repere3dRaypath = Repere3D.fromArray(new double[] { 0, ray.startY(input), 0,
                                    Math.cos(theta), 0, Math.sin(theta), 0, 1, 0, -Math.sin(theta), 0, Math.cos(theta) });

                                Transformation3D transformation1 = Transformation3D.repereInv(repere3dRaypath);

                                double r_ref = x * x + z * z;
                                // The test holds whenever the two values differ, so depthRef ends
                                // as the squared radius of the entry point of the last ray that
                                // gets here.
                                if ( (depthRef < r_ref) || (depthRef > r_ref))
                                {
                                    depthRef = r_ref;
                                }

                                // trajectoires limitées aux curseurs de tmin et de tmax
                                ray = ray.limit(tmin, tmax);
                                // A null result skips the ray for every bound, even though
                                // depthRef has already been updated from its entry point.
                                if (ray != null)
                                {
                                    double[] trajOri = ray.trajectoires;
                                    // The clone receives the transformation so trajOri keeps the
                                    // original coordinates for radii and box bounds; points are
                                    // stored as consecutive x, y, z triples, hence the count
                                    // length / 3 and the stride 3.
                                    double[] trajs = trajOri.clone();
                                    transformation1.applyOnPoints(trajs, 0, trajs.length / 3, 3);

                                    int mmax = trajOri.length / 3;
                                    for (int m = 0; m < mmax; m++)
                                    {
                                        // Squared distance of the original point from the Y axis;
                                        // the square root is taken only at return.
                                        double r = trajOri[3 * m] * trajOri[3 * m] + trajOri[3 * m + 2]
                                            * trajOri[3 * m + 2];
                                        if (r > frrmax)
                                        {
                                            frrmax = r;
                                        }

                                        // The last point has no next point, so segments run from m
                                        // to m + 1 for every earlier point, passing the next
                                        // point's x and z at offsets 3 and 5; a ray reduced to one
                                        // point leaves frrmin unchanged.
                                        if ( (m != (mmax - 1)))
                                        {
                                            r = computeMinRadius(trajOri[3 * m], trajOri[3 * m + 2],
                                                trajOri[3 * m + 3], trajOri[3 * m + 5]);
                                            if (r < frrmin)
                                            {
                                                frrmin = r;
                                            }
                                        }

                                        // coordonnée z dans le repère local du trajet
                                        double real_r = trajs[3 * m + 2];
                                        if (real_r > realfrrmax)
                                        {
                                            realfrrmax = real_r;
                                        }
                                        if (real_r < realfrrmin)
                                        {
                                            realfrrmin = real_r;
                                        }

                                        // selon x
                                        if (frxmin > trajOri[3 * m])
                                        {
                                            frxmin = trajOri[3 * m];
                                        }

                                        if (frxmax < trajOri[3 * m])
                                        {
                                            frxmax = trajOri[3 * m];
                                        }

                                        // selon y
                                        if (frymin > trajOri[3 * m + 1])
                                        {
                                            frymin = trajOri[3 * m + 1];
                                        }

                                        if (frymax < trajOri[3 * m + 1])
                                        {
                                            frymax = trajOri[3 * m + 1];
                                        }

                                        // selon z
                                        if (frzmin > trajOri[3 * m + 2])
                                        {
                                            frzmin = trajOri[3 * m + 2];
                                        }

                                        if (frzmax < trajOri[3 * m + 2])
                                        {
                                            frzmax = trajOri[3 * m + 2];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Without any segment frrmin stays infinite, and with every point on the axis frrmax stays
        // 0; either way the radial range falls back to squared values 0 and 1, that is radii 0 and
        // 1.
        if (Double.isInfinite(frrmin) || (frrmax == 0))
        {
            frrmin = 0d;
            frrmax = 1d;
        }

        // Any range whose extreme was never set falls back to a default: 0 to 1 for the local
        // range and -1 to 1 for each axis below.
        if (Double.isInfinite(realfrrmin) || Double.isInfinite(realfrrmax))
        {
            realfrrmin = 0d;
            realfrrmax = 1d;
        }

        if (Double.isInfinite(frxmin) || Double.isInfinite(frxmax))
        {
            frxmin = -1;
            frxmax = 1;
        }

        if (Double.isInfinite(frymin) || Double.isInfinite(frymax))
        {
            frymin = -1;
            frymax = 1;
        }

        if (Double.isInfinite(frzmin) || Double.isInfinite(frzmax))
        {
            frzmin = -1;
            frzmax = 1;
        }

        // Only the upper radius is raised: squared radii both at 4 become 4 and 4.00001, which the
        // square roots turn into 2 and about 2.0000025.
        if (Math.abs(frrmin - frrmax) < 1e-05)
        {
            frrmax += 1e-05;
        }

        // A flat axis span is widened by 1e-05 on each side, so x bounds both at 3 become 2.99999
        // and 3.00001; y and z follow the same rule.
        if (Math.abs(frxmin - frxmax) < 1e-05)
        {
            frxmin -= 1e-05;
            frxmax += 1e-05;
        }

        if (Math.abs(frymin - frymax) < 1e-05)
        {
            frymin -= 1e-05;
            frymax += 1e-05;
        }

        if (Math.abs(frzmin - frzmax) < 1e-05)
        {
            frzmin -= 1e-05;
            frzmax += 1e-05;
        }

        return new UserFrame3D(frxmin, frymin, frzmin,
            Math.sqrt(frrmin), dAlpha.getMin(),
            frxmax, frymax, frzmax,
            Math.sqrt(frrmax), dAlpha.getMax(),
            isExt, true,
            Math.sqrt(depthRef),
            realfrrmin, realfrrmax);
    }

    /**
     * Calcule le carré de la distance minimale entre l'origine du repère et le segment [M,M'] du plan (x,z).<br>
     * En pratique, [M,M'] doit être un segment d'un rayon.
     * 
     * @param x
     *            abscisse de M
     * @param z
     *            cote de M
     * @param x2
     *            abscisse de M'
     * @param z2
     *            cote de M'
     * @return le carré de la distance minimale entre l'origine et le segment
     */
    private static double computeMinRadius(final double x, final double z, final double x2, final double z2)
    {
        double px, pz;
        double rmin;

        final double distX = x2 - x;
        final double distZ = z2 - z;

        // Double.compare tests for exact equality; a segment whose end points coincide uses the
        // squared distance of M itself, since d2 would otherwise be 0.
        if ( (Double.compare(distX, 0d) == 0) && (Double.compare(distZ, 0d) == 0))
        {
            rmin = x * x + z * z;
        }
        else
        {
            // u is the dot product of M-to-origin with M-to-M' over the squared length; for M (1,
            // -1) and M' (1, 1), d2 is 4 and u is 2 / 4 = 0.5, so the nearest point is (1, 0) and
            // the result is 1.
            final double d2 = distX * distX + distZ * distZ;

            // paramètre de la projection de l'origine sur la droite (M,M')
            final double u = (-x * distX - z * distZ) / d2;

            // projection ramenée sur le segment
            if (u <= 0)
            {
                // u at or below 0 puts the projection before M, and at or above 1 past M', so the
                // nearest point is that end: for M (1, 1) and M' (1, 3), u is -2 / 4 = -0.5 and
                // the result is 2.
                px = x;
                pz = z;
            }
            else if (u >= 1)
            {
                px = x2;
                pz = z2;
            }
            else
            {
                px = x + u * (x2 - x);
                pz = z + u * (z2 - z);
            }
            rmin = px * px + pz * pz;
        }

        return rmin;
    }

    /**
     * Unlike the sampled method, visits every shot of every sequence in every burst of every line,
     * with no cap on the ray count, and measures each clipped ray in the sensor frame of its line
     * and burst.
     */
    @Override
    protected UserFrame3D internalComputeMaxUserFrameRepCapteur()
        throws InterruptedException
    {
        double xmin = Double.POSITIVE_INFINITY;
        double xmax = Double.NEGATIVE_INFINITY;
        double ymin = Double.POSITIVE_INFINITY;
        double ymax = Double.NEGATIVE_INFINITY;
        double zmin = Double.POSITIVE_INFINITY;
        double zmax = Double.NEGATIVE_INFINITY;
        double rmin = Double.POSITIVE_INFINITY;
        double rmax = 0d;

        final int firstLig = grid.getFirstLigneNum();
        final int nbLig = grid.getNbLigne();
        final int firstSeq = grid.getFirstSequenceNum();
        final int nbSeq = grid.getNbSequence();
        final int firstTir = grid.getFirstTirNum();
        final int nbTir = grid.getNbTir();

        final double min = sig.getTpsMin();
        final double max = sig.getTpsMax();

        for (int i = firstLig, imax = i + nbLig; i < imax; ++i)
        {
            final int firstRaf = grid.getFirstRafaleNum(i);
            final int nbRaf = grid.getNbRafale(i);

            for (int b = firstRaf, bmax = b + nbRaf; b < bmax; ++b)
            {
                // Only the first three values of the control frame are used, both as the frame
                // origin and, through atan2(x, -z), as the rotation angle about Y; unlike the
                // sampled method, the origin keeps its x and z instead of sitting on the Y axis.
                double[] repereControle = raypath.getRepereControle(i, b);
                double theta = Math.atan2(repereControle[0], -repereControle[2]);

                // le repere du capteur
                CoordSystemImm coord = new CoordSystemImm(repereControle[0], repereControle[1], repereControle[2],
                    Math.cos(theta), 0, Math.sin(theta), 0, 1, 0, -Math.sin(theta), 0, Math.cos(theta));

                // The same coord serves every sequence and shot of this burst, so the sensor frame
                // is built once per burst.
                for (int s = firstSeq, smax = s + nbSeq; s < smax; ++s)
                    for (int t = firstTir, tmax = t + nbTir; t < tmax; ++t)
                    {
                        // trajectoires limitées aux curseurs de tmin et de tmax
                        RayPath3D ray = this.raypath.getRayPath3D(i, b, s, t);
                        // Rays that are null, or that ray.limit turns into null, are both skipped
                        // by the following test.
                        ray = (ray != null) ? ray.limit(min, max) : null;

                        // est ce que le rayon a effectivement atteint le capteur
                        if ( (ray != null) && !ray.isEmpty())
                        {
                            // traj is the same array object as ray.trajectoires, so the reads
                            // below through ray.trajectoires see the array handed to
                            // coord.transform; unlike the sampled method, nothing is cloned and no
                            // local range is kept.
                            double[] traj = ray.trajectoires;
                            int nbPts = traj.length / 3;
                            coord.transform(traj, nbPts, 0);
                            for (int p = 0; p < nbPts; p++)
                            {
                                double x = ray.trajectoires[3 * p];
                                double y = ray.trajectoires[3 * p + 1];
                                double z = ray.trajectoires[3 * p + 2];

                                // carré du rayon
                                double r = ray.trajectoires[3 * p] * ray.trajectoires[3 * p]
                                    + ray.trajectoires[3 * p + 2] * ray.trajectoires[3 * p + 2];

                                if (r > rmax)
                                {
                                    rmax = r;
                                }

                                // As in the sampled method, each point except the last starts a
                                // segment to the next one for the smallest squared radius.
                                if (p != (nbPts - 1))
                                {
                                    r = computeMinRadius(ray.trajectoires[3 * p], ray.trajectoires[3 * p + 2],
                                        ray.trajectoires[3 * p + 3], ray.trajectoires[3 * p + 5]);

                                    if (r < rmin)
                                    {
                                        rmin = r;
                                    }
                                }

                                if (x < xmin)
                                {
                                    xmin = x;
                                }
                                if (x > xmax)
                                {
                                    xmax = x;
                                }

                                if (y < ymin)
                                {
                                    ymin = y;
                                }
                                if (y > ymax)
                                {
                                    ymax = y;
                                }

                                if (z < zmin)
                                {
                                    zmin = z;
                                }
                                if (z > zmax)
                                {
                                    zmax = z;
                                }
                            }
                        }
                    }
            }
        }

        // Same defaults and 1e-05 widening as in internalComputeUserFrame, applied here to the
        // sensor-frame bounds.
        if (Double.isInfinite(rmin) || (rmax == 0))
        {
            rmin = 0d;
            rmax = 1d;
        }
        if (Double.isInfinite(xmin) || Double.isInfinite(xmax))
        {
            xmin = -1;
            xmax = 1;
        }
        if (Double.isInfinite(ymin) || Double.isInfinite(ymax))
        {
            ymin = -1;
            ymax = 1;
        }
        if (Double.isInfinite(zmin) || Double.isInfinite(zmax))
        {
            zmin = -1;
            zmax = 1;
        }
        if (Math.abs(rmin - rmax) < 1e-05)
        {
            rmax += 1e-05;
        }
        if (Math.abs(xmin - xmax) < 1e-05)
        {
            xmin -= 1e-05;
            xmax += 1e-05;
        }
        if (Math.abs(ymin - ymax) < 1e-05)
        {
            ymin -= 1e-05;
            ymax += 1e-05;
        }
        if (Math.abs(zmin - zmax) < 1e-05)
        {
            zmin -= 1e-05;
            zmax += 1e-05;
        }

        // The squared radii are square-rooted here, while the angle range, the reference depth and
        // the local range are all zero and both flags are true.
        return new UserFrame3D(xmin, ymin, zmin,
            Math.sqrt(rmin), 0d,
            xmax, ymax, zmax,
            Math.sqrt(rmax), 0d,
            true, true,
            0,
            0, 0);
    }
}
