package app.ads;

/**
 * Player details handed to the ad SDK through AdManager.setPlayerMetaData.
 */
public class PlayerMetaData {
}
