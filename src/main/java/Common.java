import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * What the screens share: the language and its bundles, colours and fonts, the screens to relabel
 * (Translate()) and to clear on sign-out (CleanUp()), and the formatting helpers.
 */
public class Common {
    public static int lang = 1;                  // 0 Chinese, 1 English
    public static ResourceBundle currentres, engres, chinres;
    public static Color bgColor = Color.white;
    public static Font Dialog12 = new Font("Dialog", Font.PLAIN, 12);
    public static int[] OHRange = {1, 3, 6};     // months offered by the order history

    static Vector translators = new Vector();
    static Vector cleaners = new Vector();

    // the trading system's order codes and the bundle keys they stand for
    static final String[] statusCodes = {"P", "Q", "T", "F", "C", "R", "I", "K"};
    static final String[] statusKeys = {"Pend", "Queu", "Part", "Comp", "Canc", "Reje", "Inac", "Conf"};
    static final String[] typeCodes = {"B", "S"};
    static final String[] typeKeys = {"Buy", "Sell"};

    public static void addTranslateListener(Translate t) {
        translators.addElement(t);
    }

    public static void Translate() {
        for (int i = 0; i < translators.size(); i++)
            ((Translate) translators.elementAt(i)).translate();
    }

    public static void addCleaner(Cleaner c) {
        cleaners.addElement(c);
    }

    public static void CleanUp() {
        for (int i = 0; i < cleaners.size(); i++)
            ((Cleaner) cleaners.elementAt(i)).cleaning();
    }

    /** How many digits follow the decimal point; 0 when there is none. */
    public static int searchDecimal(String s) {
        int point = s.indexOf('.');
        return (point < 0) ? 0 : s.length() - point - 1;
    }

    /** A value that is numerically zero shows blank; any other text is returned as it is. */
    public static String chopZero(String s) {
        try {
            if (Double.valueOf(s).doubleValue() == 0)
                return "";
        } catch (NumberFormatException e) {}
        return s;
    }

    /**
     * A quantity grouped in thousands; with shorten, a million or more is shown in millions with
     * an "M". Empty or non-numeric text gives blank.
     */
    public static String amsSizeString(String s, boolean shorten) {
        DecimalFormat fmt = new DecimalFormat("###,##0.###");
        try {
            double v = Double.valueOf(s).doubleValue();
            if (shorten && v >= 1000000)
                return fmt.format(v / 1000000) + "M";
            return fmt.format(v);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String orderStatus(String code) {
        return lookup(code, statusCodes, statusKeys);
    }

    public static String orderType(String code) {
        return lookup(code, typeCodes, typeKeys);
    }

    static String lookup(String code, String[] codes, String[] keys) {
        for (int i = 0; i < codes.length; i++)
            if (codes[i].equals(code))
                return keys[i];
        return "N/A";
    }
}
