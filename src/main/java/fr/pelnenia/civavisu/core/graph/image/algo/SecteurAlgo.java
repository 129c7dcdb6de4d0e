package fr.pelnenia.civavisu.core.graph.image.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image.IImageData;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.Arrays;

/**
 * Algorithme de construction d'image selon la méthode des papillons.
 * 
 */
public class SecteurAlgo implements IDataAlgo {

    @Override
    public void buildData(final IGraphicData data, final IDataAccessor ac, final IDataProgress dp)
            throws InterruptedException {
        // Controle de la nature des arguments attendus :
        if (!(ac instanceof Accessor)) {
            throw new IllegalArgumentException();
        }
        if (!(data instanceof IImageData)) {
            throw new IllegalArgumentException();
        }

        // transtypages
        final Accessor acc = (Accessor) ac;
        final IImageData idata = (IImageData) data;

        // Returns before Contexte is built, so no accessor call is made for an empty image.
        if (idata.isEmpty()) {
            return;
        }

        Contexte ctx = new Contexte();
        ctx.init(acc, idata, dp);

        // les intersections de lignes de pixels avec les patchs de rebond d'un papillon
        // sont retenues dans une liste de strucures représentant un intervalle de pixels:
        IntersectionSet inters = new IntersectionSet();

        // boucle sur les lignes de pixels de l'image
        for (int j = 0; j < ctx.hima; j++) {
            TaskSerializer.checkInterrupt();

            if (dp != null) {
                // Line processing fills the second half of the progress; the first half is used by
                // init.
                dp.setProgressFraction((double) j / ctx.hima * 0.5 + 0.5);
            }

            // traitement d'un patch formé de deux trajets contigus
            int numTraj1 = 0;
            int numTraj2 = 1;
            boolean startPatch = true;
            while (numTraj2 < ctx.nbTraj) {

                RayPath traj1 = ctx.trajets[numTraj1];
                RayPath traj2 = ctx.trajets[numTraj2];

                // A missing or empty trajectory breaks the chain. The next valid pair rebuilds its
                // intersections from scratch instead of reusing the previous traj2 intersections.
                if (traj1 == null || traj1.isEmpty() || traj2 == null || traj2.isEmpty()) {
                    // on retarde le démarrage d'un prochain patch
                    startPatch = true;

                    // Tester le patch suivant
                    numTraj1++;
                    numTraj2++;
                    continue;
                }

                // Dans le cas particulier où des trajets sont nuls
                // il faut reprendre le démarrage d'un nouveau patch
                if (startPatch) {
                    inters.cancelAll();

                    // on ne cherche que des intersections avec traj1 :
                    ctx.intersTrajet(j, traj1.trajectoires, numTraj1, -1, inters);
                    startPatch = false;
                } else {
                    // on annule les intersections avec le trajet jeté à la corbeille
                    inters.cancelTrajet(numTraj1 - 1);
                }

                // on cherche toute les intersections avec traj2
                ctx.intersTrajet(j, traj2.trajectoires, numTraj2, -1, inters);

                // intersections du rayon
                ctx.intersSegment(j, traj1.trajectoires, 0, traj2.trajectoires, 0, inters, numTraj1, numTraj2, -1);
                ctx.intersSegment(j, traj1.trajectoires, traj1.trajectoires.length - 2, traj2.trajectoires,
                        traj2.trajectoires.length - 2, inters, numTraj1, numTraj2, -1);

                // traitement des intersections de la ligne j avec le papillon
                drawLine(ctx, j, inters, numTraj1, numTraj2);

                // Tester le patch suivant
                numTraj1++;
                numTraj2++;
            }
        }
    }

    private void drawLine(Contexte ctx, final int iligne, IntersectionSet inters, int traj1, int traj2)
            throws InterruptedException {
        inters.sort();

        int iinters = 0;
        // Intersections are sorted by start pixel, and cancelled ones (MAX_VALUE) sort last, so
        // getNext stops at the first cancelled slot.
        Intersection deb = inters.getNext(iinters++);
        if (deb == null) {
            return;
        }

        // The fill state between intervals toggles on each crossing interval; non-crossing
        // intervals leave it unchanged, so the span between two crossings is filled with the
        // sector value.
        boolean inside = deb.isTrans;
        Intersection fin = null;

        if (deb.numPixFin >= 0 && deb.numPixDeb < ctx.wima) {
            if (deb.numSeg != -1) {
                for (int i = deb.numPixDeb; i < deb.numPixFin; i++) {
                    drawPixelTrajet(ctx, iligne, i, deb.numTraj1, deb.numSeg, 0);
                }
            } else {
                for (int i = deb.numPixDeb; i < deb.numPixFin; i++) {
                    drawPixel(ctx, iligne, i, traj1, traj2);
                }
            }
        }

        // Each interval is drawn with the trajectory sample when a segment number is known,
        // otherwise with the sector value; the gap before it is filled only while inside.
        while ((fin = inters.getNext(iinters++)) != null) {

            if (fin.numPixFin >= 0 && deb.numPixFin < ctx.wima) {
                if (inside) {
                    for (int i = deb.numPixFin; i < fin.numPixDeb; i++) {
                        drawPixel(ctx, iligne, i, traj1, traj2);
                    }
                }

                if (fin.numSeg != -1) {
                    for (int i = fin.numPixDeb; i < fin.numPixFin; i++) {
                        drawPixelTrajet(ctx, iligne, i, fin.numTraj1, fin.numSeg, 0);
                    }
                } else {
                    for (int i = fin.numPixDeb; i < fin.numPixFin; i++) {
                        drawPixel(ctx, iligne, i, traj1, traj2);
                    }
                }
            }

            // Toggles inside on each crossing interval.
            inside ^= fin.isTrans; // xor sur les booléens
            deb = fin;
        }

    }

    // dessin d'un pixel d'une ligne -traitement d'un trajet
    private void drawPixelTrajet(Contexte ctx, final int iligne, final int icol, int numTraj, int numSeg, double dist)
            throws InterruptedException {
        if (icol < 0 || icol > ctx.wima - 1) {
            return;
        }

        double[] ptsTraj = ctx.trajets[numTraj].trajectoires;
        double[] tpsTraj = ctx.trajets[numTraj].tps;

        // recherche des proportions sur le segment pour le pixel
        // xpix=x_m1+pc*(x_m2-x_m1)
        double xm1 = ptsTraj[2 * numSeg];
        double ym1 = ptsTraj[2 * numSeg + 1];
        double xm2 = ptsTraj[2 * numSeg + 2];
        double ym2 = ptsTraj[2 * numSeg + 3];
        // Projects the four pixel corners onto the segment and keeps the extreme fractions, which
        // gives the part of the segment the pixel covers.
        double pcmin = Geometrie.rapproj(xm1, ym1, xm2, ym2, ctx.xmin + icol * ctx.deltax, ctx.ymin + iligne
                * ctx.deltay);
        double pcmax = pcmin;
        double tmp = Geometrie.rapproj(xm1, ym1, xm2, ym2, ctx.xmin + (icol + 1) * ctx.deltax, ctx.ymin + iligne
                * ctx.deltay);
        if (tmp > pcmax) {
            pcmax = tmp;
        }
        if (tmp < pcmin) {
            pcmin = tmp;
        }
        tmp = Geometrie
                .rapproj(xm1, ym1, xm2, ym2, ctx.xmin + icol * ctx.deltax, ctx.ymin + (iligne + 1) * ctx.deltay);
        if (tmp > pcmax) {
            pcmax = tmp;
        }
        if (tmp < pcmin) {
            pcmin = tmp;
        }
        tmp = Geometrie.rapproj(xm1, ym1, xm2, ym2, ctx.xmin + (icol + 1) * ctx.deltax, ctx.ymin + (iligne + 1)
                * ctx.deltay);
        if (tmp > pcmax) {
            pcmax = tmp;
        }
        if (tmp < pcmin) {
            pcmin = tmp;
        }

        // Pixel corners beyond the segment ends give fractions outside [0,1]; clamping keeps the
        // time inside the segment.
        if (pcmin < 0) {
            pcmin = 0;
        }
        if (pcmin > 1) {
            pcmin = 1;
        }
        if (pcmax < 0) {
            pcmax = 0;
        }
        if (pcmax > 1) {
            pcmax = 1;
        }

        // calcul du temps correspondant
        double t0 = ctx.acc.getT0(numTraj);
        double tps = tpsTraj[numSeg] - t0;
        double dt = ctx.acc.getDt(numTraj);
        double tVol = tpsTraj[numSeg + 1] - tpsTraj[numSeg];

        // oversampling dans la limite des données de la courbe
        int imin = (int) ((tps + pcmin * tVol) / dt + 0.5);
        int imax = (int) ((tps + pcmax * tVol) / dt + 0.5);
        // Indices are clamped to [0, nbEch] so that getValue never reads outside the trace; the
        // later ++imax guarantees at least one sample even when both bounds fall together.
        if (imin <= 0) {
            imin = 0;
            if (imax < 1) {
                imax = 1;
            }
        }
        int nbEch = ctx.acc.getNbEch(numTraj);
        if (imax >= nbEch) {
            imax = nbEch;
            if (imin > nbEch - 1) {
                imin = nbEch - 1;
            }
        }
        // au moins un échantillon:
        if (imin == imax) {
            ++imax;
        }

        // choix de la valeur qui l'emporte:
        if (imin < imax) {
            this.setData(ctx, iligne, icol, numTraj, imin, imax);
        }
    }

    /**
     * Calcul de l'intensité du pixel donné.
     * 
     * Le calcul considère que l'intensité valable pour le pixel ne doit pas être maximale en valeur absolue sur les échantillons du
     * tracé mais la plus forte des intensités / valeur absolue à l'intérieur du pixel.
     * 
     * Les valeurs min,max de l'image doivent avoir été préalablement mises à jour.
     * 
     * On ne sait pas faire les corrections d'amortissement et d'étalement en l'absence de phase et sans couplage avec le fusionneur
     * de tracés. On va donc considérer que l'on recherche l'indice de l'instant d'amplitude maximale.
     * 
     */
    protected void setData(Contexte ctx, final int iligne, final int icol, final int numTraj, final int imin,
            final int imax) throws InterruptedException {
        assert imin < imax;

        double value = ctx.getValue(numTraj, imin);
        double absvalue = (value < 0.0) ? -value : value;

        for (int i = imin + 1; i < imax; ++i) {
            double tmp = ctx.getValue(numTraj, i);
            double abstmp = (tmp < 0.0) ? -tmp : tmp;
            if (absvalue < abstmp) {
                // sauvegarde a max-val comme max-val...
                value = tmp;
                absvalue = abstmp;
            }
        }

        // The +1 shifts past the reserved code 0 and the +0.5 rounds to the nearest code; e.g.
        // value=amin gives 1, value=amax gives 65535.
        int ival = (int) ((value - ctx.amin) * ctx.r + 1.5); // centrage de la valeur dans le pixel

        // safety first:
        if (ival > 65535) {
            ival = 65535;
        } else if (ival < 1) {
            ival = 1;
        }

        // on retient la valeur la plus fort en valeur absolue
        short[] data = ctx.data;
        int ipix = icol + ctx.wima * iligne;

        // Code 0 marks a pixel that no trajectory has written yet, so the first value is always
        // kept.
        if (data[ipix] == 0) {
            data[ipix] = (short) ival;
        } else {
            // Inverts the encoding, less the 0.5 rounding offset, to recover the stored value, so
            // the new sample replaces the old one only when its absolute value is larger.
            double oldval = ((data[ipix] & 0xFFFF) - 1) / ctx.r + ctx.amin;
            if (oldval < 0) {
                oldval = -oldval;
            }

            if (absvalue > oldval) {
                data[ipix] = (short) ival;
            }
        }
    }

    // dessin d'un pixel figurant un secteur formé par deux trajets
    // l'AA est inadapté dans cette situation -mais on ne sait pas reconstruire
    // le maillage..
    private void drawPixel(Contexte ctx, final int iligne, final int icol, int numTraj1, int numTraj2)
            throws InterruptedException {
        if (icol < 0 || icol > ctx.wima - 1) {
            return;
        }

        // l'instant choisi est celui figurant sur la plus courte des deux médianes pour ce pixel.
        double[] ptsTraj1 = ctx.trajets[numTraj1].trajectoires;
        double d1 = Double.POSITIVE_INFINITY;
        int traj1 = -1;
        int seg1 = -1;
        // si le trajet2 = -1 il n'y a plus qu'une solution à ce problème:
        if (numTraj1 != -1) {
            // Keeps the segment of each trajectory with the smallest hproj to the pixel centre.
            for (int j = 0; j < ptsTraj1.length / 2 - 1; j++) {
                double tmp = Geometrie.hproj(ptsTraj1[2 * j], ptsTraj1[2 * j + 1], ptsTraj1[2 * j + 2],
                        ptsTraj1[2 * j + 3], ctx.xmin + (icol + 0.5) * ctx.deltax, ctx.ymin + (iligne + 0.5)
                                * ctx.deltay);

                if (tmp < d1) {
                    d1 = tmp;
                    traj1 = numTraj1;
                    seg1 = j;
                }
            }
        }

        double[] ptsTraj2 = ctx.trajets[numTraj2].trajectoires;
        double d2 = Double.POSITIVE_INFINITY;
        int traj2 = -1;
        int seg2 = -1;
        if (numTraj2 != -1) {
            for (int j = 0; j < ptsTraj2.length / 2 - 1; j++) {
                double tmp = Geometrie.hproj(ptsTraj2[2 * j], ptsTraj2[2 * j + 1], ptsTraj2[2 * j + 2],
                        ptsTraj2[2 * j + 3], ctx.xmin + (icol + 0.5) * ctx.deltax, ctx.ymin + (iligne + 0.5)
                                * ctx.deltay);

                if (tmp < d2) {
                    d2 = tmp;
                    traj2 = numTraj2;
                    seg2 = j;
                }
            }
        }

        // With reflections, a pixel between two distinct trajectories is drawn only when their
        // nearest segments are near parallel or the pixel is closer than the reference distance,
        // and only when the projection vectors differ.
        if (ctx.hasReflection && traj1 != -1 && traj2 != -1 && traj1 != traj2) {
            boolean isAngleColinear = isAngleColinear(ctx.trajets[numTraj1], seg1, ctx.trajets[numTraj2], seg2);
            boolean isDistanceLowerThanDistanceRef = Math.abs(Math.min(d1, d2)) < getDistanceSquareRef(ptsTraj1, ptsTraj2);
            if (isAngleColinear || isDistanceLowerThanDistanceRef) {
                boolean projVectorEquals = isProjVectorEquals(ctx, iligne, icol, numTraj1, numTraj2, seg1, seg2);
                
                if (!projVectorEquals) {
                    // Ties go to the first trajectory.
                    if (Double.compare(d1, d2) <= 0) {
                        drawPixelTrajet(ctx, iligne, icol, traj1, seg1, d1);
                    } else {
                        drawPixelTrajet(ctx, iligne, icol, traj2, seg2, d2);
                    }
                }
            }
        } else if (traj1 != -1 || traj2 != -1) {
            if (Double.compare(d1, d2) <= 0) {
                drawPixelTrajet(ctx, iligne, icol, traj1, seg1, d1);
            } else {
                drawPixelTrajet(ctx, iligne, icol, traj2, seg2, d2);
            }
        }
    }

    private boolean isProjVectorEquals(Contexte ctx, final int iligne, final int icol, int numTraj1, int numTraj2, int seg1, int seg2) {
        return PatchRebondSecteurAlgo.isProjVectorEquals(
                ctx.xmin + (icol + 0.5) * ctx.deltax,
                ctx.ymin + (iligne + 0.5) * ctx.deltay,
                ctx.trajets[numTraj1],
                seg1, 
                ctx.trajets[numTraj2], 
                seg2, 
                5.0);
    }

    boolean isAngleColinear(RayPath ray1, int numSeg1, RayPath ray2, int numSeg2) {
        double sin = PatchRebondSecteurAlgo.computeSinus(ray1, numSeg1, ray2, numSeg2);
        // A sine of at most 0.2 in absolute value, about 11.5 degrees, counts as colinear.
        return Math.abs(sin) <= 0.2;
    }

    /**
     * Reference distance is 1.5 times the distance between the first points of the two
     * trajectories; it is compared against a hproj result, not a squared value.
     */
    double getDistanceSquareRef(double[] ptsTraj1, double[] ptsTraj2) {
        double distSquare = (ptsTraj2[0] - ptsTraj1[0]) * (ptsTraj2[0] - ptsTraj1[0]) 
            + (ptsTraj2[1] - ptsTraj1[1]) * (ptsTraj2[1] - ptsTraj1[1]);
        return 1.5 * Math.sqrt(distSquare);
    }

    /** Contexte de calcul d'un plan à partir d'IData et de Data. */
    public static class Contexte {
        Accessor acc;
        IImageData idata;
        short[] data;
        private double xmin, xmax, deltax;
        private double ymin, ymax, deltay;
        protected int wima;
        private int hima;
        private int nbTraj;
        private RayPath[] trajets;
        private double amin, amax, r;
        private double[][] values;
        private boolean hasReflection;

        /** Initialisation avec un accesseur et des données d'image. */
        public void init(final Accessor accessor, final IImageData idata, IDataProgress dp) throws InterruptedException {
            // Initialisations    
            this.acc = accessor;
            this.idata = idata;
            this.data = idata.getData();
            this.xmin = idata.getXmin();
            this.xmax = idata.getXmax();
            this.ymin = idata.getYmin();
            this.ymax = idata.getYmax();
            this.wima = idata.getWidth();
            this.hima = idata.getHeight();

            // pas d'échantillonage géométrique
            this.deltax = ((xmax - xmin)) / wima;
            this.deltay = ((ymax - ymin)) / hima;

            // initialisations
            this.nbTraj = acc.getNbTrajets();
            this.amin = acc.getMinVal();
            this.amax = acc.getMaxVal();
            // Maps [amin, amax] onto stored codes 1..65535 so that code 0 can mean "pixel not yet
            // written"; e.g. amin=-1, amax=1 gives r=32767, so value 0 maps to code 32768. If amax
            // equals amin, r is infinite.
            this.r = (65535.0 - 1) / (amax - amin);

            // Traitement de l'ensemble des trajets,
            // limités à l'intervalle de temps des échantillons disponibles
            this.trajets = new RayPath[nbTraj];
            this.hasReflection = false;

            for (int i = 0; i < nbTraj; i++) {
                TaskSerializer.checkInterrupt();

                if (dp != null)
                    dp.setProgressFraction((double) i / nbTraj * 0.5);

                // Récupère un trajet
                RayPath rayPath = acc.getTrajDesc(i);

                // au moins deux échantillons requis (prévient une division par 0)
                // bizarrement des trajets semblent parfois ne pas contenir d'échantillons
                if (rayPath != null && acc.getNbEch(i) > 1) {
                    double t0 = acc.getT0(i);
                    double tf = t0 + (acc.getNbEch(i) - 1) * acc.getDt(i);
                    // Clips the path to the time span covered by samples, t0 to t0+(nbEch-1)*dt.
                    trajets[i] = rayPath.limit(t0, tf);
                    hasReflection |= PatchRebondSecteurAlgo.hasReflection(trajets[i]);
                }
            }

            // mise à jour des bornes de l'image
            idata.setAmax(amax);
            idata.setAmin(amin);

            // création du tableau de stockage des valeurs de trajet calcul(es)
            this.values = new double[nbTraj][];
        }

        /**
         * Détermination des intersections d'une ligne de pixel avec un trajet.
         * 
         * @param iligne numéro de la ligne d'image
         * @param trajet tableau de points décrivant le trajet.
         * @param numTraj1 numéro du trajet
         * @param numTraj2 numéro du trajet réfléchi lorsqu'il est connu
         * @param inters si non null, la liste d'intersections à remplir, sinon sera créé.
         * @return l'ensemble des intersections non ordonées de ce trajet
         */
        public IntersectionSet intersTrajet(final int iligne, final double[] trajet, final int numTraj1, final int numTraj2,
                IntersectionSet inters) {
            for (int i = 0; i < trajet.length / 2 - 1; i++) {
                inters = intersSegment(iligne, trajet, 2 * i, trajet, 2 * (i + 1), inters, numTraj1, numTraj2, i);
            }
            return inters;
        }

        /**
         * Calcul les intersections entre le segment et la ligne de pixels.
         * 
         * Sauf si des erreurs d'arrondis se sont produites, la liste des intersections écrite dans l'objet est composée d'une suite
         * d'ensembles contigus de valeurs transitoires et alternativement d'un ensemble de valeurs non transitoires. Le premier est
         * vide à la première itération.
         * 
         * @param iligne numéro de la ligne de pixel
         * @param pt1 points du segment
         * @param offset1 décalage des coordonnées dans le tableau de points 1
         * @param pt2 points du segment
         * @param offset2 décalage des coordonnées dans le tableau de points 2
         * @param inters si non null, la liste d'intersections à remplir, sinon sera créé et c'est cet objet qui sera rendu.
         * @param traj1 numéro du trajet incident
         * @param traj2 numéro du trajet réfléchi lorsqu'il est connu
         * @param numSeg numéro du segment de i à i+1 si court-circuit de patch réflexion
         */
        public IntersectionSet intersSegment(final int iligne, final double[] pt1, final int offset1,
                final double[] pt2, final int offset2, IntersectionSet inters, final int traj1, final int traj2,
                final int numSeg) {
            // Pour accélérer :
            if (inters == null) {
                inters = new IntersectionSet();
            }

            // intersection du rayon avec les segments de la ligne de pixels :
            // reprise sur le b du rayon formé par les 2 derniers points,
            // et recherche des intersections avec les b différents du b du rayon :
            // intersection de (x1,y1,x2,y2) avec (xlig,yligmin,xlig,yligmax)
            final double yligmin = iligne * deltay + ymin;
            final double yligmax = (iligne + 1) * deltay + ymin;

            // les points du segment à intersecter
            double x1 = pt1[offset1], y1 = pt1[offset1 + 1];
            double x2 = pt2[offset2], y2 = pt2[offset2 + 1];
            double x2moinsx1 = x2 - x1;
            boolean transition = false;

            // coordonnées de l'intersection:
            if (y2 != y1) {
                // y=y1 + rapprojmin * (y2-y1)
                // =yligmin --> rapprojmin = (yligmin-y1)/(y2-y1)
                // et x = x1+rap*(x2-x1)
                final double rapmin = (yligmin - y1) / (y2 - y1);
                final double rapmax = (yligmax - y1) / (y2 - y1);

                // rap values give where the segment, parametrised from 0 at point 1 to 1 at point
                // 2, meets the row's lower and upper y; the segment is clipped to the part inside
                // the row.
                if (rapmin < 0) {

                    if (rapmax <= 0) {
                        // Le pixel est au dessus de l'intersection au sens de y : cas particulier pour compenser les imprécisions sur les bords.
                        return inters; // continue sans l'intersection
                    } else if (rapmax < 1) {
                        // le rayon remonte dans la ligne
                        x2 = x1 + rapmax * x2moinsx1;
                    }
                } else if (rapmin <= 1) {
                    if (rapmax <= 0) {
                        // le rayon descend dans la ligne
                        x2 = x1 + rapmin * x2moinsx1;
                    } else if (rapmax < 1) {
                        x2 = x1 + rapmax * x2moinsx1;
                        x1 += rapmin * x2moinsx1;
                    } else { // rapmax >= 1
                        // le rayon traverse la ligne
                        x1 += rapmin * x2moinsx1;
                    }

                    // A touch exactly at a row boundary is not a crossing, so isTrans stays false
                    // and the fill state does not flip at shared boundaries.
                    transition = !((rapmin == 0. && rapmax >= 0.) || (rapmin == 1. && rapmax <= 1.));
                } // else : rapmin> 1
                else if (!(rapmax <= 0)) {
                    if (rapmax < 1) {
                        // remonte dans la ligne
                        x1 += rapmax * x2moinsx1;
                    } else {
                        // Le pixel est au dessus de l'intersection au sens de y
                        return inters; // continue sans l'intersection
                    }
                } // rapmax <= 0 : le segment est conservé tel quel
            } // dans ce cas le segment est horizontal:
            else if ((y1 - yligmin) * (y1 - yligmax) > 0 || y1 == yligmax) {
                // yligmin,yligmax progressent peu à peu, la première et la troisième comparaison ne tombent
                // donc jamais juste -mais y1 ne tombe pas toujours pile
                // droite horizontale mais extérieure au pixel
                return inters; // continue sans l'intersection
            } // else x1,y1 n'est pas changé
            // droite horizontale à l'intérieur du pixel

            // numéro de pixel de droite et gauche :
            // L'intervalle d'application des réflectivités du papillon doit être aligné sur une délimitation exacte de pixel.
            int i1 = (int) ((x1 - xmin) / deltax);
            int i2 = (int) ((x2 - xmin) / deltax);
            int imin = Math.min(i1, i2);
            int imax = Math.max(i1, i2);

            inters.addInters(imin, imax + 1, transition, traj1, traj2, numSeg);
            return inters;
        }

        /**
         * Accesseur de l'acceseur...
         * 
         * @return la référence de l'accesseur utilisé lors de l'initialisation
         */
        public Accessor getAcc() {
            return acc;
        }

        /**
         * Accesseur des données de la NomogramData à traiter.
         * @return la référence à IImageData lors de l'initialisation.
         */
        public IImageData getIdata() {
            return idata;
        }

        /** Récupération des valeurs d'un trajet calculé de manière paresseuse. */
        public double getValue(final int numTraj, final int numEch) throws InterruptedException {
            // Loads each trajectory's values on first use and keeps them for later pixels.
            if (values[numTraj] != null) {
                return values[numTraj][numEch];
            } else {
                values[numTraj] = acc.getValues(numTraj);
                return values[numTraj][numEch];
            }
        }
    }

    // Structure représentant une intersection du papillon ou un intervalle de pixel au dessous du papillon.
    // Cette structure est modifiable pour servir dans les réserves de buffer de la liste
    // cyclique d'intersections.
    private static class Intersection implements Comparable<Intersection> {

        public int numPixDeb; // numéro du pixel de l'intervalle
        public int numPixFin; // numéro du dernier pixel exclu à borner avec les limites de l'image
        public boolean isTrans; // le pixel est traversée par un patch, passage de l'extérieur du papillon vers l'intérieur
        public int numTraj1;
        public int numTraj2;
        public int numSeg;

        public Intersection() {
            this(Integer.MAX_VALUE, Integer.MAX_VALUE, false, -1, -1, -1);
        }

        public Intersection(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg) {
            this.numPixDeb = numPixDeb;
            this.numPixFin = numPixFin;
            this.isTrans = isTrans;
            this.numTraj1 = numTraj1;
            this.numTraj2 = numTraj2;
            this.numSeg = numSeg;
        }

        // implement comparable sur le numPixDeb:
        @Override
        public int compareTo(Intersection o) {
            int onumPixDeb = o.numPixDeb;
            // Orders by start pixel only, so cancelled entries (MAX_VALUE) sort last.
            return this.numPixDeb > onumPixDeb ? 1 : (this.numPixDeb == onumPixDeb ? 0 : -1);
        }
    }

    // Collection maintenue par la classe conteneur pour manipuler les buffers d'intersections
    private static class IntersectionSet {

        private int num = 0;
        /**
         * Starts with two free slots; a slot is free when numPixDeb is Integer.MAX_VALUE, and
         * addInters doubles the array when no slot is free.
         */
        private Intersection[] inters = { new Intersection(), new Intersection() };

        /**
         * Ajout des données dans une intersection de la liste circulaire.
         * 
         * La liste est créé par début ou par ajout dedans à partir du 1er élément.
         * L'élément suivant l'élément associé à isTrans s'il existe donne les paramètres de fin de l'intervalle.
         * Sauf si des erreurs d'arrondis se sont produites, la liste est composée d'une suite cyclique de valeurs
         * transitoires et vide alternativement sur une suite d'intersections ordonnées en fonction du déplacement
         * sur le sens du trajet du papillon.
         * 
         * @param numPixDeb numero du pixel commencant le nouvel intervalle
         * @param numPixFin borne exclue de l'intervalle
         * @param isTrans si l'intervalle est renseigné par un mouvement de patch du rebond.
         * @param numTraj1 numero du trajet incident
         * @param numTraj2 numero du trajet réfléchi lorsqu'il est connu
         * @param numSeg numéro du segment du patch de réflexion
         * @return l'intersection renseignée
         */
        public Intersection addInters(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg) {
            // on cherche une structure libre : numPixDeb == Integer.MAX_VALUE

            boolean found = false;
            for (int i = 0, n = inters.length; i < n; ++i) {
                // Searches circularly from the slot after the last insertion.
                if (inters[num].numPixDeb == Integer.MAX_VALUE) {
                    found = true;
                    break;
                } else {
                    // itération:
                    num = (num + 1) % n;
                }
            }

            if (found) {
                inters[num].numPixDeb = numPixDeb;
                inters[num].numPixFin = numPixFin;
                inters[num].isTrans = isTrans;
                inters[num].numTraj1 = numTraj1;
                inters[num].numTraj2 = numTraj2;
                inters[num].numSeg = numSeg;
            } else {
                // le tableau est plein : on double sa taille
                Intersection[] tmp = inters;
                inters = new Intersection[2 * tmp.length];
                System.arraycopy(tmp, 0, inters, 0, tmp.length);
                num = tmp.length;
                inters[num] = new Intersection(numPixDeb, numPixFin, isTrans, numTraj1, numTraj2, numSeg);
                for (int i = tmp.length + 1; i < inters.length; ++i) {
                    inters[i] = new Intersection();
                }
            }

            Intersection last = inters[num];
            // itération sur l'ex-dernier inséré en prévision..
            num = (num + 1) % inters.length;
            return last;
        }

        // tri des intersections par numéro de pixel croissant
        public void sort() {
            // les intersections annulées (Integer.MAX_VALUE) se retrouvent en fin de tableau
            Arrays.sort(inters);
        }

        /**
         * Nettoyage de 'inters', pour tous les ensembles ayant pour traj1 ou traj2 de numéro 'numtraj'.
         * @param numTraj le numero du trajet à nettoyer dans les deux ensembles possibles.
         */
        public void cancelTrajet(final int numTraj) {
            // pas d'optim particulière, c'est le tri qui est long
            for (int i = 0; i < inters.length; ++i) {
                // Sorting after cancelling moves the freed slots to the end, so getNext stops
                // there.
                if (inters[i].numTraj1 == numTraj || inters[i].numTraj2 == numTraj) {
                    // affecter numPixDeb à Integer.MAX_VALUE renvoie les intersections annulées à la fin lors du tri
                    inters[i].numPixDeb = Integer.MAX_VALUE;
                }
            }
            sort();
        }

        /**
         * Nettoyage complet.
         */
        public void cancelAll() {
            // Only numPixDeb is reset, which frees the slot; the other fields are overwritten on
            // reuse.
            for (int i = 0; i < inters.length; ++i) {
                inters[i].numPixDeb = Integer.MAX_VALUE;
            }
            // notamment ne pas modifier isTrans etc.
        }

        /**
         * Retrouve le prochain élément non vide à partir de l'indice du tableau proposé.
         * @param n l'indice de l'élément de départ dans le tableau d'intersection
         * @return la prochaîne 'Intersection' ou null si non trouvée
         */
        public Intersection getNext(int n) {
            for (int i = n; i < inters.length; ++i) {
                if (inters[i].numPixDeb != Integer.MAX_VALUE) {
                    return inters[i];
                }
            }
            return null;
        }
    }

    public static interface Accessor extends IDataAccessor {

        /** Nombre de trajets associés. */
        int getNbTrajets() throws InterruptedException;

        /** Récupération du trajet donné. */
        RayPath getTrajDesc(int numTraj) throws InterruptedException;

        /** Maximum des valeurs de la NomogramData. */
        double getMaxVal() throws InterruptedException;

        /** Minimum des valeurs de la NomogramData. */
        double getMinVal() throws InterruptedException;

        /** Accès aux valeurs de la NomogramData. */
        double[] getValues(final int numTraj) throws InterruptedException;

        /** Pas d'échantillonnage associé. */
        double getDt(final int numTraj) throws InterruptedException;

        /**
         * Nombre d'échantillons associé à un trajet.
         * @param numTraj le numéro du trajet
         * @return le nombre d'échantillons de la trace associée au trajet donné
         */
        int getNbEch(final int numTraj) throws InterruptedException;

        /** Temps du premier échantillon. */
        double getT0(final int numTraj) throws InterruptedException;
    }
}
