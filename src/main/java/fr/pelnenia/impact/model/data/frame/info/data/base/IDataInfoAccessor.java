/*
 * Contract for describing how one salvo's data is sampled and for decoding a single frame's
 * trigger, echo and signal data. The count and timing methods describe the sampling. Each
 * is...Available flag pairs with the getter of the same name. Each frame getter takes the frame id
 * plus the frame info, extractor and frame it needs to locate and decode the bytes.
 */
package fr.pelnenia.impact.model.data.frame.info.data.base;

import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public interface IDataInfoAccessor {

    int getShotCount();

    int getMaxSampleCount();

    int getSampleCount(int shotIndex);

    float getSignalStart(int shotIndex);

    float getSignalEnd(int shotIndex);

    float getSignalStep();

    float getPeakStep();

    IFrameExtractor.ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame);

    boolean isShotEchoAvailable();

    IFrameExtractor.IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame);

    boolean isSignalAvailable();

    /**
     * shotIndex chooses which shot's values the returned curve exposes; the other arguments locate
     * the data as in the other getters.
     */
    IFrameExtractor.ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex);

    boolean isDistanceEchoAvailable();

    IFrameExtractor.IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame);

    boolean isDepthEchoAvailable();

    IFrameExtractor.IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame);
}
