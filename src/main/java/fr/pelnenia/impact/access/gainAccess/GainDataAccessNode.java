/*
 * Builds a gain lookup, keyed by frame id and shot index, for one salvo from a frame access value
 * and the impact model. When the frame info reports no gain for the salvo, every lookup returns
 * the gains from the salvo's acquisition parameters. Otherwise each thread reads gains through its
 * own part buffer, which re-reads only when the requested frame id changes. Both input nodes are
 * handed to the superclass constructor.
 */
package fr.pelnenia.impact.access.gainAccess;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.GainDataPartBuffer;

public class GainDataAccessNode extends AComputeNode<IGainDataAccess>
{
    private final IRONode<IFrameAccess> frameAccessNode;
    private final ImpactNode impactNode;
    private final int salvoId;

    public GainDataAccessNode( IRONode<IFrameAccess> frameAccessNode, ImpactNode impactNode, int salvoId )
    {
        super(IGainDataAccess.class, frameAccessNode, impactNode);

        this.frameAccessNode = frameAccessNode;
        this.impactNode = impactNode;
        this.salvoId = salvoId;
    }

    @Override
    protected IGainDataAccess computePropertyValue()
    {
        final IFrameAccess frameAccess = frameAccessNode.getValue();
        // Fallback path: the salvo's calibration Gain object is captured once, and shotId is
        // ignored. Its getters are called on each access, and their results are narrowed to float.
        if ( frameAccess.getFrameInfo().hasGain(salvoId) == false ) {
            Gain gain = this.impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId).getRafaleParamAcq().getGain();
            return (frameId, shotId) -> new IGainData() {

                @Override
                public float getDigitalGain()
                {
                    return (float)gain.getGainNumSomme();
                }

                @Override
                public float getAnalogicalGain()
                {
                    return (float)gain.getGainAnaElementaire();
                }

                @Override
                public float getAdjustmentGain()
                {
                    return (float)gain.getGainNumAjustement();
                }
            };
        }
        // Each thread gets its own buffer, so concurrent lookups never share one buffer's
        // current-frame state.
        final ThreadLocal<GainDataPartBuffer> gainPartBufferLocal = new ThreadLocal<GainDataPartBuffer>()
        {
            @Override
            protected GainDataPartBuffer initialValue()
            {
                return new GainDataPartBuffer(frameAccess, salvoId);
            }
        };

        // shotIndex is not used on this path, so all shots of a frame get the same gains.
        return (frameId, shotIndex) -> {
            GainDataPartBuffer gainPartBuffer = gainPartBufferLocal.get();
            // Consecutive lookups on the same frame reuse the data already read, and only a new
            // frame id triggers a read.
            if ( gainPartBuffer.getCurrentFrameId() != frameId )
            {
                gainPartBuffer.read(frameId);
            }
            // Returns null when the thread is interrupted, and callers must handle it;
            // isInterrupted leaves the flag set.
            if ( Thread.currentThread().isInterrupted() )
            {
                return null;
            }

            return new IGainData() {
                // Fetched once when this IGainData is created, not on each getter call.
                final IFrameExtractor.IGain gain = gainPartBuffer.getCurrentFrameData();
                @Override
                public float getAnalogicalGain() {
                    return this.gain.getGainAna();
                }

                @Override
                public float getDigitalGain() {
                    return this.gain.getGainNum1();
                }

                @Override
                public float getAdjustmentGain() {
                    return this.gain.getGainNum2();
                }
            };
        };
    }
}
