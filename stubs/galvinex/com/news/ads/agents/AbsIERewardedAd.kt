/* Stand-in for the maker's ad library, which no registry serves: the rewarded ad agents by network key. */
package galvinex.com.news.ads.agents

import com.ss.common.ads.AbsRewardedAd

abstract class AbsIERewardedAd {
    abstract val agents: Map<String, AbsRewardedAd>
}
