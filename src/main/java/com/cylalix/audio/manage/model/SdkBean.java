/*
 * Serializable record naming one SDK: its package name, three class names, and whether it is the
 * default.
 */
package com.cylalix.audio.manage.model;

import com.edog.ELibrary;

import java.io.Serializable;

public class SdkBean implements Serializable {

	static {
		ELibrary.getLibrary().i1("MzUw");
	}

	/**
	 * Leaves every name null and defaultSDK false.
	 */
	public SdkBean(){
		
	}
	
	private String packName;
	
	private String target;
	
	private String config;
	
	private String mobileConfig;
	
	/**
	 * Stays false unless setDefaultSDK is called; neither constructor touches it.
	 */
	private boolean defaultSDK = false;

	/**
	 * Takes the names in the order package, target, config, mobileConfig; since all are strings,
	 * swapped class names still compile.
	 */
	public SdkBean(String packName, String target, String config,
			String mobileConfig) {
		this.packName = packName;
		this.target = target;
		this.config = config;
		this.mobileConfig = mobileConfig;
	}

	public String getPackName() 
	{
		return packName;
	}

	public void setPackName(String packName) 
	{
		this.packName = packName;
	}

	public String getTarget() 
	{
		return target;
	}

	public void setTarget(String target) 
	{
		this.target = target;
	}

	public String getConfig() 
	{
		return config;
	}

	public void setConfig(String config) 
	{
		this.config = config;
	}

	public String getMobileConfig() 
	{
		return mobileConfig;
	}

	public void setMobileConfig(String mobileConfig) 
	{
		this.mobileConfig = mobileConfig;
	}
	
	public boolean isDefaultSDK() 
	{
		return defaultSDK;
	}

	public void setDefaultSDK(boolean defaultSDK) 
	{
		this.defaultSDK = defaultSDK;
	}
	
}
