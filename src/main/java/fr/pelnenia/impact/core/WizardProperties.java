/*
 * Reads a wizard properties file once, at construction, and turns its PLATFORMS, MUXS and NAME
 * entries into a platform list, a mux list and an optional name. It then answers compatibility
 * checks against those lists. load gets the helper from getHelper; if the file is missing, the
 * lists stay empty and isFileExists returns false. setPlatform rebuilds the platform list and
 * writes the raw string back into the cached helper.
 */
package fr.pelnenia.impact.core;

import fr.m2m.capture.properties.PropertiesHelper;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WizardProperties {
   private final File wizardPropertiesFile;

   private final ArrayList<EnumPlatform> platforms = new ArrayList<>();
   private final ArrayList<EnumMuxUS> muxs = new ArrayList<>();
   private String name;

   /**
    * Set only at the end of a load that found the file, so it stays false when the file is absent.
    */
   private boolean fileExist = false;

   public WizardProperties(File wizardPropertiesFile) {
      this.wizardPropertiesFile = wizardPropertiesFile;
      load();
   }

   public enum PropertyNames {
      PLATFORMS("PLATFORMS"),
      MUXS("MUXS"),
      NAME("NAME");

      PropertyNames(String defaultValue) {
         this.defaultValue = defaultValue;
      }

      private String defaultValue;
   }

   private void load() {
      PropertiesHelper props = getHelper();

      if (props == null) return;

      createPlatformList(props.getStr(PropertyNames.PLATFORMS));
      createMuxList(props.getStr(PropertyNames.MUXS));
      name = props.getStr(PropertyNames.NAME);
      // An empty NAME entry is stored as null, so callers test only for null.
      if (name.length() == 0) name = null;
      fileExist = true;
   }

   private PropertiesHelper pHelper = null;
   private PropertiesHelper getHelper() {
      if (pHelper == null) {
         pHelper = new PropertiesHelper();
         // getHelper assigns pHelper before this existence check, so setPlatform still has a
         // helper to write into when the file is missing.
         try {
            if (!wizardPropertiesFile.exists())
               return null;

            try (FileInputStream fis = new FileInputStream(wizardPropertiesFile.getAbsolutePath())) {
               pHelper.load(fis);
            }
         } catch (FileNotFoundException e) {
            // I/O failures are rethrown unchecked, so they escape the constructor.
            throw new RuntimeException(e);
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      }
      return pHelper;
   }

   public List<EnumPlatform> getPlatforms() {
      return platforms;
   }

   public boolean isPlatformCompatible(EnumPlatform platform) {
      for (EnumPlatform availablePlatform : platforms) {
         if (availablePlatform == platform) return true;
      }
      return false;
   }

   public void setPlatform(String platforms) {
      createPlatformList(platforms);
      pHelper.put(PropertyNames.PLATFORMS.name(), platforms);
   }

   private void createPlatformList(String platformString) {
      platforms.clear();
      if (platformString == null) return;

      // Entries are separated by ';'. For example, "A;B" yields the parsed A and then the parsed
      // B.
      final String[] platformsStr = platformString.split(";");

      for (String platformName : platformsStr) {
         // "all" in any letter case replaces the list with every EnumPlatform value. Entries after
         // it are appended on top.
         if (platformName.equalsIgnoreCase("all")) {
            platforms.clear();
            for (EnumPlatform item : EnumPlatform.values()) {
               platforms.add(item);
            }
         } else {
            platforms.add(EnumPlatform.parseString(platformName));
         }
      }
   }

   private void createMuxList(String muxsString) {
      muxs.clear();
      if (muxsString == null || muxsString.length() == 0) return;

      int indexDeb = 0;
      int indexFin = muxsString.indexOf(";");

      // Only an exact "ALL" standing alone leaves the list empty, and isMuxCompatible then accepts
      // every mux.
      if (indexFin < 0 && muxsString.equals("ALL")) return;

      while (indexFin > 0) {
         String mux = muxsString.substring(indexDeb, indexFin);
         muxs.add(EnumMuxUS.parseString(mux));
         indexDeb = indexFin + 1;
         indexFin = muxsString.indexOf(";", indexDeb);
      }

      String platform = muxsString.substring(indexDeb);
      muxs.add(EnumMuxUS.parseString(platform));
   }

   public boolean isMuxCompatible(EnumMuxUS mux) {
      // An empty mux list means there is no restriction.
      if (muxs.size() == 0) return true;

      for (EnumMuxUS availableMux : muxs) {
         if (availableMux == mux) return true;
      }
      return false;
   }

   public boolean isFileExists() {
      return fileExist;
   }

   public String getName() {
      return name;
   }
}
