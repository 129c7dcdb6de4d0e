/*
 * Controller for debug folders: a path is valid only if it is an existing directory that the
 * inherited isDebugFile accepts, and every file is reported browsable. Its extension is empty, and
 * each file is wrapped in an AImpactFileDataFile bound to this controller.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class DebugDirectoryController extends AImpactDataFileController
{

   private static String               EXTENSION = "";
   /** Singleton */
   private static DebugDirectoryController SINGLETON;

   
   
   public static DebugDirectoryController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new DebugDirectoryController();
      }
      return SINGLETON;
   }
   
   /** Hidden constructor. */
   private DebugDirectoryController()
   {
      super(EXTENSION);
   }
   @Override
   public IImpactDataFile getImpactDataFileFrom(File file)
   {
      return new AImpactFileDataFile(this,file);
   }

   @Override
   public boolean isValid(File rootFolder)
   {
      return rootFolder != null 
            && rootFolder.exists() 
            && rootFolder.isDirectory() 
            && isDebugFile(rootFolder);
   }
   
   @Override
   public boolean isBrowsable(File file)
   {
      return true;
   }
}
