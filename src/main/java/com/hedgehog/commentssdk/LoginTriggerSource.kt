package com.hedgehog.commentssdk

/** What made the SDK ask the host to sign the user in. */
enum class LoginTriggerSource { COMMENTS }
