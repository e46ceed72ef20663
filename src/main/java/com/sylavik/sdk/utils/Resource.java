/*
 * Looks up Android resource ids by name through reflection on the app's generated R classes, using
 * the package prefix from AtlasGameSDK.PACKAGENAME. Each public getter appends one resource type
 * to the prefix and passes that class name, together with the field name, to getResourceId.
 * getResourceId reads the static int field, and when any lookup fails it prints the error and
 * returns 0.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.mimetra.sdk.platform.AtlasGameSDK;

import java.lang.reflect.Field;

public class Resource {
    /**
     * Built once when the class loads. For a package "a.b", layouts resolve from the class
     * "a.b.R$layout".
     */
    public static String PACKAGENAME = AtlasGameSDK.PACKAGENAME+".R$";
    
    public static int getLayoutId(Context context,String id){
        return getResourceId(PACKAGENAME+"layout", id);
    }
    
    /**
     * Reads a static field, so null is passed as the instance. A misspelled class or field name
     * ends in one of the catches below.
     */
    private static int getResourceId(String className,String id){
        try {
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(id);
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        
        // 0 is never a valid Android resource id, so callers receive an id that matches no
        // resource.
        return 0;
    }
    
    public static int getStringId(Context context,String id){
        return getResourceId(PACKAGENAME+"string", id);
    }
    
    public static int getDrawableId(Context context,String id){
        return getResourceId(PACKAGENAME+"drawable", id);
    }
    
    public static int getStyleId(Context context,String id){
        return getResourceId(PACKAGENAME+"style", id);
    }
    
    /**
     * Resolves entries of R.id.
     */
    public static int getId(Context context,String id){
        return getResourceId(PACKAGENAME+"id", id);
    }
    
    public static int getColorId(Context context,String id){
        return getResourceId(PACKAGENAME+"color", id);
    }

    public static int getArrayId(Context context,String id){
        return getResourceId(PACKAGENAME+"array", id);
    }
    public static int getAnimId (Context context,String id){
        return getResourceId(PACKAGENAME+"anim", id);
    }
}
