/* Stand-in for the maker's ad library, which no registry serves: a rewarded ad. */
package com.ss.common.ads

abstract class AbsRewardedAd
