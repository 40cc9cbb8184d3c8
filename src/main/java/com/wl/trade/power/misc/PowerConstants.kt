/*
 * Declares an empty class that has no members, fields or methods.
 */
package com.wl.trade.power.misc

class PowerConstants
