package com.hedgehog.commentssdk.data.domain

/** SINGLE: one reaction per user on a piece of content; MULTI: several. */
enum class ReactStyle { SINGLE, MULTI }

/** How comment reactions are laid out: pills with counts, or one row of the pack's reactions. */
enum class ReactionStyle { Pills, Row }
