/*
 * Owns a native CAO 2.5D profile pointer: isValid asks the native library on each call, where
 * nonzero means valid, and close deletes the profile.
 */
package fr.pelnenia.apiCivaUT;

public class APIDataProfile implements IAPIDataProfile {

    private final long profilePtr;

    public APIDataProfile(long profilePtr) {
        this.profilePtr = profilePtr;
    }

    @Override
    public long getProfilePtr() {
        return profilePtr;
    }

    @Override
    public boolean isValid() {
        return APICivaLibrary.getInstance().isCAO2D5ProfileValid(profilePtr) != 0;
    }

    @Override
    public void close() {
        APICivaLibrary.getInstance().deleteCAO2D5Profile(profilePtr);
    }

}
