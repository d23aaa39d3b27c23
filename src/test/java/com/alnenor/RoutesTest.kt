package com.alnenor

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.tormeto.alnenor.account.user.UserFragment
import com.tormeto.alnenor.discover.discover.detail.DiscoverContentDetailFragment
import com.tormeto.alnenor.qa.qa.detail.QuestionDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every path in the checked-in route tables, found through the tables the start hands to ARouter; the app's links. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    /**
     * Each name must match a generated class ARouter$$Group$$<name>; Class.forName throws for a
     * name with no table, which fails the test.
     */
    private val groups = listOf(
        "account", "activity", "app", "avatar", "clip", "comment", "cs", "discover",
        "feedback", "home", "map", "message", "mine", "qa", "web"
    )

    @Before
    fun setUp() {
        // Starts the server so alnenor.baseUrl is set before any route or screen is built.
        TestServer.server
    }

    @Test
    fun everyRouteOpensItsClass() {
        for (group in groups) {
            val atlas = HashMap<String, RouteMeta>()
            // The escaped dollar signs give the literal class name; loadInto adds each of the
            // group's paths and its RouteMeta to atlas.
            val table = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$$group")
            (table.getConstructor().newInstance() as IRouteGroup).loadInto(atlas)
            for ((path, meta) in atlas) {
                if (meta.type == RouteType.ACTIVITY) {
                    val postcard = ARouter.getInstance().build(path)
                    // completion fills in the postcard's destination without starting the
                    // activity; the path is the failure message.
                    LogisticsCenter.completion(postcard)
                    assertEquals(path, meta.destination, postcard.destination)
                } else {
                    // For other route types navigation returns the object it created, which must
                    // be an instance of the route's destination.
                    assertTrue(path, meta.destination.isInstance(ARouter.getInstance().build(path).navigation()))
                }
            }
        }
    }

    @Test
    fun linksOpenTheirScreens() {
        val links = listOf(
            "user=1001" to UserFragment::class.java,
            "dynamic=4001" to DiscoverContentDetailFragment::class.java,
            "question=6001" to QuestionDetailFragment::class.java
        )
        for ((query, screen) in links) {
            // Each link gets a new host, so screens opened by one link cannot satisfy the check
            // for the next.
            val host = AppHost()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alnenor://open?$query"))
            // setPackage limits resolution to this app; the !! fails the test if nothing in the
            // app handles the link.
            val target = host.app.packageManager.resolveActivity(intent.setPackage(host.app.packageName), 0)!!.activityInfo
            host.start(intent.setClassName(target.packageName, target.name))
            host.waitIdle(500)
            assertTrue(query, host.shown().any { screen.isInstance(it) })
        }
    }
}
