/*
 * Contract for a remote job: starting and stopping it, polling its progress, completion and
 * errors, and moving data in and out.
 */
package fr.pelnenia.util;

public interface INoyauRMI {
   boolean start();
   boolean stop();

   int getProgress();
   boolean isDone();
   boolean hasError();
   String dumpError();
   String getWorkingDirectory();

   boolean transfertDataIn(String dataPath);   // upload
   boolean transfertDataOut(String dataPath);  // download

   void releaseResources();
}
