/*
 * Pairs one page of string items with the pagination data that describes it.
 */
package com.hedgehog.commentssdk.data.domain

data class PagedResult(
    val items: List<String>,
    val pagination: PaginationData
)
