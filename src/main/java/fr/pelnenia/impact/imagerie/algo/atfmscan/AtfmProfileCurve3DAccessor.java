/*
 * Provides an ATFM depth profile as a curve. The x range is centred on the profile zone's X offset
 * and spans the zone width. The point count comes from the profile FTP info, and each value is a
 * profile depth of the given salvo, read from the current frame data.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.util.FTPTools;

public class AtfmProfileCurve3DAccessor implements ICurve3DAccessor {
    private final IImmutableModelImpact model;
    private final FrameReaderManager frameReaderManager;
    private final int salvoIndex;
    private double[] bounds;

    public AtfmProfileCurve3DAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex){
        this.model=model;
        this.frameReaderManager=frameReaderManager;
        this.salvoIndex=salvoIndex;
    }

    @Override
    public double getXMin() {
        // The bounds are computed on the first call to either getter and then reused for the life
        // of this accessor.
        if(bounds==null){
            bounds=computeBounds();
        }
        return bounds[0] ;
    }

    @Override
    public double getXMax() {
        if(bounds==null){
            bounds=computeBounds();
        }
        return bounds[1];
    }

    @Override
    public int getNbPoint() {
        return FTPTools.getNbTir(model.getATFM().getZoneProfileFtpInfo());
    }

    @Override
    public double getValue(int index) {
        // The data is looked up on every call, so values follow the frame currently loaded for
        // salvoIndex. The index must be below the length of the profile depth array.
        ATFMData atfmData= frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(salvoIndex);

        return atfmData.getProfilDepth()[index];
    }

    private double[] computeBounds(){
        double offset = model.getATFM().getZoneProfileXOffset();
        double width = model.getATFM().getZoneProfileWidth();
        // For example, an offset of 10 and a width of 4 give bounds of 8 and 12.
        return new double[]{offset- width /2, offset+ width /2};
    }

}
