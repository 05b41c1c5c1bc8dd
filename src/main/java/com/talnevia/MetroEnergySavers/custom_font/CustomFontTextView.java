/*
 * TextView that takes its typeface from a custom XML attribute when it is inflated. Both
 * constructors read that attribute and the android textStyle, map the font name to an asset
 * through FontCache, and apply the result.
 */
package com.talnevia.MetroEnergySavers.custom_font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.R;

public class CustomFontTextView extends TextView{
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }
    /**
     * Index 0 of the CustomFontTextView styleable is its first declared attribute, and it is read
     * as the font name. textStyle is read directly from the tag's raw attributes, so a style
     * inherited from a theme or style resource is not seen and falls back to NORMAL.
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomFontTextView);
        String customFont = typedArray.getString(0);
        int style = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL);
        Typeface tf = selectTypeface(context, customFont, style);
        // A null typeface, which comes back for an unknown or absent name, makes setTypeface fall
        // back to the default font.
        setTypeface(tf);
        // recycle returns the shared array to the system, so it must not be read after this call.
        typedArray.recycle();

    }
    /**
     * Every ionic style loads the same file, so style has no visible effect. A name matching
     * neither string, or no name, returns null.
     */
    private Typeface selectTypeface(Context context, String fontName, int style) {
        if (fontName == null) {
            return null;
        } else if (fontName.contentEquals(context.getString(R.string.font_name_fontawesome))) {
            return FontCache.getTypeface("fonts/fontawesome-webfont.ttf", context);
        } else if (fontName.contentEquals(context.getString(R.string.font_name_ionic))) {

            switch (style) {
                case Typeface.BOLD: // bold
                    return FontCache.getTypeface("fonts/ionicons.ttf", context);

                case Typeface.ITALIC: // italic
                    return FontCache.getTypeface("fonts/ionicons.ttf", context);

                case Typeface.BOLD_ITALIC: // bold italic
                    return FontCache.getTypeface("fonts/ionicons.ttf", context);

                default:
                    return FontCache.getTypeface("fonts/ionicons.ttf", context);
            }
        } else {
            return null;
        }
    }
}
