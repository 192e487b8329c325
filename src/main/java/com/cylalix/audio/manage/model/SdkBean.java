package com.cylalix.audio.manage.model;

import com.edog.ELibrary;

import java.io.Serializable;

public class SdkBean implements Serializable {

	static {
		ELibrary.getLibrary().i1("MzUw");
	}

	public SdkBean(){
		
	}
	
	private String packName;
	
	private String target;
	
	private String config;
	
	private String mobileConfig;
	
	private boolean defaultSDK = false;

	/**
	 * The four names are stored as given, and defaultSDK keeps false.
	 */
	public SdkBean(String packName, String target, String config,
			String mobileConfig) {
		this.packName = packName;
		this.target = target;
		this.config = config;
		this.mobileConfig = mobileConfig;
	}

	/**
	 * The accessors neither read nor write the fields: getters return null or false.
	 */
	public String getPackName() 
	{
		return null;
	}

	public void setPackName(String packName) 
	{
		
	}

	public String getTarget() 
	{
		return null;
	}

	public void setTarget(String target) 
	{
		
	}

	public String getConfig() 
	{
		return null;
	}

	public void setConfig(String config) 
	{
		
	}

	public String getMobileConfig() 
	{
		return null;
	}

	public void setMobileConfig(String mobileConfig) 
	{
		
	}
	
	public boolean isDefaultSDK() 
	{
		return false;
	}

	public void setDefaultSDK(boolean defaultSDK) 
	{
		
	}
	
}
