/*
 * Shows a splash screen for 2.5 seconds, then reads a JSON array of videos from a raw resource and
 * shows either a two-button start screen or a scrolling list of video thumbnails. Tapping a
 * thumbnail plays a copy already cached in internal storage, or first downloads it with a progress
 * dialog, then passes the local path to IncomingCallActivity. On a first launch the start screen
 * is shown and the array is kept in `data`; after the user starts a call, onResume swaps in the
 * video list once and clears that state. Interstitial ads appear on launch and on back, and a
 * native banner reloads 10 seconds after each successful load.
 */
package com.prisaza.fakecalls

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.ss.berris.impl.Methods
import com.ss.common.ads.AbsBannerAdsAgent

import configs.RemoteConfig

import galvinex.com.news.ads.ie.IEBannerAdsAgent

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

import org.json.JSONArray

class MainActivity : BaseActivity() {
    /**
     * Non-null only between the first-launch start screen and the next resume after the start
     * button is tapped; it holds the list waiting to be shown.
     */
    private var data: JSONArray? = null
    /**
     * Set by the start button; together with a non-null data it makes onResume switch to the video
     * list exactly once.
     */
    private var resetViewOnResume = false

    private lateinit var appPref: AppPref

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setViews, whose delayed callback reaches setView, and setView reads
        // appPref.
        appPref = AppPref(this)
        setViews()
        Reports.log(this, "launch")

        if (!Methods.isDraftMode()) {
            // For "com.prisaza.fakecalls" this logs "app__prisaza_fakecalls".
            Reports.log(this, "app_" + this.packageName.replace("com", "")
                    .replace("xyz", "")
                    .replace(".", "_"))
        }

        //show interstitial ad.
        loadInterstitialAd {
            // The interstitial is shown only from the load callback, and the show callback's
            // argument is appended to the event name.
            Reports.log(this, "adLoaded_main")
            showInterstitialAd({
                Reports.log(this, "adShow_main_$it")
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitialAd({
                Reports.log(this, "adShow_exit_$it")
            })
            AlertDialog.Builder(this)
                    .setTitle("Exit app")
                    .setMessage("Are you sure to exit?")
                    .setPositiveButton("yes") { di, _ ->
                        di.dismiss()
                        finish()
                    }
                    .setNegativeButton("no") { di, _ ->
                        di.dismiss()
                    }
                    .show()
            // Skipping super keeps the default back action from running, so the activity only
            // closes through the dialog's "yes" button.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setViews() {
        setContentView(R.layout.activity_splash)
        Handler().postDelayed({
            // A null result from loadData (empty or unparsable resource) leads to the start
            // screen; the native ad loads after setView so findViewById searches the newly set
            // layout.
            setView(loadData())

            //load ad.
            loadNativeAd()
        }, 2500)
    }

    private fun setDefaultView() {
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.btn_more).setOnClickListener {
            Reports.log(this, "launch_more")
            startActivity(Intent(this, MoreIdolsActivity::class.java))
        }
        findViewById<View>(R.id.btn_start).setOnClickListener {
            Reports.log(this, "launch_start")
            startActivity(Intent(this, IncomingCallActivity::class.java))
            // Has an effect only when setView stored data in its first-launch branch; otherwise
            // onResume ignores it.
            resetViewOnResume = true
        }
    }

    private fun setVideoListView(data: JSONArray) {
        setContentView(R.layout.activity_main2)

        findViewById<View>(R.id.btn_more).setOnClickListener {
            Reports.log(this, "launch_more")
            startActivity(Intent(this, MoreIdolsActivity::class.java))
        }
        // Only the drawable names go to the adapter, so list positions match indexes in data,
        // which the click handler uses to read "url".
        val list = ArrayList<String>()
        val length = data.length()
        for (i in 0 until length) {
            list.add(data.getJSONObject(i).getString("drawable"))
        }

        val view = findViewById<RecyclerView>(R.id.recyclerView)
        view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        view.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video, list) {
            override fun convert(helper: BaseViewHolder, item: String) {
                // getIdentifier returns 0 when this package has no drawable with that name.
                helper.setImageResource(R.id.video_image,
                        resources.getIdentifier(item, "drawable", packageName))
            }
        }

        view.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val url = data.getJSONObject(position).getString("url")
                Log.d("VideoView", "url: " + url)


                // The local name is only the last URL segment, so two URLs ending in the same file
                // name share one cached file.
                val path = filesDir.absolutePath + getFileName(url)
                if (File(path).exists()) {
                    start(path)
                } else {
                    download(url)
                }
            }
        })
    }

    private fun setView(data: JSONArray?) {
        if (data == null) {
            setDefaultView()
            return
        }
        // With the remote flag on (default true) and appPref reporting the first "launch", the
        // array is kept and the list appears only after returning from the first call.
        if (RemoteConfig().getBoolean(this, "df_view_first_open", true)) {
            if (appPref.isFirstTime("launch")) {
                this.data = data
                setDefaultView()
                return
            }
        }
        setVideoListView(data)
    }

    override fun onResume() {
        super.onResume()
        if (data != null && resetViewOnResume) {
            setVideoListView(data!!)
            // Clearing both leaves later resumes on the current list instead of rebuilding it.
            data = null
            resetViewOnResume = false
        }
    }

    fun getFileName(url: String): String {
        return url.substring(url.lastIndexOf("/"), url.length)
    }

    fun start(path: String) {
        Reports.log(this, "download_start")
        IncomingCallActivity.start(this, path)
    }

    fun download(url: String) {
        Reports.log(this, "download")
        // Same path rule as the click handler, so a finished download is found there and played
        // without downloading again.
        val path = filesDir.absolutePath + getFileName(url)
        Log.d("VideoView", "path: " + path)

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_download_video)
        dialog.show()

        val textProgress = dialog.findViewById<TextView>(R.id.text_progress)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progress_bar)
        val task = FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // Percent of bytes received, truncated: 512 of 2048 bytes gives 25.
                        val progress = (soFarBytes.toFloat() / totalBytes.toFloat() * 100).toInt()

                        Log.d("VideoView", "progress: " + progress)

                        textProgress.text = progress.toString() + "%"
                        progressBar.progress = progress
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        Reports.log(this@MainActivity, "download_complete")
                        Log.d("VideoView", "completed: " + task?.path)
                        try {
                            // Any exception from dismiss is swallowed so that playback of the
                            // finished file still starts.
                            dialog.dismiss()
                        } catch (ignore: Exception) {
                        }
                        start(path)
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                        val progress = (soFarBytes.toFloat() / totalBytes.toFloat() * 100).toInt()
                        Log.d("VideoView", "connected: " + progress)
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        e?.printStackTrace()
                        Log.d("VideoView", "error: " + e?.message)
                        try {
                            dialog.dismiss()
                        } catch (ignore: Exception) {
                        }
                        // The dialog closes and a toast appears; nothing is played.
                        Toast.makeText(this@MainActivity, R.string.download_error, Toast.LENGTH_LONG).show()
                    }

                    override fun warn(task: BaseDownloadTask?) {

                    }

                    override fun blockComplete(task: BaseDownloadTask?) {

                    }

                    override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {

                    }
                })
        task.start()

        dialog.setOnCancelListener {
            // Cancelling the dialog pauses the task, and the paused callback does nothing, so no
            // playback follows.
            task.pause()
        }
    }

    private fun loadData(): JSONArray? {
        // Reads the whole raw resource line by line, keeping newlines, then trims the text before
        // parsing.
        val inputStream = resources.openRawResource(R.raw.videos)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        var line: String? = bufferedReader.readLine()
        while (line != null) {
            stringBuilder.append(line).append('\n')
            line = bufferedReader.readLine()
        }
        bufferedReader.close()
        val trim = stringBuilder.toString().trim()
        // An empty resource and a parse failure both give null, which setView treats as the signal
        // to show the start screen.
        return if (trim.isNotEmpty()) {

            try {
                JSONArray(trim)
            } catch (ignore: Exception) {
                null
            }

        } else null
    }

    // Reload the native ad after a delay.
    private fun reloadAd() {
        // Each successful load schedules the next one, forming a refresh loop that stops once ads
        // are disabled or the activity is destroyed.
        Handler().postDelayed({
            loadNativeAd()
        }, 10_000)
    }

    private fun loadNativeAd() {
        //check if ads is enabled.
        if (!Methods.isAdsEnabled()) {
            return
        }

        // Delayed reload posts can still fire after the activity is destroyed; this check stops
        // them from building new ads.
        if (isDestroyed) {
            return
        }

        //native banner
        val nativeBannerAdsAgent = IEBannerAdsAgent()
        // A new agent is created and initialised with this ad id on every load and reload.
        val adId = getString(R.string.ad_id_nb)
        nativeBannerAdsAgent.init(this, adId)

        nativeBannerAdsAgent.setAdListener(object : AbsBannerAdsAgent.AdListener {
            override fun onAdLoaded(ad: AbsBannerAdsAgent?) {
                val container = findViewById<ViewGroup>(R.id.ad_placement)
                container.visibility = View.VISIBLE
                val view = ad?.display(this@MainActivity) {
                }
                // Old views are removed before the new banner is added, so the container holds one
                // ad at a time.
                container.removeAllViews()
                container.addView(view)

                reloadAd()
            }

            override fun onAdClicked(ad: AbsBannerAdsAgent?) {
            }

            override fun onError(ad: AbsBannerAdsAgent?, errorMsg: String?) {
            }
        })

        nativeBannerAdsAgent.loadAd()
    }
}
