/*
 * Opens each information page on a logged-in main screen and checks what it shows: the toolbar
 * title, the URL its WebView was asked to load, or the intent a link starts. Robolectric's shadows
 * record these calls, so no browser is opened and no page is fetched.
 */
package com.lanredor.venxtrader.account

import android.content.Intent
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.databinding.AboutFragmentBinding
import com.lanredor.venxtrader.databinding.FragmentWebPageBinding
import com.lanredor.venxtrader.databinding.NewsFragmentBinding
import com.lanredor.venxtrader.view.fragment.AboutFragment
import com.lanredor.venxtrader.view.fragment.DepositFragment
import com.lanredor.venxtrader.view.fragment.EconomicCalFragment
import com.lanredor.venxtrader.view.fragment.NewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's information pages: News, About, Deposit and the economic calendar. */
@RunWith(RobolectricTestRunner::class)
class InfoPagesTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    @Test
    fun newsListsTheFeedsAndOpensOne() {
        val main = TestHost.loginAndOpenMain()
        val page = main.openPage<NewsFragment>(11)
        assertEquals(main.getString(R.string.new_mail_notification), main.toolBarText!!.text.toString())
        NewsFragmentBinding.bind(page.requireView()).tvDailyFx.performClick()
        // No browser opens; the application shadow keeps the started intent, which must be
        // ACTION_VIEW on the URL from the resource.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(main.getString(R.string.newfrags_news_url_dailyfx), intent.dataString)
    }

    @Test
    fun aboutShowsTheAppVersion() {
        val main = TestHost.loginAndOpenMain()
        val about = AboutFragmentBinding.bind(main.openPage<AboutFragment>(17).requireView())
        assertEquals(main.getString(R.string.about), main.toolBarText!!.text.toString())
        // The version line is the format resource filled with ATraderApp.versionName, so it
        // follows whatever version the build carries.
        assertEquals(main.getString(R.string.newfrags_version, ATraderApp.versionName), about.tvVersion.text.toString())
    }

    @Test
    fun depositLoadsTheServersDepositPage() {
        val main = TestHost.loginAndOpenMain()
        val web = FragmentWebPageBinding.bind(main.openPage<DepositFragment>(10).requireView()).webView
        // The URL comes from the selected server, so the test first requires it to end with
        // /deposit and then requires it to be exactly what the WebView was told to load.
        val url = ServersRepository.currentServer.onlineDepositURL
        assertTrue(url, url.endsWith("/deposit"))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun theEconomicCalendarLoadsItsPage() {
        val main = TestHost.loginAndOpenMain()
        val web = FragmentWebPageBinding.bind(main.openPage<EconomicCalFragment>(9).requireView()).webView
        // The title and the URL both come from resources, so the test pins the page to the strings
        // the app ships.
        assertEquals(main.getString(R.string.do_trade_no_policy), main.toolBarText!!.text.toString())
        assertEquals(main.getString(R.string.newfrags_economic_calendar_url), shadowOf(web).lastLoadedUrl)
    }
}
