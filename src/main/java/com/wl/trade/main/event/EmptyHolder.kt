/*
 * Declares an empty class with no state or members.
 */
package com.wl.trade.main.event

class EmptyHolder {}
