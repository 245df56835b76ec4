/*
 * Shows the settings screen from R.xml.setting, backed by a named preferences file. Two weibo keys
 * go to WeiboUtils.bindWeibo, and notify_item_check opens a multi-choice dialog. The dialog's
 * ticks are kept under notify_items_set as one comma-joined string of booleans. getItemsCheckState
 * parses that string into the dialog's checked array, clicks edit the array in place, and
 * createItemsCheckState joins it back when OK or Back is pressed.
 */
package com.dalroro.hzapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.dalroro.ciaar.R;
import com.dalroro.hzapp.weibo.WeiboUtils;

/**
 * 系统设置页面
 */
public class SystemSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String SHARED_PREFERENCES_NAME = "system_set_preferences.xml";

    private static final String KEY_WEIBO_SINA = "weibo_sina";

    private static final String KEY_WEIBO_TECENT = "weibo_tecent";
    
    private Context context;
    
    private int notifyItem;
    
    private int notify_item_dialog_title;
    
    private int alert_dialog_ok;
    
    private int alert_dialog_cancel;
    
    private static final String KEY_NOTIFY_ITEM_CHECK = "notify_item_check";
    
    private String defValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // step 1.设置存储文件名
        PreferenceManager manager = getPreferenceManager();
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this file rather than the default one.
        manager.setSharedPreferencesName(SHARED_PREFERENCES_NAME);

        // step 2.加载设置项的布局文件
        addPreferencesFromResource(R.xml.setting);
        
        // Resource ids kept for building the dialog; notifyItem also gives the item count for the
        // default state.
        notify_item_dialog_title = R.string.notify_item_dialog_title;
        alert_dialog_ok = R.string.alert_dialog_ok;
        alert_dialog_cancel = R.string.alert_dialog_cancel;
        
        notifyItem = R.array.notifyItem;

        // step 3.注册设置项变化的监听
        SharedPreferences sp = manager.getSharedPreferences();
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Handled keys return true so the superclass doesn't process the click; the two weibo keys
        // call bindWeibo with 1 and 2 respectively.
        boolean flag = true;

        String key = preference.getKey();
        if (key.equals(KEY_WEIBO_SINA)) {
            WeiboUtils.bindWeibo(context, 1, null);
        } 
        else if (key.equals(KEY_WEIBO_TECENT)) {
            WeiboUtils.bindWeibo(context, 2, null);
        }
        else if(key.equals(KEY_NOTIFY_ITEM_CHECK)) {
        	Dialog dialog = createNotifyItemDialog();
            dialog.show();
        }
        else {
            flag = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return flag;
    }

    /** 创建弹出菜单 */
    public Dialog createNotifyItemDialog() {
    	final SharedPreferences sp = getPreferenceManager().getSharedPreferences();
    	// The dialog takes this array as its checked state and the listener edits it in place, so
    	// when OK is pressed it holds the user's ticks.
    	final boolean [] itemsCheckState =  getItemsCheckState(sp);
        Dialog dialog = new AlertDialog.Builder(context)        
        					.setTitle(notify_item_dialog_title)
        					.setMultiChoiceItems(notifyItem, itemsCheckState, 
        							new DialogInterface.OnMultiChoiceClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
											itemsCheckState[whichButton] = isChecked;
										}
									})
                    		.setPositiveButton(alert_dialog_ok, new DialogInterface.OnClickListener() {
                    			@Override
                    			public void onClick(DialogInterface dialog, int whichButton) {
                    				SharedPreferences.Editor edit = sp.edit();
                    				edit.putString("notify_items_set",  createItemsCheckState(itemsCheckState));
                    				edit.commit();
                    			}
                    		}).setNegativeButton(alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    			@Override
                    			public void onClick(DialogInterface dialog, int whichButton) {
                			    }
                    		}).create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back on key-up saves the ticks like OK does, so only Cancel discards them;
				// returning false still lets the dialog handle Back and close.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					SharedPreferences.Editor edit = sp.edit();
    				edit.putString("notify_items_set",  createItemsCheckState(itemsCheckState));
    				edit.commit();
				}
				return false;
			}
		});
        return dialog;
    }

    /** 根据当前存储,得到菜单状态 */
    boolean[] getItemsCheckState(SharedPreferences sp)	{
    	// The default is built once per activity, one "true" per item: three items give
    	// "true,true,true", so every item starts ticked until something is saved.
    	if(this.defValue == null) {
    		int size = this.getResources().getTextArray(notifyItem).length;
    		for(int i =0; i < size; i++)
    			if(i == 0)
    				this.defValue = "true";
    			else
    				this.defValue = this.defValue + ",true";
    	}
    	String str = sp.getString("notify_items_set", this.defValue);
    	// The array length follows the stored string, not the item list, and Boolean.valueOf gives
    	// true only for "true" in any case, so every other piece reads as false.
    	String [] sss = str.split(",");
    	int len = sss.length;
    	boolean [] bs = new boolean[len];
    	for(int i =0; i < len; i++)	{
    		String ss = sss[i].trim();
    		bs[i] = Boolean.valueOf(ss);
    	}
    	return bs;
    }
    
    /** 保存当前菜单状态,并创建String 返回 */
    String createItemsCheckState(boolean [] itemsCheckState)	{
    	// Joins the flags with commas, so {true,false,true} becomes "true,false,true", the format
    	// getItemsCheckState parses; an empty array gives an empty string.
    	String str = "";
    	int len = itemsCheckState.length;
    	for(int i = 0; i < len; i++)	{
    		if(i == 0)
    			str += itemsCheckState[i];
    		else 
    			str += "," + itemsCheckState[i];
    	}
    	return str;
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    	//此处可以拿到当前值和key值

    }

}
