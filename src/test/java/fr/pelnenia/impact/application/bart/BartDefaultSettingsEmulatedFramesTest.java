/*
 * Checks, against the emulated device, that the defaults BartServerDefaultValuesProvider gives for
 * two phased-array element scans fit the acquisition. One test builds device settings from the
 * reception-scan defaults, configures a HAL opened on a temporary directory, and reads one locked
 * visualization frame to compare its shot count, sample count and frame size with the platform.
 * The other passes the emission-only defaults a proxy platform and checks their shot count. The
 * HAL is initialized, given a firmware and has it opened before configure; once the engine has
 * started, it is stopped and the firmware closed whatever the assertions do.
 */
package fr.pelnenia.impact.application.bart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;

import fr.m2m.bart.actions.EnumTestMode;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

/**
 * The BART default settings of a phased-array element scan, handed to the emulated device (the
 * stand-in of the device HAL), give frames of their size: one shot per channel of the platform,
 * each with the samples of the digitising gate.
 */
public class BartDefaultSettingsEmulatedFramesTest {

	@Test
	public void elementScanDefaultsGiveFramesOfOneSignalPerChannel() throws Exception {
		// One temporary directory serves as all three directory arguments of initialize.
		File tmp = Files.createTempDirectory("hal").toFile();
		IHAL hal = CaptureHalApiProvider.getHAL();
		hal.initialize(tmp, tmp, tmp, EnumPlatform.GEKKO_EMU, EnumMuxUS.MUX_AUTO);
		hal.selectFirmware(EnumFirmwareCategory.STANDARD);
		hal.openFirmware();

		// The defaults are derived from the opened HAL's platform properties, the same properties
		// that later give the expected channel count.
		IBartServerModel defaults = BartServerDefaultValuesProvider.getBartServerDefaultValuesProvider()
				.createDefaultValuesFor(EnumTestMode.PA_TX_SCAN_ELTS_RX_SCAN_ELTS, hal.getPlatformProperties());

		// Settings built from the defaults as BartServer builds them for a PA scan of the elements.
		SalvoPAAllChannelsGenerator salvo = new SalvoPAAllChannelsGenerator();
		salvo.transducerEmission = defaults.getTransducerEmission();
		salvo.transducerReception = defaults.getTransducerReception();
		salvo.prf = defaults.getPRF();
		salvo.fir = defaults.getFIR();
		salvo.signalType = defaults.getSignalType();
		// The PA mode is set here directly, while every other salvo field comes from the defaults.
		salvo.mode = SalvoPAAllChannelsGenerator.ModePA.E1_R1;
		salvo.numerisationGate = defaults.getNumerisationGate();
		TriggerDisplayOnTimerGenerator trigger = new TriggerDisplayOnTimerGenerator();
		trigger.timerFrequency = defaults.getTimerFrequency();
		SettingsDataGenericGenerator generator = new SettingsDataGenericGenerator();
		generator.setTriggerGenerator(trigger);
		generator.addSalvoGenerator(salvo);
		// The wrapped settings object is configured and later passed again to
		// getAcquisitionInformation, so the predicted frame size comes from exactly the settings
		// the device received.
		IFullSettingsData settings = new GekkoGenericFwGenericExpertOverride(generator.createFullSettingsData(), false, false);

		hal.configure(settings);
		IAcquisitionEngine engine = hal.getAcquisitionEngine();
		// The start must succeed before the try block, because the finally below stops an engine
		// it assumes is running.
		assertTrue(engine.start(EAcquisitionMode.VISUALIZATION));
		try {
			// Polls every 10 ms for up to 5 s; if no data arrives in time the loop just ends and
			// the test goes on to lock the data regardless.
			long deadline = System.currentTimeMillis() + 5000;
			while (!engine.hasDataReady() && System.currentTimeMillis() < deadline)
				Thread.sleep(10);
			// The frame id, frame info and extractor are all read while the visualization data is
			// locked, and the unlock comes only after every read.
			IFrame frame = engine.lockVisualizationData();
			int frameId = engine.getVisualizationLockedFrameId();
			IFrameInfo info = engine.getVisualizationLockedFrameInfo();
			IFrameExtractor extractor = engine.getVisualizationLockedFrameExtractor();

			int channels = hal.getPlatformProperties().getCountOfPAChannelMax();
			// 20 us of digitising at 100 MHz: 2001 samples per shot.
			int samples = 2001;
			// With one shot per channel, shot indices run from 0 to channels - 1; with 16
			// channels, for example, the shot count is 16 and the last shot is 15.
			assertEquals(channels, info.getShotCount(0));
			int lastShot = channels - 1;
			// The last shot's signal is read from a view of the frame buffer bounded by that
			// signal's address and size, and the same arguments go to the address, the size and
			// the extraction.
			IFrameExtractor.ICurveData signal = extractor.extractSignalData(
					frame.getBufferView(info.getSignalDataAddress(frameId, 0, 0x20, 1, lastShot), info.getSignalDataSize(frameId, 0, 0x20, 1, lastShot)),
					0, 0x20, 1, lastShot);
			assertEquals(samples, signal.getSampleCount());
			// Lower bound of the frame: channels shots of 2001 samples with a factor of 2 per
			// sample, e.g. 16 x 2001 x 2 = 64032; the long cast keeps the product out of int
			// arithmetic.
			assertTrue(info.getFrameSize(frameId) >= (long) channels * samples * 2);
			// The size predicted from the settings alone must equal the size of the frame actually
			// produced.
			assertEquals(hal.getAcquisitionInformation(settings).getFrameSize(), info.getFrameSize(frameId));
			engine.unlockVisualizationData();
		} finally {
			engine.stop();
			hal.closeFirmware();
		}
	}

	/** The emission-only scan of the elements fires each channel in turn: one shot per channel. */
	@Test
	public void emissionElementScanDefaultsGiveOneShotPerChannel() {
		// A proxy answers 16 for getCountOfPAChannelMax and null for every other method, so the
		// defaults may use only that count; a call with a primitive return type would fail when
		// null is unboxed.
		IPlatformProperties pd = (IPlatformProperties) Proxy.newProxyInstance(IPlatformProperties.class.getClassLoader(),
				new Class<?>[] { IPlatformProperties.class }, (p, m, a) -> m.getName().equals("getCountOfPAChannelMax") ? 16 : null);

		IBartServerModel defaults = BartServerDefaultValuesProvider.getBartServerDefaultValuesProvider()
				.createDefaultValuesFor(EnumTestMode.PA_TX_SCAN_ELTS_RX_NO, pd);

		assertEquals(16, defaults.getShotCount());
	}
}
