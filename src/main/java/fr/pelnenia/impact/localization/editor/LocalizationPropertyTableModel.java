/*
 * Shows localized string properties as a six-column table over the inherited resource bundle and
 * property list: category, name, raw value, referent translation, translation and description.
 * Only the raw value column can be edited. Each edit, link, key removal or reload goes to the
 * bundle first and then fires a full data-changed event, so views redraw from the bundle's current
 * state.
 */
package fr.pelnenia.impact.localization.editor;

import fr.m2m.resources.IResourceBundleKey;

public class LocalizationPropertyTableModel extends EditorTableModel {
	
	public int getColumnCount() {
		return 6;
	}
	
	/**
	 * row is a model index; the key is removed from the bundle only, and the property row itself
	 * stays in the list.
	 */
	public void removeKeyFromResourceBundle(int row) {
		resourceBundle.removeKey(getLocalizationPropertyAt(row).getBundleKey());
        fireTableDataChanged();
    }

    public void reloadResourceBundle() {
        resourceBundle.reload();
        fireTableDataChanged();
    }
    
    /**
     * A root bundle has no referent, so this returns an empty string; a key missing from the
     * referent also gives "" rather than null, so column 3 never shows null.
     */
    public String getReferentTranslation(IResourceBundleKey key) {
    	String referentTranslation = null;
    	if (!resourceBundle.isRoot()) {
    		referentTranslation = resourceBundle.getReferentResourceBundle().getString(key);
    	}
    	return referentTranslation != null ? referentTranslation : new String("");
    }
    
    /**
     * Records in the bundle a link from the row's key to targetKey, then refreshes every row.
     */
    public void setLinkTranslation(int row, IResourceBundleKey targetKey) {
    	resourceBundle.setLinkString(getLocalizationPropertyAt(row).getBundleKey(), targetKey);
    	fireTableDataChanged();
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    	LocalizedStringProperty localizedStringProperty = localizedStringProperties.get(rowIndex);
        IResourceBundleKey bk = localizedStringProperty.getBundleKey();

        switch (columnIndex) {
        case 2:
        	String value = (String) aValue;
        	// Values starting with "$#REF:" are not stored, yet the refresh still fires, so the
        	// cell shows whatever getRawValue returns again.
        	if(!value.startsWith("$#REF:")) resourceBundle.setString(bk, value);
        	this.fireTableDataChanged();
        	break;
        default:
            // Only column 2 can be set, matching isCellEditable; any other index throws.
            throw new RuntimeException();
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
    	LocalizedStringProperty localizedStringProperty = localizedStringProperties.get(rowIndex);
        IResourceBundleKey bk = localizedStringProperty.getBundleKey();

        switch (columnIndex) {
        case 0:
            return localizedStringProperty.getCategory();
        case 1:
            return localizedStringProperty.getName();
        case 2:
            return getRawValue(bk);
        case 3:
        	return  getReferentTranslation(bk);
        case 4:
        	return getTranslation(bk);
        case 5:
            return localizedStringProperty.getDescription();
        default:
            throw new RuntimeException();
        }
    }

    public String getColumnName(int columnIndex){
    	switch (columnIndex) {
        case 0:
            return "Category";
        case 1:
            return "Name";
        case 2:
            return "Raw value";
        case 3:
            return "Referent Translation";
        case 4:
            return "Translation";
        case 5:
            return "Description";
        default:
            throw new RuntimeException();
        }
    }
    
    public void removeAllLocalizedStringProperties()  {
        int nbElement = localizedStringProperties.size();
        // The event is fired only when rows existed, since an empty list would give the range 0 to
        // -1; with 3 rows it reports rows 0 to 2 as deleted.
        if(nbElement > 0) {
        	localizedStringProperties.removeAllElements();
        	this.fireTableRowsDeleted(0, nbElement - 1);
        }
    }
    
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	switch (columnIndex) {
        case 2:
        	return true;
        default:
            return false;
        }
    }
    
}
