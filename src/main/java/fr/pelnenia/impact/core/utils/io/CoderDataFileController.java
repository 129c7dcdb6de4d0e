/*
 * Shared controller for ".scanner" coder files: it wraps files as CoderDataFile, reads the
 * software version that created a coder file, and decides license availability by loading the
 * coder model and passing it to the given license tools. Read failures are rethrown as
 * HALFileAccessException, which these methods throw without declaring.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

/**
 * Controller of coder files.
 * A coder file is defined by the pattern *.scanner.
 */
public class CoderDataFileController extends EquipmentDataFileController
{

   /** The coder file extension. */
   private static final String       EXTENSION = ".scanner";
   
   /**
    * Created on the first getSingleton call and reused afterwards.
    */
   private static CoderDataFileController SINGLETON;
   
   /**
    * Get the singleton instance of the controller.
    * @return the singleton instance of the controller.
    */
   public static CoderDataFileController getSingleton()
   {
      if(SINGLETON == null)
      {
         SINGLETON = new CoderDataFileController();
      }
      return SINGLETON;
   }
   
   
   private CoderDataFileController()
   {
      super(EXTENSION);
   }
   
   @Override
   public IImpactDataFile getImpactDataFileFrom(File file)
   {
      return new CoderDataFile(file);
   }

   @Override
   public String getCreationSoftwareVersion(File file)
   {
      try
      {
         // An IOException from the read is wrapped below, so callers see no checked exception.
         return ModelImpactFileHelper.getSingleton().readCodeurSoftwareVersion(file);
      }
      catch(IOException e)
      {
         throw new HALFileAccessException(file, e);
      }
   }

   @Override
   public boolean isLicenseAvailable(ILicenseTools licenseTools, File file)
   {
      Codeur coder = null;
      try
      {
         coder = ModelImpactFileHelper.getSingleton().loadCodeurWithCache(file);
      }
      catch(IOException e)
      {
         throw new HALFileAccessException(file, e);
      }

      // The coherency check runs on the loaded coder before the null test, with null as its first
      // argument.
      ModelCoherency.checkModelEquipmentCoherency(null, coder);
      
      if(coder!=null)
      {
         return licenseTools.isLicenseAvailableForModel(coder);
      }
      else
      {
         // When no coder is loaded, no license is reported available.
         return false;
      }
   }


   
   
   
}
