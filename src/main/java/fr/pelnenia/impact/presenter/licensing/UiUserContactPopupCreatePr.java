/*
 * Presents a contact form and then triggers licence activation. entryRoutine fills the fields from
 * the licence manager's stored end-user data, or from a blank record when none is stored. The OK
 * handler writes the edited fields back into the manager. Cancel and OK both remove the panel and
 * then call activateLicense, so activation is attempted whether or not the details were saved. A
 * failed activation shows the shared warning popup with the manager's last error message.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreate;
import fr.m2m.authentification.EndUserData.EndUserData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserContactPopupCreatePr extends ACVPresenter<UiUserContactPopupCreate> {

    private EndUserData eud;

    public UiUserContactPopupCreatePr(UiUserContactPopupCreate ui) {
        super(ui);
    }

    @Override
    public void install() {
        super.install();
        addGuiConstraints();
        addAction("UserContact_PopupCreateOk", getComponent().getBtnOk());
        addAction("UserContact_PopupCreateCancel", getComponent().getBtnCancel());
    }

    private void addGuiConstraints() {

    }

    @Override
    protected void preInitModel() {

    }

    @Override
    public void entryRoutine() {

        // When a stored record exists, the form edits the result of tmp.clone(); otherwise it
        // edits a blank record with an empty extra-field table.
        EndUserData tmp = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue();

        if (tmp == null) {
            eud = new EndUserData("", "", "", "", "", new Hashtable<String, String>());
        } else {
            eud = tmp.clone();
        }


        //Synchronize GUI
        if (eud.getEmail() != null) {
            // A null email leaves the email field untouched, while the remaining fields are set
            // directly.
            getComponent().getEmail1().setText(eud.getEmail());
        }
        getComponent().getLastName().setText(eud.getLastName());
        getComponent().getFirstName().setText(eud.getFirstName());
        getComponent().getCompany().setText(eud.getCompanyName());
        getComponent().getPhoneNumber().setText(eud.getTelephone());


    }

    @EventTopicSubscriber(topic = "UserContact_PopupCreateCancel")
    public void onLicenseManagerPopupCancel(String s, Object o) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent());
            activateLicense();
        }
    }

    @EventTopicSubscriber(topic = "UserContact_PopupCreateOk")
    public void onLicenseManagerPopupOk(String s, Object o) {
        if (isActive()) {

            //Synchronize EndUserData
            this.eud.setLastName(getComponent().getLastName().getText());
            this.eud.setFirstName(getComponent().getFirstName().getText());
            this.eud.setCompanyName(getComponent().getCompany().getText());
            this.eud.setTelephone(getComponent().getPhoneNumber().getText());
            this.eud.setEmail(getComponent().getEmail1().getText());

            //Update the system if data are different
            if (!(eud.equals(GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue())) && !isEmpty()) {
                // The record is written only when it changed and isEmpty() is false. An unchanged
                // or blank form leaves the stored data alone, but activateLicense below still
                // runs.
                GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().setValue(eud.clone());
            }

            getFrameImpact().removePanel(getComponent());
            activateLicense();
        }
    }


    /**
     * Asks the licence manager to activate and, on success, refreshes licensing. Otherwise it
     * titles the shared warning popup, adds a listener that removes it on OK, and shows it; only
     * then does it set the description from getLastMsgError().
     */
    private void activateLicense() {
        if (GekkoUtil.getApplication().getLicenseManager().activateLicense()) {
            GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
        } else {
            WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
            msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.PopUpLicenseManager.TITLE));
            msgKO.getBtnOk().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    getFrameImpact().removePanel(msgKO);
                }
            });
            getFrameImpact().putPanel(msgKO);
            msgKO.setWarningDescription(new _C(GekkoUtil.getApplication().getLicenseManager().getLastMsgError()));
        }
    }

    /**
     * Applies the same test as the offline form. The record is empty unless the email exceeds five
     * characters or a name, phone or company field has text, so an email of exactly five
     * characters with nothing else filled counts as empty.
     */
    private boolean isEmpty() {
        if (eud.getEmail().length() > 5) {
            return false;
        }

        if (!eud.getLastName().isEmpty()) {
            return false;
        }


        if (!eud.getFirstName().isEmpty()) {
            return false;
        }


        if (!eud.getTelephone().isEmpty()) {
            return false;
        }


        if (!eud.getCompanyName().isEmpty()) {
            return false;
        }

        return true;//totally empty

    }

}
