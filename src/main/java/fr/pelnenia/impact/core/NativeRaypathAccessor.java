package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Exposes the ray paths of a native raypath model through IRaypathAccessor, using one flat index
 * per (sequence, shot) pair. Only one ray path is decoded at a time: every getter first calls
 * selectRaypath. When the index changes, selectRaypath fetches the path, maps it with the inverse
 * of the control frame and post-processes it. Reading many points of one path is cheap, while
 * alternating between paths re-fetches on each switch.
 */
public class NativeRaypathAccessor implements RaypathContainer.IRaypathAccessor {

    private final double[] repereControl;
    private final int sequenceCount;
    private final int shotCount;
    private final IRaypathMode raypathMode;

    /**
     * -1 means no ray path is cached yet, so the first getter call always fetches.
     */
    private int currentIndex = -1;
    private double[] cache = null;


    public NativeRaypathAccessor(long raypathModel, double[] repereControl, int waveType, int sequenceCount, int shotCount, int skipCount) {
        this.repereControl = repereControl;
        this.sequenceCount = sequenceCount;
        this.shotCount = shotCount;
        this.raypathMode = APIRaypathUT.getTrajetsUT(raypathModel, 1, sequenceCount, shotCount, waveType, skipCount, false, -1.0, false);
    }


    @Override
    public int getRaypathCount() {
        // Flat index range; for example, 3 sequences of 5 shots gives 15 ray paths.
        return sequenceCount * shotCount;
    }

    private void selectRaypath(int raypathIndex) {
        if (this.currentIndex != raypathIndex) {
            // Flat index split; with shotCount 5, index 12 gives sequence 2 and shot 2. The
            // previous array is passed in so the native side may reuse it.
            this.cache = raypathMode.getTrajet3D(0, raypathIndex/this.shotCount, raypathIndex%shotCount, cache);

            // Applies the inverse of the control frame to cache.length/4 points with a stride of 4
            // values.
            Transformation3D.repereInv(Repere3D.fromArray(repereControl)).applyOnPoints(cache, 0, cache.length/4, 4);

            // points stored as x, y, z, time
            cache = NativeRaypathTools.computeRaypath(cache, 2);

            this.currentIndex = raypathIndex;
        }
    }

    @Override
    public int getPointCount(int raypathIndex) {
        selectRaypath(raypathIndex);
        // Each point takes 4 doubles, so the count is the array length divided by 4.
        return cache.length/4;
    }

    @Override
    public double getX(int raypathIndex, int pointIndex) {
        selectRaypath(raypathIndex);
        return cache[4*pointIndex+0];
    }

    @Override
    public double getY(int raypathIndex, int pointIndex) {
        selectRaypath(raypathIndex);
        return cache[4*pointIndex+1];
    }

    @Override
    public double getZ(int raypathIndex, int pointIndex) {
        selectRaypath(raypathIndex);
        return cache[4*pointIndex+2];
    }

    @Override
    public double getTime(int raypathIndex, int pointIndex) {
        selectRaypath(raypathIndex);
        return cache[4*pointIndex+3];
    }
}
