/*
 * Device and app description handed to HttpClient.startApp and initApp; after a successful start,
 * AppStartAct reads the new appid back from it. Most getters fill their field lazily on the first
 * call. Build fields come from android.os.Build, and the rest come from string resources through
 * getResource, which falls back to a fixed default when there is no Context or the resource is
 * empty. For strings only null triggers the lookup, so a value given to a setter, even an empty
 * one, is kept.
 */
package com.dalroro.hzapp.bean;

import android.content.Context;
import android.os.Build;

import com.dalroro.ciaar.R;

public class AppInfoBean {
	
	/**
	 * Starts with a fixed value rather than null, so getUid returns it unless setUid replaces it.
	 */
	private String uid="YOUR_UID";
	/**
	 * No lazy default: stays null until setAppid is called.
	 */
	private String appid;
	
	private String publishChannel;//发布渠道
	private String softwareName;//软件名称
	private String softwareVersion;//软件版本
	private String app_sn;//安全信息
	
	
	private String mobileBrandModel;//手机品牌和手机型号
	private String androidVersion;//android 版本
	private String kernelVersion;//内核版本
	private String builderNumber;//编译号
	private String firmwareConfiguationVersion;//固件配置版本
	
	/**
	 * 0 means unset; getIsTouch turns it into 1, so callers never read 0, even after
	 * setIsTouch(0).
	 */
	private int isTouch;
	
	private String supportNetwork;//支持网络 
	private String browserKernel;//浏览器内核
	private String lastTime;//最后一次使用时间
	private String lastCheckTime;//最后一次检查更新时间
	private String mobileResolution;//手机分辩率
	
	/**
	 * Needed for resource lookups. With the no-arg constructor it stays null until setContext is
	 * called, and resource-backed getters called before that return their defaults.
	 */
	private Context context;
	
	public AppInfoBean(){
		
	}
	public AppInfoBean(Context context){
		this.context = context;
	}
	
	public String getAndroidVersion() {
		
		// Read from Build once and cached; later changes would need setAndroidVersion.
		if( androidVersion == null ){
			androidVersion = Build.VERSION.RELEASE;
		}
		
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getKernelVersion() {
		if( kernelVersion == null ){
			// With an empty resource the default is an empty string, which is stored, so the
			// lookup is not repeated on later calls.
			kernelVersion = getResource( R.string.kernelVersion, "");
		}
		return kernelVersion;
	}

	public void setKernelVersion(String kernelVersion) {
		this.kernelVersion = kernelVersion;
	}

	public String getBuilderNumber() {
		if( builderNumber == null ){
			builderNumber = getResource( R.string.builderNumber, "");
		}
		return builderNumber;
	}

	public void setBuilderNumber(String builderNumber) {
		this.builderNumber = builderNumber;
	}

	public String getFirmwareConfiguationVersion() {
		if( firmwareConfiguationVersion == null ){
			firmwareConfiguationVersion = getResource( R.string.firmwareConfiguationVersion, "");
		}
		return firmwareConfiguationVersion;
	}

	public void setFirmwareConfiguationVersion(String firmwareConfiguationVersion) {
		this.firmwareConfiguationVersion = firmwareConfiguationVersion;
	}

	public String getSupportNetwork() {
		if( supportNetwork == null ){
			supportNetwork = getResource( R.string.supportNetwork, "" );
		}
		return supportNetwork;
	}

	public void setSupportNetwork(String supportNetwork) {
		this.supportNetwork = supportNetwork;
	}

	public String getBrowserKernel() {
		if( browserKernel == null ){
			browserKernel = getResource( R.string.browserKernel, "" );
		}
		return browserKernel;
	}

	public void setBrowserKernel(String browserKernel) {
		this.browserKernel = browserKernel;
	}
	/**
	 * lastCheckTime and lastTime have no lazy default and stay null until set.
	 */
	public String getLastCheckTime() {
		return lastCheckTime;
	}

	public void setLastCheckTime(String lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	/**
	 * Only affects getters not yet called; values already cached from defaults are kept.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSoftwareName() {
		if( softwareName == null ){
			softwareName = getResource( R.string.softwareName, "百年网商(Android版)");
		}
		return softwareName;
	}

	public void setSoftwareName(String SoftwareName) {
		this.softwareName = SoftwareName;
	}

	public String getSoftwareVersion() {
		if( softwareVersion == null ){
			softwareVersion = getResource( R.string.softwareVersion, "0.5");
		}
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getPublishChannel() {
		if( publishChannel == null ){
			publishChannel = getResource( R.string.publishChannel, "www.vendor.example");
		}
		return publishChannel;
	}

	public void setPublishChannel(String publishChannel) {
		this.publishChannel = publishChannel;
	}

	public String getMobileBrandModel() {
		
		if( mobileBrandModel == null ){
			mobileBrandModel = Build.MODEL;
		}
		return mobileBrandModel;
	}

	public void setMobileBrandModel(String mobileBrandModel) {
		this.mobileBrandModel = mobileBrandModel;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getMobileResolution() {
		if(mobileResolution==null){
			mobileResolution = getResource( R.string.mobileResolution,"320*240" );
		}
		return mobileResolution;
	}

	public void setMobileResolution(String mobileResolution) {
		this.mobileResolution = mobileResolution;
	}

	public int getIsTouch() {
		// Example: a fresh bean has isTouch 0, so the first call stores and returns 1;
		// setIsTouch(2) is returned unchanged.
		if(isTouch==0){
			isTouch = 1;
		}
		return isTouch;
	}

	public void setIsTouch(int isTouch) {
		this.isTouch = isTouch;
	}

	public String getApp_sn() {
		if(app_sn==null){
			app_sn = getResource( R.string.app_sn, "YOUR_APP_SN" );
		}
		return app_sn;
	}

	public void setApp_sn(String appSn) {
		app_sn = appSn;
	}
	
	/**
	 * A missing context or an empty string yields def_value; for example, with no context
	 * getSoftwareVersion yields "0.5". An id that the resources do not contain makes getString
	 * throw Resources.NotFoundException, which is not caught here.
	 */
	private String getResource( int id, String def_value ){
		String res = null;
		if( context != null ){
			res = context.getResources().getString(id);
		}
		if(res==null || res.equals("")){
			res = def_value;
		}
		return res;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
