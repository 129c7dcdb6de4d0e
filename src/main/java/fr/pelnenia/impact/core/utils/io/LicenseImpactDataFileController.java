package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Controller of license files.
 * A license file is defined by the pattern *.eddylic.
 */
public class LicenseImpactDataFileController extends AImpactDataFileController
{

   /**
    * The extension keeps its leading dot, and the whole name is lowercased before matching.
    */
   private static String EXTENSION     = ".eddylic";

   /** The icon file name. */
   private static final String   ICON_FILENAME = "license_file.png";

   /** Singleton. */
   private static LicenseImpactDataFileController SINGLETON;

   /**
    * Get the singleton instance of the controller.
    * @return the singleton instance of the controller.
    */
   public static LicenseImpactDataFileController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new LicenseImpactDataFileController();
      }
      return SINGLETON;
   }

   /** Hidden constructor. */
   private LicenseImpactDataFileController()
   {
      super(EXTENSION);
   }

   @Override
   public IImpactDataFile getImpactDataFileFrom(File file)
   {
      // Files are wrapped in a generic AImpactFileDataFile.
      return new AImpactFileDataFile(this,file); 
   }

   @Override
   public boolean isValid(File file)
   {
      return file != null && file.exists() && file.getName().toLowerCase().endsWith(getDefaultExtension());
   }

   @Override
   public List<File> getFileList(File directory)
   {
      // A null directory or a non-directory returns null, not an empty list. Callers must handle
      // null.
      if(directory == null || !directory.isDirectory())
      {
         return null;
      }

      File[] files = directory.listFiles(new FileFilter()
      {
         @Override
         public boolean accept(File file)
         {
            // The filter reuses isValid, so subdirectories are listed only if their name ends with
            // ".eddylic".
            return isValid(file);
         }
      });
      if(files == null)
      {
         return Collections.emptyList();
      }
      else
      {
         return Arrays.asList(files);
      }
   }
}
