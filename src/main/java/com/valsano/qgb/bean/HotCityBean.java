/*
 * Holds HotCityList, a list of CityPrince entries each with a CityName, plus a msg string. The
 * fields are public as well as having accessors, so other code can change them directly.
 * CityPrince is a non-static inner class, so each entry needs an enclosing HotCityBean to be
 * created, and serializing one writes that bean too.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotCityBean implements Serializable{

	private static final long serialVersionUID = 12565524L;
	public ArrayList<CityPrince> HotCityList;
	public String msg;
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	public ArrayList<CityPrince> getHotCityList() {
		return HotCityList;
	}

	public void setHotCityList(ArrayList<CityPrince> hotCityList) {
		HotCityList = hotCityList;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public class CityPrince implements Serializable{
		public String CityName;

		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}
		
	}

}
