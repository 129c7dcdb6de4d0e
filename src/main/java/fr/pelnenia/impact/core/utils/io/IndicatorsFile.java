package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Whatever C is, the file is always bound to the IndicatorsFileController singleton.
 */
public class IndicatorsFile<C extends IndicatorsFileController> extends AImpactDataFile
{
   /**
    * Constructor that determines the initialization file.
    * @param impactDataFile the initialization file.
    */
   public IndicatorsFile(File impactDataFile)
   {
      super(IndicatorsFileController.getSingleton(), impactDataFile, null);
   }

   /**
    * Create an indicators file for the given file.
    * @param file the file.
    */
   @Override
   protected IImpactDataFile createImpactDataFile(File file)
   {
      // Files derived from this one keep the same type and controller.
      return new IndicatorsFile<IndicatorsFileController>(file);

   }
}
