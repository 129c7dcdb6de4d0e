package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Whatever C is, the file is always bound to the CharacteristicsFileController singleton.
 */
public class CharacteristicsFile<C extends CharacteristicsFileController> extends AImpactDataFile
{

   /**
    * Constructor that determines the initialization file.
    * @param impactDataFile the initialization file.
    */
   public CharacteristicsFile(File impactDataFile)
   {
      super(CharacteristicsFileController.getSingleton(), impactDataFile, null);
   }

   /**
    * Create a characteristics file for the given file.
    * @param file the file.
    */
   @Override
   protected IImpactDataFile createImpactDataFile(File file)
   {
      // Files derived from this one keep the same type and controller.
      return new CharacteristicsFile<CharacteristicsFileController>(file);

   }

}
