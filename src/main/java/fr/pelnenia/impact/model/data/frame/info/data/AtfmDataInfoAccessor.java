/*
 * Exposes the inspection-zone acquisition of one salvo through the data-info accessor interface.
 * Timing and sizes come from FTPTools applied to the model's material and ATFM settings. Each
 * per-frame getter follows the same path: it asks the frame info for an address and a size, takes
 * a buffer view of the frame over that range, and hands the view to the frame extractor, always
 * with the stored salvo ID and the specimen gate ID. The shot and distance echoes read the same
 * horizontal echo block, while the depth echo reads the vertical one.
 */
package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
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

public class AtfmDataInfoAccessor implements IDataInfoAccessor {
    private final IImmutableModelImpact model;
    /**
     * Selects which salvo's blocks are located in the frame by every extraction call.
     */
    private final int salvoId;

    public AtfmDataInfoAccessor(IImmutableModelImpact model, int salvoId) {
        this.model = model;
        this.salvoId = salvoId;
    }

    @Override
    public float getSignalStart(int shotIndex) {
        // The start ignores shotIndex, so every shot shares one time origin taken from the
        // material and ATFM settings.
        return (float) FTPTools.getT0(model.getMateriau(), model.getATFM());
    }

    @Override
    public float getSignalEnd(int shotIndex) {
        // The end is the time of the last sample, start plus (count - 1) steps; e.g. start 2, 5
        // samples and step 0.5 give 2 + 4 * 0.5 = 4.
        return getSignalStart(shotIndex) + (getSampleCount(shotIndex) - 1) * getSignalStep();
    }

    @Override
    public float getSignalStep() {
        return (float) FTPTools.getDt(model.getMateriau(), model.getATFM());
    }

    @Override
    public float getPeakStep() {
        // The peak step is the same FTPTools step as the signal step, so peak indices and signal
        // samples share one time scale.
        return (float) FTPTools.getDt(model.getMateriau(), model.getATFM());
    }

    @Override
    public int getShotCount() {
        return FTPTools.getNbTir(model.getATFM().getZoneInspectionFtpInfo());
    }

    @Override
    public int getMaxSampleCount() {
        return FTPTools.getNbEch(model.getATFM().getZoneInspectionFtpInfo());
    }

    @Override
    public int getSampleCount(int shotIndex) {
        // Every shot gets the same count from the inspection zone info, so this always equals
        // getMaxSampleCount.
        return FTPTools.getNbEch(model.getATFM().getZoneInspectionFtpInfo());
    }

    @Override
    public ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // The trigger is located by frame ID alone, with no salvo or gate.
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
        long dataAddress = frameInfo.getHEchoDataAddress(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        int dataSize = frameInfo.getHEchoDataSize(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        ByteBuffer echoBuffer = frame.getBufferView(dataAddress, dataSize);
        return frameExtractor.extractHEchoData(echoBuffer, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
    }

    @Override
    public boolean isSignalAvailable() {
        return true;
    }

    @Override
    public ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        long dataAddress = frameInfo.getImageDataAddress(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        int dataSize = frameInfo.getImageDataSize(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        ByteBuffer imageBuffer = frame.getBufferView(dataAddress, dataSize);
        // The image is extracted once per call, and the returned curve only reads from it.
        final IImageData imageData = frameExtractor.extractImageData(imageBuffer, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);

        // The curve's length is the image row count, and each value is read at (shotIndex,
        // sampleIndex), so it always shows the shot passed to getSignal.
        return new ICurveData(){
            @Override
            public int getSampleCount() {
                return imageData.getRowCount();
            }

            @Override
            public float getValue(int sampleIndex) {
                return imageData.getValue(shotIndex, sampleIndex);
            }
        };
    }

    @Override
    public boolean isDistanceEchoAvailable() {
        return true;
    }

    @Override
    public IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Reads the same horizontal echo block as getShotEcho, so both getters return equivalent
        // data for a frame.
        long dataAddress = frameInfo.getHEchoDataAddress(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        int dataSize = frameInfo.getHEchoDataSize(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        ByteBuffer echoBuffer = frame.getBufferView(dataAddress, dataSize);
        return frameExtractor.extractHEchoData(echoBuffer, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
    }

    @Override
    public boolean isDepthEchoAvailable() {
        return true;
    }

    @Override
    public IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // The depth echo uses the vertical echo address, size and extractor rather than the
        // horizontal ones.
        long dataAddress = frameInfo.getVEchoDataAddress(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        int dataSize = frameInfo.getVEchoDataSize(frameId, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
        ByteBuffer echoBuffer = frame.getBufferView(dataAddress, dataSize);
        return frameExtractor.extractVEchoData(echoBuffer, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID);
    }
}
