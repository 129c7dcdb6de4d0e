package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumAlgoType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class to manage <i>only one AvgThread per keyString</i>
 * 
 * Uses the classic singleton PATTERN
 * 
 */
public class AvgThreadManager
{
    /**
     * Static reference to the singleton
     */
    private static AvgThreadManager singleton;

    /**
     * Set of thread indexed by key String parameter
     */

    private final Map<String, AvgThread> threadMap = new ConcurrentHashMap<String, AvgThread>();


    /**
     * AvgKey class to identify the algo which made the avg
     *
     */
    public static class AvgKey
    {
        /**
         * Nothing in these files uses AvgKey; the thread map is keyed by name strings.
         */
        int salvoId;
        EnumAlgoType algoType;

        /**
         * Constructor for the AvgKey composed of salvo id and algo type
         *
         * @param salvoId the salvo id
         * @param algoType the algo type
         */
        public AvgKey(int salvoId, EnumAlgoType algoType)
        {
            super();
            this.algoType = algoType;
            this.salvoId = salvoId;
        }

        public EnumAlgoType getAlgoType()
        {
            return algoType;
        }

        public int getSalvoId()
        {
            return salvoId;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + salvoId;
            // Uses the ordinal, so a null algoType throws here.
            result = prime * result + algoType.ordinal();
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            if (obj == null)
            {
                return false;
            }

            if (getClass() != obj.getClass())
            {
                return false;
            }

            AvgKey other = (AvgKey) obj;

            if (other.algoType != algoType)
            {
                return false;
            }

            if (other.salvoId != salvoId)
            {
                return false;
            }

            return true;
        }
    }

    /**
     * method to return the unique instance
     * @return the unique instance
     */

    public static AvgThreadManager getSingleton()
    {
        if (singleton == null)
        {
                // Double-checked locking on a field that is not volatile.
                synchronized (AvgThreadManager.class)
                {
                    if(singleton == null)
                    {
                        singleton = new AvgThreadManager();
                    }
                }
        }
        return singleton;
    }

    /**
     * Private constructor
     */

    private AvgThreadManager()
    {

    }
     
    /**
     * Go through the thread map and stop and set them to null
     */
    public synchronized void stopAll()
    {
        // Every thread is interrupted as well as flagged, so sleeping threads exit at once.
        for(Map.Entry<String, AvgThread> entry : threadMap.entrySet()) {
            AvgThread avgThread = entry.getValue();
            if(avgThread != null) {
                avgThread.setStopped();
                avgThread.interrupt();
            }

            // Clearing the local variable has no effect on the map; the map is cleared after the
            // loop.
            avgThread = null;
        }
        threadMap.clear();
    }
    
    /**
     * Method to create a new thread only if the key is not yet present. This method checks the datas used in the services too
     * 
     * @param avgThreadName Name of the thread
     * @param paramBuilder   source for avg params  
     * @param support a pointer to the services
     * @param rafaleNode the model for infos extraction
     * @param enableNode node enabling the parameter reading
     * @return The thread for given threadName, created if it did not exist.
     */
    public AvgThread createAvgThread(String avgThreadName, IAvgParameterBuilder paramBuilder, IServicesCivaAVGSupport support, RafaleNode rafaleNode, IRONode<Boolean> enableNode)
    {	
        // Creation is not synchronized, so two calls at once with the same name can both create a
        // thread; the last put wins.
        AvgThread avgThread = null;

        // check if an instance exists
        avgThread = getAvgThread(avgThreadName);

        if(avgThread == null)
        {    
            // release the AVG models and check the AVG configuration via the services
            support.releaseModsAvg();
            // Run only when a new thread is made; an existing thread under that name is returned
            // without any check.
            support.checkConfigAVG();
           
            // create new instance, set low priority and put it to the map
            avgThread = new AvgThread(avgThreadName, paramBuilder, support, rafaleNode, enableNode, NodeFactory.getInstance().createExternalNode(AvgTools.AvgResult.INVALID));

            // Overrides the priority that the AvgThread constructor set from the properties.
            avgThread.setPriority(Thread.MIN_PRIORITY);

            threadMap.put(avgThreadName, avgThread);

            // start the thread
            avgThread.start();
        }

        // The builder, support and node passed by the caller are ignored when a thread with this
        // name already exists.
        return avgThread;
    }

    /**
     * method to return  thread corresponding to threadKey
     * 
     * @param avgThreadName Name of the thread
     * @return The desired thread corresponding to the specific thread key. NULL if no thread with this key exists.
     */
    public AvgThread getAvgThread(String avgThreadName)
    {
        return threadMap.get(avgThreadName);
    }

    /**
     * Method to stop and remove a running thread
     * 
     * @param avgThreadName Name of the thread
     */
    public void stopAvgThread(String avgThreadName) {

        AvgThread thread = threadMap.get(avgThreadName);
        if(thread != null) {
            // Only the stop flag is set, so the thread can sleep up to one more period before it
            // exits.
            thread.setStopped();

            threadMap.remove(avgThreadName);
            thread = null;
        }
    }    
}
