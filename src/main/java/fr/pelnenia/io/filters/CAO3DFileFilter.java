/*
 * Swing file-chooser filter for 3D CAD files. STEP and IGES are always accepted, STL and CATIA
 * part/product files only when their flags are set. The description string is built from the same
 * two flags, so the label and the accepted set match.
 */
package fr.pelnenia.io.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class CAO3DFileFilter extends FileFilter
{
	private final boolean withSTL;
	private final boolean withCATIA;

	/**
	 * The default enables STL and leaves CATIA off.
	 */
	public CAO3DFileFilter()
	{
		withSTL = true;
		withCATIA = false;
	}

	public CAO3DFileFilter(boolean withSTL, boolean withCATIA)
	{
		this.withSTL = withSTL;
		this.withCATIA = withCATIA;
	}

	public String getDescription()
	{
		if (withSTL)
		{
			if (withCATIA)	return "*.stp *.step *.igs *.iges *.catpart *.catproduct *.stl";
			else			return "*.stp *.step *.igs *.iges *.stl";
		}
		else
		{
			if (withCATIA)	return "*.stp *.step *.igs *.iges *.catpart *.catproduct";
			else			return "*.stp *.step *.igs *.iges";
		}			
	}

	/**
	 * Directories always pass, so the chooser can still browse into folders.
	 */
	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}

		return acceptFile(f);
	}
	
	public boolean acceptFile(File f)
	{
		String extension = getExtension(f);

		if (extension.equals("step") || extension.equals("stp") || 
				extension.equals("iges") || extension.equals("igs"))
		{
			return true;
		}

		if (withSTL && extension.equals("stl"))
		{
			return true;
		}

		if (withCATIA && (extension.equals("catpart") || extension.equals("catproduct")))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * The name must contain a dot that is neither the first nor the last character. Otherwise the
	 * result is "", which matches no case in acceptFile. "Part.STEP" gives "step", while ".stl"
	 * and "part." give "".
	 */
	private String getExtension(File f)
	{
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1)
		{
			return s.substring(i + 1).toLowerCase();
		}

		return "";
	}
}
