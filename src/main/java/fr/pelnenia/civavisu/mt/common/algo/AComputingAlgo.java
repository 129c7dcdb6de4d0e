/*
 * Runs a subclass computation as a background task through a TaskSerializer and publishes its
 * result to a value node only on success. buildResult packs the algo, node, parameter and progress
 * into an InternalTask and hands it to the serializer. The task's call runs compute between
 * startTask and endTask and records a completion status. postProcess then reads that status to
 * decide whether the node receives the value.
 */
package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.ECompletionStatus;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.util.TaskSerializer;

public abstract class AComputingAlgo<RESULT, PARAM>
{
    private final TaskSerializer<RESULT> taskSerializer = new TaskSerializer<RESULT>();

    private boolean started = false;

    public final void buildResult(IValueNode<RESULT> notificationNode, PARAM param, IDataProgress dataProgress)
    {
        // The flag passed to retry is false only on the first call of this instance and true on
        // every later one.
        taskSerializer.retry(new InternalTask<RESULT, PARAM>(this, notificationNode, param, dataProgress), started);
        started = true;
    }

    protected abstract RESULT compute(PARAM param, IDataProgress dataProgress) throws InterruptedException;

    private RESULT internalCompute(PARAM param, IDataProgress dataProgress) throws InterruptedException
    {
        RESULT result = compute(param, dataProgress);
        // Checked after compute returns, so an interruption raised here makes call record
        // INTERRUPTED and the result is never published.
        TaskSerializer.checkInterrupt();
        return result;
    }

    private static class InternalTask<RESULT, PARAM> implements TaskSerializer.BackgroundTask<RESULT>
    {
        private final IValueNode<RESULT> notificationNode;
        private final PARAM param;
        private final IDataProgress dataProgress;
        private final AComputingAlgo<RESULT, PARAM> algo;

        /**
         * Written by call and read by postProcess, so postProcess relies on call having run first;
         * it stays NONE until then.
         */
        private ECompletionStatus completionStatus = ECompletionStatus.NONE;

        public InternalTask(AComputingAlgo<RESULT, PARAM> algo, IValueNode<RESULT> notificationNode, PARAM param, IDataProgress dataProgress)
        {
            this.algo = algo;
            this.notificationNode = notificationNode;
            this.param = param;
            this.dataProgress = dataProgress;
        }

        @Override
        public RESULT call() throws Exception
        {
            RESULT result = null;
            try
            {
                dataProgress.startTask();
                try
                {
                    result = algo.internalCompute(param, dataProgress);
                    completionStatus = ECompletionStatus.SUCCES;
                }
                catch (InterruptedException e)
                {
                    completionStatus = ECompletionStatus.INTERRUPTED;
                }
                catch (Exception e)
                {
                    // Exceptions are swallowed here, so call returns null and the failure shows
                    // only through this status.
                    completionStatus = ECompletionStatus.ERROR;
                }
            }
            finally
            {
                // In finally so endTask matches startTask even when compute fails or is
                // interrupted.
                dataProgress.endTask();
            }

            return result;
        }

        @Override
        public void postProcess(RESULT result)
        {
            // Only SUCCES sets the value; NONE, INTERRUPTED and ERROR leave the node holding its
            // previous value.
            switch (completionStatus)
            {
            case SUCCES:
                notificationNode.setValue(result);
                break;
            default:
                break;
            }
        }
    }
}
