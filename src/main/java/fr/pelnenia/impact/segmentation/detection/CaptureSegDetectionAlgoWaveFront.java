/*
 * Detects upward crossings of the noise threshold, where a sample is above the threshold and the
 * one before it is at or below it. Each crossing sample is recorded as a point with 1-based
 * numbering. Crossings within countTempo samples of the previous crossing are chained into the
 * same point. The shared gap-based merge then runs, and the list is wrapped with a cloned signal
 * when it is not empty.
 */
package fr.pelnenia.impact.segmentation.detection;

import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.ArrayList;
import java.util.List;

public class CaptureSegDetectionAlgoWaveFront extends ACaptureSegDetectionAlgo
{
    public CaptureSegDetectionAlgoWaveFront(final CaptureSegDetectionConsign consign)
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
        
        // Integer.MIN_VALUE means no crossing yet; it is tested before the subtraction below,
        // because i - Integer.MIN_VALUE would overflow.
        int lastWavefrontIndex = Integer.MIN_VALUE;
        int sampleNum = -1;
        // Starts at 1 so that each sample has a predecessor; the first sample on its own can never
        // be a front.
        for (int i = 1; i < samples.size(); i++)
        {
            final double sampleo = samples.get(i - 1).getValue();
            final double sample = samples.get(i).getValue();
            
            if (this.isWaveFront(sample, sampleo))
            {
                // échantillon dont le numéro commence à 1 !!!
                sampleNum = i + 1;
                
                // On a déjà détecté un front récemment donc fusion
                if ((lastWavefrontIndex != Integer.MIN_VALUE) && (i - lastWavefrontIndex <= countTempo))
                {
                    // Chaining overwrites the amplitude with this crossing's sample even when it
                    // is lower, and moves only the end. Example with noise 1, countTempo 2 and
                    // samples 0,2,0,3,0: point (2,2,2,2) becomes (3,2,2,4).
                    final CapturePointDetection lastPointDetection = listPointDetections.get(listPointDetections.size() - 1);
                    lastPointDetection.amplitude = sample;
                    lastPointDetection.numEchMax = sampleNum;
                }
                // sinon on ajoute
                else
                {
                    listPointDetections.add(new CapturePointDetection (sample, sampleNum, sampleNum, sampleNum));
                    
                }
                // Updated on every crossing, so a chain of crossings that are each within
                // countTempo of the previous one stays a single point however long it grows.
                lastWavefrontIndex = i;
            }
        }
        
        // final points detected
        final List<CapturePointDetection> result = new ArrayList<CapturePointDetection>();
        // si deltaTempo est respecté entre les pics, on les fusionnes
        // On fusionne les pics trop proches
        CapturePointDetection lastSegSample = null;
        // Keeps the higher of two points when the gap from the kept point's end is within
        // countTempo.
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
    
    

    private boolean isWaveFront (final double val, final double sampleo)
    {
        return (val > this.getConsign().getThresholdNoise()) && (sampleo <= this.getConsign().getThresholdNoise());
    }

}
