/*
 * Wraps the configuration together with the key of its release. The null guard is kept twice, in
 * the field initializer and in the getter.
 */
package com.wl.trade.config.bean;

/**
 * The configuration list answer: the release key of this configuration version and the
 * configuration itself. A result that has no configuration (made empty, or sent without one)
 * hands out an empty AppConfig, so readers always get an object with default values.
 */
public class AppConfigResult {

    private String releaseKey;
    /**
     * Filled before any setter runs, so a result parsed without a configuration key still has an
     * object.
     */
    private AppConfig configurations = new AppConfig();

    public AppConfigResult() {
    }

    public String getReleaseKey() {
        return releaseKey;
    }

    public void setReleaseKey(String releaseKey) {
        this.releaseKey = releaseKey;
    }

    public AppConfig getConfigurations() {
        // A null field gives a new AppConfig on each call that isn't stored, so values set on it
        // are lost; setConfigurations keeps one.
        return configurations != null ? configurations : new AppConfig();
    }

    public void setConfigurations(AppConfig configurations) {
        this.configurations = configurations;
    }
}
