/*
 * Serves one salvo's sample timing, sample counts and decoded frame data by combining the model's
 * acquisition settings with raw frame buffers. Timing and counts come from FTPTools applied to the
 * model's material and FTP settings, so they are the same for every shot. Each frame getter asks
 * IFrameInfo for an address and a size for the frame, this salvo and index 0. It then takes a
 * buffer view of that slice from the frame and passes it to the extractor method for that kind of
 * data. All four availability checks return true.
 */
package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.nio.ByteBuffer;

public class TfmDataInfoAccessor implements IDataInfoAccessor {

    private final IImmutableModelImpact model;
    /**
     * Salvo whose data blocks are read; every frame getter passes it, with index 0, to both
     * IFrameInfo and the extractor.
     */
    private final int salvoId;

    public TfmDataInfoAccessor(IImmutableModelImpact model, int salvoId) {
        this.model = model;
        this.salvoId = salvoId;
    }

    @Override
    public float getSignalStart(int shotIndex) {
        // The start time depends only on the model's material and FTP settings, so shotIndex does
        // not change it.
        return (float) FTPTools.getT0(model.getMateriau(), model.getFTP());
    }

    @Override
    public float getSignalEnd(int shotIndex) {
        // The last sample sits n-1 steps after the start, e.g. start 2, step 0.5 and 5 samples
        // give 2 + 4 × 0.5 = 4.
        return getSignalStart(shotIndex) + (getSampleCount(shotIndex) - 1) * getSignalStep();
    }

    @Override
    public float getSignalStep() {
        return (float) FTPTools.getDt(model.getMateriau(), model.getFTP());
    }

    @Override
    public float getPeakStep() {
        // Uses the same FTPTools.getDt computation as getSignalStep, so peaks and signal share one
        // step.
        return (float) FTPTools.getDt(model.getMateriau(), model.getFTP());
    }

    @Override
    public int getShotCount() {
        return FTPTools.getNbTir(model.getFTP().getFtpInfo());
    }

    @Override
    public int getMaxSampleCount() {
        return FTPTools.getNbEch(model.getFTP().getFtpInfo());
    }

    @Override
    public int getSampleCount(int shotIndex) {
        // Reads the same FTP info as getMaxSampleCount and ignores shotIndex, so every shot
        // reports the maximum count.
        return FTPTools.getNbEch(model.getFTP().getFtpInfo());
    }

    @Override
    public IFrameExtractor.ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Address and size must both come from the same frameId so that the buffer view covers
        // exactly that frame's trigger bytes before the extractor decodes them.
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
    public IFrameExtractor.IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Decodes the horizontal echo block at index 0, the same slice that getDistanceEcho reads.
        long dataAddress = frameInfo.getHEchoDataAddress(frameId, salvoId, 0);
        int dataSize = frameInfo.getHEchoDataSize(frameId, salvoId, 0);
        ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        return frameExtractor.extractHEchoData(dataBuffer, salvoId, 0);
    }

    @Override
    public boolean isSignalAvailable() {
        return true;
    }

    @Override
    public IFrameExtractor.ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        // The whole image block for the salvo is located and decoded on each call, even though the
        // returned curve reads only one shot's values.
        long dataAddress = frameInfo.getImageDataAddress(frameId, salvoId, 0);
        int dataSize = frameInfo.getImageDataSize(frameId, salvoId, 0);
        ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        IFrameExtractor.IImageData imageData = frameExtractor.extractImageData(dataBuffer, salvoId, 0);
        // The anonymous curve captures imageData and shotIndex. Its sample count is the image row
        // count, not getSampleCount, and getValue(i) returns imageData.getValue(shotIndex, i).
        return new IFrameExtractor.ICurveData() {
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
    public IFrameExtractor.IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Same horizontal echo slice and decoding as getShotEcho.
        long dataAddress = frameInfo.getHEchoDataAddress(frameId, salvoId, 0);
        int dataSize = frameInfo.getHEchoDataSize(frameId, salvoId, 0);
        ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        return frameExtractor.extractHEchoData(dataBuffer, salvoId, 0);
    }

    @Override
    public boolean isDepthEchoAvailable() {
        return true;
    }

    @Override
    public IFrameExtractor.IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Depth echoes come from the vertical echo block at index 0 and are decoded with
        // extractVEchoData rather than the horizontal variant.
        long dataAddress = frameInfo.getVEchoDataAddress(frameId, salvoId, 0);
        int dataSize = frameInfo.getVEchoDataSize(frameId, salvoId, 0);
        ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        return frameExtractor.extractVEchoData(dataBuffer, salvoId, 0);
    }
}
