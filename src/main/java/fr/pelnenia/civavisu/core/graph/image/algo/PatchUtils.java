package fr.pelnenia.civavisu.core.graph.image.algo;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the shots of a sector whose ray path reflects once back along its own line, so that
 * each sample sits on one single-direction path.
 */
public class PatchUtils
{
    private PatchUtils() {};
    
    /**
     * Applique {@link #patch_Shot_SecteurAlgo_L0_WithReflection} sur l'ensemble des tirs.
     * Si un tir ne peut pas être corrigé, l'accesseur d'origine est renvoyé.
     */
    public static SecteurAlgo.Accessor patch_SecteurAlgo_L0_WithReflection(final SecteurAlgo.Accessor accessor) throws InterruptedException
    {
        // All or nothing: the first shot that cannot be corrected makes the unmodified accessor
        // come back, and the shots already patched are dropped.
        final int nbTraj = accessor.getNbTrajets();
        final PatchShotResult[] result = new PatchShotResult[nbTraj];
        for (int numTraj = 0; numTraj < nbTraj; numTraj++)
        {
            // Lets a cancelled task stop between shots.
            TaskSerializer.checkInterrupt();
            final PatchShotResult shotResult = patch_Shot_SecteurAlgo_L0_WithReflection(accessor.getT0(numTraj),accessor.getDt(numTraj),accessor.getNbEch(numTraj),
                                                                                        accessor.getTrajDesc(numTraj),accessor.getValues(numTraj));
            if (shotResult == null) {
                return accessor;
            }
            result[numTraj] = shotResult;
        }
        // The returned view reads the patched arrays for values and paths. Min, max and dt are
        // delegated to the source, so min and max still describe the unpatched signals.
        return new SecteurAlgo.Accessor()
        {
            
            @Override
            public double[] getValues(int numTraj) throws InterruptedException
            {
                return result[numTraj].values;
            }
            
            @Override
            public RayPath getTrajDesc(int numTraj) throws InterruptedException
            {
                return result[numTraj].ray;
            }
            
            @Override
            public double getT0(int numTraj) throws InterruptedException
            {
                // T0 is derived from the first time of the patched path, not taken from the source
                // accessor.
                return getTrajDesc(numTraj).getTime(0);

            }
            
            @Override
            public int getNbTrajets() throws InterruptedException
            {
                return accessor.getNbTrajets();
            }
            
            @Override
            public int getNbEch(int numTraj) throws InterruptedException
            {
                // The patched length can differ from the source sample count.
                return getValues(numTraj).length;
            }
            
            @Override
            public double getMinVal() throws InterruptedException
            {
                return accessor.getMinVal();
            }
            
            @Override
            public double getMaxVal() throws InterruptedException
            {
                return accessor.getMaxVal();
            }
            
            @Override
            public double getDt(int numTraj) throws InterruptedException
            {
                return accessor.getDt(numTraj);
            }
        };
    }
    
    /**
     * Holds the patched samples and the path that carries them.
     */
    public static class PatchShotResult {
        public final double[] values;
        public final RayPath ray;
        
        PatchShotResult(double[] values, RayPath ray) {
            this.values = values;
            this.ray = ray;
        }
    }

    /**
     * Pour un tir dont le chemin présente un unique rebond sur des segments colinéaires, découpe le chemin
     * en sous-trajets (aller et retour) et projette les échantillons des sous-trajets sur le sous-trajet
     * le plus long, en conservant pour chaque échantillon la valeur de plus grande amplitude.
     * 
     * @param rayPath Chemin des rayons contenant les positions le long du trajet
     * et les temps de parcours associés à chaque position. Cet argument peut être <code>null</code>.
     * @param t0 The absolute starting time of the stored samples in a <code>double[]</code>-instance.
     * @param dt The sampling interval (to calculate the delta-time between the samples).
     * @param nbEchs Le nombre d'échantillons pour un rayon
     * @param valuesSrc Valeurs brutes
     * @return Valeurs et chemin après patch, ou <code>null</code> si le tir ne peut pas être corrigé.
     */
    public static PatchShotResult patch_Shot_SecteurAlgo_L0_WithReflection(final double t0,
                                                final double dt,
                                                final int nbEchs,
                                                RayPath rayPath,
                                                double valuesSrc[]) {
        // A null path means the shot cannot be patched.
        if (rayPath == null) return null;
        // on ne considere que les instants souhaités
        final double tf = t0 + (nbEchs - 1) * dt;
        rayPath = rayPath.limit(t0, tf);

        // A minima, pour détecter un rebond il faut un incident + un retour
        if (rayPath.getNbSegments() < 2 || rayPath.tps.length*2 != rayPath.trajectoires.length) return null;

        // Construit les différents trajets
        List<RayPath> subRayPaths = new ArrayList<>();
        final List<Double> trajs = new ArrayList<>();
        trajs.add(rayPath.startX(0)); trajs.add(rayPath.startY(0));
        trajs.add(rayPath.endX(0)); trajs.add(rayPath.endY(0));
        final List<Double> times = new ArrayList<>();
        times.add(rayPath.startTime(0));
        times.add(rayPath.endTime(0));
        boolean doPatch = false;
        // Tolerance on the unnormalised cross product, so its meaning scales with segment lengths.
        final double eps = 0.0001;
        for (int numSeg = 1; numSeg < rayPath.getNbSegments(); numSeg++) {
            // Verifie la colinéarité des segments
            final double[] vect1 = new double[] {rayPath.endX(numSeg-1) - rayPath.startX(numSeg-1), rayPath.endY(numSeg - 1) - rayPath.startY(numSeg-1)};
            final double[] vect2 = new double[] {rayPath.endX(numSeg) - rayPath.startX(numSeg), rayPath.endY(numSeg) - rayPath.startY(numSeg)};
            final double det = vect1[0]*vect2[1] - vect1[1]*vect2[0];
            // Any turn that is not collinear makes the whole shot unpatchable.
            if (Math.abs(det) > eps)
            {
                return null;
            }
            // Un produit scalaire négatif indique un rebond
            final double prodScal = vect1[0]*vect2[0] + vect1[1]*vect2[1];
            // A negative dot product between collinear segments means a U-turn. The points
            // gathered so far close a sub-path, and the current segment opens the next one.
            if (Double.compare(prodScal, 0) < 0) {
                doPatch = true;
                // Nouveau trajet
                final double traj[] = new double[trajs.size()];
                final double tps[] = new double[times.size()];
                for (int i = 0; i < tps.length; i++) {
                    tps[i] = times.get(i);
                    traj[2*i] = trajs.get(2*i); traj[2*i+1] = trajs.get(2*i+1);
                }
                subRayPaths.add(new RayPath(traj,tps));
                trajs.clear();
                times.clear();
                // Commence le nouveau trajet par le segment courant
                trajs.add(rayPath.startX(numSeg)); trajs.add(rayPath.startY(numSeg));
                trajs.add(rayPath.endX(numSeg)); trajs.add(rayPath.endY(numSeg));
                times.add(rayPath.startTime(numSeg));
                times.add(rayPath.endTime(numSeg));
            } else {
                // Same direction: the segment extends the current sub-path, and only its end point
                // is appended because its start is the previous end.
                trajs.add(rayPath.endX(numSeg)); trajs.add(rayPath.endY(numSeg));
                times.add(rayPath.endTime(numSeg));
            }
            
        }
        // Construit le dernier trajet
        final double traj[] = new double[trajs.size()];
        final double tps[] = new double[times.size()];
        for (int i = 0; i < tps.length; i++) {
            tps[i] = times.get(i);
            traj[2*i] = trajs.get(2*i); traj[2*i+1] = trajs.get(2*i+1);
        }
        subRayPaths.add(new RayPath(traj,tps));

        // On ne gère que les cas où les rayons ne réfléchissent pas plusieurs fois
        doPatch = doPatch &&  subRayPaths.size() < 3;
        if (!doPatch) return null;

        // Trouve le trajet avec la plus grande corde
        int idRef = 0;
        double maxDist = 0;
        double firstDist = 0;
        for (int i = 0; i < subRayPaths.size(); i++) {
            final RayPath ray = subRayPaths.get(i);
            double dist2 = 0;
            for (int numPoint = 1; numPoint < ray.getNbPts(); numPoint++) {
                final double x2Moinsx1 = ray.trajectoires[2*numPoint] - ray.trajectoires[0];
                final double y2Moinsy1 = ray.trajectoires[2*numPoint+1] - ray.trajectoires[1];
                dist2 = x2Moinsx1 * x2Moinsx1 + y2Moinsy1 * y2Moinsy1;
            }
            if (i == 0) {
                firstDist = dist2;
            }
            if (Double.compare(dist2, maxDist) > 0) {
                maxDist = dist2;
                idRef = i;
            }
        }
        
        // Projette les valeurs des sous-trajets sur le trajet de référence
        RayPath rayId = subRayPaths.get(idRef);
        double distRef = Math.sqrt(maxDist);
        firstDist = Math.sqrt(firstDist);
        final double deltaTRef = rayId.tps[rayId.tps.length-1] - rayId.tps[0];
        // Output sample count covers the reference sub-path's duration. For example, a duration of
        // 2 with dt=0.5 gives 5 samples.
        final int nbEchsRef =  (int) (deltaTRef/dt + 1.);
        final double[] valuesDst = new double[nbEchsRef];
        // id is the index of the sub-path being written. incrementFakeId alternates +1/-1 so that
        // the return trip writes backward.
        int id = 0;
        double fakeIdEch;
        int incrementFakeId = 1;
        fakeIdEch = 0;
        // Si le premier trajet n'est pas le trajet de référence, le pseudo-échantillon initial est placé
        // à l'autre bout du trajet de référence, décalé de la longueur projetée du premier trajet
        if (idRef != 0) {
            final RayPath subRay = subRayPaths.get(0);
            for (int x = 2; x < subRay.trajectoires.length; x+= 2) {
                final double xCur = subRay.trajectoires[x];
                final double xPrev = subRay.trajectoires[x-2];
                final double yCur = subRay.trajectoires[x+1];
                final double yPrev = subRay.trajectoires[x-1];
                int xRefFound = -1;
                // Trouve le segment correspondant sur la corde maximum
                for (int xRef = 2; xRef < rayId.trajectoires.length; xRef+= 2) {
                    final double xMin = Math.min(rayId.trajectoires[xRef], rayId.trajectoires[xRef-2]);
                    final double xMax = Math.max(rayId.trajectoires[xRef], rayId.trajectoires[xRef-2]);
                    final double yMax = Math.max(rayId.trajectoires[xRef+1], rayId.trajectoires[xRef-1]);
                    final double yMin = Math.min(rayId.trajectoires[xRef+1], rayId.trajectoires[xRef-1]);
                    boolean inside = Double.compare(xCur, xMin) >= 0;
                    inside &= Double.compare(xCur, xMax) <= 0;
                    inside &= Double.compare(yCur, yMin) >= 0;
                    inside &= Double.compare(yCur, yMax) <= 0;
                    inside &= Double.compare(xPrev, xMin) >= 0;
                    inside &= Double.compare(xPrev, xMax) <= 0;
                    inside &= Double.compare(yPrev, yMin) >= 0;
                    inside &= Double.compare(yPrev, yMax) <= 0;
                    if (inside) {
                        // On a trouvé le bon segment
                        xRefFound = xRef;
                        break;
                    }
                }
                // A segment not contained in the bounding box of any reference segment adds no
                // offset.
                if (xRefFound == -1) {
                    continue;
                }
                
                final double deltaTRefSeg = rayId.tps[xRefFound/2]-rayId.tps[xRefFound/2 - 1];
                final int nbEchsRefSeg =  (int) (deltaTRefSeg/dt +1.);
                double x2Moinsx1 = rayId.trajectoires[xRefFound] - rayId.trajectoires[xRefFound - 2];
                double y2Moinsy1 = rayId.trajectoires[xRefFound+1] - rayId.trajectoires[xRefFound - 1];
                distRef = Math.sqrt(x2Moinsx1*x2Moinsx1 + y2Moinsy1*y2Moinsy1);
                x2Moinsx1 = xCur-xPrev;
                y2Moinsy1 = yCur-yPrev;
                double distCur = Math.sqrt(x2Moinsx1*x2Moinsx1 + y2Moinsy1*y2Moinsy1);
                // The segment length becomes a sample count scaled by the matching reference
                // segment. For example, distCur=1, distRef=2 and 11 reference samples give 6.
                fakeIdEch += (int) (distCur/distRef * nbEchsRefSeg+0.5); 
            }
            fakeIdEch = nbEchsRef-fakeIdEch;
        }
        for (RayPath subRay : subRayPaths) {
            int firstEch, lastEch;
            // The reference sub-path is copied one sample per step. Other sub-paths are resampled
            // to match the reference spacing.
            boolean proj = id != idRef;
            for (int x = 2; x < subRay.trajectoires.length; x+= 2) {
                // Trouve l'échantillon correspondant sur les valeurs originelles
                final double t1 = subRay.tps[x/2 - 1];
                final double t2 = subRay.tps[x/2];
                firstEch = getNumEch(t1, t0, dt, nbEchs); // n° d'échantillon = (t - t0) / dt
                lastEch = getNumEch(t2, t0, dt, nbEchs); // n° d'échantillon = (t - t0) / dt
                // Source samples are read over [firstEch, lastEch), so a segment's end sample is
                // read by the next segment.
                int nbEchReal = lastEch-firstEch;
                double incrEch = incrementFakeId; 
                if (proj) {
                    final double xCur = subRay.trajectoires[x];
                    final double xPrev = subRay.trajectoires[x-2];
                    final double yCur = subRay.trajectoires[x+1];
                    final double yPrev = subRay.trajectoires[x-1];
                    int xRefFound = -1;
                    // Trouve le segment correspondant sur la corde maximum
                    for (int xRef = 2; xRef < rayId.trajectoires.length; xRef+= 2) {
                        final double xMin = Math.min(rayId.trajectoires[xRef], rayId.trajectoires[xRef-2]);
                        final double xMax = Math.max(rayId.trajectoires[xRef], rayId.trajectoires[xRef-2]);
                        final double yMax = Math.max(rayId.trajectoires[xRef+1], rayId.trajectoires[xRef-1]);
                        final double yMin = Math.min(rayId.trajectoires[xRef+1], rayId.trajectoires[xRef-1]);
                        boolean inside = Double.compare(xCur, xMin) >= 0;
                        inside &= Double.compare(xCur, xMax) <= 0;
                        inside &= Double.compare(yCur, yMin) >= 0;
                        inside &= Double.compare(yCur, yMax) <= 0;
                        inside &= Double.compare(xPrev, xMin) >= 0;
                        inside &= Double.compare(xPrev, xMax) <= 0;
                        inside &= Double.compare(yPrev, yMin) >= 0;
                        inside &= Double.compare(yPrev, yMax) <= 0;
                        if (inside) {
                            // On a trouvé le bon segment
                            xRefFound = xRef;
                            break;
                        }
                    }
                    if (xRefFound == -1) {
                        continue;
                    }
                    
                    final double deltaTRefSeg = rayId.tps[xRefFound/2]-rayId.tps[xRefFound/2 - 1];
                    // Rounded here, whereas the initial offset above uses +1. The two counts can
                    // differ by one sample.
                    final int nbEchsRefSeg =  (int) (deltaTRefSeg/dt +0.5);
                    double x2Moinsx1 = rayId.trajectoires[xRefFound] - rayId.trajectoires[xRefFound - 2];
                    double y2Moinsy1 = rayId.trajectoires[xRefFound+1] - rayId.trajectoires[xRefFound - 1];
                    distRef = Math.sqrt(x2Moinsx1*x2Moinsx1 + y2Moinsy1*y2Moinsy1);
                    x2Moinsx1 = xCur-xPrev;
                    y2Moinsy1 = yCur-yPrev;
                    double distCur = Math.sqrt(x2Moinsx1*x2Moinsx1 + y2Moinsy1*y2Moinsy1);
                    int nbEchsFake = (int) (distCur/distRef * nbEchsRefSeg+0.5);
                    // If the segment spans zero source samples this divides by zero, but the write
                    // loop below then never runs.
                    incrEch = incrementFakeId * ((double)nbEchsFake / (double) nbEchReal);
                }
                for (; firstEch < lastEch; firstEch++) {
                    final int fakeIdEchInt = (int) (fakeIdEch+0.5);
                    // Keeps the larger magnitude wherever both trips land on the same output
                    // sample. Indices outside the output range are dropped.
                    if (fakeIdEchInt >=0 && fakeIdEchInt < valuesDst.length && Double.compare(Math.abs(valuesDst[fakeIdEchInt]), Math.abs(valuesSrc[firstEch])) < 0) {
                        valuesDst[fakeIdEchInt] =  valuesSrc[firstEch];
                    }
                    fakeIdEch += incrEch;
                }
            }
            id++;
            incrementFakeId*=-1;
        }
        // Sélectionne le trajet porteur de valeur
        RayPath pathResult = subRayPaths.get(idRef);
        // A second reference sub-path runs opposite to the incident direction, so it is reversed
        // to match the sample order.
        if (idRef != 0) {
            // Le trajet de référence n'est pas le premier : il est parcouru en sens inverse
            pathResult = getTrajetComplementaire(pathResult);
        }
        return new PatchShotResult(valuesDst,pathResult);
    }
    
    /**
     * Construit le chemin parcouru en sens inverse : les positions sont prises dans l'ordre inverse, le premier
     * et le dernier temps sont conservés, les temps intermédiaires sont le temps précédent augmenté de la durée
     * du segment inverse correspondant.
     * 
     * @param rayPath Le chemin à inverser.
     * @return Le chemin inversé.
     */
    private static RayPath getTrajetComplementaire(RayPath rayPath) {
        // Assumes two coordinates per time value, as checked by the caller on the limited path.
        final int nbPts = rayPath.tps.length;
        final double tps[] = new double[nbPts];
        final double traj[] = new double[2*nbPts];
        int idPt = 0;
        int idPtComp = nbPts-1;
        while (idPt < nbPts) {
          traj[2*idPtComp] = rayPath.trajectoires[2*idPt];
          traj[2*idPtComp+1] = rayPath.trajectoires[2*idPt+1];
          // Each slot starts at the first time. Middle slots then take the previous time plus the
          // duration of the mirrored segment, which gives a running sum.
          tps[idPt] = rayPath.tps[0];
          if (idPt == 0) {
              tps[idPt] = rayPath.tps[0];
          }
          else if (idPt == nbPts-1) {
              tps[idPt] = rayPath.tps[rayPath.tps.length-1];
          }
          else tps[idPt] = tps[idPt-1] + rayPath.tps[idPtComp+1] - rayPath.tps[idPtComp];
          idPt++;
          idPtComp--;
        }
        return new RayPath(traj,tps);
    }
    
    /**
     * Rounds to the nearest sample and clamps to [0, nbEchsMax-1]. For example, tps=11.3, t0=10,
     * dt=0.5 gives 3.
     */
    private static int getNumEch(double tps, double t0, double dt, int nbEchsMax) {
        int numEch = (int) ((tps - t0) / dt + 0.5);
        if (numEch < 0) numEch = 0;
        else if (numEch > nbEchsMax - 1) numEch = nbEchsMax - 1;
        return numEch;
    }
}
