package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager holds fields of this SDK 36
 * type, which the SDK 35 android-all jar lacks, so WallpaperManager fails to load without it.
 */
public class WallpaperDescription {
}
