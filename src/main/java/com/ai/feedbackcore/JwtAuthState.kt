package com.ai.feedbackcore

/** Outcome of signing the app user in to Zendesk with a JWT from the app's server. */
enum class JwtAuthState {
    Success,
    /** The server knows no account for the user (result -8203). */
    NotRegistered,
    Failed
}
