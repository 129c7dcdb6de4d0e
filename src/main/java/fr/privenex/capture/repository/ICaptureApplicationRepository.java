/*
 * Application library adding recovery and temporary folder paths.
 */
package fr.privenex.capture.repository;

public interface ICaptureApplicationRepository extends IRepository {

    String getRecoveryApplicationFolder();

    String getTemporaryApplicationFolder();
}
