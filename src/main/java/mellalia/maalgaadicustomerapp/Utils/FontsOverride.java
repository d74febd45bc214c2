package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (SERIF, MONOSPACE...) with a font from the
 * assets. A field name that Typeface lacks, or a field that cannot be written, leaves the default
 * face in place.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // The asset is loaded before the field is looked up, so a bad asset name fails even for a
        // valid field.
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    private static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // Needed to write through reflection, because the face fields cannot be assigned
            // directly.
            staticField.setAccessible(true);
            // The null target works because the field is static. Every later use of that default
            // face gets the asset font.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
