/*
 * Presents a popup for changing the system date. On entry it loads the current date from the
 * preferences context's hardware info into a private date node, whose year, month and day children
 * are bound to the popup's three fields. Validating writes that date to the operating system
 * through a shell command, asks the application to refresh its shown date and time, and closes the
 * panel; cancelling only closes it. install must run before validation, because it decides the day
 * and month order used in the command.
 */
package fr.pelnenia.impact.presenter.accueil;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DateNode;
import fr.pelnenia.impact.gui.accueil.UiDateControlPopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.Date;

import java.io.IOException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiDateControlPopupPr extends AContextPresenter<UiDateControlPopup, PreferencesContext> {

    /**
     * Working copy edited by the fields; it is created lazily, so install and entryRoutine share
     * one instance whichever of them runs first.
     */
    private DateNode localDateNode;
    /**
     * Set in install; true selects day-first order in setSystemDate, false selects month-first.
     */
    private boolean isSystemFr;

    public UiDateControlPopupPr(UiDateControlPopup component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        addAction("Home_GeneralSettings_DateSettingsPopup_Validate", getComponent().getBtnValider());
        addAction("Home_GeneralSettings_DateSettingsPopup_Cancel", getComponent().getBtnAnnuler());

        // Each synchro ties a child of the working copy to the field's "value" property, so what
        // is typed reaches the node that setSystemDate reads.
        addSynchro(getLocalDateNode().getYearNode().createSynchro(getComponent().getFtfYear(), "value"));
        addSynchro(getLocalDateNode().getMonthNode().createSynchro(getComponent().getFtfMonth(), "value"));
        addSynchro(getLocalDateNode().getDayNode().createSynchro(getComponent().getFtfDay(), "value"));

        // Reads the system default locale once at install, so a locale change while running is not
        // seen. Only Windows has it (kernel32); elsewhere the system is taken as not French.
        WinDef.LCID lcid = com.sun.jna.Platform.isWindows() ? Kernel32.INSTANCE.GetSystemDefaultLCID() : null;

        // 1036 is the French (France) locale identifier
        isSystemFr = lcid != null && lcid.intValue() == 1036;
    }

    @Override
    protected void entryRoutine() {
        // Reloads the working copy from the context each time the popup opens, so values left by a
        // cancelled edit are replaced.
        getLocalDateNode().setValue(getContext().getHardwareInfoNode().getDateTimeInfoNode().getDateNode().getValue().deepClone());        
    }

    private DateNode getLocalDateNode() {
        if (localDateNode == null) {
            localDateNode = (DateNode) NodeFactory.getInstance().createPropertyNode(null, null, fr.pelnenia.impact.uimodel.Date.class);
        }
        return localDateNode;
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_DateSettingsPopup_Validate")
    public void onDateControlPopupValidate(String topic, Object data) {
        // The date is set before updateDateTime, and setSystemDate waits for the command to end,
        // so the refresh runs after the change is applied.
        setSystemDate();
        GekkoUtil.getApplication().updateDateTime();

        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_DateSettingsPopup_Cancel")
    public void onDateControlPopupCancel(String topic, UiDateControlPopupPr data) {
        getFrameImpact().removePanel(getComponent());
    }

    private void setSystemDate() {
        String year = getLocalDateNode().getYearNode().getValue().toString();
        String month = getLocalDateNode().getMonthNode().getValue().toString();
        String day = getLocalDateNode().getDayNode().getValue().toString();

        String dateformat;

        if (isSystemFr) {
            // With day 5 and month 3 this gives "5/3/" followed by the year, and the other branch
            // gives "3/5/"; values come from toString, so no zero padding is added.
            dateformat = day + "/" + month + "/" + year;
        } else {
            dateformat = month + "/" + day + "/" + year;
        }

        try {
            // waitFor blocks the calling thread until the Windows date command exits; an
            // IOException or interrupt is only printed, so the popup still refreshes and closes.
            Runtime.getRuntime().exec("cmd.exe /c Date " + dateformat).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected PreferencesContext createContext() {
        // The context is taken from the system preferences panel's presenter, so this popup reads
        // the same hardware info node as that panel.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
    }
}
