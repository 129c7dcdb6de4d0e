/*
 * Records from the emulated device through the AppController and checks where the recording starts
 * and how its stop ends. The HAL wrapper, the controller and GekkoUtil's application proxy are
 * wired first, then the gate accessor and a scan grid go to the frame reader manager before the
 * HAL is configured. The grid notes each frame's id and trigger time and then sleeps, so frames
 * queue up behind it. Play, a wait on the reader's time, Record, a wait for 20 frames and Stop run
 * in that order, and uncaught errors from any thread are collected. The finally block undoes the
 * global state the test changed.
 */
package fr.pelnenia.impact.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import fr.m2m.bart.actions.EnumTestMode;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.WrapperHALApp;
import fr.pelnenia.impact.application.bart.BartServerDefaultValuesProvider;
import fr.pelnenia.impact.application.bart.GekkoGenericFwGenericExpertOverride;
import fr.pelnenia.impact.application.bart.IBartServerModel;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.ShotStatisticData;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.tools.AScanPresenterTools;
import fr.pelnenia.impact.uimodel.EnumScanType;
import m2m.capture.application.IApplication;

/**
 * A recording taken as the acquisition screen takes it through the program's controller (Play
 * starts it paused, Record resumes it, Stop stops it): the scan grids get its frames from frame 0
 * at time 0, and the stop reads the frames still waiting without failing.
 */
public class AcquisitionControllerRecordingStartTest {

	/**
	 * The 60 s timeout covers the firmware set-up as well as the waits below, which share one 10 s
	 * deadline.
	 */
	@Test(timeout = 60000)
	public void recordingStartsAtTimeZeroAndItsStopReadsTheWaitingFrames() throws Exception {
		File tmp = Files.createTempDirectory("hal").toFile();
		WrapperHALApp hal = new WrapperHALApp(CaptureHalApiProvider.getHAL());
		hal.initialize(tmp, tmp, tmp, EnumPlatform.GEKKO_EMU, EnumMuxUS.MUX_AUTO);
		hal.selectFirmware(EnumFirmwareCategory.STANDARD);
		hal.openFirmware();

		// Only getTimeOutUpdateViews gives 100; every other call gets its return type's default,
		// such as false, 0 or null.
		IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAppProperties.class },
				(p, m, a) -> m.getName().equals("getTimeOutUpdateViews") ? 100 : defaultValue(m.getReturnType()));
		IAcquisitionEvents events = (IAcquisitionEvents) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAcquisitionEvents.class },
				(p, m, a) -> null);
		AppController controller = new AppController(properties, hal, events);
		hal.setAcquisitionController(controller);
		// GekkoUtil holds this application statically, so it is set back to null in the finally
		// block.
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

		// Pulse-echo settings from the BART defaults, on the device's fastest timer.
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
		TriggerDisplayOnTimerGenerator trigger = new TriggerDisplayOnTimerGenerator();
		// At 100 per second the timer outruns the grid's 15 ms pause per frame, which keeps frames
		// waiting.
		trigger.timerFrequency = 100;
		SettingsDataGenericGenerator generator = new SettingsDataGenericGenerator();
		generator.setTriggerGenerator(trigger);
		generator.addSalvoGenerator(salvo);
		IFullSettingsDataGeneric settings = new GekkoGenericFwGenericExpertOverride(generator.createFullSettingsData(), false, false);

		// The first salvo gives the timeslot count, the gates and the sampling frequency that size
		// the gate data for salvo 0.
		ISalvo configured = (ISalvo) settings.getSalvoes().get(0);
		GateDataAccessor gates = new GateDataAccessor();
		AScanPresenterTools.updateDataAccessorProviderGates(gates, 0, configured.getTimeslotCount(), configured.getGates(),
				hal.getPlatformTools(), configured.getTransducerReception().getSamplingFrequency(), 1);
		DataAccessorProvider.Builder builder = new DataAccessorProvider.Builder();
		builder.setGateDataAccessor(gates);
		StatisticDataAccessor statistics = new StatisticDataAccessor();
		// Shot statistics for salvo 0, one entry per timeslot.
		statistics.addShotStatisticData(0, new ShotStatisticData(configured.getTimeslotCount()));
		builder.setStatisticDataAccessor(statistics);
		// One encoder slot for each coder the platform can have.
		builder.setEncoderAccessor(new EncodersAccessor(hal.getPlatformProperties().getCountOfCoderMax()));
		DataAccessorProvider provider = builder.build();
		// A scan grid that takes every recorded frame, noting its id and the time its trigger gives;
		// slower than the device's frames, as the screen's grids and views are, so frames wait.
		List<float[]> registered = new CopyOnWriteArrayList<>();
		// Grid at (0, 0) with the first scan type; the proxy handles only registerFrame, and every
		// other method returns its type's default.
		provider.putGrid(0, 0, EnumScanType.values()[0], (IFrameGrid) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFrameGrid.class },
				(p, m, a) -> {
					if (m.getName().equals("registerFrame")) {
						int frameId = (Integer) a[0];
						// The trigger is decoded from the start of the frame's buffer, over the
						// trigger size that the frame info gives for this id.
						IFrameExtractor.ITrigger t = ((IFrameExtractor) a[2]).extractTrigger(((IFrame) a[3]).getBufferView(0, ((IFrameInfo) a[1]).getTriggerSize(frameId)));
						// Id and time are kept as floats; ids stay exact up to 2^24.
						registered.add(new float[] { frameId, t.getTime() });
						// Blocking the registering thread is what makes the device's frames pile
						// up waiting.
						Thread.sleep(15);
						return true;
					}
					return defaultValue(m.getReturnType());
				}));
		// The provider is installed before configure, as the acquisition screen does.
		controller.getFrameReaderManager().setDataAccessorProvider(provider);
		hal.configure(settings);

		// Kept so the JVM-wide handler is put back in the finally block.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		// Uncaught errors from the controller's own threads would not fail the test otherwise;
		// here they end up in errors.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			// Play, then Record once the live frames have run for a while.
			controller.start(EAcquisitionMode.RECORDING_PAUSED);
			long deadline = System.currentTimeMillis() + 10000;
			// Time 0.5 on the reader's clock stands for live frames having run before Record.
			while (controller.getFrameReaderManager().getTime() < 0.5f && System.currentTimeMillis() < deadline)
				Thread.sleep(20);
			// While recording is paused, live frames are read but none reach the grid.
			assertTrue(registered.isEmpty());
			controller.resume();
			while (registered.size() < 20 && System.currentTimeMillis() < deadline)
				Thread.sleep(20);
			// Stop comes while the slow grid still has frames queued.
			controller.stop();

			// Fails here when the deadline ran out before 20 frames were registered.
			assertTrue(registered.size() >= 20);
			// Though live frames ran before Record, the first recorded frame has id 0 and trigger
			// time 0.
			assertEquals(0, registered.get(0)[0], 0);
			assertEquals(0, registered.get(0)[1], 0);
			// The stop read the frames the device had processed, none left waiting.
			assertEquals(0, hal.getAcquisitionEngine().getLosslessFrameProcessedCount() - registered.size());
			// The message lists any collected throwables.
			assertTrue(errors.toString(), errors.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
			hal.closeFirmware();
			GekkoUtil.initialize(null);
		}
	}

	/** The value an unset field of that type holds. */
	private static Object defaultValue(Class<?> type) {
		// A new one-element primitive array holds the type's default (0, false or '\0'); void and
		// reference types give null.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
