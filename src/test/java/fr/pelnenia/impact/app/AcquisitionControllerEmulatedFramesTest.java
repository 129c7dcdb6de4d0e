package fr.pelnenia.impact.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import fr.m2m.bart.actions.EnumTestMode;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.emu.EmuFrameFile;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.pelnenia.impact.access.gainAccess.GainDataAccess;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.WrapperHALApp;
import fr.pelnenia.impact.application.bart.BartServerDefaultValuesProvider;
import fr.pelnenia.impact.application.bart.GekkoGenericFwGenericExpertOverride;
import fr.pelnenia.impact.application.bart.IBartServerModel;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.ShotStatisticData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGrid;
import fr.pelnenia.impact.presenter.tools.AScanPresenterTools;
import fr.pelnenia.impact.uimodel.EnumScanType;
import m2m.capture.application.IApplication;

/**
 * The acquisition controller, started the way the acquisition screen's Play starts it (paused
 * recording), reads the emulated device's frames through its sequence into the frame reader
 * manager's gate data, each shot filled over the whole digitising gate the settings give. A gain
 * change, sent as a settings task as the acquisition screen and the BART server send it, changes
 * the echoes by as many dB, and the recorded frames carry the gains they were taken with (the
 * settings wrapped as the acquisition screen wraps them for an automatic PRF).
 */
public class AcquisitionControllerEmulatedFramesTest {

	@Test
	public void playStartsPausedRecordingFramesFillTheDigitisingGateAndFollowTheGain() throws Exception {
		// Set before the HAL is built, and cleared in the finally block so later tests in the same
		// JVM do not see it.
		System.setProperty("hal.emu.signal.frozen", "true");
		File tmp = Files.createTempDirectory("hal").toFile();
		WrapperHALApp hal = new WrapperHALApp(CaptureHalApiProvider.getHAL());
		hal.initialize(tmp, tmp, tmp, EnumPlatform.GEKKO_EMU, EnumMuxUS.MUX_AUTO);
		hal.selectFirmware(EnumFirmwareCategory.STANDARD);
		hal.openFirmware();

		// Every full read of a frame ends by asking the application whether to print the speed.
		AtomicInteger framesRead = new AtomicInteger();
		// Every other method answers its type's default value. A proxy returning null for a
		// primitive return type throws NullPointerException when unboxed.
		IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAppProperties.class },
				(p, m, a) -> {
					if (m.getName().equals("showSpeed"))
						framesRead.incrementAndGet();
					return m.getName().equals("getTimeOutUpdateViews") ? 100 : defaultValue(m.getReturnType());
				});
		IAcquisitionEvents events = (IAcquisitionEvents) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAcquisitionEvents.class },
				(p, m, a) -> null);
		AppController controller = new AppController(properties, hal, events);
		// The controller is given to the HAL before GekkoUtil and before any configure or start.
		hal.setAcquisitionController(controller);
		// GekkoUtil holds this application statically; the finally block resets it to null for
		// other tests.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getHAL": return hal;
					case "getAppProperties": return properties;
					case "getControleAcquisition": return controller;
					case "getFrameReaderManager": return controller.getFrameReaderManager();
					default: return defaultValue(m.getReturnType());
					}
				}));

		// Conventional pulse-echo settings from the BART defaults, built as the BART server builds them
		// (at 2 dB), wrapped as the acquisition screen wraps them for an automatic PRF.
		IBartServerModel defaults = BartServerDefaultValuesProvider.getBartServerDefaultValuesProvider()
				.createDefaultValuesFor(EnumTestMode.CONV_TX_ALL_RX_ALL, hal.getPlatformProperties());
		SalvoOneConvGenerator salvo = new SalvoOneConvGenerator();
		salvo.transducerEmission = defaults.getTransducerEmission();
		salvo.transducerReception = defaults.getTransducerReception();
		salvo.prf = defaults.getPRF();
		salvo.fir = defaults.getFIR();
		salvo.signalType = defaults.getSignalType();
		salvo.mode = SalvoOneConvGenerator.ModeConv.E_R;
		salvo.numerisationGate = defaults.getNumerisationGate();
		// The first recorded frames must carry this 2 dB; the last assertions read it back.
		salvo.analogicGainOnElementaryChannel = 2;
		TriggerDisplayOnTimerGenerator trigger = new TriggerDisplayOnTimerGenerator();
		trigger.timerFrequency = defaults.getTimerFrequency();
		SettingsDataGenericGenerator generator = new SettingsDataGenericGenerator();
		generator.setTriggerGenerator(trigger);
		generator.addSalvoGenerator(salvo);
		// One PRF value, the default one, for the single salvo.
		IFullSettingsDataGeneric settings = new FullSettingsDataGenericPrfOverwritter(
				new GekkoGenericFwGenericExpertOverride(generator.createFullSettingsData(), false, false), new double[] { defaults.getPRF() });

		// The grids the acquisition screen installs before configuring the HAL.
		ISalvo configured = (ISalvo) settings.getSalvoes().get(0);
		double samplingFrequency = configured.getTransducerReception().getSamplingFrequency();
		GateDataAccessor gates = new GateDataAccessor();
		AScanPresenterTools.updateDataAccessorProviderGates(gates, 0, configured.getTimeslotCount(), configured.getGates(),
				hal.getPlatformTools(), samplingFrequency, 1);
		DataAccessorProvider.Builder builder = new DataAccessorProvider.Builder();
		builder.setGateDataAccessor(gates);
		StatisticDataAccessor statistics = new StatisticDataAccessor();
		// Statistics for salvo 0, sized by its timeslot count.
		statistics.addShotStatisticData(0, new ShotStatisticData(configured.getTimeslotCount()));
		builder.setStatisticDataAccessor(statistics);
		builder.setEncoderAccessor(new EncodersAccessor(hal.getPlatformProperties().getCountOfCoderMax()));
		// A mechanical view's grid keeps every frame: the frames read are recorded.
		DataAccessorProvider provider = builder.build();
		// Keyed with the same 0 and 32 the gate data is read with below. Returning true keeps
		// every frame.
		provider.putGrid(0, 32, EnumScanType.C_SCAN, new RemoteFrameGrid(null) {
			@Override
			public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
				return true;
			}
		});
		// The provider is in place before configure, so the first frames already find their gates.
		controller.getFrameReaderManager().setDataAccessorProvider(provider);
		hal.configure(settings);
		// The acquisition screen's Start selects the open firmware again (CaptureApplication.updateAcquisitionInformation).
		hal.unselectFirmware();
		hal.selectFirmware(EnumFirmwareCategory.STANDARD);

		// Paused recording: frames are read live, but recording waits for resume().
		controller.start(EAcquisitionMode.RECORDING_PAUSED);
		try {
			assertTrue(controller.isStarted());
			// The device's clock in the frames read runs on by one timer period per frame.
			float threeFrames = (float) (3 / defaults.getTimerFrequency());
			// waitUntil gives up after 5 s and returns false, so a stalled device fails here
			// instead of hanging.
			assertTrue(waitUntil(() -> controller.getFrameReaderManager().getTime() >= threeFrames));
			assertTrue(framesRead.get() >= 3);

			IGate digitGate = gates.getGate(0, 32);
			SignalGateData signal = gates.getSignalGateData(0, 32, 1);
			// Expected count comes from the same sampling frequency, gate length and last argument
			// 1 used to install the gates.
			assertEquals(hal.getPlatformTools().computeGateSampleCount(samplingFrequency, digitGate.getLength(0), 1), signal.getSampleCount(0));
			// The frame filled the gate to its last sample (noise never leaves the whole tail at 0).
			float[] samples = signal.getSamples(0);
			// Needs at least four samples; a shorter gate would index below 0.
			float tail = 0;
			for (int i = samples.length - 4; i < samples.length; i++)
				tail += Math.abs(samples[i]);
			assertTrue(tail > 0);
			// The gate's peak is its highest sample, where that sample lies (the review takes it from the samples).
			PeakGateData gatePeak = gates.getPeakGateData(0, 32);
			// A tolerance of 1 in amplitude. The second check confirms that the stored index
			// points at a sample of that magnitude.
			assertEquals(peak(samples), gatePeak.getPeakAmplitude(0), 1);
			assertEquals(peak(samples), Math.abs(samples[gatePeak.getPeakSampleIndex(0)]), 1);

			// Recording (some frames at 2 dB), then the gain from 2 dB to 0 dB.
			float before = peak(samples);
			controller.resume();
			// At least three frames recorded at 2 dB before the gain changes, so the first
			// recorded frame carries 2.
			assertTrue(waitUntil(() -> hal.getAcquisitionEngine().getLosslessFrameProcessedCount() >= 3));
			// The screen sends the gain alone only while the device needs no full settings (a full one is refused while recording).
			assertFalse(hal.needFullSettings());
			// Sent without setting anything; the last recorded frame reading 0 shows it carries 0
			// dB.
			PartialSettingsGain gain = new PartialSettingsGain();
			CountDownLatch applied = new CountDownLatch(1);
			// Runs on the controller's settings path, like the screen and the BART server. The
			// latch shows it ran within 5 s.
			controller.pushSettingsTask(() -> {
				hal.configurePartial(gain);
				applied.countDown();
			});
			assertTrue(applied.await(5, TimeUnit.SECONDS));
			// Three more frames after the change, so the gate data comes from frames taken at the
			// new gain.
			float applyTime = controller.getFrameReaderManager().getTime();
			assertTrue(waitUntil(() -> controller.getFrameReaderManager().getTime() >= applyTime + threeFrames));
			// 20·log10(ratio) = -2 dB means a ratio of about 0.794 between the peaks after and
			// before, within 0.2 dB.
			assertEquals(-2, 20 * Math.log10(peak(gates.getSignalGateData(0, 32, 1).getSamples(0)) / before), 0.2);
			// Stopped before the file is opened, so every recorded frame is in it.
			controller.stop();
			// The HAL writes acquisition.emu into the folder passed to initialize.
			try (EmuFrameFile recorded = EmuFrameFile.open(new File(tmp, "acquisition.emu").toPath())) {
				GainDataAccess gains = new GainDataAccess(recorded, 0);
				assertEquals(2, gains.getGainData(recorded.getAvailableFrameId(0), 0).getAnalogicalGain(), 0);
				assertEquals(0, gains.getGainData(recorded.getAvailableFrameId(recorded.getAvailableFrameCount() - 1), 0).getAnalogicalGain(), 0);
			}
		} finally {
			// Runs even when an assertion fails, so the firmware, GekkoUtil and the system
			// property never outlive the test.
			hal.closeFirmware();
			GekkoUtil.initialize(null);
			System.clearProperty("hal.emu.signal.frozen");
		}
		// Checked after the cleanup; it is reached only when every assertion above passed.
		assertFalse(controller.isStarted());
	}

	/** Whether done comes true within 5 s. */
	private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms against a wall-clock deadline. The final check counts a condition that
		// came true on the last sleep.
		long deadline = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		return done.getAsBoolean();
	}

	/**
	 * Starts at 0, so an empty array gives 0. Magnitudes only, whatever the sign.
	 */
	private static float peak(float[] samples) {
		float peak = 0;
		for (float sample : samples)
			peak = Math.max(peak, Math.abs(sample));
		return peak;
	}

	/** The value an unset field of that type holds. */
	private static Object defaultValue(Class<?> type) {
		// A new one-element array holds the zero value of a primitive type (0, false, '\0'). void
		// is excluded because an array of void cannot be created.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
