/*
 * Renders the license tooltip from the application's license manager rather than from the Impact
 * model. It writes two tables: under the package-description heading, the license type and the
 * software-update expiration date, coloured when the product state is WARNING; under the
 * current-info heading, the status, activated code, computer id and server connection. listen
 * registers the model node plus twelve license manager nodes. createBodyResumeForNullSource reuses
 * createBodyResume with a null model.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.license.ELicenseNoticePeriodeState;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;

import javax.swing.JComponent;

/**
 *
 * Classe pour l'infobulle sur la licence de l'application
 *
 */
public class InfoLicense extends AInfoTool<ImpactNode, Impact> {

    /** Object of the language resource bundle */
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
            .getBundle();

    /**
     * Constructor of the InfoLicense object
     *
     * @param activity The activity
     * @param impactNode The impactNode to listen to when the observers
     * @param owner The owner
     */
    InfoLicense(IActivity activity, ImpactNode impactNode, JComponent owner) {
        super(activity, impactNode, owner);
    }

    /**
     * Create the basic body of the tooltip
     *
     * @param sb String buffer of construction
     * @param panelWidth The width of the panel
     */
    @Override
    protected void createBodyResumeForNullSource(StringBuffer sb, int panelWidth) {
        // Passing null works because createBodyResume never reads its Impact parameter.
        this.createBodyResume(sb, null, panelWidth);
    }

    /**
     * initialise le document avec les éléments selectionnés
     */
    @Override
    protected void listen() {
        add(this.getModel());

        final ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();

        this.add(lic.getLicenseActivatedCode());
        this.add(lic.getLicenseType());
        this.add(lic.getLicenseStatus());
        this.add(lic.getLicenseCompany());
        this.add(lic.getLicenseComputerId());
        this.add(lic.getLicenseServerState());
        this.add(lic.getLicenseEndUserData());
        this.add(lic.getLicenseExpirationLbl());
        this.add(lic.getLicenseExpirationDate());
        this.add(lic.getLicenseLastTimeRefresh());
        this.add(lic.getProductStateWarningNode());
        this.add(lic.getDisplayWarningConnection());
    }

    /**
     * Create the body of the tooltip
     *
     * @param sb String buffer of construction
     * @param impact The Impact UIModel
     * @param panelWidth The width of the panel
     */
    @Override
    protected void createBodyResume(final StringBuffer sb, final Impact impact, final int panelWidth) {
        final ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();

        final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, panelWidth);
        final String dateFormat = " (yyyy/mm/dd - hh:mm)";

        builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_PACKAGE_DESCRIPTION));

        builder.startTable();

        // The type node's value must be an ELicenseApiType for this cast; the status at the next
        // table likewise must be an ELicenseApiStatus.
        builder.addFullRowWithoutBorder(
                resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_TYPE),
                ((ELicenseApiType) lic.getLicenseType().getValue()).getText());

        // Only the exact WARNING state gives the warning colour; any other state, null included,
        // gives DEFAULT.
        final HTMLInfoBuilder.ColorLevel statusColor = lic.getProductStateWarningNode().getValue() == ELicenseNoticePeriodeState.WARNING
                ? HTMLInfoBuilder.ColorLevel.WARNING
                : HTMLInfoBuilder.ColorLevel.DEFAULT;
        builder.addFullRowWithStatusColor(
                resourceBundle
                        .getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SOFTWARE_UPDATE),
                (String) lic.getLicenseExpirationDate().getValue(), statusColor, false);

        builder.finishTable();

        builder.addPIVText(
                resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CURRENT_INFO));

        builder.startTable();
        builder.addFullRowWithCalibration(
                resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_STATUS), "", true,
                ((ELicenseApiStatus) lic.getLicenseStatus().getValue()).getText(),
                false);

        String code = (String) lic.getLicenseActivatedCode().getValue();
        // A null code and the literal "NALPNA" both show as an empty value.
        if (code == null || code.equals("NALPNA")) {
            code = "";
        }
        builder.addFullRowWithoutBorder(
                resourceBundle.getString(
                        LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CODE),
                        code);
        builder.addFullRowWithoutBorder(
                resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_COMPUTER_ID),
                (String) lic.getLicenseComputerId().getValue());
        // The server state must hold a non-null Boolean, since it is cast and unboxed here; true
        // selects the connected label, false the not-connected one.
        final String server = ((Boolean) lic.getLicenseServerState().getValue()).booleanValue()
                ? resourceBundle
                .getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SERVER_CONNECTED)
                : resourceBundle
                .getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SERVER_NOT_CONNECTED);
        builder.addFullRowWithoutBorder(
                resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SERVER), server);

        builder.finishTable();
    }
}
