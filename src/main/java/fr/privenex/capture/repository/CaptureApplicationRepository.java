/*
 * Wraps another repository and adds two application folders. The recovery folder sits under the
 * root internal path given at construction, and the temporary folder is the wrapped repository's
 * external path.
 */
package fr.privenex.capture.repository;

import java.io.File;

public class CaptureApplicationRepository extends RepositoryDecorator implements ICaptureApplicationRepository
{
    /** The internal root path. */
    private final String rootInternalPath;

    public CaptureApplicationRepository(final IRepository repository, final String rootInternalPath)
    {
    	super(repository);
        this.rootInternalPath = rootInternalPath;
    }

    @Override
    public String getRecoveryApplicationFolder()
    {
        // Built from the constructor's root, not from the wrapped repository's internal path, so a
        // root of "/opt/x" gives "/opt/x/recoveryApp" when the separator is "/".
        return this.rootInternalPath + File.separator + "recoveryApp";
    }

    @Override
    public String getTemporaryApplicationFolder()
    {
        return this.getExternalPath();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(super.toString()).append(" ");
        builder.append("<recovery=").append(this.getRecoveryApplicationFolder()).append("> ");
        builder.append("<temporary=").append(this.getTemporaryApplicationFolder()).append("> ");
        return builder.toString();
    }
}
