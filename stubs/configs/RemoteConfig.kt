/* Stand-in for the maker's remote config, which no registry serves: with no config server, every key answers the caller's default. */
package configs

import android.content.Context

class RemoteConfig {
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = default
}
