/*
 * Shared controller for ".readings" files: it checks that a file exists with that exact suffix,
 * lists the matching entries of a directory, gives a folder's system display name, and wraps a
 * file in an AImpactFileDataFile bound to this controller. The singleton and the filter are each
 * built on first use and kept in static fields. The filter uses the constant directly, so
 * getCsvFilter works without an instance.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * Controller for directories containing indicators files.
 */
public class IndicatorsFileController extends AImpactDataFileController
{
    
   /** The indicators file extension. */
   private static final String                    EXTENSION = ".readings";
   /**
    * Null until the first getSingleton call, then the instance every later call returns.
    */
   private static IndicatorsFileController                 SINGLETON;
   /** The indicators file filter. */
   private static FileFilter              xmlFilter;
   /**
    * Get the singleton instance of the controller.
    * @return the singleton instance of the controller.
    */
   public static IndicatorsFileController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new IndicatorsFileController();
      }
      return SINGLETON;
   }
   
   /** Hidden constructor. */
   private IndicatorsFileController()
   {
      super(EXTENSION);
   }
   @Override
   public IImpactDataFile getImpactDataFileFrom(File file)
   {
      return new AImpactFileDataFile(this, file);
   }

   @Override
   public boolean isValid(File file)
   {
      // Case-sensitive: "day.readings" passes, "day.READINGS" does not.
      return file != null && file.exists() && file.getName().endsWith(getDefaultExtension());
   }

   @Override
   public List<File> getFileList(File directory)
   {
      if(directory == null)
      {
         // Null yields a new modifiable list; an unreadable directory yields the immutable empty
         // list below.
         return new ArrayList<File>();
      }
      File[] files = directory.listFiles(getCsvFilter());
      if(files == null)
      {
         return Collections.emptyList();
      }
      else
      {
         return Arrays.asList(files);
      }
   }

   
   @Override
   public String getName(File rootFolder)
   {
      // Returns the name the platform file system view displays, which need not equal
      // File.getName.
      return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
   }
   
   /**
    * Get the indicators file filter.
    * @return the indicators file filter.
    */
   public static FileFilter getCsvFilter()
   {
      if(xmlFilter == null)
      {
         xmlFilter = new FileFilter()
         {
            @Override
            public boolean accept(File file)
            {
               String fileName = file.getName();
               // Names without a dot, such as most folders, are kept.
               int lastPointOccurence = fileName.lastIndexOf('.');
               if(lastPointOccurence == -1)
               {
                  return true;
               }
               // The dot is kept, so "a.b.readings" gives ".readings" and is accepted.
               String extension = fileName.substring(lastPointOccurence);
               if(!extension.isEmpty())
               {
                  return extension.equals(EXTENSION);
               }
               else
               {
                  return file.isDirectory();
               }
            }
         };
      }
      return xmlFilter;
   }

}
