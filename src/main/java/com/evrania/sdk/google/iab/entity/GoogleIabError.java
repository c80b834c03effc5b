/*
 * Pairs an integer error code with a description; the only constructor sets both, so the field
 * defaults are always overwritten, and the setters can change them later.
 */
package com.evrania.sdk.google.iab.entity;

public class GoogleIabError {
	
    private int code = Integer.MIN_VALUE;

    private String desc = "";


    public GoogleIabError(int code, String description) {
        this.code = code;
        this.desc = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    @Override
    public String toString() {
        // For code 7 and description "owned" this gives GoogleError [code=7,description=owned].
        return "GoogleError" +
                " [code=" + code +
                ",description=" + desc +
                "]";
    }

}
