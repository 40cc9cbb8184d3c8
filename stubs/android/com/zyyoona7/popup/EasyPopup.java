/*
 * Stand-in for EasyPopup (com.zyyoona7.popup.EasyPopup), written for this project because no
 * registry here serves that library: the ready-to-use popup the app creates with create().
 */
package com.zyyoona7.popup;

public class EasyPopup extends BasePopup<EasyPopup> {

    public static EasyPopup create() {
        return new EasyPopup();
    }
}
