/*
 * Resolves layout, drawable, string and view IDs by reading static int fields of the app's
 * generated R inner classes through reflection. One instance is created lazily per process, for
 * the package of the first context passed in. The constructor loads the four R classes once. A
 * class that cannot be loaded stays null, and every lookup against it returns 0.
 */
package com.evrania.sdk.util;

import android.content.Context;

public class ResourceIdResolver
{
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ResourceIdResolver instance = null;
    private String packageName = "";
    private Class<?> layoutClass = null;
    private Class<?> drawableClass = null;
    private Class<?> idClass = null;
    private Class<?> stringClass = null;

    private ResourceIdResolver(String packageName)
    {
        this.packageName = packageName;
        loadResourceClasses();  
    }
    
    /**
     * Returns 0 for a null class, a null or empty name, or a name with no matching field. The
     * field is static, so getInt ignores the object passed to it. Example: getStringId("app_name")
     * reads R$string.app_name.
     */
    private int getResourceId(Class<?> resourceClass, String resourceName)
    {
        int resId = 0;
        if(resourceClass != null && resourceName != null && !"".equals(resourceName))
        {
            try
            {
                resId = resourceClass.getField(resourceName).getInt(resourceName);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return resId;
    }

    /**
     * The context is used only on the first call; later calls return the same instance even when
     * given another context. A null context on the first call throws.
     */
    public static ResourceIdResolver getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized(ResourceIdResolver.class)
            {
                if(instance == null)
                {
                    instance = new ResourceIdResolver(context.getPackageName());
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Each class is loaded in its own try, so one missing class leaves the others usable. Class
     * names are built from the package name, so the R classes are found only in that package.
     */
    private void loadResourceClasses()
    {
        //java.lang.ClassNotFoundException will be thrown if the specified class cannot be found
        try
        {
            layoutClass = Class.forName(packageName + ".R$layout");
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            layoutClass = null;
        }

        try
        {
            drawableClass = Class.forName(packageName + ".R$drawable");
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            drawableClass = null;
        }
 
        try
        {
            stringClass = Class.forName(packageName + ".R$string");
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            stringClass = null;
        }
 
        try
        {
            idClass = Class.forName(packageName + ".R$id");
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            idClass = null;
        }
    }
    
    public int getStringId(String stringName)
    {
        return getResourceId(stringClass, stringName);
    }
    
    public int getLayoutId(String layoutName)
    {
        return getResourceId(layoutClass, layoutName);
    }
    
    public int getViewId(String viewName)
    {
        return getResourceId(idClass, viewName);
    }
    
    public int getDrawableId(String drawableName)
    {
        return getResourceId(drawableClass, drawableName);
    }
}
