package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Whatever C is, the file is always bound to the LayoutDataFileController singleton.
 */
public class LayoutDataFile<C extends LayoutDataFileController> extends AImpactDataFile
{

   /**
    * Constructor that determines the initialization file.
    * @param impactDataFile the initialization file.
    */
   public LayoutDataFile(File impactDataFile)
   {
      super(LayoutDataFileController.getSingleton(), impactDataFile, null);
   }

   /**
    * Create a layout file for the given file.
    * @param file the file.
    */
   @Override
   protected IImpactDataFile createImpactDataFile(File file)
   {
      // Files derived from this one keep the same type and controller.
      return new LayoutDataFile<LayoutDataFileController>(file);

   }


}
