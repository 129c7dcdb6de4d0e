package fr.pelnenia.impact.resources;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.imaging.ImpactIcon;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jdesktop.beans.AbstractBean;

/**
 * Central lookup for images, icons, image paths and localized HTML resources; one shared instance
 * is reached through getDefault().
 */
public class ResourceService extends AbstractBean {

    /**
     * Created on the first call to getDefault() and kept for the life of the application.
     */
    private static ResourceService singleton;

    /**
     * Icons cached by id, so each id builds its ImpactIcon only once; no entry is ever removed.
     */
    private final Map<String,Icon> mapIcon;

    /**
     * HTML and JS text cached under the id with the lowercase language id appended, so switching
     * language reads the file again instead of reusing another language's text.
     */
    private final Map<String,String> htmlStringResources;

    /**
     * File URLs cached under "id_lang" keys; a bare id key is also looked up when no language key
     * is found.
     */
    private final Map<String,URL> htmlURLResources;

    // Application required services
    private final IAppProperties appPropertiesManager = GekkoUtil.getApplication().getAppProperties();

    /**
     * Gets the default instance of the resource service.
     *
     * @return the default instance of the resource service.
     */
    public static ResourceService getDefault() {
        // Lazy creation with no synchronization, so calls from several threads at once can each
        // create an instance; the first call is expected to come from one thread.
        if (singleton == null) {
            singleton = new ResourceService();
        }
        return singleton;
    }

    /**
     * Creates a new instance of ResourceService.
     */
    private ResourceService() {
        mapIcon = new HashMap<String,Icon>();
        htmlStringResources = new HashMap<String, String>();
        htmlURLResources = new HashMap<String, URL>();
    }

    /**
     * Loads the given image using the ImageProvider thread and waits for its availability.
     *
     * @param img the image to load.
     */
    public static void loadImageSynchronously(final Image img) {
        ImageProviderManager.loadImage(img, true);
    }

    /** Gets the image associated to the given locale flag.
     *
     * @param locale locale
     * @return the image associated to the given locale flag
     */
    public static final Image getImageForLocaleFlag(String locale) {
        // Resolves the locale string to a locale, takes that locale's bundle, and loads the flag
        // image found at the bundle's flag path.
        return ImageProviderManager.getImageFor(GekkoUtil.getApplication().getLangManager().getResourceBundle(GekkoUtil.getApplication().getLangManager().getLocale(locale)).getFlagPath());
    }

    /**
     * Gets the image associated to the given id.
     *
     * @param id the resource id.
     * @return the image associated to the given id.
     */
    public static final java.awt.Image getImageFor(String id) {
        return  getImageFor(ResourceService.class, id, null);
    }

    /**
     * Gets the image associated to the given id.
     *
     * @param id the resource id.
     * @param listener the image advicer listener.
     * @return the image associated to the given id.
     */
    public static final java.awt.Image getImageFor(String id, ImageAdviserListener listener) {
        return  getImageFor(ResourceService.class, id, listener);
    }

    /**
     * Gets the image associated to the given id.
     *
     * @param cl the interested class (unused).
     * @param id the resource id.
     * @return the image associated to the given id.
     */
    public static final java.awt.Image getImageFor(Class<?> cl, String id, ImageAdviserListener listener) {
        // Ids are resolved under the "images/" folder of the internal resources, so "logo.png"
        // becomes "images/logo.png".
        return ImageProviderManager.getInternalImage("images/" + id, listener);
    }

    /**
     * Gets the icon associated to the given id.
     *
     * @param id the id of the resource.
     * @return the icon associated to the given id.
     */
    public final Icon getIconFor(String id) {
        return getIconFor(id, false);
    }

    /**
     * Gets the icon associated to the given id.
     *
     * @param id the id of the resource.
     * @return the icon associated to the given id.
     */
    public final Icon getIconFor(String id, boolean synchrone) {
        return getIconFor(ResourceService.class, id, 0, synchrone);
    }

    /**
     * Gets the icon associated to the given id.
     *
     * @param id the id of the resource.
     * @param xGap the horizontal gap in the viewport.
     * @return the icon associated to the given id.
     */
    public final Icon getIconFor(String id, int xGap) {
        return getIconFor(ResourceService.class, id, xGap, false);
    }

    /**
     * Gets the icon associated to the given id.
     *
     * @param id the id of the resource.
     * @param listener listener on Icon
     * @return the icon associated to the given id.
     */
    public final Icon getIconFor(String id, ImageAdviserListener listener) {
        return getIconFor(ResourceService.class, id, 0, listener);
    }

    /**
     * Gets the icon associated to the given id.
     *
     * @param id the id of the resource.
     * @param listener listener on Icon
     * @return the icon associated to the given id.
     */
    public final Icon getIconFor(String id, int xGap, ImageAdviserListener listener) {
        return getIconFor(ResourceService.class, id, xGap, listener);
    }

    /**
     * Gets the icon associated to the given id.
     *
     * @param cl the interested class (unused).
     * @param id the id of the resource.
     * @param xGap the horizontal gap in the viewport.
     * @return the icon associated to the given id.
     */
    private final Icon getIconFor(Class<?> cl, String id, int xGap, boolean synchrone) {
        return getIconFor(cl, id, xGap, null, synchrone);
    }

    private final Icon getIconFor(Class<?> cl, String id, int xGap, ImageAdviserListener listener) {
        return getIconFor(cl, id, xGap, listener, false);
    }
    /**
     * Gets the icon associated to the given id.
     *
     * @param cl the interested class (unused).
     * @param id the id of the resource.
     * @param xGap the horizontal gap in the viewport.
     * @return the icon associated to the given id.
     */
    private final Icon getIconFor(Class<?> cl, String id, int xGap, ImageAdviserListener listener, boolean synchrone) {
        // Cache hit returns the same ImpactIcon instance to every caller, so any change made to it
        // is seen by all of them.
        ImpactIcon result = (ImpactIcon) mapIcon.get(id);
        if (result == null) {
            // Only the listener of the first request for an id is registered; later calls that hit
            // the cache ignore their listener.
            Image img = ImageProviderManager.getInternalImage("icons/" + id, listener);
            result = new ImpactIcon(img);
            // Loading starts right after the icon is built; with synchrone true it waits until the
            // image is available before caching.
            ImageProviderManager.loadImage(img, synchrone);
            mapIcon.put(id, result);
        }

        // The gap is set on the shared cached icon on every call, so the last caller's xGap wins
        // for all holders of that icon.
        result.setIconXGap(xGap);

        return result;
    }

    /**
     * Gets the raw Image associated to the given id.
     *
     * @param id the resource id.
     * @param listener imageAdviserListener of the icon.
     * @return the raw Image associated to the given id.
     */
    public static final java.awt.Image getIconImageFor(String id, ImageAdviserListener listener) {
        return getIconImageFor(ResourceService.class, id, listener);
    }

    /**
     * Gets the raw Image associated to the given id.
     *
     * @param cl the interested class (unused).
     * @param id the resource id.
     * @param listener imageAdviserListener of the icon.
     * @return the raw Image associated to the given id.
     */
    public static final java.awt.Image getIconImageFor(Class<?> cl, String id, ImageAdviserListener listener) {
	    // Same "icons/" folder as getIconFor, but returns a new image lookup each time instead of
	    // a cached Icon.
	    return ImageProviderManager.getInternalImage("icons/" + id,  listener);
    }

    /**
     * Gets the raw Image associated to the given id.
     *
     * @param id the resource id.
     * @return the raw Image associated to the given id.
     */
    public static final java.awt.Image getIconImageFor(String id) {
        return getIconImageFor(ResourceService.class, id);
    }

    /**
     * Gets the raw Image associated to the given id.
     *
     * @param cl the interested class (unused).
     * @param id the resource id.
     * @return the raw Image associated to the given id.
     */
    public static final java.awt.Image getIconImageFor(Class<?> cl, String id) {
	    return ImageProviderManager.getInternalImage("icons/" + id);

    }

    /**
     * Gets the current Bundle.
     *
     * @return the current bundle.
     */
    public final IResourceBundle getBundle(){
        return GekkoUtil.getApplication().getLangManager().getBundle();
    }

    /**
     * Gets the property value associated to a key for the current Bundle.
     *
     * @param key the key.
     * @return the property value.
     */
    public final String getCurrentBundleKeyValue(IResourcePropertyKey key){
        return getBundle().getString(key);
    }

    /**
     * Get default image path (not user) for the given object
     * @param libPath path of the library containing the image
     * @param o object whose class names the image
     * @return path to the default image
     */
    public static String getDefaultImagePath(String libPath, Object o){
        // Wedge geometry defaults use this older layout, e.g. libPath "/lib" and a SabotPlat give
        // "/lib/images/defaultSabotPlat.png".
        return libPath +  "/images/default" + o.getClass().getSimpleName() + ".png";
    }

    /**
     * Get default image path (not user) for the given object
     * @param libPath path of the library containing the image
     * @param o object whose class names the image
     * @return path to the default image
     */
    public static String getDefaultImagePathNew(String libPath, Object o){
        // Unlike getDefaultImagePath there is no "images" subfolder: "/lib" and a Codeur give
        // "/lib/defaultCodeur.png".
        return libPath +  "/default" + o.getClass().getSimpleName() + ".png";
    }

    public Image getScannerImage(Codeur codeur) {
        return ImageProviderManager.getImageFor(getScannerImagePath(codeur));
    }

    /**
     * @param codeur scanner
     * @return path to the image associated to the scanner
     */
    public String getScannerImagePath(Codeur codeur){
        // Lookup order is the external library folder, then the internal folder, then the default
        // image for the class; the first file that exists wins.
        IRepository library = this.appPropertiesManager.getScannerRepository();
        if (library.getExternalImagesPath() != null) {
            String libPath = library.getExternalImagesPath();
            String path = libPath + "/" + codeur.getIdImage();
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }

        if (library.getInternalImagesPath() != null) {
            String libPath = library.getInternalImagesPath();
            String path = libPath + "/" + codeur.getIdImage();
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }

        return getInternalScannerImagePath(codeur);
    }

    /**
     * @param codeur scanner
     * @return path to the default image associated to the scanner
     */
    public String getInternalScannerImagePath(Codeur codeur){
        if (this.appPropertiesManager.getScannerRepository().getInternalImagesPath() != null) {
            return getDefaultImagePathNew(this.appPropertiesManager.getScannerRepository().getInternalImagesPath(), codeur);
        }
        // Returns null when the repository has no internal images path; getScannerImage then
        // passes null on to ImageProviderManager.
        return null;
    }


    public Image getWedgeImage(Sabot value) {
        return ImageProviderManager.getImageFor(getWedgeImagePath(value));
    }

    public String getWedgeImagePath(Sabot value) {
        IRepository library = this.appPropertiesManager.getWedgeRepository();
        if (library.getExternalImagesPath() != null) {
            String libPath = library.getExternalImagesPath();
            // Wedge images are named from getIdNom with ".png" appended, while scanner, probe and
            // specimen ids are used as full file names.
            String path = libPath + "/" + value.getIdNom() + ".png";
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }

        if (library.getInternalImagesPath() != null) {
            String libPath = library.getInternalImagesPath();
            String path = libPath + "/" + value.getIdNom() + ".png";
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }
        return getInternalWedgeImagePath(value);
    }

    public String getInternalWedgeImagePath(Sabot value) {
        if (this.appPropertiesManager.getWedgeRepository().getInternalImagesPath() != null) {
            // The default image is named after the wedge's geometry class, not the Sabot class
            // itself.
            return getDefaultImagePath(this.appPropertiesManager.getWedgeRepository().getInternalImagesPath(), value.getGeometrieSabot());
        }
        return null;
    }

    /**
     * @return the path to the image or the default image for the given transducer
     */
    public String getTransducerImagePath(Transducer value, PieceParametrique piece){
        IRepository library = this.appPropertiesManager.getProbeRepository();
        if (library.getExternalImagesPath() != null) {
            String libPath = library.getExternalImagesPath();
            String path = libPath + "/" + value.getIdImage();
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }

        if (library.getInternalImagesPath() != null) {
            String libPath = library.getInternalImagesPath();
            String path = libPath + "/" + value.getIdImage();
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }

        return getInternalTransducerImagePath(value, piece);
    }

    /**
     * @param value the transducer
     * @param piece the specimen
     * @return the image or the default image for the given transducer
     */
    public Image getTransducerImage(Transducer value, PieceParametrique piece) {
        return ImageProviderManager.getImageFor(getTransducerImagePath(value, piece));
    }

    /**
     * Builds the file name from the probe type in order: TRL, then TOFD, then simple or
     * pitch-catch probes; any other combination throws UnsupportedOperationException.
     */
    private static String getDefaultTransducerImageName(Transducer transducer, PieceParametrique piece) {
        StringBuilder builder = new StringBuilder();
        boolean trl = ImpactTools.isTRL(transducer);
        boolean tofd = ImpactTools.isTOFD(transducer);
        boolean multi = ImpactTools.isDecMulti(transducer);
        boolean linear = ImpactTools.isDecoupageMultiLineaire(transducer);
        boolean matrix = ImpactTools.isDecoupageMatriciel(transducer);
        boolean mono = ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage());

        if (trl) {
            if (multi) {
                // TRL probes with several elements map to "DMA.png"; single-element TRL probes map
                // to "Dual.png".
                return builder.append("DMA.png").toString();
            } else if (mono) {
                return builder.append("Dual.png").toString();
            } else {
                throw new UnsupportedOperationException();
            }
        } else if (tofd) {
            return builder.append("TOFD.png").toString();
        } else if ((transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeSimple) || (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch)) {

            // For linear or matrix dicing the name is built up in steps; mono-element probes
            // return right away with no wedge suffix.
            if (linear) {
                builder.append("Linear").toString();
            } else if (matrix) {
                builder.append("Matrix").toString();
            } else if (mono) {
                return builder.append("PulseEcho.png").toString();
            } else {
                throw new UnsupportedOperationException();
            }

            // The wedge suffix is added only when a wedge is present, so "Linear" with no wedge
            // gives "Linear.png".
            if (transducer.getSabot() != null) {
                builder.append("Wedge").toString();

                boolean plat = transducer.getSabot().getGeometrieSabot() instanceof SabotPlat;
                boolean angled = transducer.getSabot().getGeometrieSabot() instanceof SabotIncline;

                // Wedges on an external cylinder oriented ALONG get curved names, e.g. linear with
                // an angled wedge gives "LinearWedgeCurveAsym.png"; otherwise "LinearWedgeL0.png"
                // or "LinearWedgeAngled.png".
                if ((piece.getGeometrie() instanceof CylindreExterne) && (((CylindreExterne) piece.getGeometrie()).getOrientation() == EnumOrientation.ALONG)) {
                    if (plat) {
                        builder.append("CurveSym").toString();
                    } else if (angled) {
                        builder.append("CurveAsym").toString();
                    } else {
                        throw new UnsupportedOperationException();
                    }
                } else {
                    if (plat) {
                        builder.append("L0").toString();
                    } else if (angled) {
                        builder.append("Angled").toString();
                    } else {
                        throw new UnsupportedOperationException();
                    }
                }
            }
        } else {
            throw new UnsupportedOperationException();
        }

        return builder.append(".png").toString();
    }


    public String getInternalTransducerImagePath(Transducer transducer, PieceParametrique piece) {
        if (this.appPropertiesManager.getProbeRepository().getInternalImagesPath() != null) {
            // Joins with File.separator, while the other image paths in this class use "/".
            return this.appPropertiesManager.getProbeRepository().getInternalImagesPath() + File.separator + getDefaultTransducerImageName(transducer, piece);
        }
        return null;
    }

    /**
     * Get default image path (not user) for the given two objects
     * @param libPath path of the library containing the image
     * @return path to the default image
     */
    public static String getConcatImagePath(String libPath, Object o1, Object o2){
        // A null second object falls back to the single-object name, so no "null" text ends up in
        // the file name.
        if (o2 == null) {
            return getDefaultImagePath(libPath, o1);
        }
        // The second object adds its toString() text, e.g. a CylindreExterne with an orientation
        // whose text is ALONG gives "defaultCylindreExterneALONG.png".
        return libPath +  "/images/default" + o1.getClass().getSimpleName() + o2.toString() + ".png";
    }

    /**
     * Get default image path (not user) for the given two objects
     * @param libPath path of the library containing the image
     * @return path to the default image
     */
    public static String getConcatImagePathNew(String libPath, Object o1, Object o2){
        if (o2 == null) {
            return getDefaultImagePathNew(libPath, o1);
        }
        return libPath +  "/default" + o1.getClass().getSimpleName() + o2.toString() + ".png";
    }

    public String getInternalSpecimenImagePath(PieceParametrique specimen) {
        if (this.appPropertiesManager.getComponentRepository().getInternalImagesPath() != null) {
            String internalImagesPath = this.appPropertiesManager.getComponentRepository().getInternalImagesPath();
            Weld w = specimen.getWeld();
            // Only WeldSTS welds add an orientation to the name; for a cylinder the cylinder's
            // orientation is used instead of the weld's.
            if (w instanceof WeldSTS) {
                WeldSTS weldSTS = (WeldSTS)w;
                if (specimen.getGeometrie() instanceof CylindreExterne) {
                    CylindreExterne cyl = (CylindreExterne)specimen.getGeometrie();
                    return getConcatImagePathNew(internalImagesPath, cyl, cyl.getOrientation());
                } else {
                	return getConcatImagePathNew(internalImagesPath, specimen.getGeometrie(), weldSTS.getOrientation());
                }
            }
            else return getDefaultImagePathNew(internalImagesPath, specimen.getGeometrie());
        }
        return null;
    }

    public String getSpecimenImagePath(PieceParametrique value) {
        IRepository library = this.appPropertiesManager.getComponentRepository();
        if (library.getExternalImagesPath() != null) {
            String libPath = library.getExternalImagesPath();

            String path = libPath + "/" + value.getIdImage();
            File f = new File(path);
            if (f.exists()) {
                return path;
            }

        }

        if (library.getInternalImagesPath() != null) {
            String libPath = library.getInternalImagesPath();

            String path = libPath + "/" + value.getIdImage();
            File f = new File(path);
            if (f.exists()) {
                return path;
            }

        }

        return getInternalSpecimenImagePath(value);
    }

    public String getLayoutsImagePath(LayoutAcquisition value){

        String libPath = this.appPropertiesManager.getInternalResourcesDirPath();

            // The same layoutsIcon.png is used for every layout; the argument does not change the
            // path.
            String path = libPath + "/layoutsIcon.png";
            File f = new File(path);
            if (f.exists()) {
                return path;
            }

        
        return null;
    }

    public Image getSpecimenImage(PieceParametrique value) {
        return ImageProviderManager.getImageFor(getSpecimenImagePath(value));
    }

    public Image getLayoutsImage(LayoutAcquisition value) {
        return ImageProviderManager.getImageFor(getLayoutsImagePath(value));
    }


    // Internationalization of interfaces Html & JS
    public final String getGUIResourceAsString(String id) {
        // Reads the bundle from the shared instance but the file path from this instance; with the
        // singleton these are the same bundle.
        String idLang = id + ResourceService.getDefault().getBundle().getLocale().getLanguageId().toLowerCase();
        String ret = htmlStringResources.get(idLang);
        if (ret == null) {
            BufferedReader reader = null;
            try {
                // The file path does not depend on the language, but the cache key does, so the
                // same file may be cached once per language.
                FileInputStream fis = new FileInputStream(getBundle().getAbsolutePath() + "/fr/pelnenia/impact/gui/" +  id);
                InputStreamReader isr = new InputStreamReader(fis);
                StringBuffer sb = new StringBuffer();
                reader = new BufferedReader(isr);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line ends with "\n" whatever line break the file had; the reader uses
                    // the platform default charset.
                    sb.append(line).append("\n");
                }
                htmlStringResources.put(idLang, ret = sb.toString());
            } catch (IOException e) {
                // Read failures, including a missing file, are rethrown unchecked and nothing is
                // cached, so the next call tries again.
                throw new RuntimeException(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {}
                }
            }
        }
        return ret;
    }

    public final URL getHTMLResourceAsURL(String id) {
        String lang = ResourceService.getDefault().getBundle().getLocale().getLanguageId().toLowerCase();
        URL url = htmlURLResources.get(id + "_" + lang);
        if (url == null) {
            url = htmlURLResources.get(id);
            if (url == null) {
                try {
                    // The URL is built without checking that the file exists, and is cached under
                    // the language key.
                    url =  new File(getBundle().getAbsolutePath() + "/fr/pelnenia/impact/gui/" +  id + "_" + lang + ".html").toURI().toURL();
                    htmlURLResources.put(id + "_" + lang, url);
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
            }

        }
        return url;
    }


    /**
     * The image is looked up as "images/" plus the simple class name plus ".png".
     */
    public static Image getImageByClass(Object o){
    	String className = o.getClass().getSimpleName();
        return getImageFor(className+".png");
    }
}
