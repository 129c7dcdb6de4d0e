/*
 * Presents the contact-update form. entryRoutine loads the licence manager's stored end-user data
 * into the fields, or blanks when none is stored, and the OK handler writes the edited fields
 * back. Unlike the create forms, OK applies no emptiness test and triggers neither activation nor
 * further events; both buttons simply remove the panel afterwards.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupUpdate;
import fr.m2m.authentification.EndUserData.EndUserData;

import java.util.Hashtable;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserContactPopupUpdatePr extends ACVPresenter<UiUserContactPopupUpdate> {

    private EndUserData eud;

    public UiUserContactPopupUpdatePr(UiUserContactPopupUpdate ui) {
        super(ui);
    }

    @Override
    public void install() {
        super.install();
        addGuiConstraints();
        addAction("UserContact_PopupUpdateOk", getComponent().getBtnOk());
        addAction("UserContact_PopupUpdateCancel", getComponent().getBtnCancel());
    }

    private void addGuiConstraints() {

    }

    @Override
    protected void preInitModel() {

    }

    @Override
    public void entryRoutine() {

        // Edits the result of tmp.clone() when a record is stored, or a blank record with an empty
        // extra-field table otherwise.
        EndUserData tmp = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue();

        if (tmp == null) {
            eud = new EndUserData("", "", "", "", "", new Hashtable<String, String>());
        } else {
            eud = tmp.clone();
        }


        //Synchronize GUI
        if (eud.getEmail() != null) {
            // The email field is skipped only when the stored email is null.
            getComponent().getEmail1().setText(eud.getEmail());
        }
        getComponent().getLastName().setText(eud.getLastName());
        getComponent().getFirstName().setText(eud.getFirstName());
        getComponent().getCompany().setText(eud.getCompanyName());
        getComponent().getPhoneNumber().setText(eud.getTelephone());


    }

    @EventTopicSubscriber(topic = "UserContact_PopupUpdateCancel")
    public void onLicenseManagerPopupCancel(String s, Object o) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent());
        }
    }

    @EventTopicSubscriber(topic = "UserContact_PopupUpdateOk")
    public void onLicenseManagerPopupOk(String s, Object o) {
        if (isActive()) {

            //Synchronize EndUserData
            this.eud.setLastName(getComponent().getLastName().getText());
            this.eud.setFirstName(getComponent().getFirstName().getText());
            this.eud.setCompanyName(getComponent().getCompany().getText());
            this.eud.setTelephone(getComponent().getPhoneNumber().getText());
            this.eud.setEmail(getComponent().getEmail1().getText());

            //Update the system if data are different
            if (!(eud.equals(GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue()))) {
                // Any difference from the stored record is written, including a form cleared to
                // blanks, because no isEmpty check is made here.
                GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().setValue(eud.clone());
            }

            getFrameImpact().removePanel(getComponent());
        }
    }

}
