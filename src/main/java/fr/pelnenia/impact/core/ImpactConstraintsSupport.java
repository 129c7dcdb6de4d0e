/*
 * Reads a list of constraints from a common file and a platform-specific file through the model
 * file helper, merges them once and caches the result. It also builds single constraints for a
 * double or integer property of a class. Each has its resolution and its "min max" range stored as
 * text.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Contrainte;
import fr.pelnenia.impact.uimodel.EnumPropertyType;
import fr.pelnenia.impact.uimodel.ImpactConstraints;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImpactConstraintsSupport {

    public static final double PROFONDEUR_MAX = 640.0;

    private final File constraintsFile;
    private final File constraintsPlatformSpecific;
    private final ModelImpactFileHelper modelImpactFileHelper;
    /**
     * Lazy cache of the merged constraints; it stays null while loading fails, so the next call
     * tries again.
     */
    private ImpactConstraints defaultConstraints;

    public ImpactConstraintsSupport(File constraintsFile, File constraintsPlatformSpecific,
		    ModelImpactFileHelper modelImpactFileHelper) {
	this.constraintsFile = constraintsFile;
	this.constraintsPlatformSpecific = constraintsPlatformSpecific;
	this.modelImpactFileHelper = modelImpactFileHelper;
    }

    /**
     * Any read failure is logged and turned into null, which callers treat as "no constraints".
     */
    private ImpactConstraints loadDefaultConstraints(File file) {
	try {
	    return modelImpactFileHelper.load(ImpactConstraints.class, file);

	} catch (Exception e) {
	    LogSettings.printLn("Can not read default constraints file <" + file.getAbsolutePath() + "> : "+e.getMessage());
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Checked failures from saving are rethrown unchecked.
     */
    private void saveDefaultConstraints(File file, ImpactConstraints o) {
	try {
	    modelImpactFileHelper.save(o, ImpactConstraints.class, file);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }


    protected List<Contrainte> getDefaultContraints() {

	if (defaultConstraints == null) {
	    // If the common file can't be read, the platform file is not read at all and an empty list
	    // is returned.
	    defaultConstraints = loadDefaultConstraints(constraintsFile);
	    // Platform-specific constraints are appended to the common ones
	    if (defaultConstraints != null) {
		ImpactConstraints platformConstraints = loadDefaultConstraints(constraintsPlatformSpecific);
		if (platformConstraints != null) {
		    // The platform entries go into the cached object's own list, so they are merged only
		    // once.
		    defaultConstraints.getContrainte().addAll(platformConstraints.getContrainte());
		}
	    }
	}

	// Returns the cached list itself, so changes a caller makes to it stay in the cache.
	return defaultConstraints == null ? new ArrayList<>() : defaultConstraints.getContrainte();
    }

    public Contrainte createContrainteDouble(Class<?> classe, final String property, final double min, final double max, final double resolution) {
	Contrainte contrainte = modelImpactFileHelper.getObjectFactory().createContrainte();
	contrainte.setProperty(property);
	contrainte.setClasse(classe.getName());
	contrainte.setPropertyType(EnumPropertyType.DOUBLE);
	contrainte.setResolution(Double.toString(resolution));
	// The range is one space-separated string, e.g. min 0.0 and max 640.0 give "0.0 640.0".
	contrainte.getRange().add(Double.toString(min) + " "+Double.toString(max));
	return contrainte;
    }
    public Contrainte createContrainteInteger(Class<?> classe, final String property, final int min, final int max, final int resolution) {
	Contrainte contrainte = modelImpactFileHelper.getObjectFactory().createContrainte();
	contrainte.setProperty(property);
	contrainte.setClasse(classe.getName());
	contrainte.setPropertyType(EnumPropertyType.INTEGER);
	contrainte.setResolution(Integer.toString(resolution));
	// Same layout as the double case, e.g. 1 and 10 give "1 10".
	contrainte.getRange().add(Integer.toString(min) + " "+Integer.toString(max));
	return contrainte;
    }
}
