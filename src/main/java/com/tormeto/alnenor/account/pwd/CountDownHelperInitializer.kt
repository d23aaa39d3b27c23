/*
 * Supplies a lambda that creates a new CountDownHelper when invoked.
 */
package com.tormeto.alnenor.account.pwd

import account.countdown.CountDownHelper

internal val CountDownHelperInitializer = { CountDownHelper() }
