/*
 * Converts a native profile object to and from a relative file name, so the profile can be written
 * as a separate binary file. Writing saves the profile under the directory given to setPath, using
 * a numbered name, and returns that name. Reading joins the same directory with the stored name
 * and loads a NativeProfilLoaded only if a file with "_profil" appended exists. The directory, the
 * counter and the load flag live on the one instance that getSingleton creates on first use, so
 * setPath must come before either direction.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.core.NativeProfilLoaded;
import fr.pelnenia.impact.uimodel.Adapter2;

import java.io.File;

public class AdapterProfil extends Adapter2 implements IPathSettable, IBinaryFileNumbered
{
	private static final String PROFIL_EXT = "_profil";
	
	private static AdapterProfil singleton;
	public static AdapterProfil getSingleton()
	{
		if (null == singleton)
		{
			singleton = new AdapterProfil();
		}
		return singleton;
	}

	// false : no loading
	private boolean loadBinaries = true;

	// current path
	private String path = null;
	private int binaryFileNumber;

	private AdapterProfil()
	{
		super();
	}

	@Override
	public Object unmarshal(String value)
	{
		// When loading is switched off, no file is touched and the value reads as null.
		if (loadBinaries)
			return parseProfilData(value);
		else
			return null;
	}

	@Override
	public String marshal(Object value)
	{
		return printProfilData(value);
	}

	public Object parseProfilData(String profilFolder)
	{
		INativeProfil result = null;
		try
		{
			profilFolder = path + File.separator + profilFolder;

			File f = new File(profilFolder + PROFIL_EXT);
			// A missing "_profil" file gives null rather than an error.
			if (f.exists())
				result = new NativeProfilLoaded(profilFolder);
		}
		catch (Exception e)
		{
			throw new RuntimeException();
		}
		return result;
	}

	public String printProfilData(Object value)
	{
		INativeProfil nativeProfil = (INativeProfil) value;
		// With the counter at 3, the name is "binaryFile_3_profil".
		String binaryFile = "binaryFile_" + binaryFileNumber + PROFIL_EXT;
		try
		{
			nativeProfil.save(path + File.separator + binaryFile);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		// The counter advances only after a successful save, so a failed save leaves its number
		// free for the next call.
		binaryFileNumber++;
		return binaryFile;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void resetBinaryFileNumber()
	{
		this.binaryFileNumber = 0;
	}

	public void loadBinaries(boolean loadBinaries)
	{
		this.loadBinaries = loadBinaries;
	}

}
