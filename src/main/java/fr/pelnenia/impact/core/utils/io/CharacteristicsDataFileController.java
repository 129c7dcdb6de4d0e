/*
 * Supplies a single shared controller for ".table" files: it wraps a file as a
 * CharacteristicsDataFile, checks whether a file exists with that extension, and lists a
 * directory's matching entries. getSingleton creates the instance on the first call and returns it
 * on every later call. The listing goes through one filter that is built on first use and kept in
 * a static field, so every call reuses the same filter object.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CharacteristicsDataFileController extends AImpactDataFileController
{
   /**
    * Null until the first getSingleton call, then the instance that call and every later call
    * return.
    */
   private static CharacteristicsDataFileController SINGLETON;
   private static FileFilter                       characteristicsFilter;
   /** The icon file name. */
   private static final String                     ICON_FILENAME = "rapportIcon.png";
   private static final String                     EXTENSION     = ".table";
   
   public static CharacteristicsDataFileController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new CharacteristicsDataFileController();
      }
      return SINGLETON;
   }
   
   protected CharacteristicsDataFileController()
   {
      super(EXTENSION);
   }
   
   @Override
   public IImpactDataFile getImpactDataFileFrom(File file)
   {
      return new CharacteristicsDataFile<CharacteristicsDataFileController>(file);
   }
   
   @Override
   public boolean isValid(File file)
   {
      // The name is lowercased before the suffix test, so "DATA.TABLE" passes here even though the
      // directory filter below compares case-sensitively and would not list it.
      return file != null && file.exists() && file.getName().toLowerCase().endsWith(getDefaultExtension());
   }
   
   @Override
   public List<File> getFileList(File directory)
   {
      if(directory == null)
      {
         // A null directory yields a new, modifiable empty list, whereas a directory that
         // listFiles cannot read yields the immutable Collections.emptyList() below.
         return new ArrayList<File>();
      }
      // File.listFiles returns null when the path is not a directory or cannot be read, which the
      // next test handles.
      File[] files = directory.listFiles(getLayoutFilter());
      if(files == null)
      {
         return Collections.emptyList();
      }
      else
      {
         // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
         // remove entries.
         return Arrays.asList(files);
      }
   }
   
   /**
    * Get the characteristics file filter.
    * @return the characteristics file filter.
    */
   public FileFilter getLayoutFilter()
   {
      if(characteristicsFilter == null)
      {
         characteristicsFilter = new FileFilter()
         {
            @Override
            public boolean accept(File file)
            {
               String fileName = file.getName();
               // Names with no dot at all, such as most folder names, are kept.
               int lastPointOccurence = fileName.lastIndexOf('.');
               if(lastPointOccurence == -1)
               {
                  return true;
               }
               // The substring keeps the dot, so "a.b.table" gives ".table", which matches the
               // extension.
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
      return characteristicsFilter;
      
   }
}
