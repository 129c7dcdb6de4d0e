/*
 * Builds a fixed table of validity rules for BART parameters in the constructor and answers
 * lookups from it. Most rules are numeric ranges with literal bounds. The analog gain bounds come
 * from the firmware's calibration limits, and the channel-count bounds come from the platform's
 * maximum channel counts. Sampling frequency is the one parameter restricted to a discrete list of
 * allowed values.
 */
package fr.pelnenia.impact.application.bart;

import static fr.pelnenia.impact.application.bart.EnumBartParameter.*;

import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.platform.IPlatformProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BartParameterManager implements IParameterManager<EnumBartParameter> {
    /**
     * Filled only by the constructor and never changed afterwards; a parameter with no entry here
     * yields null from getParameterValidity.
     */
    private final Map<EnumBartParameter, IParameterValidity<?>> parameterPropertiesMap = new HashMap<>();

    /**
     * Both property objects are read once here, so later changes in platform or firmware
     * properties are not reflected in the stored ranges.
     */
    public BartParameterManager(IPlatformProperties pd, IGekkoGenericFwGenericProperties fwProperties) {

        ParameterRange<Double> vpaRange = new ParameterRange<>(0.0, 100.0);
        ParameterRange<Double> vpeRange = new ParameterRange<>(0.0, 200.0);
        ParameterRange<Double> pulseWidthRange = new ParameterRange<>(30.0, 1250.0);

        ParameterRange<Double> emissionDelayRange = new ParameterRange<>(0.0, 20.48);
        ParameterRange<Double> receptionDelayRange = new ParameterRange<>(0.0, 20.48);

        ParameterRange<Double> tfirminRange = new ParameterRange<>(0.0001, 10.0);

        ParameterRange<Double> gateDelayRange = new ParameterRange<>(0.0, 65_535.0);
        ParameterRange<Double> gateDepthRange = new ParameterRange<>(0.0, 65_535.0);

        ParameterRange<Double> globalGainRangeInDB = new ParameterRange<>(0.0, 120.0);
        // These two gain ranges depend on the firmware that supplied fwProperties, unlike the
        // literal ranges above.
        ParameterRange<Double> fullPAAnalogicGainRangeInDB = new ParameterRange<>(fwProperties.getAnalogGainPAMinForCalibration(), fwProperties.getAnalogGainPAMaxForCalibration());
        ParameterRange<Double> peAnalogicGainRangeInDB = new ParameterRange<>(fwProperties.getAnalogGainConvMinForCalibration(), fwProperties.getAnalogGainConvMaxForCalibration());
        ParameterRange<Double> digitalGainRangeInDB = new ParameterRange<>(-120.0, 168.0);
        ParameterRange<Double> FIRCenterFrequencyRange = new ParameterRange<>(0.4, 20d);
        // The upper bound is the platform maximum minus one, so a platform reporting 64 PA
        // channels gives the range -1 to 63.
        ParameterRange<Integer> paChannelCountRange = new ParameterRange<>(-1, pd.getCountOfPAChannelMax() - 1);
        ParameterRange<Integer> convChannelCountRange = new ParameterRange<>(-1, pd.getCountOfConvChannelMax() - 1);

        parameterPropertiesMap.put(VOLTAGE_PA, vpaRange);
        parameterPropertiesMap.put(VOLTAGE_PE, vpeRange);
        parameterPropertiesMap.put(PULSE_WIDTH, pulseWidthRange);
        // Sampling frequency accepts only these listed values; the list is copied into an
        // ArrayList rather than kept as the fixed-size list from Arrays.asList.
        parameterPropertiesMap.put(SAMPLING_FREQUENCY, new ParameterCollection<>(new ArrayList<>(Arrays.asList(10.0, 12.0, 14.3, 16.0, 20.0, 25.0, 33.3, 50.0, 100.0))));
        parameterPropertiesMap.put(EMISSION_DELAY, emissionDelayRange);
        parameterPropertiesMap.put(RECEPTION_DELAY, receptionDelayRange);

        // The pulse repetition frequency is validated against the range bounded 0.0001 to 10.0.
        parameterPropertiesMap.put(PULSE_REPETITION_FREQUENCY, tfirminRange);

        parameterPropertiesMap.put(DIGITALIZING_DELAY, gateDelayRange);
        parameterPropertiesMap.put(DIGITALIZING_LENGTH, gateDepthRange);

        parameterPropertiesMap.put(GAIN_GENERAL, globalGainRangeInDB);
        parameterPropertiesMap.put(PA_ANALOGIC_GAIN, fullPAAnalogicGainRangeInDB);
        parameterPropertiesMap.put(PE_ANALOGIC_GAIN, peAnalogicGainRangeInDB);
        parameterPropertiesMap.put(NUMERIC_GAIN, digitalGainRangeInDB);
        parameterPropertiesMap.put(FIR_CENTER_FREQUENCY, FIRCenterFrequencyRange);
        parameterPropertiesMap.put(PA_CHANNEL_COUNT, paChannelCountRange);
        parameterPropertiesMap.put(PE_CHANNEL_COUNT, convChannelCountRange);
    }

    /**
     * The cast is unchecked: P is picked by the caller and not verified. Asking for Integer on a
     * Double range such as VOLTAGE_PA fails only later, with a ClassCastException, when a value is
     * used as P.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <P> IParameterValidity<P> getParameterValidity(EnumBartParameter bartParameter) {
        return (IParameterValidity<P>) parameterPropertiesMap.get(bartParameter);
    }

}
