/*
 * Shared controller for ".layout" files: it wraps a file as a LayoutDataFile, reads the creation
 * software version from the loaded Layouts model, checks files by a case-insensitive suffix, and
 * lists a directory's matching entries. The singleton is built on the first getSingleton call. The
 * filter is built on the first getLayoutFilter call and kept in a static field, and it reads the
 * extension through the instance that built it.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Controller of layout files.
 * A layout file is defined by the pattern *.layout.
 */
public class LayoutDataFileController extends AImpactDataFileController
{

   /** The layout file extension. */
   private static final String       EXTENSION = ".layout";
   
   /**
    * Holds the sole instance after the first getSingleton call.
    */
   private static LayoutDataFileController SINGLETON;
   
   /** The layout file filter. */
   private static FileFilter      layoutFilter;
   
   /**
    * Get the singleton instance of the controller.
    * @return the singleton instance of the controller.
    */
   public static LayoutDataFileController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new LayoutDataFileController();
      }
      return SINGLETON;
   }
   
   private LayoutDataFileController()
   {
      super(EXTENSION);
   }
   
   @Override
   public IImpactDataFile getImpactDataFileFrom(File file)
   {
      return new LayoutDataFile<LayoutDataFileController>(file);
   }

   @Override
   public String getCreationSoftwareVersion(File file)
   {
      try
      {
         Layouts layouts = ModelImpactFileHelper.getSingleton().load(Layouts.class,file);
         // Gives null when the file records no creation version, otherwise that version's software
         // version.
         return layouts.getCreationVersion() != null ? layouts.getCreationVersion().getSoftwareVersion() : null;
      }
      catch(IOException e)
      {
         // Read failures surface as HALFileAccessException instead of a checked IOException.
         throw new HALFileAccessException(file, e);
      }
   }


   @Override
   public boolean isValid(File file)
   {
      // The name is lowercased first, so "room.LAYOUT" is valid here even though the filter below
      // would not list it.
      return file != null && file.exists() && file.getName().toLowerCase().endsWith(getDefaultExtension());
   }

   @Override
   public List<File> getFileList(File directory)
   {
      if(directory == null)
      {
         return new ArrayList<File>();
      }
      // listFiles returns null for a path that is not a readable directory, which is handled
      // below.
      File[] files = directory.listFiles(getLayoutFilter());
      if(files == null)
      {
         return Collections.emptyList();
      }
      else
      {
         return Arrays.asList(files);
      }
   }
   
   /**
    * Get the layout file filter.
    * @return the layout file filter.
    */
   public FileFilter getLayoutFilter()
   {
      if(layoutFilter == null)
      {
         layoutFilter = new FileFilter()
         {
            @Override
            public boolean accept(File file)
            {
               String fileName = file.getName();
               // Names with no dot, such as most folders, are kept.
               int lastPointOccurence = fileName.lastIndexOf('.');
               if(lastPointOccurence == -1)
               {
                  return true;
               }
               // The dot is kept, so "a.b.layout" gives ".layout" and is accepted.
               String extension = fileName.substring(lastPointOccurence);
               if(!extension.isEmpty())
               {
                  return extension.equals(getDefaultExtension());
               }
               else
               {
                  return file.isDirectory();
               }
            }
         };
      }
      return layoutFilter;
   }
}
