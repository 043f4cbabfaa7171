/*
 * Holds one place in the user's home that cameras belong to, with its server id, name, admin id,
 * postal address parts and two flags the app sets itself. Two pairs of accessors read and write
 * the same selection flag. Equality and hash code use the name alone, so code that looks up,
 * removes or de-duplicates locations matches them by name.
 */
package com.ai.addx.model;

/** A place (location) of the user's home that cameras are put in. */
public class LocationBean implements JsonBean {
    private int id;
    private String locationName;
    /**
     * An Integer, unlike the int id, so it can be null when absent, while id reads 0 when unset.
     */
    private Integer adminId;
    private String country;
    private String state;
    private String city;
    private String district;
    private String streetAddress1;
    private String streetAddress2;
    private String postalCode;
    /** Chosen in a list (set by the app). */
    private boolean isSelected;
    /** Made on the phone, not from the server ("all devices", "shared devices"). */
    private boolean isLocalData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public void setAdminId(Integer adminId) {
        this.adminId = adminId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreetAddress1() {
        return streetAddress1;
    }

    public void setStreetAddress1(String streetAddress1) {
        this.streetAddress1 = streetAddress1;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    public void setStreetAddress2(String streetAddress2) {
        this.streetAddress2 = streetAddress2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Reads the same field as isSelected(); setSelect and setSelected also write that one field,
     * so either pair can be used.
     */
    public boolean isSelect() {
        return isSelected;
    }

    public void setSelect(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    public boolean isSelected() {
        return isSelected;
    }
    
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /** Two locations are the same place when they have the same name (local ones have no id yet). */
    @Override
    public boolean equals(Object o) {
        // Only the name is compared: two locations named "Kitchen" with ids 3 and 7 are equal, and
        // a HashSet keeps just one of them.
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can equal a plain LocationBean with the same
        // name.
        if (!(o instanceof LocationBean)) return false;
        // Objects.equals makes two locations with null names equal to each other.
        return java.util.Objects.equals(locationName, ((LocationBean) o).locationName);
    }

    @Override
    public int hashCode() {
        // Hashes the name only, matching equals; a null name hashes to 0.
        return java.util.Objects.hashCode(locationName);
    }
}
