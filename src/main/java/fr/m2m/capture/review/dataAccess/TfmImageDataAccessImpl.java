package fr.m2m.capture.review.dataAccess;

import fr.m2m.hal.access.IFrameInfo;

/**
 * Amplitude range of the TFM images of a salvo, as recorded in its data file.
 */
public class TfmImageDataAccessImpl implements ITfmImageDataAccess {

    /**
     * Unlike the FMC range, these values are kept as read, not divided by the reference.
     */
    private final float minImageValue;
    private final float maxImageValue;
    private final float refImageValue;

    /**
     * @param profile true for the profile images of an ATFM salvo, false for the images of the
     *            specimen
     */
    public TfmImageDataAccessImpl(IFrameInfo frameInfo, int salvoId, boolean profile) {
        // Profile and specimen images have separate ranges, read once here and fixed for the life
        // of this object.
        if (profile) {
            // Each value is narrowed to float.
            this.minImageValue = (float) frameInfo.getATFMProfileAmplitudeMinValue(salvoId);
            this.maxImageValue = (float) frameInfo.getATFMProfileAmplitudeMaxValue(salvoId);
            this.refImageValue = (float) frameInfo.getATFMProfileAmplitudeRefValue(salvoId);
        } else {
            this.minImageValue = (float) frameInfo.getTFMAmplitudeMinValue(salvoId);
            this.maxImageValue = (float) frameInfo.getTFMAmplitudeMaxValue(salvoId);
            this.refImageValue = (float) frameInfo.getTFMAmplitudeRefValue(salvoId);
        }
    }

    @Override
    public float getMinImageValue() {
        return minImageValue;
    }

    @Override
    public float getMaxImageValue() {
        return maxImageValue;
    }

    @Override
    public float getRefImageValue() {
        return refImageValue;
    }
}
