/*
 * Serves a BART protocol client by turning each action it sends into HAL settings, calibration
 * updates or acquisition readings, and answering with an error code. open() starts a thread that
 * waits for the client through the protocol server; its finalizer runs on the Swing thread to
 * accept or refuse the client, select and open the standard firmware, and close() undoes those
 * steps. processAction dispatches each action to a handler: setTestMode or setCustomScan builds
 * the array of BartServerModel (one per salvo), the BartModelImpact and the display mode, and most
 * later setters edit those models and then rebuild the full settings through
 * initializeSettingsGenerator and updateSettings, or push only partial settings. Getters read the
 * models, the calibration manager, or snapshots taken by tasks pushed to the acquisition control
 * and waited upon.
 */
package fr.pelnenia.impact.application.bart;

import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.IBartServerEvents;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.WrapperHALBart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.ShotStatisticData;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.bartserver.BartModelImpact;
import fr.pelnenia.impact.presenter.tools.AScanPresenterTools;
import fr.m2m.bart.actions.ActionGetAScan;
import fr.m2m.bart.actions.ActionGetAScanF;
import fr.m2m.bart.actions.ActionGetAllAScanF;
import fr.m2m.bart.actions.ActionGetAnalogicGain;
import fr.m2m.bart.actions.ActionGetCalibrationDate;
import fr.m2m.bart.actions.ActionGetCodersValues;
import fr.m2m.bart.actions.ActionGetCurrentGateAmplitude;
import fr.m2m.bart.actions.ActionGetCurrentGateTOF;
import fr.m2m.bart.actions.ActionGetDigitalizingDelay;
import fr.m2m.bart.actions.ActionGetDigitalizingLength;
import fr.m2m.bart.actions.ActionGetGainGeneral;
import fr.m2m.bart.actions.ActionGetGainPaTable;
import fr.m2m.bart.actions.ActionGetGainUtTable;
import fr.m2m.bart.actions.ActionGetMaxPeak;
import fr.m2m.bart.actions.ActionGetNumericGain;
import fr.m2m.bart.actions.ActionGetPaCalibrationStatus;
import fr.m2m.bart.actions.ActionGetPulseRepetitionFrequency;
import fr.m2m.bart.actions.ActionGetPulseWidth;
import fr.m2m.bart.actions.ActionGetReceptionChannelActive;
import fr.m2m.bart.actions.ActionGetReceptionDelay;
import fr.m2m.bart.actions.ActionGetSamplingFrequency;
import fr.m2m.bart.actions.ActionGetSystemConnection;
import fr.m2m.bart.actions.ActionGetSystemStatus;
import fr.m2m.bart.actions.ActionGetTransmissionChannelActive;
import fr.m2m.bart.actions.ActionGetTransmissionDelay;
import fr.m2m.bart.actions.ActionGetUtCalibrationStatus;
import fr.m2m.bart.actions.ActionGetVoltage;
import fr.m2m.bart.actions.ActionSetAnalogicGain;
import fr.m2m.bart.actions.ActionSetCustomScan;
import fr.m2m.bart.actions.ActionSetDigitalizingDelay;
import fr.m2m.bart.actions.ActionSetDigitalizingLength;
import fr.m2m.bart.actions.ActionSetFIRCenterFrequency;
import fr.m2m.bart.actions.ActionSetFIREnable;
import fr.m2m.bart.actions.ActionSetGainGeneral;
import fr.m2m.bart.actions.ActionSetGainPaTable;
import fr.m2m.bart.actions.ActionSetGainUtTable;
import fr.m2m.bart.actions.ActionSetNumericGain;
import fr.m2m.bart.actions.ActionSetPulseRepetitionFrequency;
import fr.m2m.bart.actions.ActionSetPulseWidth;
import fr.m2m.bart.actions.ActionSetReceptionChannelActive;
import fr.m2m.bart.actions.ActionSetReceptionDelay;
import fr.m2m.bart.actions.ActionSetSamplingFrequency;
import fr.m2m.bart.actions.ActionSetTestMode;
import fr.m2m.bart.actions.ActionSetTransmissionChannelActive;
import fr.m2m.bart.actions.ActionSetTransmissionDelay;
import fr.m2m.bart.actions.ActionSetVoltage;
import fr.m2m.bart.actions.EnumActionErrCode;
import fr.m2m.bart.actions.EnumTestMode;
import fr.m2m.bart.interfaces.IAction;
import fr.m2m.bart.interfaces.IBartProtocolServer;
import fr.m2m.bart.interfaces.IProtocolServerEvents;
import fr.m2m.bart.protocol.server.ProtocolServer;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.EPowerSaveMode;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.calibration.ICalibrationData;
import fr.m2m.hal.calibration.ICalibrationManager.Type;
import fr.m2m.hal.exceptions.HALInvalidMuxValueException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.implementations.FIRDefault;
import fr.m2m.hal.settings.data.implementations.FIROff;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator.ModeConv;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator.ModePA;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator.ModePA1Chan;
import fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerContinueGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsTransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.generator.ISalvoGenerator;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

public class BartServer implements IBartServer, IProtocolServerEvents {
  /**
   * Port handed to protocolServer.connect when open() starts the connection thread.
   */
  private final int port;
  /**
   * UDP port given to the ProtocolServer at construction; it is stored but not read again in the
   * code shown here.
   */
  private final int udpPort;
  private final IBartProtocolServer protocolServer;
  /**
   * Thread that runs protocolServer.connect; open() starts a new one only when this is null or no
   * longer alive.
   */
  private Thread thConnection;
  private final IBartServerEvents bartServerEvents;
  /**
   * Supplies the validity ranges that every setter and channel-indexed getter checks before
   * touching the models.
   */
  private final IParameterManager<EnumBartParameter> parameterPropertiesManager;
  /**
   * HAL wrapper built from the application's HAL and acquisition control; all firmware,
   * calibration and configure calls go through it.
   */
  private final IHAL hal;
  /**
   * Static, so it is shared by all instances; the static initializeSettingsGenerator reads it to
   * choose the trigger generator, and changeBartMode receives it.
   */
  private static EnumBartDisplayMode displayMode = EnumBartDisplayMode.NO_DISPLAY;
  /**
   * Model built from bartServerModels by setTestMode and setCustomScan; updateSettings snapshots
   * it, so it must be set before the first settings update.
   */
  private BartModelImpact bartModelImpact;
  /**
   * Stays null until setTestMode or setCustomScan runs; the salvo, timeslot and channel index
   * mapping and several range choices depend on it.
   */
  private ModeTest currentMode;
  /**
   * One model per salvo: in PE mode one per conventional emission channel, in the PA modes a
   * single model at index 0.
   */
  private BartServerModel[] bartServerModels;
  private EnumTestMode testMode;
  private IPlatformProperties platformProperties;
  /**
   * Default values template; each BartServerModel created by setTestMode or setCustomScan is built
   * from it.
   */
  private IBartServerModel bsmValues;

  private final IApplication application;

  /**
   * Static custom scan description read by the static initializeSettingsGenerator in PA_Custom
   * mode; setCustomScan stores it and uses its outer size as the shot count.
   */
  private static List<List<Set<Integer>>> customChannels;

  /**
   * Instantiates a new bart server.
   *
   * @param bartServerEvents the bart server events
   * @param application the capture application
   * @param port the port
   * @param udpPort Socket UDP port to use
   * @param parameterPropertiesManager the properties manager
   */
  public BartServer(final IBartServerEvents bartServerEvents, final IApplication application, final int port, final int udpPort,
    final IParameterManager<EnumBartParameter> parameterPropertiesManager) {
    this.application = application;
    this.udpPort = udpPort;
    // The server registers itself as the protocol events listener, so incoming actions come back
    // through processAction.
    this.protocolServer = new ProtocolServer(this, udpPort);
    this.bartServerEvents = bartServerEvents;
    // All hardware calls go through this wrapper rather than through application.getHAL()
    // directly.
    this.hal = new WrapperHALBart(application.getHAL(), application.getControleAcquisition());
    this.port = port;
    this.parameterPropertiesManager = parameterPropertiesManager;
  }

  /**
   * Gets the application.
   *
   * @return the application
   */
  private IApplication getApplication() {
    return this.application;
  }

  @Override
  public boolean open() {
    // Calling open() while a connection thread is still alive starts nothing new; the method
    // returns true in both cases.
    if (this.thConnection == null || !this.thConnection.isAlive()) {
      this.thConnection = new Thread(new Runnable() {
        @Override
        public void run() {
          // connect blocks this thread until a client arrives; the finalizer's boolean is handed
          // back to the protocol server as the outcome of that connection.
          BartServer.this.protocolServer.connect(BartServer.this.port, new IBartProtocolServer.IConnectionFinalizer() {
            @Override
            public boolean run() {
              // Select the standard FW and disable the power save mode before the BART FW initialization
              // SwingUtilities.invokeAndWait allows to execute Swing code from a Thread context
              // and to return a value at the end of the callback
              final Boolean[] result = new Boolean[] { false };
              try {
                // invokeAndWait blocks the connection thread until the runnable has finished on
                // the Swing thread, so result[0] is final when read below.
                SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                    // A refused client is reported as disconnected at once and the finalizer
                    // answers false, leaving the firmware untouched.
                    if (!BartServer.this.bartServerEvents.acceptBartClientConnection()) {
                      BartServer.this.bartServerEvents.clientBartDisconnected();
                      result[0] = false;
                    } else {
                      // Power save is turned off before any firmware selection or opening.
                      BartServer.this.hal.setPowerSaveMode(EPowerSaveMode.None);

                      // Ends with the STANDARD firmware selected: a different category is
                      // unselected first, and when nothing is selected it is simply selected.
                      if (BartServer.this.hal.isFirmwareSelected()) {
                        if (BartServer.this.hal.getFirmwareCategory() != EnumFirmwareCategory.STANDARD) {
                          BartServer.this.hal.unselectFirmware();
                          BartServer.this.hal.selectFirmware(EnumFirmwareCategory.STANDARD);
                        }
                      } else {
                        BartServer.this.hal.selectFirmware(EnumFirmwareCategory.STANDARD);
                      }

                      // Opening must follow selection; close() performs the reverse order.
                      BartServer.this.hal.openFirmware();
                      // Debug IO signals stay on for the whole connection; close() turns them off.
                      BartServer.this.hal.getAcquisitionEngine().getIOManager().enableIODebugSignals(true);

                      result[0] = true;
                    }
                  }
                });
                return result[0];

              } catch (InvocationTargetException | InterruptedException e) {
                // The checked exceptions of invokeAndWait are rethrown unchecked on the connection
                // thread.
                throw new RuntimeException(e);
              }
            }
          });
        }
      });

      this.thConnection.setName("Bart waiting connection");
      this.thConnection.start();
    }
    return true;
  }

  @Override
  public void close() {
    // Stop the acquisition, close the FW and enable the power save mode

    try {
      // Runs the teardown on the Swing thread and blocks until done; invokeAndWait throws an Error
      // if called from the Swing thread itself, so close() must be called from another thread.
      SwingUtilities.invokeAndWait(new Runnable() {
        @Override
        public void run() {

          // The display leaves BART mode first, before the acquisition is stopped and the firmware
          // released.
          BartServer.this.bartServerEvents.changeBartMode(EnumBartDisplayMode.NO_DISPLAY, BartServer.this.bartModelImpact);
          // Only a running acquisition is stopped, so close() also works when no test was started.
          if (BartServer.this.getApplication().getControleAcquisition().isStarted()) {
            BartServer.this.getApplication().getControleAcquisition().stop();
          }

          // Teardown mirrors the connection steps in reverse: debug signals off, firmware closed
          // and unselected, then power save set to Level_1.
          BartServer.this.hal.getAcquisitionEngine().getIOManager().enableIODebugSignals(false);
          BartServer.this.hal.closeFirmware();
          BartServer.this.hal.unselectFirmware();
          BartServer.this.hal.setPowerSaveMode(EPowerSaveMode.Level_1);

          // Declare client bart disconnected when hal configuration to off
          BartServer.this.bartServerEvents.clientBartDisconnected();
        }
      });
    } catch (InvocationTargetException | InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The test mode.
   */
  private enum ModeTest {

    /** The pa allCh. */
    PA_AllCh,
    /** The pa oneCh. */
    PA_OneCh,
    /** The pa custom. */
    PA_Custom,
    /** The pe. */
    PE
  }

  /**
   * Gets the current mode.
   *
   * @return the current mode
   */
  private ModeTest getCurrentMode() {
    return this.currentMode;
  }

  /**
   * Sets the current mode.
   *
   * @param currentMode the new current mode
   */
  private void setCurrentMode(final ModeTest currentMode) {
    this.currentMode = currentMode;
  }

  /**
   * Checks if is conv.
   *
   * @return true, if is conv
   */
  private boolean isConv() {
    // PE is the only conventional mode; all other ModeTest values are phased array.
    return this.getCurrentMode() == ModeTest.PE;
  }

  /**
   * Checks if is PA all ch.
   *
   * @return true, if is PA all ch
   */
  private boolean isPAAllCh() {
    return this.getCurrentMode() == ModeTest.PA_AllCh;
  }

  /**
   * Checks if is PA one ch.
   *
   * @return true, if is PA one ch
   */
  private boolean isPAOneCh() {
    return this.getCurrentMode() == ModeTest.PA_OneCh;
  }

  /**
   * Gets the salvo idx.
   *
   * @param channelIdx the channel idx
   * @return the salvo idx
   */
  private int getSalvoIdx(final int channelIdx) {
    // In PE each channel has its own salvo, so the channel index is the salvo index; the PA modes
    // use a single salvo 0.
    return isConv() ? channelIdx : 0;
  }

  /**
   * Gets the timeslot idx.
   *
   * @param channelIdx the channel idx
   * @return the timeslot idx
   */
  private int getTimeslotIdx(final int channelIdx) {
    // In PE and PA_OneCh the timeslot is always 0; otherwise it is the channel index. For channel
    // 3: PE gives salvo 3, timeslot 0, channel 0; PA_AllCh or PA_Custom give salvo 0, timeslot 3,
    // channel 3; PA_OneCh gives salvo 0, timeslot 0, channel 3.
    return isConv() || isPAOneCh() ? 0 : channelIdx;
  }

  /**
   * Gets the channel idx.
   *
   * @param channelIdx the channel idx
   * @return the channel idx
   */
  private int getChannelIdx(final int channelIdx) {
    // Each PE model holds a single channel at index 0, so PE channel indexes address the model
    // array through getSalvoIdx instead.
    return isConv() ? 0 : channelIdx;
  }

  @SuppressWarnings("unchecked")
  @Override
  public EnumActionErrCode processAction(final IAction<?, ?> action) {
    // The cast in each case relies on the action's type matching its class; a mismatch throws
    // ClassCastException out of this method.
    EnumActionErrCode status;

    switch (action.getActionType()) {
      case DISCONNECT:
        status = disconnect();
        break;
      case START_TEST:
        status = startTest();
        break;
      case STOP_TEST:
        status = stopTest();
        break;
      case PA_GAIN_RESET:
        status = resetPaGain();
        break;
      case UT_GAIN_RESET:
        status = resetUtGain();
        break;
      case SET_TEST_MODE:
        status = setTestMode((ActionSetTestMode) action);
        break;
      case SET_VOLTAGE:
        status = setVoltage((ActionSetVoltage) action);
        break;
      case SET_SAMPLING_FREQUENCY:
        status = setSamplingFrequency((ActionSetSamplingFrequency) action);
        break;
      case SET_PULSE_WIDTH:
        status = setPulseWidth((ActionSetPulseWidth) action);
        break;
      case SET_TRANSMISSION_DELAY:
        status = setTransmissionDelay((ActionSetTransmissionDelay) action);
        break;
      case SET_RECEPTION_DELAY:
        status = setReceptionDelay((ActionSetReceptionDelay) action);
        break;
      case SET_PULSE_REPETITION_FREQUENCY:
        status = setPulseRepetitionFrequency((ActionSetPulseRepetitionFrequency) action);
        break;
      case SET_DIGITALIZING_DELAY:
        status = setDigitalizingDelay((ActionSetDigitalizingDelay) action);
        break;
      case SET_DIGITALIZING_LENGTH:
        status = setDigitalizingLength((ActionSetDigitalizingLength) action);
        break;
      case SET_GAIN_GENERAL:
        status = setGainGeneral((ActionSetGainGeneral) action);
        break;
      case SET_ANALOGIC_GAIN:
        status = setAnalogicGain((ActionSetAnalogicGain) action);
        break;
      case SET_NUMERIC_GAIN:
        status = setNumericGain((ActionSetNumericGain) action);
        break;
      case SET_RECEPTION_CHANNEL_ACTIVE:
        status = setReceptionChannelActive((ActionSetReceptionChannelActive) action);
        break;
      case SET_TRANSMISSION_CHANNEL_ACTIVE:
        status = setTransmissionChannelActive((ActionSetTransmissionChannelActive) action);
        break;
      case SET_FIR_ENABLE:
        status = setFIREnable((ActionSetFIREnable) action);
        break;
      case SET_FIR_CENTER_FREQUENCY:
        status = setFIRCenterFrequency((ActionSetFIRCenterFrequency) action);
        break;
      case SET_CUSTOM_SCAN:
        status = setCustomScan((ActionSetCustomScan) action);
        break;
      case SET_PA_GAIN_TABLE:
        status = setGainPaTable((ActionSetGainPaTable) action);
        break;
      case SET_UT_GAIN_TABLE:
        status = setGainUtTable((ActionSetGainUtTable) action);
        break;
      case GET_VOLTAGE:
        status = getVoltage((ActionGetVoltage) action);
        break;
      case GET_SAMPLING_FREQUENCY:
        status = getSamplingFrequency((ActionGetSamplingFrequency) action);
        break;
      case GET_PULSE_WIDTH:
        status = getPulseWidth((ActionGetPulseWidth) action);
        break;
      case GET_TRANSMISSION_DELAY:
        status = getTransmissionDelay((ActionGetTransmissionDelay) action);
        break;
      case GET_RECEPTION_DELAY:
        status = getReceptionDelay((ActionGetReceptionDelay) action);
        break;
      case GET_PULSE_REPETITION_FREQUENCY:
        status = getPulseRepetitionFrequency((ActionGetPulseRepetitionFrequency) action);
        break;
      case GET_DIGITALIZING_DELAY:
        status = getDigitalizingDelay((ActionGetDigitalizingDelay) action);
        break;
      case GET_DIGITALIZING_LENGTH:
        status = getDigitalizingLength((ActionGetDigitalizingLength) action);
        break;
      case GET_GAIN_GENERAL:
        status = getGainGeneral((ActionGetGainGeneral) action);
        break;
      case GET_ANALOGIC_GAIN:
        status = getAnalogicGain((ActionGetAnalogicGain) action);
        break;
      case GET_NUMERIC_GAIN:
        status = getNumericGain((ActionGetNumericGain) action);
        break;
      case GET_RECEPTION_CHANNEL_ACTIVE:
        status = getReceptionChannelActive((ActionGetReceptionChannelActive) action);
        break;
      case GET_TRANSMISSION_CHANNEL_ACTIVE:
        status = getTransmissionChannelActive((ActionGetTransmissionChannelActive) action);
        break;
      case GET_ASCAN:
        status = getAScan((ActionGetAScan) action);
        break;
      case GET_ASCAN_F:
        status = getAScanF((ActionGetAScanF) action);
        break;
      case GET_ALL_ASCAN_F:
        status = getAllAScanF((ActionGetAllAScanF) action);
        break;
      case GET_CURRENT_GATE_AMPLITUDE:
        status = getCurrentGateAmplitude((ActionGetCurrentGateAmplitude) action);
        break;
      case GET_CURRENT_GATE_TOF:
        status = getCurrentGateTOF((ActionGetCurrentGateTOF) action);
        break;
      case GET_CODERS_VALUES:
        status = getCodersValues((ActionGetCodersValues) action);
        break;
      case GET_MAX_PEAK:
        status = getMaxPeak((ActionGetMaxPeak) action);
        break;
      case GET_PA_GAIN_TABLE:
        status = getPaTable((ActionGetGainPaTable) action);
        break;
      case GET_UT_GAIN_TABLE:
        status = getUtTable((ActionGetGainUtTable) action);
        break;
      case GET_PA_CALIBRATION_STATUS:
        status = getPaCalibrationStatus((ActionGetPaCalibrationStatus) action);
        break;
      case GET_UT_CALIBRATION_STATUS:
        status = getUtCalibrationStatus((ActionGetUtCalibrationStatus) action);
        break;
      case GET_SYSTEM_STATUS:
        status = getSystemStatus((ActionGetSystemStatus) action);
        break;
      case GET_SYSTEM_CONNECTION:
        status = getSystemConnection((ActionGetSystemConnection) action);
        break;
      case GET_CALIBRATION_DATE:
        status = getCalibrationDate((ActionGetCalibrationDate) action);
        break;
      // Unknown action types answer UNSUPPORTED; exceptions thrown by a handler are not caught
      // here.
      default:
        return EnumActionErrCode.UNSUPPORTED;
    }

    return status;
  }

  /** Create the DataAccessorProvider from the fw settings. */
  protected DataAccessorProvider createDataAccessorProvider(final IFullSettingsDataGeneric settingsGeneratorData) {

    // With no salvoes the builder is built with no gate, statistic or encoder accessor set.
    DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();

    if (settingsGeneratorData.getSalvoes() != null) {

      GateDataAccessor gateDataAccessor = new GateDataAccessor();
      StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();
      // Only ISalvo entries get statistics and gates; other ISalvoBase entries are skipped, but
      // later salvoes keep their list index as key.
      for (int salvoIdx = 0; salvoIdx < settingsGeneratorData.getSalvoes().size(); salvoIdx++) {

        ISalvoBase salvoBase = settingsGeneratorData.getSalvoes().get(salvoIdx);

        if (salvoBase instanceof ISalvo) {
          ISalvo salvo = ((ISalvo) salvoBase);

          // Statistics are sized by the salvo's timeslot count, one entry per shot.
          statisticDataAccessor.addShotStatisticData(salvoIdx, new ShotStatisticData(salvo.getTimeslotCount()));
          // Gates are converted with the salvo's own sampling frequency, so changing the frequency
          // requires this provider to be rebuilt.
          final double samplingFrequency = salvo.getTransducerReception().getSamplingFrequency();
          AScanPresenterTools.updateDataAccessorProviderGates(gateDataAccessor, salvoIdx, salvo.getTimeslotCount(),
            salvo.getGates(), this.hal.getPlatformTools(), samplingFrequency, 1);
        }
      }
      // The encoder count is the platform maximum read from the global application's HAL, not
      // through this.hal.
      int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
      dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));

      dataAccessorBuilder.setGateDataAccessor(gateDataAccessor);
      dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);
    }
    return dataAccessorBuilder.build();
  }

  /**
   * Initialize settings generator.
   *
   * @param modeTest the mode test
   * @param bartServerModel the bart server model
   * @return the full settings data generic
   */
  private static IFullSettingsDataGeneric initializeSettingsGenerator(final ModeTest modeTest, final BartServerModel[] bartServerModel) {
    // Static, so it sees instance state only through its parameters and the static displayMode and
    // customChannels fields.
    final SettingsDataGenericGenerator generator;

    generator = new SettingsDataGenericGenerator();

    // NO_DISPLAY uses a continuous trigger; any display mode uses a timer trigger at the frequency
    // held by model 0.
    if (displayMode == EnumBartDisplayMode.NO_DISPLAY) {
      TriggerContinueGenerator triggerGenerator = new TriggerContinueGenerator();
      generator.setTriggerGenerator(triggerGenerator);
    } else {
      TriggerDisplayOnTimerGenerator triggerGenerator = new TriggerDisplayOnTimerGenerator();
      triggerGenerator.timerFrequency = bartServerModel[0].getTimerFrequency();
      generator.setTriggerGenerator(triggerGenerator);
    }

    List<ISalvoGenerator> salvoGenerators = new ArrayList<ISalvoGenerator>();
    // Each case branch assigns this flag before the break; it is passed to the expert override at
    // the end.
    boolean isAlwaysRxModeEnabled;
    switch (modeTest) {
      case PA_AllCh:
      {
        final SalvoPAAllChannelsGenerator salvoPAAllChannelsGenerator = new SalvoPAAllChannelsGenerator();
        
        // PA_AllCh always works on the single model at index 0.
        final IBartServerModel bsmPAallCh = bartServerModel[0];
        
        // Force Rx ALWAYS mode if Mode PA == R1_ONLY or RALL_ONLY
        isAlwaysRxModeEnabled = bsmPAallCh.getModePA() == ModePA.R1_ONLY || bsmPAallCh.getModePA() == ModePA.RALL_ONLY; 
        
        // The generator's fields are filled straight from the model; the IIR filter is forced off
        // in every branch.
        salvoPAAllChannelsGenerator.transducerEmission = bsmPAallCh.getTransducerEmission();
        salvoPAAllChannelsGenerator.transducerReception = bsmPAallCh.getTransducerReception();
        salvoPAAllChannelsGenerator.analogicGainOnElementaryChannel = bsmPAallCh.getGainAnaElementaire();
        salvoPAAllChannelsGenerator.firstNumericGainOnSum = bsmPAallCh.getGainNumSomme();
        salvoPAAllChannelsGenerator.prf = bsmPAallCh.getPRF();
        salvoPAAllChannelsGenerator.fir = bsmPAallCh.getFIR();
        salvoPAAllChannelsGenerator.signalType = bsmPAallCh.getSignalType();
        salvoPAAllChannelsGenerator.mode = bsmPAallCh.getModePA();
        salvoPAAllChannelsGenerator.numerisationGate = bsmPAallCh.getNumerisationGate();
        salvoPAAllChannelsGenerator.iirFilterEnabled = false;

        // Delays are filled only for the channels active in emission, keyed by channel index;
        // reception delays follow the same rule below.
        for (int channelIndex : salvoPAAllChannelsGenerator.transducerEmission.getActiveChannels()) {
          salvoPAAllChannelsGenerator.emissionDelays.put(channelIndex, bsmPAallCh.getDelayEmission(channelIndex));
        }
        
        for (int channelIndex : salvoPAAllChannelsGenerator.transducerReception.getActiveChannels()) {
          salvoPAAllChannelsGenerator.receptionDelays.put(channelIndex, bsmPAallCh.getDelayReception(channelIndex));
        }

        salvoGenerators.add(salvoPAAllChannelsGenerator);
        break;
      }

      case PA_Custom:
      {

        // Custom mode reuses the all-channels generator with mode CUSTOM and the scan taken from
        // the static customChannels, so setCustomChannels must run before this branch.
        final SalvoPAAllChannelsGenerator salvoPACustomChannelsGenerator = new SalvoPAAllChannelsGenerator();
        
        final BartServerModel bsmPACustomCh = bartServerModel[0];
        
        // Custom scans never force the always-receive mode.
        isAlwaysRxModeEnabled = false;
        salvoPACustomChannelsGenerator.transducerEmission = bsmPACustomCh.getTransducerEmission();
        salvoPACustomChannelsGenerator.transducerReception = bsmPACustomCh.getTransducerReception();
        salvoPACustomChannelsGenerator.analogicGainOnElementaryChannel = bsmPACustomCh.getGainAnaElementaire();
        salvoPACustomChannelsGenerator.firstNumericGainOnSum = bsmPACustomCh.getGainNumSomme();
        salvoPACustomChannelsGenerator.prf = bsmPACustomCh.getPRF();
        salvoPACustomChannelsGenerator.fir = bsmPACustomCh.getFIR();
        salvoPACustomChannelsGenerator.signalType = bsmPACustomCh.getSignalType();
        salvoPACustomChannelsGenerator.mode = ModePA.CUSTOM;
        salvoPACustomChannelsGenerator.numerisationGate = bsmPACustomCh.getNumerisationGate();

        salvoPACustomChannelsGenerator.setCustomScan(getCustomChannels());

        salvoPACustomChannelsGenerator.iirFilterEnabled = false;

        for (int channelIndex : salvoPACustomChannelsGenerator.transducerEmission.getActiveChannels()) {
          salvoPACustomChannelsGenerator.emissionDelays.put(channelIndex, bsmPACustomCh.getDelayEmission(channelIndex));
        }
        
        for (int channelIndex : salvoPACustomChannelsGenerator.transducerReception.getActiveChannels()) {
          salvoPACustomChannelsGenerator.receptionDelays.put(channelIndex, bsmPACustomCh.getDelayReception(channelIndex));
        }

        salvoGenerators.add(salvoPACustomChannelsGenerator);
        
        break;
      }

      case PA_OneCh:
      {
        final SalvoPAOneChannelGenerator salvoPAOneChannelsGenerator = new SalvoPAOneChannelGenerator();
        
        final IBartServerModel bsmPAoneCh = bartServerModel[0];
        
        // Only the receive-only one-channel mode forces the always-receive mode.
        isAlwaysRxModeEnabled = bsmPAoneCh.getModePA1Chan() == SalvoPAOneChannelGenerator.ModePA1Chan.R_ONLY;
        salvoPAOneChannelsGenerator.transducerEmission = bsmPAoneCh.getTransducerEmission();
        salvoPAOneChannelsGenerator.transducerReception = bsmPAoneCh.getTransducerReception();
        salvoPAOneChannelsGenerator.analogicGainOnElementaryChannel = bsmPAoneCh.getGainAnaElementaire();
        salvoPAOneChannelsGenerator.firstNumericGainOnSum = bsmPAoneCh.getGainNumSomme();
        salvoPAOneChannelsGenerator.prf = bsmPAoneCh.getPRF();
        salvoPAOneChannelsGenerator.fir = bsmPAoneCh.getFIR();
        salvoPAOneChannelsGenerator.signalType = bsmPAoneCh.getSignalType();
        salvoPAOneChannelsGenerator.mode = bsmPAoneCh.getModePA1Chan();
        salvoPAOneChannelsGenerator.numerisationGate = bsmPAoneCh.getNumerisationGate();
        // A single emission and a single reception channel are used, each with the delay stored
        // for that channel index.
        salvoPAOneChannelsGenerator.transmissionActiveChannel = bsmPAoneCh.getChannelEmissionActiveIndex();
        salvoPAOneChannelsGenerator.receptionActiveChannel = bsmPAoneCh.getChannelReceptionActiveIndex();
        salvoPAOneChannelsGenerator.delayEmission = bsmPAoneCh.getDelayEmission(bsmPAoneCh.getChannelEmissionActiveIndex());
        salvoPAOneChannelsGenerator
          .delayReception = bsmPAoneCh.getDelayReception(bsmPAoneCh.getChannelReceptionActiveIndex());
        salvoPAOneChannelsGenerator.iirFilterEnabled = false;

        salvoGenerators.add(salvoPAOneChannelsGenerator);
        break;
      }

      case PE:
      {
        isAlwaysRxModeEnabled = false;
        
        // One conventional generator per model, so the salvo count equals bartServerModels.length;
        // each model stores its only channel's delays at index 0.
        for (IBartServerModel bsmConv : bartServerModel) {
          final SalvoOneConvGenerator salvoOneConvGenerator = new SalvoOneConvGenerator();
          salvoOneConvGenerator.transducerEmission = bsmConv.getTransducerEmission();
          salvoOneConvGenerator.transducerReception = bsmConv.getTransducerReception();
          salvoOneConvGenerator.analogicGainOnElementaryChannel = bsmConv.getGainAnaElementaire();
          salvoOneConvGenerator.firstNumericGainOnSum = bsmConv.getGainNumSomme();
          salvoOneConvGenerator.prf = bsmConv.getPRF();
          salvoOneConvGenerator.fir = bsmConv.getFIR();
          salvoOneConvGenerator.signalType = bsmConv.getSignalType();
          salvoOneConvGenerator.mode = bsmConv.getModeConv();
          salvoOneConvGenerator.numerisationGate = bsmConv.getNumerisationGate();
          salvoOneConvGenerator.delayEmission = bsmConv.getDelayEmission(0);
          salvoOneConvGenerator.delayReception = bsmConv.getDelayReception(0);
          salvoOneConvGenerator.iirFilterEnabled = false;

          salvoGenerators.add(salvoOneConvGenerator);
        }
        break;
      }

      default:
        // A null modeTest, as before any test mode is set, fails at the switch with a
        // NullPointerException before reaching this default.
        throw new UnsupportedOperationException();
    }

    for (ISalvoGenerator salvoGenerator : salvoGenerators) {
      generator.addSalvoGenerator(salvoGenerator);
    }
    // The amplitude reference is computed by a fresh BartModelImpact over the same models, not by
    // the bartModelImpact field.
    generator.setAmplitudeRefValue(new BartModelImpact(bartServerModel).getAmplitudeRefValue());

    IFullSettingsDataGeneric fullSettingsData = generator.createFullSettingsData();

    // The generated settings are wrapped so the always-receive flag computed above reaches the
    // firmware configuration.
    return new GekkoGenericFwGenericExpertOverride(fullSettingsData, isAlwaysRxModeEnabled, true);
  }

  /**
   * Update settings.
   *
   * @param fullSettingsDataGeneric the full settings data generic
   */
  private void updateSettings(IFullSettingsData fullSettingsDataGeneric) {

    // The immutable snapshot is taken now, on the calling thread, and applied inside the settings
    // task after the HAL is configured.
    IImmutableModelImpact immutableModel = this.bartModelImpact.createImmutableModelImpact();

    boolean needToRestart = false;

    // A running acquisition is stopped before the settings task is pushed and restarted in
    // VISUALIZATION mode afterwards; a stopped one stays stopped.
    if (this.getApplication().getControleAcquisition().isStarted()) {
      this.getApplication().getControleAcquisition().stop();
      needToRestart = true;
    }

    // Inside the task the order matters: configure the HAL, then install a data accessor built
    // from the same settings, then update the model, and only then notify listeners.
    GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(
      new Runnable() {

        @Override
        public void run() {
          BartServer.this.hal.configure(fullSettingsDataGeneric);

          BartServer.this.getApplication().getFrameReaderManager().setDataAccessorProvider(
            BartServer.this.createDataAccessorProvider((IFullSettingsDataGeneric) fullSettingsDataGeneric));

          BartServer.this.bartModelImpact.updateImmutableModelImpact(immutableModel);
          BartServer.this.bartServerEvents.settingsBartUpdated();
        }
      });

    if (needToRestart) {
      getApplication().getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
    }
  }

  /**
   * Update settings partially.
   *
   * @param partialSettingsGeneratorDatas the partial settings data
   */
  private void updateSettingsPartial(final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDatas) {
    // Unlike updateSettings, the acquisition is not stopped, the data accessor is not rebuilt and
    // settingsBartUpdated is not sent.
    GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(
      new Runnable() {
        @Override
        public void run() {
          BartServer.this.hal.configurePartial(partialSettingsGeneratorDatas);
        }
      });
  }

  /**
   * Disconnect.
   *
   * @return the enum action err code
   */
  private EnumActionErrCode disconnect() {
    // close() runs the whole teardown, so the answer is SUCCESS unless close() throws.
    this.close();
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Start test.
   *
   * @return the enum action err code
   */
  private EnumActionErrCode startTest() {
    try {
      // Starting an acquisition that already runs is a no-op that still answers SUCCESS.
      if (!this.getApplication().getControleAcquisition().isStarted()) {
        this.getApplication().getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
      }
      return EnumActionErrCode.SUCCESS;
    } catch (Throwable t) {
      // Any failure, including errors, is printed and reported as FAILED instead of reaching the
      // protocol server.
      t.printStackTrace();
      return EnumActionErrCode.FAILED;
    }
  }

  /**
   * Stop test.
   *
   * @return the enum action err code
   */
  private EnumActionErrCode stopTest() {
    try {
      // Stopping an acquisition that is not running is a no-op that answers SUCCESS.
      if (this.getApplication().getControleAcquisition().isStarted()) {
        this.getApplication().getControleAcquisition().stop();
      }
      return EnumActionErrCode.SUCCESS;
    } catch (Throwable t) {
      t.printStackTrace();
      return EnumActionErrCode.FAILED;
    }
  }

  /**
   * Reset paGain.
   *
   * @return the enum action err code
   */
  private EnumActionErrCode resetPaGain() {
    try {
      // PA gain calibration has a single table at index 0.
      this.hal.getCalibrationManager().resetCalibration(Type.PA_GAIN, 0);
      return EnumActionErrCode.SUCCESS;
    } catch (Throwable t) {
      t.printStackTrace();
      return EnumActionErrCode.FAILED;
    }
  }

  /**
   * Reset utGain.
   *
   * @return the enum action err code
   */
  private EnumActionErrCode resetUtGain() {
    try {
      // UT gain calibration has two tables, indexes 0 and 1, the same range the UT table actions
      // accept.
      this.hal.getCalibrationManager().resetCalibration(Type.UT_GAIN, 0);
      this.hal.getCalibrationManager().resetCalibration(Type.UT_GAIN, 1);
      return EnumActionErrCode.SUCCESS;
    } catch (Throwable t) {
      t.printStackTrace();
      return EnumActionErrCode.FAILED;
    }
  }

  /**
   * Sets the test mode.
   *
   * @param testMode the new test mode
   */
  private void setTestMode(final EnumTestMode testMode) {
    this.testMode = testMode;
  }

  /**
   * Gets the test mode.
   *
   * @return the test mode
   */
  private EnumTestMode getTestMode() {
    return this.testMode;
  }

  /**
   * Sets the Platform properties.
   *
   * @param platformProperties the platform properties
   */
  private void setPlatformProperties(final IPlatformProperties platformProperties) {
    this.platformProperties = platformProperties;
  }

  /**
   * Gets the Platform properties.
   *
   * @return the Platform properties
   */
  private IPlatformProperties getPlatformProperties() {
    return this.platformProperties;
  }

  /**
   * Initialize BartServerModels with the values from Bart properties.
   */
  private void setBsmValues(final EnumTestMode testMode, final IPlatformProperties platformProperties) {
    // Stores the test mode and platform properties that setTestMode and the other handlers read
    // back, then builds the defaults for that test mode.
    setTestMode(testMode);
    setPlatformProperties(platformProperties);
    this.bsmValues = BartServerDefaultValuesProvider.getBartServerDefaultValuesProvider().createDefaultValuesFor(testMode,
      platformProperties);
  }

  /**
   * Initialize BartServerModels with the values from Bart properties.
   */
  private void setBsmValues(final int shotCount, final IPlatformProperties platformProperties) {
    setTestMode(testMode);
    setPlatformProperties(platformProperties);
    // Defaults are built from a shot count instead of a test mode; setCustomScan passes the number
    // of entries in the custom scan.
    this.bsmValues = BartServerDefaultValuesProvider.getBartServerDefaultValuesProvider().createDefaultValuesFor(shotCount,
      platformProperties);
  }

  /**
   * Gets the Bart properties.
   *
   * @return the Bart properties
   */
  private IBartServerModel getBsmValues() {
    return this.bsmValues;
  }

  /**
   * Sets the test mode.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setTestMode(final ActionSetTestMode action) {
    // Defaults and the stored test mode are replaced first; the switch below then reads the stored
    // mode.
    setBsmValues(action.getParameter(), this.hal.getPlatformProperties());

    // Each case sets the internal ModeTest, the display mode and the models; NO_DISPLAY_ cases
    // build the same models as their display counterpart, and the four cases without reception
    // (those ending in RX_NO) use NO_DISPLAY as well.
    switch (getTestMode()) {
      case CONV_TX_ALL_RX_ALL:
        setCurrentMode(ModeTest.PE);
        displayMode = EnumBartDisplayMode.CONV_DISPLAY;

        // PE builds one model per conventional emission channel; model i emits and receives on
        // channel i, matching the getSalvoIdx mapping.
        this.bartServerModels = new BartServerModel[getPlatformProperties().getCountOfConvChannelEmissionMax()];

        for (int i = 0; i < this.bartServerModels.length; i++) {
          this.bartServerModels[i] = new BartServerModel(getBsmValues());
          this.bartServerModels[i].setActiveChannelEmission(i);
          this.bartServerModels[i].setActiveChannelReception(i);
          // The three conventional variants differ only in ModeConv: E_R, E_ONLY or R_ONLY.
          this.bartServerModels[i].setMode(ModeConv.E_R);
        }
        break;
      case NO_DISPLAY_CONV_TX_ALL_RX_ALL:
        setCurrentMode(ModeTest.PE);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[getPlatformProperties().getCountOfConvChannelEmissionMax()];

        for (int i = 0; i < this.bartServerModels.length; i++) {
          this.bartServerModels[i] = new BartServerModel(getBsmValues());
          this.bartServerModels[i].setActiveChannelEmission(i);
          this.bartServerModels[i].setActiveChannelReception(i);
          this.bartServerModels[i].setMode(ModeConv.E_R);
        }
        break;
      case CONV_TX_ALL_RX_NO:
        setCurrentMode(ModeTest.PE);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[getPlatformProperties().getCountOfConvChannelEmissionMax()];

        for (int i = 0; i < this.bartServerModels.length; i++) {
          this.bartServerModels[i] = new BartServerModel(getBsmValues());
          this.bartServerModels[i].setActiveChannelEmission(i);
          this.bartServerModels[i].setActiveChannelReception(i);
          this.bartServerModels[i].setMode(ModeConv.E_ONLY);
        }
        break;
      case NO_DISPLAY_CONV_TX_ALL_RX_NO:
        setCurrentMode(ModeTest.PE);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[getPlatformProperties().getCountOfConvChannelEmissionMax()];

        for (int i = 0; i < this.bartServerModels.length; i++) {
          this.bartServerModels[i] = new BartServerModel(getBsmValues());
          this.bartServerModels[i].setActiveChannelEmission(i);
          this.bartServerModels[i].setActiveChannelReception(i);
          this.bartServerModels[i].setMode(ModeConv.E_ONLY);
        }
        break;
      case CONV_TX_NO_RX_ALL:
        setCurrentMode(ModeTest.PE);
        displayMode = EnumBartDisplayMode.CONV_DISPLAY;

        this.bartServerModels = new BartServerModel[getPlatformProperties().getCountOfConvChannelEmissionMax()];

        for (int i = 0; i < this.bartServerModels.length; i++) {
          this.bartServerModels[i] = new BartServerModel(getBsmValues());
          this.bartServerModels[i].setActiveChannelEmission(i);
          this.bartServerModels[i].setActiveChannelReception(i);
          this.bartServerModels[i].setMode(ModeConv.R_ONLY);
        }
        break;
      case NO_DISPLAY_CONV_TX_NO_RX_ALL:
        setCurrentMode(ModeTest.PE);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[getPlatformProperties().getCountOfConvChannelEmissionMax()];

        for (int i = 0; i < this.bartServerModels.length; i++) {
          this.bartServerModels[i] = new BartServerModel(getBsmValues());
          this.bartServerModels[i].setActiveChannelEmission(i);
          this.bartServerModels[i].setActiveChannelReception(i);
          this.bartServerModels[i].setMode(ModeConv.R_ONLY);
        }
        break;
      case PA_TX_1_CH_RX_1_CH:
        setCurrentMode(ModeTest.PA_OneCh);
        displayMode = EnumBartDisplayMode.PA_1_CH_DISPLAY;

        // The one-channel PA variants build a single model and differ only in ModePA1Chan: E_R,
        // E_ONLY or R_ONLY.
        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA1Chan.E_R);
        break;
      case NO_DISPLAY_PA_TX_1_CH_RX_1_CH:
        setCurrentMode(ModeTest.PA_OneCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA1Chan.E_R);
        break;
      case PA_TX_1_CH_RX_NO:
        setCurrentMode(ModeTest.PA_OneCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA1Chan.E_ONLY);
        break;
      case NO_DISPLAY_PA_TX_1_CH_RX_NO:
        setCurrentMode(ModeTest.PA_OneCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA1Chan.E_ONLY);
        break;
      case PA_TX_ALL_RX_NO:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        // The all-channels PA variants build a single model and differ only in ModePA: EALL_ONLY,
        // EALL_R1, RALL_ONLY, R1_ONLY, E1_ONLY or E1_R1.
        this.bartServerModels[0].setMode(ModePA.EALL_ONLY);
        break;
      case NO_DISPLAY_PA_TX_ALL_RX_NO:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.EALL_ONLY);
        break;

      case PA_TX_ALL_RX_SCAN_ELTS:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.PA_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.EALL_R1);
        break;
      case NO_DISPLAY_PA_TX_ALL_RX_SCAN_ELTS:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.EALL_R1);
        break;

      case PA_TX_NO_RX_1_CH:
        setCurrentMode(ModeTest.PA_OneCh);
        displayMode = EnumBartDisplayMode.PA_1_CH_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA1Chan.R_ONLY);
        break;
      case NO_DISPLAY_PA_TX_NO_RX_1_CH:
        setCurrentMode(ModeTest.PA_OneCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA1Chan.R_ONLY);
        break;

      case PA_TX_NO_RX_ALL:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.PA_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.RALL_ONLY);
        break;
      case NO_DISPLAY_PA_TX_NO_RX_ALL:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.RALL_ONLY);
        break;

      case PA_TX_NO_RX_SCAN_ELTS:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.PA_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.R1_ONLY);
        break;
      case NO_DISPLAY_PA_TX_NO_RX_SCAN_ELTS:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.R1_ONLY);
        break;

      case PA_TX_SCAN_ELTS_RX_NO:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.E1_ONLY);
        break;
      case NO_DISPLAY_PA_TX_SCAN_ELTS_RX_NO:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.E1_ONLY);
        break;

      case PA_TX_SCAN_ELTS_RX_SCAN_ELTS:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.PA_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.E1_R1);
        break;
      case NO_DISPLAY_PA_TX_SCAN_ELTS_RX_SCAN_ELTS:
        setCurrentMode(ModeTest.PA_AllCh);
        displayMode = EnumBartDisplayMode.NO_DISPLAY;

        this.bartServerModels = new BartServerModel[1];
        this.bartServerModels[0] = new BartServerModel(getBsmValues());
        this.bartServerModels[0].setMode(ModePA.E1_R1);
        break;
      default:
        // An unknown test mode returns here after the defaults and stored test mode were replaced,
        // while the models, current mode and display mode keep their previous values.
        return EnumActionErrCode.UNSUPPORTED_VALUE;
    }

    // The impact model must be rebuilt before updateSettings, which snapshots it.
    this.bartModelImpact = new BartModelImpact(this.bartServerModels);

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    // Listeners learn of the new mode after the settings task has been pushed.
    this.bartServerEvents.changeBartMode(displayMode, this.bartModelImpact);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the voltage.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setVoltage(final ActionSetVoltage action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    // Voltage ranges differ between conventional and phased array modes.
    if (isConv()) {
      parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.VOLTAGE_PE);
    } else {
      parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.VOLTAGE_PA);
    }
    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    List<IPartialSettingsGeneratorData> partialSettingsTransducerTransmission = new ArrayList<>();

    // One partial emission setting per model, its salvo index being the model's position in the
    // array; the model's pulse tension is updated before the task is pushed.
    for (int i = 0; i < this.bartServerModels.length; i++) {
      PartialSettingsTransducerEmission partialSettingsTransducerEmission = new PartialSettingsTransducerEmission();
      partialSettingsTransducerEmission.salvoIdx = i;
      partialSettingsTransducerEmission.transducerEmission = this.bartServerModels[i].getTransducerEmission();
      this.bartServerModels[i].setPulseTension(value);
      partialSettingsTransducerTransmission.add(partialSettingsTransducerEmission);
    }

    updateSettingsPartial(partialSettingsTransducerTransmission);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the sampling frequency.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setSamplingFrequency(final ActionSetSamplingFrequency action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.SAMPLING_FREQUENCY);
    if (!parameterRange.isValid(value)) {
      // An out-of-range sampling frequency answers UNSUPPORTED_VALUE, unlike the other range
      // checks, which answer OUT_OF_RANGE.
      return EnumActionErrCode.UNSUPPORTED_VALUE;
    }

    for (BartServerModel bsm : this.bartServerModels) {
      bsm.setSamplingFrequency(value);
    }

    // The full path also rebuilds the data accessor, whose gates are computed from each salvo's
    // sampling frequency.
    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the pulse width.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setPulseWidth(final ActionSetPulseWidth action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.PULSE_WIDTH);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    List<IPartialSettingsGeneratorData> partialSettingsTransducerTransmission = new ArrayList<>();
    // Same partial emission path as setVoltage, carrying the pulse width instead.
    for (int i = 0; i < this.bartServerModels.length; i++) {
      PartialSettingsTransducerEmission partialSettingsTransducerEmission = new PartialSettingsTransducerEmission();
      partialSettingsTransducerEmission.salvoIdx = i;
      partialSettingsTransducerEmission.transducerEmission = this.bartServerModels[i].getTransducerEmission();
      this.bartServerModels[i].setPulseWidth(value);
      partialSettingsTransducerTransmission.add(partialSettingsTransducerEmission);
    }

    updateSettingsPartial(partialSettingsTransducerTransmission);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the transmission delay.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setTransmissionDelay(final ActionSetTransmissionDelay action) {

    final int channelIndex = action.getChannelIndex();
    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;
    IParameterValidity<Integer> channelMaxCount;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.EMISSION_DELAY);
    // Channel indexes are checked against the PE or PA channel count depending on the current
    // mode.
    channelMaxCount = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);
    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    // Index -1 reaches the all-channels branch below only if the channel validity accepts it.
    if (!channelMaxCount.isValid(channelIndex)) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    // -1 applies the delay to every emission channel of every model.
    if (channelIndex == -1) {
      for (BartServerModel bsm : this.bartServerModels) {
        for (int i = 0; i < bsm.getChannelCountEmission(); i++) {
          bsm.setDelayEmission(i, value);
        }
      }
    } else {
      // PE channel 2 writes model 2 at index 0; PA channel 2 writes model 0 at index 2.
      this.bartServerModels[getSalvoIdx(channelIndex)].setDelayEmission(getChannelIdx(channelIndex), value);
    }

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the reception delay.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setReceptionDelay(final ActionSetReceptionDelay action) {

    final int channelIndex = action.getChannelIndex();
    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;
    IParameterValidity<Integer> channelMaxCount;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.RECEPTION_DELAY);
    channelMaxCount = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);
    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    if (!channelMaxCount.isValid(channelIndex)) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    if (channelIndex == -1) {
      for (BartServerModel bsm : this.bartServerModels) {
        for (int i = 0; i < bsm.getChannelCountEmission(); i++) {
          bsm.setDelayReception(i, value);
        }
      }
    } else {
      // Same mapping as setTransmissionDelay, writing the reception delay.
      this.bartServerModels[getSalvoIdx(channelIndex)].setDelayReception(getChannelIdx(channelIndex), value);
    }

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the pulse repetition frequency.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setPulseRepetitionFrequency(final ActionSetPulseRepetitionFrequency action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.PULSE_REPETITION_FREQUENCY);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    // The PRF is stored in every model and applied through a full settings rebuild.
    for (BartServerModel bsm : this.bartServerModels) {
      bsm.setPRF(value);
    }

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the digitalizing delay.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setDigitalizingDelay(final ActionSetDigitalizingDelay action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.DIGITALIZING_DELAY);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    for (BartServerModel bsm : this.bartServerModels) {
      // The digitalizing delay is stored as the model's digit delay and read back as the
      // numerisation gate's minimum start.
      bsm.setDigitDelay(value);
    }

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the digitalizing length.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setDigitalizingLength(final ActionSetDigitalizingLength action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.DIGITALIZING_LENGTH);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    for (BartServerModel bsm : this.bartServerModels) {
      // The digitalizing length is stored as the model's depth and read back as the numerisation
      // gate's maximum length.
      bsm.setDepth(value);
    }

    updateSettings(initializeSettingsGenerator(this.getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the gainGeneral.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setGainGeneral(final ActionSetGainGeneral action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.GAIN_GENERAL);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    List<IPartialSettingsGeneratorData> partialSettingsGain = new ArrayList<>();
    for (int i = 0; i < this.bartServerModels.length; i++) {
      double gn;
      double ga;
      double gainAnalogicMax;

      // The analog ceiling is the firmware's calibration maximum for phased array or conventional
      // reception, depending on the model.
      gainAnalogicMax = this.bartServerModels[i].isPhasedArrayReception()
        ? this.hal.getFirmwareProperties().asFwGenericProperties()
          .getAnalogGainPAMaxForCalibration()
        : this.hal.getFirmwareProperties().asFwGenericProperties().getAnalogGainConvMaxForCalibration();

      // The requested gain fills the analog stage up to its ceiling and the rest goes to the
      // numeric gain: with ceiling 40, value 55 gives 40 analog and 15 numeric, and value 30 gives
      // 30 analog with the numeric part clamped from -10 to 0.
      gn = value - gainAnalogicMax;

      if (gn < 0.0d) {
        gn = 0.0d;
      }

      ga = Math.min(value, gainAnalogicMax);

      PartialSettingsGain pGain = new PartialSettingsGain();
      pGain.salvoIdx = i;

      pGain.analogicGainOnElementaryChannel = ga;
      this.bartServerModels[i].setGainAnaElementaire(ga);
      pGain.firstNumericGainOnSum = gn;
      this.bartServerModels[i].setGainNumSomme(gn);

      partialSettingsGain.add(pGain);
    }

    // Gains go through the partial path, so the acquisition keeps running.
    updateSettingsPartial(partialSettingsGain);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the analogic gain.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setAnalogicGain(final ActionSetAnalogicGain action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    // Every model is checked before any is changed, so one out-of-range model leaves all models
    // untouched.
    for (int i = 0; i < this.bartServerModels.length; i++) {
      if (this.bartServerModels[i].isPhasedArrayReception()) {
        parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.PA_ANALOGIC_GAIN);
      } else {
        parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.PE_ANALOGIC_GAIN);
      }

      if (!parameterRange.isValid(value)) {
        return EnumActionErrCode.OUT_OF_RANGE;
      }
    }

    List<IPartialSettingsGeneratorData> partialSettingsGain = new ArrayList<>();

    for (int i = 0; i < this.bartServerModels.length; i++) {
      PartialSettingsGain pGain = new PartialSettingsGain();
      pGain.salvoIdx = i;
      pGain.analogicGainOnElementaryChannel = value;
      this.bartServerModels[i].setGainAnaElementaire(value);

      // The numeric gain already stored in the model is resent unchanged with the new analog gain.
      pGain.firstNumericGainOnSum = this.bartServerModels[i].getGainNumSomme();

      partialSettingsGain.add(pGain);
    }

    updateSettingsPartial(partialSettingsGain);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the numeric gain.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setNumericGain(final ActionSetNumericGain action) {

    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.NUMERIC_GAIN);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    // The numeric gain is split evenly between the two numeric stages in floating point: value 7
    // gives 3.5 and 3.5.
    final double gain1 = value / 2;
    final double gain2 = value - gain1;

    List<IPartialSettingsGeneratorData> partialSettingsGain = new ArrayList<>();

    for (int i = 0; i < this.bartServerModels.length; i++) {
      PartialSettingsGain pGain = new PartialSettingsGain();
      pGain.salvoIdx = i;
      pGain.analogicGainOnElementaryChannel = this.bartServerModels[i].getGainAnaElementaire();
      pGain.firstNumericGainOnSum = gain1;
      pGain.secondNumericGainOnSum = gain2;
      // A new double array holds zeros, so beam balancing gain is reset for each shot of the
      // model.
      pGain.setBeamBalancingGain(new double[this.bartServerModels[i].getShotCount()]);
      // The model keeps the sum of both stages, which equals the requested value.
      this.bartServerModels[i].setGainNumSomme(gain1 + gain2);
      partialSettingsGain.add(pGain);
    }

    updateSettingsPartial(partialSettingsGain);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the transmission channel active.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setTransmissionChannelActive(final ActionSetTransmissionChannelActive action) {
    // Choosing the active channels is only meaningful in PA_OneCh, where the single model holds
    // one emission and one reception index.
    if (this.getCurrentMode() != ModeTest.PA_OneCh) {
      return EnumActionErrCode.UNSUPPORTED;
    }

    final int value = action.getParameter();
    IParameterValidity<Integer> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.PA_CHANNEL_COUNT);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    this.bartServerModels[0].setChannelEmissionActiveIndex(value);

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the reception channel active.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setReceptionChannelActive(final ActionSetReceptionChannelActive action) {
    if (this.getCurrentMode() != ModeTest.PA_OneCh) {
      return EnumActionErrCode.UNSUPPORTED;
    }

    final int value = action.getParameter();
    IParameterValidity<Integer> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.PA_CHANNEL_COUNT);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    // The reception index is checked against the PA channel count only, then applied through a
    // full rebuild.
    this.bartServerModels[0].setChannelReceptionActiveIndex(value);

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the FIR enable.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setFIREnable(final ActionSetFIREnable action) {

    final boolean value = action.getParameter();

    for (BartServerModel bsm : this.bartServerModels) {
      // No range check applies: true selects the default FIR and false turns it off, on every
      // model.
      bsm.setFIR(value ? new FIRDefault() : new FIROff());
    }

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the FIR center frequency.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setFIRCenterFrequency(final ActionSetFIRCenterFrequency action) {
    final double value = action.getParameter();
    IParameterValidity<Double> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(EnumBartParameter.FIR_CENTER_FREQUENCY);

    if (!parameterRange.isValid(value)) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    for (BartServerModel bsm : this.bartServerModels) {
      bsm.setFIRCenterFrequency(value);
    }

    updateSettings(initializeSettingsGenerator(getCurrentMode(), this.bartServerModels));

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the custom scan.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setCustomScan(final ActionSetCustomScan action) {
    // The custom scan is refused with UNEXPECTED while the acquisition runs, before any state
    // changes.
    if (this.getApplication().getControleAcquisition().isStarted()) {
      return EnumActionErrCode.UNEXPECTED;
    }

    final List<List<Set<Integer>>> value = action.getParameter();

    // The mode and the static custom channels must be set before initializeSettingsGenerator reads
    // them below.
    setCurrentMode(ModeTest.PA_Custom);
    setCustomChannels(value);
    // The defaults are sized by the number of entries in the outer list of the custom scan.
    setBsmValues(getCustomChannels().size(), getPlatformProperties());

    this.bartServerModels = new BartServerModel[1];
    this.bartServerModels[0] = new BartServerModel(getBsmValues());
    this.bartServerModels[0].setMode(ModePA.CUSTOM);

    this.bartModelImpact = new BartModelImpact(this.bartServerModels);

    try {
      // A mux error thrown during this call answers MUX_ERROR, but the mode, custom channels,
      // models and impact have already been replaced by then.
      updateSettings(initializeSettingsGenerator(ModeTest.PA_Custom, this.bartServerModels));
    } catch (HALInvalidMuxValueException e) {
      return EnumActionErrCode.MUX_ERROR;
    }

    // displayMode is not changed here and keeps the value from the last setTestMode.
    this.bartServerEvents.changeBartMode(displayMode, this.bartModelImpact);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the gain PA.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setGainPaTable(final ActionSetGainPaTable action) {
    final Float[] tableRaw = action.getParameter();
    // The table's first element is a store flag and the rest are gains; null or empty tables, or
    // any null element, are rejected.
    if (!isGainTableWellFormed(tableRaw)) {
      return EnumActionErrCode.BAD_REQUEST;
    }
    // [1.0, 2.5, 3.0] gives store true and gains [2.5, 3.0]; a table holding only the flag gives
    // an empty gain table.
    final double[] gainTable = new double[tableRaw.length - 1];
    boolean store = false;
    double lnaThreshold = 0.0;

    // The LNA threshold is read only on the two platform values tested here; other platforms pass
    // 0.0.
    if (this.hal.getPlatform() == EnumPlatform.IGUANA || this.hal.getPlatform() == EnumPlatform.IGUANA_EMU) {
      lnaThreshold = this.hal.getFirmwareProperties().asFwStandardProperties().getAnalogicGainPAThreshold1();
    }

    // The flag must lie between 0 and 1; only exactly 1.0 stores the table, so 0.5 is accepted
    // without storing.
    if (tableRaw[0] < 0 || tableRaw[0] > 1) {
      return EnumActionErrCode.BAD_REQUEST;
    }

    if (tableRaw[0] == 1.0f) {
      store = true;
    }

    for (int i = 1, max = tableRaw.length; i < max; i++) {
      gainTable[i - 1] = tableRaw[i];
    }

    // The existing table object is fetched, its data replaced and written back; the calibration
    // date is updated even when store is false.
    final ICalibrationData resultTable = this.hal.getCalibrationManager().getCalibrationTable(
      Type.PA_GAIN, 0);
    resultTable.setData(gainTable);
    this.hal.getCalibrationManager().setCalibrationTable(Type.PA_GAIN, 0, resultTable, store, lnaThreshold);
    this.hal.getCalibrationManager().setCalibrationDate();

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Sets the gain UT.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode setGainUtTable(final ActionSetGainUtTable action) {
    final int idx = action.getChannelIndex();
    final Float[] tableRaw = action.getParameter();
    // The index is checked before the table, so a bad index answers OUT_OF_RANGE whatever the
    // table holds.
    if (idx < 0 || idx > 1) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }
    if (!isGainTableWellFormed(tableRaw)) {
      return EnumActionErrCode.BAD_REQUEST;
    }
    final double[] gainTable = new double[tableRaw.length - 1];
    boolean store = false;
    double lnaThreshold = 0.0;

    if (this.hal.getPlatform() == EnumPlatform.IGUANA || this.hal.getPlatform() == EnumPlatform.IGUANA_EMU) {
      // UT tables use the conventional (PE) analog gain threshold instead of the PA one.
      lnaThreshold = this.hal.getFirmwareProperties().asFwStandardProperties().getAnalogicGainPEThreshold();
    }

    if (tableRaw[0] < 0 || tableRaw[0] > 1) {
      return EnumActionErrCode.BAD_REQUEST;
    }

    if (tableRaw[0] == 1.0f) {
      store = true;
    }

    for (int i = 1, max = tableRaw.length; i < max; i++) {
      gainTable[i - 1] = tableRaw[i];
    }

    final ICalibrationData resultTable = this.hal.getCalibrationManager().getCalibrationTable(Type.UT_GAIN,
      idx);
    resultTable.setData(gainTable);
    this.hal.getCalibrationManager().setCalibrationTable(Type.UT_GAIN, idx, resultTable, store, lnaThreshold);
    this.hal.getCalibrationManager().setCalibrationDate();

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Checks that a received gain table holds the store flag and only non null values.
   *
   * @param tableRaw the received table
   * @return true if the table can be read
   */
  private static boolean isGainTableWellFormed(final Float[] tableRaw) {
    // Rejecting null and empty tables keeps tableRaw[0] valid, and rejecting null elements
    // prevents a NullPointerException when they are unboxed later.
    if (tableRaw == null || tableRaw.length == 0) {
      return false;
    }
    for (Float value : tableRaw) {
      if (value == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Gets the custom channels.
   *
   * @return the custom channels
   */
  public static List<List<Set<Integer>>> getCustomChannels() {
    return customChannels;
  }

  /**
   * Sets the custom channels.
   *
   * @param channels the new custom channels
   */
  public void setCustomChannels(final List<List<Set<Integer>>> channels) {
    // An instance method writing a static field, so the value is shared across all BartServer
    // instances.
    customChannels = channels;
  }

  /**
   * Gets the voltage.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getVoltage(final ActionGetVoltage action) {
    // The getters read model 0 only; setters that change all models keep model 0 representative.
    action.setResult(this.bartServerModels[0].getTransducerEmission().getPulseTension());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the sampling frequency.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getSamplingFrequency(final ActionGetSamplingFrequency action) {
    action.setResult(this.bartServerModels[0].getTransducerReception().getSamplingFrequency());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the pulse width.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getPulseWidth(final ActionGetPulseWidth action) {
    action.setResult(this.bartServerModels[0].getTransducerEmission().getPulseWidth());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the transmission delay.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getTransmissionDelay(final ActionGetTransmissionDelay action) {
    final int channelIndex = action.getChannelIndex();
    final List<Double> delays = new ArrayList<>();

    // -1 lists the emission delays of every model in array order: four PE models of one channel
    // each give four values.
    if (channelIndex == -1) {
      for (BartServerModel bsm : this.bartServerModels) {
        for (int i = 0; i < bsm.getChannelCountEmission(); i++) {
          delays.add(bsm.getDelayEmission(i));
        }
      }
    } else {
      // The index is not range-checked here; it is mapped to a model and channel like the setter.
      delays.add(this.bartServerModels[getSalvoIdx(channelIndex)].getDelayEmission(getChannelIdx(channelIndex)));
    }
    action.setResult(delays.toArray(new Double[delays.size()]));
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the reception delay.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getReceptionDelay(final ActionGetReceptionDelay action) {
    final int channelNumber = action.getChannelIndex();
    final List<Double> delays = new ArrayList<>();

    // Same flattening as getTransmissionDelay, bounded by each model's reception channel count.
    if (channelNumber == -1) {
      for (BartServerModel bsm : this.bartServerModels) {
        for (int i = 0; i < bsm.getChannelCountReception(); i++) {
          delays.add(bsm.getDelayReception(i));
        }
      }
    } else {
      delays.add(this.bartServerModels[getSalvoIdx(channelNumber)].getDelayReception(getChannelIdx(channelNumber)));
    }
    action.setResult(delays.toArray(new Double[delays.size()]));
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the pulse repetition frequency.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getPulseRepetitionFrequency(final ActionGetPulseRepetitionFrequency action) {
    action.setResult(this.bartServerModels[0].getPRF());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the digitalizing delay.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getDigitalizingDelay(final ActionGetDigitalizingDelay action) {
    // The digitalizing delay is read back from the numerisation gate's minimum start.
    action.setResult(this.bartServerModels[0].getNumerisationGate().getMinStart());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the digitalizing length.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getDigitalizingLength(final ActionGetDigitalizingLength action) {
    action.setResult(this.bartServerModels[0].getNumerisationGate().getMaxLength());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the gain general.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getGainGeneral(final ActionGetGainGeneral action) {
    // Reports the sum that setGainGeneral split: 40 analog plus 15 numeric gives 55.
    action.setResult(this.bartServerModels[0].getGainAnaElementaire() + this.bartServerModels[0].getGainNumSomme());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the analogic gain.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getAnalogicGain(final ActionGetAnalogicGain action) {
    action.setResult(this.bartServerModels[0].getGainAnaElementaire());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the numeric gain.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getNumericGain(final ActionGetNumericGain action) {
    action.setResult(this.bartServerModels[0].getGainNumSomme());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the reception channel active.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getReceptionChannelActive(final ActionGetReceptionChannelActive action) {
    // The active channel indexes exist only in PA_OneCh; other modes answer UNSUPPORTED.
    if (!isPAOneCh()) {
      return EnumActionErrCode.UNSUPPORTED;
    }

    action.setResult(this.bartServerModels[0].getChannelReceptionActiveIndex());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the transmission channel active.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getTransmissionChannelActive(final ActionGetTransmissionChannelActive action) {
    if (!isPAOneCh()) {
      return EnumActionErrCode.UNSUPPORTED;
    }

    action.setResult(this.bartServerModels[0].getChannelEmissionActiveIndex());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel AScan.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getAScan(final ActionGetAScan action) {
    final int channelIndex = action.getChannelIndex();
    IParameterValidity<Integer> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);

    // -1 is refused even when the validity accepts it, and in PA_OneCh a channel whose reception
    // is inactive is refused too.
    if (!parameterRange.isValid(channelIndex) || channelIndex == -1 ||
      (isPAOneCh() && !this.bartServerModels[0].isReceptionActive(channelIndex))) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    float[] ascanRaw;
    try {
      // A TimeoutException from the snapshot task answers FAILED instead of propagating.
      ascanRaw = getAScanSample(channelIndex);
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    Double[] ascan = new Double[ascanRaw.length];

    // Samples are scaled so that the firmware amplitude reference maps to 100: with reference 200,
    // a sample of 50 becomes 25. The reference differs between conventional and PA element
    // reception.
    final double factor = (100.0d / (isConv() ? this.hal.getFirmwareProperties().asFwGenericProperties()
      .getConvAmplitudeRefValue() : this.hal.getFirmwareProperties().asFwGenericProperties().getPAElemAmplitudeRefValue()));

    for (int i = 0, max = ascan.length; i < max; i++) {
      // Each float sample times the double factor is boxed into the Double result.
      ascan[i] = ascanRaw[i] * factor;
    }

    action.setResult(ascan);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel AScan.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getAScanF(final ActionGetAScanF action) {
    final int channelIndex = action.getChannelIndex();
    IParameterValidity<Integer> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);

    if (!parameterRange.isValid(channelIndex) || channelIndex == -1 ||
      (isPAOneCh() && !this.bartServerModels[0].isReceptionActive(channelIndex))) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    float[] ascanRaw;
    try {
      ascanRaw = getAScanSample(channelIndex);
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    // Same scaling as getAScan, but the result stays a primitive float array.
    float[] ascan = new float[ascanRaw.length];
    final double factor = (100.0d / (isConv() ? this.hal.getFirmwareProperties().asFwGenericProperties()
      .getConvAmplitudeRefValue() : this.hal.getFirmwareProperties().asFwGenericProperties().getPAElemAmplitudeRefValue()));

    for (int i = 0, max = ascan.length; i < max; i++) {
      ascan[i] = (float) (ascanRaw[i] * factor);
    }

    action.setResult(ascan);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets all AScans.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getAllAScanF(final ActionGetAllAScanF action) {

    float[][] ascanRaw;
    try {
      // No channel argument: every channel of the current mode is read in one call.
      ascanRaw = getAllAScanSample();
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    float[][] ascan = new float[ascanRaw.length][];

    final double factor = (100.0d / (isConv() ? this.hal.getFirmwareProperties().asFwGenericProperties()
      .getConvAmplitudeRefValue() : this.hal.getFirmwareProperties().asFwGenericProperties().getPAElemAmplitudeRefValue()));

    for (int idxChannel = 0; idxChannel < ascan.length; idxChannel++) {
      // Each row gets its own length, so channels with different sample counts are kept as they
      // are.
      int rawDataLength = ascanRaw[idxChannel].length;
      ascan[idxChannel] = new float[rawDataLength];
      for (int i = 0; i < rawDataLength; i++) {
        ascan[idxChannel][i] = (float) (ascanRaw[idxChannel][i] * factor);
      }
    }

    action.setResult(ascan);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel AScan.
   *
   * @param channelIdx the channel idx
   * @return the channel AScan
   * @throws TimeoutException the timeout exception
   */
  private float[] getAScanSample(final int channelIdx) throws TimeoutException {
    // The channel is mapped to its salvo and timeslot with the same rules as the setters.
    int salvoIdx = this.getSalvoIdx(channelIdx);
    int timeslotIdx = this.getTimeslotIdx(channelIdx);

    // The task writes its result into this one-slot array; the count passed as 1 matches it, where
    // getAllAScanSample passes channelCount.
    float[][] echs = new float[1][];
    // Samples are taken from the numerisation gate of the mapped salvo's model.
    final int gateId = this.bartServerModels[salvoIdx].getNumerisationGate().getId();

    // The call waits for the task, so echs[0] holds the samples on return; a TimeoutException goes
    // back to the action handler.
    this.getApplication().getControleAcquisition().pushTaskAndWait(
      GraphicTaskFactory.getSamplesSnapShot(getApplication().getFrameReaderManager(), salvoIdx, timeslotIdx, 1, gateId,
        1, echs));

    return echs[0];
  }

  /**
   * Gets the calibration status.
   *
   */
  private EnumActionErrCode getPaCalibrationStatus(final ActionGetPaCalibrationStatus action) {
    final Boolean hasCalibration = this.hal.getCalibrationManager().hasCalibration(Type.PA_GAIN, 0);
    action.setResult(hasCalibration);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the gain table PA.
   *
   * @throws TimeoutException
   */
  private Float[] getPaGainCalibration() throws TimeoutException {
    // The table is returned as stored, without the leading store flag that the set actions expect.
    final double[] tableRaw = this.hal.getCalibrationManager().getCalibrationTable(Type.PA_GAIN, 0).getData();
    final Float[] gainTable = new Float[tableRaw.length];

    for (int i = 0, max = tableRaw.length; i < max; i++) {
      gainTable[i] = (float) tableRaw[i];
    }

    return gainTable;
  }

  /**
   * Gets the UT gain calibration.
   *
   * @param idx the channel index
   * @return the UtGain calibration of the channel index
   * @throws TimeoutException
   */
  private Float[] getUtGainCalibration(int idx) throws TimeoutException {
    final double[] tableRaw = this.hal.getCalibrationManager().getCalibrationTable(Type.UT_GAIN, idx).getData();
    final Float[] gainTable = new Float[tableRaw.length];

    for (int i = 0, max = tableRaw.length; i < max; i++) {
      gainTable[i] = (float) tableRaw[i];
    }

    return gainTable;
  }

  /**
   * Gets the gain table PA.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getPaTable(final ActionGetGainPaTable action) {
    final Float[] paTable;

    try {
      paTable = getPaGainCalibration();
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    action.setResult(paTable);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the gain table UT channel idx.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getUtTable(final ActionGetGainUtTable action) {
    final int idx = action.getChannelIndex();
    final Float[] utTable;

    try {
      // Only UT indexes 0 and 1 exist, matching resetUtGain.
      if (idx < 0 || idx > 1) {
        return EnumActionErrCode.OUT_OF_RANGE;
      }
      utTable = getUtGainCalibration(idx);
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    action.setResult(utTable);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the calibration status UT channel idx.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getUtCalibrationStatus(final ActionGetUtCalibrationStatus action) {
    final int idx = action.getChannelIndex();

    if (idx < 0 || idx > 1) {
      return EnumActionErrCode.OUT_OF_RANGE;
    }

    final Boolean hasCalibration = this.hal.getCalibrationManager().hasCalibration(Type.UT_GAIN, idx);
    action.setResult(hasCalibration);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel AScan.
   *
   * @return the ScanA (all)
   * @throws TimeoutException the timeout exception
   */
  private float[][] getAllAScanSample() throws TimeoutException {
    // One row per channel of the current mode, as counted by getChannelCount.
    final int channelCount = getChannelCount();

    final float[][] echs = new float[channelCount][];
    // Model 0's numerisation gate is used for all channels, including PE where each channel has
    // its own model.
    final int gateId = this.bartServerModels[0].getNumerisationGate().getId();

    // PE reads across salvoes, since each channel is its own salvo there, while PA reads the
    // timeslots of salvo 0.
    if (isConv()) {
      this.getApplication().getControleAcquisition().pushTaskAndWait(
        GraphicTaskFactory.getSamplesSnapShotPE(getApplication().getFrameReaderManager(), 0, channelCount, gateId, 1, echs));
    } else {
      this.getApplication().getControleAcquisition().pushTaskAndWait(
        GraphicTaskFactory.getSamplesSnapShot(getApplication().getFrameReaderManager(), 0, 0, channelCount, gateId, 1,
          echs));
    }

    return echs;
  }

  /**
   * Gets the request channel count.
   *
   * @return the Channel count according to current mode
   */
  private int getChannelCount() {
    if (isConv()) {
      // In PE this matches the model count built by setTestMode; in PA the count is the single
      // model's shot count.
      return this.hal.getPlatformProperties().getCountOfConvChannelEmissionMax();
    }

    return this.bartServerModels[0].getShotCount();
  }

  /**
   * Gets the current gate amplitude.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getCurrentGateAmplitude(final ActionGetCurrentGateAmplitude action) {
    final int channelIndex = action.getChannelIndex();

    IParameterValidity<Integer> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);

    if (!parameterRange.isValid(channelIndex) || channelIndex == -1 ||
      (isPAOneCh() && !this.bartServerModels[0].isReceptionActive(channelIndex))) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    float peakAmplitude;
    try {
      peakAmplitude = getAScanMaxPeakAmplitude(channelIndex);
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    // The peak is scaled with the same 100-over-reference factor as the A-scans.
    Double factor = (100.0d / (isConv()
      ? this.hal.getFirmwareProperties().asFwGenericProperties().getConvAmplitudeRefValue()
      : this.hal.getFirmwareProperties().asFwGenericProperties().getPAElemAmplitudeRefValue()));
    action.setResult(peakAmplitude * factor);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel AScan max amplitude.
   *
   * @param channelIdx the channel idx
   * @return the amplitude
   * @throws TimeoutException the timeout exception
   */
  private float getAScanMaxPeakAmplitude(final int channelIdx) throws TimeoutException {
    // The peak comes from the mapped salvo and timeslot of the numerisation gate, read by a waited
    // snapshot task.
    int salvoIdx = this.getSalvoIdx(channelIdx);
    int timeslotIdx = this.getTimeslotIdx(channelIdx);

    float[] maxAmplitude = new float[1];

    final int gateId = this.bartServerModels[salvoIdx].getNumerisationGate().getId();

    this.getApplication().getControleAcquisition().pushTaskAndWait(
      GraphicTaskFactory.getMaxSnapShot(getApplication().getFrameReaderManager(), salvoIdx, timeslotIdx, 1, gateId,
        maxAmplitude));

    return maxAmplitude[0];
  }

  /**
   * Gets the current gate time of flight.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getCurrentGateTOF(final ActionGetCurrentGateTOF action) {
    final int channelIndex = action.getChannelIndex();
    IParameterValidity<Integer> parameterRange;

    parameterRange = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);

    // Same channel checks as getAScan, including the inactive-reception check in PA_OneCh.
    if (!parameterRange.isValid(channelIndex) || channelIndex == -1 ||
      (isPAOneCh() && !this.bartServerModels[0].isReceptionActive(channelIndex))) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    double peakTOF;
    try {
      peakTOF = getAScanMaxPeakTOF(channelIndex);
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    action.setResult(peakTOF);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel AScan max time of flight.
   *
   * @param channelIndex the channel index
   * @return the time of flight
   * @throws TimeoutException the timeout exception
   */
  private double getAScanMaxPeakTOF(final int channelIndex) throws TimeoutException {
    int salvoIdx = this.getSalvoIdx(channelIndex);
    int timeslotIdx = this.getTimeslotIdx(channelIndex);

    // The task writes the peak's sample index into this one-slot array.
    int[] maxTOF = new int[1];
    final int gateId = this.bartServerModels[salvoIdx].getNumerisationGate().getId();

    this.getApplication().getControleAcquisition().pushTaskAndWait(
      GraphicTaskFactory.getMaxTofSnapShot(getApplication().getFrameReaderManager(), salvoIdx, timeslotIdx, 1, gateId,
        maxTOF));

    // The time of flight is the gate start for the timeslot plus the sample index divided by the
    // sampling frequency: start 10, index 200 and frequency 100 give 12.
    return this.bartServerModels[salvoIdx].getNumerisationGate().getStart(timeslotIdx)
      + (double) maxTOF[0] / this.bartServerModels[salvoIdx].getSamplingFrequency();

  }

  /**
   * Gets all the coders values.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getCodersValues(final ActionGetCodersValues action) {
    action.setResult(getAllCodersValues());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the Coders values.
   *
   * @return the coders values table
   */
  private Integer[] getAllCodersValues() {

    // The encoder values are read directly from the frame reader without pushing a task, then
    // boxed for the result.
    final int[] coders = getApplication().getFrameReaderManager().getEncoders();

    Integer[] codersValue = new Integer[coders.length];

    for (int i = 0; i < coders.length; i++) {
      codersValue[i] = coders[i];
    }

    return codersValue;
  }

  /**
   * Gets the Amplitude and TOF AScan max value.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getMaxPeak(final ActionGetMaxPeak action) {
    final int channelIndex = action.getChannelIndex();
    IParameterValidity<Integer> parameterRange;
    parameterRange = getParameterPropertiesManager().getParameterValidity(
      isConv() ? EnumBartParameter.PE_CHANNEL_COUNT : EnumBartParameter.PA_CHANNEL_COUNT);

    // Unlike the other channel readings, the PA_OneCh inactive-reception check is not applied
    // here.
    if (!parameterRange.isValid(channelIndex) || channelIndex == -1) {
      return EnumActionErrCode.BAD_CHANNEL;
    }

    final int salvoIdx = this.getSalvoIdx(channelIndex);
    final Double[] max;

    double[] maxRaw;
    try {
      maxRaw = getAScanMaxPeak(channelIndex);
    } catch (TimeoutException e) {
      return EnumActionErrCode.FAILED;
    }

    Double factorAmp = (100.0d / (isConv() ? this.hal.getFirmwareProperties().asFwGenericProperties()
      .getConvAmplitudeRefValue() : this.hal.getFirmwareProperties().asFwGenericProperties().getPAElemAmplitudeRefValue()));

    // Only the amplitude is scaled to the reference; the time of flight is returned as computed by
    // getAScanMaxPeak.
    max = new Double[] { maxRaw[0] * factorAmp, maxRaw[1] };

    action.setResult(max);

    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the system status.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getSystemStatus(final ActionGetSystemStatus action) {
    // Always reports TRUE; no hardware state is checked.
    action.setResult(Boolean.TRUE);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the system connection.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getSystemConnection(final ActionGetSystemConnection action) {
    // The connection answer is the platform serial number.
    action.setResult(this.hal.getPlatformSN());
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the date of calibration.
   *
   * @param action the action
   * @return the enum action err code
   */
  private EnumActionErrCode getCalibrationDate(final ActionGetCalibrationDate action) {
    // A new formatter per call, since SimpleDateFormat is not thread-safe; dates are sent as
    // day/month/year.
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    final String calibrationDate = dateFormat.format(this.hal.getCalibrationManager().getCalibrationDate());
    action.setResult(calibrationDate);
    return EnumActionErrCode.SUCCESS;
  }

  /**
   * Gets the channel Amplitude and TOF AScan max value.
   *
   * @param channelIndex the channel index
   * @return a table containing the Amplitude and the TOF of the AScan max value
   * @throws TimeoutException the timeout exception
   */
  private double[] getAScanMaxPeak(final int channelIndex) throws TimeoutException {
    int salvoIdx = this.getSalvoIdx(channelIndex);
    int timeslotIdx = this.getTimeslotIdx(channelIndex);

    // A single task fills both one-slot arrays, giving the amplitude and the sample index of the
    // peak.
    float[] maxAmplitude = new float[1];
    int[] maxTOF = new int[1];

    final int gateId = this.bartServerModels[salvoIdx].getNumerisationGate().getId();

    this.getApplication().getControleAcquisition().pushTaskAndWait(
      GraphicTaskFactory.getMaxPeakSnapShot(getApplication().getFrameReaderManager(), salvoIdx, timeslotIdx, 1, gateId,
        maxAmplitude, maxTOF));

    // Same time-of-flight formula as getAScanMaxPeakTOF: gate start for the timeslot plus sample
    // index over sampling frequency.
    double maxTime = this.bartServerModels[salvoIdx].getNumerisationGate().getStart(timeslotIdx)
      + (double) maxTOF[0] / this.bartServerModels[salvoIdx].getSamplingFrequency();

    return new double[] { maxAmplitude[0], maxTime };
  }

  /**
   * Gets the parameter properties manager.
   *
   * @return the parameter properties manager
   */
  private IParameterManager<EnumBartParameter> getParameterPropertiesManager() {
    return this.parameterPropertiesManager;
  }

}
