package fr.pelnenia.impact.localization.editor;

import fr.pelnenia.impact.core.AppPropertiesManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.resources.IEditableLocalizedString;
import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LangManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of editable strings by reflection over LocalizedResources, and owns the
 * LangManager.
 */
public class LocalizationManager
{
	/** Le nom du bundle courant */
	private String currentBundleName;
	
	/** Liste des champs traductibles */
	private final List<LocalizedStringProperty> localizedStringProperties;
  
	/** le lang manager */
	private final ILangManager langManager ;
	
	public LocalizationManager()
  {
		// Needs the GEK_APP_HOME environment variable.
		AppPropertiesManager manager = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false, EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.UNKNOWN, EnumMuxUS.MUX_64x128);
		langManager = new LangManager(manager);
	  localizedStringProperties = new ArrayList<LocalizedStringProperty>();
	  getInnerFields(LocalizedResources.class, localizedStringProperties);
  }

	/**
	 * Recupere les inner fields de la classe donnee (utilisation de la reflexion)
	 */
	private void getInnerFields(Class<?> myClass, List<LocalizedStringProperty> lsp)
	{
		// getClasses returns only public member classes, and the recursion also walks nested ones
		// at any depth.
		for (Class<?> c : myClass.getClasses())
		{
			for (Field f : c.getFields())
			{
				String field = f.toString();
				// The field name is everything after the last space of Field.toString, so it keeps
				// a leading space and holds the full name with the $ nesting.
				String relativeFieldName = field.substring(field.lastIndexOf(" "));
				IResourceBundleKey bundleKey;
				try
				{
					// Static fields are read, so the Class object passed as the instance is
					// ignored.
					bundleKey = (IResourceBundleKey) f.get(c);
				}
				catch (IllegalArgumentException | IllegalAccessException e)
				{
					System.err.println("ERROR : access to field <" + relativeFieldName + ">");
					// A field that cannot be read is still added if it is annotated, but with a
					// null key, which later key lookups do not handle.
					bundleKey = null;
				}
				IEditableLocalizedString annotation = f.getAnnotation(IEditableLocalizedString.class);
				if (annotation != null)
				{
					lsp.add(LocalizedStringProperty.createInstance(relativeFieldName, bundleKey, annotation.userLevel(), annotation.description()));
				}
			}
			getInnerFields(c, lsp);
		}
	}
	
  /**
   * Recupere le lang manager
   */
  public ILangManager getLangManager()
  {
    return langManager;
  }
  
  /**
   * Recupere la liste des champs traductibles
   */
	public List<LocalizedStringProperty> getlocalizedStringProperties() { return localizedStringProperties; }
	
	/**
	 * @param selectedLang nom du bundle courant
	 */
	public void setCurrentBundleName(String selectedLang) { this.currentBundleName = selectedLang; }
	
	/**
	 * @return currentBundleName le nom du bundle courant
	 */
	public String getCurrentBundleName() { return currentBundleName; }
	
}
