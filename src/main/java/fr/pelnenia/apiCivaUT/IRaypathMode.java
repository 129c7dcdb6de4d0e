package fr.pelnenia.apiCivaUT;

import java.io.File;
import java.io.IOException;

/**
 * Writes the ray path files for a post-processing tool and gives 3D ray coordinates.
 */
public interface IRaypathMode {
    // Methods

    /**
     * Gets trajet coordinates in 3D of one ULS ray for reception or emission. The trajectory is a list of points
     * defining segments that go from the emitter to the head wave to the defect to the critical reflection point
     * and go to the receiver. To get the associated reception ULS you have to path the emitter index  to this method.
     *
     * @param tiInd index of the emitter
     * @param trInd index of the reception ULS
     * @param bilInd index of the emitter signal
     * @param trajanbuf buffer for result. Must be large enough. Constant reuse of the same buffer may speeds-up
     *                  process. If you use this method from EDT prefer using provided trajAnBuf
     * @return trajAnBuf filled with coordinates. ( dimension 3 * nbpoints). Allocated buffer if trajAnBuf==null
     */
    double[] getTrajet3D( final int tiInd, final int trInd, final int bilInd, double[] trajanbuf);

    /**
     * Writes the raypath header file for the post-processing tool
     *
     * @param file the header file (*.tti)
     *
     * @throws IOException
     */
    void writeHeader(File file)
        throws IOException;

    /**
     * Writes the raypath (length) data file for the post-processing tool
     *
     * @param file the data file (*.ttd)
     *
     * @throws IOException
     */
    void writeData(File file)
        throws IOException;

}
