package fr.m2m.capture.authentification;

/**
 * Access level of a user account. A level can be shown inactive in the level choices.
 */
public enum UserLevel {
    Administrator,
    Level_1,
    Level_2;

    /**
     * There is one flag per constant for the whole program, and every level starts active.
     */
    private boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
