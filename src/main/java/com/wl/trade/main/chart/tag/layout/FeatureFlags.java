/*
 * Six boolean constants, all true; as interface fields they are implicitly public, static and
 * final.
 */
package com.wl.trade.main.chart.tag.layout;

public interface FeatureFlags {

    boolean flagP = true;

    boolean flagQ = true;

    boolean flagR = true;

    boolean flagS = true;

    boolean flagT = true;

    boolean flagU = true;

}
