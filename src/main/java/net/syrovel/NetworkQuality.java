/*
 * Bandwidth bands set by NetworkQualityMonitor; UNKNOWN applies before any sample and to negative
 * values.
 */
package net.syrovel;

public enum NetworkQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
