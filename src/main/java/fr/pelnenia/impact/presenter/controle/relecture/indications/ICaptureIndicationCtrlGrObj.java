package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

/**
 * Controle piece graphique associe una indication par exemple une ROI pour une
 * indication DDB
 *
 * @see ICaptureIndication
 */
public interface ICaptureIndicationCtrlGrObj {

    ICaptureRoiViewContext getRoiViewContext();

    EIbstTypeView getIbstTypeView();

    void release();

    /**
     * The callback is invoked while the ROI is being resized.
     */
    void notifyOnRoiResizing(final IRoiResizingCB onResizeRoiCB);

    void setId(int id);

    int getId();

    boolean isVisible();

    /**
     * Locking disables selection and moving but does not change visibility.
     */
    void setLocked(boolean locked);

    /**
     * verrouiller l'indications (selection et deplacement hors service..), n'a pas
     * d'effet sur la visiblité
     */
    boolean isLocked();

    String getComment();

    void setComment(String comment);

    boolean isSelected();

    void setSelected(boolean selected);

    void setVisible(boolean visible);
    
    /**
     * Callback with no arguments; the receiver must read the new ROI geometry itself.
     */
    public interface IRoiResizingCB {
    	void notifyResizing();
    }

}
