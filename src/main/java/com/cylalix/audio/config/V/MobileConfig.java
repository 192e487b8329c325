package com.cylalix.audio.config.V;

import com.edog.ELibrary;

public class MobileConfig {
	static {
		ELibrary.getLibrary().i1("MjUy");
	}
	public MobileConfig() {
	}

	// 机型
	private String model;
	public String getModel() {
		return null;
	}

	public void setModel(String model) {
	}

	// 厂商
	private String factory;
	public String getFactory() {
		return null;
	}

	public void setFactory(String factory) {
	}

	// 设备类型
	private String deviceType;
	public String getDeviceType() {
		return null;
	}

	public void setDeviceType(String deviceType) {
	}

	// 最小振幅值
	private String MinAmplitude;
	public String getMinAmplitude() {
		return null;
	}

	public void setMinAmplitude(String value) {
	}

	// PCMBuffer大小
	private String PCMBuffer;
	public String getPCMBuffer() {
		return null;
	}

	public void setPCMBuffer(String value) {
	}

	// 回复延时
	private String ResponseDelay;
	public String getResponseDelay() {
		return null;
	}

	public void setResponseDelay(String value) {
	}

	// 超时设置
	private String Timeout;
	public String getTimeout() {
		return null;
	}

	public void setTimeout(String value) {
	}

	// 采样率设置
	private String SampleRate;
	public String getSampleRate() {
		return null;
	}

	public void setSampleRate(String value) {
	}

	// 发送播放延时
	private String PlayDelay;
	public String getPlayDelay() {
		return null;
	}

	public void setPlayDelay(String value) {
	}

	// 初始TrackBuffer大小
	private String InitTrackArgs;
	public String getInitTrackArgs() {
		return null;
	}

	public void setInitTrackArgs(String value) {
	}

	// 最大振幅值
	private String MaxAmplitude;
	public String getMaxAmplitude() {
		return null;
	}

	public void setMaxAmplitude(String value) {
	}

	private String ResponsePreLength;
	public String getResponsePreLength() {
		return null;
	}

	public void setResponsePreLength(String value) {
	}

	private String ResponseDelayFir;
	public String getResponseDelayFir() {
		return null;
	}

	public void setResponseDelayFir(String value) {
	}

	private String PreLength;
	public String getPreLength() {
		return null;
	}

	public void setPreLength(String value) {
	}

	private String EndLength;
	public String getEndLength() {
		return null;
	}

	public void setEndLength(String value) {
	}

	private String immediate;
	public String getImmediate() {
		return null;
	}

	public void setImmediate(String value) {
	}

	private String _support_3675_only;
	public String get_support_3675_only() {
		return null;
	}

	public void set_support_3675_only(String _support_3675_only) {
	}
}
