/*
 * Presents a contact form whose fields entryRoutine fills from the licence manager's stored
 * end-user data. The OK handler copies the edited fields back and stores them. Both OK and Cancel
 * remove the panel and then publish "License_Offline_Manager_BrowsePopup" with a null payload, so
 * the event bus carries control onward either way. The private isEmpty decides whether the edits
 * are worth storing.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;
import fr.m2m.authentification.EndUserData.EndUserData;

import java.util.Hashtable;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserContactPopupCreateOfflinePr extends ACVPresenter<UiUserContactPopupCreateOffline> {

    private EndUserData eud;

    public UiUserContactPopupCreateOfflinePr(UiUserContactPopupCreateOffline ui) {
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

        // Works on tmp.clone() when a record is stored; otherwise it uses a blank record with an
        // empty extra-field table.
        EndUserData tmp = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue();

        if (tmp == null) {
            eud = new EndUserData("", "", "", "", "", new Hashtable<String, String>());
        } else {
            eud = tmp.clone();
        }


        //Synchronize GUI
        if (eud.getEmail() != null) {
            // The email field is set only for a non-null email, while the name, company and phone
            // fields are copied as they are.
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
            EventBus.publish("License_Offline_Manager_BrowsePopup", null);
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
                // The record is stored only when it differs from the stored one and isEmpty() is
                // false, so a form left blank does not replace existing data.
                GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().setValue(eud.clone());
            }

            getFrameImpact().removePanel(getComponent());
            EventBus.publish("License_Offline_Manager_BrowsePopup", null);
        }
    }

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
