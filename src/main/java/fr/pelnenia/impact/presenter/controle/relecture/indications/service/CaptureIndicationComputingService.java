/*
 * Runs the operators of every capture indication as one batch and waits for them all to finish. A
 * keyboard shortcut publishes the "Computing_All_Indications" topic on the EventBus. This instance
 * receives it because the constructor runs AnnotationProcessor.process on it. The handler puts the
 * external indication frame into processing mode and defers the batch until all data are ready.
 * computingAllIndications locks each indication, launches its operators, and combines their status
 * nodes into one compute node. A service thread polls that node on the Swing thread every five
 * seconds; when it reads PostCompute, the Swing thread leaves processing mode, closes the node and
 * unlocks the indications.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationComputingService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.gui.tools.ServiceThread;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureIndicationComputingService implements ICaptureIndicationComputingService {

    final ICaptureIndicationManager manager;

    public CaptureIndicationComputingService(ICaptureIndicationManager manager) {
        this.manager = manager;
        // Registers the shortcut before subscribing, so both happen once per constructed service.
        init();
        AnnotationProcessor.process(this);
    }

    private void init() {
        // Bound to 'I' with the three flags as defined by KeyboardShortcuts. The runnable logs a
        // timestamp and publishes the topic with a null payload, so fullFilename is null in the
        // handler.
        KeyboardShortcuts.addKeyboardShorcut("Run computing all indications", true, false, true, 'I', new Runnable() {
            @Override
            public void run() {
                Logger.getLogger(CaptureIndicationComputingService.class.getName()).info("COMMAND Computing_All_Indications noinfoclass noinfo TIME " + System.currentTimeMillis());
                EventBus.publish("Computing_All_Indications", null);
            }
        });
    }

    @EventTopicSubscriber(topic = "Computing_All_Indications")
    public void onComputingAllIndications(String topic, String fullFilename) {
        //Exécution
        if (GekkoUtil.getFrame().getExternalIndicationFrame().isProcessing()) {
            return;
        }
        GekkoUtil.getFrame().getExternalIndicationFrame().enterProcessingMode();
        // The topic is forwarded so the batch can hand it back to exitProcessingMode at the end.
        RelectureViewProvider.getSingleton().getUtilities().executeWhenAllDataReady(() -> computingAllIndications(topic));
    }


    @Override
    public void computingAllIndications(final Runnable runnableEnd, final String topic) {
        // Read once here. The unlock step later iterates this accessor's list again rather than
        // the status-node snapshot.
        final ICaptureIndicationAccessor accessor = manager.getIndicationAccessorNode().getValue();
        final List<IRONode<NodeStatus>> iroNodes = new ArrayList<>();

        for (ICaptureIndication captureIndication : accessor.getCaptureIndications()) {
            // Each indication is locked before its operators are launched and stays locked until
            // the final Swing step.
            captureIndication.setLocked(true);
            CaptureOperatorUtil.launchAllOperators(captureIndication);
            iroNodes.add(captureIndication.getIndicationStatusNode());
        }
        // The instance initializer makes the node depend on every collected status node.
        final IRONode<NodeStatus> globalStatusNode = new AComputeNode<NodeStatus>(NodeStatus.class) {
            {
                for (IRONode<NodeStatus> node : iroNodes) {
                    addDependency(node);
                }
            }

            @Override
            protected NodeStatus computePropertyValue() {
                // With no indications, the loop does nothing and the result is PostCompute at
                // once.
                NodeStatus status = NodeStatus.PostCompute;//Force Initial
                for (IRONode<NodeStatus> node : iroNodes) {
                    if (node.getValue() == NodeStatus.ComputeInProgress || node.getValue() == NodeStatus.PreCompute) {//In Progress Detected
                        status = NodeStatus.ComputeInProgress;
                        break;
                    }
                }
                return status;
            }
        };
        // Polling runs on the service thread, so the Swing thread stays free while operators
        // compute.
        ServiceThread.SERVICE.execute(new Runnable() {

            NodeStatus nodeStatus;
            int count = 0;

            @Override
            public void run() {
                nodeStatus = NodeStatus.ComputeInProgress;
                // The loop stops on the first poll that reads PostCompute, because that poll both
                // sets the status and increments count. At least one five-second wait always
                // happens, even for an empty batch.
                while (nodeStatus != NodeStatus.PostCompute && count < 2) {
                    try {
                        Thread.sleep(5 * 1000);//Wait for 5 seconds before testing again
                        // invokeAndWait reads the node on the Swing thread and blocks this thread
                        // until the read is done.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                nodeStatus = globalStatusNode.getValue();
                                if (nodeStatus == NodeStatus.PostCompute) {
                                    count++;
                                }
                            }
                        });
                    } catch (InvocationTargetException ex) {
                        // Exceptions are rethrown on the service thread. The cleanup below and
                        // runnableEnd are then skipped, leaving processing mode on and the
                        // indications locked.
                        throw new RuntimeException(ex);
                    } catch (InterruptedException ex) {
                        throw new RuntimeException(ex);
                    }
                }
                // The cleanup is queued on the Swing thread, where processing mode and the node
                // are handled.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        GekkoUtil.getFrame().getExternalIndicationFrame().exitProcessingMode(topic);
                        globalStatusNode.close();
                        LogSettings.printLn("END ACTION Computing_All_Indications");
                        for (ICaptureIndication captureIndication : accessor.getCaptureIndications()) {
                            captureIndication.setLocked(false);
                        }
                    }
                });

                // Runs on the service thread right after the cleanup is queued, so it may run
                // before that cleanup has executed.
                if (runnableEnd != null) {
                    runnableEnd.run();
                }
            }
        });
    }
}
