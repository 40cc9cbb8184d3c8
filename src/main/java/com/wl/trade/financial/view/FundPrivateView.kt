/*
 * Adds no methods of its own to IView and serves only as a distinct type.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IView

interface FundPrivateView : IView
