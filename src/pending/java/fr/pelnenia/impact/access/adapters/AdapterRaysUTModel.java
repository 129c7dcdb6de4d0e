/*
 * Converts a rays model to and from a relative file name, so it can be stored as a separate binary
 * file. Writing saves the model through APIFocusingView under a numbered "_rays" name in the
 * directory set by setPath and returns that name. Reading passes the joined path straight to
 * APIFocusingView.load. Unlike the profile and raypath adapters, it checks for no file beforehand.
 * The directory, counter and load flag live on the single shared instance.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.apiCivaUT.APIFocusingView;
import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.pelnenia.apiCivaUT.IRaysUTModel;

public class AdapterRaysUTModel extends Adapter3 implements IPathSettable, IBinaryFileNumbered
{

	/**
	 * Extension de fichiers de rayons
	 */
	private static final String RAYS_EXT = "_rays";

	private static AdapterRaysUTModel singleton;
	
	public static AdapterRaysUTModel getSingleton()
	{
		if (null == singleton)
		{
			singleton = new AdapterRaysUTModel();
		}
		return singleton;
	}

	// false : no loading
	private boolean loadBinaries = true;

	// current path
	private String path = null;
	private int binaryFileNumber;

	private AdapterRaysUTModel()
	{
		super();
	}

	@Override
	public Object unmarshal(String value)
	{
		if (loadBinaries)
			return parseRaysUTModel(value);
		else
			return null;
	}

	@Override
	public String marshal(Object value)
	{
		return printRaysUTModel(value);
	}

	public Object parseRaysUTModel(String reglagesFolder)
	{
		// Paths here are joined with "/" rather than the platform separator.
		return APIFocusingView.load(path + "/" + reglagesFolder);
	}

	public String printRaysUTModel(Object value)
	{
		IRaysUTModel raysModel = (IRaysUTModel) value;
		// With the counter at 5, the name is "binaryFile_5_rays".
		String binaryFile = "binaryFile_" + binaryFileNumber + RAYS_EXT;

		try
		{
			APIFocusingView.save(path + "/" + binaryFile, raysModel);
		}
		catch (Exception e)
		{
			// Any failure to save surfaces as a bare RuntimeException, and the counter is left
			// unchanged.
			throw new RuntimeException();
		}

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
