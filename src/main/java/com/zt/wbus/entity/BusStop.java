/*
 * Holds one stop's id, name, coordinates, type and city flag as strings, read and written only
 * through short-named accessors such as getLn for longitude.
 */
package com.zt.wbus.entity;

public class BusStop {
  private String stopId;//站点id
  private String stopName;//站点名
  /**
   * Coordinates start as "0", so an unset one reads "0" rather than null; the other fields start
   * null.
   */
  private String longitude = "0";//经度
  private String latitude = "0";//纬度
  private String stopType;
  private String cityIn;
  
  public String getId() {
    return this.stopId;
  }
  
  public void setId(String stopId) {
    this.stopId = stopId;
  }
  
  public String getSn() {
    return this.stopName;
  }
  
  public void setSn(String stopName) {
    this.stopName = stopName;
  }
  
  public String getLn() {
    return this.longitude;
  }
  
  public void setLn(String longitude) {
    this.longitude = longitude;
  }
  
  public String getLa() {
    return this.latitude;
  }
  
  public void setLa(String latitude) {
    this.latitude = latitude;
  }
  
  public String getSt() {
    return stopType;
  }
  
  public void setSt(String stopType) {
    this.stopType = stopType;
  }
  
  public String getCi() {
    return cityIn;
  }
  
  public void setCi(String cityIn) {
    this.cityIn = cityIn;
  }
}
