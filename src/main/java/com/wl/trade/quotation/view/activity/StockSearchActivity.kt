/*
 * Hosts the search screen by placing a SearchTypesFragment into flRoot during initLayout, built
 * from the launching Intent's extras. Missing extras fall back to an empty FROM, search type "1",
 * and -1 for group id and group type. The three startActivity overloads differ only in which
 * extras they set: the default type "1", type "1" plus a group id and type, or a caller-given
 * search type. None of them sets FROM.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.quotation.view.fragment.SearchTypesFragment

class StockSearchActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Base setup runs first, then the fragment is placed, so flRoot exists in the inflated layout
     * by the time replaceFragment runs.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        val from = intent.getStringExtra(FROM) ?: ""
        replaceFragment(
            R.id.flRoot, SearchTypesFragment.newInstance(
                from, intent.getStringExtra(SEARCH_TYPE) ?: "1", intent.getIntExtra(
                    GROUP_ID,
                    -1
                ), intent.getIntExtra(GROUP_TYPE, -1)
            )
        )
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_search
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    companion object {

        /**
         * The extra keys are private, so callers outside this class can set them only through the
         * startActivity overloads.
         */
        private const val SEARCH_TYPE = "SEARCH_TYPE"

        private const val FROM = "FROM"

        private const val GROUP_ID = "GROUP_ID"

        private const val GROUP_TYPE = "GROUP_TYPE"

        /**
         * 默认是个股类型 1
         */
        @JvmStatic
        fun startActivity(
            context: Context
        ) {
            val intent = Intent(context, StockSearchActivity::class.java)
            intent.putExtra(SEARCH_TYPE, "1")
            context.startActivity(intent)
        }

        /**
         * 添加到自选股中 默认是个股类型 1
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            groupId: Int,
            groupType: Int
        ) {
            val intent = Intent(context, StockSearchActivity::class.java)
            // Group id and type reach the fragment as given; without them the fragment receives -1
            // for both.
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(GROUP_TYPE, groupType)
            intent.putExtra(SEARCH_TYPE, "1")
            context.startActivity(intent)
        }

        /**
         * 搜索指定类型的
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            searchType: String
        ) {
            val intent = Intent(context, StockSearchActivity::class.java)
            // The type is passed as a string and forwarded to the fragment unchanged.
            intent.putExtra(SEARCH_TYPE, searchType)
            context.startActivity(intent)
        }

    }
}
