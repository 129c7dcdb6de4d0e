/*
 * Declares read and write access to one indication's state. This covers its string and int
 * identifiers, its gate, salvo and source ids, notes, tag, sizing type and criteria, image list,
 * state value, and locked, selected and visible flags. Only the int id, not the string
 * identifiant, has a setter.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;

import java.util.List;

public interface ICaptureIndicationGetterAndSetter {
	String getIdentifiant();
	int getId();
	
	int getGateId();
	int getSalvoId();
	String getSourceNameId();

	String getNotes();
	String getTag();
	
	//les informations de dimen
	CaptureIndicationTools.SizingType getSizingType();
	String getAutoSizingCriteria();

	/**
	 * Tag and auto-sizing type are also published as IRONode values, next to their plain getters.
	 */
	IRONode<String> getTagNode();
	IRONode<CaptureIndicationTools.SizingType> getAutoSizingNode();

	List<String> getImages();

	CaptureIndicationTools.StateIndication getStateIndication();

	boolean isLocked();
	boolean isSelected();
	boolean isVisible();

	void setId(int id);
	void setNotes(String notes);
	void setSelected(boolean selected);
	void setVisible(boolean visible);
	void setLocked(boolean b);
	void setTag(String string);
	void setImages(List<String> list);
	void setStateIndication(CaptureIndicationTools.StateIndication valid);
	void setSizingType(CaptureIndicationTools.SizingType byName);
	void setSizingCriteria(String parameters);
}
