import java.util.ListResourceBundle;
import java.util.Locale;

/**
 * The English bundle. The keys of GUIResources_sc are the English text, so each maps to itself.
 */
public class GUIResources_en extends ListResourceBundle {

	public Object[][] getContents() {
		Object[][] contents = new Object[GUIResources_sc.contents.length][];
		for (int i = 0; i < contents.length; i++)
			contents[i] = new Object[] { GUIResources_sc.contents[i][0], GUIResources_sc.contents[i][0] };
		return contents;
	}

	public static Locale getlocaleSupported() {
		return Locale.ENGLISH;
	}
}
