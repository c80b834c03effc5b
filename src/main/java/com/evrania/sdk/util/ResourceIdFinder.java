/*
 * Finds resource IDs by name at run time with Resources.getIdentifier, in the calling app's
 * package. Each method has a fixed type: "layout", "string", "drawable", "style", "id", "dimen",
 * "color" or "anim". Each returns 0 when no resource of that type and name exists, and a null
 * context throws.
 */
package com.evrania.sdk.util;

import android.content.Context;

public class ResourceIdFinder
{
    public static int getLayoutId(Context context, String layoutName)
    {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }
    
    public static int getStringId(Context context, String stringName)
    {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }
    
    public static int getDrawableId(Context context, String drawableName)
    {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
    
    public static int getStyleId(Context context, String styleName)
    {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }
    
    /**
     * Searches only resources of type "id", so a layout or string with the same name is not
     * matched.
     */
    public static int getViewId(Context context, String viewName)
    {
        return context.getResources().getIdentifier(viewName, "id", context.getPackageName());
    }
    
    public static int getDimenId(Context context, String dimenName)
    {
        return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
    }
    
    public static int getColorId(Context context, String colorName)
    {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }
    
    public static int getAnimId(Context context, String animName)
    {
        return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
    }
}
