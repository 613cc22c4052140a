/*
 * Shows a vertical list of idol-group banners and, when a banner is tapped, opens a dialog listing
 * the fake-call apps whose display names contain that group's name. Tapping an app in the dialog
 * opens its Google Play details page through an ACTION_VIEW intent. The package id in that link is
 * built from a prefix picked by getAppIdPrefix plus the app's pkgPostfix. Both click listeners
 * read from lists they close over: the local groups list for banners and the filtered copy of the
 * apps field for dialog rows. Every tap is sent to Reports.log under a key built from the group id
 * and, for apps, the postfix, and an interstitial ad is requested as soon as the screen is
 * created.
 */
package com.prisaza.fakecalls

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.common.util.CommonUtil

/**
 * Screen that routes a banner tap to a per-group app picker; all of its state is the fixed apps
 * list plus lists built inside onCreate.
 */
class MoreIdolsActivity: BaseActivity() {
    /**
     * One banner row: id is used only in analytics keys, drawable is the banner image, and name is
     * both the visible label and the substring searched for in App.name.
     */
    class Group(val id: String, @DrawableRes val drawable: Int, val name: String)
    /**
     * One app entry: name is shown in the dialog and matched against Group.name, and pkgPostfix is
     * appended to a prefix from getAppIdPrefix to form the Play Store package id, so it must be a
     * valid package-name segment.
     */
    class App(@DrawableRes val drawable: Int, val name: String, val pkgPostfix: String)

    /**
     * Catalogue searched on each banner tap; membership in a group comes only from whether the
     * name contains the group's name, so the group word may sit anywhere in the string, e.g.
     * "JHope BTS Fake Call" still falls under BTS, and entries with no group word, such as "Winter
     * Fake Call", appear under no banner.
     */
    val apps = listOf(
        App(R.drawable.idol_jooheon, "Monsta X Jooheon Fake Call", "jooheon"),
        App(R.drawable.idol_hyein, "NewJeans Hyein Fake Call", "hyein"),
        App(R.drawable.idol_chanyeol, "EXO Chanyeol Fake Call", "chanyeol"),
        App(R.drawable.idol_leeknow, "Stary Kids Leeknow Fake Call", "leeknow"),
        App(R.drawable.idol_jeongyeon, "Twice Jeongyeon Fake Call", "jeongyeon"),
        App(R.drawable.idol_yujin3, "Kep1er Yujin Fake Call", "yujin3"),
        App(R.drawable.idol_jimin, "BTS Jimin Fake Call", "jimin"),
        App(R.drawable.idol_wonyoung, "IVE Wonyoung Fake Call", "wonyoung"),
        App(R.drawable.idol_rei, "IVE Rei Fake Call", "rei"),
        App(R.drawable.idol_hyuk, "TEMPEST Hyuk Fake Call", "hyuk"),
        App(R.drawable.idol_chaehyun, "Kep1er Chaehyun Fake Call", "chaehyun"),
        App(R.drawable.idol_jisung, "NCT Jisung Fake Call", "jisung"),
        App(R.drawable.idol_eunchan, "TEMPEST Eunchan Fake Call", "eunchan"),
        App(R.drawable.idol_yoona, "SNSD Yoona Fake Call", "yoona"),
        App(R.drawable.idol_dayeon, "Kep1er Dayeon Fake Call", "dayeon"),
        App(R.drawable.idol_sungchan, "NCT Sungchan Fake Call", "sungchan"),
        App(R.drawable.idol_youngjae, "GOT7 Youngjae Fake Call", "youngjae"),
        App(R.drawable.idol_bella, "Bella Poarch Fake Call", "bella"),
        App(R.drawable.idol_zoe, "Zoe Abbas Fake Call", "zoe"),
        App(R.drawable.idol_mingi, "ATEEZ Mingi Fake Call", "mingi"),
        App(R.drawable.idol_seunghoon, "Winner Seunghoon Fake Call", "seunghoon"),
        App(R.drawable.idol_jihyo, "TWICE Jihyo Fake Call", "jihyo"),
        App(R.drawable.idol_shuhua, "(G)I-DLE Shuhua Fake Call", "shuhua"),
        App(R.drawable.idol_lew, "TEMPEST Lew Fake Call", "lew"),
        App(R.drawable.idol_mino, "Winner Mino Fake Call", "mino"),
        App(R.drawable.idol_soyeon, "(G)I-DLE Soyeon Fake Call", "soyeon"),
        App(R.drawable.idol_mimi, "OH MY GIRL Mimi Fake Call", "mimi"),
        App(R.drawable.idol_beongmu, "TXT Beongmu Fake Call", "beongmu"),
        App(R.drawable.idol_jinni, "NMIXX Jinni Fake Call", "jinni"),
        App(R.drawable.idol_mina, "Twice Mina Fake Call", "mina"),
        App(R.drawable.idol_haewon, "NMIXX Haewon Fake Call", "haewon"),
        App(R.drawable.idol_redvelvet, "Red Velvet Fake Call", "redvelvet"),
        App(R.drawable.idol_jiwoo, "NMIXX Jiwoo Fake Call", "jiwoo"),
        App(R.drawable.idol_chan, "iKon Chan Fake Call", "chan"),
        App(R.drawable.idol_sieun, "STAYC Sieun Fake Call", "sieun"),
        App(R.drawable.idol_mark1, "GOT7 Mark Fake Call", "mark1"),
        App(R.drawable.idol_isa, "STAYC Isa Fake Call", "isa"),
        App(R.drawable.idol_seonghwa, "ATEEZ Seonghwa Fake Call", "seonghwa"),
        App(R.drawable.idol_doi, "EXO Do Fake Call", "doi"),
        App(R.drawable.idol_johnny, "NCT Johnny Fake Call", "johnny"),
        App(R.drawable.idol_jisoo, "Black Pink Jisoo Fake Call", "jisoo"),
        App(R.drawable.idol_liz, "IVE Liz Fake Call", "liz"),
        App(R.drawable.idol_binnie, "OH MY GIRL Binnie Fake Call", "binnie"),
        App(R.drawable.idol_gaeul, "IVE Gaeul Fake Call", "gaeul"),
        App(R.drawable.idol_wooyoung, "ATEEZ Wooyoung Fake Call", "wooyoung"),
        App(R.drawable.idol_lesserafim, "Le Sserafim Fake Call", "lesserafim"),
        App(R.drawable.idol_aespa, "Aespa Fake Call", "aespa"),
        App(R.drawable.idol_hueningkai, "TXT Hueningkai Fake Call", "hueningkai"),
        App(R.drawable.idol_kun, "NCT Kun Fake Call", "kun"),
        App(R.drawable.idol_lia, "ITZY Lia Fake Call", "lia"),
        App(R.drawable.idol_ive, "IVE Fake Call", "ive"),
        App(R.drawable.idol_hikaru, "Kep1er Hikaru Fake Call", "hikaru"),
        App(R.drawable.idol_felix, "Stary Kids Felix Fake Call", "felix"),
        App(R.drawable.idol_dahyun, "TWICE Dahyun Fake Call", "dahyun"),
        App(R.drawable.idol_bae, "NMIXX Bae Fake Call", "bae"),
        App(R.drawable.idol_taehyung, "BTS Taehyung Fake Call", "taehyung"),
        App(R.drawable.idol_sunny, "SNSD Sunny Fake Call", "sunny"),
        App(R.drawable.idol_jiho, "OH MY GIRL Jiho Fake Call", "jiho"),
        App(R.drawable.idol_bangchan, "Stary Kids Bangchan Fake Call", "bangchan"),
        App(R.drawable.idol_mashiro, "Kep1er Mashiro Fake Call", "mashiro"),
        App(R.drawable.idol_jeno, "NCT Jeno Fake Call", "jeno"),
        App(R.drawable.idol_jennie, "Black Pink Jennie Fake Call", "jennie"),
        App(R.drawable.idol_doyoung, "TREASURE Doyoung Fake Call", "doyoung"),
        App(R.drawable.idol_suho, "EXO Suho Fake Call", "suho"),
        App(R.drawable.idol_yeonjun, "TXT Yeonjun Fake Call", "yeonjun"),
        App(R.drawable.idol_haechan, "NCT Haechan Fake Call", "haechan"),
        App(R.drawable.idol_winwin, "NCT Winwin Fake Call", "winwin"),
        App(R.drawable.idol_taeil, "NCT Taeil Fake Call", "taeil"),
        App(R.drawable.idol_yuta, "NCT Yuta Fake Call", "yuta"),
        App(R.drawable.idol_jinwoo, "Winner Jinwoo Fake Call", "jinwoo"),
        App(R.drawable.idol_tzuyu, "Twice Fake Call", "tzuyu"),
        App(R.drawable.idol_hyoyeon, "SNSD Hyoyeon Fake Call", "hyoyeon"),
        App(R.drawable.idol_nayeon, "Twice Nayeon Fake Call", "nayeon"),
        App(R.drawable.idol_hyungwon, "Monsta X Hyungwon Fake Call", "hyungwon"),
        App(R.drawable.idol_giselle, "Giselle Fake Call", "giselle"),
        App(R.drawable.idol_hyeongseop, "TEMPEST Hyeongseop Fake Call", "hyeongseop"),
        App(R.drawable.idol_minhyuk, "Monsta X Minhyuk Fake Call", "minhyuk"),
        App(R.drawable.idol_lay, "EXO Lay Fake Call", "lay"),
        App(R.drawable.idol_chen, "EXO Chen Fake Call", "chen"),
        App(R.drawable.idol_sooyoung, "SNSD Sooyoung Fake Call", "sooyoung"),
        App(R.drawable.idol_yeji, "ITZY Yeji Fake Call", "yeji"),
        App(R.drawable.idol_mark, "NCT Mark Fake Call", "mark"),
        App(R.drawable.idol_sana, "TWICE Sana Fake Call", "sana"),
        App(R.drawable.idol_hyojung, "OH MY GIRL Hyojung Fake Call", "hyojung"),
        App(R.drawable.idol_haerin, "NewJeans Haerin Fake Call", "haerin"),
        App(R.drawable.idol_jessica, "SNSD Jessica Fake Call", "jessica"),
        App(R.drawable.idol_billie, "Billie Fake Call", "billie"),
        App(R.drawable.idol_jayb, "GOT7 Jayb Fake Call", "jayb"),
        App(R.drawable.idol_beomgyu, "TXT Beomgyu Fake Call", "beomgyu"),
        App(R.drawable.idol_seunghee, "OH MY GIRL Seunghee Fake Call", "seunghee"),
        App(R.drawable.idol_kihyun, "Monsta X Kihyun Fake Call", "kihyun"),
        App(R.drawable.idol_song, "iKon Song Fake Call", "song"),
        App(R.drawable.idol_asahi, "TREASURE Asahi Fake Call", "asahi"),
        App(R.drawable.idol_rose, "Black Pink Rose Fake Call", "rose"),
        App(R.drawable.idol_miyeon, "(G)I-dle Miyeon Fake Call", "miyeon"),
        App(R.drawable.idol_jaehyuk, "TREASURE Jaehyuk Fake Call", "jaehyuk"),
        App(R.drawable.idol_bambam, "GOT7 Bambam Fake Call", "bambam"),
        App(R.drawable.idol_baekhyun, "EXO Baekhyun Fake Call", "baekhyun"),
        App(R.drawable.idol_chaeunwoo, "Cha Eun-woo Fake Call", "chaeunwoo"),
        App(R.drawable.idol_lily, "NMIXX Lily Fake Call", "lily"),
        App(R.drawable.idol_ningning, "Aespa NingNing Fake Call", "ningning"),
        App(R.drawable.idol_yujin, "IVE Yujin Fake Call", "yujin"),
        App(R.drawable.idol_chaeryeong, "ITZY Chaeryeong Fake Call", "chaeryeong"),
        App(R.drawable.idol_minji, "NewJeans Minji Fake Call", "minji"),
        App(R.drawable.idol_taehyun, "TXT Taehyun Fake Call", "taehyun"),
        App(R.drawable.idol_yeseo, "Kep1er Yeseo Fake Call", "yeseo"),
        App(R.drawable.idol_sakura, "Le Sserafim Sakura Fake Call", "sakura"),
        App(R.drawable.idol_yeosang, "ATEEZ Yeosang Fake Call", "yeosang"),
        App(R.drawable.idol_shownu, "Monsta X Shownu Fake Call", "shownu"),
        App(R.drawable.idol_yunho, "ATEEZ Yunho Fake Call", "yunho"),
        App(R.drawable.idol_yuqiy, "(G)I-DLE Yuqi Fake Call", "yuqiy"),
        App(R.drawable.idol_chaewon, "Le Sserafim Chaewon Fake Call", "chaewon"),
        App(R.drawable.idol_leeseo, "IVE Leeseo Fake Call", "leeseo"),
        App(R.drawable.idol_hongjoong, "ATEEZ Hongjoong Fake Call", "hongjoong"),
        App(R.drawable.idol_twice, "Twice Fake Call", "twice"),
        App(R.drawable.idol_mashiho, "TREASURE Mashiho Fake Call", "mashiho"),
        App(R.drawable.idol_winter, "Winter Fake Call", "winter"),
        App(R.drawable.idol_ini, "Stary Kids In Fake Call", "ini"),
        App(R.drawable.idol_hyunjin, "Stary Kids Hyunjin Fake Call", "hyunjin"),
        App(R.drawable.idol_junghwan, "TREASURE Junghwan Fake Call", "junghwan"),
        App(R.drawable.idol_kai, "EXO Kai Fake Call", "kai"),
        App(R.drawable.idol_changbin, "Stary Kids Changbin Fake Call", "changbin"),
        App(R.drawable.idol_nmixx, "NMIXX Fake Call", "nmixx"),
        App(R.drawable.idol_eunchae, "Le Sserafim Eunchae Fake Call", "eunchae"),
        App(R.drawable.idol_ten, "NCT Ten Fake Call", "ten"),
        App(R.drawable.idol_yedam, "TREASURE Yedam Fake Call", "yedam"),
        App(R.drawable.idol_yuna, "ITZY Yuna Fake Call", "yuna"),
        App(R.drawable.idol_momo, "Twice Momo Fake Call", "momo"),
        App(R.drawable.idol_lisa, "Black Pink Lisa Fake Call", "lisa"),
        App(R.drawable.idol_hyunsuk, "TREASURE Hyunsuk Fake Call", "hyunsuk"),
        App(R.drawable.idol_gidle, "(G)I-dle Fake Call", "gidle"),
        App(R.drawable.idol_seeun, "STAYC Seeun Fake Call", "seeun"),
        App(R.drawable.idol_jongho, "ATEEZ Jongho Fake Call", "jongho"),
        App(R.drawable.idol_hanni, "NewJeans Hanni Fake Call", "hanni"),
        App(R.drawable.idol_taerae, "TEMPEST Taerae Fake Call", "taerae"),
        App(R.drawable.idol_renjun, "NCT Renjun Fake Call", "renjun"),
        App(R.drawable.idol_blackpink, "Black Pink Fake Call", "blackpink"),
        App(R.drawable.idol_jihoon, "TREASURE Jihoon Fake Call", "jihoon"),
        App(R.drawable.idol_arin, "OH MY GIRL Arin Fake Call", "arin"),
        App(R.drawable.idol_hanbin, "TEMPEST Hanbin Fake Call", "hanbin"),
        App(R.drawable.idol_wonho, "Monsta X Wonho Fake Call", "wonho"),
        App(R.drawable.idol_bobby, "iKon Bobby Fake Call", "bobby"),
        App(R.drawable.idol_bi, "iKon Bi Fake Call", "bi"),
        App(R.drawable.idol_seungmin, "Stary Kids Seungmin Fake Call", "seungmin"),
        App(R.drawable.idol_xiaoting, "Kep1er Xiaoting Fake Call", "xiaoting"),
        App(R.drawable.idol_soobin, "TXT Soobin Fake Call", "soobin"),
        App(R.drawable.idol_san, "ATEEZ San Fake Call", "san"),
        App(R.drawable.idol_jin, "BTS Jin Fake Call", "jin"),
        App(R.drawable.idol_bahiyyih, "Kep1er Bahiyyih Fake Call", "bahiyyih"),
        App(R.drawable.idol_yunjin, "Le Sserafim Yunjin Fake Call", "yunjin"),
        App(R.drawable.idol_jungwoo, "NCT Jungwoo Fake Call", "jungwoo"),
        App(R.drawable.idol_jungkook, "BTS Jungkook Fake Call", "jungkook"),
        App(R.drawable.idol_seungyoon, "Winner Seungyoon Fake Call", "seungyoon"),
        App(R.drawable.idol_dk, "iKon Dk Fake Call", "dk"),
        App(R.drawable.idol_jay, "iKon Jay Fake Call", "jay"),
        App(R.drawable.idol_im, "Monsta X Im Fake Call", "im"),
        App(R.drawable.idol_yugyeom, "GOT7 Yugyeom Fake Call", "yugyeom"),
        App(R.drawable.idol_kyujin, "Kyujin Fake Call", "kyujin"),
        App(R.drawable.idol_suga, "BTS Suga Fake Call", "suga"),
        App(R.drawable.idol_taeyeon, "SNSD Taeyeon Fake Call", "taeyeon"),
        App(R.drawable.idol_yuri, "SNSD Yuri Fake Call", "yuri"),
        App(R.drawable.idol_yooa, "OH MY GIRL Yooa Fake Call", "yooa"),
        App(R.drawable.idol_jaemin, "NCT Jaemin Fake Call", "jaemin"),
        App(R.drawable.idol_tiffany, "SNSD Tiffany Fake Call", "tiffany"),
        App(R.drawable.idol_xiaojun, "NCT Xiaojun Fake Call", "xiaojun"),
        App(R.drawable.idol_shotaro, "NCT Shotaro Fake Call", "shotaro"),
        App(R.drawable.idol_jinyoung, "GOT7 Jinyoung Fake Call", "jinyoung"),
        App(R.drawable.idol_minnie, "(G)I-dle Minnie Fake Call", "minnie"),
        App(R.drawable.idol_chaeyoung, "TWICE Chaeyoung Fake Call", "chaeyoung"),
        App(R.drawable.idol_seo, "SNSD Seo Fake Call", "seo"),
        App(R.drawable.idol_yoon, "STAYC Yoon Fake Call", "yoon"),
        App(R.drawable.idol_danielle, "NewJeans Danielle Fake Call", "danielle"),
        App(R.drawable.idol_yuqi, "(G)I-dle Yuqi Fake Call", "yuqi"),
        App(R.drawable.idol_kazuha, "Le Sserafim Kazuha Fake Call", "kazuha"),
        App(R.drawable.idol_han, "Stary Kids Han Fake Call", "han"),
        App(R.drawable.idol_ryujin, "ITZY Ryujin Fake Call", "ryujin"),
        App(R.drawable.idol_hwarang, "TEMPEST Hwarang Fake Call", "hwarang"),
        App(R.drawable.idol_j, "STAYC J Fake Call", "j"),
        App(R.drawable.idol_yoshinori, "TREASURE Yoshinori Fake Call", "yoshinori"),
        App(R.drawable.idol_xiumin, "EXO Xiumin Fake Call", "xiumin"),
        App(R.drawable.idol_jhope, "JHope BTS Fake Call", "jhope"),
        App(R.drawable.idol_v, "BTS V Fake Call", "v"),
        App(R.drawable.idol_wendy, "Red Velvet Wendy Fake Call", "wendy"),
        App(R.drawable.idol_jeongwoo, "TREASURE Jeongwoo Fake Call", "jeongwoo"),
        App(R.drawable.idol_itzy, "ITZY Fake Call", "itzy"),
        App(R.drawable.idol_karina, "Aespa Karina Fake Call", "karina"),
        App(R.drawable.idol_sullyoon, "NMIXX Sullyoon Fake Call", "sullyoon"),
        App(R.drawable.idol_hendery, "NCT Hendery Fake Call", "hendery"),
        App(R.drawable.idol_chenle, "NCT Chenle Fake Call", "chenle"),
        App(R.drawable.idol_junkyu, "TREASURE Junkyu Fake Call", "junkyu"),
        App(R.drawable.idol_yangyang, "NCT Yangyang Fake Call", "yangyang"),
        App(R.drawable.idol_youngeun, "Kep1er Youngeun Fake Call", "youngeun"),
        App(R.drawable.idol_sehun, "EXO Sehun Fake Call", "sehun"),
        App(R.drawable.idol_sumin, "STAYC Sumin Fake Call", "sumin"),
        App(R.drawable.idol_btsrm, "BTS RM Fake Call", "btsrm"),
        App(R.drawable.idol_minniem, "(G)I-DLE Minniem Fake Call", "minniem"),
        App(R.drawable.idol_haruto, "TREASURE Haruto Fake Call", "haruto"),
        App(R.drawable.idol_jun, "iKon Jun Fake Call", "jun"),
        App(R.drawable.idol_jackson, "GOT7 Jackson Fake Call", "jackson"),
    )

    /**
     * Builds the whole screen in one pass: layout, ad request, banner data, adapter and click
     * handling; nothing is rebuilt later, so a change to groups or apps needs a new activity
     * instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before findViewById below, otherwise the RecyclerView lookup finds nothing and
        // setting its layoutManager fails.
        setContentView(R.layout.activity_more_idols)
        // The trailing lambda is handed to loadInterstitialAd and calls showInterstitialAd from
        // inside it; the value passed to the inner callback becomes the suffix of the
        // "adShow_more_" log key.
        loadInterstitialAd {
            showInterstitialAd({ Reports.log(this@MoreIdolsActivity, "adShow_more_$it") })
        }

        // Banner order in this list is the on-screen order, and click positions index straight
        // into it; 24 groups are defined.
        val groups = arrayListOf(
            Group("blackpink", R.drawable.banner_blackpink, "Black Pink"),
            Group("bts", R.drawable.banner_bts, "BTS"),
            Group("twice", R.drawable.banner_twice, "TWICE"),
            Group("aespa", R.drawable.banner_aespa, "Aespa"),
            Group("kep1er", R.drawable.banner_kep1er, "Kep1er"),
            Group("ive", R.drawable.banner_ive, "IVE"),
            Group("itzy", R.drawable.banner_itzy, "ITZY"),
            Group("gidle", R.drawable.banner_gidle, "(G)I-dle"),
            Group("lesserafim", R.drawable.banner_lesserafim, "Le Sserafim"),
            Group("nmixx", R.drawable.banner_nmixx, "NMIXX"),
            Group("newjeans", R.drawable.banner_newjeans, "NewJeans"),
            Group("ohmygirl", R.drawable.banner_omg, "OH MY GIRL"),
            Group("redvelvet", R.drawable.banner_redvelvet, "Red Velvet"),
            Group("ateez", R.drawable.banner_ateez, "ATEEZ"),
            Group("winner", R.drawable.banner_winner, "Winner"),
            Group("ikon", R.drawable.banner_ikon, "iKon"),
            Group("nct", R.drawable.banner_nct, "NCT"),
            Group("snsd", R.drawable.banner_snsd, "SNSD"),
            Group("stayc", R.drawable.banner_stacy, "STAYC"),
            Group("starykids", R.drawable.banner_starykids, "Stary Kids"),
            Group("tempest", R.drawable.banner_tempest, "TEMPEST"),
            Group("treasure", R.drawable.banner_treasure, "TREASURE"),
            Group("txt", R.drawable.banner_txt, "TXT"),
            Group("got7", R.drawable.banner_got7, "GOT7"),
        )
        // Looks up the activity's own list; the dialog later uses the same id but searches its own
        // view tree, so the two never collide.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Vertical and not reversed, so adapter position 0 is the top banner.
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The groups list is passed as the adapter's data, which keeps adapter positions equal to
        // indexes into groups for the click handler.
        recyclerView.adapter = object :
            BaseQuickAdapter<Group, BaseViewHolder>(R.layout.item_group, groups) {
            // Binds one banner row: image from the Group's drawable resource and caption from its
            // display name.
            override fun convert(holder: BaseViewHolder, item: Group) {
                holder.setImageResource(R.id.group_image, item.drawable)
                holder.setText(R.id.group_name, item.name)
            }
        }
        // Registered as an item touch listener rather than on the adapter; onSimpleItemClick
        // receives the tapped row's adapter position.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // Safe indexing only because this is the very list the adapter was built with;
                // reordering or filtering the adapter data without doing the same here would open
                // the wrong group.
                val group = groups[position]
                // Logs a key such as "more_blackpink" from the group id, not its display name.
                Reports.log(this@MoreIdolsActivity, "more_${group.id}")
                // show() is called before the dialog's RecyclerView is looked up, because an
                // AlertDialog installs its content view only when it is first shown; looking it up
                // earlier would return null.
                val dialog = AlertDialog.Builder(this@MoreIdolsActivity, R.style.MGDialog)
                    .setView(R.layout.dialog_more_apps).show()
                // App names spell the group name in mixed case ("Twice", "TWICE", "(G)I-DLE")
                val filterApps = apps.filter { it.name.contains(group.name, ignoreCase = true) }
                // Searches the dialog's own views, so it finds the list from dialog_more_apps and
                // not the banner list of the activity.
                dialog.findViewById<RecyclerView>(R.id.recyclerView).apply {
                    // Uses the activity as the context, because inside apply the receiver is the
                    // RecyclerView and a bare this would not be a Context.
                    layoutManager = LinearLayoutManager(this@MoreIdolsActivity, RecyclerView.VERTICAL, false)
                    // Written as this.adapter because the enclosing onSimpleItemClick has a
                    // parameter named adapter; a bare adapter would resolve to that read-only
                    // parameter instead of the RecyclerView property. The filtered list becomes
                    // the adapter data.
                    this.adapter = object : BaseQuickAdapter<App, BaseViewHolder>(R.layout.item_app_horizontal, filterApps) {
                        // Binds one app row with its icon drawable and full display name.
                        override fun convert(holder: BaseViewHolder, item: App) {
                            holder.setImageResource(R.id.app_icon, item.drawable)
                            holder.setText(R.id.app_label, item.name)
                        }
                    }
                    // Created on every banner tap along with a new RecyclerView, so listeners
                    // never pile up across dialogs.
                    addOnItemTouchListener(object : OnItemClickListener() {
                        // The position parameter here hides the banner position of the outer
                        // listener, so inside this block it always refers to the row in
                        // filterApps.
                        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // Indexes the same filtered list given to this dialog's adapter, so
                            // row n maps to the n-th matching app.
                            val app = filterApps[position]
                            // Key combines both ids, e.g. group "bts" and postfix "jimin" give
                            // "click_bts_jimin".
                            Reports.log(this@MoreIdolsActivity, "click_${group.id}_${app.pkgPostfix}")
                            startUrl("https://play.google.com/store/apps/details?id=${getAppIdPrefix() + app.pkgPostfix}")
                        }
                    })
                }
            }
        })
    }

    /**
     * Builds a new three-element array on each call and indexes it with the value from
     * CommonUtil.getRandom(3, 0); any value outside 0 to 2 would throw
     * ArrayIndexOutOfBoundsException. Each entry ends in a dot, so appending a postfix yields a
     * dotted package id.
     */
    internal fun getAppIdPrefix(): String {
        return arrayOf(
            "com.jadies.",
            "com.lollipop.",
            "com.kellie.",
        )[CommonUtil.getRandom(3, 0)]
    }

    /**
     * Asks the system to open the URL with whatever activity handles ACTION_VIEW for it. It
     * returns true once startActivity returns, and false if that call throws, e.g. an
     * ActivityNotFoundException when no browser or store app can take the link.
     */
    internal fun startUrl(url: String): Boolean {
        return try {
            // Uri.parse does not check the string, so a malformed URL shows up only when no
            // activity accepts it, which lands in the catch below.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: Exception) {
            // The failure is only printed to the log; the user gets no message, and the caller
            // learns of it only through the false result.
            e.printStackTrace()
            false
        }
    }
}
