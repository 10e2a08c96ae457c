/*
 * Holds a command bar theme, a base theme name plus a map of named colors, and carries it between
 * processes as an Android Message. Instances come only from ThemeInfoBuilder, since the
 * constructor is private. build keeps just the colors given. buildFromResources also fills each
 * missing standard color, from the base style for a standard theme and with transparent otherwise.
 * createThemeMessage writes the base id and each color into a bundle, and parseThemeMessage reads
 * them back through a builder and buildFromResources; equals and hashCode compare the base id and
 * the whole color map.
 */
package com.norletor.commoncommandbar.themes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.commoncommandbar.ipc.IPCValues;

import java.util.HashMap;
import java.util.Map;

public class ThemeInfo {

    private static final String TAG = "ThemeInfo";

    /**
     * Assigned by the builder, which hands over its own holder, so later withColor calls on that
     * builder change a theme already built.
     */
    private ThemeHolder themeHolder;

    private static final String MSG_FIELD_THEME_ID = "baseThemeId";

    private static class ThemeHolder {
        public String baseThemeId;
        /**
         * Keys are color names, kept to standartColors when set through withColor; values are ARGB
         * ints.
         */
        public HashMap<String, Integer> colors = new HashMap<>();

        private void addColorString(StringBuilder format, String name, Integer color) {
            if (color != null) {
                format.append(", ");
                format.append(name).append(" = ").append(Integer.toHexString(color));
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("ThemeHolder{");
            sb.append("baseThemeId='").append(baseThemeId).append('\'');
            // HashMap order, so colors appear in the string in no fixed order.
            for (Map.Entry<String, Integer> entry : colors.entrySet()) {
                addColorString(sb, entry.getKey(), entry.getValue());
            }
            sb.append('}');
            return sb.toString();
        }

        public void setColor(String colorName, int color) {
            colors.put(colorName, color);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ThemeHolder)) {
                return false;
            }

            ThemeHolder that = (ThemeHolder) o;

            // Null-safe comparison: two null base ids are equal, null and non-null are not.
            if (baseThemeId != null ? !baseThemeId.equals(that.baseThemeId) : that.baseThemeId != null) {
                return false;
            }
            return !(colors != null ? !colors.equals(that.colors) : that.colors != null);

        }

        @Override
        public int hashCode() {
            int result = (baseThemeId != null ? baseThemeId.hashCode() : 0);
            result = 31 * result + (colors != null ? colors.hashCode() : 0);
            return result;
        }
    }

    private ThemeInfo() {
    }

    public Message createThemeMessage() {
        Message themeMessage = Message.obtain();
        themeMessage.what = IPCValues.CCB_MESSAGE_SET_THEME;
        Bundle bundle = new Bundle();
        // A null or empty base id is left out, and the parser then reads it back as null.
        if (!TextUtils.isEmpty(themeHolder.baseThemeId)) {
            bundle.putString(MSG_FIELD_THEME_ID, themeHolder.baseThemeId);
        }

        for (Map.Entry<String, Integer> entry : themeHolder.colors.entrySet()) {
            // Each color sits under its own name next to the baseThemeId key; the standard color
            // names never equal that key.
            bundle.putInt(entry.getKey(), entry.getValue());
        }
        themeMessage.setData(bundle);
        return themeMessage;

    }

    /**
     * Returns null unless what is CCB_MESSAGE_SET_THEME and data is present. Only names in
     * standartColors are read; other keys are ignored and missing colors are filled by
     * buildFromResources.
     */
    public static ThemeInfo parseThemeMessage(Context appContext, Message themeMessage) {
        Bundle parsed = themeMessage.getData();
        if (themeMessage.what == IPCValues.CCB_MESSAGE_SET_THEME && parsed != null) {
            String baseThemeId = parsed.getString(MSG_FIELD_THEME_ID, null);
            ThemeInfoBuilder builder = new ThemeInfoBuilder(baseThemeId);
            // Only standard color keys are copied, so withColor never returns null here; unknown
            // keys in the bundle are dropped.
            for (String color : ThemeValues.standartColors) {
                if (parsed.containsKey(color)) {
                    builder.withColor(color, parsed.getInt(color));
                }
            }
            return builder.buildFromResources(appContext);
        }
        return null;
    }


    public String getBaseThemeId() {
        return themeHolder.baseThemeId;
    }

    /**
     * After buildFromResources every standard name is present; after build only the colors given,
     * so others come back transparent (0).
     */
    public Integer getAttributeColor(String name) {
        if (ThemeValues.standartColors.contains(name) && themeHolder.colors.containsKey(name)) {
            return themeHolder.colors.get(name);
        } else {
            return getDefaultColor();
        }
    }

    private static int getDefaultColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public String toString() {
        return themeHolder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThemeInfo)) {
            return false;
        }

        ThemeInfo themeInfo = (ThemeInfo) o;

        if (themeHolder != null ? !themeHolder.equals(themeInfo.themeHolder) : themeInfo.themeHolder != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return themeHolder != null ? themeHolder.hashCode() : 0;
    }

    public static class ThemeInfoBuilder {
        /**
         * Shared with every ThemeInfo this builder creates, not copied.
         */
        ThemeHolder holder = new ThemeHolder();

        public ThemeInfoBuilder(String baseThemeName) {
            // A null or custom name also logs the warning, because standartThemes holds only the
            // three style names.
            if (!ThemeValues.standartThemes.contains(baseThemeName)) {
                Log.w(TAG, "Custom theme setup, please fill all colors");
            }
            holder.baseThemeId = baseThemeName;
        }

        public ThemeInfoBuilder withColor(String colorName, int colorValue) {
            if (!ThemeValues.standartColors.contains(colorName)) {
                Log.e(TAG, "Unknown color attribute: " + colorName);
                // Returns null rather than the builder, so a chained call after an unknown name
                // throws NullPointerException; the holder is left unchanged.
                return null;
            } else {
                holder.setColor(colorName, colorValue);
                return this;
            }
        }


        public ThemeInfo build() {
            ThemeInfo theme = new ThemeInfo();
            theme.themeHolder = holder;
            return theme;
        }

        public ThemeInfo buildFromResources(Context applicationContext) {
            ThemeInfo theme = new ThemeInfo();
            theme.themeHolder = holder;
            // Only the three standard names are looked up as styles; a custom base theme gets
            // transparent for each color not supplied.
            boolean isStandartTheme = ThemeValues.standartThemes.contains(holder.baseThemeId);
            for (String colorName : ThemeValues.standartColors) {
                // Colors set through withColor are kept; e.g. background given on CCBThemeLight
                // leaves the other five read from the style.
                if (!holder.colors.containsKey(colorName)) {
                    int color = getDefaultColor();
                    if (isStandartTheme) {
                        color = getThemeColor(applicationContext, holder.baseThemeId, colorName);
                    }
                    holder.setColor(colorName, color);
                }
            }
            return theme;
        }

        private int getThemeColor(Context context, String themeName, String colorName) {
            Resources resources = context.getResources();
            // Style and attr are found by name in the app's own package, e.g. style CCBThemeLight
            // and attr ccbBackgroundColor; getIdentifier gives 0 when a name is not found.
            int themeId = resources.getIdentifier(themeName, "style", context.getPackageName());
            int attrId = resources.getIdentifier(colorName, "attr", context.getPackageName());
            if (themeId == 0 || attrId == 0) {
                return getDefaultColor();
            } else {
                try {
                    // Resolves the attribute against the style alone; getColor falls back to
                    // transparent when the style does not set it, and recycle releases the
                    // TypedArray.
                    TypedArray colorAttr = context.obtainStyledAttributes(themeId, new int[] { attrId });
                    int color = colorAttr.getColor(0, getDefaultColor());
                    colorAttr.recycle();
                    return color;
                } catch (Resources.NotFoundException e) {
                    Log.e(TAG, e.toString());
                } catch (UnsupportedOperationException e) {
                    Log.e(TAG, e.toString());
                }
            }
            return getDefaultColor();
        }
    }
}
