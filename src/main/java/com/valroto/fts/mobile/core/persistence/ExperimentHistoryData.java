/*
 * Marker interface with no members; implementers share only this type.
 */
package com.valroto.fts.mobile.core.persistence;

public interface ExperimentHistoryData {
}
