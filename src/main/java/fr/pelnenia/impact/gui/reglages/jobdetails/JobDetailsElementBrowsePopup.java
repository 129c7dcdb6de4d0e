/*
 * Browse popup that lists job fields, each shown as a row with a checkbox the user can tick or
 * untick. JobFieldItem pairs a JobField with its ticked state. The lazily built slider list draws
 * items with JobFieldCellRenderer and sends mouse events to JobFieldItemAction. On each mouse
 * release, that action flips the item under the pointer when the click falls in the checkbox
 * column, repaints the list and asks the presenter to refresh the validation button.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.list.CVListSliderSelectionAction;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.list.ElementBrowsePopup;
import priroVio.gui.list.ICVSliderAction;
import priroVio.gui.table.ITableResourceManager;
import priroVio.gui.table.TableResourceManager;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.reglages.jobdetails.JobDetailsElementBrowsePopupPr;
import fr.pelnenia.impact.uimodel.JobField;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class JobDetailsElementBrowsePopup extends ElementBrowsePopup<JobDetailsElementBrowsePopup.JobFieldItem> {

    private AddNewJobDetailElementPopup addNewJobDetailElementPopup;

    /**
     * List element: the JobField is fixed, while the ticked flag can change and is what the
     * renderer shows and the mouse action flips. This flag is separate from the list's own
     * selection.
     */
    public static class JobFieldItem {
        private final JobField jobField;
        private boolean isSelected;

        public JobFieldItem(JobField jobField, boolean isSelected) {
            this.jobField = jobField;
            this.isSelected = isSelected;
        }

        public JobField getJobField() {
            return jobField;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    public JobDetailsElementBrowsePopup(ILocalizedString localizedString) {
        super(localizedString);
        // Replaces the inherited delete popup title with the delete-field label.
        getDeletePopup().setPopupTitle(createLS(LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_TITLE));
    }

    @Override
    protected ACVListCellRenderer<JobFieldItem> createCellRenderer() {
        return new JobFieldCellRenderer();
    }

    @Override
    public CVSliderList<JobFieldItem> getSliderList() {
        // Built once, on the first call. The anonymous subclass swaps in JobFieldItemAction so
        // that clicks reach the checkbox logic.
        if (sliderList == null) {
            sliderList = new CVSliderList<JobFieldItem>(getSliderLayeredPane()) {
                @Override
                protected ICVSliderAction createAction() {
                    return new JobFieldItemAction(this);
                }
            };
            sliderList.setCellRenderer(getCellRenderer());
            // Only one row can be selected in the list, though several items may be ticked.
            sliderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        return sliderList;
    }

    public class JobFieldItemAction extends CVListSliderSelectionAction<JobFieldItem> {

        /**
         * Checkbox size and gaps are read from the table resources once per action instance and
         * bound the clickable checkbox column.
         */
        protected final int checkboxWidth  = (int) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.TableProperty.Checkbox.Width);
        protected final int checkboxHeight = (int) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.TableProperty.Checkbox.Height);
        protected final int gapWidth       = (int) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.TableProperty.Checkbox.GapWidth);
        protected final int gapHeight      = (int) TableResourceManager.getSingleton().getPropertyValue(ITableResourceManager.TableProperty.Checkbox.GapHeight);

        public JobFieldItemAction(CVSliderList<JobFieldItem> list) {
            super(list, true);
        }

        @Override
        public void onAction(int x, int y, MouseEvent event) {
            // The event is converted to list coordinates so that locationToIndex finds the row
            // under the pointer.
            MouseEvent eBis = SwingUtilities.convertMouseEvent(event.getComponent(), event, sliderList);
            int index = sliderList.locationToIndex(eBis.getPoint());
            // A negative index, for instance on an empty list, leaves the item null, so nothing is
            // toggled.
            JobFieldItem jobFieldItem = index >= 0 ? sliderList.getModel().getElementAt(index) : null;
            switch (event.getID()) {
                case MouseEvent.MOUSE_RELEASED:
                    // Only releases are handled. The checkbox test uses the event's own x, not the
                    // converted one.
                    if (jobFieldItem != null && isMouseInsideCheckbox(event)) {
                        jobFieldItem.setSelected(!jobFieldItem.isSelected());
                        sliderList.updateUI();
                    }
                    // Runs on every release, even when nothing was toggled. The presenter is
                    // looked up through the frame's job information browser popup, not through
                    // this instance.
                    getJobDetailsElementBrowsePopupPr().updateEnableValidBtn();
                    break;
                default:
                    break;
            }
            // The base selection handling runs after the toggle, for every event type.
            super.onAction(x, y, event);
        }

        /**
         * Tests only the x coordinate, inclusive at both ends: with gapWidth 4 and checkboxWidth
         * 16, any x from 4 to 20 counts as inside, whatever y is.
         */
        private boolean isMouseInsideCheckbox(MouseEvent e) {
            Point pt          = e.getPoint();
            int xMinCheckbox  = gapWidth;
            int xMaxCheckbox  = checkboxWidth + gapWidth;
            int xMouse        = pt.x;

            return xMouse <= xMaxCheckbox && xMouse >= xMinCheckbox;
        }
    }

    private JobDetailsElementBrowsePopupPr getJobDetailsElementBrowsePopupPr() {
        return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiReglage().getUiJobDetails().getUiTestReport().getUiJobInformation().getBrowserPopup(), JobDetailsElementBrowsePopupPr.class);
    }

    /**
     * Created once and reused, with the new-field title and message labels.
     */
    public AddNewJobDetailElementPopup getAddNewJobDetailElementPopup() {
        if (addNewJobDetailElementPopup == null) {
            LocalizedString title =  new LocalizedString(getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_NEW_FIELD_TITLE);
            addNewJobDetailElementPopup = new AddNewJobDetailElementPopup(title, LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_NEW_FIELD_MSG);
        }

        return addNewJobDetailElementPopup;
    }
}
