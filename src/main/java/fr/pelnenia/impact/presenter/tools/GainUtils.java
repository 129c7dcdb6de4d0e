package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Gain calculation for automatic assistance.
 *
 */
public class GainUtils
{
    /**
     * Amplitude bounds used both for the saturation test (min/max) and as the target level (ref).
     */
    public interface ISignalDynamicProperties
    {
        double getAmplitudeRefValue();

        double getAmplitudeMaxValue();

        double getAmplitudeMinValue();
    }

    /**
     * Generates a logging of configuration and the result of the automatic gain calculation.
     */
    private static String computeGainLog(
            double currentGain,
            double currentAmplitude,
            double refValue,
            double maxValue,
            double minValue,
            boolean saturated,
            double newGain)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(System.lineSeparator());
        sb.append("*** Signal saturation=")
                .append(saturated ? "YES" : "no")
                .append(System.lineSeparator());
        sb.append("*** CurrentGain=")
                .append(currentGain)
                .append("dB")
                .append(System.lineSeparator());
        sb.append("*** CurrentAmplitude=")
                .append(currentAmplitude)
                .append(System.lineSeparator());
        sb.append("*** AmplitudeMin=")
                .append(minValue)
                .append(System.lineSeparator());
        sb.append("*** AmplitudeMax=")
                .append(maxValue)
                .append(System.lineSeparator());
        sb.append("*** AmplitudeRef=")
                .append(refValue)
                .append(System.lineSeparator());
        sb.append("*** NewGain=")
                .append(newGain)
                .append("dB")
                .append(System.lineSeparator());

        return sb.toString();
    }

    /**
     * Compute new gain.
     *
     * @param currentGain            current gain
     * @param seuilGain              gain threshold
     * @param currentAmplitude       current amplitude
     * @param signalDynamicProperties signal dynamic properties
     * @param log                    write log
     * @return new gain
     */
    public static double computeGain(
            double currentGain,
            double seuilGain,
            double currentAmplitude,
            ISignalDynamicProperties signalDynamicProperties,
            boolean log)
    {
        // Argument order differs between the overloads: this one takes seuilGain before
        // currentAmplitude, the next one takes it after.
        return computeGain(currentGain,
                currentAmplitude,
                seuilGain,
                signalDynamicProperties.getAmplitudeRefValue(),
                signalDynamicProperties.getAmplitudeMaxValue(),
                signalDynamicProperties.getAmplitudeMinValue(),
                log);
    }

    /**
     * Compute new gain.
     *
     * @param currentGain      current gain
     * @param currentAmplitude current amplitude
     * @param seuilGain        gain threshold
     * @param refValue         amplitude reference value
     * @param maxValue         amplitude max value
     * @param minValue         amplitude min value
     * @param log              write log
     * @return new gain
     */
    public static double computeGain(
            double currentGain,
            double currentAmplitude,
            double seuilGain,
            double refValue,
            double maxValue,
            double minValue,
            boolean log)
    {
        // Saturation checking is on by default. Use the eight-argument overload to turn it off.
        return computeGain(
                currentGain, currentAmplitude, seuilGain, refValue, maxValue, minValue, log, true);
    }

    /**
     * Compute new gain.
     *
     * @param currentGain      current gain
     * @param currentAmplitude current amplitude
     * @param seuilGain        gain threshold
     * @param refValue         amplitude reference value
     * @param maxValue         amplitude max value
     * @param minValue         amplitude min value
     * @param log              write log
     * @param checkSaturation  check signal saturation
     * @return new gain
     */
    public static double computeGain(
            double currentGain,
            double currentAmplitude,
            double seuilGain,
            double refValue,
            double maxValue,
            double minValue,
            boolean log,
            boolean checkSaturation)
    {
        double newGain;
        double offsetGain;
        // Saturation is reported only when checkSaturation is set, so the flag passed to the log
        // also reads "no" when the check is turned off.
        boolean saturated = isAmplitudeSaturated(currentAmplitude, maxValue, minValue) && checkSaturation;

        // saturation
        if (saturated)
        {
            // on impose un offset de -6dB pour sortir de la saturation
            offsetGain = 20.0 * Math.log10(refValue / maxValue) - 6.0;
            newGain = currentGain + offsetGain;
        }
        else
        {
            // dB = 20 * log(seuilGain * refValue / |currentAmplitude|)
            offsetGain = 20.0 * Math.log10((seuilGain * refValue) / Math.abs(currentAmplitude));

            newGain = currentGain + offsetGain;
        }

        // Logging happens after the gain is computed, so the report always shows the returned
        // value.
        if (log)
        {
            LogSettings.printLn(
                    computeGainLog(currentGain, currentAmplitude, refValue, maxValue, minValue, saturated, newGain));
        }

        return newGain;
    }

    /**
     * Algorithm of gain distribution between the GainAnalogElementary and numeric gain adjusted by percentage.
     *
     * @param gainNode         GainNode object
     * @param seuilGain        gain threshold
     * @param currentAmplitude current amplitude
     * @param model            model providing the signal dynamic properties
     * @param pci              if set, the analog elementary gain is forced to its maximum and the numeric gain to 0
     * @param gainAnaEltMax    gain analog elementary max value
     * @param gainNumSumMax    gain numeric summary max value
     */
    public static void distributeGainForAlgoPercent(
            final GainNode gainNode,
            final double seuilGain,
            final double currentAmplitude,
            final IImmutableModelImpact model,
            final boolean pci,
            final double gainAnaEltMax,
            final double gainNumSumMax)
    {
        double currentGainAnaElt = gainNode.getGainAnaElementaireNode().getValue();
        // The general gain is the sum of the analog elementary part and the numeric sum part. The
        // numeric adjustment gain is not part of it.
        double currentGainGeneral = currentGainAnaElt + gainNode.getGainNumSommeNode().getValue();

        // Step 1: compute the target general gain
        double newGainGeneral = computeGain(
                currentGainGeneral,
                seuilGain,
                currentAmplitude,
                model,
                true);

        double ga = 0.0;
        double gn = 0.0;

        // The general gain target is still computed and logged even when PCI forces the split.
        if (pci) // if PCI activated
        {
            // analog gain at its maximum, no numerical gain
            ga = gainAnaEltMax;
            gn = 0.0;
        }
        else if (newGainGeneral > gainAnaEltMax)
        {
            ga = gainAnaEltMax;
            gn = newGainGeneral - ga;
        }
        else if (newGainGeneral > 0.0)
        {
            ga = newGainGeneral;
            // gn already set to 0.0
        }
        // The cap applies to the numeric part only, and ga is not raised to make up for it.
        // Example: target 70, gainAnaEltMax 40 and gainNumSumMax 20 give ga 40 and gn 20, so 10 dB
        // is dropped.
        gn = Math.min(gn, gainNumSumMax);
        // Values go through each node's validator before being stored. The log below therefore
        // reads the stored, formatted values, not ga/gn.
        gainNode.getGainAnaElementaireNode().setValue(gainNode.getGainAnaElementaireNode().getDefaultValidator().formatValue(ga));
        gainNode.getGainNumSommeNode().setValue(gainNode.getGainNumSommeNode().getDefaultValidator().formatValue(gn));

        StringBuilder sb = new StringBuilder();
        sb.append("Adjust gain values:")
                .append(System.lineSeparator());
        sb.append("*** ga=")
                .append(gainNode.getGainAnaElementaireNode().getValue())
                .append(System.lineSeparator());
        sb.append("*** gn=")
                .append(gainNode.getGainNumSommeNode().getValue())
                .append(System.lineSeparator());
        sb.append("*** gn2=")
                .append(gainNode.getGainNumAjustementNode().getValue())
                .append(System.lineSeparator());

        LogSettings.printLn(sb.toString());
    }

    /**
     * Check if signal is saturated.
     *
     * @param currentAmplitude         current amplitude
     * @param signalDynamicProperties signal dynamic properties
     * @return true if signal is saturated
     */
    public static boolean isAmplitudeSaturated(double currentAmplitude, ISignalDynamicProperties signalDynamicProperties)
    {
        return isAmplitudeSaturated(currentAmplitude,
                signalDynamicProperties.getAmplitudeMaxValue(),
                signalDynamicProperties.getAmplitudeMinValue());
    }

    /**
     * Both bounds are inclusive, so an amplitude exactly equal to max or min counts as saturated.
     */
    public static boolean isAmplitudeSaturated(
            double currentAmplitude,
            double maxValue,
            double minValue)
    {
        return (currentAmplitude >= maxValue) || (currentAmplitude <= minValue);
    }

}
