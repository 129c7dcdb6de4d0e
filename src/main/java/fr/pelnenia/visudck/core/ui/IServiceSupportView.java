package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.core.ui.ITransformable;

import java.util.List;

/**
 ***************************************************************************************************************
 * Interface used to represent a set of elements required for several ServcieSupport classes
 ***************************************************************************************************************
 */
public interface IServiceSupportView {
	/**
	 * Contract shared by views that support services: the current group and the current selection
	 * of graphic objects.
	 */
	ITransformable getTransformableSupport();
	
	void stopGrObjEdition();
	
	CvViewGroup getCurrentGroup();
	
	/** Setter
	 * @param currentGroup
	 */
	void setCurrentGroup(CvViewGroup currentGroup);
	
	/** set no current group state
	 * 
	 */
	void setNoCurrentGroup();
	
	/** Getter
	 * @return the currentGrObjs
	 */
	List<GrObj> getCurrentGrObjs();
	
	/**
	 * @param currentGrObjs
	 */
	void setCurrentGrObjs(List<GrObj> currentGrObjs);
	
	
	/** set no current item selected state
	 * 
	 */
	void setNoCurrentGrObjs();
}
