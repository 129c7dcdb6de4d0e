/*
 * Converts native raypath data to and from a relative file name, so it can be stored as a separate
 * binary file. Writing saves the data in the directory given to setPath under a numbered "_traj"
 * name and returns that name. Reading joins the directory with the stored name and requires a
 * companion "_raypaths" file before calling NativeTrajet.load. The directory, the counter and the
 * load flag are state on the single shared instance, so setPath must be called first.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.core.NativeTrajet;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;

public class AdapterTrajets extends Adapter4 implements IPathSettable, IBinaryFileNumbered
{
	/**
	 * Extension de fichiers de trajets
	 */
	private static final String TRAJETS_EXT = "_traj";

	private static AdapterTrajets singleton;
	
	public static AdapterTrajets getSingleton()
	{
		if (null == singleton)
		{
			singleton = new AdapterTrajets();
		}
		return singleton;
	}

	// false : no loading
	private boolean loadBinaries = true;

	// current path
	private String path = null;
	private int binaryFileNumber;

	private AdapterTrajets()
	{
		super();
	}

	@Override
	public Object unmarshal(String value)
	{
		if (loadBinaries)
			return parseTrajetsData(value);
		else
			return null;
	}

	@Override
	public String marshal(Object value)
	{
		return printTrajetsData(value);
	}

	public Object parseTrajetsData(String trajetsFolder)
	{
		INativeTrajet result = null;
		try
		{
			trajetsFolder = path + File.separator + trajetsFolder;

			File f = new File(trajetsFolder + "_raypaths");
			if (!f.exists())
			{
				// Unlike the nominal variant, a missing "_raypaths" file counts as a failure here,
				// not a null result.
				throw new HALFileAccessException(f);
			}

			result = NativeTrajet.load(trajetsFolder);
		}
		catch (HALDataFileCorruptedException e)
		{
			// A corrupted data file reaches the caller as its own exception type, so it can be
			// told apart from other failures.
			throw e;
		}
		catch (Exception e)
		{
			// Every other failure, including the missing-file case above, ends up as a
			// RuntimeException.
			throw new RuntimeException();
		}
		return result;
	}

	public String printTrajetsData(Object value)
	{
		INativeTrajet nativeTrajet = (INativeTrajet) value;
		// With the counter at 0, the name is "binaryFile_0_traj".
		String binaryFile = "binaryFile_" + binaryFileNumber + TRAJETS_EXT;
		try
		{
			nativeTrajet.save(path + File.separator + binaryFile);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		// The counter is incremented only after the save succeeds.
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
