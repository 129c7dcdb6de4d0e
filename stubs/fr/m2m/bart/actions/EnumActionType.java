/*
 * Stand-in for the action types of the BART test-bench protocol library, which is not to be had
 * here. Names from the program's handler (BartServer); each names its request on the wire.
 */
package fr.m2m.bart.actions;

import java.util.function.Supplier;

import fr.m2m.bart.interfaces.IAction;

public enum EnumActionType {
	DISCONNECT(null),
	START_TEST(null),
	STOP_TEST(null),
	PA_GAIN_RESET(null),
	UT_GAIN_RESET(null),
	GET_ASCAN(ActionGetAScan::new),
	GET_ASCAN_F(ActionGetAScanF::new),
	GET_ALL_ASCAN_F(ActionGetAllAScanF::new),
	GET_ANALOGIC_GAIN(ActionGetAnalogicGain::new),
	GET_CALIBRATION_DATE(ActionGetCalibrationDate::new),
	GET_CODERS_VALUES(ActionGetCodersValues::new),
	GET_CURRENT_GATE_AMPLITUDE(ActionGetCurrentGateAmplitude::new),
	GET_CURRENT_GATE_TOF(ActionGetCurrentGateTOF::new),
	GET_DIGITALIZING_DELAY(ActionGetDigitalizingDelay::new),
	GET_DIGITALIZING_LENGTH(ActionGetDigitalizingLength::new),
	GET_GAIN_GENERAL(ActionGetGainGeneral::new),
	GET_PA_GAIN_TABLE(ActionGetGainPaTable::new),
	GET_UT_GAIN_TABLE(ActionGetGainUtTable::new),
	GET_MAX_PEAK(ActionGetMaxPeak::new),
	GET_NUMERIC_GAIN(ActionGetNumericGain::new),
	GET_PA_CALIBRATION_STATUS(ActionGetPaCalibrationStatus::new),
	GET_PULSE_REPETITION_FREQUENCY(ActionGetPulseRepetitionFrequency::new),
	GET_PULSE_WIDTH(ActionGetPulseWidth::new),
	GET_RECEPTION_CHANNEL_ACTIVE(ActionGetReceptionChannelActive::new),
	GET_RECEPTION_DELAY(ActionGetReceptionDelay::new),
	GET_SAMPLING_FREQUENCY(ActionGetSamplingFrequency::new),
	GET_SYSTEM_CONNECTION(ActionGetSystemConnection::new),
	GET_SYSTEM_STATUS(ActionGetSystemStatus::new),
	GET_TRANSMISSION_CHANNEL_ACTIVE(ActionGetTransmissionChannelActive::new),
	GET_TRANSMISSION_DELAY(ActionGetTransmissionDelay::new),
	GET_UT_CALIBRATION_STATUS(ActionGetUtCalibrationStatus::new),
	GET_VOLTAGE(ActionGetVoltage::new),
	SET_ANALOGIC_GAIN(ActionSetAnalogicGain::new),
	SET_CUSTOM_SCAN(ActionSetCustomScan::new),
	SET_DIGITALIZING_DELAY(ActionSetDigitalizingDelay::new),
	SET_DIGITALIZING_LENGTH(ActionSetDigitalizingLength::new),
	SET_FIR_CENTER_FREQUENCY(ActionSetFIRCenterFrequency::new),
	SET_FIR_ENABLE(ActionSetFIREnable::new),
	SET_GAIN_GENERAL(ActionSetGainGeneral::new),
	SET_PA_GAIN_TABLE(ActionSetGainPaTable::new),
	SET_UT_GAIN_TABLE(ActionSetGainUtTable::new),
	SET_NUMERIC_GAIN(ActionSetNumericGain::new),
	SET_PULSE_REPETITION_FREQUENCY(ActionSetPulseRepetitionFrequency::new),
	SET_PULSE_WIDTH(ActionSetPulseWidth::new),
	SET_RECEPTION_CHANNEL_ACTIVE(ActionSetReceptionChannelActive::new),
	SET_RECEPTION_DELAY(ActionSetReceptionDelay::new),
	SET_SAMPLING_FREQUENCY(ActionSetSamplingFrequency::new),
	SET_TEST_MODE(ActionSetTestMode::new),
	SET_TRANSMISSION_CHANNEL_ACTIVE(ActionSetTransmissionChannelActive::new),
	SET_TRANSMISSION_DELAY(ActionSetTransmissionDelay::new),
	SET_VOLTAGE(ActionSetVoltage::new);

	private final Supplier<IAction<?, ?>> factory;

	EnumActionType(Supplier<IAction<?, ?>> factory) {
		this.factory = factory;
	}

	/** A new empty action of this type; types without parameter nor result get a plain Action. */
	public IAction<?, ?> create() {
		return factory != null ? factory.get() : new Action<Void, Void>(this);
	}
}
