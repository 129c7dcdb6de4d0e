/*
 * Converts nominal raypath data to and from a relative file name, so it can be kept as a separate
 * binary file. Writing saves the data in the directory set by setPath under a numbered name ending
 * in "_traj_nominal" and returns that name. Reading joins the directory with the stored name and
 * loads the data through NativeTrajet.load. When the "_raypaths" companion file is absent, reading
 * returns null instead of failing. Path, counter and load flag are shared state on the one
 * singleton, so setPath must come first.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.core.NativeTrajet;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.util.INativeTrajet;

import java.io.File;

public class AdapterTrajetsNominal extends Adapter4 implements IPathSettable, IBinaryFileNumbered
{
	/**
	 * Extension de fichiers de trajets
	 */
	private static final String TRAJETS_EXT = "_traj";
	/**
	 * This suffix is public and is added after the "_traj" extension.
	 */
	public static final String NOMINAL = "_nominal";

	private static AdapterTrajetsNominal singleton;
	
	public static AdapterTrajetsNominal getSingleton()
	{
		if (null == singleton)
		{
			singleton = new AdapterTrajetsNominal();
		}
		return singleton;
	}

	// false : no loading
	private boolean loadBinaries = true;

	// current path
	private String path = null;
	private int binaryFileNumber;

	private AdapterTrajetsNominal()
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
			// An absent file gives null, so nominal data may simply be missing.
			if (f.exists())
			{
				result = NativeTrajet.load(trajetsFolder);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException();
		}
		return result;
	}

	public String printTrajetsData(Object value)
	{
		INativeTrajet nativeTrajet = (INativeTrajet) value;
		// With the counter at 2, the name is "binaryFile_2_traj_nominal".
		String binaryFile = "binaryFile_" + binaryFileNumber + TRAJETS_EXT + NOMINAL;
		try
		{
			nativeTrajet.save(path + File.separator + binaryFile);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		// The counter advances only after a successful save.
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
