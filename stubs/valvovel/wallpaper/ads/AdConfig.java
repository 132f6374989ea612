/*
 * Stand-in for the ad network's configuration: names the ad unit of the detail screens' banner.
 * No ad network is reachable here (see AdBannerLoader).
 */
package valvovel.wallpaper.ads;

public class AdConfig {

    public static final String CONTENT = "content";
}
