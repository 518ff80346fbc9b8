/*
 * Fills the About screen from ServersRepository.currentServer once the view exists. The title
 * falls back to the app's current server name when the server has no company name. Contact rows
 * and social buttons are hidden for empty values, and the others open through openUri. Links are
 * normalised first: webUrl adds https to bare hosts, and whatsAppUrl turns a bare number into a
 * wa.me link. openUri picks dial, mail or view from the scheme and shows a toast when no app can
 * take the link.
 */
package com.lanredor.venxtrader.view.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.BuildConfig
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.databinding.AboutFragmentBinding
import java.util.Calendar

/**
 * About the broker and the app: the selected server's company, address, phone, mail, website and
 * social links (each row or button only when the server gives it, each opening its app), the
 * version and build, and a share button.
 */
class AboutFragment : BaseFragment() {
    private lateinit var binding: AboutFragmentBinding

    companion object {
        fun newInstance() = AboutFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // toolBar() gives null outside MainActivity, and the safe call then skips setting the
        // title.
        toolBar()?.text = activity?.getString(R.string.about)
        binding = AboutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val server = ServersRepository.currentServer
        val companyName = server.companyName.ifEmpty { AppManager.getInstance().currentServerName }

        if (companyName.isNotEmpty()) {
            binding.tvTitle.text = companyName
        }
        binding.tvVersion.text = getString(R.string.newfrags_version, ATraderApp.versionName)
        binding.tvBuild.text = getString(R.string.newfrags_build, BuildConfig.VERSION_CODE)
        binding.tvCopyRight.text = getString(
            R.string.newfrags_copyright, Calendar.getInstance().get(Calendar.YEAR), companyName
        )

        // The address row shows server.note and gets a null uri, so it has no click listener.
        showRow(binding.clAddress, binding.tvAddress, server.note, null)
        // The tel: and mailto: strings are built even for empty values, but showRow returns before
        // using them.
        showRow(binding.clPhone, binding.tvPhone, server.phone, "tel:" + server.phone)
        showRow(binding.clMail, binding.tvMail, server.email, "mailto:" + server.email)
        showRow(binding.clWeb, binding.tvWebsite, server.website, webUrl(server.website))

        val socialLinks = listOf(
            binding.imgFacebook to server.facebook,
            binding.imgTwitter to server.twitter,
            binding.imgLinkedin to server.linkedIn,
            binding.imgYoutube to server.youTube,
            binding.imgWhatsapp to whatsAppUrl(server.whatsApp)
        )
        socialLinks.forEach { (button, link) ->
            if (link.isEmpty()) {
                button.visibility = View.GONE
            } else {
                button.visibility = View.VISIBLE
                button.setOnClickListener { openUri(webUrl(link)) }
            }
        }

        binding.imgShare.setOnClickListener { shareApp(companyName) }
    }

    /** Shows a contact row with its value, or hides it when the server leaves it empty. */
    private fun showRow(row: View, textView: android.widget.TextView, value: String, uri: String?) {
        if (value.isEmpty()) {
            row.visibility = View.GONE
            return
        }
        row.visibility = View.VISIBLE
        textView.text = value
        if (uri != null) {
            row.setOnClickListener { openUri(uri) }
        }
    }

    /** "www.example.com" gives "https://www.example.com"; a link with a scheme stays as it is. */
    private fun webUrl(link: String): String {
        if (link.isEmpty() || link.contains("://")) return link
        return "https://$link"
    }

    /** A phone number gives its wa.me link; a full link stays as it is. */
    private fun whatsAppUrl(value: String): String {
        if (value.isEmpty() || value.contains("://") || value.contains(".")) return value
        return "https://wa.me/" + value.filter { it.isDigit() }
    }

    private fun openUri(uri: String) {
        // tel: opens the dialler without placing a call, mailto: opens a mail composer, and
        // anything else goes to a viewer such as the browser.
        val action = if (uri.startsWith("tel:")) Intent.ACTION_DIAL
        else if (uri.startsWith("mailto:")) Intent.ACTION_SENDTO
        else Intent.ACTION_VIEW
        try {
            startActivity(Intent(action, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, getString(R.string.newfrags_no_app_for_link), Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareApp(companyName: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, companyName)
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.newfrags_share_text, companyName, BuildConfig.APPLICATION_ID)
        )
        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.newfrags_share_title)))
    }
}
