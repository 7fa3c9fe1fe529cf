/*
 * Base for the Robolectric tests. Screens are started through controllers that are recorded for
 * closing, the clock and main looper are moved by hand, and results are passed between screens the
 * way the framework would. Helpers such as opened and receive must follow a click that actually
 * started or finished a screen.
 */
package com.albevex.bobo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Starts the app as a user does and hands results back as Android would. SerialConfig and
 * AppCompat's night mode live for the whole test process, so every test closes its screens and
 * leaves them as the app starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreensAndResetSwitches() {
        started.forEach { it.close() }
        SerialConfig.isNight = false
        SerialConfig.incognitoMode = false
        SerialConfig.adFlag = 0
        // The default night mode is process-wide, so it is put back to following the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * setup drives the activity through create, start, resume and visible before the test touches
     * it.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    /**
     * Runs the client's page-load callbacks once, as if the first page had finished loading,
     * before any test step.
     */
    fun launch(): MainActivity = start(MainActivity::class.java).get()
        .also { shadowOf(it.binding.webView).performSuccessfulPageLoadClientCallbacks() }

    /** Lets the main looper run, past the interval in which a repeated click is ignored. */
    fun idle() {
        // The clock moves before idling, so tasks posted with up to a second of delay are due and
        // run too.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun MainActivity.tapSite(position: Int) {
        // Uses the laid-out child at that position, so all five sites must already be on screen.
        binding.navGrid.getChildAt(position).performClick()
        idle()
    }

    /** Starts the screen that caller asked for, as the next activity Android would show. */
    fun <T : Activity> Activity.opened(type: Class<T>): T {
        // Takes the intent off the queue, so a second call sees the next started screen, or null.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return start(type, intent).get()
    }

    /** Hands what the screen set as its result back to home, under the code home asked with. */
    fun MainActivity.receive(from: Activity) {
        // Carries only the screen's class, so it matches the intent home used to start that screen
        // for a result.
        val sent = Intent().setClassName(this, from.javaClass.name)
        shadowOf(this).receiveResult(sent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        idle()
    }

    fun color(activity: Activity, id: Int) = ContextCompat.getColor(activity, id)

    /**
     * A main-frame GET that has a gesture and is not a redirect, like a link tapped by the user.
     */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
