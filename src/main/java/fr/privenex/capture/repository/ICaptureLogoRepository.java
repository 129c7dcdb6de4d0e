/*
 * Logo library adding default logo and default waiting icon paths.
 */
package fr.privenex.capture.repository;

public interface ICaptureLogoRepository extends IRepository {

    String getDefaultLogoPath();

    String getDefaultWaitingIconPath();
}
