/*
 * Presenter for the auto test tab, which runs the device self-check and shows its results as a
 * table. `install` binds the two buttons to event topics, and the handlers subscribed to those
 * topics either run the check-up or clear the table. The check-up stops acquisition if it is
 * running, has `FwAutoTestService` write a semicolon-separated report into a temporary directory,
 * parses that report into column names and rows, and passes them to the component. It then
 * restarts acquisition in VISUALIZATION mode if it had been running. The remaining overrides give
 * the scan-presenter base fixed values or nodes from the current rafale, and the scan and
 * acquisition hooks do nothing.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;

import fr.pelnenia.collections.Pair;
import fr.pelnenia.impact.application.FwAutoTestService;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.bart.UiTestAuto;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataAutotest;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataAutotest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;
import java.util.Vector;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.divxdede.commons.Files;

/**
 * Presenter for the auto test Bart panel
 */
public final class UiTestAutoPr extends ACVScanPresenter<UiTestAuto, IFullSettingsDataAutotest> {
    
    /**
     * Computed node built on the first `getLinearizedNode` call and cached, so every later call
     * returns the same instance.
     */
    private IRONode<Boolean> linearizedNode;

    public UiTestAutoPr(UiTestAuto uiTestAuto) {
        super(uiTestAuto);
    }
    
    /**
     * Runs when the auto test button's action publishes this topic, which is bound in `install`.
     */
    @EventTopicSubscriber(topic="Settings_Bart_AutoTestsTab_AutoTest")
    public void onCalibrationBartTestAuto_AutoTest(final String topic, final Object data) {
        try {
            
            invalidateSettings();

            IHAL hal = getApplication().getHAL();
            IAcquisitionEngine acquisitionEngine = hal.getAcquisitionEngine();
            // The running state is recorded so the engine is restarted only if it was running
            // before the check-up.
            boolean started = acquisitionEngine.isStarted();
            if (started)
                acquisitionEngine.stop();
            
            // Run auto test
            File reportDir = Files.createTempDir(topic);
            FwAutoTestService autoTestService = new FwAutoTestService(hal, getAppProperties());
            // The service writes its report into `reportDir`, and the file name read below has to
            // match the name the service uses.
            autoTestService.doCheckUp(reportDir, acquisitionEngine);
            
            // Show result table in UI tab
            File reportFile = new File(reportDir, "autotest_results.csv");
            LogSettings.printLn(String.format("%s reportFile=%s", topic, reportFile));
            Pair<Vector<String>, Vector<Vector<String>>> results = readCSV(reportFile);
            // The report is parsed before it is deleted, because the table only needs the parsed
            // vectors.
            reportFile.delete();
            getComponent().setTable(results);
            
            if (started)
                acquisitionEngine.start(EAcquisitionMode.VISUALIZATION);
            
        } catch(IOException e) {
            // An `IOException` from creating the directory, running the check-up or reading the
            // report is rethrown unchecked, so the handler needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    @EventTopicSubscriber(topic="Settings_Bart_AutoTestsTab_ClearTest")
    public void onCalibrationBartTestAuto_ClearTest(final String topic, final Object data) {
        // Clearing swaps in the component's own empty table rather than emptying the current one.
        getComponent().setTable(getComponent().createEmptyTable());
    }

    /**
     * Read result table in CSV file
     * 
     * @param file csv file to read
     * @return result table as a pair of columns names and data
     * @throws IOException if the file cannot be read
     */
    private static Pair<Vector<String>, Vector<Vector<String>>> readCSV(File file) throws IOException {

        // The first line becomes the column names and each later line becomes one row; for
        // example, "Test;Result" then "Gain;OK" gives columns [Test, Result] and rows [[Gain,
        // OK]].
        Vector<String> columns = new Vector<>();
        Vector<Vector<String>> rows = new Vector<>();

        // `String.split` treats this as a regex and drops trailing empty fields, so "a;b;;" yields
        // [a, b] and a row can be shorter than the header.
        String s = ";";

        // Try-with-resources closes the reader even when reading fails; `FileReader` decodes with
        // the platform default charset.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String readLine = reader.readLine();
            columns.addAll(Arrays.asList(readLine.split(s)));
            while ((readLine = reader.readLine()) != null) {
                Vector<String> row = new Vector<>(Arrays.asList(readLine.split(s)));
                rows.add(row);
            }
        }
        return Pair.of(columns, rows);
    }

    @Override
    public void install() {
        super.install();

        // Each topic string must equal the topic in the matching `@EventTopicSubscriber`
        // annotation, or the button reaches no handler.
        addAction("Settings_Bart_AutoTestsTab_AutoTest", getComponent().getAutoTestButton());
        addAction("Settings_Bart_AutoTestsTab_ClearTest", getComponent().getClearTestButton());
    }

    @Override
    protected DataAccessorProvider createDataAccessorProvider(IFullSettingsDataAutotest settingsData, IImmutableModelImpact[] modelData) {
        DataAccessorProvider.Builder bld = new DataAccessorProvider.Builder();
        // The builder is given no accessors, so the provider it builds carries none.
        return bld.build();
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsDataAutotest, IImmutableModelImpact[]> createDataProducer() {
        // Each call creates a new producer instance.
        return new SettingsGeneratorDataProducerAllTest();
    }

    /**
     * Produce "Auto test" settings with all tests enabled
     */
    private class SettingsGeneratorDataProducerAllTest implements ISettingsDataProducer<IFullSettingsDataAutotest, IImmutableModelImpact[]> {

        public SettingsGeneratorDataProducerAllTest() {
        }

        @Override
        public IFullSettingsDataAutotest createSafe(IImmutableModelImpact[] main) {
            // Calling `createSafe` throws; this producer supports only `create`.
            throw new UnsupportedOperationException();
        }

        @Override
        public IFullSettingsDataAutotest create(IImmutableModelImpact[] modelStatic) {
            // The model argument is ignored; every call returns fresh settings with all tests
            // enabled.
            FullSettingsDataAutotest settingsData = new FullSettingsDataAutotest();
            settingsData.enableAllTest();
            return settingsData;
        }
        

    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Calibration_Bart_AutoTest;
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // Returns null because this panel has no internal scan panes.
        return null;
    }

    @Override
    protected void createScans() {
        // Nothing to do
    }

    @Override
    protected void createEmptyScans() {
        // Nothing to do
    }

    @Override
    public Gain getGain() {
        // The gain is read from the global context's Bart calibration node each time, so it
        // follows changes to that node.
        return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getGainNode().getValue();
    }

    @Override
    protected void startAcquisition() {
        // Nothing to do
    }

    @Override
    protected boolean checkConfiguration() {
        // This panel has no configuration precondition, so the check always passes.
        return true;
    }

    @Override
    protected void preInitModel() {
        // Nothing to do
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_BART;
    }    

    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        // The minimum start time is the shared zero constant node.
        return NodeFactory.getInstance().getZeroConstNode();
    }    
    
    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        // The sampling frequency comes from the hardware transducer settings of the global
        // context's current rafale.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }

    @Override
    protected IActivity getActivity() {
        // The activity is the amplitude mono calibration presenter, looked up from its UI panel.
        return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class);
    }

    @Override
    protected IRONode<Integer> getGateCountNode() {
        return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
    }

    @Override
    protected PorteNode getGateNode(int index) {
        // The cast assumes the list node stores a `PorteNode` at every index.
        return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, index);
    }

    @Override
    protected PorteNode getSynchroGateNode() {
        return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
    }
 
    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        if (linearizedNode == null) {
            // The gates node is captured at the first call, so the cached node keeps reading the
            // rafale that was current then.
            final PortesNode portesNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
            this.linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    // A null linearize value is reported as false, so consumers never receive
                    // null.
                    return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
                }
            };
        }
        return linearizedNode;
    }  
    
    @Override
    protected IRONode<Double> getSynchroStartNode() {
        // The synchro start is the start of the synchro gate's soundpath range.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }
    
    protected IRONode<Double> getSynchroEndNode() {
        // The synchro end is the end of the same soundpath range used for the start.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        // The synchro length is fixed at the zero constant node.
        return NodeFactory.getInstance().getZeroConstNode();
    }


}
