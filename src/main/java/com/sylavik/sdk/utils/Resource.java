package com.sylavik.sdk.utils;

import android.content.Context;

import com.mimetra.sdk.platform.AtlasGameSDK;

import java.lang.reflect.Field;

/**
 * Looks up resource ids by reflection on the R class of the package named by AtlasGameSDK.
 */
public class Resource {
    /**
     * Prefix for nested R classes, e.g. "<package>.R$" + "layout" gives the layout id class.
     */
    public static String PACKAGENAME = AtlasGameSDK.PACKAGENAME+".R$";
    
    public static int getLayoutId(Context context,String id){
        String rclzz = PACKAGENAME+"layout";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
    
    /**
     * Returns 0 for an unknown class or field or when access fails; 0 is never a valid resource
     * id, so callers must check it.
     */
    private static int getResourceId(String rclzz,String id){
        try {
            int resid = 0;
            Class<?> cls = Class.forName(rclzz);
            Field field = cls.getDeclaredField(id);
            // Resource id fields are static, so null is passed as the instance.
            resid = field.getInt(null);
            return resid;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        
        return 0;
    }
    
    public static int getStringId(Context context,String id){
        String rclzz = PACKAGENAME+"string";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
    
    public static int getDrawableId(Context context,String id){
        String rclzz = PACKAGENAME+"drawable";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
    
    public static int getStyleId(Context context,String id){
        String rclzz = PACKAGENAME+"style";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
    
    /**
     * Resolves entries of R.id.
     */
    public static int getId(Context context,String id){
        String rclzz = PACKAGENAME+"id";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
    
    public static int getColorId(Context context,String id){
        String rclzz = PACKAGENAME+"color";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }

    public static int getArrayId(Context context,String id){
        String rclzz = PACKAGENAME+"array";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
    public static int getAnimId (Context context,String id){
        String rclzz = PACKAGENAME+"anim";
        int layoutid = getResourceId(rclzz, id);
        return layoutid;
    }
}
