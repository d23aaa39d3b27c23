/*
 * Connection categories reported by getNetworkType, including NETWORK_NO for no network.
 */
package app.util

enum class NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
