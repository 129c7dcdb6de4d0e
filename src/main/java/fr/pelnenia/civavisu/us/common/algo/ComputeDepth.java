package fr.pelnenia.civavisu.us.common.algo;

import fr.pelnenia.civavisu.core.util.RayPath3D;

/**
 * Utilitaire permettant de calculer la profondeur par rapport  la surface de l'objet inspecte.
 */
public final class ComputeDepth {
    /**
     * Only static methods are provided, so the class is not instantiated.
     */
    private ComputeDepth() {}

    /**
     * Compute Depth.
     * @param rayPath    ray path
     * @param t          time of flight
     * @param isCylindric cylindric
     * @param isExternal external
     * @param depthRef   depth ref
     * @return the depth
     */
    public static float compute(final RayPath3D rayPath, final double t, final boolean isCylindric, final boolean isExternal, final double depthRef) {
        // Allocates a fresh three-element buffer on each call. The other overload lets callers
        // reuse one.
        return compute(rayPath, t, isCylindric, isExternal, depthRef, new double[3]);
    }


    /**
     * Compute Depth.
     * @param rayPath    ray path
     * @param t          time of flight
     * @param isCylindric cylindric
     * @param isExternal external
     * @param depthRef   depth ref
     * @param cache      cache array
     * @return the depth
     */
    public static float compute(final RayPath3D rayPath, final double t, final boolean isCylindric, final boolean isExternal, final double depthRef, final double[] cache) {
        // Returns NaN when there is no ray path, fewer than two times, t outside the time range,
        // or when getPosition fails. Callers test for NaN.
        float f = Float.NaN;


        if (null != rayPath && null != rayPath.tps) {
            if (rayPath.tps.length >= 2) {
                if (t >= rayPath.tps[0]) {
                    if (t <= rayPath.tps[rayPath.tps.length - 1]) {
                        final boolean success = rayPath.getPosition(t, cache);
                        if (success) {
                            if(isCylindric && isExternal)  {
                                // In the cylindric case, the radius is taken in the x-z plane.
                                // Outside the cylinder, depth is depthRef minus the radius.
                                // Inside, it is the radius minus depthRef.
                                f = (float) (depthRef - Math.hypot(cache[0], cache[2]));
                            }
                            else if (isCylindric && !isExternal){
                                f = (float) (Math.hypot(cache[0], cache[2]) - depthRef);
                            }
                            else{
                                // In the planar case, depth is the z offset from depthRef.
                                f = (float) (cache[2] - depthRef);
                            }

                        }
                    }
                }
            }
        }
        return f;
    }
}
