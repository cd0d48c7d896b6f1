/*
 * Both strings are lowercased and stripped of whitespace, then a greedy scan checks the query
 * against each non-null name.
 */
package com.hedgehog.commentssdk.view_models

import com.hedgehog.commentssdk.data.domain.User

/**
 * Loose name matching for the blocked accounts search: ignoring case and spaces, a user matches
 * when the query's letters appear in order in their name or username ("jdoe" finds "John Doe").
 */
internal object FuzzySearch {
    /**
     * An empty query matches any user with a name or username; a user whose two fields are both
     * null never matches.
     */
    fun fuzzyMatches(query: String, user: User): Boolean =
        listOfNotNull(user.name, user.username).any { isSubsequence(normalize(query), normalize(it)) }

    private fun normalize(text: String) = text.lowercase().filterNot { it.isWhitespace() }

    private fun isSubsequence(query: String, text: String): Boolean {
        var next = 0
        for (c in text) if (next < query.length && query[next] == c) next++
        return next == query.length
    }
}
