package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.common.util.Chrono;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools.AvgResult;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Thread to compute periodically the EFBH (equivalent flat bottom hole) thru the services.<br> 
 * 
 * There are two steps in the result node value setters.<br>
 * - the first sets WAITING<br>
 * - the second sets the computed result.
 * 
 * The parameters are read only while enabled and when no mouse button is pressed.
 */
public class AvgThread extends Thread {
    /**
     * Each thread keeps its own previous parameters and result, so SAME always refers to this
     * thread's last build.
     */
    private final IServicesCivaAVGSupport support;
    private final IAvgParameterBuilder paramBuilder;
    
    private AvgParameters oldAvgParameter;    
    /**
     * Written by the pool task when the status is VALID and read later for SAME, so it belongs to
     * whichever computation finished last.
     */
    private AvgResult oldResult;

    private final IRONode<Boolean> enableNode;    
    private final INode<AvgResult> avgResultNode;
    
    private final Chrono chronoComputing;
    
    /**
     * Read and written only through the synchronized methods, so a stop set from another thread is
     * seen by the loop.
     */
    private boolean stopped;
    
    // Period computation...
    private long periodAvg;

    // mouse event-related
    private final INode<AvgTools.EnumMouseEvent> mouseEventNode =  NodeFactory.getInstance().createExternalNode(AvgTools.EnumMouseEvent.RELEASED);
    /**
     * The listener added below is never removed, so each new thread adds one more global mouse
     * listener.
     */
    private final Toolkit tk = Toolkit.getDefaultToolkit();
    private final long eventMask = AWTEvent.MOUSE_EVENT_MASK;

    public AvgThread(String threadName, IAvgParameterBuilder paramBuilder, IServicesCivaAVGSupport support, RafaleNode rafaleNode, IRONode<Boolean> enableNode, INode<AvgResult> resultNode)
    {
        // Starts INVALID, so a SAME before any computation gives INVALID instead of null.
        oldResult = AvgResult.INVALID;
        stopped = true;

        this.support = support;
        oldAvgParameter = new AvgParameters();

        this.enableNode = enableNode;

        this.paramBuilder = paramBuilder;

        avgResultNode = resultNode;

        setName(threadName); // set name for the Thread

        // AvgThreadManager later overrides this with MIN_PRIORITY.
        setPriority(AVGPropertiesManager.getSingleton().getThreadAVGPriority()); // set the priority set at the application 

        // chrono to measure the computation time
        chronoComputing = new Chrono();

        // Default period of 2000 ms until setPeriod changes it.
        periodAvg = 2000;

        setStart();

        // add the listener to the toolkit
        tk.addAWTEventListener(new AWTEventListener()
            {
                @Override
                public void eventDispatched(AWTEvent e)
                {
                    // Only press and release change the state, so a press held across ticks blocks
                    // parameter reading until the release.
                    if (e instanceof MouseEvent) {
                        MouseEvent me = (MouseEvent) e;
                        if (me.getID() == MouseEvent.MOUSE_RELEASED) {
                            mouseEventNode.setValue(AvgTools.EnumMouseEvent.RELEASED);
                        } else if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                            mouseEventNode.setValue(AvgTools.EnumMouseEvent.PRESSED);
                        }
                    }
                }
            }, eventMask);
    }

    /**
     * getter on the avgResultNode 
     * @return The node containing the AVG computations
     */
    
    public IRONode<AvgResult> getAvgResultNode()
    {
        return avgResultNode;
    }

    /**
     * Setter for thread period
     * @param period time in ms
     */
    public void setPeriod(long period)
    {
        periodAvg = period;
    }

    /**
     * getter for thread period
     * @return thread period in ms
     */
    public long getPeriod()
    {
        return periodAvg;
    }

    public void update()
    {
        // Forces a rebuild: an INVALID previous status can never produce SAME, so the next tick
        // recomputes.
        oldAvgParameter = AvgParameters.INVALID;
    }

    /**
     * Main loop of the computation thread. Each period, the parameters are rebuilt and, if valid, a computation is scheduled.
     */
    @Override
    public void run() 
    {
        // Each while loop: 
        // Get current parameters
        // Compare to old parameters
        // If valid, schedule the computation
        // Sleep for the rest of the period


        try {
            // The stop flag is checked once per tick; an interrupt during sleep ends the loop at
            // once.
            while (!isStopped())
            {
                chronoComputing.start();
                
				// period of thread in ms:
                long computeTime = 0;

                // synchronize with AWT when reading variables used also by GUI thread
                try {
                    // Blocks this thread until the builder has run on the AWT thread, so the node
                    // reads do not race the GUI.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // get the current AvgParameter. getParameters is using AWT (read only) stuff
                            if (enableNode.getValue() && mouseEventNode.getValue() == AvgTools.EnumMouseEvent.RELEASED) {

                                // then let paramBuilder check if params are the same and eventually build new ones
                                oldAvgParameter = paramBuilder.getParameters(oldAvgParameter);
                            }
                        }
                    });
                } catch (InvocationTargetException e) {

                    // A builder exception leaves the previous parameters in place, and the loop
                    // continues.
                    e.printStackTrace();
                }

                // if valid, trig the computation
                if (oldAvgParameter.isValid()) {
                    computeResult(support, oldAvgParameter);
                }

                chronoComputing.stop();

                // compute time in ms
                if (chronoComputing.getTime() > 0) {
                    // Chrono time is divided by 1e6, so it is taken as nanoseconds. Example:
                    // 350000000 becomes 350 ms.
                    computeTime = chronoComputing.getTime() / 1000000;
                }

                // If the work took longer than the period, the next tick still waits a whole
                // period instead of getting a negative sleep.
                if (computeTime > getPeriod()) {
                    // computation longer than the period: sleep a whole period
                    computeTime = 0;
                }

                // sleep time is now: needed period to wait minus time to compute
                Thread.sleep(getPeriod() - computeTime);
            }
        }
        catch (InterruptedException e1)
        {
            // do nothing else: exit the loop
        }
    }

    /**
     * Method runs the computation using a dedicated computation pool.<br>
     * 
     * @param support the services support
     * @param avgParameter = AVG parameter
     */
    private void computeResult(final IServicesCivaAVGSupport support, final AvgParameters avgParameter)
    {

            // The computation runs asynchronously in the pool, so ticks can overlap a slow
            // computation.
            ServicesCivaModel.getComputingThread().execute(
            new Runnable()
            {
                // do computation
                @Override
                public void run()
                {
                    // variable that will be used in the GUI
                    AvgResult result;

                    // get avg status
                    switch (avgParameter.getParameterStatus())
                    {
                    case VALID:
                        // WAITING is shown while the service call blocks; a second setResult then
                        // replaces it.
                        setResult(AvgTools.AvgResult.WAITING);

                        result = compute(support, avgParameter);

                        // keep in a buffer for same param
                        oldResult = result;
                        break;

                    case INVALID:
                        // if invalid, set the INVALID result
                        // no use of lib service
                        result = AvgTools.AvgResult.INVALID;
                        break;

                    case SAME:
                        // same parameters, keep the old computed result
                        result = oldResult;
                        break;

                    default:
                        // Reached only if a new ParameterStatus value is added without a matching
                        // case here.
                        throw new RuntimeException();
                    }

                    setResult(result);
                }

            });

    }

    /**
     * Method sets the result for the avg computation result
     * @param result = the actual Result from AvgTools
     */
    private void setResult(final AvgResult result)
    {
        SwingUtilities.invokeLater(    
                new Runnable(){
                    @Override
                    public void run()
                    {
                        avgResultNode.setValue(result);
                    }
                });
    }

    /**
     * Computes the EFBH through the services and sets the result status.<br>
     * @param support the services support
     * @param parameter the parameter used for the computation
     * @return the AVG result
     */
    private AvgResult compute(IServicesCivaAVGSupport support, AvgParameters parameter)
    {
        double efbh = support.computeAVG_EFBH(parameter.getCursorInfo().getSeq(), parameter.getCursorInfo().getShot(),
                parameter.getNativeAvgParamsRef(), parameter.getGain(), parameter.getCursorInfo().getAmp(), parameter.getCursorInfo().getTof());

        // for debug
        LogSettings.printLn("efbh:" + efbh);
        
        AvgTools.AvgResultStatus status;
        
        // A non-finite EFBH is reported as INVALID and skips the elevation test.
        if(Double.isInfinite(efbh) || Double.isNaN(efbh))
        {
            status = AvgTools.AvgResultStatus.INVALID;
        }
        else
        {
            status = AvgTools.AvgResultStatus.VALID;

            // Compared as an absolute value. Example: efbh -3.5 with elevation 3.0 gives
            // GREATER_ELEVATION.
            if(Math.abs(efbh) >= parameter.getElevation())
            {
                status = AvgTools.AvgResultStatus.GREATER_ELEVATION;
            }
        }
        
        return new AvgResult(efbh, parameter.getCursorInfo().getAmp(), parameter.getElevation(), status);
    }

    /**
     * set to start the thread
     */
    public synchronized void setStart()
    {
        stopped = false;
    }
    
    /** 
     * Set to stop the thread
     */
    public synchronized void setStopped()
    {
        stopped = true;
    }

    /**
     * 
     * @return true if the thread is stopped, false else
     */
    public synchronized boolean isStopped()
    {
        return stopped;
    }
}
