package com.valroto.android.foxkit.telemetry.client

import android.content.Context
import com.valroto.android.foxkit.telemetry.configuration.TelemetryTrackingConfiguration
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitFeatureFlag
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitMetricUnit
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitVerbosity
import com.valroto.android.foxkit.telemetry.interfaces.FoxKitEventListener
import com.valroto.android.foxkit.telemetry.models.DatadogTrackingConsent
import com.valroto.android.foxkit.telemetry.models.FoxKitHttpTransaction

/**
 * Extends the OkHttp contract so every telemetry client can also supply an instrumented HTTP
 * client builder.
 */
interface TelemetryInterface: TelemetryOkHttpClientInterface {

    /**
     * Returns a String for the current session; this contract does not say whether it can be empty
     * before a session starts.
     */
    fun getCurrentSessionId(): String

    /**
     * @param telemetryTrackingConfiguration : Pick a provider that interests you!
     * */
    fun changeTrackingProvider(telemetryTrackingConfiguration: TelemetryTrackingConfiguration)

    /**
     * Enable and disable take the same FoxKitFeatureFlag, so a feature can be toggled off and back
     * on at runtime.
     */
    fun disableFeature(featureFlag: FoxKitFeatureFlag)

    fun enableFeature(featureFlag: FoxKitFeatureFlag)

    /**
     * Call this method to add an event listener.
     *
     * @param eventListener : Listener to be registered.
     * */
    fun setEventListener(eventListener: FoxKitEventListener)

    /**
     * Call this method when you wish to remove the registered listener
     * */
    fun unregisterEventListener()

    /**
     * Call this method to update the user tracking consent.
     *
     * @param trackingConsent: consent enum
     * */
    fun updateTrackingConsent(trackingConsent: DatadogTrackingConsent)

    /**
     * Maximum events to buffer
     * @param maxSize
     * */
    fun setMaxEventPoolSize(maxSize: Int)

    /**
     * Maximum buffer for the playhead to store logs until they are sent
     * @param maxBufferTimeInSec
     * */
    fun setMaxEventBufferTime(maxBufferTimeInSec: Int)

    /**
     * Call this method to set the current `User` identification information.
     *
     * @param id: User identifier, unique per user.
     * @param name: User readable nameForTracking, will be displayed in various monitoring tools like Datadog Dashboard.
     * @param email: User email, will be displayed in various monitoring tools like Datadog Dashboard.
     * @param extraInfo: Any additional vital information that is required.
     *
     * @return Whether the operation was successful or not.
     * */
    fun setUserId(
        id: String?,
        name: String? = null,
        email: String? = null,
        extraInfo: Map<String, Any?> = emptyMap()
    ): Boolean {
        // Default body reports success without doing anything, so an implementation that does not
        // override it still returns true and sets no user.
        return true
    }

    // Sample View Tracking

    /**
     * @param verbosity: Type of priority for tracking this event.
     * @param siteLocation: Place of occurrence that you wish to track.
     * @param attributes: Any additional information that you want to associate to your event
     *
     * @return Whether the operation was successful or not.
     * */
    fun recordScreen(
        verbosity: FoxKitVerbosity = FoxKitVerbosity.VERBOSE,
        siteLocation: String,
        attributes: Map<String, Any?> = emptyMap()
    ): Boolean

    /**
     * Call this method to add a Custom Interaction Event.
     * This method is specifically made for statistics and also sometimes for you own internal log tracking.
     *
     * @param context: Context,
     * @param actionName: Identify a specific Action. Ex:- publish_post, onclick_back etc.
     * @return key. It should be used to end trace for this action.
     *
     * */
    fun startInteraction(
        context: Context,
        actionName: String
    ): String

    /**
     * If an action is needed to be tracked being the user interacts with an element,
     * By using this function we can track the time and occurrence of this particular action that the user is engaging in.
     *
     * @param id: Corresponding to the key returned by startInteraction() trace.
     */
    fun endInteraction(id: String)

    // Known Event Tracking

    /**
     * @param verbosity: Type of priority for tracking this event.
     * @param eventType: Category associated to the event, should be a String
     * @param eventName: Name of the Event for your reference.
     * @param attributes: Any additional information that you want to associate to your event
     *
     * @return Whether the operation was successful or not.
     * */
    fun trackEvent(
        verbosity: FoxKitVerbosity = FoxKitVerbosity.VERBOSE,
        eventType: String,
        eventName: String? = null,
        attributes: Map<String, Any?> = emptyMap()
    ): Boolean

    // HTTP Tracking

    /**
     * Enable this in case you wish to track HTTP request
     *
     * @param httpTransaction: A track able HTTP Transaction
     * */
    fun noticeHttpTransaction(httpTransaction: FoxKitHttpTransaction)

    /**
     * Enable this in case you wish to track HTTP request
     *
     * @param httpTransaction: A track able HTTP Transaction/Exception
     * @param attributes: Any custom attributes you wish to add on track
     * */
    fun noticeHttpTransactionFailure(
        httpTransaction: FoxKitHttpTransaction,
        attributes: Map<String, Any?> = emptyMap()
    )

    /**
     * Use this method to track a method's overall and exclusive execution time.
     *
     * Overall time refers to the entire duration of the method call.
     *
     * Exclusive time refers to the time spent executing the method itself,
     * excluding any calls to other methods or traversal through its children.
     *
     * @param actionName - Identify a specific Action. Ex:- publish_post, onclick_back etc.
     */
    fun startMethodTrace(actionName: String)

    /**
     * Use this method to track a method's overall and exclusive execution time.
     *
     * Overall time refers to the entire duration of the method call.
     *
     * Exclusive time refers to the time spent executing the method itself,
     * excluding any calls to other methods or traversal through its children.
     */
    fun endMethodTrace()

    /**
     * Use this method to track non fatal error logs.
     *
     * @param exception: The handled exception.
     * @param siteLocation: Place of occurrence of the error.
     * @param errorMessage: Message associated to the error.
     * @param attributes: Any additional information that you want to associate to your event
     *
     * @return Whether the operation was successful or not.
     * */
    fun recordHandledException(
        exception: Exception,
        siteLocation: String? = null,
        errorMessage: String? = null,
        attributes: Map<String, Any?> = emptyMap()
    ): Boolean

    /**
     * Use this method to track hard crash logs, under the hood it will log those crashes and will crash the Application.
     *
     * @param message: The reason/message associated to this crash.
     * */
    fun crashNow(message: String)

    /**
     * Tracking Metrics
     *
     * @param verbosity: Type of priority for tracking this event.
     * @param name: The unique name for the method being tracked.
     * @param category: Note: List of available tracker categories: Iterate this list and send it in backend logs.  example: "RESTful Service, WWAN, LAN, WLAN"
     * @param count: Number of time and event was being called
     * @param totalValue: Time spent in the method itself and all other methods it calls.
     * @param exclusiveValue: Time spent in this method, excluding calls to other methods.
     * @param countUnit: Unit of the count.
     * @param valueUnit: Millisecond to hours
     * */
    fun recordMetric(
        verbosity: FoxKitVerbosity = FoxKitVerbosity.VERBOSE,
        name: String,
        category: String,
        count: Int,
        totalValue: Double,
        exclusiveValue: Double,
        countUnit: FoxKitMetricUnit,
        valueUnit: FoxKitMetricUnit
    )

    /**
     * To draw an association between a specific migration tag.
     *
     * @param key: The key that you wish to use as a Tag.
     * @param value: The corresponding value associated with the key.
     */
    fun addTagKey(key: String, value: String?)

    /**
     * To remove the key from being associated with a specific migration tag.
     *
     * @param key: The key that is associated as a Tag.
     */
    fun removeTagsWithKey(key: String)

    /**
     * To set the name of the current interaction.
     *
     * @param interactionName: The name that you wish to use.
     */
    fun setInteractionName(interactionName: String)

    /**
     * To remove a tag specific migration.
     *
     * @param tag: The tag that is associated with the playhead.
     */
    fun removeTag(tag: String)

    /**
     * @param key: Attribute name, should be a String
     * @param value: If in range of:- Int, Double, Long, Float, Boolean, String then set the attribute.
     *          In case none of the allowed types then an attribute will be removed in case it exists with the same name.
     *
     * @return Whether the operation was successful or not.
     * */
    fun addAttribute(key: String, value: Any): Boolean

    /**
     * @param name: Attribute name, should be a String
     * @param value: If in range of:- Int, Double, Long, Float
     *          In case none of the allowed types of number recognized as number then no attribute will be added.
     *
     * @return Whether the operation was successful or not.
     * */
    fun incrementAttribute(
        name: String,
        value: Double
    ): Boolean

    /**
     * @param key: The key corresponding to the attribute.
     *
     * @return Whether the operation was successful or not.
     * */
    fun removeAttribute(key: String): Boolean {
        // Default body always returns true and removes nothing; only an override actually drops
        // the attribute.
        return true
    }

    /**
     * To remove all the attributes.
     *
     * @return Whether the operation was successful or not.
     */
    fun removeAllAttributes(): Boolean

    /**
     * Lets callers check setup before calling tracking methods, since this contract says nothing
     * about calls made before initialization.
     */
    fun isInitialized(): Boolean
}
