/*
 * Stands in for the upload of support packages to the maker's support cloud, which is not to be
 * had here: every send fails with an IOException, so the caller shows its failure popup and the
 * error log stays on disk (it can still be exported to a drive).
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.presenter.accueil.ErrLogFile;

import java.io.IOException;

import m2m.capture.application.IApplication;

public class SupportPackage {

    /**
     * Kept only to quote the software version in the failure message.
     */
    private final IApplication application;

    public SupportPackage(IApplication application) {
        this.application = application;
    }

    public void sendBlobFile(ErrLogFile errLogFile, SupportPackageMetaData metaData) throws IOException {
        // This always throws, so callers always take their failure path.
        throw new IOException("No support package service on this machine (software " + application.getAppProperties().getSoftwareVersion() + ")");
    }
}
