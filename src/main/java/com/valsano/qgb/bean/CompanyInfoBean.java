/*
 * Holds a company profile as plain data: an outer holder pairs one InfoBean with an integer count,
 * and InfoBean carries the enterprise's contact details, location ids, order and stock figures,
 * verification flags and license image references. No method computes anything: each getter
 * returns its field and each setter overwrites it, so callers see exactly what was last stored.
 * Until set, object fields read as null, numeric fields as 0 and flags as false, so an absent
 * value and a stored zero look the same. Because InfoBean is a static nested class, it can be
 * built and filled on its own before being passed to setInfo.
 */
package com.valsano.qgb.bean;

/**
 * The two fields are independent: setting one never touches the other, and nothing checks that
 * they agree.
 */
public class CompanyInfoBean {


    /**
     * Null until setInfo is called, so callers of getInfo must handle a missing profile.
     */
    private InfoBean info;

    /**
     * A plain stored count that defaults to 0; nothing here computes or updates it from the fields
     * of info.
     */
    private int NullCount;

    /**
     * Returns the same InfoBean instance that was stored, so changes made through it show up in
     * this holder.
     */
    public InfoBean getInfo() {
        return info;
    }

    /**
     * Replaces any earlier InfoBean; null is accepted and makes getInfo return null again.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public int getNullCount() {
        return NullCount;
    }

    /**
     * No validation, so negative values are stored as given.
     */
    public void setNullCount(int NullCount) {
        this.NullCount = NullCount;
    }

    /**
     * Static nested, so it needs no enclosing CompanyInfoBean instance and can be created
     * separately.
     */
    public static class InfoBean {
        /**
         * AddTime and EnterPriseAuthTime are held as plain strings; no parsing or format check
         * happens here, so any text passed in is returned as is.
         */
        private String AddTime;
        private String CheckUserId;
        private String EnterPriseAddress;
        private String EnterPriseArea;
        private String EnterPriseAuthTime;
        private String EnterPriseEmail;
        private String EnterPriseFax;
        private String EnterPriseFaxNum;
        private String EnterPriseIntroduction;
        private String EnterPriseLinker;
        private String EnterPriseMainType;
        private String EnterPriseMobile;
        private String EnterPriseName;
        private String EnterPriseNickName;
        private String EnterPriseStockArea;
        private String EnterPriseTel;
        private String EnterPriseTelNum;
        /**
         * A bare int with no range check; 0 is both the default and a value a caller may set
         * explicitly.
         */
        private int EnterPriseType;
        private String EnterPriseaFaxArea;
        /**
         * EpId, MemberID, ProvinceId and CityId are plain ints defaulting to 0, so an unset id
         * reads as 0 rather than as absent.
         */
        private int EpId;
        /**
         * Flags default to false; the boolean getters prefix "is" to field names that already
         * start with "Is", giving names such as isIsAuthMobile.
         */
        private boolean IsAuthMobile;
        private boolean IsBank;
        /**
         * Unlike the boolean Is* fields this one is an int, so getIsHaveProduct returns a number,
         * and no mapping to true or false is defined here.
         */
        private int IsHaveProduct;
        private boolean IsServiceMember;
        private String LegalPersonName;
        private int LoginCount;
        private int MemberID;
        /**
         * OrderAmount is an int while OrderPrice and OrderTon are doubles; combining them in
         * arithmetic promotes the result to double, for example 3 * 2.5 gives 7.5.
         */
        private int OrderAmount;
        private double OrderPrice;
        private double OrderTon;
        private double ProductExp;
        private int ProvinceId;
        private int CityId;
        private String RejectCause;
        /**
         * Held as a String, unlike the numeric order and stock fields, so a caller must parse it
         * before doing any arithmetic with it.
         */
        private String RegistMoney;
        private int ReZhengState;
        private int epCount;
        private double StockAmount;
        private double StockTon;
        /**
         * Defaults to 0.0; the setter accepts any double, including negatives and NaN.
         */
        private double YearAccoutn;
        private String Logo;
        private String QQ;
        /**
         * Each full-size license field has a Small* counterpart below, and the two are stored
         * independently, so updating one leaves the other unchanged.
         */
        private String BusinessLicense;//营业执照
        private String TaxLicense;//税务登记证
        private String OrganizationLicense;//组织机构代码证
        private String ThreeLicensesMergedOne;//三证合一
        private String AccountLicense;//开户许可证
        private String LegalPersonIDCard;//法人身份证
        private String LegalPersonIDCardLicense;//法人身份证_正
        private String LegalPersonIDCardBackLicense;//法人身份证_反
        private String SmallBusinessLicense;//营业执照 缩略图
        private String SmallTaxLicense;//税务登记证 缩略图
        private String SmallOrganizationLicense;//组织机构代码证 缩略图
        private String SmallThreeLicensesMergedOne;//三证合一 缩略图
        private String SmallAccountLicense;//开户许可证 缩略图

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int EpId) {
            this.EpId = EpId;
        }

        public int getEnterPriseType() {
            return EnterPriseType;
        }

        public void setEnterPriseType(int EnterPriseType) {
            this.EnterPriseType = EnterPriseType;
        }

        public String getEnterPriseMainType() {
            return EnterPriseMainType;
        }

        public void setEnterPriseMainType(String EnterPriseMainType) {
            this.EnterPriseMainType = EnterPriseMainType;
        }

        public String getEnterPriseName() {
            return EnterPriseName;
        }

        public void setEnterPriseName(String EnterPriseName) {
            this.EnterPriseName = EnterPriseName;
        }

        public String getEnterPriseNickName() {
            return EnterPriseNickName;
        }

        public void setEnterPriseNickName(String EnterPriseNickName) {
            this.EnterPriseNickName = EnterPriseNickName;
        }

        public String getEnterPriseIntroduction() {
            return EnterPriseIntroduction;
        }

        public void setEnterPriseIntroduction(String EnterPriseIntroduction) {
            this.EnterPriseIntroduction = EnterPriseIntroduction;
        }

        public String getEnterPriseAddress() {
            return EnterPriseAddress;
        }

        public void setEnterPriseAddress(String EnterPriseAddress) {
            this.EnterPriseAddress = EnterPriseAddress;
        }

        public String getEnterPriseTel() {
            return EnterPriseTel;
        }

        public void setEnterPriseTel(String EnterPriseTel) {
            this.EnterPriseTel = EnterPriseTel;
        }

        public String getEnterPriseArea() {
            return EnterPriseArea;
        }

        public void setEnterPriseArea(String EnterPriseArea) {
            this.EnterPriseArea = EnterPriseArea;
        }

        public String getEnterPriseTelNum() {
            return EnterPriseTelNum;
        }

        public void setEnterPriseTelNum(String EnterPriseTelNum) {
            this.EnterPriseTelNum = EnterPriseTelNum;
        }

        public String getEnterPriseLinker() {
            return EnterPriseLinker;
        }

        public void setEnterPriseLinker(String EnterPriseLinker) {
            this.EnterPriseLinker = EnterPriseLinker;
        }

        public String getEnterPriseMobile() {
            return EnterPriseMobile;
        }

        public void setEnterPriseMobile(String EnterPriseMobile) {
            this.EnterPriseMobile = EnterPriseMobile;
        }

        public String getEnterPriseFax() {
            return EnterPriseFax;
        }

        public void setEnterPriseFax(String EnterPriseFax) {
            this.EnterPriseFax = EnterPriseFax;
        }

        /**
         * The getter and setter keep the field's exact spelling, EnterPriseaFaxArea, so callers
         * must use that name.
         */
        public String getEnterPriseaFaxArea() {
            return EnterPriseaFaxArea;
        }

        public void setEnterPriseaFaxArea(String EnterPriseaFaxArea) {
            this.EnterPriseaFaxArea = EnterPriseaFaxArea;
        }

        public String getEnterPriseFaxNum() {
            return EnterPriseFaxNum;
        }

        public void setEnterPriseFaxNum(String EnterPriseFaxNum) {
            this.EnterPriseFaxNum = EnterPriseFaxNum;
        }

        public String getEnterPriseEmail() {
            return EnterPriseEmail;
        }

        public void setEnterPriseEmail(String EnterPriseEmail) {
            this.EnterPriseEmail = EnterPriseEmail;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public int getCityId() {
            return CityId;
        }

        /**
         * This setter and several below assign without "this." because the lowercase parameter
         * does not shadow the capitalized field.
         */
        public void setCityId(int cityId) {
            CityId = cityId;
        }

        public String getBusinessLicense() {
            return BusinessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            BusinessLicense = businessLicense;
        }

        public String getSmallBusinessLicense() {
            return SmallBusinessLicense;
        }

        public void setSmallBusinessLicense(String smallBusinessLicense) {
            SmallBusinessLicense = smallBusinessLicense;
        }

        public String getTaxLicense() {
            return TaxLicense;
        }

        public void setTaxLicense(String taxLicense) {
            TaxLicense = taxLicense;
        }

        public String getSmallTaxLicense() {
            return SmallTaxLicense;
        }

        public void setSmallTaxLicense(String smallTaxLicense) {
            SmallTaxLicense = smallTaxLicense;
        }

        public String getOrganizationLicense() {
            return OrganizationLicense;
        }

        public void setOrganizationLicense(String organizationLicense) {
            OrganizationLicense = organizationLicense;
        }

        public String getSmallOrganizationLicense() {
            return SmallOrganizationLicense;
        }

        public void setSmallOrganizationLicense(String smallOrganizationLicense) {
            SmallOrganizationLicense = smallOrganizationLicense;
        }

        public String getSmallThreeLicensesMergedOne() {
            return SmallThreeLicensesMergedOne;
        }

        public void setSmallThreeLicensesMergedOne(String smallThreeLicensesMergedOne) {
            SmallThreeLicensesMergedOne = smallThreeLicensesMergedOne;
        }

        public String getThreeLicensesMergedOne() {
            return ThreeLicensesMergedOne;
        }

        public void setThreeLicensesMergedOne(String threeLicensesMergedOne) {
            ThreeLicensesMergedOne = threeLicensesMergedOne;
        }

        public String getAccountLicense() {
            return AccountLicense;
        }

        public void setAccountLicense(String accountLicense) {
            AccountLicense = accountLicense;
        }

        public String getSmallAccountLicense() {
            return SmallAccountLicense;
        }

        public void setSmallAccountLicense(String smallAccountLicense) {
            SmallAccountLicense = smallAccountLicense;
        }

        public String getLegalPersonName() {
            return LegalPersonName;
        }

        public void setLegalPersonName(String legalPersonName) {
            LegalPersonName = legalPersonName;
        }

        public String getLegalPersonIDCard() {
            return LegalPersonIDCard;
        }

        public void setLegalPersonIDCard(String legalPersonIDCard) {
            LegalPersonIDCard = legalPersonIDCard;
        }

        public String getLegalPersonIDCardLicense() {
            return LegalPersonIDCardLicense;
        }

        public void setLegalPersonIDCardLicense(String legalPersonIDCardLicense) {
            LegalPersonIDCardLicense = legalPersonIDCardLicense;
        }

        public String getLegalPersonIDCardBackLicense() {
            return LegalPersonIDCardBackLicense;
        }

        public void setLegalPersonIDCardBackLicense(String legalPersonIDCardBackLicense) {
            LegalPersonIDCardBackLicense = legalPersonIDCardBackLicense;
        }

        /**
         * Reads IsAuthEmail, which is declared further down; a field is visible throughout its
         * class regardless of where it is declared.
         */
        public boolean isIsAuthEmail() {
            return IsAuthEmail;
        }

        public void setIsAuthEmail(boolean isAuthEmail) {
            IsAuthEmail = isAuthEmail;
        }

        public boolean isIsAuthMobile() {
            return IsAuthMobile;
        }

        public void setIsAuthMobile(boolean isAuthMobile) {
            IsAuthMobile = isAuthMobile;
        }

        /**
         * An int state with no range check; any value set is returned unchanged.
         */
        public int getReZhengState() {
            return ReZhengState;
        }

        public void setReZhengState(int reZhengState) {
            ReZhengState = reZhengState;
        }

        /**
         * Declared apart from the other fields but part of the same state; defaults to false like
         * the other flags.
         */
        private boolean IsAuthEmail;


        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getEnterPriseAuthTime() {
            return EnterPriseAuthTime;
        }

        public void setEnterPriseAuthTime(String EnterPriseAuthTime) {
            this.EnterPriseAuthTime = EnterPriseAuthTime;
        }

        public int getMemberID() {
            return MemberID;
        }

        public void setMemberID(int MemberID) {
            this.MemberID = MemberID;
        }

        public String getCheckUserId() {
            return CheckUserId;
        }

        public void setCheckUserId(String CheckUserId) {
            this.CheckUserId = CheckUserId;
        }

        public String getRejectCause() {
            return RejectCause;
        }

        /**
         * Stays null until set; nothing clears it when other fields change.
         */
        public void setRejectCause(String rejectCause) {
            RejectCause = rejectCause;
        }

        public boolean isIsServiceMember() {
            return IsServiceMember;
        }

        /**
         * Here the parameter has the same name as the field, so "this." is required; without it
         * the parameter would be assigned to itself and the field would stay unchanged.
         */
        public void setIsServiceMember(boolean IsServiceMember) {
            this.IsServiceMember = IsServiceMember;
        }

        public String getEnterPriseStockArea() {
            return EnterPriseStockArea;
        }

        public void setEnterPriseStockArea(String EnterPriseStockArea) {
            this.EnterPriseStockArea = EnterPriseStockArea;
        }

        public int getLoginCount() {
            return LoginCount;
        }

        public void setLoginCount(int LoginCount) {
            this.LoginCount = LoginCount;
        }

        /**
         * The field is named epCount with a lowercase start, unlike its neighbours, but the
         * accessors still follow the get/set pattern, so callers use getEpCount.
         */
        public int getEpCount() {
            return epCount;
        }

        public void setEpCount(int epCount) {
            this.epCount = epCount;
        }

        public int getOrderAmount() {
            return OrderAmount;
        }

        public void setOrderAmount(int OrderAmount) {
            this.OrderAmount = OrderAmount;
        }

        public double getOrderTon() {
            return OrderTon;
        }

        public void setOrderTon(double OrderTon) {
            this.OrderTon = OrderTon;
        }

        public double getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(double OrderPrice) {
            this.OrderPrice = OrderPrice;
        }

        public double getStockTon() {
            return StockTon;
        }

        public void setStockTon(double StockTon) {
            this.StockTon = StockTon;
        }

        public double getStockAmount() {
            return StockAmount;
        }

        public void setStockAmount(double StockAmount) {
            this.StockAmount = StockAmount;
        }

        public boolean isIsBank() {
            return IsBank;
        }

        public void setIsBank(boolean IsBank) {
            this.IsBank = IsBank;
        }

        public double getProductExp() {
            return ProductExp;
        }

        public void setProductExp(double ProductExp) {
            this.ProductExp = ProductExp;
        }

        public String getLogo() {
            return Logo;
        }

        /**
         * Null until set; no default image is substituted here.
         */
        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public String getRegistMoney() {
            return RegistMoney;
        }

        public void setRegistMoney(String RegistMoney) {
            this.RegistMoney = RegistMoney;
        }

        public int getIsHaveProduct() {
            return IsHaveProduct;
        }

        public void setIsHaveProduct(int IsHaveProduct) {
            this.IsHaveProduct = IsHaveProduct;
        }

        /**
         * Both accessor names keep the field's exact spelling, YearAccoutn.
         */
        public double getYearAccoutn() {
            return YearAccoutn;
        }

        public void setYearAccoutn(double YearAccoutn) {
            this.YearAccoutn = YearAccoutn;
        }
    }
}
