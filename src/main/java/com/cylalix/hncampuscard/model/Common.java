package com.cylalix.hncampuscard.model;

import com.edog.ELibrary;

import java.io.Serializable;

/**
 * 通用对象
 */
public  class Common <T> implements Serializable {

    static {
        ELibrary.getLibrary().i1("NDMw");
    }

	private String code;
	private String msg;
	
    private T data;

    public String getMsg() {
        return null;
    }

    public void setMsg(String msg) {
    }

    public String getCode() {
        return null;
    }

    public void setCode(String code) {
    }

    public T getData() {
        return null;
    }

    /**
     * The setter name differs from getData, so bean-based mappers see two properties.
     */
    public void setDatas(T datas) {
    }
    

}
