package com.wl.trade.n.order;

/**
 * Declares an empty class with no fields, constructors or methods.
 */
public class ConfirmDialogStub {
}
