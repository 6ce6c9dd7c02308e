/*
 * Holds a message and a list of named, numbered entries, each with a sort flag. The fields are
 * public, so direct field access and the accessors read and write the same state.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceBean implements Serializable {

	private static final long serialVersionUID = 12234L;

	public String msg;
	public ArrayList<CityPrince> ProvinceList;

	/**
	 * Inner rather than static, so each entry references its enclosing ProvinceBean and needs one
	 * in order to be created.
	 */
	public class CityPrince implements Serializable {
		public int ID;
		public boolean IncreasingSort;
		public String Name;

		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public boolean isIncreasingSort() {
			return IncreasingSort;
		}

		public void setIncreasingSort(boolean increasingSort) {
			IncreasingSort = increasingSort;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<CityPrince> getProvinceList() {
		return ProvinceList;
	}

	public void setProvinceList(ArrayList<CityPrince> provinceList) {
		ProvinceList = provinceList;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
