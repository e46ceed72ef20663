/*
 * Saves user type, role id and server code in one private preferences file, accessed through a
 * lazily created singleton. Every method opens the same file by name and reads or writes one key,
 * and the role and server values written here are the ones FBUtil.addBaseParams reads. Writes use
 * commit, which writes to disk before returning.
 */
package com.sylavik.sdk.utils;

import static com.mimetra.sdk.utils.LogUtils.LOGD;
import static com.mimetra.sdk.utils.LogUtils.makeLogTag;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavik.sdk.data.UserType;

public class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    public static final String TAG = makeLogTag(SharedPreferencesHelper.class.getSimpleName());
    /**
     * Zero-length array used only as the lock object while creating the instance.
     */
    private static byte[] lock = new byte[0];
    private SharedPreferencesHelper(){

    }

    public static  SharedPreferencesHelper getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new SharedPreferencesHelper();
                }
            }
        }
        return instance;
    }

    public boolean setUserType(Context context,int type){
        SharedPreferences preferences = context.getSharedPreferences("games37_config",
                Context.MODE_PRIVATE);
        LOGD(TAG, "current setUserType:" +type);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("usertype",type);
        // commit returns whether the write reached storage; setRoleId and setServerCode ignore
        // that result.
        return editor.commit();
    }

    public UserType getUserType(Context context){
        SharedPreferences preferences = context.getSharedPreferences("games37_config",
                Context.MODE_PRIVATE);
        // Defaults to the ordinal of GOOGLE_TYPE when nothing is saved. The stored int is turned
        // back into an enum by index, so it must be a valid ordinal, and reordering UserType would
        // change the meaning of saved values.
        int type = preferences.getInt("usertype", UserType.GOOGLE_TYPE.ordinal());
        LOGD(TAG, "current getUserType:" + type);
        return UserType.values()[type];
    }

    public UserType getUserTypeWithDefault(Context context, int defaultType){
        SharedPreferences preferences = context.getSharedPreferences("games37_config",
                Context.MODE_PRIVATE);
        // The caller's default must also be a valid UserType ordinal, since it is indexed the same
        // way.
        int type = preferences.getInt("usertype", defaultType);
        LOGD(TAG, "current getUserType:" + type);
        return UserType.values()[type];
    }

    public void  setRoleId(Context context ,String roleId) {
        SharedPreferences  sp  =  context.getSharedPreferences("games37_config" , Context.MODE_PRIVATE );
        SharedPreferences .Editor  editor  = sp.edit();
        editor.putString("roleId" , roleId);
        editor.commit();
    }

    public String getRoleId(Context context) {
        SharedPreferences  sp  =  context.getSharedPreferences("games37_config" , Context.MODE_PRIVATE );
        // Returns an empty string when no role id has been saved.
        return  sp.getString("roleId" ,"");
    }

    public void  setServerCode(Context context ,String serverCode) {
        SharedPreferences  sp  =  context.getSharedPreferences("games37_config" , Context.MODE_PRIVATE );
        SharedPreferences .Editor  editor  = sp.edit();
        editor.putString("serverCode" , serverCode);
        editor.commit();
    }

    public String getServerCode(Context context) {
        SharedPreferences  sp  =  context.getSharedPreferences("games37_config" , Context.MODE_PRIVATE );
        // Returns an empty string when no server code has been saved.
        return  sp.getString("serverCode" ,"");
    }

}
