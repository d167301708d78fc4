package favourite;

/**
 * Comparisons of a favourite's type with the RSSNode names.
 */
public class Is {

    /**
     * Whether value names the same thing as name, ignoring case: "sms" is RSSNode.SMS.
     */
    public static boolean True(String value, String name) {
        return value != null && value.equalsIgnoreCase(name);
    }
}
