/*
 * Holds a list of CityPrince entries, each with its own list of CityList entries, plus a message
 * string, all as serializable data. The fields are public and also have accessors, so both paths
 * read and write the same storage.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityBean implements Serializable {

    private static final long serialVersionUID = 12L;

    public ArrayList<CityPrince> ProvinceList;
    public String msg;

    /**
     * Static, so it is not an instance bean property. It always returns the fixed value 12.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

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

    /**
     * Non-static inner class, so each CityPrince holds a hidden reference to its CityBean and
     * serializes it along with itself.
     */
    public class CityPrince implements Serializable {
        public ArrayList<CityList> getCityList() {
            return CityList;
        }

        public void setCityList(ArrayList<CityList> cityList) {
            CityList = cityList;
        }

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

        public ArrayList<CityList> CityList;
        public int ID;
        /**
         * Only stored. Nothing here sorts CityList by this flag.
         */
        public boolean IncreasingSort;
        public String Name;
    }

    /**
     * The class name matches the CityList field in CityPrince. Written as a type it means this
     * class, and written as an expression there it means the field.
     */
    public class CityList implements Serializable {
        public int getFID() {
            return FID;
        }

        public void setFID(int FID) {
            this.FID = FID;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int FID;
        public int ID;
        public String Name;
    }
}
