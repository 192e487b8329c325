/*
 * Holds one device profile as raw strings, exactly as parsed from XML, with no validation or
 * conversion. A field stays null when its element was absent. DovilaConfig treats "n" as leaving a
 * setting unchanged and parses every other tuning value with Integer.valueOf. model, factory and
 * deviceType are read only for getConfigText, while immediate and _support_3675_only act as flags
 * for parseConfig and autoConfig.
 */
package com.cylalix.audio.config.I;

import com.edog.ELibrary;

public class MobileConfig
{
  private String model;
  private String factory;
  private String deviceType;
  /**
   * Only the exact string "true" makes parseConfig apply the profile at once.
   */
  private String immediate;
  private String MinAmplitude;
  private String PCMBuffer;
  /**
   * Also the initSDK rate in autoConfig(Context); for mode 3, "n" there falls back to 44100.
   */
  private String SampleRate;
  /**
   * Sent by doConfig inside its main chain, while ResponseDelay is sent afterwards; applyConfig
   * sends neither.
   */
  private String ResponseDelayFir;
  private String ResponseDelay;
  private String ResponsePreLength;
  private String Timeout;
  private String PlayDelay;
  private String InitTrackArgs;
  /**
   * Compared to "s", ignoring case, on the mode-3 profile; only then does autoConfig(Context) try
   * mode 0.
   */
  private String _support_3675_only;
  private String MaxAmplitude;
  private String PreLength;
  private String EndLength;

  static
  {
    ELibrary.getLibrary().i1("MjQ1");
  }

  public    String getDeviceType()
  {
    return deviceType;
  }

  public void setDeviceType(String value)
  {
      this.deviceType = value;
  }

  public    String getEndLength()
  {
    return EndLength;
  }

  public void setEndLength(String value)
  {
      this.EndLength = value;
  }

  public    String getFactory()
  {
    return factory;
  }

  public void setFactory(String value)
  {
      this.factory = value;
  }

  public    String getImmediate()
  {
    return immediate;
  }

  public void setImmediate(String value)
  {
      this.immediate = value;
  }

  public    String getInitTrackArgs()
  {
    return InitTrackArgs;
  }

  public void setInitTrackArgs(String value)
  {
      this.InitTrackArgs = value;
  }

  public    String getMaxAmplitude()
  {
    return MaxAmplitude;
  }

  public void setMaxAmplitude(String value)
  {
      this.MaxAmplitude = value;
  }

  public    String getMinAmplitude()
  {
    return MinAmplitude;
  }

  public void setMinAmplitude(String value)
  {
      this.MinAmplitude = value;
  }

  public    String getModel()
  {
    return model;
  }

  public void setModel(String value)
  {
      this.model = value;
  }

  public    String getPCMBuffer()
  {
    return PCMBuffer;
  }

  public void setPCMBuffer(String value)
  {
      this.PCMBuffer = value;
  }

  public    String getPlayDelay()
  {
    return PlayDelay;
  }

  public void setPlayDelay(String value)
  {
      this.PlayDelay = value;
  }

  public    String getPreLength()
  {
    return PreLength;
  }

  public void setPreLength(String value)
  {
      this.PreLength = value;
  }

  public    String getResponseDelay()
  {
    return ResponseDelay;
  }

  public void setResponseDelay(String value)
  {
      this.ResponseDelay = value;
  }

  public    String getResponseDelayFir()
  {
    return ResponseDelayFir;
  }

  public void setResponseDelayFir(String value)
  {
      this.ResponseDelayFir = value;
  }

  public    String getResponsePreLength()
  {
    return ResponsePreLength;
  }

  public void setResponsePreLength(String value)
  {
      this.ResponsePreLength = value;
  }

  public    String getSampleRate()
  {
    return SampleRate;
  }

  public void setSampleRate(String value)
  {
      this.SampleRate = value;
  }

  public    String getTimeout()
  {
    return Timeout;
  }

  public void setTimeout(String value)
  {
      this.Timeout = value;
  }

  public    String get_support_3675_only()
  {
    return _support_3675_only;
  }

  public void set_support_3675_only(String value)
  {
      this._support_3675_only = value;
  }
}
