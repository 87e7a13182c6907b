package com.yy.socialplatformbase.data

/** A third-party sign-in that succeeded: the account's id on the platform and its token. */
class LoginSuccessResult(val userId: String, val token: String)
