/*
 * Describes where patches get their trajectories: the shot count and first shot number, a ray path
 * per shot, an optional patchwork with its skip count, and the projection frame. The color getters
 * inherited from IAccessor throw UnsupportedOperationException unless an implementation overrides
 * them.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.uimodel.Patchwork;

import java.awt.image.IndexColorModel;

public interface ITrajetAccessor extends IAccessor {
    int getNbTrajets();

    int getFirstTrajetNum();
    CoordSystemImm getCoordSystemImm();
    /**
     * num is a shot number counted from getFirstTrajetNum(), not a zero-based index;
     * APatchWorkAccessor passes entries of its shot id list here.
     */
    RayPath3D getRayPath3D(int num);

    Patchwork getPatchWork();
    int getSkipCount();

    @Override
    default IndexColorModel getIndexColorModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    default float getMinColorThreshold() {
        throw new UnsupportedOperationException();
    }

    @Override
    default float getMaxColorThreshold() {
        throw new UnsupportedOperationException();
    }
}
