/*
 * Lists, deletes and boots into installed software versions kept as subdirectories of the
 * application's versions folder, through a lazily created singleton. buildListVersions reads each
 * subdirectory's cfg/Version.properties, grades it Active, Bootable or Obsolete, and returns a
 * VersionGroup sorted newest release first. Each Version carries a mutable selected flag that
 * VersionGroup can query. reboot writes Vars.bat in the scripts folder, naming the target and
 * current version, and then quits the application with a reboot request. Both availability checks
 * only test whether the configured folders exist.
 */
package fr.m2m.capture.versions;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.util.VersionTools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import m2m.capture.application.IApplication;

import org.apache.commons.io.FileUtils;

/**
 * Service facilitant la lecture et suppression des répertoires de versions.
 */
public final class VersionManager {
	/**
	 * Created on the first getInstance call; the service holds no instance fields, so sharing one
	 * object carries no state between callers.
	 */
	private static VersionManager instance = null;
	
	/**
	 * Retourne l'instance unique
	 * 
	 * @return instance
	 */
	public static synchronized VersionManager getInstance() {
		// The synchronized method stops two concurrent first calls from each building an instance.
		if (instance == null) {
			instance = new VersionManager();
		}
		return instance;
	}
	
	/**
	 * Constructeur privé du singleton
	 */
	private VersionManager() {
	}
	
	/**
	 * Retourne les propriétés de l'application
	 * 
	 * @return properties
	 */
	private static IAppProperties getAppProperties() {
		return GekkoUtil.getApplication().getAppProperties();
	}
	
	/**
	 * Indique si le service est disponible ou non
	 * 
	 * @return available
	 */
	public boolean isAvailable() {
		return isVersionManagerAvailable();
	}
	
	/**
	 * Indique si la plateforme courante est un PC ou une cible
	 * 
	 * @return isPC
	 */
	private boolean isPCTarget() {
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()
				.getValue();
	}
	
	/**
	 * Construction de la liste des versions
	 * 
	 * @return La liste des versions
	 */
	public VersionGroup buildListVersions() {
		// Returns an empty group rather than null when the versions folder is absent.
		if (!isVersionManagerAvailable()) {
			return VersionGroup.buildEmptyGroup();
		}
		final String path = getAppProperties().getVersionsFolder();
		final File fileRoot = new File(path);
		if (!fileRoot.exists()) {
			return VersionGroup.buildEmptyGroup();
		}
		// Filled by the filter below as a side effect; the array returned by listFiles is
		// discarded, so only this list carries the result.
		final List<Version> versions = new ArrayList<Version>();
		fileRoot.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// Each direct child must contain cfg/Version.properties; children without it,
				// plain files included, are skipped.
				if (!pathname.exists()) {
					return false;
				}
				File fileToTookFor = new File(pathname.getAbsolutePath() + "/cfg");
				if (!fileToTookFor.exists()) {
					return false;
				}
				fileToTookFor = new File(fileToTookFor.getAbsolutePath() + "/Version.properties");
				if (!fileToTookFor.exists()) {
					return false;
				}
				final Properties versionProperties = new Properties();
				// Any exception from here on, whether from reading the file, converting the
				// version string, the HAL check or parsing the date, drops this directory from the
				// list instead of failing the whole scan.
				try (FileInputStream fis = new FileInputStream(fileToTookFor)) {
					versionProperties.load(fis);
					final String versionID = versionProperties.getProperty("Version");
					final String dateRelease = versionProperties.getProperty("ReleaseDate");
					final long currentVersionId = VersionTools.getSoftwareVersionValue(versionID);
					final long validVersionId;
					// The minimum accepted version depends on whether the platform is a PC or a
					// target; anything below it is graded Obsolete.
					if (isPCTarget()) {
						validVersionId = VersionTools.getSoftwareVersionValue("3.2 a15 dev");
					} else {
						validVersionId = VersionTools.getSoftwareVersionValue("3.1.4 b1");
					}
					// Later checks override earlier ones: the Bootable default becomes Obsolete
					// below the minimum or when the HAL rejects the id, and the home directory is
					// graded Active even after failing both, so an old running version still ends
					// Active.
					VersionStatus versionStatus = VersionStatus.Bootable;
					if (currentVersionId < validVersionId) {
						versionStatus = VersionStatus.Obsolete;
					}
					if (!GekkoUtil.getApplication().getHAL().isSwVersionIdCompatible(new VersionTools.VersionId(currentVersionId))) {
						versionStatus = VersionStatus.Obsolete;
					}
					final String path = getAppProperties().getImpactHomeDirPath();
					// Exact string comparison of absolute paths, so the same directory spelled
					// differently is not recognised as active.
					if (path.equals(pathname.getAbsolutePath())) {
						versionStatus = VersionStatus.Active;
					}
					// Release dates are expected as two-digit day, two-digit month and four-digit
					// year separated by dashes.
					final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
					final Date date = simpleDateFormat.parse(dateRelease);
					boolean hasReleaseNote = false;
					{
						// A release note counts only when Docs/releasenote.pdf exists inside the
						// version directory.
						File pdfToTookFor = new File(pathname.getAbsolutePath() + "/Docs");
						if (pdfToTookFor.exists()) {
							pdfToTookFor = new File(pdfToTookFor.getAbsolutePath() + "/releasenote.pdf");
							if (pdfToTookFor.exists()) {
								hasReleaseNote = true;
							}
						}
					}
					// The directory name, not the Version property, becomes the version name that
					// reboot later writes to Vars.bat.
					versions.add(new Version(pathname.getAbsolutePath(), pathname.getName(), date, versionStatus, hasReleaseNote));
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		});
		// The VersionGroup constructor sorts this list in place, newest release date first.
		return new VersionGroup(versions);
	}
	
	/**
	 * Construction de la version active pointée par le contexte
	 * 
	 * @return version active
	 */
	private Version buildVersionActive() {
		// Built from the home directory alone, with no release date and no release note; its name
		// is the directory name.
		final File file = new File(getAppProperties().getImpactHomeDirPath());
		return new Version(file.getAbsolutePath(), file.getName(), VersionStatus.Active);
	}
	
	/**
	 * Indique si le sous-système est disponible ou non
	 * 
	 * @return available
	 */
	private boolean isVersionManagerAvailable() {
		return (new File(getAppProperties().getVersionsFolder())).exists();
	}
	
	/**
	 * Suppression des versions
	 * 
	 * @param versions versions to delete
	 * @throws IOException
	 */
	public void deleteVersions(final List<Version> versions) throws IOException {
		// Entries whose directory no longer exists are skipped; an IOException from
		// deleteDirectory ends the loop, so later entries stay on disk.
		for (final Version version : versions) {
			final File file = new File(version.getAbsolutePath());
			if (file.exists()) {
				ImpactIOUtils.deleteDirectory(file);
			}
		}
	}
	
	/**
	 * Indique si les scripts sont disponibles ou non
	 * 
	 * @return available
	 */
	private boolean isScriptManagerAvailable() {
		return (new File(getAppProperties().getScriptsFolder())).exists();
	}
	
	/**
	 * Ecriture du fichier qui regroupe les variables et redémarrage
	 * 
	 * @param version à démarrer
	 */
	public void reboot(final Version version) {
		// Without the scripts folder the call does nothing: no Vars.bat is written and the
		// application does not quit.
		if (isScriptManagerAvailable()) {
			// Ecriture des vars...
			buildVars(buildVersionActive(), version);
			// Redémarrage...
			GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT_OTHER_VERSION);
		}
	}
	
	/**
	 * Ecriture du fichier
	 * 
	 * @param current version active
	 * @param nextOne version à démarrer
	 */
	private void buildVars(final Version current, final Version nextOne) {
		// Any previous Vars.bat is force-deleted and rewritten, so it always reflects the last
		// requested switch; the old version name comes from the home directory.
		final File file = new File(getAppProperties().getScriptsFolder(), "Vars.bat");
		try {
			// Suppression du fichier s'il existe
			if (file.exists()) {
				FileUtils.forceDelete(file);
			}
			// Recréation...
			final FileOutputStream fileOutputStream = new FileOutputStream(file);
			final PrintWriter writer = new PrintWriter(fileOutputStream);
			// GEKKO_VERSION names the directory to start and GEKKO_OLD_VERSION the one currently
			// running, both as bare directory names.
			writer.println("@echo off");
			writer.println("@set GEKKO_VERSION=" + nextOne.getVersionName());
			writer.println("@set GEKKO_OLD_VERSION=" + current.getVersionName());
			writer.flush();
			writer.close();
			fileOutputStream.close();
		} catch (final FileNotFoundException e) {
			// Both failures are rethrown unchecked, so reboot propagates them before reaching
			// quit.
			throw new RuntimeException(e);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static class VersionGroup {
		private final List<Version>	versions;
		
		public static VersionGroup buildEmptyGroup() {
			return new VersionGroup(new ArrayList<Version>());
		}
		
		public VersionGroup(final List<Version> versions) {
			this.versions = versions;
			// Negating the Date comparison puts the newest release first; every entry needs a
			// non-null release date, and the caller's list is reordered because the same list is
			// kept.
			this.versions.sort(new Comparator<Version>() {
				@Override
				public int compare(Version o1, Version o2) {
					return o1.getVersionReleaseDate().compareTo(o2.getVersionReleaseDate()) * -1;
				}
			});
		}
		
		/**
		 * Returns the internal list itself, so changes made by callers affect the group.
		 */
		public List<Version> getVersions() {
			return versions;
		}
		
		/**
		 * True when at least one entry is selected, while hasOneVersionSelected requires exactly
		 * one.
		 */
		public boolean hasVersionSelected() {
			for (final Version ver : versions) {
				if (ver.isSelected()) {
					return true;
				}
			}
			return false;
		}
		
		public boolean hasOneVersionSelected() {
			return versions.stream().filter(val -> val.isSelected()).count() == 1;
		}
	}
	
	/**
	 * Status pour savoir si on peut démarrer dessus ou non
	 */
	public enum VersionStatus {
		/**
		 * Active marks the directory matching the home path; Obsolete marks versions below the
		 * minimum or rejected by the HAL.
		 */
		Active, Bootable, Obsolete
	}
	
	public static class Version {
		private final String			absolutePath;
		private final String			versionName;
		private final VersionStatus		versionStatus;
		private final Date				date;
		/**
		 * The only mutable field; it holds the selection state that the VersionGroup query methods
		 * read.
		 */
		private boolean					versionSelected;
		private final boolean			hasReleaseNote;
		
		public Version(final String absolutePath, final String versionName, final Date date, final VersionStatus versionStatus,
				final boolean hasReleaseNote) {
			this.absolutePath = absolutePath;
			this.versionName = versionName;
			this.versionStatus = versionStatus;
			this.date = date;
			this.hasReleaseNote = hasReleaseNote;
		}
		
		/**
		 * Used for the active version: the date is null and there is no release note.
		 */
		public Version(final String absolutePath, final String versionName, final VersionStatus versionStatus) {
			this(absolutePath, versionName, null, versionStatus, false);
		}
		
		public String getAbsolutePath() {
			return absolutePath;
		}
		
		public String getVersionName() {
			return versionName;
		}
		
		public VersionStatus getVersionStatus() {
			return versionStatus;
		}
		
		public boolean isSelected() {
			return versionSelected;
		}
		
		public void setSelected(final boolean select) {
			this.versionSelected = select;
		}
		
		public boolean isActiveVersion() {
			return versionStatus == VersionStatus.Active;
		}
		
		public Date getVersionReleaseDate() {
			return date;
		}
		
		public boolean hasReleaseNote() {
			return hasReleaseNote;
		}
	}
}
