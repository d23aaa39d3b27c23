/*
 * Runs the app inside a Robolectric test and drives it with text commands. main starts the server,
 * puts its base URL and the optional input path into system properties, and turns on native
 * graphics on x86-64. It then runs ConsoleSession through JUnitCore and exits with 0 or 1 from the
 * result. ConsoleSession launches the app through AppHost and reads lines in a loop. Each line is
 * split into a command word and its argument and passed to the matching AppHost method; a failing
 * command is printed and the loop goes on.
 */
package com.alnenor

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlin.system.exitProcess

/**
 * The start: boots the app under Robolectric (HhyApp as the Application, the launcher activity as the launcher starts
 * it) and reads typed commands, one a line, from standard input or from the file named as the first argument:
 * tree, click <id-name|text>, longclick <id-name|text>, type <id-name|hint> <text>, enter <id-name|hint>,
 * scroll <id-name> up|down|left|right, pick <value>..., push <type> <id>, back, wait, shot <file.png>, quit.
 */
object AppConsole {
    @JvmStatic
    fun main(args: Array<String>) {
        // System properties carry these values because JUnitCore creates the test class itself and
        // passes it no arguments.
        args.firstOrNull()?.let { System.setProperty("alnenor.console.input", it) }
        val server = alnenor.server.Server.start(0)
        System.setProperty("alnenor.baseUrl", server.baseUrl())
        println("[console] server stand-in at ${server.baseUrl()}")
        // Native graphics is chosen only on x86-64; the shot command checks this same property
        // before saving.
        if (System.getProperty("os.arch") in setOf("amd64", "x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE")
        val result = JUnitCore.runClasses(ConsoleSession::class.java)
        result.failures.forEach { println("[console] failed: ${it.trace}") }
        // The server is stopped only after the session ends; exitProcess then ends the JVM even if
        // other threads are still running.
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsoleSession {
    @Test
    fun run() {
        // Sends Android log output to standard output, mixed with the console replies.
        ShadowLog.stream = System.out
        val host = AppHost()
        host.launch()
        val input = System.getProperty("alnenor.console.input")?.takeIf { it.isNotBlank() }
        // A blank property value falls back to standard input.
        val reader = if (input != null) File(input).bufferedReader() else BufferedReader(InputStreamReader(System.`in`))
        println("[console] ready: tree, click, longclick, type, enter, scroll, pick, push, back, wait, shot, quit (see the README)")
        while (true) {
            print("> "); System.out.flush()
            // End of input ends the session the same way quit does; blank lines are skipped.
            val line = reader.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val cmd = line.substringBefore(' ')
            // Example: "type username hi there" gives cmd "type" and arg "username hi there"; a
            // line with no space gives an empty arg.
            val arg = line.substringAfter(' ', "").trim()
            // Any Throwable is caught for each command, so one failing command does not end the
            // session.
            try {
                when (cmd) {
                    "tree" -> print(host.tree().ifEmpty { "(no window)\n" })
                    "click" -> println(if (host.click(arg)) "clicked $arg" else "no clickable view '$arg'")
                    "longclick" -> println(if (host.longClick(arg)) "long-clicked $arg" else "no long-clickable view '$arg'")
                    "scroll" -> {
                        // The direction is the last word, so the id may contain spaces. "pager
                        // left" passes false and true as the two flags. With no space, id and
                        // direction are both the whole argument, which scrolls like up.
                        val id = arg.substringBeforeLast(' ')
                        val to = arg.substringAfterLast(' ')
                        println(if (host.scroll(id, to == "down" || to == "right", to == "left" || to == "right")) "scrolled $arg" else "no view '$id'")
                    }
                    "push" -> { host.push(arg.substringBefore(' '), arg.substringAfter(' ')); println("pushed $arg") }
                    "pick" -> println(if (host.pick(arg.split(' '))) "picked $arg" else "no picker wheel takes '$arg'")
                    "type" -> {
                        // Only the first word names the field; the rest, spaces included, is the
                        // text, and it is empty when nothing follows.
                        val id = arg.substringBefore(' ')
                        println(if (host.type(id, arg.substringAfter(' ', ""))) "typed into $id" else "no text field '$id'")
                    }
                    "enter" -> println(if (host.enter(arg)) "entered $arg" else "no text field '$arg'")
                    "back" -> { host.back(); println("back") }
                    "wait" -> { host.waitIdle(); println("idle") }
                    "shot" -> {
                        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") println("shot needs native graphics (x86_64 only)")
                        else { host.shot(File(arg)); println("saved $arg") }
                    }
                    "quit" -> return
                    else -> println("unknown command: $cmd")
                }
            } catch (e: Throwable) {
                println("[console] $cmd failed: $e")
                e.printStackTrace(System.out)
            }
        }
    }
}
