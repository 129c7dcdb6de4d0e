/*
 * Represents the "LastConfiguration" application entry stored in a repository folder and linked to
 * the application file it came from. Saving runs the inherited pre-save step only when this entry
 * and its origin share a path. After each save it makes sure the debug and first-position entries
 * exist, creating them empty if needed, and copies the origin's illustration image when this entry
 * has none.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class LastApplicationImpactDataFileEntry extends ApplicationImpactDataFileEntry
{

   /** The default file name, without extension. */
   private static final String ROOT_FOLDER_NAME = "LastConfiguration";
   /** The application origin. */
   private final IApplicationImpactDataFile    applicationOrigin;

   
   public LastApplicationImpactDataFileEntry(IApplicationImpactDataFile applicationOrigin, String repositoryPath)
   {
      // For repository "/repo" the root becomes "/repo/LastConfiguration" followed by the
      // application controller's default extension.
      this(applicationOrigin, new File(repositoryPath, 
                                       ROOT_FOLDER_NAME + ApplicationImpactDataFileController.getSingleton().getDefaultExtension()));
   }
   
   private LastApplicationImpactDataFileEntry(IApplicationImpactDataFile applicationOrigin, File rootFile)
   {
      super(rootFile);
      this.applicationOrigin = applicationOrigin;
   }

   @Override
   protected void preSave() throws IOException
   {
      // The path comparison ignores case, so "C:\Repo\X" and "c:\repo\x" count as the same file.
      if(applicationOrigin.getAbsolutePath().equalsIgnoreCase(this.getAbsolutePath()))
      {
         super.preSave();
      }
   }

   @Override
   protected void onSave() throws IOException
   {
      super.onSave();

      onSaveAndSaveAs(this);
   }

   private void onSaveAndSaveAs(IImpactDataFile impactDataFileDst) throws IOException
   {
      // Create an empty debug entry if it is missing.
      if(!impactDataFileDst.getDebugEntry().exists())
      {
         // Files.createTempFile creates a new empty file, so copying it produces an empty entry.
         Path path = Files.createTempFile(null, null);
         ImpactIOUtils.copyStream(path.toFile(), impactDataFileDst.getDebugEntry());
      }

      // Create an empty first position entry if it is missing.
      if(!impactDataFileDst.getPositionFirstEntry().exists())
      {
         Path path = Files.createTempFile(null, null);
         ImpactIOUtils.copyStream(path.toFile(), impactDataFileDst.getPositionFirstEntry());
      }

      // Copy the illustration image entry if it exists.
      if(this.applicationOrigin != null)
      {
         if(!impactDataFileDst.getIllustrationImageEntry().exists())
         {
            // Runs only when the destination has no image, so an existing one is never
            // overwritten.
            ImpactIOUtils.copyStreamIfExists(applicationOrigin.getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
         }
      }
   }

}
