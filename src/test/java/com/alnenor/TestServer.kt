package com.alnenor

import alnenor.server.Server

/** The server stand-in, started once for the test run; the app reads its address from alnenor.baseUrl. */
object TestServer {
    val server: Server by lazy {
        Server.start(0).also { System.setProperty("alnenor.baseUrl", it.baseUrl()) }
    }
}
