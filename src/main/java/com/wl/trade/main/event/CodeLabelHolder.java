/*
 * Pairs an integer code with a text label, both fixed at construction because the class has no
 * setters.
 */
package com.wl.trade.main.event;

public class CodeLabelHolder {
    private int code;
    private String label;

    public CodeLabelHolder(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
