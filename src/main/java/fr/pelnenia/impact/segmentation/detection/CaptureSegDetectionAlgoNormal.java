/*
 * Detects the first local maximum in each excursion of the signal above the noise threshold and
 * records it as one point with 1-based sample numbers. A single loop advances i by hand through a
 * small state machine. It starts a run at the first sample above noise, follows rises and equal
 * values, and emits the point at the first drop. It then ignores the rest of the excursion until a
 * sample falls back to noise. The same gap-based merge as the other algorithms then combines
 * points within countTempo samples.
 */
package fr.pelnenia.impact.segmentation.detection;

import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.ArrayList;
import java.util.List;

public class CaptureSegDetectionAlgoNormal extends ACaptureSegDetectionAlgo
{
    public CaptureSegDetectionAlgoNormal(final CaptureSegDetectionConsign consign)
    {
        super(consign);
    }

    @Override
    public ICaptureSegDetectionResult computeDetection(final CaptureSignalAcquisition signal)
    {
        // all the detected points
        final List<CapturePointDetection> listPointDetections = new ArrayList<CapturePointDetection>();

        final int countTempo = (int) (this.getConsign().getTempo() / signal.dt);

        final List<ISampleData> samples = signal.signal.getSamples();

        // upIndex is the first index of the current maximum, lastUpIndex the last index still
        // equal to it, and upAmp its value; -1 means no run is in progress.
        double val = 0.d;
        int upIndex = -1;
        double upAmp = -1;
        int lastUpIndex = -1;

        // Set once the current excursion's point is emitted; while it is true, later samples, even
        // higher ones, are ignored until the signal drops to noise.
        boolean peakCreated = false;

        // Waiting for the signal to fall back under the noise threshold
        boolean waitNextPeak = false;

        for (int i = 0; i < samples.size(); )
        {
            val = samples.get(i).getValue();

            // Dropping to noise closes the excursion: a run that is still rising or flat is
            // emitted now, then all state resets. A signal that ends above noise emits nothing for
            // its last run.
            if (val <= this.getConsign().getThresholdNoise())
            {
                if (!peakCreated && upIndex != -1)
                {
                    // ajout du point en attente
                    listPointDetections.add(new CapturePointDetection(upAmp,
                                                                      upIndex + 1,
                                                                      upIndex + 1,
                                                                      lastUpIndex + 1));
                }

                upIndex = -1;
                upAmp = -1;
                lastUpIndex = -1;
                peakCreated = false;

                waitNextPeak = false;
                i++;
            }
            else if (waitNextPeak)
            {
                i++;
            }
            else if (upIndex == -1 && val > this.getConsign().getThresholdNoise())
            {
                upIndex = i;
                upAmp = val;
                lastUpIndex = i;
                i++;
            }
            else
            {
                // Example with noise 1 and samples 0,5,7,7,6,9,0: the run starts at 1, moves to 2
                // on the first 7, extends lastUpIndex to 3, and the 6 emits amplitude 7 spanning 3
                // to 4; the 9 is ignored and the final 0 resets.
                final double ref = upAmp;
                if (!peakCreated)
                {
                    if (val < ref)
                    {
                        // Stored numbers are index + 1, unlike the zero-based indices of the
                        // all-max algorithm.
                        listPointDetections.add(new CapturePointDetection(upAmp,
                                                                          upIndex + 1,
                                                                          upIndex + 1,
                                                                          lastUpIndex + 1));
                        peakCreated = true;
                        i++;
                    }
                    else if (val > ref)
                    {
                        upIndex = i;
                        upAmp = val;
                        lastUpIndex = i;
                        peakCreated = false;
                        i++;
                    }
                    else if (val == ref)
                    {
                        lastUpIndex = i;
                        peakCreated = false;

                        i++;
                    }
                    else if (peakCreated
                        && (i - upIndex <= countTempo)
                        && val > ref)
                    {
                        final CapturePointDetection lastPoint = listPointDetections.get(listPointDetections.size() - 1);
                        lastPoint.amplitude = val;
                        lastPoint.numEchCentral = i + 1;
                        lastPoint.numEchMax = i + 1;
                        upIndex = i;
                        upAmp = val;
                        lastUpIndex = i;
                        i++;
                    }
                    else // Get waiting
                    {
                        // Once this is set, the waitNextPeak branch skips samples until one is at
                        // or below noise, which clears it.
                        waitNextPeak = true;
                        i++;
                    }
                }
                else
                {
                    i++;
                }
            }
        }
        // final points detected
        final List<CapturePointDetection> result = new ArrayList<CapturePointDetection>();

        // si deltaTempo est respecté entre les pics, on les fusionnes
        // On fusionne les pics trop proches
        CapturePointDetection lastSegSample = null;

        // With at most one point per excursion, this pass joins excursions whose start lies within
        // countTempo of the kept point's end, keeping the higher amplitude.
        for (final CapturePointDetection sample : listPointDetections)
        {
            // On a déjà un pic et le suivant est trop proche en temps -> fusion
            if (lastSegSample != null && sample.numEchMin - lastSegSample.numEchMax <= countTempo)
            {
                // on ne garde que le plus haut
                if (sample.amplitude > lastSegSample.amplitude)
                {
                    lastSegSample.amplitude = sample.amplitude;
                    lastSegSample.numEchCentral = sample.numEchCentral;
                    lastSegSample.numEchMax = sample.numEchMax;
                }
            }
            // sinon on ajoute simple
            else
            {
                result.add(sample);
                lastSegSample = sample;
            }
        }

        // The signal is null exactly when the list is empty, which matches valid().
        final CaptureSignalAcquisition signalAcquisitionFinal = result.isEmpty() ? null : signal.cloneSignal();
        return new ICaptureSegDetectionResult()
        {

            @Override
            public CaptureSignalAcquisition getSignal()
            {
                return signalAcquisitionFinal;
            }

            @Override
            public List<CapturePointDetection> getList()
            {
                return result;
            }

            @Override
            public boolean valid()
            {
                return !result.isEmpty();
            }
        };
    }
}
