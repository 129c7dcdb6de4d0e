package fr.pelnenia.impact.model.data;

import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;

/**
 * Variant where each amplitude reference value equals the matching maximum value instead of the
 * wrapped reference.
 */
public class HALFwStandardPropertiesWrapperForBart extends HALFwStandardPropertiesWrapperBase {

	public HALFwStandardPropertiesWrapperForBart(IGekkoGenericFwStandardProperties properties) {
		super(properties);
	}
	
    /** 
     * For bart : the reference value is the maximum amplitude
     * of the ultrasound transmission channel.*/
    @Override
	public double getConvAmplitudeRefValue() {
		// The ref value follows the max value: with a max of 100, the ref returned is also 100.
		return super.getConvAmplitudeMaxValue(); }
    
    /** For bart : the reference value is the maximum output voltage
	 * of an active element of a phased array ultrasound transmission channel.*/
    @Override
	public double getPAElemAmplitudeRefValue() {
		return super.getPAElemAmplitudeMaxValue(); }
    
    /** For bart : the reference value is the maximum output voltage of the sum of all the 
	 * active elements of a phased array ultrasound transmission channel  */
    @Override
	public double getPASumAmplitudeRefValue() {
		return super.getPASumAmplitudeMaxValue();
	}
}
