/*
 * Identifies the view a ROI belongs to: salvo, gate and skew, two projectors, view type, cumul
 * flag, and the dimension shown by each cursor, with fixed and extensible lists.
 * CaptureRoiViewVraiUtil cuts the ray path list into getSkewCount equal slices and reads the slice
 * at getSkewId.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;

import java.util.List;

public interface ICaptureRoiIdentifiant {

    enum Type {
        Index ,

        Vrai ,

        Specimen;
    }

    int getSalvoId();

    int getGateId();

    int getSkewId();
    
    int getSkewCount();

    IIbstViewContextImpact getViewContextImpact();

    IRaypathProjector getProjector();

    IRaypathProjector getProjectorA();

    Type getType();

    EnumDimension getCursorYType();

    EnumDimension getCursorXType();

    EnumDimension getCursorBType();

    EnumDimension getCursorAType();

    List<EnumDimension> getCursorFixed();

    List<EnumDimension> getCursorExtensible();

    /**
     * The master view type.
     * 
     * @return
     */
    ViewType getViewType();

    boolean isCumul();

}
