package fr.pelnenia.impact.util.palette;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.capture.repository.IRepository;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface d'accès au contenu de la bibliothèque de palettes données utilisateur.
 * La bibliothèque est composée en consultation de palettes étalons externes à l'application, 
 * et de palettes utilisateurs confinées 
 * au système de fichiers de la station
 * Une palette est un objet Java AWT ColorMap (i,e. une table de 256 couleurs) qui peut être appliquée
 * à une image 8 bits par index d'échelle de couleur.
 */
public final class PaletteManager implements IPaletteManager {

	/**
	 * Nom de la palette de couleur par défaut.
	 */
	private static final String DEFAULT_PALETTE_NAME_KEY = "Capture"; //$NON-NLS-1$
	/**
	 * Only the TOFD default differs; the amp, TOF and depth defaults all return the "Capture" key.
	 */
	private static final String DEFAULT_PALETTE_TOFD_NAME_KEY = "TOFD"; //$NON-NLS-1$

	/**
	 * Suffix des fichiers de palettes
	 */
	private static final String EXTENSION = ".palette"; //$NON-NLS-1$
	/**
	 * Un objet {@link FilenameFilter} qui filtre les fichiers valides de palette.<br>
	 * Les noms doivent se terminer par l'extension de fichier de palette {@link #EXTENSION}
	 */
	private final FilenameFilter paletteFileFilter;
	/**
	 * Liste des palettes dans l'ordre final d'affichage.
	 */
	private static List<String> paletteOrder = new ArrayList<>(List.of(
			"6 colors", "Airbus#1", "Airbus#2 - TOF", "AWS", "Capture", "CIVA", //$NON-NLS-1$ //$NON-NLS-2$
			"3 colors (Deutsch Bahn)", "GreenToRed", "GreenToRed (smooth)", "ISO 19285 - AL2", //$NON-NLS-1$ //$NON-NLS-2$
			"M2M (legacy)", "PCI", "Rainbow", "Spectral", "TFM Dark (EVDNT)", //$NON-NLS-1$ //$NON-NLS-2$
			"TFM Dark contrast (EVDNT)", "TOFD", "TOFD inverted"));			 //$NON-NLS-1$ //$NON-NLS-2$ 
	
	/**
	 * Tableau des palettes (ColorMap) de la bibliothèque
	 */
	private final Map<String, ColorMap> paletteMap = new LinkedHashMap<>();
	
	/**
	 * Bibliothèque de palettes (fichiers dans le système de fichiers de la station)	
	 */
	private final IRepository paletteLibrary;

	/**
	 * Construction de la bibliothèque
	 * @param paletteLibrary Bibliothèque de palettes (fichiers dans le système de fichiers de la station)
	 */
	public PaletteManager(final IRepository paletteLibrary) {
		this.paletteLibrary = paletteLibrary;
		// Construit un objet FilenameFilter pour la discrimination des fichiers de palette.
		paletteFileFilter = new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String name) {
				// The suffix match is case-sensitive.
				return name.endsWith(EXTENSION);
			}
		};
		// On charge les palettes externes et internes
		updatePalettes();
	}

	/**
	 * Charger les palettes externes à CAPTURE et stockées dans un afile de la bibliothèque de palettes
	 */
	private void loadExternalPalettes() {
		// External palettes are loaded after internal ones so that they can replace them.
		File paletteRepo = new File(paletteLibrary.getExternalPath());
		loadExternalColorMaps(paletteRepo);
	}

	/**
	 * Charger les palettes internes à CAPTURE et stockées dans un afile de la bibliothèque de palettes
	 */
	private void loadInternalPalettes() {
		// TODO : mettre un accesseur pour être capable d'avoir d'autre source de palette (plug-in)
		// Chargement des palettes propriétaire fournie dans le livrable MMI
		File paletteRepo = new File(paletteLibrary.getInternalPath());
		loadInternalColorMaps(paletteRepo);
	}

	/**
	 * Charger les palettes externes à CAPTURE et stockées dans un fichier de la bibliothèque de palettes
	 * @param repo répertoire contenant les fichiers descriptifs des palettes à charger
	 */
	private void loadExternalColorMaps(final File repo) {
		// listFiles returns null when the path is not a readable directory; nothing is loaded then.
		final File[] fileArray = repo.listFiles(paletteFileFilter);
		if (fileArray == null) {
			return;
		}
		for (File palFile : fileArray) {
			final ColorMap colorMap = loadColorMap(palFile);
			if (colorMap == null) {
				LogSettings.printLn("Invalid palette <" + palFile.getAbsolutePath() + ">"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// Replacing an existing key in a LinkedHashMap keeps its original display
				// position.
				if (paletteMap.containsKey(colorMap.getKey())) {
					LogSettings.printLn("Palette " + colorMap.getKey() + " already exists. Palette overwritten");
				}
				// On enregistre la couleur mais cela va écraser les palettes internes si le nom est identique
				paletteMap.put(colorMap.getKey(), colorMap);
			}
		}
	}
	
	/**
	 * Charger les palettes internes à CAPTURE et stockées dans un fichier de la bibliothèque de palettes
	 * @param repo répertoire contenant les fichiers descriptifs des palettes à charger
	 */
	private void loadInternalColorMaps(final File repo) {
		// Same null case as for external palettes when the directory cannot be listed.
		File[] fileArray = repo.listFiles(paletteFileFilter);
		final Map<String, ColorMap> colorMaps = new HashMap<>();
		for (File palFile : fileArray) {
			ColorMap colorMap = loadColorMap(palFile);
			if (colorMap != null) {
				// A duplicate key among internal palettes aborts the load, and also the
				// constructor when called from it.
				if (colorMaps.containsKey(colorMap.getKey())) {
					throw new RuntimeException(
							"Palette duplicated Key=" + colorMap.getKey() + " PaletteFile=" + palFile.getAbsolutePath());
				}
				colorMaps.put(colorMap.getKey(), colorMap);
			} else {
				// Reached when the file could not be read or parsed, or failed checkValidColorMap.
				System.err.println("File " + repo.getPath() + " not found");
			}
		}
		// Ajout dans l'ordre des palettes listées dans paletteOrder
		for (String paletteKey : paletteOrder) {
			// Listed keys are moved out of colorMaps so that the next loop adds only the unlisted
			// palettes.
			final ColorMap colorMap = colorMaps.get(paletteKey);
			if (colorMap != null) {
				paletteMap.put(colorMap.getKey(), colorMap);
				colorMaps.remove(colorMap.getKey());
			} else {
				// Logged for every key in paletteOrder with no matching internal palette.
				LogSettings.printLn("File " + repo.getPath() + " not found");
			}
		}
		// ajout des autres palettes de manière aléatoires
		for (ColorMap colorMap : colorMaps.values()) {
			paletteMap.put(colorMap.getKey(), colorMap);
		}
	}

	/**
	 * Charge un fichier représentant une palette et la parse en objet Java {@link ColorMap}
	 * @param palFile Fichier à charger
	 * @return la palette
	 */
	public ColorMap loadColorMap(final File palFile) {
		try {
			ModelImpactFileHelper mifh = ModelImpactFileHelper.getSingleton();
			ColorMap palette = mifh.load(ColorMap.class, palFile);
			// A palette whose list sizes do not match its mode is discarded here, and the caller
			// sees null.
			if ((palette != null) && (!PaletteUtil.checkValidColorMap(palette))) {
				LogSettings.printLn("Unvalid colorMap " + palette.getKey() + " sizes : positions list size = "
						+ palette.getPositions().size() + ", color items list size =" + palette.getColorItems().size()
						+ ".");
				palette = null;
			}
			return palette;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Recharge les palettes internes puis externes
	 */
	public void updatePalettes() {
		// Entries are only added or replaced, never removed, so a palette whose file has
		// disappeared stays loaded.
		loadInternalPalettes();
		loadExternalPalettes();
	}

	@Override
	public Map<String, ColorMap> getPaletteMap() {
		// Returns the live map, so changes made by the caller affect this manager.
		return paletteMap;
	}

	/**
	 * @return les clés des palettes chargées
	 */
	public String[] getKeys() {
		return paletteMap.keySet().toArray(new String[paletteMap.size()]);
	}

	/**
	 * @param key clé de la palette
	 * @return le modèle de couleurs indexé de la palette
	 */
	public IndexColorModel getColorModelForKey(final String key) {
		// An unknown key gives a null palette and so a null colour model.
		final Color[] colors = PaletteUtil.getPaletteFromColorMap(paletteMap.get(key));
		return PaletteUtil.getIndexColorModelFromPalette(colors);
	}

	/**
	 * @param key clé de la palette
	 * @return vrai si la palette est chargée
	 */
	public boolean contains(final String key) {
		return paletteMap.containsKey(key);
	}

	/**
	 * @return the default amp palette
	 */
	@Override
	public String getDefaultAmpPaletteKey() {
		return DEFAULT_PALETTE_NAME_KEY;
	}

	/**
	 * @return the default Tof palette
	 */
	@Override
	public String getDefaultTofPaletteKey() {
		return DEFAULT_PALETTE_NAME_KEY;
	}

	/**
	 * @return the default depth palette
	 */
	@Override
	public String getDefaultDepthPaletteKey() {
		return DEFAULT_PALETTE_NAME_KEY;
	}

	/**
	 * @return the default TOFD palette
	 */
	@Override
	public String getDefaultTofdPaletteKey() {
		return DEFAULT_PALETTE_TOFD_NAME_KEY;
	}
	
	/**
	 * Resolve the palette key. If the key.equalsIgnoreCase fails, return default palette ID.
	 * 
	 * @param key expected palette key, case is not important.
	 * @param defaultColorMapName default palette ID to be used if the key is not found.
	 * 
	 * @return the corresponding palette key or defaultColorMapName.
	 */
	public String resolvePaletteKey(String key, final String defaultColorMapName) {
		// Returns the spelling from paletteOrder rather than the key that was passed. For example,
		// "tofd" becomes "TOFD". Loaded palettes are not consulted.
		return paletteOrder.stream().filter(k->k.equalsIgnoreCase(key)).findFirst().orElse(defaultColorMapName);
	}
}
