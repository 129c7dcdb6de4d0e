/*
 * Lists log verbosity levels. LogConfig starts at ErrorOnly.
 */
package fr.m2m.nalpapi;

public enum  LogLevel {
    Off,
    ErrorOnly,
    Warning,
    Information,
    Debug
}
