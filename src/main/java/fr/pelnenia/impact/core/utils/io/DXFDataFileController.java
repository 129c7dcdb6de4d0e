/*
 * Shared controller for DXF drawings: it validates and lists files by a "dxf" suffix compared
 * case-insensitively, and wraps a file in an AImpactFileDataFile bound to this controller. The
 * extension is stored without a dot, so the tests here compare the bare suffix, unlike the dotted
 * extensions used by the other controllers.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Controller of DXF files.
 * A DXF file is defined by the pattern *.dxf.
 */
public class DXFDataFileController extends AImpactDataFileController
{
   private static String                 EXTENSION           = "dxf";

   /** The icon file name. */
   private static final String           ICON_FILENAME       = "dxfFile.png";

   /** Singleton. */
   private static DXFDataFileController  SINGLETON;
   
   /** The dxf file filter. */
   private static FileFilter       dxfFilter;

   public static DXFDataFileController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new DXFDataFileController();
      }
      return SINGLETON;
   }

   /** Hidden constructor. */
   private DXFDataFileController()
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
      // Only the ending of the lowercased name is tested, so "plan.DXF" passes, as does any name
      // ending in those three letters without a dot.
      return file != null && file.exists() && file.getName().toLowerCase().endsWith(EXTENSION);
   }

   @Override
   public List<File> getFileList(File directory)
   {
      if(directory == null || !directory.isDirectory())
      {
         // Returns null rather than an empty list for a null path or a non-directory, so callers
         // must check for null.
         return null;
      }

      File[] files = directory.listFiles(getDxfFilter());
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
    * Get the dxf file filter.
    * @return the dxf file filter.
    */
   public static FileFilter getDxfFilter()
   {
      if(dxfFilter == null)
      {
         dxfFilter = new FileFilter()
         {
            @Override
            public boolean accept(File file)
            {
               // Subfolders are always kept, whatever their name.
               if(file.isDirectory())
                  return true;
               String fileName = file.getName();
               int lastPointOccurence = fileName.lastIndexOf('.');
               if(lastPointOccurence == -1)
               {
                  // A file without a dot has no extension and is dropped.
                  return false;
               }
               // Skipping the dot gives the bare extension, so "plan.v2.DXF" yields "DXF", which
               // matches once lowercased.
               String extension = fileName.substring(lastPointOccurence + 1);
               return extension.toLowerCase().equals(EXTENSION);
            }
         };
      }
      return dxfFilter;
   }
}
