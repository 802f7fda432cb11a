package com.tordevex.tordevex.utility;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * The text with script and style blocks and all HTML tags removed, trimmed; "" for null.
     * Entities such as &amp;nbsp; are left as they are.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?s)<[^>]*>", "")
                .trim();
    }
}
