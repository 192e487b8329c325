package com.cylalix.audio.manage.model;

import com.edog.ELibrary;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields changes the default one. Copies serialized
 * before the change can then fail to read.
 */
public class MobileConfig implements Serializable {

	/**
	 * Private, unlike most fields, so it is reachable only through isDefaultSDK and setDefaultSDK.
	 */
	private boolean defaultSDK;

	/**
	 * The only numeric setting. SampleRate, Timeout and the rest are held as String.
	 */
	public int Baudrate;
	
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
	 * The accessors keep this exact name, leading underscore included.
	 */
	public String _support_3675_only;
	
	/**
	 * AudioAgent reads these three through their getters and passes them to Class.forName.
	 */
	private String targetClass;

	private String configClass;
	
	private String mobileConfigClass;

	static {
		ELibrary.getLibrary().i1("MzQ5");
	}
	
	/**
	 * None of these accessors touch the fields. Getters return null, 0 or false, and setters drop
	 * their argument.
	 */
	public String getDeviceType() {
		return null;
	}

	public void setDeviceType(String deviceType) 
	{
		
	}

	public String getTimeout() {
		return null;
	}

	public void setTimeout(String timeout) 
	{
		
	}

	public String getFactory() {
		return null;
	}

	public void setFactory(String factory) 
	{
		
	}

	public String getResponsePreLength() {
		return null;
	}

	public void setResponsePreLength(String responsePreLength) 
	{
		
	}

	public String getEndLength() {
		return null;
	}

	public void setEndLength(String endLength) 
	{
		
	}

	public String getInitTrackArgs() {
		return null;
	}

	public void setInitTrackArgs(String initTrackArgs) 
	{
		
	}

	public String getResponseDelayFir() {
		return null;
	}

	public void setResponseDelayFir(String responseDelayFir) 
	{
		
	}

	public String getResponseDelay() {
		return null;
	}

	public void setResponseDelay(String responseDelay) 
	{
		
	}

	public String getSampleRate() {
		return null;
	}

	public void setSampleRate(String sampleRate) 
	{
		
	}

	public String getPCMBuffer() {
		return null;
	}

	public void setPCMBuffer(String pCMBuffer) 
	{
		
	}

	public String getPreLength() {
		return null;
	}

	public void setPreLength(String preLength) 
	{
		
	}

	public String getPlayDelay() {
		return null;
	}

	public void setPlayDelay(String playDelay) 
	{
		
	}

	public String getMinAmplitude() 
	{
		return null;
	}

	public void setMinAmplitude(String minAmplitude) 
	{
		
	}

	public String getMaxAmplitude() 
	{
		return null;
	}

	public void setMaxAmplitude(String maxAmplitude) 
	{
		
	}

	public String getModel() 
	{
		return null;
	}

	public void setModel(String model) 
	{
		
	}

	public int getBaudrate() 
	{
		return 0;
	}

	public void setBaudrate(int baudrate) 
	{
		
	}

	public String get_support_3675_only() 
	{
		return null;
	}

	public void set_support_3675_only(String supportOnly3675) 
	{
		
	}

	public String getTargetClass() 
	{
		return null;
	}

	public void setTargetClass(String targetClass) 
	{
		
	}

	public String getConfigClass() 
	{
		return null;
	}

	public void setConfigClass(String configClass) 
	{
		
	}

	public String getImmediate() 
	{
		return null;
	}

	public void setImmediate(String immediate) 
	{
		
	}
	
	public boolean isDefaultSDK() 
	{
		return false;
	}

	public void setDefaultSDK(boolean defaultSDK) 
	{
	
	}

	public String getMobileConfigClass() 
	{
		return null;
	}

	public void setMobileConfigClass(String mobileConfigClass) 
	{
		
	}
	
	/**
	 * Returns null, so concatenation prints "null" and calling a method on the result throws.
	 */
	@Override
	public String toString() 
	{
		return null;
	}
}
