package com.cylalix.audio.config.I;

import com.edog.ELibrary;

/**
 * One device profile. All values are strings. For numeric fields DovilaConfig treats "n" as "leave
 * unchanged" and otherwise parses the value with Integer.valueOf.
 */
public class MobileConfig
{
  private String model;
  private String factory;
  private String deviceType;
  /**
   * parseConfig configures at once only when this equals "true".
   */
  private String immediate;
  private String MinAmplitude;
  private String PCMBuffer;
  private String SampleRate;
  /**
   * Applied once through the response-delay command, before the timeout is set.
   */
  private String ResponseDelayFir;
  private String ResponseDelay;
  private String ResponsePreLength;
  private String Timeout;
  private String PlayDelay;
  private String InitTrackArgs;
  /**
   * Compared case-insensitively with "s". It permits the 3675 fallback in autoConfig(Context).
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
    return null;
  }

  public void setDeviceType(String value)
  {
  }

  public    String getEndLength()
  {
    return null;
  }

  public void setEndLength(String value)
  {
  }

  public    String getFactory()
  {
    return null;
  }

  public void setFactory(String value)
  {
  }

  public    String getImmediate()
  {
    return null;
  }

  public void setImmediate(String value)
  {
  }

  public    String getInitTrackArgs()
  {
    return null;
  }

  public void setInitTrackArgs(String value)
  {
  }

  public    String getMaxAmplitude()
  {
    return null;
  }

  public void setMaxAmplitude(String value)
  {
  }

  public    String getMinAmplitude()
  {
    return null;
  }

  public void setMinAmplitude(String value)
  {
  }

  public    String getModel()
  {
    return null;
  }

  public void setModel(String value)
  {
  }

  public    String getPCMBuffer()
  {
    return null;
  }

  public void setPCMBuffer(String value)
  {
  }

  public    String getPlayDelay()
  {
    return null;
  }

  public void setPlayDelay(String value)
  {
  }

  public    String getPreLength()
  {
    return null;
  }

  public void setPreLength(String value)
  {
  }

  public    String getResponseDelay()
  {
    return null;
  }

  public void setResponseDelay(String value)
  {
  }

  public    String getResponseDelayFir()
  {
    return null;
  }

  public void setResponseDelayFir(String value)
  {
  }

  public    String getResponsePreLength()
  {
    return null;
  }

  public void setResponsePreLength(String value)
  {
  }

  public    String getSampleRate()
  {
    return null;
  }

  public void setSampleRate(String value)
  {
  }

  public    String getTimeout()
  {
    return null;
  }

  public void setTimeout(String value)
  {
  }

  public    String get_support_3675_only()
  {
    return null;
  }

  public void set_support_3675_only(String value)
  {
  }
}
