/*
 * Request body holding a serial number and a course id; build it empty and use the setters, or
 * pass both values to the second constructor.
 */
package com.ai.addx.model.request;

/** Asks for the help pages of a camera model. */
public class BindCourseEntry extends BaseEntry {
    private String serialNumber;
    private String courseId;

    public BindCourseEntry() {
    }

    /**
     * The serial number comes first and the course id second; both are Strings, so swapping them
     * still compiles.
     */
    public BindCourseEntry(String serialNumber, String courseId) {
        this.serialNumber = serialNumber;
        this.courseId = courseId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
