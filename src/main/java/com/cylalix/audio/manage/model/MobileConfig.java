/*
 * Serializable set of per-device audio tuning values, most held as strings, plus the three class
 * names an AudioAgent loads. MobileCfgHandler fills the string fields from XML elements of the
 * same names, and BeanUtil copies every get or is method that has a matching setter into the
 * mobile-config instance an AudioAgent builds.
 */
package com.cylalix.audio.manage.model;

import com.edog.ELibrary;

import java.io.Serializable;

public class MobileConfig implements Serializable {

	/**
	 * Read through isDefaultSDK; MobileCfgHandler never sets it, so parsed configs keep false.
	 */
	private boolean defaultSDK;

	/**
	 * The one numeric value; MobileCfgHandler has no branch for it, so parsed configs leave it at
	 * 0.
	 */
	public int Baudrate;
	
	/**
	 * The public fields from here to _support_3675_only are named exactly like the XML elements
	 * MobileCfgHandler maps, case included.
	 */
	public String deviceType;
	
	public String EndLength;
	
	public String factory;
	
	public String immediate;
	
	public String InitTrackArgs;
	
	public String MaxAmplitude;
	
	public String MinAmplitude;
	
	public String model;
	
	public String PCMBuffer;
	
	public String PlayDelay;
	
	public String PreLength;
	
	public String SampleRate;
	
	public String ResponseDelay;
	
	public String ResponseDelayFir;
	
	public String ResponsePreLength;
	
	public String Timeout;
	
	/**
	 * Keeps the leading underscore, so BeanUtil derives the property from get_support_3675_only
	 * and looks for set_support_3675_only.
	 */
	public String _support_3675_only;
	
	/**
	 * targetClass, configClass and mobileConfigClass go to Class.forName in AudioAgent, so they
	 * need fully qualified names; the XML handler sets none of them.
	 */
	private String targetClass;

	private String configClass;
	
	private String mobileConfigClass;

	static {
		ELibrary.getLibrary().i1("MzQ5");
	}
	
	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) 
	{
		this.deviceType = deviceType;
	}

	/**
	 * BeanUtil goes by method names, not fields, so getTimeout is paired with setTimeout on the
	 * destination.
	 */
	public String getTimeout() {
		return Timeout;
	}

	public void setTimeout(String timeout) 
	{
		this.Timeout = timeout;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) 
	{
		this.factory = factory;
	}

	public String getResponsePreLength() {
		return ResponsePreLength;
	}

	public void setResponsePreLength(String responsePreLength) 
	{
		this.ResponsePreLength = responsePreLength;
	}

	public String getEndLength() {
		return EndLength;
	}

	public void setEndLength(String endLength) 
	{
		this.EndLength = endLength;
	}

	public String getInitTrackArgs() {
		return InitTrackArgs;
	}

	public void setInitTrackArgs(String initTrackArgs) 
	{
		this.InitTrackArgs = initTrackArgs;
	}

	public String getResponseDelayFir() {
		return ResponseDelayFir;
	}

	public void setResponseDelayFir(String responseDelayFir) 
	{
		this.ResponseDelayFir = responseDelayFir;
	}

	public String getResponseDelay() {
		return ResponseDelay;
	}

	public void setResponseDelay(String responseDelay) 
	{
		this.ResponseDelay = responseDelay;
	}

	public String getSampleRate() {
		return SampleRate;
	}

	public void setSampleRate(String sampleRate) 
	{
		this.SampleRate = sampleRate;
	}

	public String getPCMBuffer() {
		return PCMBuffer;
	}

	/**
	 * The parameter is named pCMBuffer, but BeanUtil only sees the method name setPCMBuffer.
	 */
	public void setPCMBuffer(String pCMBuffer) 
	{
		this.PCMBuffer = pCMBuffer;
	}

	public String getPreLength() {
		return PreLength;
	}

	public void setPreLength(String preLength) 
	{
		this.PreLength = preLength;
	}

	public String getPlayDelay() {
		return PlayDelay;
	}

	public void setPlayDelay(String playDelay) 
	{
		this.PlayDelay = playDelay;
	}

	public String getMinAmplitude() 
	{
		return MinAmplitude;
	}

	public void setMinAmplitude(String minAmplitude) 
	{
		this.MinAmplitude = minAmplitude;
	}

	public String getMaxAmplitude() 
	{
		return MaxAmplitude;
	}

	public void setMaxAmplitude(String maxAmplitude) 
	{
		this.MaxAmplitude = maxAmplitude;
	}

	public String getModel() 
	{
		return model;
	}

	public void setModel(String model) 
	{
		this.model = model;
	}

	/**
	 * Returns int, so BeanUtil copies Baudrate only to a setBaudrate that takes int, not Integer.
	 */
	public int getBaudrate() 
	{
		return Baudrate;
	}

	public void setBaudrate(int baudrate) 
	{
		this.Baudrate = baudrate;
	}

	public String get_support_3675_only() 
	{
		return _support_3675_only;
	}

	public void set_support_3675_only(String supportOnly3675) 
	{
		this._support_3675_only = supportOnly3675;
	}

	public String getTargetClass() 
	{
		return targetClass;
	}

	public void setTargetClass(String targetClass) 
	{
		this.targetClass = targetClass;
	}

	public String getConfigClass() 
	{
		return configClass;
	}

	public void setConfigClass(String configClass) 
	{
		this.configClass = configClass;
	}

	public String getImmediate() 
	{
		return immediate;
	}

	public void setImmediate(String immediate) 
	{
		this.immediate = immediate;
	}
	
	/**
	 * The is prefix makes BeanUtil strip two letters and look for setDefaultSDK(boolean).
	 */
	public boolean isDefaultSDK() 
	{
		return defaultSDK;
	}

	public void setDefaultSDK(boolean defaultSDK) 
	{
		this.defaultSDK = defaultSDK;
	}

	/**
	 * AudioAgent uses this name both for the instance it builds and for the parameter type of
	 * doConfig.
	 */
	public String getMobileConfigClass() 
	{
		return mobileConfigClass;
	}

	public void setMobileConfigClass(String mobileConfigClass) 
	{
		this.mobileConfigClass = mobileConfigClass;
	}
	
	/**
	 * Lists every field; null fields appear as the text null.
	 */
	@Override
	public String toString() 
	{
		return "MobileConfig [factory=" + factory + ", model=" + model + ", deviceType=" + deviceType
				+ ", Baudrate=" + Baudrate + ", MinAmplitude=" + MinAmplitude + ", PCMBuffer=" + PCMBuffer
				+ ", SampleRate=" + SampleRate + ", ResponseDelayFir=" + ResponseDelayFir
				+ ", ResponseDelay=" + ResponseDelay + ", ResponsePreLength=" + ResponsePreLength
				+ ", Timeout=" + Timeout + ", PlayDelay=" + PlayDelay + ", InitTrackArgs=" + InitTrackArgs
				+ ", MaxAmplitude=" + MaxAmplitude + ", PreLength=" + PreLength + ", EndLength=" + EndLength
				+ ", _support_3675_only=" + _support_3675_only + ", immediate=" + immediate
				+ ", targetClass=" + targetClass + ", configClass=" + configClass
				+ ", mobileConfigClass=" + mobileConfigClass + ", defaultSDK=" + defaultSDK + "]";
	}
}
