/*
 * Publishes a filtered view of a data accessor. Each value it holds wraps the accessor taken from
 * instanceNode in a SignalAccessor, whose iterator yields only acquisitions whose along-max
 * amplitude reaches a threshold, and rescales them by a gain. The listener rebuilds the wrapper
 * after each transaction on instanceNode. The peak-detection settings are read from
 * capturePeakGateDetectionNode at each rebuild, because only instanceNode is listened to.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.NoSuchElementException;

public class CaptureAccessorNode extends ANode<IIbstAccessor<DataAcquisition>> {

    final IInstanceNode<IIbstAccessor<DataAcquisition>> instanceNode;
    final IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode;
    /**
     * Replaces the value with a new wrapper after each transaction on instanceNode. Iterators
     * opened from an earlier wrapper keep that wrapper's accessor and settings.
     */
    final ANodeListener nodeListener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            IIbstAccessor<DataAcquisition> accessor = instanceNode.getInstance();
            setValue(new SignalAccessor(accessor, capturePeakGateDetectionNode.getValue()));
        }
    };

    public CaptureAccessorNode(
            IInstanceNode<IIbstAccessor<DataAcquisition>> instanceNode,
            IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode
    ) {
        super(null);
        this.instanceNode = instanceNode;
        this.capturePeakGateDetectionNode = capturePeakGateDetectionNode;

        // Registers before the first value is set, so any transaction from here on triggers a
        // rebuild.
        this.nodeListener.listenTo(this.instanceNode);

        IIbstAccessor<DataAcquisition> accessor = instanceNode.getInstance();
        setValue(new SignalAccessor(accessor, capturePeakGateDetectionNode.getValue()));
    }

    @Override
    public void close() {
        super.close();
        // Stops the listener so that instanceNode no longer rebuilds the value after close.
        nodeListener.stopAllListening();
    }
    private class SignalAccessor implements IIbstAccessor<DataAcquisition> {
        final IIbstAccessor<DataAcquisition> accessor;
        final ICaptureGatePeakDetection captureGatePeakDetection;

        public SignalAccessor(
                IIbstAccessor<DataAcquisition> accessor,
                ICaptureGatePeakDetection captureGatePeakDetection
        ) {
            this.accessor = accessor;
            this.captureGatePeakDetection = captureGatePeakDetection;
        }

        @Override
        public IInterruptedIterator<DataAcquisition> getDataIterator()
                throws InterruptedException {

            // This filter keeps state. hasNext advances the source until it finds a matching
            // acquisition and stores it in local, while next only returns local. Callers must
            // therefore call hasNext before each next, and two hasNext calls in a row skip a
            // match.
            return new IInterruptedIterator<DataAcquisition>() {
                final IInterruptedIterator<DataAcquisition> iterator;
                final double threshold;
                final double gain;
                DataAcquisition local;

                {
                    iterator = accessor.getDataIterator();
                    // Threshold in amplitude units: the relative level times the source's
                    // amplitude reference, made non-negative. For example, level 0.5 and reference
                    // 2.0 give 1.0. Both the threshold and the gain stay fixed for this iterator's
                    // life.
                    threshold = Math.abs(captureGatePeakDetection.getThresholdLevel() * accessor.getIBSTSrc().getAmpReference());
                    gain = captureGatePeakDetection.getGain();
                }

                @Override
                public DataAcquisition next()
                        throws InterruptedException, NoSuchElementException {
                    return local;
                }

                @Override
                public boolean hasNext()
                        throws InterruptedException {
                    // go stays true while the current acquisition must be skipped. A case that
                    // leaves it unchanged keeps it true, because the loop only runs while go is
                    // true.
                    boolean go = true;
                    do
                    {
                        if( !iterator.hasNext() ) {
                            return false;
                        }
                        local = iterator.next();
                        switch( captureGatePeakDetection.getThresholdType() )
                        {
                            // Negative amplitudes leave go true and are skipped. With threshold
                            // 1.0, amplitudes 0.4, -3.0, 1.2 skip the first two and stop on 1.2.
                            case POSITIVE:
                                if( local.getAmpAlongMax() >= 0.0 )
                                {
                                    go = local.getAmpAlongMax() < threshold;
                                }
                                break;
                            case NEGATIVE:
                                // Mirror of POSITIVE: only non-positive amplitudes whose magnitude
                                // reaches the threshold stop the loop.
                                if( local.getAmpAlongMax() <= 0.0 )
                                {
                                    go = -local.getAmpAlongMax() < threshold;
                                }
                                break;
                            case ABSOLUTE:
                                go = Math.abs( local.getAmpAlongMax() ) < threshold;
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                        // The gain is applied after the test, so the threshold compares raw
                        // amplitudes. It is written into the acquisition object itself, skipped
                        // ones included. Stopping on 1.2 with gain 2 leaves 2.4 in local.
                        local.setAmpAlongMax( local.getAmpAlongMax() * gain );
                    }
                    while (go);
                    return true;
                }
            };
        }

        @Override
        public IIBSTSrc getIBSTSrc()
        {
            // Reports the wrapped accessor's source unchanged; only the iterated data is filtered.
            return accessor.getIBSTSrc();
        }
    }
}
