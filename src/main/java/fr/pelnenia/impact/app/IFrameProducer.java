package fr.pelnenia.impact.app;

/**
 * Frame producer (factory).
 *
 * @param <FrameType> the handled frame type
 */
public interface IFrameProducer<FrameType> {

    /**
     * Returns a new frame on each call.
     */
    FrameType createFrame();
}
