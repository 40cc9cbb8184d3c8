/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.components;

/** The description text of a chart; the app only removes it (sets null), and none is drawn. */
public class Description extends ComponentBase {
}
