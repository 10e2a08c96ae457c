/*
 * Fixed names for theming: three standard theme style names, six color attribute names, and lookup
 * collections filled from them during static initialization. standartThemesFromManifest maps the
 * upper-case manifest words to style names, while standartThemes and standartColors are sets for
 * membership checks.
 */
package com.norletor.commoncommandbar.themes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ThemeValues {
	
	/**
	 * The enum names DARK, LIGHT and TRANSLUCENT serve as the map keys, so a manifest value must
	 * be upper-cased before lookup.
	 */
	private enum ThemeManifestValues {
		DARK,
		LIGHT,
		TRANSLUCENT

	}
	
    public final static String THEME_DARK = "CCBThemeDark";
    public final static String THEME_LIGHT = "CCBThemeLight";
    public final static String THEME_TRANSLUCENT = "CCBThemeTranslucent";

    public final static String COLOR_BACKGROUND = "ccbBackgroundColor";
    public final static String COLOR_ICON_DEFAULT = "ccbIconsDefaultColor";
    public final static String COLOR_ICON_SELECTED = "ccbIconsSelectedColor";

    public final static String COLOR_ICON_DISABLED = "ccbIconsDisabledColor";
    public final static String COLOR_DIVIDERS = "ccbDividersColor";

    public final static String COLOR_ICON_BACKGROUND_SELECTED = "ccbIconsSelectedBackgroundColor";
    
    private final static String[] STANDART_THEMES = 
    	{
    		THEME_DARK,
    		THEME_LIGHT,
    		THEME_TRANSLUCENT
    	};
    
    public static Set<String> standartThemes = new HashSet<>(Arrays.asList(STANDART_THEMES));
    
    /**
     * Example: key "TRANSLUCENT" maps to CCBThemeTranslucent; any other word has no entry.
     */
    public static HashMap<String, String> standartThemesFromManifest = new HashMap<>();
    static {
    	standartThemesFromManifest.put(ThemeManifestValues.DARK.name(), THEME_DARK);
    	standartThemesFromManifest.put(ThemeManifestValues.LIGHT.name(), THEME_LIGHT);
    	standartThemesFromManifest.put(ThemeManifestValues.TRANSLUCENT.name(), THEME_TRANSLUCENT);
    }

    private final static String[] STANDART_COLORS =
    	{
    		COLOR_BACKGROUND,
    		COLOR_ICON_DEFAULT,
    		COLOR_ICON_SELECTED,
    		COLOR_ICON_DISABLED,
    		COLOR_DIVIDERS,
    		COLOR_ICON_BACKGROUND_SELECTED
    	};
    
    /**
     * HashSet, so loops over the colors in ThemeInfo run in no fixed order; each name also doubles
     * as a bundle key and an attr resource name.
     */
    public static Set<String> standartColors = new HashSet<>(Arrays.asList(STANDART_COLORS));
}
