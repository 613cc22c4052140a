/* Stand-in for the AppLovin rewarded ad agent, which no registry serves: an ad service is not rebuilt here. */
package galvinex.com.news.ads.applovin

import com.ss.common.ads.AbsRewardedAd

class ApplovinRewardedAd : AbsRewardedAd()
