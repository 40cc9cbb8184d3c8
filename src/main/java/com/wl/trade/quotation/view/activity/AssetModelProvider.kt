/*
 * A file-private factory object that builds a new AssetRemoteDataSource on every invoke.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.n.remote.AssetRemoteDataSource

private object AssetModelProvider : () -> AssetRemoteDataSource {
    override fun invoke() = AssetRemoteDataSource()
}
