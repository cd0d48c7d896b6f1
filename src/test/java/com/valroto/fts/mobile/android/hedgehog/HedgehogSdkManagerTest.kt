/*
 * Checks how HedgehogSdkManager answers the comments SDK's sign-in requests and reports posted
 * comments. Before each test the SDK is signed out and the manager is initialized with auth
 * handling on, so a login from the SDK lands on the manager's authRequests queue. Each test plays
 * the host screen in a coroutine that takes the request and then either signs in and completes it
 * or cancels it.
 */
package com.valroto.fts.mobile.android.hedgehog

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.LoginTriggerSource
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.YouDataProvider
import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider
import com.valroto.fts.mobile.core.profile.FoxProfileProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HedgehogSdkManagerTest : CommentsServerTest() {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same LoginDataProvider feeds profile, so a profile id set on it in a test is visible
     * through the manager's profile.
     */
    private val loginData = LoginDataProvider(context)
    private val adobe = AdobeAnalyticsEventHandler()
    private val profile = FoxProfileProvider(loginData, YouDataProvider(context), ConfigDataProvider(context))
    private val manager = HedgehogSdkManager(context, profile, TimberLoggingProvider(), adobe)

    @Before
    fun signedOutWithAnAuthHost() {
        AuthRepository.logout()
        manager.initialize()
        // Set after initialize, so sign-in requests in these tests go to the host queue.
        manager.isCommentsAuthHandlingActive = true
    }

    @Test
    fun signInRequestIsAnsweredThroughTheHostQueue() = runBlocking {
        // The host screen: takes the request, signs the user in, completes it.
        launch(start = CoroutineStart.UNDISPATCHED) {
            // UNDISPATCHED runs the block at once up to this call, where it suspends, so the host
            // is already listening when login sends its request.
            val request = manager.authRequests.first()
            assertEquals(AuthRequestType.MANAGE_PROFILE_TRIGGERED, request.type)
            // The profile id is set before completing, so the completion finds a signed-in user.
            loginData.setKnownProfileId("harbor-reader")
            manager.completeAuthRequest(request)
        }

        // login suspends until the host completes the request. The true result and a current user
        // id show the answer reached the SDK.
        assertTrue(AuthRepository.login(source = LoginTriggerSource.COMMENTS))
        assertTrue(AuthRepository.currentUserId() != null)
    }

    @Test
    fun declinedSignInPostsNothing() = runBlocking {
        // Same host setup, but it cancels the request instead of signing in.
        launch(start = CoroutineStart.UNDISPATCHED) {
            manager.authRequests.first()
            manager.cancelPendingAuthRequest()
        }

        // Posting while signed out triggers the sign-in request. After the cancel, createTopic
        // returns an empty string and no user is set.
        assertEquals("", TopicRepository.createTopic("Anyone here?", "declined-post"))
        assertNull(AuthRepository.currentUserId())
    }

    @Test
    fun postedCommentIsReportedToAdobe() = runBlocking {
        signIn("harbor-analyst")

        TopicRepository.createTopic("The ferry runs late", "analytics-post")

        // The handler keeps events as strings; the test looks for the CommentInteraction event
        // with the comment-posted action detail.
        assertTrue(adobe.events.any { "CommentInteraction" in it && "(action_detail, comment posted)" in it })
    }
}
