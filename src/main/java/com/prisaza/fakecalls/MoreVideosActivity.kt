/*
 * Runs the app's home screen: a splash layout shows first, then after 2.5 seconds the raw videos
 * JSON is read and picks the layout. With no usable JSON the screen has start and more buttons;
 * with a list it shows one image per entry. Tapping an entry plays a cached file from internal
 * storage, or first downloads it behind a progress dialog, then opens IncomingCallActivity with
 * the file path. Events go through Reports, interstitials are loaded on start and shown on back,
 * and a banner ad reloads itself for as long as the activity lives.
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
import galvinex.com.news.ads.ie.IEBannerAdsAgent
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import org.json.JSONArray

class MoreVideosActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViews()
        Reports.log(this, "launch")
        // In draft mode Reports already prefixes every event with the last package segment, so
        // this per-package event is sent only outside it. For package com.prisaza.fakecalls it
        // becomes app__prisaza_fakecalls.
        if (!Methods.isDraftMode()) {
            Reports.log(
                this,
                "app_" + packageName.replace("com", "").replace("xyz", "").replace(".", "_")
            )
        }

        // The interstitial is shown as soon as it loads, so the main ad appears on launch without
        // any user action; the flag passed back to the callback ends up in the event name.
        loadInterstitialAd {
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
            // The ad is asked to show before the dialog is built, so both can come up on the same
            // key press.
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
            // Super is not called for back, so its default back handling is skipped and the
            // activity ends only through the yes button.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setViews() {
        setContentView(R.layout.activity_splash)

        // The splash layout stays for 2500 ms; only then is the real layout set and the first
        // banner requested, since the banner looks up ad_placement in that layout.
        Handler().postDelayed({
            setView(loadData())
            loadNativeAd()
        }, 2500)
    }

    /**
     * A null array, from an empty or unparseable raw resource, selects the plain layout with a
     * start button; any array selects the list layout. Each entry must carry a drawable name and a
     * url string, both read with getString, which throws when a key is absent.
     */
    private fun setView(data: JSONArray?) {
        if (data == null) {
            setContentView(R.layout.activity_main)
            findViewById<View>(R.id.btn_more).setOnClickListener {
                Reports.log(this, "launch_more")
                startActivity(Intent(this@MoreVideosActivity, MoreIdolsActivity::class.java))
            }
            findViewById<View>(R.id.btn_start).setOnClickListener {
                Reports.log(this, "launch_start")
                startActivity(
                    Intent(
                        this@MoreVideosActivity, IncomingCallActivity::class.java
                    )
                )
            }
        } else {

            setContentView(R.layout.activity_main2)
            findViewById<View>(R.id.btn_more).setOnClickListener {
                Reports.log(this, "launch_more")
                startActivity(Intent(this@MoreVideosActivity, MoreIdolsActivity::class.java))
            }

            // Entries keep the array's order, so a list position indexes the same JSON object in
            // the click handler below.
            val listData = mutableListOf<String>()
            for (i in 0 until data.length()) {
                val item = data.getJSONObject(i)
                listData.add(item.getString("drawable"))
            }
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_video, listData
            ) {
                // The drawable name is resolved at bind time through getIdentifier, which returns
                // 0 when no resource has that name.
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setImageResource(
                        R.id.video_image,
                        resources.getIdentifier(item, "drawable", packageName)
                    )
                }
            }
            recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    val url = data.getJSONObject(position).getString("url")
                    Log.d("VideoView", "url: $url")
                    // This uses the same path rule as download, so a video fetched once is found
                    // here on later taps and plays without a new download.
                    val path = filesDir.absolutePath + getFileName(url)
                    if (File(path).exists()) {
                        IncomingCallActivity.start(this@MoreVideosActivity, path)
                    } else {
                        download(url)
                    }
                }
            })
        }

    }
    fun getFileName(url: String): String {
        return url.substring(url.lastIndexOf("/"), url.length)
    }

    fun download(url: String) {
        val path = filesDir.absolutePath + getFileName(url)
        Log.d("VideoView", "path: $path")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_download_video)
        dialog.show()
        val text = dialog.findViewById<TextView>(R.id.text_progress)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progress_bar)
        // The listener callbacks drive the dialog: progress updates its text and bar, completed
        // hands the finished path to IncomingCallActivity, and error closes the dialog and shows a
        // toast.
        val task = FileDownloader.getImpl().create(url)
            .setPath(path)
            .setListener(object : FileDownloadListener() {
                override fun warn(task: BaseDownloadTask?) {
                }

                // The download can finish or fail after the activity's window is gone, when dismiss
                // may throw; that is ignored so the call still starts or the error still shows.
                override fun completed(task: BaseDownloadTask?) {
                    Log.d("VideoView", "completed: ${task?.path}")
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                    IncomingCallActivity.start(this@MoreVideosActivity, path)
                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    // The percent comes from the byte counts: 512000 of 2048000 gives 25, which is
                    // shown as 25% and set on the bar.
                    val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                    Log.d("VideoView", "progress: $progress")
                    text.text = "$progress%"
                    progressBar.progress = progress
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    e?.printStackTrace()
                    Log.d("VideoView", "error: ${e?.message}")
                    try {
                        dialog.dismiss()
                    } catch (ignore: Exception) {
                    }
                    Toast.makeText(this@MoreVideosActivity, R.string.download_error, Toast.LENGTH_LONG).show()
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun blockComplete(task: BaseDownloadTask?) {
                }

                override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {
                }

                override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                    val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                    Log.d("VideoView", "connected: $progress")
                }
            })
        task.start()
        // Cancelling the dialog pauses the task, so fetching stops once the user backs out of the
        // dialog.
        dialog.setOnCancelListener {
            task.pause()
        }
    }

    /**
     * Reads the whole raw videos resource line by line into one string; an empty text after
     * trimming or a parse failure both yield null, which setView treats as no list.
     */
    private fun loadData(): JSONArray? {
        val inputStream = resources.openRawResource(R.raw.videos)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val total = StringBuilder()
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            total.append(line).append('\n')
        }
        reader.close()
        total.toString().trim().also {
            if (it.isNotEmpty()) {
                return try {
                    JSONArray(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return null
    }

    /**
     * Each loaded banner schedules the next load 10 seconds later on the current looper; an error
     * schedules nothing, so the cycle stops there.
     */
    private fun reloadAd() {
        Handler().postDelayed({
            loadNativeAd()
        }, 10 * 1000)
    }

    private fun loadNativeAd() {
        if (!Methods.isAdsEnabled()) {
            return
        }
        // The delayed reload can fire after the activity is destroyed, and this check ends the
        // cycle then.
        if (isDestroyed) {
            return
        }
        val ad = IEBannerAdsAgent()
        ad.init(this, getString(R.string.ad_id_nb))
        ad.setAdListener(object : AbsBannerAdsAgent.AdListener {
            override fun onAdLoaded(adAgent: AbsBannerAdsAgent?) {
                val adsContainer = findViewById<ViewGroup>(R.id.ad_placement)
                adsContainer.visibility = View.VISIBLE
                // The old banner is removed before the new view is added, so the container holds
                // one ad at a time.
                val adView = adAgent?.display(this@MoreVideosActivity) {}
                adsContainer.removeAllViews()
                adsContainer.addView(adView)
                reloadAd()
            }

            override fun onAdClicked(adAgent: AbsBannerAdsAgent?) {
            }

            override fun onError(adAgent: AbsBannerAdsAgent?, err: String?) {
            }

        })
        ad.loadAd()
    }


}
