/*
 * A singleton function object that returns a new F10RepoImpl on each call.
 */
package com.wl.trade.quotation.view.fragment

import com.wl.trade.quotation.repo.impl.F10RepoImpl

internal object SelfStockRepoFactory : () -> F10RepoImpl {
    override fun invoke(): F10RepoImpl = F10RepoImpl()
}
