/*
 * Reads and writes the list of image names kept under one attribute key of an indication node, and
 * fetches the indication types of the default profile from the global preferences. getImages and
 * setImages look up the same attribute node, so a list stored by setImages is the one getImages
 * returns.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.prefs.CivaPreferences;
import fr.pelnenia.civa.prefs.GlobalIndicationsStatementPreferences;
import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.civa.prefs.IndicationTypesProfile;
import fr.pelnenia.civa.prefs.IndicationTypesProfilesPreferences;
import fr.pelnenia.civavisu.indicationsstatement.model.indications.IIndicationNode;
import fr.pelnenia.civavisu.indicationsstatement.model.indications.attributes.IIndicationAttributesManager;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

import java.util.Collections;
import java.util.List;

public final class IndicationsUtililities {

	/**
	 * Attribute key shared by getImages and setImages; changing it on one side only would make
	 * stored images unreadable.
	 */
	private static final String IMAGES_ID = "IMAGES";

	public static List<String> getImages(IIndicationNode indicationNode) {
		if (indicationNode == null) {
			throw new IllegalArgumentException("indicationNode can't be null");
		}
		IIndicationAttributesManager indicationAttributesManager = indicationNode.getIndicationAttributesManager();
		// The class literal cannot carry the generic type, so the raw List.class is passed and the
		// result is used as a list of strings.
		IValueNode<List<String>> imagesNode  =  indicationAttributesManager.getAttributeNode(IMAGES_ID, List.class);
		List<String> imageNames = null;
		if (imagesNode != null) {
			imageNames = imagesNode.getValue();		
		} 
		// Covers both a missing attribute node and a node whose value is null, so callers get an
		// empty, unmodifiable list instead of null.
		if (imageNames == null) {
			imageNames = Collections.emptyList();
		}
		return imageNames;
	}
	
	public static void setImages(IIndicationNode indicationNode, List<String> imageNames) {
		if (indicationNode == null) {
			throw new IllegalArgumentException("indicationNode can't be null");
		}
		ConditionUtil.checkDoNotContainNullValue(imageNames, "imageNames");
		IIndicationAttributesManager indicationAttributesManager = indicationNode.getIndicationAttributesManager();
		IValueNode<List<String>> imagesNode  =  indicationAttributesManager.getAttributeNode(IMAGES_ID, List.class);
		// The node is created on the first write and registered under IMAGES_ID, so later reads
		// find it.
		if (imagesNode == null) {
			imagesNode  = new ValueNode<List<String>>();
			indicationAttributesManager.putAttributeNode(IMAGES_ID, imagesNode);
		}
		imagesNode.setValue(imageNames);	
	}
	
	/**
	 * Walks the preference chain on every call; nothing is cached here, so a change of default
	 * profile is seen at the next call.
	 */
	public static List<IIndicationType> getDefaultIndicationTypes() {
	    GlobalIndicationsStatementPreferences globalIndicationsStatementPreferencesNode = CivaPreferences.getIndicationsStatementPreferencesNode().getValue();
	    IndicationTypesProfilesPreferences indicationTypesProfilesPreferences = globalIndicationsStatementPreferencesNode.getIndicationTypesProfilesPreferences();
	    IndicationTypesProfile defaultProfile = indicationTypesProfilesPreferences.getDefaultProfile();

	    return defaultProfile.getIndicationTypes();
	}
}
