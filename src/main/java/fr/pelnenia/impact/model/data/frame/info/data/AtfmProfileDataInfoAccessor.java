/*
 * Exposes the profile-zone acquisition of one salvo: timing uses the FTPTools profile variants,
 * sizes come from the zone profile FTP info, and frame data is read under the profile gate ID. The
 * shot echo is built from an extracted profile curve. Each profile value is turned into a sample
 * index within the signal, using the water height of the reception transducer and the zone's
 * profile depth and height. The signal is a per-shot view of the profile image. Distance and depth
 * echoes are not offered: their flags return false and their getters throw
 * UnsupportedOperationException, so callers must check the flags first.
 */
package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.util.ATFMTools;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameExtractor.ICurveData;
import fr.m2m.hal.access.IFrameExtractor.IEchoData;
import fr.m2m.hal.access.IFrameExtractor.IImageData;
import fr.m2m.hal.access.IFrameExtractor.ITrigger;
import fr.m2m.hal.access.IFrameInfo;

import java.nio.ByteBuffer;

public class AtfmProfileDataInfoAccessor implements IDataInfoAccessor {
    private final IImmutableModelImpact model;
    private final int salvoId;

    public AtfmProfileDataInfoAccessor(IImmutableModelImpact model, int salvoId) {
        this.model = model;
        this.salvoId = salvoId;
    }

    @Override
    public float getSignalStart(int shotIndex) {
        // The start ignores shotIndex and comes from the profile time origin, not the inspection
        // one.
        return (float) FTPTools.getProfileT0(model.getMateriau(), model.getATFM());
    }

    @Override
    public float getSignalEnd(int shotIndex) {
        // The end is the last sample time, start + (count - 1) * step; e.g. start 1, 11 samples
        // and step 0.2 give 3.
        return getSignalStart(shotIndex) + (getSampleCount(shotIndex) - 1) * getSignalStep();
    }

    @Override
    public float getSignalStep() {
        return (float) FTPTools.getProfileDt(model.getMateriau(), model.getATFM());
    }

    @Override
    public float getPeakStep() {
        return (float) FTPTools.getProfileDt(model.getMateriau(), model.getATFM());
    }

    @Override
    public int getShotCount() {
        return FTPTools.getNbTir(model.getATFM().getZoneProfileFtpInfo());
    }

    @Override
    public int getMaxSampleCount() {
        return FTPTools.getNbEch(model.getATFM().getZoneProfileFtpInfo());
    }

    @Override
    public int getSampleCount(int shotIndex) {
        // Every shot gets the same count from the profile zone info, matching getMaxSampleCount.
        return FTPTools.getNbEch(model.getATFM().getZoneProfileFtpInfo());
    }

    @Override
    public ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        long triggerAddress = frameInfo.getTriggerAddress(frameId);
        int triggerSize = frameInfo.getTriggerSize(frameId);
        ByteBuffer triggerBuffer = frame.getBufferView(triggerAddress, triggerSize);

        return frameExtractor.extractTrigger(triggerBuffer);
    }

    @Override
    public boolean isShotEchoAvailable() {
        return true;
    }

    @Override
    public IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // The profile block is located under the profile gate ID, not the specimen gate used by
        // the inspection accessor.
        long dataAddress = frameInfo.getProfileDataAddress(frameId, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
        int dataSize = frameInfo.getProfileDataSize(frameId, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);

        // These three values are copied into float locals when the echo is built, so the returned
        // echo keeps them even if the model changes later.
        final float waterHeight = (float) ATFMTools.getWaterHeight(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
        final float profileDepth = (float) model.getATFM().getZoneProfileDepth();
        final float profileHeight = (float) model.getATFM().getZoneProfileHeight();

        ByteBuffer profileBuffer = frame.getBufferView(dataAddress, dataSize);
        // The profile curve holds one value per shot and is the only frame data the returned echo
        // reads.
        final ICurveData profile = frameExtractor.extractProfileData(profileBuffer, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);

        return new IEchoData() {
            @Override
            public int getPeakCount() {
                // One peak per profile sample, so the peak count follows the extracted curve
                // rather than getShotCount.
                return profile.getSampleCount();
            }

            // Maps the profile height, relative to the water height and the zone depth, onto a sample index
            @Override
            public int getSampleIndex(int shotIndex) {
                // The shift (value - waterHeight + profileDepth + profileHeight / 2) is scaled by
                // (signalSampleCount - 1) / profileHeight; e.g. value 10, water 10, depth 0, height 5
                // and 9 signal samples give round(2.5 * 1.6) = 4.
                return Math.round((profile.getValue(shotIndex) - waterHeight + profileDepth + profileHeight / 2.0f) * ((AtfmProfileDataInfoAccessor.this.getMaxSampleCount() - 1) / profileHeight));
            }

            @Override
            public float getValue(int shotIndex) {
                // This echo carries only a position and no amplitude, so every value is 0.
                return 0.0f;
            }

            @Override
            public boolean isValid(int shotIndex) {
                // A NaN or infinite profile value marks that shot invalid; any finite value is
                // accepted.
                return Float.isFinite(profile.getValue(shotIndex));
            }

            public boolean isNotDetected(int shotIndex) {
                // Detection loss and synchro loss are never reported here, so an invalid shot is
                // visible only through isValid.
                return false;
            }

            @Override
            public boolean isSynchroLoss(int shotIndex) {
                return false;
            }
        };
    }

    @Override
    public boolean isSignalAvailable() {
        return true;
    }

    @Override
    public ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        // The signal reads the image block under the profile gate for this salvo.
        long dataAddress = frameInfo.getImageDataAddress(frameId, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
        int dataSize = frameInfo.getImageDataSize(frameId, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
        ByteBuffer imageBuffer = frame.getBufferView(dataAddress, dataSize);
        final IImageData imageData = frameExtractor.extractImageData(imageBuffer, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);

        return new ICurveData(){
            @Override
            public int getSampleCount() {
                return imageData.getRowCount();
            }

            @Override
            public float getValue(int sampleIndex) {
                // Each value is read at (shotIndex, sampleIndex), with shotIndex fixed by the
                // getSignal call.
                return imageData.getValue(shotIndex, sampleIndex);
            }
        };
    }

    @Override
    public boolean isDistanceEchoAvailable() {
        // Returns false, which matches getDistanceEcho always throwing.
        return false;
    }

    @Override
    public IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDepthEchoAvailable() {
        // Returns false, which matches getDepthEcho always throwing.
        return false;
    }

    @Override
    public IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        throw new UnsupportedOperationException();
    }
}
