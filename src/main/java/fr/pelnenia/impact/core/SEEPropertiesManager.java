/*
 * Loads nine tuning values into fields when readPropertyFile is called. The values come from the
 * properties file if it exists, and otherwise every field is parsed from the default string
 * carried by its PropertyNames constant. Until readPropertyFile runs, the getters return Java
 * defaults (0, 0.0, false). I/O failures while opening or reading the file are rethrown as
 * RuntimeException. Calling readPropertyFile again reloads every field.
 */
package fr.pelnenia.impact.core;

import fr.m2m.capture.properties.PropertiesHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the SEE.properties tuning values from the cfg folder under GEK_APP_HOME.
 */
public class SEEPropertiesManager {

	/**
	 * If GEK_APP_HOME is unset, the path is relative to the working directory.
	 */
	private static String PROP_FILE_PATH = new File(System.getenv("GEK_APP_HOME"), "cfg" + File.separator + "SEE.properties").getPath();
	
	/**
	 * Each field is set only by readPropertyFile and read only through its getter.
	 */
	private double computeSEEDelay;
	private double optimizedResolutionRatio;
	private double highResolution;
	private double lowResolution;
	private double widthRatio;
	private double heightRatio;
	private boolean exportData;
	private int nbMinLine;
	private int nbMinColumn;
	
	/**
	 * Each constant doubles as the lookup key given to PropertiesHelper and carries its default as
	 * a string. For example, HighResolution "2000" is parsed to 2000.0 and NbMinLine "4" to 4.
	 */
	public enum PropertyNames {
		
		ComputeSEEDelay("400.0"),
		OptimizedResolutionRatio("0.5"),
		HighResolution("2000"),
		LowResolution("200"),
		WidthRatio("2"),
		HeightRatio("1.5"),
		ExportData("false"),
		NbMinLine("4"),
		NbMinColumn("4");

		private final String defaultValue;

		private PropertyNames(String defaultValue) {
			this.defaultValue = defaultValue;
		}
		public String getDefaultValue() {
			return defaultValue;
		}
	}
	
	public void readPropertyFile() {
		
		PropertiesHelper props = new PropertiesHelper();
		FileInputStream inStream = null;
		try {
			File file = new File(PROP_FILE_PATH);
			// With no file, every field takes the default listed in PropertyNames.
			if(!file.exists()) {
				this.computeSEEDelay = Double.parseDouble(PropertyNames.ComputeSEEDelay.getDefaultValue());
				this.optimizedResolutionRatio = Double.parseDouble(PropertyNames.OptimizedResolutionRatio.getDefaultValue());
				this.highResolution = Double.parseDouble(PropertyNames.HighResolution.getDefaultValue());
				this.lowResolution = Double.parseDouble(PropertyNames.LowResolution.getDefaultValue());
				this.widthRatio = Double.parseDouble(PropertyNames.WidthRatio.getDefaultValue());
				this.heightRatio = Double.parseDouble(PropertyNames.HeightRatio.getDefaultValue());
				// Boolean.parseBoolean yields true only for "true", ignoring case, so the "false"
				// default gives false.
				this.exportData = Boolean.parseBoolean(PropertyNames.ExportData.getDefaultValue());
				this.nbMinLine = Integer.parseInt(PropertyNames.NbMinLine.getDefaultValue());
				this.nbMinColumn = Integer.parseInt(PropertyNames.NbMinColumn.getDefaultValue());
				return;
			}
			// The existence check and the open are separate steps, so a file removed between them
			// surfaces as FileNotFoundException, wrapped as RuntimeException.
			inStream = new FileInputStream(file);
			props.load(inStream);
			inStream.close();
		} 
		catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} 
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		// Reached only after the file loaded; each value is read through the helper's typed getter
		// keyed by its constant.
		this.computeSEEDelay = props.getDouble(PropertyNames.ComputeSEEDelay);
		this.optimizedResolutionRatio = props.getDouble(PropertyNames.OptimizedResolutionRatio);
		this.highResolution = props.getDouble(PropertyNames.HighResolution);
		this.lowResolution = props.getDouble(PropertyNames.LowResolution);
		this.widthRatio = props.getDouble(PropertyNames.WidthRatio);
		this.heightRatio = props.getDouble(PropertyNames.HeightRatio);
		this.exportData = props.getBool(PropertyNames.ExportData);
		this.nbMinLine = props.getInt(PropertyNames.NbMinLine);
		this.nbMinColumn = props.getInt(PropertyNames.NbMinColumn);
	}
	
	public double getOptimizedResolutionRatio() {
		return optimizedResolutionRatio;
	}

	public double getWidthRatio() {
		return widthRatio;
	}

	public double getHeightRatio() {
		return heightRatio;
	}

	public double getComputeSEEDelay() {
		return computeSEEDelay;
	}

	public double getHighResolution() {
		return highResolution;
	}

	public double getLowResolution() {
		return lowResolution;
	}
	
	public boolean isExportData() {
		return exportData;
	}

	public int getNbMinLine() {
		return nbMinLine;
	}

	public int getNbMinColumn() {
		return nbMinColumn;
	}
	
	
}
