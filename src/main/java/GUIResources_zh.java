/**
 * The Chinese bundle that QuoteApplet loads by default: the simplified text of GUIResources_sc.
 */
public class GUIResources_zh extends GUIResources_sc {
}
