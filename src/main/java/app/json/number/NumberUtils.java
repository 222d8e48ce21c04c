package app.json.number;

/**
 * Numbers read from text.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The text as a double; 0 for null, empty or unreadable text.
     */
    public static double parseNumber(String text) {
        if (text == null) {
            return 0;
        }
        String value = text.trim();
        if (value.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
