/*
 * Presents the trial-licence request form. The OK and Cancel buttons are tied to event topics. The
 * OK handler collects the typed contact details into an EndUserData, stores them in the licence
 * manager when they differ from what it holds, then asks the manager to activate a trial licence.
 * entryRoutine must run before the OK handler, because that handler writes into the eud object it
 * creates.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.licensing.UiLicenseTrialRequestPopup;
import fr.m2m.authentification.EndUserData.EndUserData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiLicenseTrialRequestPopupPr extends ACVPresenter<UiLicenseTrialRequestPopup> {

    /**
     * Created with false. install links it to the OK button's "enabled" property through
     * createUniSynchro, and getInformationFiled returns this same node.
     */
    final INode<Boolean> informationFiled = NodeFactory.getInstance().createExternalNode(false);
    private EndUserData eud;

    public UiLicenseTrialRequestPopupPr(UiLicenseTrialRequestPopup ui) {
        super(ui);
    }

    @Override
    public void install() {
        super.install();
        // These topic strings match the @EventTopicSubscriber topics of the two handlers below.
        addAction("License_Trial_Request", getComponent().getBtnOk());
        addAction("License_Trial_Request_PopupCancel", getComponent().getBtnCancel());
        addSynchro(informationFiled.createUniSynchro(getComponent().getBtnOk(), "enabled"));

    }

    public INode<Boolean> getInformationFiled() {
        return informationFiled;
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    public void entryRoutine() {
        // Builds a fresh blank record with an empty extra-field table on each entry, so the form
        // is not prefilled from stored data and the OK handler has a non-null eud to fill.
        eud = new EndUserData("", "", "", "", "", new Hashtable<String, String>());
    }

    @EventTopicSubscriber(topic = "License_Trial_Request_PopupCancel")
    public void onLicenseTrialRequestPopupCancel(String s, Object o) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent());
        }
    }

    @EventTopicSubscriber(topic = "License_Trial_Request")
    public void onLicenseTrialRequest(String s, Object o) {
        if (isActive()) {

            //Synchronize EndUserData
            this.eud.setLastName(getComponent().getLastName().getText());
            this.eud.setFirstName(getComponent().getFirstName().getText());
            this.eud.setCompanyName(getComponent().getCompany().getText());
            this.eud.setTelephone(getComponent().getPhoneNumber().getText());
            // The email is rebuilt from two fields joined by "@", so "a" and "b" give "a@b". The
            // comments text then goes into the extra-field table under the key "comments".
            this.eud.setEmail(getComponent().getEmail1().getText() + "@" + getComponent().getEmail2().getText());
            this.eud.getExtraFields().put("comments", getComponent().getComments().getText());

            //Update the system if data are different
            if (!eud.equals(GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue())) {
                // The record is written only when it differs from the stored value, and what is
                // stored is eud.clone() rather than the eud object itself.
                GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().setValue(eud.clone());
            }

            // The panel is removed before activation is attempted, so it is gone whether
            // activation succeeds or fails.
            getFrameImpact().removePanel(getComponent());
            if (GekkoUtil.getApplication().getLicenseManager().activateTrialLicense()) {
                GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
            } else {  //display warning message popup only if creation failure
                // On failure, the shared warning popup is titled, given an OK listener that
                // removes it, and shown. Only after that is its description set from the licence
                // manager's last error message.
                WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
                msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.PopUpLicenseManager.TITLE));
                msgKO.getBtnOk().addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        getFrameImpact().removePanel(msgKO);
                    }
                });
                getFrameImpact().putPanel(msgKO);
                msgKO.setWarningDescription(new _C(GekkoUtil.getApplication().getLicenseManager().getLastMsgError()));
            }
        }
    }

}
