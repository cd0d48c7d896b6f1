/*
 * Having no properties, they serialize as {} and parse by skipping every field.
 */
package com.valroto.fts.mobile.network.deniro.model.profile

/**
 * The body and the answer of DeniroApiService.getSavedItems. No screen of the app calls it yet, so
 * they carry no fields.
 */
class GetSavedContentPayload

class SavedContentMetadataResponse
