/*
 * Contract for applying root paths and options to a library builder.
 */
package fr.privenex.capture.repository;

public interface ICaptureRepositorySetup {

    void installCaptureRepository(ACaptureRepositoryBuilder repositoryBuilder);
}
