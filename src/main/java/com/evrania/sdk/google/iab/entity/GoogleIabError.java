package com.evrania.sdk.google.iab.entity;

public class GoogleIabError {
	
    private int code = Integer.MIN_VALUE;

    private String desc = "";


    public GoogleIabError(int _code, String _description) {
        this.code = _code;
        this.desc = _description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return desc;
    }

    public void setCode(int _code) {
        this.code = _code;
    }

    public void setDescription(String _description) {
        this.desc = _description;
    }

    @Override
    public String toString() {
        return "GoogleError" +
                " [code=" + code +
                ",description=" + desc +
                "]";
    }

}
