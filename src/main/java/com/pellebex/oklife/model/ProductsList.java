/*
 * Plain holder for one cart line, filled through setters and read through getters with no logic in
 * between. Every value, including numbers such as quantity and prices, is kept as text. Screens
 * that show or total a cart therefore parse the strings themselves and must cope with an unset
 * value being the empty string.
 */
package com.pellebex.oklife.model;

// One cart row (a product with quantity, prices, chosen size/colour and the delivery details).
public class ProductsList {
    /**
     * Every field starts as an empty string rather than null, so a row built with only some
     * setters still returns "" from its other getters.
     */
    private String ID = "";
    private String UID = "";
    private String ProductType = "";
    private String OrderFor = "";
    private String RandomNo = "";
    private String Name = "";
    /**
     * NewMRP, NewDP, BV, DiscountPer, Qty and ShipCharge are held as text, so any arithmetic on
     * them needs parsing, and "" must be handled as unset.
     */
    private String NewMRP = "";
    private String NewDP = "";
    private String BV = "";
    private String DiscountPer = "";
    private String Qty = "";
    private String ShipCharge = "";
    private String ImagePath = "";
    /**
     * Each size and colour choice is kept as an id and a display name in separate fields, and
     * setting one does not change the other.
     */
    private String selectedSizeId = "";
    private String selectedSizeName = "";
    private String selectedColorId = "";
    private String selectedColorName = "";
    /**
     * The delivery details are stored per row, not per order, so rows of one cart can each carry
     * their own address.
     */
    private String DeliveryAddressFirstName = "";
    private String DeliveryAddressLastName = "";
    private String DeliveryAddress = "";
    private String DeliveryAddressStateCode = "";
    private String DeliveryAddressStateName = "";
    private String DeliveryAddressDistrict = "";
    private String DeliveryAddressCity = "";
    private String DeliveryAddressPinCode = "";
    private String DeliveryAddressMob = "";
    private String DeliveryAddressEmail = "";
    /**
     * ParentProductID, code, BaseQty, sellerCode, CatID and IsshipChrg have setters only, and this
     * class offers no getter to read them back.
     */
    private String ParentProductID = "";
    private String code = "";
    private String BaseQty = "";
    private String sellerCode = "";
    private String CatID = "";
    private String IsshipChrg = "";

    public String getID() {
        return ID;
    }

    /**
     * Setters store the reference as given, with no trimming or null check, so setID(null) makes
     * getID() return null instead of "".
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String ProductType) {
        this.ProductType = ProductType;
    }

    public String getOrderFor() {
        return OrderFor;
    }

    public void setOrderFor(String OrderFor) {
        this.OrderFor = OrderFor;
    }

    public String getRandomNo() {
        return RandomNo;
    }

    public void setRandomNo(String RandomNo) {
        this.RandomNo = RandomNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNewMRP() {
        return NewMRP;
    }

    public void setNewMRP(String NewMRP) {
        this.NewMRP = NewMRP;
    }

    public String getNewDP() {
        return NewDP;
    }

    public void setNewDP(String NewDP) {
        this.NewDP = NewDP;
    }

    public String getBV() {
        return BV;
    }

    public void setBV(String BV) {
        this.BV = BV;
    }

    public String getDiscountPer() {
        return DiscountPer;
    }

    public void setDiscountPer(String DiscountPer) {
        this.DiscountPer = DiscountPer;
    }

    public String getQty() {
        return Qty;
    }

    /**
     * Any text is accepted, so nothing here checks that the quantity is numeric or positive.
     */
    public void setQty(String Qty) {
        this.Qty = Qty;
    }

    public String getShipCharge() {
        return ShipCharge;
    }

    public void setShipCharge(String ShipCharge) {
        this.ShipCharge = ShipCharge;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    /**
     * The lower-case "s" after get and set belongs to the names of all eight size and colour
     * accessors, and callers must spell them that way.
     */
    public String getselectedSizeId() {
        return selectedSizeId;
    }

    public void setselectedSizeId(String selectedSizeId) {
        this.selectedSizeId = selectedSizeId;
    }

    public String getselectedSizeName() {
        return selectedSizeName;
    }

    public void setselectedSizeName(String selectedSizeName) {
        this.selectedSizeName = selectedSizeName;
    }

    public String getselectedColorId() {
        return selectedColorId;
    }

    public void setselectedColorId(String selectedColorId) {
        this.selectedColorId = selectedColorId;
    }

    public String getselectedColorName() {
        return selectedColorName;
    }

    public void setselectedColorName(String selectedColorName) {
        this.selectedColorName = selectedColorName;
    }

    public String getDeliveryAddressFirstName() {
        return DeliveryAddressFirstName;
    }

    /**
     * Delivery setters are independent of one another, so updating one address field leaves the
     * rest of the stored address as it was.
     */
    public void setDeliveryAddressFirstName(String DeliveryAddressFirstName) {
        this.DeliveryAddressFirstName = DeliveryAddressFirstName;
    }

    public String getDeliveryAddressLastName() {
        return DeliveryAddressLastName;
    }

    public void setDeliveryAddressLastName(String DeliveryAddressLastName) {
        this.DeliveryAddressLastName = DeliveryAddressLastName;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String DeliveryAddress) {
        this.DeliveryAddress = DeliveryAddress;
    }

    public String getDeliveryAddressStateCode() {
        return DeliveryAddressStateCode;
    }

    public void setDeliveryAddressStateCode(String DeliveryAddressStateCode) {
        this.DeliveryAddressStateCode = DeliveryAddressStateCode;
    }

    public String getDeliveryAddressStateName() {
        return DeliveryAddressStateName;
    }

    public void setDeliveryAddressStateName(String DeliveryAddressStateName) {
        this.DeliveryAddressStateName = DeliveryAddressStateName;
    }

    public String getDeliveryAddressDistrict() {
        return DeliveryAddressDistrict;
    }

    public void setDeliveryAddressDistrict(String DeliveryAddressDistrict) {
        this.DeliveryAddressDistrict = DeliveryAddressDistrict;
    }

    public String getDeliveryAddressCity() {
        return DeliveryAddressCity;
    }

    public void setDeliveryAddressCity(String DeliveryAddressCity) {
        this.DeliveryAddressCity = DeliveryAddressCity;
    }

    public String getDeliveryAddressPinCode() {
        return DeliveryAddressPinCode;
    }

    /**
     * The pin code is kept as text, so leading zeros survive.
     */
    public void setDeliveryAddressPinCode(String DeliveryAddressPinCode) {
        this.DeliveryAddressPinCode = DeliveryAddressPinCode;
    }

    public String getDeliveryAddressMob() {
        return DeliveryAddressMob;
    }

    public void setDeliveryAddressMob(String DeliveryAddressMob) {
        this.DeliveryAddressMob = DeliveryAddressMob;
    }

    public String getDeliveryAddressEmail() {
        return DeliveryAddressEmail;
    }

    public void setDeliveryAddressEmail(String DeliveryAddressEmail) {
        this.DeliveryAddressEmail = DeliveryAddressEmail;
    }

    public void setParentProductID(String ParentProductID) {
        this.ParentProductID = ParentProductID;
    }

    /**
     * Unlike the other setters, this one is named with a lower-case field name and no capital
     * after "set".
     */
    public void setcode(String code) {
        this.code = code;
    }

    public void setBaseQty(String BaseQty) {
        this.BaseQty = BaseQty;
    }

    public void setsellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setCatID(String CatID) {
        this.CatID = CatID;
    }

    /**
     * IsshipChrg is stored apart from ShipCharge, and setting either leaves the other unchanged.
     */
    public void setIsshipChrg(String IsshipChrg) {
        this.IsshipChrg = IsshipChrg;
    }
}
