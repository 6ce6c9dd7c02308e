/*
 * Holds one purchase-detail record as plain serializable data: a header object, a product area
 * name, a list of apply-style rows, and a list of product areas that each own a list of detail
 * rows. Every type here is a static nested holder with one field per value and a getter and setter
 * that store and return it as is, with no checks or conversions. Values enter through setters, or
 * through the one constructor on ApplyStyleListBean, and leave through getters. The only getter
 * that reads a field other than its own is the detail row's getMaxSellTon, which reads the surplus
 * field. Besides the data, the area and detail rows carry flags (checked, selected, sellTonEdit,
 * keyPos) whose defaults differ by type.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization needs every object reached through a field to be Serializable, so this class
 * and each nested type implement it, and any new type stored here must implement it too. No
 * serialVersionUID is declared, so the runtime derives one from the class shape; adding, removing
 * or renaming a field makes earlier serialized forms unreadable.
 */
public class PurcahseDeatilBean implements Serializable{

    /**
     * Header record; null until setJicaiInfo is called, and no getter here guards against that.
     */
    private JicaiInfoBean jicaiInfo;
    /**
     * Capitalized like the nested types' fields; the setter's parameter has the same name, so
     * this.ProductAreaName is needed to reach the field.
     */
    private String ProductAreaName;
    /**
     * Both lists are null until set, so callers must check for null before iterating.
     */
    private List<ApplyStyleListBean> applyStyleList;
    private List<ProductAreaListBean> productAreaList;

    public JicaiInfoBean getJicaiInfo() {
        return jicaiInfo;
    }

    public void setJicaiInfo(JicaiInfoBean jicaiInfo) {
        this.jicaiInfo = jicaiInfo;
    }

    public String getProductAreaName() {
        return ProductAreaName;
    }

    public void setProductAreaName(String ProductAreaName) {
        this.ProductAreaName = ProductAreaName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through it changes
     * this bean; getProductAreaList behaves the same way.
     */
    public List<ApplyStyleListBean> getApplyStyleList() {
        return applyStyleList;
    }

    public void setApplyStyleList(List<ApplyStyleListBean> applyStyleList) {
        this.applyStyleList = applyStyleList;
    }

    public List<ProductAreaListBean> getProductAreaList() {
        return productAreaList;
    }

    public void setProductAreaList(List<ProductAreaListBean> productAreaList) {
        this.productAreaList = productAreaList;
    }





    /**
     * One product area and its detail rows; being static, an instance holds no reference to an
     * enclosing PurcahseDeatilBean and can be serialized alone.
     */
    public static class ProductAreaListBean implements Serializable{

        private String ProductArea;
        /**
         * Null until setJiCaiDetailList; nothing checks that each row's own ProductArea matches
         * this area's ProductArea.
         */
        private List<JiCaiDetailListBean> JiCaiDetailList;
        /**
         * Starts true, while the detail rows' checked flag starts false, so a new area reads as
         * checked even when none of its rows are; nothing here keeps the two in step.
         */
        private boolean checked = true;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getProductArea() {
            return ProductArea;
        }

        public void setProductArea(String ProductArea) {
            this.ProductArea = ProductArea;
        }

        public List<JiCaiDetailListBean> getJiCaiDetailList() {
            return JiCaiDetailList;
        }

        public void setJiCaiDetailList(List<JiCaiDetailListBean> JiCaiDetailList) {
            this.JiCaiDetailList = JiCaiDetailList;
        }

        /**
         * One detail row of an area, combining the values it is given with per-row state (checked,
         * selected, sellTonEdit, keyPos) that has its own defaults.
         */
        public static class JiCaiDetailListBean implements Serializable{

            /**
             * Id, JiCaiId and TypeId default to 0 until set, so a row built without them cannot be
             * told apart from one whose id really is 0.
             */
            private int Id;
            private int JiCaiId;
            private int TypeId;
            private String Pm;
            private String Cz;
            private String Gg;
            private String ProductArea;
            private double Ton;
            private double MinSellTon;
            private double MaxSellTon;
            /**
             * SellTon is an int while the tonnage values beside it are doubles; 2.5 can be held in
             * MinSellTon but not in SellTon.
             */
            private int SellTon;
            private int Price;
            private int Status;
            private int CalcWeight;
            private double SurplusTos;
            /**
             * Starts as the empty string rather than null, so reading it before any set gives a
             * non-null value; setSellTonEdit can still store null. No code here parses it into
             * SellTon.
             */
            private String sellTonEdit="";
            /**
             * checked and selected are separate flags, both starting false; neither setter changes
             * the other.
             */
            private boolean checked = false;
            /**
             * Kept as a String while Price is an int; no code here derives one from the other.
             */
            private String price_dayPay;
            private boolean selected=false;
            private int maxNumber = 100000;

            /**
             * keyPos is declared below its accessors; field order does not matter in Java, and the
             * value is 0 until set.
             */
            public int getKeyPos() {
                return keyPos;
            }

            public void setKeyPos(int keyPos) {
                this.keyPos = keyPos;
            }

            private int keyPos;

            public String getPrice_dayPay() {
                return price_dayPay;
            }

            public void setPrice_dayPay(String price_dayPay) {
                this.price_dayPay = price_dayPay;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getSellTonEdit() {
                return sellTonEdit;
            }

            public void setSellTonEdit(String sellTonEdit) {
                this.sellTonEdit = sellTonEdit;
            }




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

            public int getTypeId() {
                return TypeId;
            }

            public void setTypeId(int TypeId) {
                this.TypeId = TypeId;
            }

            public String getPm() {
                return Pm;
            }

            public void setPm(String Pm) {
                this.Pm = Pm;
            }

            public String getCz() {
                return Cz;
            }

            public void setCz(String Cz) {
                this.Cz = Cz;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public String getProductArea() {
                return ProductArea;
            }

            public void setProductArea(String ProductArea) {
                this.ProductArea = ProductArea;
            }

            public double getTon() {
                return Ton;
            }

            public void setTon(double Ton) {
                this.Ton = Ton;
            }

            public double getMinSellTon() {
                return MinSellTon;
            }

            public void setMinSellTon(double MinSellTon) {
                this.MinSellTon = MinSellTon;
            }

            // Reports the remaining tonnage rather than the stored MaxSellTon
            public double getMaxSellTon() {
                // Because this reads SurplusTos, getMaxSellTon and getSurplusTos always agree:
                // after setSurplusTos(12.5) and setMaxSellTon(20), both return 12.5.
                return SurplusTos;
            }

            /**
             * Stores into MaxSellTon, which getMaxSellTon does not read; to change what
             * getMaxSellTon reports, call setSurplusTos instead.
             */
            public void setMaxSellTon(double MaxSellTon) {
                this.MaxSellTon = MaxSellTon;
            }

            public int getSellTon() {
                return SellTon;
            }

            public void setSellTon(int SellTon) {
                this.SellTon = SellTon;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public int getCalcWeight() {
                return CalcWeight;
            }

            public void setCalcWeight(int CalcWeight) {
                this.CalcWeight = CalcWeight;
            }

            public double getSurplusTos() {
                return SurplusTos;
            }

            public void setSurplusTos(double SurplusTos) {
                this.SurplusTos = SurplusTos;
            }
        }
    }
    /**
     * One payment-option row. Declaring the four-argument constructor removes Java's implicit
     * no-argument one, so every new ApplyStyleListBean must pass all four values.
     */
    public static class ApplyStyleListBean implements Serializable{

        private int Id;
        private int JiCaiId;
        private double Percentage;
        private int PrePayDay;
        private double PriceUnit;

        /**
         * Sets every field except Id, which stays 0 until setId. Arguments are stored without
         * range checks, so a percentage or day count of any sign is accepted.
         */
        public ApplyStyleListBean(int jiCaiId, double percentage, int prePayDay, double priceUnit) {
            Percentage = percentage;
            PrePayDay = prePayDay;
            PriceUnit = priceUnit;
            JiCaiId = jiCaiId;
        }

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

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double Percentage) {
            this.Percentage = Percentage;
        }

        public int getPrePayDay() {
            return PrePayDay;
        }

        public void setPrePayDay(int PrePayDay) {
            this.PrePayDay = PrePayDay;
        }

        public double getPriceUnit() {
            return PriceUnit;
        }

        public void setPriceUnit(double PriceUnit) {
            this.PriceUnit = PriceUnit;
        }

        @Override
        public String toString() {
            // Includes only Id and JiCaiId; Percentage, PrePayDay and PriceUnit never appear, so
            // two rows that differ only in those produce the same text.
            return "{" +
                    "Id:" + Id +
                    ", Ton" + JiCaiId +
                    '}';
        }
    }
    /**
     * Header of the purchase: identifiers, title and summary, status codes, times kept as strings,
     * tonnage figures, a price, a nested TsBean and a list of image rows. The int codes such as
     * Status, IsStart and IsWarehouseFees are stored as given, with no allowed set enforced.
     */
    public static class JicaiInfoBean implements Serializable{

        private int Id;
        private int EpId;
        private int MemberId;
        private String Title;
        private String Summary;
        private int Status;
        /**
         * StartTime, CreateTime and EndTime are plain strings, so ordering or comparing them needs
         * parsing elsewhere; nothing here checks that StartTime comes before EndTime.
         */
        private String StartTime;
        private String CreateTime;
        private String EndTime;
        /**
         * TotleTon and SurplusTos are independent doubles; no code here keeps SurplusTos at or
         * below TotleTon.
         */
        private double TotleTon;
        private int CheckUserId;
        private String CheckDate;
        private String CheckRemark;
        private double MinSellTon;
        private String DeliveryPlace;
        private int Recommend;
        private int Price;
        private int IsStart;
        /**
         * Null until setTs, like the image list below it, so both need null checks before use.
         */
        private TsBean Ts;
        private int MaxTime;
        private int TimeUniversal;
        private int IsWarehouseFees;
        private int MaterialCertification;
        private double SurplusTos;
        /**
         * Each image row carries its own JiCaiId, which is not checked against this header's Id.
         */
        private List<JicaiImageListBean> JicaiImageList;
        private int IsPackageSale;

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

        public int getTimeUniversal() {
            return TimeUniversal;
        }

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

        /**
         * The parameter name differs from the field only in case, so the plain assignment reaches
         * the field without this.
         */
        public void setIsPackageSale(int isPackageSale) {
            IsPackageSale = isPackageSale;
        }

        /**
         * Holds eleven independent numbers, named as the parts and totals of a time span. Each
         * setter writes only its own field, so setting TotalHours leaves Hours, Ticks and the rest
         * unchanged, and nothing keeps them consistent.
         */
        public static class TsBean implements Serializable{

            /**
             * A long, unlike the int parts, so it can hold counts beyond the int limit of
             * 2,147,483,647.
             */
            private long Ticks;
            private double TotalDays;
            private double TotalMilliseconds;
            private double TotalHours;
            private double TotalMinutes;
            private double TotalSeconds;
            private int Days;
            private int Hours;
            private int Milliseconds;
            private int Minutes;
            private int Seconds;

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
         * One image of the purchase. ImagePath and CreateTime are kept as given strings, with no
         * check that the path is non-empty or that the time parses.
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
    }
}
