/*
 * Finds local maxima above the noise threshold in one acquisition's samples, treating a flat top
 * as a single peak, and turns them into detection points. A first pass looks at three consecutive
 * samples at a time and folds each peak into the previous point when the two peaks are at most
 * countTempo samples apart. A second pass merges points whose start is within that count of the
 * last kept point's end, keeping the higher one. Stored numbers are zero-based sample indices, and
 * the result carries a cloned signal only when a point was found.
 */
package fr.pelnenia.impact.segmentation.detection;

import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.ArrayList;
import java.util.List;

/**
 * "Smooth Max"
 */
public class CaptureSegDetectionAlgoAllMax extends ACaptureSegDetectionAlgo
{
    public CaptureSegDetectionAlgoAllMax(final CaptureSegDetectionConsign consign)
    {
        super(consign);
    }

    @Override
    public ICaptureSegDetectionResult computeDetection(final CaptureSignalAcquisition signal)
    {
        // all the detected points
        final List<CapturePointDetection> listPointDetections = new ArrayList<CapturePointDetection>();
        // Tempo becomes a whole sample count by truncation: tempo 0.21 with dt 0.1 gives 2. A zero
        // dt with positive tempo casts to Integer.MAX_VALUE, which puts every peak within the
        // merge window.
        final int countTempo = (int) (this.getConsign().getTempo() / signal.dt);
        
        final List<ISampleData> samples = signal.signal.getSamples();
        boolean isPalier = false;
        int tempPalier = 0;
        int indexLastPic = -1;
        // Starts at 2 so that the window of samples i-2, i-1 and i always exists; fewer than three
        // samples give no point.
        for (int i = 2; i < samples.size(); i++)
        {
            final double sampleo = samples.get(i - 2).getValue();
            final double sample = samples.get(i - 1).getValue();
            double sampler = samples.get(i).getValue();
            
            // on parcours tous les échantillons sauf les deux premiers
            // tempPalier contient où se situe le début du palier détecté
            if (sample == sampler)
            {
                // On a flat run, i moves past it so that sampler becomes the first differing
                // value, while sampleo stays the value before the run. Example [1,3,3,3,2]:
                // tempPalier is 2, i stops at 4, isPeak(3,1,2) holds, and the point spans indices
                // 1 to 3.
                isPalier = true;
                tempPalier = i;
                while ((sample == sampler) && (i < samples.size()-1)) // on avance jusqu'à la fin du palier
                {
                    i++;
                    sampler = samples.get(i).getValue();
                }
            }
            
            if (this.isPeak(sample, sampleo, sampler))
            {
                final double val = sample;
                
                // (i - 2) - (indexLastPic - 1) is the distance from this peak at i-1 to the
                // previous peak. Within countTempo the peak is folded in: a higher value moves the
                // centre and the end, and a lower one only extends the end.
                if ((indexLastPic != -1) && (i - 2 - (indexLastPic - 1)) <= countTempo)
                {
                    // replacer le dernier point dans la liste
                    final CapturePointDetection lastPoint = listPointDetections.get(listPointDetections.size() - 1);
                    if (val > lastPoint.amplitude)
                    {
                        lastPoint.amplitude = val;
                        lastPoint.numEchCentral = i - 1;
                        lastPoint.numEchMax = i - 1;
                    }
                    else
                    {
                        lastPoint.numEchMax = i - 1;
                    }
                }
                // point su palier
                else if (isPalier)
                {
                    listPointDetections.add(new CapturePointDetection(val,
                                                                      tempPalier - 1,
                                                                      tempPalier - 1,
                                                                      i - 1));
                }
                else
                {
                    listPointDetections.add(new CapturePointDetection(val,
                                                                      i - 1,
                                                                      i - 1,
                                                                      i - 1));
                }
                
                isPalier = false;
                indexLastPic = i - 1;
            }
            else
            {
                isPalier = false;
            }
        }
        
        // final points detected
        final List<CapturePointDetection> result = new ArrayList<CapturePointDetection>();

        // si deltaTempo est respecté entre les pics, on les fusionnes
        // On fusionne les pics trop proches
        CapturePointDetection lastSegSample = null;

        // Works on the same point objects as the first pass, so kept points are changed in place;
        // a lower point inside the window is dropped without extending the kept point's end.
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

        // Cloned only when a point exists, so callers check valid() before using getSignal().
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
    
    /**
     * 
     * @param val
     * @param sampleo
     * @param sampler
     * @return true si val est un pic
     */
    private boolean isPeak(double val, double sampleo, double sampler)
    {
        // The value must be strictly greater than both neighbours and the converted noise
        // threshold, so an equal neighbour never qualifies and a plateau counts only through the
        // skip above.
        return (val > sampleo) && (val > sampler) && val > this.getConsign().getThresholdNoise();
    }
}
