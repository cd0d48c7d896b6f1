package com.hedgehog.commentssdk.ui.blocked_accounts

// Default content type for the blocked accounts list items
val BlockedAccountsPageItemDefault: (Any?) -> Any? = { null }
