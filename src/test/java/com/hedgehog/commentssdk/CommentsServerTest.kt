package com.hedgehog.commentssdk

import androidx.test.core.app.ApplicationProvider
import com.hedgehog.commentssdk.data.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import replacement.ReplacementServer

/** Runs the SDK against the replacement server (REST and socket), its settings as in the app. */
abstract class CommentsServerTest {
    @Before
    fun initializeSdk() {
        CommentsSdk.initialize(ApplicationProvider.getApplicationContext())
        runBlocking { AuthRepository.initialize() }
    }

    /** Signs in through the host callback as the user of [hostToken], with that name. */
    protected suspend fun signIn(hostToken: String) {
        AuthRepository.logout()
        CommentsSdk.onSignInRequested = { hostToken }
        check(AuthRepository.login(displayName = hostToken, source = LoginTriggerSource.COMMENTS))
    }

    companion object {
        var server: ReplacementServer? = null
            private set

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ReplacementServer().start()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.shutdown()
        }
    }
}
