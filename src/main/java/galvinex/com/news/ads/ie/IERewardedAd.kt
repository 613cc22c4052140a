/*
 * Supplies one ApplovinRewardedAd, keyed "al", as the only rewarded-ad agent through the
 * overridden agents property.
 */
package galvinex.com.news.ads.ie

import com.ss.common.ads.AbsRewardedAd
import galvinex.com.news.ads.agents.AbsIERewardedAd
import galvinex.com.news.ads.applovin.ApplovinRewardedAd

class IERewardedAd : AbsIERewardedAd() {
    /**
     * Built once per instance, so every read of agents returns this same map and ad object.
     */
    private val map: Map<String, ApplovinRewardedAd> = mapOf("al" to ApplovinRewardedAd())
    override val agents: Map<String, AbsRewardedAd>
        get() = map
}
