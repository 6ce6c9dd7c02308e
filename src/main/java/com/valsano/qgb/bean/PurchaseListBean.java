/*
 * Holds listing records as plain serializable objects: one container with two lists of the same
 * record type, where each record carries scalar fields, a list of image entries and a nested
 * duration object. Most members only store and return values. The derived getters turn date
 * strings into longs by removing every non-digit character, and turn a stored remaining-seconds
 * count into an absolute end time in milliseconds. The countdown and TimeUniversal accessors share
 * one field, so writing through either pair changes what both pairs read.
 */
package com.valsano.qgb.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Container for two record lists. No serialVersionUID is declared, so the JVM computes one from
 * the class shape; adding or removing members changes it and stops earlier serialized forms from
 * being read back.
 */
public class PurchaseListBean implements Serializable {

    /**
     * Neither list has an initializer, so both stay null until their setter runs. The getters
     * return the stored reference itself, so a caller's edits to a returned list are visible
     * through this object.
     */
    private List<JiCaiInfolistBean> jiCaiInfolist;
    private List<JiCaiInfolistBean> recomandList;

    public List<JiCaiInfolistBean> getJiCaiInfolist() {
        return jiCaiInfolist;
    }

    public void setJiCaiInfolist(List<JiCaiInfolistBean> jiCaiInfolist) {
        this.jiCaiInfolist = jiCaiInfolist;
    }

    public List<JiCaiInfolistBean> getRecomandList() {
        return recomandList;
    }

    public void setRecomandList(List<JiCaiInfolistBean> recomandList) {
        this.recomandList = recomandList;
    }

    /**
     * One record. Default serialization writes every non-transient field, including Ts and
     * JicaiImageList, which is why both nested types also implement Serializable.
     */
    public static class JiCaiInfolistBean implements Serializable {
        private long countdown;
        private int Id;
        private int EpId;
        private int MemberId;
        private String Title;
        private String Summary;
        private int Status;
        private String StartTime;
        private String CreateTime;
        private String EndTime;
        private double TotleTon;
        private int CheckUserId;
        private String CheckDate;
        private String CheckRemark;
        private double MinSellTon;
        private String DeliveryPlace;
        private int Recommend;

        private int CalcWeight;

        //钢厂名
        private String  steel_work;

        public int getCalcWeight() {
            return CalcWeight;
        }

        public void setCalcWeight(int calcWeight) {
            CalcWeight = calcWeight;
        }

        public String getSteel_work() {
            return steel_work;
        }

        public void setSteel_work(String steel_work) {
            this.steel_work = steel_work;
        }

        /**
         * Returns hashCode(), which this class does not override, so the value is Object's
         * identity hash. Two records with the same Id get different values, and a deserialized
         * copy is a new instance whose value can differ from the original's.
         */
        public int get_Id(){
            return  hashCode();
        }

        /**
         * Returns the raw TimeUniversal value, meaning remaining seconds. getTimeUniversal instead
         * converts the same field into an absolute time in milliseconds.
         */
        public long getCountdown() {
            return TimeUniversal;
        }

        /**
         * Writes TimeUniversal rather than the countdown field. This setter and setTimeUniversal
         * therefore overwrite each other, and the last call wins.
         */
        public void setCountdown(long countdown) {
            this.TimeUniversal = countdown;
        }

        /**
         * Null or empty input becomes "0", so a missing time later parses to 0. Otherwise every
         * character outside 0-9 is removed. For example, "2017-05-01 08:30" becomes
         * "201705010830". A minus sign is removed as well, so "-5" becomes "5". Input with no
         * digits, such as "abc", becomes the empty string.
         */
        String getNumberfromStr(String inputstr) {
            inputstr = TextUtils.isEmpty(inputstr) ? "0" : inputstr;
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(inputstr);
            return m.replaceAll("").trim();
        }


        /**
         * Long.parseLong throws NumberFormatException for an empty string, which comes back from
         * getNumberfromStr when the text had characters but no digits. It also throws when the
         * digits exceed Long.MAX_VALUE (19 digits), for example when a date string carries many
         * fractional-second digits.
         */
        long getLongFromStr(String input) {
            return Long.parseLong(input);
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int EpId) {
            this.EpId = EpId;
        }

        public int getMemberId() {
            return MemberId;
        }

        public void setMemberId(int MemberId) {
            this.MemberId = MemberId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getStartTime() {
            return StartTime;
        }

        /**
         * Runs the stored string through getNumberfromStr and then getLongFromStr. The result is
         * the digits read as one number, not a time measured in any unit. "2017-05-01 08:30:00"
         * yields 20170501083000, and a null StartTime yields 0.
         */
        public long getLongStartTime() {

            return getLongFromStr(getNumberfromStr(getStartTime()));
        }

        /**
         * Uses the same strip-then-parse pipeline on CreateTime, with the same results: 0 when the
         * string is null or empty, and an exception when it has characters but no digits.
         */
        public long getLongCreateTime() {

            return getLongFromStr(getNumberfromStr(getCreateTime()));
        }

        /**
         * Uses the same pipeline on EndTime. Comparing two such values is only meaningful when
         * both strings share one layout, because only the digit order is kept.
         */
        public long getLongEndTime() {

            return getLongFromStr(getNumberfromStr(getEndTime()));
        }


        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public double getTotleTon() {
            return TotleTon;
        }

        public void setTotleTon(double TotleTon) {
            this.TotleTon = TotleTon;
        }

        public int getCheckUserId() {
            return CheckUserId;
        }

        public void setCheckUserId(int CheckUserId) {
            this.CheckUserId = CheckUserId;
        }

        public String getCheckDate() {
            return CheckDate;
        }

        public void setCheckDate(String CheckDate) {
            this.CheckDate = CheckDate;
        }

        public String getCheckRemark() {
            return CheckRemark;
        }

        public void setCheckRemark(String CheckRemark) {
            this.CheckRemark = CheckRemark;
        }

        public double getMinSellTon() {
            return MinSellTon;
        }

        public void setMinSellTon(double MinSellTon) {
            this.MinSellTon = MinSellTon;
        }

        public String getDeliveryPlace() {
            return DeliveryPlace;
        }

        public void setDeliveryPlace(String DeliveryPlace) {
            this.DeliveryPlace = DeliveryPlace;
        }

        public int getRecommend() {
            return Recommend;
        }

        public void setRecommend(int Recommend) {
            this.Recommend = Recommend;
        }

        /**
         * Price is stored as an int, so this record cannot hold a fractional price.
         */
        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public int getIsStart() {
            return IsStart;
        }

        public void setIsStart(int IsStart) {
            this.IsStart = IsStart;
        }

        public TsBean getTs() {
            return Ts;
        }

        public void setTs(TsBean Ts) {
            this.Ts = Ts;
        }

        public int getMaxTime() {
            return MaxTime;
        }

        public void setMaxTime(int MaxTime) {
            this.MaxTime = MaxTime;
        }

        // TimeUniversal holds remaining seconds; returns the end moment in milliseconds
        public long getTimeUniversal() {
           // Current milliseconds are divided by 1000 before adding, so the fraction of a second
           // is dropped. With TimeUniversal 90 and a clock reading 1,000,000,500 ms, this gives
           // (90 + 1,000,000) * 1000 = 1,000,090,000. That is 500 ms earlier than clock plus 90 s.
           // The clock is read again on every call, so repeated calls give later results.
           return (TimeUniversal + (System.currentTimeMillis() / 1000)) * 1000;
        }

        /**
         * Takes an int, which is widened into the long field, so values beyond the int range can
         * only be set through setCountdown.
         */
        public void setTimeUniversal(int TimeUniversal) {
            this.TimeUniversal = TimeUniversal;
        }

        public double getSurplusTos() {
            return SurplusTos;
        }

        public void setSurplusTos(double SurplusTos) {
            this.SurplusTos = SurplusTos;
        }

        public int getIsWarehouseFees() {
            return IsWarehouseFees;
        }

        public void setIsWarehouseFees(int IsWarehouseFees) {
            this.IsWarehouseFees = IsWarehouseFees;
        }

        public int getMaterialCertification() {
            return MaterialCertification;
        }

        public void setMaterialCertification(int MaterialCertification) {
            this.MaterialCertification = MaterialCertification;
        }

        public List<JicaiImageListBean> getJicaiImageList() {
            return JicaiImageList;
        }

        public void setJicaiImageList(List<JicaiImageListBean> JicaiImageList) {
            this.JicaiImageList = JicaiImageList;
        }

        public int getIsPackageSale() {
            return IsPackageSale;
        }

        public void setIsPackageSale(int isPackageSale) {
            IsPackageSale = isPackageSale;
        }

        /**
         * Image entry attached to a record through JicaiImageList. It only stores values and adds
         * no logic.
         */
        public static class JicaiImageListBean implements Serializable{

            private int Id;
            private int JiCaiId;
            private String ImagePath;
            private String CreateTime;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getJiCaiId() {
                return JiCaiId;
            }

            public void setJiCaiId(int JiCaiId) {
                this.JiCaiId = JiCaiId;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String ImagePath) {
                this.ImagePath = ImagePath;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }

        /**
         * Holds one duration both as component parts (Days, Hours, Minutes, Seconds, Milliseconds)
         * and as Total values. No method here keeps the two forms consistent, so they agree only
         * if whoever sets them makes them agree.
         */
        public static class TsBean implements Serializable {

            private long Ticks;
            private int Days;
            private int Hours;
            private int Milliseconds;
            private int Minutes;
            private int Seconds;
            private double TotalDays;
            private double TotalHours;
            private double TotalMilliseconds;
            private double TotalMinutes;
            private double TotalSeconds;

            public long getTicks() {
                return Ticks;
            }

            public void setTicks(long Ticks) {
                this.Ticks = Ticks;
            }

            public int getDays() {
                return Days;
            }

            public void setDays(int Days) {
                this.Days = Days;
            }

            public int getHours() {
                return Hours;
            }

            public void setHours(int Hours) {
                this.Hours = Hours;
            }

            public int getMilliseconds() {
                return Milliseconds;
            }

            public void setMilliseconds(int Milliseconds) {
                this.Milliseconds = Milliseconds;
            }

            public int getMinutes() {
                return Minutes;
            }

            public void setMinutes(int Minutes) {
                this.Minutes = Minutes;
            }

            public int getSeconds() {
                return Seconds;
            }

            public void setSeconds(int Seconds) {
                this.Seconds = Seconds;
            }

            public double getTotalDays() {
                return TotalDays;
            }

            public void setTotalDays(double TotalDays) {
                this.TotalDays = TotalDays;
            }

            public double getTotalHours() {
                return TotalHours;
            }

            public void setTotalHours(double TotalHours) {
                this.TotalHours = TotalHours;
            }

            public double getTotalMilliseconds() {
                return TotalMilliseconds;
            }

            public void setTotalMilliseconds(double TotalMilliseconds) {
                this.TotalMilliseconds = TotalMilliseconds;
            }

            public double getTotalMinutes() {
                return TotalMinutes;
            }

            public void setTotalMinutes(double TotalMinutes) {
                this.TotalMinutes = TotalMinutes;
            }

            public double getTotalSeconds() {
                return TotalSeconds;
            }

            public void setTotalSeconds(double TotalSeconds) {
                this.TotalSeconds = TotalSeconds;
            }
        }

        /**
         * These fields back the getters and setters above. Java allows fields to be declared after
         * the methods and nested types that use them.
         */
        private int Price;
        private int IsStart;
        private TsBean Ts;
        private int MaxTime;
        /**
         * Remaining seconds, shared by both the countdown and the TimeUniversal accessors.
         */
        private long TimeUniversal;
        private double SurplusTos;
        private int IsWarehouseFees;
        private int MaterialCertification;
        private int IsPackageSale;
        private List<JicaiImageListBean> JicaiImageList;
        private int _Id;
    }
}
