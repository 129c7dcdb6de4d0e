/*
 * Extends Properties with typed getters keyed by enum constant names. The one-argument getProperty
 * throws when a key is missing, naming the file given to load(File) if there was one, so getters
 * without a default fail on missing keys, while the two-argument form and the getters taking a
 * default return that default instead. Lists are split on single separator characters and parsed
 * item by item.
 */
package fr.m2m.capture.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class PropertiesHelper extends Properties {
	public static enum NumericFormat {
		DECIMAL, HEXADECIMAL
	}
	
	/**
	 * Shared instances returned by getAutoBool, so each call with the same value yields the same
	 * object.
	 */
	private static final IAutoProperty<Boolean> boolAutoPropertyAuto = new AutoProperty<>(true, null);
	private static final IAutoProperty<Boolean> boolAutoPropertyTrue = new AutoProperty<>(false, true);
	private static final IAutoProperty<Boolean> boolAutoPropertyFalse = new AutoProperty<>(false, false);
		
	private File propertiesFile = null;
	
	public void load(File propertiesFile) throws IOException {
		try(FileInputStream input = new FileInputStream(propertiesFile)) {
			load(input);
		}
		// Recorded only after the stream loaded, so a failed load leaves the previous file for
		// error messages.
		this.propertiesFile = propertiesFile;
	}
	
	@Override
	public String getProperty(String key) {
		String res = super.getProperty(key);
		if(res != null)
			return res;
		
		if(this.propertiesFile != null)
			throw new RuntimeException("Failed to load key <" + key + "> from <" + propertiesFile.getAbsolutePath() + "> properties file !");
		else
			throw new RuntimeException("Failed to load key <" + key + "> !");
	}
	
	@Override
	public String getProperty(String key, String defaultValue) {
		String res = super.getProperty(key);
		if(res != null)
			return res;
		
		return defaultValue;
	}
	
	public boolean getBool(Enum<?> propName) {
		return Boolean.valueOf(this.getProperty(propName.name()));
	}
	
	/**
	 * A missing or empty value yields defaultValue; any text other than true in any case yields
	 * false.
	 */
	public boolean getBool(Enum<?> propName, boolean defaultValue) {
		final String value = this.getProperty(propName.name(), null);
		if(value != null && !value.isEmpty()) {
			return Boolean.valueOf(value);
		} else {
			return defaultValue;
		}
	}
	
	private static boolean isAutoValue(String value) {
		return "auto".equalsIgnoreCase(value);
	}
	
	public IAutoProperty<Boolean> getAutoBool(Enum<?> propName) {
		final String strValue = this.getProperty(propName.name());
		if(strValue == null) {
			throw new PropertyNotDefinedException(propName);
		} else {
			// "auto" in any case wins over parsing; other text maps to true only when
			// Boolean.valueOf accepts it.
			if(isAutoValue(strValue)) {
				return boolAutoPropertyAuto;
			} else if(Boolean.valueOf(strValue)){
				return boolAutoPropertyTrue;
			} else {
				return boolAutoPropertyFalse;
			}
		}
	}
	
	public int getInt(Enum<?> propName) {
		return getInt(propName, NumericFormat.DECIMAL);
	}
	
	public int getInt(Enum<?> propName, NumericFormat format) {
		final String strValue = this.getProperty(propName.name());
		switch(format) {
		case DECIMAL:
			return Integer.parseInt(strValue); 
		case HEXADECIMAL:
			// Parsed as long then narrowed, so full 32-bit hex wraps: "ffffffff" gives 4294967295
			// then -1.
			long v = Long.parseLong(strValue, 16);
			return (int)v;
		default:
			throw new NumberFormatException();
		}
	}
	
	/**
	 * Missing keys throw from getProperty; malformed text throws NumberFormatException.
	 */
	public double getDouble(Enum<?> propName) {
		return Double.valueOf(this.getProperty(propName.name()));
	}
	
	public String getStr(Enum<?> propName) {
		return this.getProperty(propName.name());
	}
	
	public String getStr(Enum<?> propName, String defaultValue) {
		return this.getProperty(propName.name(), defaultValue);
	}

	public List<Double> getDoubleList(Enum<?> propName) {
		final String listStr = getStr(propName);
		if(listStr == null || listStr.isEmpty()) {
			return Collections.emptyList();
		} else {
			// The class matches whitespace, '|', ';' and ','; "1, 2" leaves an empty item between
			// the two separators and parseDouble throws NumberFormatException.
			final String[] items = listStr.split("[\\s|;|,]");
			if(items == null || items.length == 0) {
				return Collections.emptyList();
			} else {
				final List<Double> res = new ArrayList<>();
				
				for(String item : items) {
					res.add(Double.parseDouble(item));
				}
				
				return res;
			}
		}
	}
	
	public List<Integer> getIntList(Enum<?> propName) {
		return getIntList(propName, NumericFormat.DECIMAL);
	}
	
	public List<Integer> getIntList(Enum<?> propName, NumericFormat format) {
		final String listStr = getStr(propName);
		if(listStr == null || listStr.isEmpty()) {
			return Collections.emptyList();
		} else {
			final String[] items = listStr.split("[\\s|;|,]");
			if(items == null || items.length == 0) {
				return Collections.emptyList();
			} else {
				final List<Integer> res = new ArrayList<>();
				
				for(String item : items) {
					switch(format) {
					case DECIMAL:
						res.add(Integer.parseInt(item));
						break;
					case HEXADECIMAL:
						// Same narrowing as getInt, so "80000000" becomes Integer.MIN_VALUE.
						res.add((int)Long.parseLong(item, 16));
						break;
					default:
						throw new NumberFormatException();
					}
				}
				
				return res;
			}
		}
	}
}
