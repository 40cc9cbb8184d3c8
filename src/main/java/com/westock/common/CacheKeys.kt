/*
 * The object and the String extension build the same key, so Kotlin callers and Java callers
 * (through @JvmStatic) reach one cache entry. A null group id gives the bare prefix.
 */
package com.westock.common

/**
 * Preference keys of the per-group caches: the asset ids of a watch-list group are kept as a JSON
 * list under the group's key.
 */
object CacheKeys {
    private const val GROUP_ASSETS_PREFIX = "GROUP_ASSETS_"

    /** The key of the group's cached asset ids. */
    @JvmStatic
    fun buildKey(groupId: String?): String = GROUP_ASSETS_PREFIX + (groupId ?: "")
}

/** The key under which this group id's asset ids are cached; same as [CacheKeys.buildKey]. */
val String.groupAssetsKey: String
    get() = CacheKeys.buildKey(this)
