package platforms;

/**
 * The server's id of a voice-assistant platform, from the name the linking pages pass around.
 */
public final class PlatformHelper {
    private PlatformHelper() {
    }

    /** "googlehome" for Google Home; Alexa for anything else, including null. */
    public static String getPlatForm(String platform) {
        return "googlehome".equals(platform) ? "googlehome" : "alexa";
    }
}
